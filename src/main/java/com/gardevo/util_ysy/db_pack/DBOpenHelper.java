/*
 * Names the SQLite file and schema version and creates the config, user-info and team-info tables
 * the first time the database is opened. onUpgrade runs only when dbVersion is raised above the
 * version already stored on the device.
 */
package com.gardevo.util_ysy.db_pack;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gardevo.util_ysy.db_pack.db_config.TableConfig;
import com.gardevo.util_ysy.db_pack.db_user_info.TableTeamInfo;
import com.gardevo.util_ysy.db_pack.db_user_info.TableUserInfo;

public class DBOpenHelper extends SQLiteOpenHelper {
    private static String strDbName = "yql_db_info.db";
    /**
     * Raising this number makes existing installs run onUpgrade on their next open.
     */
    private static final int dbVersion = 1;
    private Context context;

    public DBOpenHelper(Context context) {
        super(context, strDbName, null, dbVersion);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TableConfig.CREATETABLE);
        db.execSQL(TableUserInfo.CREATETABLE);
        db.execSQL(TableTeamInfo.CREATETABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the user and team tables and rebuilds the schema through onCreate. Errors are
        // printed and not propagated.
        try {
            db.execSQL(TableConfig.CREATETABLE);
            db.execSQL(TableUserInfo.DeleteTable);
            db.execSQL(TableTeamInfo.DeleteTable);

            onCreate(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
