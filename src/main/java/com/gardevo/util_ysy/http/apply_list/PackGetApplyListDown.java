/*
 * Parses the reply's data array into ItemApply objects, each filled by ItemApply.fitData.
 */
package com.gardevo.util_ysy.http.apply_list;

import com.gardevo.util_ysy.http.http_base.PackHttpDown;

import java.util.ArrayList;
import java.util.List;

/**
 * Friend or group applications sent to me.
 */
public class PackGetApplyListDown extends PackHttpDown {
    public List<ItemApply> applyList = new ArrayList<>();

    @Override
    public void fitData(String json) {
        // applyList is cleared first, so parsing again replaces the old entries.
        fitList(json, applyList, ItemApply::new, ItemApply::fitData);
    }
}
