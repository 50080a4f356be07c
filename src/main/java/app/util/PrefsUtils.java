/*
 * Static read and write helpers over one private SharedPreferences file of the application, named
 * by the same literal in every method. Writes use apply, so in-memory values change at once and
 * the disk write happens in the background. saveObject stores an object as a hex string of its
 * Java serialization. getString2, getBoolean2 and getBoolean3 simply delegate.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.taldalia.sdk.util.LogUtil;
import com.gardevo.application.PJIMApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Shared Preference 处理帮助类
 */
public class PrefsUtils {
    public static void saveString(String key, String value) {
        SharedPreferences setting = PJIMApplication.instance.getSharedPreferences("com.yousuyun", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        // A null value removes the key, so getString then returns the empty-string default.
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }
    public static void saveBoolean(final String key, final boolean value) {
        // Logs each boolean before saving it.
        LogUtil.i("znh_save", "#$#$"+value);
        SharedPreferences setting = PJIMApplication.instance.getSharedPreferences("com.yousuyun", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
    public static boolean getBoolean(String key, boolean defValue) {
        SharedPreferences prefs = PJIMApplication.instance.getSharedPreferences("com.yousuyun",
                Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defValue);
    }
    public static void saveObject(String key, Object value) {
        try {
            SharedPreferences shared = PJIMApplication.instance.getSharedPreferences("com.yousuyun",
                    Context.MODE_PRIVATE);
            // The value must be Serializable; otherwise writeObject throws
            // NotSerializableException, an IOException, which is printed, and nothing is stored.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(value);
            byte[] bytes = byteArrayOutputStream.toByteArray();
            String hexValue;
            if (bytes == null) {
                hexValue = null;
            } else if (bytes.length == 0) {
                hexValue = "";
            } else {
                // 按字节转为大写十六进制字符串
                StringBuilder hexBuilder = new StringBuilder(bytes.length);
                for (byte b : bytes) {
                    // Masking with 0xff turns the signed byte into 0..255, and a single digit gets
                    // a leading zero: byte 10 gives "0A" and byte -1 gives "FF", so each byte
                    // takes exactly two characters.
                    String hex = Integer.toHexString(b & 0xff);
                    if (hex.length() < 2) {
                        hexBuilder.append(0);
                    }
                    hexBuilder.append(hex.toUpperCase());
                }
                hexValue = hexBuilder.toString();
            }
            SharedPreferences.Editor editor = shared.edit();
            editor.putString(key, hexValue);
            editor.apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public static String getString(String key) {
        SharedPreferences prefs = PJIMApplication.instance.getSharedPreferences("com.yousuyun",Context.MODE_PRIVATE);
        // A missing key returns the empty string, so an absent key and a stored empty string look
        // the same.
        return prefs.getString(key, "");
    }
    public static String getString2(String key) {
        return getString(key);
    }
    public static boolean getBoolean2(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }
    public static boolean getBoolean3(String key) {
        return getBoolean(key);
    }
    public static boolean getBoolean(String key ) {
        SharedPreferences prefs = PJIMApplication.instance.getSharedPreferences("com.yousuyun",
                Context.MODE_PRIVATE);
        // Returns false when the key is missing.
        return prefs.getBoolean(key, false);
    }

}
