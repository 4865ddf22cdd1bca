/*
 * Holds LoadingDialog defaults behind getters only, with no setters. Back presses are intercepted,
 * the ring style is used, the opening animation is on and the repeat time is 0. Content size, text
 * size and show time are -1.
 */
package com.ralrorex.base.widget.loading;

/**
 * Default style of every LoadingDialog. Negative sizes and times are skipped by LoadingDialog's
 * setters, so its own defaults stand for them.
 */
public class StyleManager {

    private boolean interceptBack = true;
    private int repeatTime = 0;
    private int contentSize = -1;
    private float textSize = -1;
    private long showTime = -1;
    private boolean openAnim = true;
    private String loadText = "加载中...";
    private int loadStyle = LoadingDialog.STYLE_RING;

    /**
     * Returns a new instance on every call; since nothing can change its fields, every instance
     * carries the same values.
     */
    public static StyleManager getDefault() {
        return new StyleManager();
    }

    public boolean isInterceptBack() {
        return interceptBack;
    }

    public int getRepeatTime() {
        return repeatTime;
    }

    public int getContentSize() {
        return contentSize;
    }

    public float getTextSize() {
        return textSize;
    }

    public long getShowTime() {
        return showTime;
    }

    public boolean isOpenAnim() {
        return openAnim;
    }

    public String getLoadText() {
        return loadText;
    }

    public int getLoadStyle() {
        return loadStyle;
    }
}
