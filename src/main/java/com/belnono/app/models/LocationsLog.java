/*
 * A single position fix, latitude and longitude, stamped with the time the object was built.
 */
package com.belnono.app.models;

import lombok.Getter;

@Getter
public class LocationsLog {
    private double latitude;
    private double longitude;
    /**
     * Set at construction from the wall clock, in milliseconds since the epoch.
     */
    private long time = System.currentTimeMillis();

    public LocationsLog(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
