// Stand-in for Google Maps' Projection (play-services-maps): converts between points on the map and
// screen pixels on the Web Mercator map of 256-pixel tiles, with the camera target at the centre of
// the padded viewport.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final CameraPosition camera;
    private final double centreX, centreY;

    Projection(CameraPosition camera, double centreX, double centreY) {
        this.camera = camera;
        this.centreX = centreX;
        this.centreY = centreY;
    }

    public Point toScreenLocation(LatLng location) {
        double[] point = world(location, camera.zoom), target = world(camera.target, camera.zoom);
        return new Point((int) Math.round(point[0] - target[0] + centreX), (int) Math.round(point[1] - target[1] + centreY));
    }

    public LatLng fromScreenLocation(Point point) {
        double size = 256 * Math.pow(2, camera.zoom);
        double[] target = world(camera.target, camera.zoom);
        double x = point.x - centreX + target[0], y = point.y - centreY + target[1];
        double latitude = Math.toDegrees(2 * Math.atan(Math.exp(Math.PI * (1 - 2 * y / size))) - Math.PI / 2);
        return new LatLng(latitude, x / size * 360 - 180);
    }

    /** The pixel of the whole world map at the given zoom that the location falls on. */
    static double[] world(LatLng location, double zoom) {
        double size = 256 * Math.pow(2, zoom);
        double sin = Math.sin(Math.toRadians(location.latitude));
        return new double[] {(location.longitude + 180) / 360 * size,
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
    }
}
