/*
 * Stores and reads values in the default MMKV instance, which is fetched once when the object is
 * first used, so MMKV must be initialized before then. setValue dispatches on the runtime type:
 * primitives, strings and byte arrays go straight to MMKV, Parcelables are encoded natively, and
 * any other Serializable is Java-serialized into a URL-encoded string. getSerializable reverses
 * this by reading the key as a string and deserializing it.
 */
package com.ralrorex.base.util

import android.os.Parcelable

import com.tencent.mmkv.MMKV

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset
import java.util.Collections

/**
 * 支持存储基本数据 Parcelable Serializable
 */
object MMKvUtil {
    private var mmkv: MMKV = MMKV.defaultMMKV()

    fun setValue(key: String, value: Any): Boolean {
        // Branch order matters: String is also Serializable, so it has to match first, and a
        // Parcelable that is also Serializable takes the Parcelable path. Any other type returns
        // false and writes nothing.
        return when(value) {
            is String -> mmkv.encode(key,value)
            is Float -> mmkv.encode(key,value)
            is Boolean -> mmkv.encode(key,value)
            is Int -> mmkv.encode(key,value)
            is Long -> mmkv.encode(key,value)
            is Double -> mmkv.encode(key,value)
            is ByteArray -> mmkv.encode(key,value)
            is Parcelable -> putParcelable(key,value)
            is Serializable -> putSerializable(key,value)
            else -> false
        }
    }

    private fun <T : Parcelable?> putParcelable(key: String,t: T): Boolean {
        if(t == null) {
            return false
        }
        return mmkv.encode(key,t)
    }

    private fun putSet(key: String,sets: Set<String>?): Boolean {
        if(sets == null) {
            return false
        }
        return mmkv.encode(key,sets)
    }

    private fun <T: Serializable> putSerializable(key: String,t: T): Boolean {
        // The result is stored as an ordinary string entry, so getString on the same key returns
        // the encoded text.
        val serialize = serialize(t)
        return mmkv.encode(key,serialize)
    }

    @Throws(IOException::class)
    private fun <A> serialize(obj : A) : String {
        val out = ByteArrayOutputStream()
        val serOut = ObjectOutputStream(out)
        serOut.writeObject(obj)
        // ISO-8859-1 maps each byte to exactly one char from 0 to 255, so the bytes survive the
        // trip to String and back; URL-encoding then turns them into printable text.
        var serStr = out.toString("ISO-8859-1")
        serStr = URLEncoder.encode(serStr, "UTF-8")
        serOut.close()
        out.close()
        return serStr
    }

    @Throws(IOException::class,ClassNotFoundException::class)
    private fun <A> deSerialization(str : String?) : A {
        // The steps run in reverse order of serialize: URL-decode first, then turn the chars back
        // into bytes with the same ISO-8859-1 charset.
        val redStr : String = URLDecoder.decode(str,"UTF-8")
        val bs : ByteArray = redStr.toByteArray(Charset.forName("ISO-8859-1"))
        val inp = ByteArrayInputStream(bs)
        val sIn = ObjectInputStream(inp)
        // The cast is unchecked, so a wrong T shows up as a ClassCastException where the caller
        // uses the value, not here.
        val obj = sIn.readObject() as A
        sIn.close()
        inp.close()
        return obj
    }

    fun getInt(key: String): Int {
        // A missing key returns 0, which looks the same as a stored 0.
        return mmkv.decodeInt(key, 0)
    }

    fun getInt(key: String,defaultValue: Int): Int {
        return mmkv.decodeInt(key, defaultValue)
    }

    fun getDouble(key: String): Double {
        return mmkv.decodeDouble(key, 0.0)
    }

    fun getLong(key: String): Long {
        return mmkv.decodeLong(key, 0L)
    }

    fun getBoolean(key: String,defaultValue: Boolean = true): Boolean {
        // A missing boolean reads as true unless the caller passes another default.
        return mmkv.decodeBool(key, defaultValue)
    }

    fun getFloat(key: String): Float {
        return mmkv.decodeFloat(key, 0f)
    }

    fun getFloat(key: String,defaultValue: Float): Float {
        return mmkv.decodeFloat(key, defaultValue)
    }

    fun getByteArray(key: String): ByteArray? {
        return mmkv.decodeBytes(key)
    }

    fun getString(key:String): String? {
        // A missing key returns the empty string, not null.
        return mmkv.decodeString(key,"")
    }

    fun <T : Parcelable?> getParcelable(key: String,clazz: Class<T>): T? {
        return mmkv.decodeParcelable(key, clazz)
    }

    fun getStringSet(key: String): MutableSet<String>? {
        return mmkv.decodeStringSet(key, Collections.emptySet())
    }

    fun <T: Serializable> getSerializable(key: String): T {
        // For a key that was never written, getString returns "", and reading an object from the
        // empty stream throws an IOException.
        val string = getString(key)
        return deSerialization<T>(string)
    }

    fun removeKey(key: String) {
        mmkv.removeValueForKey(key)
    }

    fun clearAll() {
        mmkv.clearAll()
    }
}
