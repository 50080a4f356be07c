/*
 * Declares no members of its own, so implementing it means implementing InterWeb.
 */
package com.gardevo.new_version.activity_web.web_inter;

public interface InterWebTest extends InterWeb {
}
