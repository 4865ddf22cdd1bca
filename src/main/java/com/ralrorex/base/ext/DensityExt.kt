package com.ralrorex.base.ext

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

/**
 * dp to pixels with this context's display metrics.
 */
fun Context.dp2px(dp: Int): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics)

/**
 * dp to whole pixels with the system's display metrics.
 */
fun getDp(dp: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics).toInt()
