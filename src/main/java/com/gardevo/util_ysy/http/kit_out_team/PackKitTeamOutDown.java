package com.gardevo.util_ysy.http.kit_out_team;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;

/**
 * Reply to removing a member; only the code is read.
 */
public class PackKitTeamOutDown extends PackHttpDown {

    @Override
    public void fitData(String json) {
    }
}
