/*
 * Callback interface that hands a LocationResult to its implementer through location.
 */
package com.gardevo.activity.activity_web.web_inter;

import com.gardevo.activity.activity_web.web_inter.ja_result.LocationResult;

public interface InterLocation {
    public void location(LocationResult info);
}
