/*
 * Keeps a stack of activities with the newest on top, reached through one lazily created shared
 * instance. pushActivity adds an activity and popActivity finishes and removes it, but only if it
 * is tracked. popToActivity, clearActivity and exitApp build on these to finish many activities at
 * once.
 */
package com.ralrorex.base.util

import android.app.Activity
import android.content.Context
import java.util.Stack

class ActivityManager private constructor() {
    private val activityStack = Stack<Activity>()

    fun pushActivity(activity: Activity) {
        activityStack.add(activity)
    }

    fun popActivity(activity: Activity) {
        if (containsActivity(activity)) {
            activity.finish()
            activityStack.remove(activity)
        }
    }

    /**
     * Finishes from the top down until the top activity's exact class equals cls, so a subclass
     * does not match; if nothing matches, the stack ends empty.
     */
    fun popToActivity(cls: Class<out Activity>) {
        var activity = getTopActivity()
        while (null != activity && activity.javaClass != cls) {
            popActivity(activity)
            activity = getTopActivity()
        }
    }

    fun getTopActivity(): Activity? {
        if (activityStack.isEmpty()) return null
        return activityStack.lastElement()
    }

    fun containsActivity(activity: Activity): Boolean {
        return activityStack.contains(activity)
    }

    fun clearActivity() {
        for (activity in activityStack) {
            activity.finish()
        }
        activityStack.clear()
    }

    /**
     * Finishes every tracked activity and asks the system to kill this package's background
     * processes; System.exit(0) then ends the process, so code after this call does not run.
     */
    fun exitApp(context: Context) {
        clearActivity()
        val activityManager = context
            .getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
        activityManager.killBackgroundProcesses(context.packageName)
        System.exit(0)
    }

    companion object {
        val instance by lazy {
            ActivityManager()
        }
    }
}
