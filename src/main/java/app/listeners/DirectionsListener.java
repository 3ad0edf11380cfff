/*
 * Receives a DirectionsResult from the Google Maps directions client.
 */
package app.listeners;

import com.google.maps.model.DirectionsResult;

public interface DirectionsListener {
    void onDirectionsResult(DirectionsResult result);
}
