package com.gardevo.new_version.activity_main.fra_last_msg;

import com.gardevo.entity.Message;

import java.util.Comparator;

/**
 * Pinned conversations before the others; the sort is stable, so each part keeps its time order.
 */
public class ListTopSort implements Comparator<Message> {
    @Override
    public int compare(Message o1, Message o2) {
        if (o1.isTop == o2.isTop) {
            return 0;
        }
        return o1.isTop ? -1 : 1;
    }
}
