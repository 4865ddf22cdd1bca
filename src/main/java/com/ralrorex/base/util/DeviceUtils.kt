/*
 * Stateless device and app helpers, each working only from the Context, Application or Activity
 * passed in. They read the Android ID, version name and night mode, compare dotted version
 * strings, and copy text to or read text from the clipboard. getChannelId is the only one that
 * uses AppGlobal.
 */
package com.ralrorex.base.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Configuration
import android.provider.Settings

object DeviceUtils {
    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String {
        // Any exception from the settings query gives an empty string instead of propagating.
        return try {
            Settings.Secure.getString(
                context.contentResolver, Settings.Secure.ANDROID_ID
            )
        } catch (e: Exception) {
            ""
        }
    }

    // No channel is resolved; always returns an empty string
    fun getChannelId(): String {
        var channel = ""
        val application = AppGlobal.get()
        application?.let {
        }
        return channel
    }

    /**
     * 比较版本号的大小,支持各种长度的格式比较
     *
     * @return return 0:version1 eq version2;
     * return >0:version1 gt version2;
     * return <0:version1 lt version2;
     */
    fun compareVersion(version1: String?, version2: String?): Int {
        // Both versions must be non-null, otherwise a RuntimeException is thrown. Worked example:
        // for "1.10" against "1.9", the first parts are equal; "10" and "9" differ in length, so
        // the result is 1. For "1.2" against "1.2.0", all shared parts match and the result is 2 -
        // 3 = -1.
        return if (version1 != null && version2 != null) {
            val versionArray1 = version1.split(".").toTypedArray()
            val versionArray2 = version2.split(".").toTypedArray()
            val minLen = Math.min(versionArray1.size, versionArray2.size)
            var diff = 0
            for (i in 0 until minLen) {
                // Comparing length first makes digit strings order by number, because strings of
                // equal length compare character by character. A part with a leading zero, such as
                // "01", counts as longer than "2".
                diff = versionArray1[i].length - versionArray2[i].length //长度差
                if (diff != 0) {
                    //如果位数不一致，直接返回结果
                    break
                }
                diff = versionArray1[i].compareTo(versionArray2[i]) //再比较字符大小
                if (diff != 0) {
                    //不等于0，说明两个版本号大小不一致  跳出循环
                    break
                }
            }
            //如果minLen内的大小一致，则长度大的胜出
            if (diff != 0) diff else versionArray1.size - versionArray2.size
        } else {
            throw RuntimeException("版本号不能为空")
        }
    }

    fun getVersionName(application: Application): String {
        val packageInfo =
            application.packageManager.getPackageInfo(application.packageName, 0)
        return packageInfo.versionName
    }

    fun isDarkTheme(activity: Activity): Boolean {
        // Keeps only the night bits of uiMode. UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED both
        // give false.
        val flag = activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return flag == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * 复制内容
     */
    fun clipboard(context: Context, content: String) {
        // "Label" is only the clip's description; the text placed on the clipboard is content.
        val clipData = ClipData.newPlainText("Label", content)
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(clipData)
    }

    fun getClipboardContent(context: Context): String {
        val clipboard = context
            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        if (clipboard.hasPrimaryClip()) {
            val clipData = clipboard.primaryClip
            // Only the first clip item is read. With no clip, no items or no text, an empty string
            // is returned.
            if (clipData != null && clipData.itemCount > 0) {
                val item = clipData.getItemAt(0)
                return item.text?.toString() ?: ""
            }
        }
        return ""
    }

}
