/*
 * Keeps at most one LoadingDialog app-wide through a lazily created singleton; show() closes any
 * current dialog before building a new one for the given context.
 */
package com.ralrorex.base.widget.loading;

import android.content.Context;

public class LoadingDialogUtils {
    private LoadingDialog mDialog;
    /**
     * volatile makes the double-checked locking in getInstance() publish a fully built instance to
     * other threads.
     */
    private static volatile LoadingDialogUtils sInstance;

    public static LoadingDialogUtils getInstance() {
        if (sInstance == null) {
            synchronized (LoadingDialogUtils.class) {
                if (sInstance == null) {
                    sInstance = new LoadingDialogUtils();
                }
            }
        }
        return sInstance;
    }

    public void show(Context context) {
        dismiss();
        mDialog = new LoadingDialog(context);
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) mDialog.close();
        // Cleared so that a second dismiss() does nothing.
        mDialog = null;
    }
}
