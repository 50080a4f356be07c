/* Stand-in for AMap's search SDK (not served): keyword and city of an input-tips request. */
package com.amap.api.services.help;

public class InputtipsQuery {
    public final String keyword;
    public final String city;
    public boolean cityLimit;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    public void setCityLimit(boolean limit) { cityLimit = limit; }
}
