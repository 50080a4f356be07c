/*
 * Gives the whole process one lazily created holder for the table helpers, plus a key/value config
 * store kept in SQLite. initContent must be called before saveConfig or getConfig, because each of
 * those opens a fresh DBOpenHelper with the stored context, does one table operation and closes
 * the database again. The listener set through setListener only receives exeFinish and exeErr when
 * those methods are called here, and a null listener is skipped.
 */
package com.gardevo.util_ysy.db_pack;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.taldalia.sdk.util.LogUtil;
import com.gardevo.util_ysy.db_pack.db_config.ItemConfig;
import com.gardevo.util_ysy.db_pack.db_config.TableConfig;
import com.gardevo.util_ysy.db_pack.db_user_info.TableTeamInfo;
import com.gardevo.util_ysy.db_pack.db_user_info.TableUserInfo;

import java.util.List;

public class DBConfigInstance {

    private static DBConfigInstance instance = null;

    private TableConfig tableConfig;
    private TableUserInfo tableUserInfo;
    private TableTeamInfo tableTeamInfo;

    private Context context;
    private DBinterface dBinterface;

    private DBConfigInstance() {
        tableConfig = new TableConfig();
        tableUserInfo = new TableUserInfo();
        tableTeamInfo = new TableTeamInfo();
    }

    //静态工厂方法
    public static synchronized DBConfigInstance getInstance() {
        if (instance == null) {
            instance = new DBConfigInstance();
        }
        return instance;
    }

    public void initContent(Context context) {
        this.context = context;
    }

    public void setListener(DBinterface listener) {
        dBinterface = listener;
    }

    public void exeFinish() {
        if (dBinterface != null) {
            dBinterface.exeFinish();
        }
    }

    public void exeErr() {
        if (dBinterface != null) {
            dBinterface.exeErr();
        }
    }

    public TableUserInfo getUserInfo() {
        return tableUserInfo;
    }

    public TableTeamInfo getTeamInfo() {
        return tableTeamInfo;
    }

    public void saveConfig(String key, String value) {
        // Opens and closes a database per call, so no connection is held between saves.
        SQLiteDatabase db_config = new DBOpenHelper(context).getWritableDatabase();
        ItemConfig itemConfig = new ItemConfig();
        itemConfig.key = key;
        itemConfig.value = value;
        tableConfig.save(db_config, itemConfig);

        // Logs the key and value under the tag "znh_db".
        LogUtil.i("znh_db", key + "   v=" + value);
        db_config.close();
    }

    public String getConfig(String key) {
        SQLiteDatabase db_config = new DBOpenHelper(context).getWritableDatabase();
        List<ItemConfig> itemConfigs = tableConfig.find(db_config, key);
        db_config.close();
        // A missing key or an empty result gives the empty string, and when there are several
        // matches the first row's value wins.
        if (itemConfigs == null || itemConfigs.size() == 0) {
            return "";
        }

        return itemConfigs.get(0).value;
    }

}
