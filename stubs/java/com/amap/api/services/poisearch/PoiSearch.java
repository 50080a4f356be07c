/* Stand-in for AMap's search SDK (not served): searches the stand-in place list by keyword,
 * type and distance from the bound's centre, and reports on the main looper (code 1000 = ok). */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        public final String keyword;
        public final String type;
        public final String city;
        public int pageSize = 20;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int size) { pageSize = size; }
    }

    public static class SearchBound {
        public final LatLonPoint center;
        public final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }

    public final Context context;
    public final Query query;
    public SearchBound bound;
    public OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setBound(SearchBound bound) { this.bound = bound; }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) { this.listener = listener; }

    public void searchPOIAsyn() {
        final ArrayList<PoiItem> items = new ArrayList<>();
        LatLonPoint center = bound == null ? null : bound.center;
        // Unlike AMap's PoiSearch, which queries its web service within the query's city, this
        // stub searches only the local place list and ignores query.city.
        List<PlaceList.Place> found = PlaceList.search(query.keyword, query.type, center, bound == null ? 0 : bound.radius);
        for (PlaceList.Place p : found) {
            if (items.size() >= query.pageSize) {
                break;
            }
            items.add(new PoiItem(p));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // The code here is always 1000, even when nothing is found; AMap passes an
                    // error code when a search fails.
                    listener.onPoiSearched(new PoiResult(query, items), 1000);
                }
            }
        });
    }
}
