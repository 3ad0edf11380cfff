// Stand-in for Google Maps' Gap (play-services-maps): a gap of a polyline's stroke pattern.
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {
    public Gap(float length) {
    }
}
