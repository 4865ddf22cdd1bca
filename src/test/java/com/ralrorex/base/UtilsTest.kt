/*
 * Robolectric tests for the shared utility objects: MMKvUtil key-value storage,
 * JsonSerializerHelper, DESUtil, DeviceUtils, the ActivityManager stack, PreventClickHelper,
 * KeyBoardHelper and AppGlobal. Most of these are singletons whose state carries over between
 * calls. The tests therefore reset that state first, by clearing storage, clearing the stack or
 * sleeping past the click window.
 */
package com.ralrorex.base

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Point
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.ralrorex.base.base.presenter.BasePresenter
import com.ralrorex.base.util.ActivityManager
import com.ralrorex.base.util.AppGlobal
import com.ralrorex.base.util.DeviceUtils
import com.ralrorex.base.util.JsonSerializerHelper
import com.ralrorex.base.util.KeyBoardHelper
import com.ralrorex.base.util.MMKvUtil
import com.ralrorex.base.util.PreventClickHelper
import com.ralrorex.base.util.encrypt.DESUtil
import com.ralrorex.example.ExampleApp
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.Serializable
import javax.crypto.Cipher

/**
 * Fields name then age. This fixes the JSON order asserted below, and data-class equality lets
 * round trips compare with assertEquals.
 */
data class User(val name: String, val age: Int) : Serializable

/** Both Parcelable and Serializable: MMKvUtil stores it as a Parcelable. */
data class Both(val n: Int) : Parcelable, Serializable {
    /**
     * Writes only n. createFromParcel reads it back in the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(n)
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Both> {
            override fun createFromParcel(source: Parcel) = Both(source.readInt())
            override fun newArray(size: Int) = arrayOfNulls<Both>(size)
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    private fun activity(): Activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun keyValueStorageRoundTripsEveryType() {
        // Storage starts empty, so values written by other tests can't satisfy the reads.
        MMKvUtil.clearAll()
        assertTrue(MMKvUtil.setValue("string", "text"))
        MMKvUtil.setValue("float", 1.5f)
        MMKvUtil.setValue("boolean", false)
        MMKvUtil.setValue("int", 7)
        // 1L shl 40 is 1099511627776, which is outside the Int range, so a truncated long would
        // fail here.
        MMKvUtil.setValue("long", 1L shl 40)
        MMKvUtil.setValue("double", 2.25)
        MMKvUtil.setValue("bytes", byteArrayOf(1, 2, 3))
        MMKvUtil.setValue("parcelable", Point(3, 4))
        MMKvUtil.setValue("serializable", User("ann", 30))
        assertEquals("text", MMKvUtil.getString("string"))
        assertEquals(1.5f, MMKvUtil.getFloat("float"), 0f)
        assertFalse(MMKvUtil.getBoolean("boolean"))
        assertEquals(7, MMKvUtil.getInt("int"))
        assertEquals(1L shl 40, MMKvUtil.getLong("long"))
        assertEquals(2.25, MMKvUtil.getDouble("double"), 0.0)
        assertArrayEquals(byteArrayOf(1, 2, 3), MMKvUtil.getByteArray("bytes"))
        assertEquals(Point(3, 4), MMKvUtil.getParcelable("parcelable", Point::class.java))
        assertEquals(User("ann", 30), MMKvUtil.getSerializable<User>("serializable"))
        MMKvUtil.removeKey("int")
        // A removed key returns the supplied default, 5.
        assertEquals(5, MMKvUtil.getInt("int", 5))
        MMKvUtil.clearAll()
        // After clearAll, missing keys read as defaults: an empty string, true for a boolean and
        // an empty set.
        assertEquals("", MMKvUtil.getString("string"))
        assertTrue("a missing boolean reads true", MMKvUtil.getBoolean("boolean"))
        assertEquals(emptySet<String>(), MMKvUtil.getStringSet("set"))
    }

    @Test
    fun keyValueStorageTypeOrder() {
        MMKvUtil.setValue("both", Both(9))
        assertEquals(Both(9), MMKvUtil.getParcelable("both", Both::class.java))
        // setValue returns false when the value's type isn't one it stores.
        assertFalse("unsupported type", MMKvUtil.setValue("any", Any()))
        // Reading a missing key as Serializable throws instead of returning null.
        assertThrows(Exception::class.java) { MMKvUtil.getSerializable<User>("missing") }
    }

    @Test
    fun jsonSerializesObjectsAndLists() {
        val json = JsonSerializerHelper.serialize(User("ann", 30), User::class.java)
        // Compact output with no whitespace, with fields in declaration order.
        assertEquals("""{"name":"ann","age":30}""", json)
        assertEquals(User("ann", 30), JsonSerializerHelper.deserialize(json, User::class.java))
        val list = JsonSerializerHelper.getJsonFromArray(mutableListOf(User("a", 1), User("b", 2)))
        assertEquals(listOf(User("a", 1), User("b", 2)), JsonSerializerHelper.deserializeList(list, User::class.java))
        assertEquals(json, JsonSerializerHelper.getJsonFromBean(User("ann", 30)))
        // The overload with a second string argument produces multi-line output.
        assertTrue(JsonSerializerHelper.getJsonFromBean(User("ann", 30), "yyyy").contains("\n"))
    }

    @Test
    fun desEncryptsAndDecrypts() {
        // A DES key is 8 bytes. generateKey returns 8 letters or digits.
        val key = DESUtil.generateKey()
        assertTrue(key.matches(Regex("[a-zA-Z0-9]{8}")))
        for (mode in listOf("ECB", "CBC")) {
            // The text includes non-ASCII characters, so the round trip also covers the text
            // encoding. The same 8-character IV is passed in both modes.
            val secret = DESUtil.des("hello 世界", key, mode, "12345678", Cipher.ENCRYPT_MODE)
            assertEquals("hello 世界", DESUtil.des(secret, key, mode, "12345678", Cipher.DECRYPT_MODE))
        }
    }

    @Test
    fun desRules() {
        // Each of these returns null instead of throwing: an empty key, an empty mode, CBC without
        // an IV, and empty input.
        assertNull(DESUtil.des("text", "", "ECB", "", Cipher.ENCRYPT_MODE))
        assertNull(DESUtil.des("text", "key", "", "", Cipher.ENCRYPT_MODE))
        assertNull("CBC needs an iv", DESUtil.des("text", "key", "CBC", "", Cipher.ENCRYPT_MODE))
        assertNull(DESUtil.des("", "key", "ECB", "", Cipher.ENCRYPT_MODE))
        val ecb = DESUtil.des("same text", "key", "ECB", "", Cipher.ENCRYPT_MODE)
        // CBC with an IV gives a different ciphertext from ECB for the same text and key.
        assertNotEquals(ecb, DESUtil.des("same text", "key", "CBC", "abcdefgh", Cipher.ENCRYPT_MODE))
        // The 3-character key plus five NUL characters makes 8. Both keys give the same
        // ciphertext.
        assertEquals("a short key is padded", ecb, DESUtil.des("same text", "key\u0000\u0000\u0000\u0000\u0000", "ECB", "", Cipher.ENCRYPT_MODE))
        // Decrypting with a different key doesn't give back the original text.
        assertNotEquals("same text", DESUtil.des(ecb, "other", "ECB", "", Cipher.DECRYPT_MODE))
    }

    @Test
    @Config(qualifiers = "night")
    fun deviceInformationAndClipboard() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric lets the test write ANDROID_ID, which getAndroidId then reads.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        assertEquals("a1b2c3", DeviceUtils.getAndroidId(app))
        assertEquals("1.0", DeviceUtils.getVersionName(app))
        assertTrue(DeviceUtils.isDarkTheme(Robolectric.buildActivity(Activity::class.java).setup().get()))
        assertEquals("", DeviceUtils.getClipboardContent(app))
        DeviceUtils.clipboard(app, "copied")
        assertEquals("copied", DeviceUtils.getClipboardContent(app))
        app.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newRawUri("uri", Uri.parse("content://x")))
        assertEquals("a clip without text reads empty", "", DeviceUtils.getClipboardContent(app))
    }

    @Test
    fun compareVersionOrdering() {
        assertEquals(0, DeviceUtils.compareVersion("1.2.3", "1.2.3"))
        // Segments compare as numbers: 10 > 9 gives a positive result, whereas string order would
        // give a negative one.
        assertTrue(DeviceUtils.compareVersion("1.10", "1.9") > 0)
        assertTrue(DeviceUtils.compareVersion("1.2", "1.3") < 0)
        // The first differing segment decides, whatever follows it.
        assertTrue(DeviceUtils.compareVersion("2.0", "1.99.9") > 0)
        assertTrue("the longer wins when the rest is equal", DeviceUtils.compareVersion("1.2", "1.2.0") < 0)
        // A null version throws.
        assertThrows(RuntimeException::class.java) { DeviceUtils.compareVersion(null, "1.0") }
    }

    @Test
    fun activityStack() {
        // The stack is a shared singleton, so it is emptied first.
        val stack = ActivityManager.instance
        stack.clearActivity()
        // plain is a bare Activity. second and third are AppCompatActivity, a subclass.
        val plain = Robolectric.buildActivity(Activity::class.java).setup().get()
        val second = activity()
        val third = activity()
        listOf(plain, second, third).forEach { stack.pushActivity(it) }
        assertSame(third, stack.getTopActivity())
        // popActivity finishes the activity and removes it from the stack.
        stack.popActivity(third)
        assertTrue(third.isFinishing)
        assertFalse(stack.containsActivity(third))
        stack.pushActivity(third)
        // Only an exact class match stops the pop. The subclass activities third and second are
        // finished, and plain, whose class is Activity itself, stays on top.
        stack.popToActivity(Activity::class.java)
        assertSame("subclasses do not stop it", plain, stack.getTopActivity())
        assertTrue(second.isFinishing)
        // clearActivity finishes every remaining activity and leaves no top.
        stack.clearActivity()
        assertNull(stack.getTopActivity())
        assertTrue(plain.isFinishing)
    }

    @Test
    fun clickDebounce() {
        // Sleeping past the 500 ms window clears any click that earlier code recorded.
        Thread.sleep(600)
        assertTrue(PreventClickHelper.realTrigger())
        assertFalse("within 500 ms", PreventClickHelper.realTrigger())
        Thread.sleep(600)
        // The presenter's click goes through the same shared window as realTrigger().
        BasePresenter().onRealClick(null)
        assertFalse("the presenter's click took the window", PreventClickHelper.realTrigger())
    }

    @Test
    fun keyboardListenerReportsHeight() {
        val activity = activity()
        val reports = mutableListOf<Pair<Boolean, Int>>()
        // The helper compares the window with its visible frame on each global layout of the
        // content view.
        val helper = KeyBoardHelper(activity)
        helper.setOnKeyBoardChangeListener { shown, height -> reports += shown to height }
        val content = activity.findViewById<View>(android.R.id.content)
        val decor = activity.window.decorView
        // When sizes match, it reports hidden with height 0.
        content.viewTreeObserver.dispatchOnGlobalLayout()
        assertEquals(false to 0, reports.last())
        // The window grows below the visible frame, as when the keyboard covers its bottom.
        decor.layout(0, 0, decor.width, decor.height + 600)
        content.viewTreeObserver.dispatchOnGlobalLayout()
        // The 600 px that the window extends below the visible frame is reported as the keyboard
        // height.
        assertEquals(true to 600, reports.last())
        // After release, a further layout pass adds no report, so the count stays at 2.
        helper.release()
        content.viewTreeObserver.dispatchOnGlobalLayout()
        assertEquals(2, reports.size)
    }

    @Test
    fun appGlobalReturnsTheRunningApplication() {
        assertTrue(AppGlobal.get() is ExampleApp)
        // AppGlobal returns the very instance Robolectric created for the test application.
        assertSame(RuntimeEnvironment.getApplication(), AppGlobal.get())
    }
}
