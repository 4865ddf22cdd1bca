/*
 * Thin wrappers that pass tag and message straight to android.util.Log.
 */
package com.ralrorex.base.ext

import android.util.Log

object Logger {

    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
