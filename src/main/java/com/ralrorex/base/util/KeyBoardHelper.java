/*
 * Detects the soft keyboard for one activity by switching its window to resize mode and listening
 * to every global layout pass of the content view. Each pass compares the decor view height with
 * the bottom of the visible display frame and reports the gap to a single registered listener. The
 * activity is held weakly, and release() must be called to detach the layout listener from the
 * view tree.
 */
package com.ralrorex.base.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.ralrorex.base.ext.Logger;

import java.lang.ref.WeakReference;

public class KeyBoardHelper {

    private static final String TAG = KeyBoardHelper.class.getSimpleName();
    private OnKeyBoardChangeListener onKeyBoardChangeListener;
    /**
     * Stays null when the constructor gets a null activity, so isActivityValid() is false and both
     * the layout callback and release() do nothing.
     */
    private WeakReference<Activity> weakActivity = null;

    public KeyBoardHelper(Activity activity) {

        if (activity == null) {
            return;
        }
        weakActivity = new WeakReference<>(activity);
        try {
            // In resize mode the window shrinks when the keyboard opens, which moves the visible
            // frame bottom that the layout callback measures.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            View content = weakActivity.get().findViewById(android.R.id.content);
            // Field initializers run before the constructor body, so onGlobalLayoutListener is
            // already set when it is registered here.
            content.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        } catch (Exception e) {
            Logger.e(TAG, "KeyBoardListenerHelper error:" + e.getMessage());
        }
    }

    public interface OnKeyBoardChangeListener {
        void OnKeyBoardChange(boolean isShow, int keyboardHeight);
    }

    private final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // Layout passes that happen before a listener is set are dropped, not queued.
            if (!isActivityValid() || onKeyBoardChangeListener == null) return;
            try {
                Rect rect = new Rect();
                // 获取当前页面窗口的显示范围
                weakActivity.get().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int screenHeight = weakActivity.get().getWindow().getDecorView().getHeight();
                // Example: decor height 2000 and visible bottom 1200 give 800.
                int keyboardHeight = screenHeight - rect.bottom; // 输入法的高度
                // Any gap above 200 counts as shown, so a gap of 150 reports false but still
                // passes 150 as the height.
                onKeyBoardChangeListener.OnKeyBoardChange(keyboardHeight - 200 > 0, keyboardHeight);
            } catch (Exception e) {
                Logger.e(TAG, "onGlobalLayout error:" + e.getMessage());
            }
        }

    };

    /**
     * Removes the same listener instance that the constructor added; without this call the content
     * view keeps a reference to this helper.
     */
    public void release() {
        Logger.INSTANCE.i(TAG, "destroy");
        if (!isActivityValid()) return;
        try {
            View content = weakActivity.get().findViewById(android.R.id.content);
            content.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        } catch (Exception e) {
            Logger.e(TAG, "destroy error:" + e.getMessage());
        }
    }

    /**
     * Only one listener is kept, and a new one replaces the old.
     */
    public void setOnKeyBoardChangeListener(OnKeyBoardChangeListener onKeyBoardChangeListener) {
        Logger.INSTANCE.i(TAG, "setOnKeyBoardChangeListener");
        this.onKeyBoardChangeListener = onKeyBoardChangeListener;
    }

    public boolean isActivityValid() {
        return weakActivity != null && weakActivity.get() != null;
    }
}
