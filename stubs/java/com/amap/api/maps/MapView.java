/* Stand-in for AMap's map SDK (not served): shows a plain placeholder (a flat colour with a dot
 * for each visible marker around the camera target) and keeps the map state in its AMap. */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class MapView extends View {
    public final AMap map = new AMap(this);
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean resumed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        map.markers.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(0xe8, 0xee, 0xe0));
        // degrees per pixel at this zoom, as for a web-mercator tile map near the centre
        double scale = 360.0 / (256 * Math.pow(2, map.zoom));
        paint.setColor(Color.RED);
        for (Marker marker : map.markers) {
            if (!marker.visible || marker.position == null) {
                continue;
            }
            float x = (float) (getWidth() / 2 + (marker.position.longitude - map.cameraTarget.longitude) / scale);
            float y = (float) (getHeight() / 2 - (marker.position.latitude - map.cameraTarget.latitude) / scale);
            canvas.drawCircle(x, y, 8, paint);
        }
    }
}
