/*
 * Event that carries a single int size value and nothing else.
 */
package com.gardevo.new_version.activity_chat_new.chat_utils;

public class EventTakeVoice {

    public int size = 0;

    public EventTakeVoice(int size){
        this.size = size;
    }
}
