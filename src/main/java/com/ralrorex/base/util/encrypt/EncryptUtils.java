/*
 * Base64 encoding and decoding with the NO_WRAP flag, so encoded strings come out on one line.
 */
package com.ralrorex.base.util.encrypt;

import android.util.Base64;

public class EncryptUtils {

    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] base64Decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
