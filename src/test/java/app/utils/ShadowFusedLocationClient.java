package app.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric, the fused location client that LocationServices.getFusedLocationProviderClient
 * gives (play-services-location 21.0.1's implementation class) answers getLastLocation from the
 * LocationManager's last known location, as a test or the start sets it with ShadowLocationManager.
 * Registered for every test in robolectric.properties.
 */
@Implements(className = "com.google.android.gms.internal.location.zzbp")
public class ShadowFusedLocationClient {

    @Implementation
    protected Task<Location> getLastLocation() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        for (String provider : manager.getProviders(true)) {
            if (last == null) last = manager.getLastKnownLocation(provider);
        }
        return Tasks.forResult(last);
    }
}
