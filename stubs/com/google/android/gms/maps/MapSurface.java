// Part of the Google Maps stand-in written for this app: the view of a SupportMapFragment. It draws
// the markers in Web Mercator around the camera target (256 dp world width at zoom 0) and turns a
// tap (touch down and up) at x/y into the LatLng under it.
package com.google.android.gms.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

class MapSurface extends View {

    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    MapSurface(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        map.surface = this;
        density = getResources().getDisplayMetrics().density;
        setBackgroundColor(0xFFE8E4D8);
        paint.setTextSize(12 * density);
    }

    private double worldSize() {
        return 256 * density * Math.pow(2, map.zoom);
    }

    private double worldX(LatLng p) {
        return (p.longitude / 360 + 0.5) * worldSize();
    }

    private double worldY(LatLng p) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(p.latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only red dots with titles beside them are drawn; Google Maps draws tiles and pins, with
        // titles only in info windows.
        for (Marker marker : map.markers) {
            float x = (float) (worldX(marker.getPosition()) - worldX(map.target)) + getWidth() / 2f;
            float y = (float) (worldY(marker.getPosition()) - worldY(map.target)) + getHeight() / 2f;
            paint.setColor(0xFFD32F2F);
            canvas.drawCircle(x, y, 6 * density, paint);
            if (marker.getTitle() != null) {
                paint.setColor(0xFF000000);
                canvas.drawText(marker.getTitle(), x + 8 * density, y, paint);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch-up is a click, even after a drag, and gestures never pan or zoom, unlike
        // Google Maps.
        if (event.getAction() == MotionEvent.ACTION_UP && map.clickListener != null) {
            double size = worldSize();
            double x = worldX(map.target) + event.getX() - getWidth() / 2.0;
            double y = worldY(map.target) + event.getY() - getHeight() / 2.0;
            double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
            map.clickListener.onMapClick(new LatLng(lat, (x / size - 0.5) * 360));
        }
        return true;
    }
}
