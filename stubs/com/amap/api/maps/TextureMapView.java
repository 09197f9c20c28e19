// Stand-in for AMap's TextureMapView: draws a plain picture of its AMap around the camera target.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

public class TextureMapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LatLng target;
    private double metresPerPixel;

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * This method and onSaveInstanceState do nothing here; AMap's map view needs onCreate to set
     * itself up and keeps its camera state through onSaveInstanceState.
     */
    public void onCreate(Bundle state) {
    }

    public void onResume() {
        map.activate(map.enabled);
    }

    public void onPause() {
        map.activate(false);
    }

    public void onDestroy() {
        map.activate(false);
    }

    public void onSaveInstanceState(Bundle state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFF2EFE9);
        // No map tiles are drawn; the view is centred on the my-location fix, else on the first
        // marker, instead of a camera target as in AMap, and shows only the background when
        // neither exists.
        target = map.myLocation != null ? map.myLocation
                : map.markers.isEmpty() ? null : map.markers.get(0).getPosition();
        if (target == null) {
            return;
        }
        // Web Mercator: metres per pixel at this latitude and zoom
        metresPerPixel = 156543.03 * Math.cos(Math.toRadians(target.latitude)) / Math.pow(2, map.zoom);
        paint.setStrokeWidth(0);
        for (Circle c : map.circles) {
            CircleOptions o = c.options;
            dot(canvas, o.center, (float) (o.radius / metresPerPixel), o.fillColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(o.strokeWidth);
            dot(canvas, o.center, (float) (o.radius / metresPerPixel), o.strokeColor);
            paint.setStyle(Paint.Style.FILL);
        }
        for (Marker m : map.markers) {
            MarkerOptions o = m.options;
            if (o.visible) {
                float[] p = dot(canvas, o.position, 12, o.icon != null ? o.icon.color : Color.RED);
                if (m.infoShown && o.title != null) {
                    paint.setColor(Color.BLACK);
                    canvas.drawText(o.title, p[0] + 16, p[1] - 16, paint);
                }
            }
        }
        if (map.myLocation != null) {
            dot(canvas, map.myLocation, 10, 0xFF2196F3);
        }
    }

    private float[] dot(Canvas canvas, LatLng p, float radius, int color) {
        float x = (float) (getWidth() / 2 + (p.longitude - target.longitude) * 111320
                * Math.cos(Math.toRadians(target.latitude)) / metresPerPixel);
        float y = (float) (getHeight() / 2 - (p.latitude - target.latitude) * 110574 / metresPerPixel);
        paint.setColor(color);
        canvas.drawCircle(x, y, radius, paint);
        return new float[]{x, y};
    }
}
