package app.utils;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Google Places text search. The raw JSON answer ({"results": [{"name", "formatted_address",
 * "geometry": {"location": {"lat", "lng"}}}]}) goes to the callback, off the main thread.
 */
public class PlacesApi {
    private final OkHttpClient client = new OkHttpClient();

    /** region is an ISO alpha-2 country code that biases the results; empty for none. */
    public void textSearch(String query, String region, Callback callback) {
        HttpUrl.Builder url = HttpUrl.get(MapsConfig.url("/maps/api/place/textsearch/json")).newBuilder()
                .addQueryParameter("query", query)
                .addQueryParameter("key", MapsConfig.apiKey);
        if (region != null && !region.isEmpty()) {
            url.addQueryParameter("region", region);
        }
        client.newCall(new Request.Builder().url(url.build()).build()).enqueue(callback);
    }
}
