package d.u;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.gardevo.util_ysy.DigestUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Properties;

import app.util.FileUtils;
import top.zibin.luban.OnCompressListener;

/**
 * Static helpers of the app: its folders, the phone's ROM, AES for the login password, image
 * files, view snapshots, the apk installer and the preview text of a message.
 */
public class AppUtils {

    /**
     * ROM name ("MIUI", "EMUI", "OPPO", "VIVO", "SMARTISAN", "FLYME" or the manufacturer) and its
     * version, filled once by ActivityMain; null until then.
     */
    public static String romName;
    public static String romVersion;

    /**
     * Folder of images (saved pictures, ad pictures, group heads), ending with "/". It is created
     * when missing.
     */
    public static String imageDir(Context context) {
        File dir = new File(context.getExternalFilesDir("alldataroot"), "image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath() + "/";
    }

    /**
     * Folder of voice and video files, ending with "/". It is created when missing.
     */
    public static String voiceDir(Context context) {
        File dir = new File(context.getExternalFilesDir("alldataroot"), "voice");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath() + "/";
    }

    /**
     * Value of a system property, "" when it is not set and null when it cannot be read.
     */
    public static String systemProperty(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True when any of the system properties is set.
     */
    public static boolean hasSystemProperty(String[] keys) {
        for (String key : keys) {
            if (!TextUtils.isEmpty(systemProperty(key))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The system read from build.prop: "sys_emui", "sys_miui", "sys_flyme", or "" for any other
     * system or when the file cannot be read.
     */
    public static String buildPropSystem() {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
            properties.load(in);
        } catch (IOException e) {
            return "";
        }
        if (properties.getProperty("ro.build.version.emui") != null
                || properties.getProperty("ro.build.hw_emui_api_level") != null
                || properties.getProperty("ro.confg.hw_systemversion") != null) {
            return "sys_emui";
        }
        if (properties.getProperty("ro.miui.ui.version.code") != null
                || properties.getProperty("ro.miui.ui.version.name") != null
                || properties.getProperty("ro.miui.internal.storage") != null) {
            return "sys_miui";
        }
        if (properties.getProperty("persist.sys.use.flyme.icon") != null
                || properties.getProperty("ro.meizu.setupwizard.flyme") != null
                || properties.getProperty("ro.flyme.published") != null) {
            return "sys_flyme";
        }
        return "";
    }

    /**
     * True on a Xiaomi MIUI system.
     */
    public static boolean isMiui() {
        return hasSystemProperty(new String[]{"ro.miui.ui.version.code", "ro.miui.ui.version.name", "ro.miui.internal.storage"});
    }

    /**
     * AES-encrypts plain with the 16-character key (CBC, the key as IV) and gives it in Base64.
     */
    public static String encryptAes(String key, String plain) throws Exception {
        return DigestUtils.encryptByAes(key, plain);
    }

    /**
     * Width and height of an image file, read without decoding its pixels.
     */
    public static int[] imageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * The view drawn into a bitmap of its size.
     */
    public static Bitmap drawView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves the bitmap as a JPEG and gives its path, or null when it fails.
     */
    public static String saveBitmap(Activity activity, Bitmap bitmap) {
        return FileUtils.saveBitmap(activity, bitmap);
    }

    /**
     * Compresses the image at path into a JPEG in the cache folder, scaled down by halves until
     * its long side is at most 1280 px. onStart runs at once; onSuccess or onError runs later on
     * the main thread.
     */
    public static void compressImage(final Activity activity, final String path, final OnCompressListener listener) {
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    int sampleSize = 1;
                    while (Math.max(options.outWidth, options.outHeight) / sampleSize > 1280) {
                        sampleSize *= 2;
                    }
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = sampleSize;
                    Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                    if (bitmap == null) {
                        throw new IOException("not an image: " + path);
                    }
                    final File file = new File(activity.getCacheDir(), System.currentTimeMillis() + ".jpg");
                    try (OutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(file);
                        }
                    });
                } catch (final Exception e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Opens the system installer on the downloaded apk.
     */
    public static void installApk(Context context, File apk) {
        FileUtils.installApk(context, apk);
    }

    /**
     * Text shown for a message of this type, e.g. "[图片]" for an image.
     */
    public static String messagePreview(int msgType, String content) {
        return FileUtils.getMsgPreview(msgType, content);
    }
}
