// Stands in for uberpolylineanimation's com.logicbeanzs.uberpolylineanimation.MapAnimator: the route is
// put on the map at once as a background line in the secondary colour under the route line in the
// primary colour; the colour setters recolour them.
package com.logicbeanzs.uberpolylineanimation;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

public final class MapAnimator {
    private static final MapAnimator INSTANCE = new MapAnimator();

    private int primaryLineColor = 0xff000000;
    private int secondaryLineColor = 0xffa9a9a9;
    private Polyline backgroundLine;
    private Polyline foregroundLine;

    private MapAnimator() {
    }

    public static MapAnimator getInstance() {
        return INSTANCE;
    }

    public void animateRoute(GoogleMap googleMap, List<LatLng> route) {
        backgroundLine = googleMap.addPolyline(new PolylineOptions().addAll(route).color(secondaryLineColor));
        foregroundLine = googleMap.addPolyline(new PolylineOptions().addAll(route).color(primaryLineColor));
    }

    public void setPrimaryLineColor(int color) {
        primaryLineColor = color;
        if (foregroundLine != null) {
            foregroundLine.setColor(color);
        }
    }

    public void setSecondaryLineColor(int color) {
        secondaryLineColor = color;
        if (backgroundLine != null) {
            backgroundLine.setColor(color);
        }
    }

    public void setColorFillCompletion(int duration) {
    }

    public void setDelayTime(int delay) {
    }
}
