/*
 * Builds a URL for the AMap static map web API that shows one marked point with a short address
 * label.
 */
package com.gardevo.new_version.activity_chat_new.chat_utils;

import android.net.Uri;

import com.amap.api.maps.model.LatLng;
import com.taldalia.sdk.util.LogUtil;

/**
 * 地图工具类
 */
public class ToolMap {

    public static String getMapImgPath(LatLng latLng,
                                               String address){


        // Only the first 10 characters are kept, so a 14-character address is cut to 10; a null
        // address throws here.
        if(address.length() > 10){
            address = address.substring(0,10);
        }

        // Longitude comes before latitude here and in the marker and label positions below.
        String url = "http://restapi.amap.com/v3/staticmap" + "?location=" + latLng.longitude + "," +latLng.latitude;
        url += "&zoom=14";//缩放级别
        url += "&size=440*200";//图片大小
        url += "&markers=mid,0xff0000,A:" + latLng.longitude + "," + latLng.latitude;//中间点的位置
        url += "&labels=" + Uri.encode(address) + ",2,0,16,0xFFFFFF,0x008000:" + latLng.longitude + "," + latLng.latitude;//标签内容,位置
        url += "&key="+"YOUR_AMAP_KEY";//用户key

        // The logged text drops everything from "&key=" onward, so the key part is not written to
        // the log.
        LogUtil.i("znh_map_web",url.substring(0, url.lastIndexOf("&key=")));
        return url;
    }

}
