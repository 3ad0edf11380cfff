package app.checkout;

import android.location.Location;

import com.google.maps.model.LatLng;

import app.data.AddressLookup;

/**
 * The device's last location and its address, for the screens that read them without a location of
 * their own. BaseFragment hands it every fix, and the address of each fix is looked up.
 */
public final class LocationTrack {
    /** The address of the last fix whose lookup answered; null before that. */
    public static String currentAddress;
    private static Location location;

    private LocationTrack() {
    }

    public static void update(Location fix) {
        location = fix;
        new AddressLookup(address -> currentAddress = address).fetchAddress(new LatLng(fix.getLatitude(), fix.getLongitude()));
    }

    /** 0 before the first fix. */
    public static double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    /** 0 before the first fix. */
    public static double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }
}
