package app.utils;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.DirectionsApi;
import com.google.maps.GeoApiContext;
import com.google.maps.model.DirectionsResult;
import com.google.maps.model.TravelMode;

import app.listeners.DirectionsListener;

/**
 * Asks Google's Directions service for the driving route from origin to dest as soon as it is made,
 * off the main thread, and hands the result to the listener on the main thread: null when the request
 * fails.
 */
public class DirectionsTask extends AsyncTask<Void, Void, DirectionsResult> {
    private final LatLng origin;
    private final LatLng dest;
    private final String apiKey;
    private final DirectionsListener listener;

    public DirectionsTask(LatLng origin, LatLng dest, String apiKey, DirectionsListener listener) {
        this.origin = origin;
        this.dest = dest;
        this.apiKey = apiKey;
        this.listener = listener;
        execute();
    }

    @Override
    protected DirectionsResult doInBackground(Void... voids) {
        GeoApiContext context = MapsConfig.context(apiKey);
        try {
            return DirectionsApi.newRequest(context)
                    .mode(TravelMode.DRIVING)
                    .origin(new com.google.maps.model.LatLng(origin.latitude, origin.longitude))
                    .destination(new com.google.maps.model.LatLng(dest.latitude, dest.longitude))
                    .await();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            context.shutdown();
        }
    }

    @Override
    protected void onPostExecute(DirectionsResult result) {
        listener.onDirectionsResult(result);
    }
}
