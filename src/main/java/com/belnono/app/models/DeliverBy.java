/*
 * A delivery person's name, phone and salesman name, string coordinates and logged positions, plus
 * a nested Truck holding only a vehicle type.
 */
package com.belnono.app.models;

import java.util.List;

import lombok.Getter;

@Getter
public class DeliverBy {
    private List<DriverLogs> driverlogs;
    private String latitude;
    private String longitude;
    private String mobileNumber;
    private String name;
    private String salesmanName;
    private Truck truck;

    @Getter
    public static class Truck {
        private VehicleType vehicleType;
    }
}
