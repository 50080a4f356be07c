/*
 * Opens the app's SQLite database file at schema version 1 and defines three tables: a key/value
 * config table with msg and info text, and two tables with the same user columns, user_info and
 * user_team. Every table has an autoincrement integer id, and all its other columns are TEXT.
 * Android calls onCreate the first time the file is opened, and calls onUpgrade when the version
 * given to the constructor is higher than the stored one.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context) {
        super(context, "yql_db_info.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE yql_config ("
                + " id integer primary key autoincrement,"
                + "key TEXT,"
                + "value TEXT,"
                + "msg TEXT,"
                + "info TEXT)");


        // These column names match the keys that UserInfo2.toContentValues writes. user_phone has
        // no key there, so rows inserted from that object leave user_phone null.
        sqLiteDatabase.execSQL("CREATE TABLE user_info ("
                + " id integer primary key autoincrement,"
                + "user_id TEXT,"
                + "user_name TEXT,"
                + "user_icon TEXT,"
                + "user_phone TEXT,"
                + "user_mark TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE user_team ("
                + " id integer primary key autoincrement,"
                + "user_id TEXT,"
                + "user_name TEXT,"
                + "user_icon TEXT,"
                + "user_phone TEXT,"
                + "user_mark TEXT)");


    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any SQL error during the upgrade is caught and printed, so onUpgrade never throws it
        // back to the caller.
        try{
            sqLiteDatabase.execSQL("CREATE TABLE yql_config ("
                    + " id integer primary key autoincrement,"
                    + "key TEXT,"
                    + "value TEXT,"
                    + "msg TEXT,"
                    + "info TEXT)");
            sqLiteDatabase.execSQL("ALTER TABLE user_info");
            sqLiteDatabase.execSQL("ALTER TABLE user_team");
            onCreate(sqLiteDatabase);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
