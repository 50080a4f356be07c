package com.gardevo.new_version.activity_main.fra_last_msg;

/**
 * The recent-conversations view as PresenterLastMsg sees it: position -1 means the whole list.
 */
public interface InterLastMsg {
    void reflushNoti(int position);

    void reflushLast(int position);
}
