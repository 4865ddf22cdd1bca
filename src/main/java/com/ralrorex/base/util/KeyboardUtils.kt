/*
 * Two helpers for the soft keyboard. One tests whether a touch lands outside a given EditText; any
 * other view or null gives false. The other asks the input method manager to hide the keyboard of
 * a view's window.
 */
package com.ralrorex.base.util

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object KeyboardUtils {

    /**
     * True when the focused view is an EditText and the touch falls outside it (window coordinates).
     */
    fun isHideSoftKeyBoard(view: View?, ev: MotionEvent): Boolean {
        if (view is EditText) {
            val location = IntArray(2)
            view.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            // Edges count as inside: with left 10 and width 100, x 110 is inside and x 110.5 is
            // outside.
            return ev.x < left || ev.x > left + view.width || ev.y < top || ev.y > top + view.height
        }
        return false
    }

    /**
     * 收起该view所在窗口的软键盘
     */
    fun hideKeyboard(view: View?) {
        if (view == null) return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
