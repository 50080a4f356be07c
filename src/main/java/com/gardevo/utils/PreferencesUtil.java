/*
 * Static helpers that read and write a single private SharedPreferences file named by
 * PREFERENCES_FILE, reached through PJIMApplication.application, so that field must be set before
 * any call. Scalar getters and setters wrap the matching SharedPreferences calls with fixed
 * defaults, and every write ends with apply(). Lists are stored as one comma-joined string, arrays
 * as a count plus one entry per index, and arbitrary objects as Java serialization encoded as hex
 * text. The key names in Attr are the literal strings written to the file.
 */
package com.gardevo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.gardevo.application.PJIMApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PreferencesUtil {
    /**
     * Cached preferences handle, filled lazily and read only by getStringArray; every other method
     * fetches the file again on each call.
     */
    private static SharedPreferences sSp;

    public static void setStringAttr(String key, String value) {
        SharedPreferences sp = PJIMApplication.application.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A null value deletes the key rather than storing anything, so a later getStringAttr
        // returns "" for it.
        if (null == value) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }

        editor.apply();
    }

    /**
     * 移除某个属性的值
     *
     * @param key 指定属性名
     */
    public static void removeStringAttr(String key) {
        SharedPreferences sp = PJIMApplication.application.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (getStringAttr(key) != null) {
            editor.remove(key);
        }
        editor.apply();
    }

    public static String getStringAttr(String key) {
        SharedPreferences sp = PJIMApplication.application.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        // An absent key reads as "", never null.
        return sp.getString(key, "");
    }

    public static void setBooleanAttr(String key, boolean value) {
        SharedPreferences sp = PJIMApplication.application.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBooleanAttr(String key) {
        SharedPreferences sp = PJIMApplication.application.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    /**
     * Same lookup as getBooleanAttr, but an absent key reads as true, so flags that should start
     * enabled can be read without writing them first.
     */
    public static boolean getBooleanAttrDefTrue(String key) {
        SharedPreferences sp = PJIMApplication.application.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        return sp.getBoolean(key, true);
    }

    public static boolean getBooleanAttr(String key, boolean defValue) {
        SharedPreferences sp = PJIMApplication.application.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    public static void setIntAttr(String key, int value) {
        SharedPreferences sp = PJIMApplication.application.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getIntAttr(String key) {
        SharedPreferences sp = PJIMApplication.application.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    public static int getIntAttr(String key, int defaultValue) {
        SharedPreferences sp = PJIMApplication.application.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        return sp.getInt(key, defaultValue);
    }

    public static void setLongAttr(String key, long value) {
        SharedPreferences sp = PJIMApplication.application.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.apply();
    }


    /**
     * An absent key reads as -1, unlike getIntAttr and getFloatAttr, which return 0.
     */
    public static long getLongAttr(String key) {
        SharedPreferences sp = PJIMApplication.application.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        return sp.getLong(key, -1);
    }

    public static void setFloatAttr(String key, float value) {
        SharedPreferences sp = PJIMApplication.application.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public static float getFloatAttr(String key) {
        SharedPreferences sp = PJIMApplication.application.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        return sp.getFloat(key, 0);
    }

    public static float getFloatAttr(String key, float defaultValue) {
        SharedPreferences sp = PJIMApplication.application.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        return sp.getFloat(key, defaultValue);
    }

    /**
     * Joins the items with commas and no escaping, so items must not contain commas or getStrList
     * will return them as separate entries; for example ["a,b","c"] is stored as "a,b,c" and reads
     * back as three items.
     */
    public static void putStrList(String key, List<String> strList) {
        SharedPreferences sp = PJIMApplication.application.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < strList.size(); i++) {
            if (i != 0) {
                str.append(",");
            }
            str.append(strList.get(i));
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, str.toString());
        editor.apply();
    }

    /**
     * Splits on commas; String.split drops trailing empty pieces, so a stored "a," reads back as
     * ["a"], and both an empty list and a list holding only "" read back as empty.
     */
    public static ArrayList<String> getStrList(String key) {
        SharedPreferences sp = PJIMApplication.application.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        String str = sp.getString(key, "");

        String[] strings;
        if ("".equals(str)) {
            strings = new String[0];
        } else {
            strings = str.split(",");
        }

        List<String> list = Arrays.asList(strings);
        // Copies into a new ArrayList because Arrays.asList returns a fixed-size list that would
        // reject add and remove.
        return new ArrayList<>(list);

    }

    /**
     * Name of the preferences file shared by every method here; changing it leaves values saved
     * under the old name unreachable.
     */
    private static final String PREFERENCES_FILE = "com.yousuyun";


    public static void delKey(String key) {
        SharedPreferences sp = PJIMApplication.application.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.apply();
    }


    /**
     * Key strings passed to the methods above; the constant's value is what is stored in the file,
     * so changing a value makes data saved under the old value unreachable.
     */
    public interface Attr {
        /**
         * 经度
         */
        String LONGITUDE = "longitude";
        /**
         * 纬度
         */
        String LATITUDE = "latitude";

        /**
         * 记录：一级认证权限类型标题
         */
        String LEVEL1_PERMISSIONS = "level1_permission";
        /**
         * 记录：一级认证权限类型可见文案
         */
        String LEVEL1_PERMISSIONS_MESSAGES = "level1_permission_message";


        /**
         * 记录：二级认证权限类型标题
         */
        String LEVEL2_PERMISSIONS = "level2_permission";
        /**
         * 记录：二级认证权限类型可见文案
         */
        String LEVEL2_PERMISSIONS_MESSAGES = "level2_permission_message";

        /**
         * 我的评分已读
         */
        String MY_SCORE_SEEN = "my_score_seen";

        /**
         * 是否已经点击过可视电话
         */
        String SHOWED_VIRTUAL_TELEPHONE = "showed_virtual_telephone";

        /**
         * 是否已经点击过即时聊天
         */
        String SHOWED_CHARGE_CHAT = "showed_charge_chat";

        /**
         * 个人会员功能
         */
        String MEMBER_FUNCTION = "member_function";

        /**
         * 记录最后一次充值方式
         */
        String LAST_CHARGE_WAY = "last_charge_way";


        /**
         * 未读系统通知数
         */
        String UNREAD_SYSTEM_MSG_COUNT = "unread_system_msg_count";
        /**
         * 未读互动消息数
         */
        String UNREAD_INTERACTION_MSG_COUNT = "unread_interaction_msg_count";
        /**
         * 未读回复消息数
         */
        String UNREAD_REPLY_MSG_COUNT = "unread_reply_msg_count";


        /**
         * 视频聊天费用
         */
        String VIDEO_CHAT_FEE = "video_chat_fee";
        /**
         * 视频聊天聊天状态
         */
        String VIDEO_CHAT_STATUS = "video_chat_status";


        /**
         * 记录评论状态
         */
        String VIDEO_CHAT_COMMENT_RANK1 = "video_chat_comment_rank1";
        String VIDEO_CHAT_COMMENT_RANK2 = "video_chat_comment_rank2";
        String VIDEO_CHAT_COMMENT_RANK3 = "video_chat_comment_rank3";
        String VIDEO_CHAT_COMMENT_RANK4 = "video_chat_comment_rank4";
        String VIDEO_CHAT_COMMENT_RANK5 = "video_chat_comment_rank5";

        /**
         * 记录摄像头打开状态
         */
        String VIDEO_CHAT_CAMERA_OPEN_STATE = "video_chat_camera_open_state";

        /**
         * 记录用户等级
         */
        String USER_RANK_LEVEL = "user_rank_level";

        String NO_AVATAR_PRIVILEGES = "no_avatar_privileges";

        String NO_AVATAR_PRIVILEGE_TEXTS = "no_avatar_privilege_texts";

        /**
         * 记录视频封面
         */
        String VIDEO_SHOW_COVER = "video_show_cover";

        /**
         * 记录视频发布
         */
        String VIDEO_SHOW_STATUS = "video_show_status";

        /**
         * 记录视频
         */
        String VIDEO_SHOW_VIDEO = "video_show_video";

        /**
         * 记录最后选择的时长
         */
        String LAST_SELECTED_RENT_TIME_INDEX = "last_selected_rent_time_index";

        /**
         * 微信收益
         */
        String WECHAT_PROFIT = "wechat_profit";

        /**
         * 是否领取微信收益
         */
        String WECHAT_PROFIT_GET = "wechat_profit_get";

        /**
         * 选中的提现方式
         */
        String SELECTED_WITHDRAW_WAY = "selected_withdraw_way";

        /**
         * 是否已读即时聊天介绍
         */
        String FAST_CHAT_INTRODUCTION = "fast_chat_introduction";

        /**
         * 是否已读即时聊天动态弹窗
         */
        String FAST_CHAT_SHOW_COMMENT = "fast_chat_show_comment";

        /**
         * 是否已读即时留言需求
         */
        String FAST_CHAT_NEED_ID_VERITY = "fast_chat_need_id_verity";

        /**
         * 是否关闭连续抢单提示
         */
        String GRAB_NEED_NOTICE = "grab_need_notice";

        String MIN_WITHDRAW_MONEY="min_withdraw_money";
        /**
         * 是否关闭完善个人资料提示
         */
        String IS_CLOSE_COMPLETE_PERSONAL_DATA_HINT = "CloseCompletePersonalData";

        /**
         * 出租页面的推荐标签
         */
        String RENTAL_INFO_TIME_TAG = "rental_info_time_tag";

        /**
         * 出租页面的身高和年龄
         */
        String RENTAL_INFO_AGE = "rental_info_age";
        String RENTAL_INFO_HEIGHT = "rental_info_height";

        /**
         * 相册第一张照片
         */
        String FIRST_ALBUM_PHOTO = "first_album_photo";


        /**
         * 保存筛选的城市
         */
        String FILTER_CITY = "filter_city";

        /**
         *是否跳过实人认证
         */
        String SKIP_FACE_IDENTIFICATION = "skip_face_identification";

        /**
         *是否已跳过真人视频认证
         */
        String SKIP_REAL_AVATAR = "skip_real_avatar";

        /**
         *是否关闭摄像头
         */
        String CLOSE_CAMERA_VIDEO = "close_camera_video";


        /**
         * 是否关闭、不再提醒悬浮窗提示气泡
         */
        String IS_CLOSE_FLOAT_HINT = "is_close_float_hint";

        String ADD_TO_APP_WHITE_LIST = "ADD_TO_APP_WHITE_LIST";
        String CHECK_AUTO_START = "check_auto_start";

        String TIP_POSITION = "tip_position";

        String SHOWED_GET_CHARGE_CHAT = "showed_get_charge_chat";
        /**
         * 用于记录查看相册提示的操作
         */
        String SHOW_ALBUM_NOTICE_POP = "show_album_pop";

        // 取消的房间编号
        String CANCEL_ROOM_ID = "cancel_room_id";
        /**
         * 是否可以撤回
         */
        String ENABLE_RECALL = "ENABLE_RECALL";

    }


    /**
     * 在SharedPreference中存入一个序列化对象
     */
    public static void saveObject(String key, Object object) {
        // A non-Serializable object makes writeObject throw NotSerializableException, an
        // IOException, which is caught below, so the key is left unchanged.
        try {
            SharedPreferences sharedPrefs = PJIMApplication.application.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            // 将byte[]把它变成字符串
            String productBase64 = bytesToHexString(bos.toByteArray());
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString(key, productBase64);
            editor.apply();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    //bytesToHexString(byte[] bArray)  把字节数组转化为十六进制字符串

    public static String bytesToHexString(byte[] bArray) {
        // Null input gives null and an empty array gives "", so neither case reaches the loop.
        if (bArray == null) {
            return null;
        }
        if (bArray.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bArray.length);
        String sTemp;
        for (byte aBArray : bArray) {
            // Masking with 0xFF turns the signed byte into 0 to 255 before formatting; for example
            // byte -1 becomes 255, giving "ff" and then "FF", while byte 10 gives "a", which the
            // padding below turns into "0A".
            sTemp = Integer.toHexString(0xFF & aBArray);
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }


    /**
     * 读取某个key的值
     *
     * @return 反序列化得到的对象
     */
    public static Object readObject(String key) throws IOException {

        // A missing key, an empty stored string, a corrupted stream or an unknown class all give
        // null; any other IOException passes to the caller.
        try {
            SharedPreferences sharedPrefs = PJIMApplication.application.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
            if (sharedPrefs.contains(key)) {
                String productBase64 = sharedPrefs.getString(key, "");

                //读取字节
                if (TextUtils.isEmpty(productBase64)) {
                    return null;
                }

                byte[] base64 = string2bytes(productBase64);

                ByteArrayInputStream bis = new ByteArrayInputStream(base64);
                ObjectInputStream ois = new ObjectInputStream(bis);

                //读取对象
                return ois.readObject();

            }
        } catch (StreamCorruptedException | ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;

    }

    //string2bytes(String hexString)  把十六进制字符串转化为字节数组

    private static byte[] string2bytes(String hexString) {
        // Upper-casing lets lowercase hex decode too, so input does not have to come from
        // bytesToHexString.
        hexString = hexString.toUpperCase().trim();
        // An odd length cannot pair into bytes and returns null; any character outside 0-9 and A-F
        // also returns null below.
        if (hexString.length() % 2 != 0) {
            return null;
        }
        int len = hexString.length();
        byte[] bis = new byte[len / 2];
        // Each pass reads two characters, because charAt(++i) advances i once more in addition to
        // the loop increment.
        for (int i = 0; i < hexString.length(); i++) {
            int iTmp = hexString.charAt(i);
            if (iTmp >= '0' && iTmp <= '9')
                iTmp = iTmp - '0';
            else if (iTmp >= 'A' && iTmp <= 'F')
                iTmp = iTmp - 'A' + 10;
            else
                return null;
            iTmp <<= 4;
            int iLow = hexString.charAt(++i);
            if (iLow >= '0' && iLow <= '9')
                iLow = iLow - '0';
            else if (iLow >= 'A' && iLow <= 'F')
                iLow = iLow - 'A' + 10;
            else
                return null;
            iTmp += iLow;
            // After the low digit i is odd, so i / 2 is the pair's index; for "FF" at index 0, the
            // high digit gives 15 << 4 = 240, adding the low 15 gives 255, and bis[1 / 2] = bis[0]
            // becomes (byte) 255, which is -1.
            bis[i / 2] = (byte) iTmp;

        }
        return bis;
    }

    /**
     * 保存 String 数组
     *
     * @param key    Key
     * @param values 数组
     */
    public static void setStrArray(String key, String[] values) {
        // The array length goes under key itself and element i under key + i, so for key "tags"
        // the entries are "tags", "tags0", "tags1" and so on; choose keys that cannot collide with
        // these.
        SharedPreferences.Editor editor = PJIMApplication.application.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE).edit();
        // Only the count decides what getStringArray reads, so entries left behind by a longer
        // earlier array are ignored.
        editor.putInt(key, values.length);
        for (int i = 0; i < values.length; i++) {
            // Per SharedPreferences.Editor, putting a null element removes that entry, so it reads
            // back as "".
            editor.putString(key + i, values[i]);
        }
        editor.apply();
    }

    /**
     * 获取 String 数组
     *
     * @param key Key
     * @return String[]
     */
    public static String[] getStringArray(String key) {
        // Fetches the preferences once and keeps them in sSp for later calls.
        if (sSp == null) {
            sSp = PJIMApplication.application.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        }
        // A key that was never set gives size 0 and therefore an empty array.
        int size = sSp.getInt(key, 0);
        String[] array = new String[size];
        for (int i = 0; i < size; i++) {
            array[i] = sSp.getString(key + i, "");
        }
        return array;
    }

}
