/*
 * Pairs an ItemDbUserInfo record with an int type code; the constructor sets both public fields.
 */
package com.gardevo.eventbus;

import com.gardevo.util_ysy.db_pack.db_user_info.ItemDbUserInfo;

public class EventGetInfo {

    public int type;

    public ItemDbUserInfo beanDbNew;     //新数据

    public EventGetInfo(ItemDbUserInfo beanDbNew, int type) {
        this.beanDbNew = beanDbNew;
        this.type = type;
    }
}
