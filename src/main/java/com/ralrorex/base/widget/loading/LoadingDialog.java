/*
 * Wraps an Android Dialog that shows one of two loading indicators, a ring or a line-style circle
 * view, with optional text below. Each instance inflates its layout, builds the dialog, then
 * copies settings from a shared static StyleManager through its own setters. A call to
 * initStyle(StyleManager) therefore affects only dialogs created afterwards. Setters return this
 * for chaining. show() picks which indicator is visible from loadStyle, and close() clears pending
 * handler messages, stops the ring animation and dismisses the dialog.
 */
package com.ralrorex.base.widget.loading;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.ralrorex.base.R;

import java.util.ArrayList;
import java.util.List;

public class LoadingDialog {

    public final String TAG = "LoadingDialog";
    /**
     * Created once in the constructor and reused by every show() and close().
     */
    private final Dialog mLoadingDialog;
    private LVCircularRing mLoadingView;
    private LinearLayout dialogView;
    /**
     * By default back presses are swallowed and the dialog is not cancelable until
     * setInterceptBack(false).
     */
    private boolean interceptBack = true;
    private boolean openSuccessAnim = true;
    private boolean openFailedAnim = true;
    private int speed = 1;
    private long time = 1000;
    private int loadStyle = 0;
    private TextView loadingText;
    /**
     * Static and shared by all instances; each constructor reads it once through initStyle().
     */
    private static StyleManager styleManager = StyleManager.getDefault();
    /**
     * Holds both indicator views so hideAll() can hide them before show() makes one visible.
     */
    private List<View> viewList;

    /**
     * STYLE_RING and STYLE_LINE are the only values setLoadStyle accepts; any other value throws.
     */
    public static final int STYLE_RING = 0;
    public static final int STYLE_LINE = 1;

    private LoadCircleView mCircleLoadView;

    public interface OnFinishListener {
        void onFinish();
    }

    public interface DismissListener {
        void dismiss();
    }

    private OnFinishListener onFinishListener;
    private DismissListener dismissListener;

    public enum Speed {
        SPEED_ONE, SPEED_TWO;
    }

    public LoadingDialog(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog_view, null);
        initView(v);
        // While interceptBack is true the back press is ignored; otherwise close() runs, so
        // pending handler messages are cleared too.
        mLoadingDialog = new Dialog(context, R.style.loading_dialog) {
            @Override
            public void onBackPressed() {
                if (interceptBack) {
                    return;
                }
                close();
            }
        };
        mLoadingDialog.setCancelable(!interceptBack);
        // The content is the inner dialog_view found in the layout, not the inflated root, and it
        // is stretched to match the parent.
        mLoadingDialog.setContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Fires on every dismissal, including those made by close().
        mLoadingDialog.setOnDismissListener(dialog -> {
            if (dismissListener != null) dismissListener.dismiss();
        });
        // This must come after mLoadingDialog is assigned, because setInterceptBack calls
        // setCancelable on it.
        initStyle();
    }

    private void initView(View v) {
        dialogView = v.findViewById(R.id.dialog_view);
        mLoadingView = v.findViewById(R.id.lv_circularring);
        loadingText = v.findViewById(R.id.loading_text);
        mCircleLoadView = v.findViewById(R.id.lcv_circleload);
        initData();
    }


    private void initData() {
        viewList = new ArrayList<>();
        viewList.add(mLoadingView);
        viewList.add(mCircleLoadView);
    }


    private void hideAll() {
        for (View v : viewList) {
            if (v.getVisibility() != View.GONE) v.setVisibility(View.GONE);
        }
    }

    /**
     * Only the ring view gets the square size; the line view keeps its layout size. Negative
     * values are ignored and zero is accepted.
     */
    private void setParams(int size) {
        if (size < 0) return;
        ViewGroup.LayoutParams loadingParams = mLoadingView.getLayoutParams();
        loadingParams.height = size;
        loadingParams.width = size;
    }

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            close();
            if (onFinishListener != null) onFinishListener.onFinish();
        }
    };

    private void initStyle() {
        if (styleManager != null) {
            setInterceptBack(styleManager.isInterceptBack());
            setRepeatCount(styleManager.getRepeatTime());
            setParams(styleManager.getContentSize());
            setTextSize(styleManager.getTextSize());
            setShowTime(styleManager.getShowTime());
            // Turning animation off in the style clears both flags; when it is on, their default
            // true values stay.
            if (!styleManager.isOpenAnim()) {
                closeFailedAnim();
                closeSuccessAnim();
            }
            setLoadingText(styleManager.getLoadText());
            // setLoadStyle throws for a value outside range, so a bad style value in the
            // StyleManager makes the constructor throw.
            setLoadStyle(styleManager.getLoadStyle());
        }
    }

    /**
     * Show the loading dialog
     */
    public void show() {
        hideAll();
        // Only the ring style starts an animation, after the dialog is shown; the line style
        // starts none here.
        if (loadStyle == STYLE_RING) {
            mLoadingView.setVisibility(View.VISIBLE);
            mCircleLoadView.setVisibility(View.GONE);
            mLoadingDialog.show();
            mLoadingView.startAnim();
            Log.i("show", "style_ring");
        } else if (loadStyle == STYLE_LINE) {
            mCircleLoadView.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
            mLoadingDialog.show();
            Log.i("show", "style_line");
        }
    }

    public boolean isShowing() {
        return mLoadingDialog != null && mLoadingDialog.isShowing();
    }


    public LoadingDialog setLoadStyle(int load_style) {
        // Example: 2 is above STYLE_LINE and throws.
        if (load_style < STYLE_RING || load_style > STYLE_LINE) {
            throw new IllegalArgumentException("Your style is wrong: style = " + load_style);
        }
        this.loadStyle = load_style;
        return this;
    }

    /**
     * Close the loading dialog
     */
    public void close() {
        // Clearing all messages stops a queued finish message from firing onFinishListener after
        // an explicit close.
        handler.removeCallbacksAndMessages(null);
        if (mLoadingDialog != null) {
            // stopAnim runs whichever style was shown.
            mLoadingView.stopAnim();
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Set the text
     */
    public LoadingDialog setLoadingText(String text) {
        // Null hides the text view; an empty string keeps it visible with no text.
        if (text != null) {
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText(text);
        } else {
            loadingText.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Close load success animation
     */
    public LoadingDialog closeSuccessAnim() {
        openSuccessAnim = false;
        return this;
    }

    /**
     * Close load failed animation
     */
    public LoadingDialog closeFailedAnim() {
        openFailedAnim = false;
        return this;
    }


    /**
     * Set whether to block back
     *
     * @param b If false, it will not intercept back interception. (The default is true)
     */
    public LoadingDialog setInterceptBack(boolean b) {
        interceptBack = b;
        // Cancelable is kept as the inverse of interceptBack.
        mLoadingDialog.setCancelable(!interceptBack);
        return this;
    }

    public boolean getInterceptBack() {
        return interceptBack;
    }

    /**
     * Set load speed
     */
    public LoadingDialog setLoadSpeed(Speed loadSpeed) {
        // Any value other than SPEED_ONE, including null, sets speed to 2.
        if (loadSpeed == Speed.SPEED_ONE) {
            speed = 1;
        } else {
            speed = 2;
        }
        return this;
    }

    public int getSpeed() {
        return speed;
    }


    private LoadingDialog setDrawColor(@ColorInt int color) {
        loadingText.setTextColor(color);
        mLoadingView.setColor(color);
        return this;
    }

    /**
     * Set the size of the loading view
     *
     * @param size if size <= 50 failed
     */
    public LoadingDialog setSize(int size) {
        // 50 and below are ignored, so 50 keeps the current size and 51 applies.
        if (size <= 50) {
            return this;
        }
        setParams(size);
        return this;
    }

    public LoadingDialog setRepeatCount(int count) {
        return this;
    }

    /**
     * Set display time
     *
     * @param time if time < 0, failed
     */
    public LoadingDialog setShowTime(long time) {
        // Negative times are ignored and zero is accepted.
        if (time < 0) {
            return this;
        }
        this.time = time;
        return this;
    }

    /**
     * Set text size
     *
     * @param size if size <0? failed
     */
    public LoadingDialog setTextSize(float size) {
        if (size < 0) {
            return this;
        }
        // Interpreted as scaled pixels, unlike setTextSizeWithPx, which uses raw pixels.
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    /**
     * Set the text size used in PX
     *
     * @param size if size <0? failed
     */
    public LoadingDialog setTextSizeWithPx(float size) {
        if (size < 0) {
            return this;
        }
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        return this;
    }

    /**
     * init the default style
     *
     * @param manager {@link StyleManager}
     */
    public static void initStyle(StyleManager manager) {
        // Null is ignored and the previous manager stays; dialogs built before this call keep
        // their settings.
        if (manager != null) {
            styleManager = manager;
        }
    }

    public void setOnFinishListener(OnFinishListener listener) {
        onFinishListener = listener;
    }

    public LoadingDialog setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

}
