/*
 * Initializes ARouter and MMKV once per process, after the superclass call and before any activity
 * runs.
 */
package com.ralrorex.example

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.mmkv.MMKV

/**
 * The app's part: what the library's screens and utilities need set up before they run.
 */
class ExampleApp : Application() {

    override fun onCreate() {
        super.onCreate()
        ARouter.init(this)
        MMKV.initialize(this)
    }
}
