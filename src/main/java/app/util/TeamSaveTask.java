/*
 * Merges a list of team entries into UserCache.teamMap and writes them to the user_team table. Ids
 * that are not cached yet are inserted, and cached ids whose icon or name differ are updated. The
 * map is updated for every entry before any database write, so lookups see the new values even if
 * a write later fails.
 */
package app.util;

import android.database.sqlite.SQLiteDatabase;

import app.db.DbHelper;
import app.db.model.UserInfo2;
import com.gardevo.application.PJIMApplication;

import java.util.ArrayList;
import java.util.List;

public class TeamSaveTask implements Runnable {
    public final UserCache cache;
    /**
     * Raw list; run casts each element to UserInfo2, so any other element type throws.
     */
    public final List users;

    public TeamSaveTask(UserCache cache, List users) {
        this.cache = cache;
        this.users = users;
    }

    @Override
    public void run() {
        List<UserInfo2> newUsers = new ArrayList<>();
        List<UserInfo2> changedUsers = new ArrayList<>();
        for (int i = 0; i < this.users.size(); i++) {
            UserInfo2 member = (UserInfo2) this.users.get(i);
            UserInfo2 userInfo2 = this.cache.teamMap.get(member.userId + "");
            if (userInfo2 == null) {
                newUsers.add(member);
            } else if (!member.userIcon.equals(userInfo2.userIcon) || !member.userName.equals(userInfo2.userName)) {
                changedUsers.add(member);
            }
            this.cache.teamMap.put(member.userId, member);
        }
        if (this.users.size() > 0) {
            SQLiteDatabase db = new DbHelper(PJIMApplication.appContext).getWritableDatabase();
            try {
                db.beginTransaction();
                for (int i = 0; i < newUsers.size(); i++) {
                    db.insert("user_team", null, newUsers.get(i).toContentValues());
                }
                // Inserts and updates run in separate transactions; an exception mid-loop skips
                // setTransactionSuccessful, so endTransaction rolls back that whole batch.
                db.setTransactionSuccessful();
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                db.endTransaction();
                db.close();
            }
        }
        if (changedUsers.size() > 0) {
            SQLiteDatabase db = new DbHelper(PJIMApplication.appContext).getWritableDatabase();
            try {
                db.beginTransaction();
                for (int i = 0; i < changedUsers.size(); i++) {
                    db.update("user_team", changedUsers.get(i).toContentValues(), "user_id=?",
                            new String[]{changedUsers.get(i).userId});
                }
                db.setTransactionSuccessful();
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                db.endTransaction();
                db.close();
            }
        }
    }
}
