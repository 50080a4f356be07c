/*
 * Callback contract through which a LocationResult is handed to an implementer.
 */
package com.gardevo.new_version.activity_web.web_inter;

import com.gardevo.activity.activity_web.web_inter.ja_result.LocationResult;

public interface InterLocation {
    public void location(LocationResult result);
}
