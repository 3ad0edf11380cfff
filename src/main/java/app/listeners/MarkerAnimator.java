package app.listeners;

import com.google.android.gms.maps.model.LatLng;

/** Gives a marker's position at a fraction of its move between two points. */
public interface MarkerAnimator {
    LatLng move(float fraction, LatLng from, LatLng to);

    /** Moves along the straight line between the points. */
    class Builder implements MarkerAnimator {
        @Override
        public LatLng move(float fraction, LatLng from, LatLng to) {
            return new LatLng(from.latitude + (to.latitude - from.latitude) * fraction,
                    from.longitude + (to.longitude - from.longitude) * fraction);
        }
    }
}
