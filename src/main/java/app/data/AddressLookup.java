package app.data;

import android.os.AsyncTask;

import com.google.maps.GeoApiContext;
import com.google.maps.GeocodingApi;
import com.google.maps.model.AddressComponent;
import com.google.maps.model.AddressComponentType;
import com.google.maps.model.GeocodingResult;
import com.google.maps.model.LatLng;

import java.util.Arrays;
import java.util.List;

import app.utils.MapsConfig;

/**
 * Reverse geocoder: looks a point up with Google's Geocoding service off the main thread and hands
 * the address of the first result to the listener on the main thread. When the lookup fails or finds
 * nothing, the listener is not called.
 */
public class AddressLookup {
    public interface PaymentListener {
        void onAddressResolved(String address);
    }

    private final PaymentListener listener;
    private final boolean locality;

    public AddressLookup(PaymentListener listener) {
        this(listener, false);
    }

    /** With locality set, the listener gets "City, Country" instead of the full address. */
    protected AddressLookup(PaymentListener listener, boolean locality) {
        this.listener = listener;
        this.locality = locality;
    }

    public void fetchAddress(LatLng latLng) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                GeoApiContext context = MapsConfig.context(MapsConfig.apiKey);
                try {
                    GeocodingResult[] results = GeocodingApi.reverseGeocode(context, latLng).await();
                    return results.length == 0 ? null : locality ? locality(results[0]) : results[0].formattedAddress;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    context.shutdown();
                }
            }

            @Override
            protected void onPostExecute(String address) {
                if (address != null) {
                    listener.onAddressResolved(address);
                }
            }
        }.execute();
    }

    /** The locality and the country of the result, comma-separated; either may be missing. */
    private static String locality(GeocodingResult result) {
        String city = null;
        String country = null;
        for (AddressComponent component : result.addressComponents) {
            List<AddressComponentType> types = Arrays.asList(component.types);
            if (types.contains(AddressComponentType.LOCALITY)) {
                city = component.longName;
            } else if (types.contains(AddressComponentType.COUNTRY)) {
                country = component.longName;
            }
        }
        return city == null ? country : country == null ? city : city + ", " + country;
    }
}
