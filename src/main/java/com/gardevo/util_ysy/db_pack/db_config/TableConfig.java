/*
 * Stores configuration entries (key, value, msg and info text) in the SQLite table yql_config and
 * maps rows to and from ItemConfig objects. Each item's saveTable() supplies the column values for
 * inserts and updates. save and update match rows by the key column, while find and findAll
 * rebuild ItemConfig objects from a cursor. The caller opens and owns the SQLiteDatabase; no
 * method here closes it, so one handle can serve a sequence of calls.
 */
package com.gardevo.util_ysy.db_pack.db_config;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class TableConfig {
    public static final String TableName = "yql_config";
    public static final String id = "id";
    public static final String key = "key";
    public static final String value = "value";
    public static final String msg = "msg";
    public static final String info = "info";
    //表的创建
    public static String CREATETABLE = "CREATE TABLE " +  TableName + " ( "
            + id + " integer primary key autoincrement,"
            + key +  " TEXT,"
            + value + " TEXT,"
            + msg + " TEXT,"
            + info + " TEXT)";

    /**
     * Acts as an upsert: a lookup by key decides between update and insert, so saving the same key
     * twice rewrites the stored row rather than adding a second one. If several rows already hold
     * that key, all of them are rewritten.
     */
    public void save(SQLiteDatabase dp,ItemConfig itemConfig){

        if (find(dp,itemConfig.key).size()>0){
            update(dp,itemConfig);
        }else {
            dp.insert(TableName,null,itemConfig.saveTable());
        }
    }

    /**
     * Unlike save, inserts every item as a new row without checking its key, so a key that is
     * already stored gains another row.
     */
    public void   saveList(SQLiteDatabase dp, List<ItemConfig> tab){

        try {
            dp.beginTransaction();
            for(int i=0;i<tab.size();i++){
                dp.insert(TableName, null, tab.get(i).saveTable() );
            }
            // Reached only if every insert returned without throwing. If an exception skips it,
            // endTransaction rolls back all inserts of this batch, so the list is stored entirely
            // or not at all.
            dp.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            dp.endTransaction();
        }
    }

    public void delete(SQLiteDatabase dp, String key){

        dp.delete(TableName, TableConfig.key + "=?", new String[]{key});
    }

    public void deleteAll(SQLiteDatabase dp){

        // An empty where clause adds no filter, so every row of the table is removed.
        dp.delete(TableName, "", null);
    }

    public void update(SQLiteDatabase dp,ItemConfig itemConfig){

        dp.update(TableName,itemConfig.saveTable(),"key=?",new String[]{itemConfig.key});
    }

    /**
     * Returns all rows whose key equals the argument, or an empty list when none match. The id
     * column is queried but not copied into the items.
     */
    public List<ItemConfig> find(SQLiteDatabase dp,String key){
        List<ItemConfig> list = new ArrayList<ItemConfig>();
        //查询获得游标   表名    查询的字段   模糊查询条件     条件      null    null   条件列表  null

        Cursor cursor = dp.query(TableName,new String[]{id,TableConfig.key,TableConfig.value,msg,info},
                TableConfig.key + "=?",
                new String[]{key},null,null,null);

        try {
            while (cursor.moveToNext()) { // 遍历游标
                ItemConfig tab = new ItemConfig();
                tab.key = cursor.getString(cursor.getColumnIndex(TableConfig.key));
                tab.value = cursor.getString(cursor.getColumnIndex(TableConfig.value));
                tab.msg = cursor.getString(cursor.getColumnIndex(TableConfig.msg));
                tab.info = cursor.getString(cursor.getColumnIndex(TableConfig.info));
                list.add(tab);// 添加到列表中去
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            cursor.close();
        }

        return list;
    }

    public List<ItemConfig> findAll(SQLiteDatabase dp){

        List<ItemConfig> list = new ArrayList<ItemConfig>();
        //查询获得游标   表名    查询的字段   模糊查询条件     条件      null    null   条件列表  null

        Cursor cursor = dp.query(TableName,new String []{id,key,value,msg,info},
                null,
                null,null,null,null);

        try {
            // 遍历游标
            while (cursor.moveToNext()) {
                ItemConfig tab = new ItemConfig();
                // A failing column read is only logged; the item is still added with whichever
                // fields were set before the failure.
                try {
                    tab.key = cursor.getString(cursor.getColumnIndex(key));
                    tab.value = cursor.getString(cursor.getColumnIndex(value));
                    tab.msg = cursor.getString(cursor.getColumnIndex(msg));
                    tab.info = cursor.getString(cursor.getColumnIndex(info));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                list.add(tab);// 添加到列表中去
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
