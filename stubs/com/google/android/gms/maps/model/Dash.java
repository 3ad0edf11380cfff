// Stand-in for Google Maps' Dash (play-services-maps): a dash of a polyline's stroke pattern.
package com.google.android.gms.maps.model;

public final class Dash extends PatternItem {
    public Dash(float length) {
    }
}
