/*
 * Adds nothing to InterWeb, so implementing InterWeb's methods is enough.
 */
package com.gardevo.activity.activity_web.web_inter;

public interface InterWebTest extends InterWeb {
}
