/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding, carrying the ciphertext as
 * Base64. encryptByAes and decryptByAes are a matched pair: both check the key, turn the same
 * 16-character key into both the AES key and the IV, and differ only in cipher mode and the
 * direction of the Base64 step.
 */
package com.gardevo.util_ysy;

import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

public class DigestUtils {

    private static final String SHA1 = "SHA-1";
    private static final String SHA256 = "SHA-256";
    private static final String MD5 = "MD5";

    /**
     * Hex-decodes the key string, two characters per byte (a 48-character string gives 24 bytes),
     * and wraps the bytes as a DESede key spec.
     */
    private static SecretKeySpec getKey(String key) throws Exception {
        byte[] bytes = Hex.decode(key);

        return new SecretKeySpec(bytes, "DESede");
    }

    /**
     * AES加密
     *
     * @param key    密钥
     * @param srcStr 明文
     * @return 密文
     */
    public static String encryptByAes(String key, String srcStr) throws Exception {
        if (TextUtils.isEmpty(srcStr)) {
            throw new Exception("加密内容不能为空");
        }

        // Sixteen ASCII characters become 16 bytes, which selects AES-128 and also fills the
        // 16-byte IV block.
        if (key.length() != 16) {
            throw new Exception("密钥只能是16位");
        }

        SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The same key bytes are the IV, so decryptByAes needs only the key to reverse this.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(key.getBytes()));
        // Padding always adds at least one byte: 5 plaintext bytes give 16 ciphertext bytes (24
        // Base64 characters), and 16 bytes give 32 (44 characters).
        byte[] result = cipher.doFinal(srcStr.getBytes());

        return new String(Base64.encode(result));
    }

    /**
     * AES解密
     *
     * @param key       密钥
     * @param encodeStr 密文
     * @return 明文
     */
    public static String decryptByAes(String key, String encodeStr) throws Exception {
        try {

            // An empty key gets the same message as a wrong-length one.
            if (TextUtils.isEmpty(key)) {
                throw new Exception("密钥只能是16位");
            }

            if (key.length() != 16) {
                throw new Exception("密钥只能是16位");
            }
            if (TextUtils.isEmpty(encodeStr)) {
                throw new Exception("解密内容不能为空");
            }

            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(key.getBytes()));
            // Base64 text produced by encryptByAes turns back into whole 16-byte blocks here.
            byte[] bytes = Base64.decode(encodeStr);
            try {
                byte[] result = cipher.doFinal(bytes);

                return new String(result);
            } catch (Exception e) {
                // Failures such as a wrong key surfacing as a padding error are rethrown unchanged
                // to the caller.
                throw e;
            }
        } catch (Exception e) {
            throw e;
        }
    }

}
