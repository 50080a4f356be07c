package app.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.gardevo.R;
import com.gardevo.application.Constant;
import com.taldalia.sdk.msg.MsgInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

import app.chat.send.MsgEntry;

/**
 * Files and folders of the app, and what a message is: its view type, preview text and the
 * form it is collected in.
 */
public class FileUtils {

    // ---- folders (each ends with "/") ----

    public static String getRootPath(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/gardevo/";
    }

    public static String getDataPath() {
        return getRootPath(null) + "data/";
    }

    public static String getDownloadDir() {
        return getRootPath(null) + "download/";
    }

    public static String getDownloadDir(Context context) {
        return getDownloadDir();
    }

    public static String getSaveDir() {
        return getRootPath(null) + "save/";
    }

    public static String getSavePath(Context context) {
        return getSaveDir();
    }

    public static String getCacheDir(Context context) {
        return context.getCacheDir().getAbsolutePath() + "/";
    }

    // ---- files ----

    /**
     * Opens the system installer on the apk, shared through the app's FileProvider.
     */
    public static void installApk(Context context, File apk) {
        Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * Icon of a file by its suffix, case ignored; an unknown suffix gets the unknown icon.
     */
    public static int getFileIcon(String name) {
        String lower = name == null ? "" : name.toLowerCase();
        if (lower.endsWith(".txt")) {
            return R.mipmap.img_chat_txt;
        } else if (lower.endsWith(".doc") || lower.endsWith(".docx")) {
            return R.mipmap.img_chat_word;
        } else if (lower.endsWith(".xls") || lower.endsWith(".xlsx") || lower.endsWith(".xlsm")) {
            return R.mipmap.img_chat_excel;
        } else if (lower.endsWith(".ppt") || lower.endsWith(".pptx")) {
            return R.mipmap.img_chat_ppt;
        } else if (lower.endsWith(".rar") || lower.endsWith(".zip")) {
            return R.mipmap.img_chat_rar;
        }
        return R.mipmap.img_chat_unknow;
    }

    public static int getIconRes(String name) {
        return getFileIcon(name);
    }

    public static Bitmap getVideoThumbnail(String path) {
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    /**
     * Saves the bitmap as a JPEG in the cache folder and gives its path, or null when it fails.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(getCacheDir(context), System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Local path of a shared uri: a file uri's path, the media data column of a content uri, or
     * else a copy of the content in the cache folder.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (data >= 0 && !TextUtils.isEmpty(cursor.getString(data))) {
                    return cursor.getString(data);
                }
                int display = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                if (display >= 0) {
                    name = cursor.getString(display);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        File file = new File(getCacheDir(context), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True when any of the system properties is set, as on a Huawei EMUI system.
     */
    public static boolean isEmui(String[] keys) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            for (String key : keys) {
                if (!TextUtils.isEmpty((String) get.invoke(null, key))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // ---- messages ----

    /**
     * View type of a message: 234 system (sender role 3/300, and 1100 that is not JSON), for
     * custom 500 by its JSON type "3" 88 map, "15" 22 id card, "25" 24 chat record, "35" 23 link
     * card and else 1 text; other messages keep their msgType (1 text, 2 image, 5 voice, 6 video,
     * 10 file, 11 link, 14 recalled, 100 text).
     */
    public static int getMessageType(MsgInfo msg) {
        if (msg.senderRole == 300 || msg.senderRole == 3) {
            return Constant.MESSAGE_TYPE_SYSTEM;
        } else if (msg.msgType == 500) {
            String type = getJsonType(msg.content);
            if ("3".equals(type)) {
                return 88;
            } else if ("15".equals(type)) {
                return 22;
            } else if ("25".equals(type)) {
                return 24;
            } else if ("35".equals(type)) {
                return 23;
            }
            return 1;
        } else if (msg.msgType == 1100) {
            return getJsonType(msg.content) == null ? Constant.MESSAGE_TYPE_SYSTEM : 1;
        }
        return msg.msgType;
    }

    public static int getMsgType(MsgInfo msg) {
        return getMessageType(msg);
    }

    public static int getItemType(MsgInfo msg) {
        return getMessageType(msg);
    }

    /**
     * System rows and recalled messages have no long-press menu.
     */
    public static boolean isMenuDisabled(MsgInfo msg) {
        int type = getMessageType(msg);
        return type == Constant.MESSAGE_TYPE_SYSTEM || type == 14;
    }

    public static boolean isRecallable(MsgInfo msg) {
        return isMenuDisabled(msg);
    }

    /**
     * Text shown for a message in a list or a notification.
     */
    public static String getMsgPreview(int msgType, String content) {
        String str = content;
        if (msgType == 14) {
            str = "消息已撤回";
        } else if (msgType == 10) {
            str = "[文件]";
        } else if (msgType == 6) {
            str = "[视频]";
        } else if (msgType == 5) {
            str = "[语音]";
        } else if (msgType == 2) {
            str = "[图片]";
        } else if (content != null && content.startsWith("{") && content.endsWith("}")) {
            try {
                JSONObject object = new JSONObject(content);
                String type = object.optString("type");
                if (type.equals("3")) {
                    str = "[位置信息]";
                } else if (type.equals("15")) {
                    str = "[名片信息]";
                } else if (type.equals("101") || type.equals("102") || type.equals("103")) {
                    str = object.optString("content");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    public static String getMsgContent(int msgType, String content) {
        return getMsgPreview(msgType, content);
    }

    /**
     * Collect type of a message (CollectTypeAdapter codes): 9 text, 2 image/video, 3 file,
     * 4 link, 5 voice, 6 location, 8 id card, 1 chat record, 10 link card.
     */
    public static int getCollectType(MsgEntry entry) {
        switch (getMessageType(entry.msgInfo.msg)) {
            case 2:
            case 6:
                return 2;
            case 10:
                return 3;
            case 11:
                return 4;
            case 5:
                return 5;
            case 88:
                return 6;
            case 22:
                return 8;
            case 24:
                return 1;
            case 23:
                return 10;
            default:
                return 9;
        }
    }

    /**
     * Content of a collected message in the form CollectAdapter reads for its type.
     */
    public static String getCollectContent(MsgEntry entry) {
        MsgInfo msg = entry.msgInfo.msg;
        int type = getMessageType(msg);
        try {
            if (type == 2) {
                JSONObject object = new JSONObject();
                object.put("img_url", msg.content);
                object.put("video_url", "");
                object.put("duration", 0);
                return object.toString();
            } else if (type == 6) {
                JSONObject video = new JSONObject(msg.content);
                JSONObject object = new JSONObject();
                object.put("img_url", video.optString("snapshoot"));
                object.put("video_url", video.optString("video"));
                object.put("duration", msg.duration);
                return object.toString();
            } else if (type == 5) {
                JSONObject object = new JSONObject();
                object.put("url", msg.content);
                object.put("duration", String.valueOf(msg.duration));
                return object.toString();
            } else if (msg.msgType == 500) {
                // custom messages carry their entity under "content"
                JSONObject entity = new JSONObject(msg.content).optJSONObject("content");
                if (entity != null) {
                    return entity.toString();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg.content;
    }

    public static String getCollectSummary(MsgEntry entry) {
        return entry.msgInfo.msg.senderName;
    }

    public static String getCollectExtra(MsgEntry entry) {
        return getCollectSummary(entry);
    }

    /**
     * The "type" of a JSON object text, or null when the text is not a JSON object.
     */
    private static String getJsonType(String content) {
        if (content == null || !content.startsWith("{")) {
            return null;
        }
        try {
            return new JSONObject(content).optString("type");
        } catch (JSONException e) {
            return null;
        }
    }
}
