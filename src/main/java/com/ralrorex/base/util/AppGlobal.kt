/*
 * Gives the current Application without needing a Context. When no instance is stored, it
 * reflectively calls ActivityThread.currentApplication.
 */
package com.ralrorex.base.util

import android.app.Application

object AppGlobal {
    private var mApplication: Application? = null

    //获取Application
    private val application: Application?
        get() {
            if (mApplication == null) {
                // The result is returned but not stored, so every call repeats the reflective
                // lookup.
                return Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication")
                    .invoke(null) as Application?
            }
            return mApplication
        }

    fun get(): Application? {
        return application
    }

}
