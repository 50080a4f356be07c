/*
 * Extends the SDK LocationInfo with one extra public label string.
 */
package app.businesscard;

import com.taldalia.sdk.msg.LocationInfo;

public class CardLocation extends LocationInfo {
    public String label;

}
