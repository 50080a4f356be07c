/*
 * Stores user records in the SQLite table user_info and maps rows to and from ItemDbUserInfo
 * objects, whose saveTable() provides the values written. Inserts, updates and deletes are keyed
 * by user_id; find and findAll rebuild objects from a cursor, and getCount counts rows. Each
 * method closes the SQLiteDatabase passed in before returning, so callers need an open handle for
 * each call and must not use it again afterwards.
 */
package com.gardevo.util_ysy.db_pack.db_user_info;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class TableUserInfo {
    public static final String TableName = "user_info";
    public static final String id = "id";
    public static final String user_id = "user_id";
    public static final String user_name = "user_name";
    public static final String user_icon = "user_icon";
    public static final String user_mark = "user_mark";
    public static final String user_phone = "user_phone";
    //表的创建
    public static String CREATETABLE = "CREATE TABLE " +  TableName + " ( "
            + id + " integer primary key autoincrement,"
            + user_id +  " TEXT,"
            + user_name + " TEXT,"
            + user_icon + " TEXT,"
            + user_phone + " TEXT,"
            + user_mark + " TEXT)";

    // 表的删除
    public static String DeleteTable = "DROP TABLE IF EXISTS " + TableName;

    /**
     * Adds a new row even if one with this user_id already exists; update rewrites existing rows
     * instead.
     */
    public void save(ItemDbUserInfo userInfo,SQLiteDatabase dp){

        dp.insert(TableName, null, userInfo.saveTable());

        dp.close();
    }

    public void   saveList(List<ItemDbUserInfo> tab, SQLiteDatabase dp){

        try {
            dp.beginTransaction();
            for(int i=0;i<tab.size();i++){
                dp.insert(TableName, null, tab.get(i).saveTable() );
            }
            // Only reached when all inserts succeed; otherwise endTransaction discards every
            // insert of the batch.
            dp.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            dp.endTransaction();
            dp.close();
        }
    }
    /**
     * Rewrites the rows matching each item's user_id in a single transaction. Items with no
     * matching row are skipped rather than inserted, and one exception rolls back all of the
     * updates.
     */
    public void updataList(List<ItemDbUserInfo> tab,SQLiteDatabase dp){
        try {
            dp.beginTransaction();
            for(int i=0;i<tab.size();i++){
                dp.update(TableName, tab.get(i).saveTable(),user_id+ "=?", new String[]{tab.get(i).user_id} );
            }
            dp.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            dp.endTransaction();
            dp.close();
        }
    }
    public void delete(String userId,SQLiteDatabase dp){

        dp.delete(TableName, user_id + "=?", new String[]{userId});
        dp.close();
    }

    public void deleteAll(SQLiteDatabase dp){
        // An empty where clause means no filter, so all rows are deleted.
        dp.delete(TableName, "", null);
        dp.close();
    }

    public void update(ItemDbUserInfo userInfo,SQLiteDatabase dp){

        dp.update(TableName,userInfo.saveTable(),user_id+ "=?",new String[]{userInfo.user_id});
        dp.close();
    }

    /**
     * Collects every row whose user_id equals userId into new items holding user_id, name, icon
     * and mark; no match gives an empty list.
     */
    public List<ItemDbUserInfo> find(String userId,SQLiteDatabase dp){
        List<ItemDbUserInfo> list = new ArrayList<ItemDbUserInfo>();
        //查询获得游标   表名    查询的字段   模糊查询条件     条件      null    null   条件列表  null
        Cursor cursor = dp.query(TableName,new String []{id,user_id,user_name,user_icon,user_mark},
                user_id + "=?",
                new String[]{userId},null,null,null);
        try {
            // 遍历游标
            while (cursor.moveToNext()) {
                ItemDbUserInfo tab = new ItemDbUserInfo();
                // An error on a single row is logged and the partly filled item is still added, so
                // one bad row does not stop the scan.
                try {
                    tab.user_id = cursor.getString(cursor.getColumnIndex(user_id));
                    tab.user_name = cursor.getString(cursor.getColumnIndex(user_name));
                    tab.user_icon = cursor.getString(cursor.getColumnIndex(user_icon));
                    tab.user_mark = cursor.getString(cursor.getColumnIndex(user_mark));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                list.add(tab);// 添加到联系人对象到列表中去
            }
        } finally {
            cursor.close();
            dp.close();
        }
        return list;
    }

    public List<ItemDbUserInfo> findAll(SQLiteDatabase dp){
        List<ItemDbUserInfo> list = new ArrayList<ItemDbUserInfo>();
        //查询获得游标   表名    查询的字段   模糊查询条件     条件      null    null   条件列表  null
        Cursor cursor = null;
        // The query is guarded separately. If it throws, cursor stays null, the loop is skipped
        // and an empty list is returned, while the finally block still closes the database.
        try {
            cursor = dp.query(TableName,new String []{id,user_id,user_name,user_icon,user_mark},
                    null,
                    null,null,null,null);
        }catch (Exception e){
            e.printStackTrace();
        }
        // 判断游标是否为空
        try {
            if (cursor != null) {
                // 遍历游标
                while (cursor.moveToNext()) {
                    ItemDbUserInfo tab = new ItemDbUserInfo();
                    try {
                        tab.user_id = cursor.getString(cursor.getColumnIndex(user_id));
                        tab.user_name = cursor.getString(cursor.getColumnIndex(user_name));
                        tab.user_icon = cursor.getString(cursor.getColumnIndex(user_icon));
                        tab.user_mark = cursor.getString(cursor.getColumnIndex(user_mark));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    list.add(tab);// 添加到联系人对象到列表中去
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            dp.close();
        }
        return list;
    }

    public int getCount(SQLiteDatabase dp){
        Cursor cursor = dp.rawQuery( "select count(*) from "+TableName,null);
        try {
            // A count(*) query returns one row even on an empty table, so this reads 0 rather than
            // failing.
            cursor.moveToFirst();
            return  cursor.getInt(0);
        } finally {
            cursor.close();
            dp.close();
        }
    }

}
