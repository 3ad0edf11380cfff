// Stand-in for Google Maps' CameraUpdateFactory (play-services-maps): camera changes on the Web
// Mercator map of 256-pixel tiles that the real map uses.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return (camera, width, height) -> position;
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return (camera, width, height) -> new CameraPosition(latLng, zoom, camera.tilt, camera.bearing);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return (camera, width, height) -> new CameraPosition(camera.target, zoom, camera.tilt, camera.bearing);
    }

    public static CameraUpdate zoomBy(float amount) {
        return (camera, width, height) -> new CameraPosition(camera.target, camera.zoom + amount, camera.tilt, camera.bearing);
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1);
    }

    /** Centres the bounds and takes the largest zoom at which they fit inside the padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return (camera, w, h) -> {
            double[] sw = Projection.world(bounds.southwest, 0), ne = Projection.world(bounds.northeast, 0);
            double spanX = ne[0] - sw[0], spanY = sw[1] - ne[1];
            if (spanX < 0) {
                spanX += 256;
            }
            double zoom = Math.min(log2((width - 2 * padding) / spanX), log2((height - 2 * padding) / spanY));
            return new CameraPosition(bounds.getCenter(), (float) zoom, 0, 0);
        };
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
