/*
 * Group-list reply: fitList gets dataList plus ItemTeam's constructor and fitData, and from these
 * builds the group rows.
 */
package com.gardevo.util_ysy.http.my_team;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;

import java.util.ArrayList;
import java.util.List;

public class PackMyTeamDown extends PackHttpDown {
    public List<ItemTeam> dataList = new ArrayList<>();

    @Override
    public void fitData(String json) {
        fitList(json, dataList, ItemTeam::new, ItemTeam::fitData);
    }
}
