/*
 * Encrypts or decrypts text with DES in a block mode chosen by the caller, with PKCS7 padding.
 * Encryption returns Base64 ciphertext and decryption returns the decoded text. A missing key,
 * mode or IV, empty data and every exception all give null instead of throwing. generateKey()
 * makes random 8-character alphanumeric keys that getKeyBytes uses unchanged.
 */
package com.ralrorex.base.util.encrypt;

import com.alibaba.android.arouter.utils.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DESUtil {

    public static final String TAG = DESUtil.class.getSimpleName();
    private static final String ALGORITHM = "DES";
    /**
     * The mode fills %s, so "CBC" gives "DES/CBC/PKCS7Padding".
     */
    private static final String CIPHER_ALGORITHM = "DES/%s/PKCS7Padding";

    /**
     * Any opsMode other than Cipher.ENCRYPT_MODE takes the decrypt branch and expects Base64
     * input.
     */
    public static String des(String content, String key, String mode, String iv, int opsMode) {
        if (TextUtils.isEmpty(key)) return null;
        if (TextUtils.isEmpty(mode)) return null;
        try {
            byte[] keyBytes = getKeyBytes(key);
            DESKeySpec desKey = new DESKeySpec(keyBytes);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
            Cipher cipher = Cipher.getInstance(String.format(CIPHER_ALGORITHM, mode));

            // Only the exact string "CBC" needs an IV; every other mode is initialised without
            // one, and a given iv is ignored.
            if (mode.equals("CBC")) { // 需要初始化向量
                if (TextUtils.isEmpty(iv)) return null;
                // Only the first 8 characters are used, matching the 8-byte DES block.
                AlgorithmParameterSpec ivSpec = new IvParameterSpec(iv.substring(0, Math.min(iv.length(), 8)).getBytes());
                cipher.init(opsMode, keyFactory.generateSecret(desKey), ivSpec);
            } else {
                cipher.init(opsMode, keyFactory.generateSecret(desKey));
            }

            // 加密
            if (opsMode == Cipher.ENCRYPT_MODE) {
                byte[] plainBytes = content.getBytes(StandardCharsets.UTF_8);
                if (plainBytes == null || plainBytes.length == 0) {
                    return null;
                }
                byte[] resultBytes = cipher.doFinal(plainBytes);
                return EncryptUtils.base64Encode(resultBytes);
            } else { // 解密
                // If the Base64 decode yields nothing, null is returned before the cipher is used.
                byte[] encryptedBytes = EncryptUtils.base64Decode(content);
                if (encryptedBytes == null || encryptedBytes.length == 0) {
                    return null;
                }
                byte[] resultBytes = cipher.doFinal(encryptedBytes);
                return new String(resultBytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A key shorter than 8 bytes is padded on the right with zero bytes, so "abc" becomes its 3
     * bytes plus five zeros. A longer key is passed whole, and DESKeySpec reads only its first 8
     * bytes.
     */
    private static byte[] getKeyBytes(String key) {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        if (keyBytes.length < 8) {
            // 如果原始密钥少于8个字节，则扩展到8字节
            byte[] expandedKey = new byte[8];
            System.arraycopy(keyBytes, 0, expandedKey, 0, keyBytes.length);
            keyBytes = expandedKey;
        }
        return keyBytes;
    }

    public static String generateKey() {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        int length = 8;
        char[] text = new char[length];
        // Each of the 8 characters is drawn from the 62 letters and digits with SecureRandom.
        Random random = new SecureRandom();
        for (int i = 0; i < length; i++) {
            text[i] = chars.charAt(random.nextInt(chars.length()));
        }
        return new String(text);
    }
}
