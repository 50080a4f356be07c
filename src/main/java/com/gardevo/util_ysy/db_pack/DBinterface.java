/*
 * Callback pair that DBConfigInstance relays when database work fails or finishes.
 */
package com.gardevo.util_ysy.db_pack;

public interface DBinterface {
    void exeErr();

    void exeFinish();
}
