/* Stand-in for AMap's search SDK (not served): tips for a typed keyword from the stand-in place
 * list (in the query's city when cityLimit is set and a city is given), reported on the main
 * looper (code 1000 = ok). */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceList;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int code);
    }

    public final Context context;
    public final InputtipsQuery query;
    public InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.context = context;
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) { this.listener = listener; }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        if (query.keyword != null && !query.keyword.trim().isEmpty()) {
            for (PlaceList.Place p : PlaceList.search(query.keyword.trim(), null, null, 0)) {
                if (query.cityLimit && query.city != null && !query.city.isEmpty() && !p.city.contains(query.city)) {
                    continue;
                }
                tips.add(new Tip(p));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(tips, 1000);
                }
            }
        });
    }
}
