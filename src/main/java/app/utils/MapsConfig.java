package app.utils;

import com.google.maps.GeoApiContext;

/**
 * Where the app reaches Google's map web services (Directions, Roads, Geocoding and Places). A null
 * baseUrl means Google's own hosts; the start and the tests point it at the stand-in on this machine.
 */
public final class MapsConfig {
    public static String baseUrl;
    /** R.string.map_key, set at start for the clients that have no Context to read it with. */
    public static String apiKey;

    private MapsConfig() {
    }

    /** The full URL of a Places or Geocoding path such as "/maps/api/place/textsearch/json". */
    public static String url(String path) {
        return (baseUrl != null ? baseUrl : "https://maps.googleapis.com") + path;
    }

    /** A request context for the google-maps-services client. */
    public static GeoApiContext context(String apiKey) {
        return new GeoApiContext.Builder().apiKey(apiKey).baseUrlOverride(baseUrl).build();
    }
}
