/*
 * Mutable user record. toContentValues maps its four string fields to user table columns, and
 * copyFrom takes field values from another record.
 */
package app.db.model;

import android.content.ContentValues;

public class UserInfo2 {
    public String userId = "";
    public String userName = "";
    public String userIcon = "";
    public String userMark = "";
    public int level;
    public boolean enabled = true;
    public int iconRes;

    /**
     * Writes id, name, icon and mark; level and enabled are not included.
     */
    public ContentValues toContentValues(){
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("user_name", userName);
        values.put("user_icon", userIcon);
        values.put("user_mark", userMark);
        return values;
    }

    /**
     * A null argument leaves this object unchanged. iconRes is not copied, while level and enabled
     * are.
     */
    public void copyFrom(UserInfo2 user2){
        if(user2 != null){
            this.userIcon = user2.userIcon;
            this.userId = user2.userId;
            this.userName = user2.userName;
            this.userMark = user2.userMark;
            this.level = user2.level;
            this.enabled = user2.enabled;
        }
    }
}
