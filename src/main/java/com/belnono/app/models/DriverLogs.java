/*
 * One logged driver position, with latitude and longitude kept as strings.
 */
package com.belnono.app.models;

import lombok.Getter;

@Getter
public class DriverLogs {
    private String latitude;
    private String longitude;
}
