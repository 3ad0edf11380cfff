/*
 * Exercises the app's clients of Google's map web services (DirectionsTask, PlacesApi,
 * AddressLookup and ChoiceListener) against a GoogleServicesStandIn started fresh for each test.
 * Its URL goes into MapsConfig.baseUrl before any client runs. The clients hand back their answers
 * through callbacks, and every callback appends to the shared answers list. awaitAnswers then
 * idles the main looper until the expected count has arrived. Place search is the exception: its
 * OkHttp callback is waited on by sleeping alone.
 */
package app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;
import com.google.maps.model.DirectionsLeg;
import com.google.maps.model.DirectionsResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.data.AddressLookup;
import app.helpers.ChoiceListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import standin.GoogleServicesStandIn;

/** The clients of Google's map services against the stand-in, which answers from the request. */
@RunWith(RobolectricTestRunner.class)
public class MapServicesTest {
    private static final LatLng HOME = new LatLng(25.2, 55.2);
    private static final LatLng DUBAI_MALL = new LatLng(25.1985, 55.2796);

    private GoogleServicesStandIn server;
    /**
     * Collects every answer in arrival order as Object, since the answers differ in type: a
     * DirectionsResult, a response body String, an IOException or null.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        server = GoogleServicesStandIn.start();
        // Set before any client is built, so their requests go to the local server.
        MapsConfig.baseUrl = server.url();
    }

    @After
    public void tearDown() {
        server.stop();
        // Reset so that a later test does not reach the stopped server's address.
        MapsConfig.baseUrl = null;
    }

    /** Idles the main looper, where the clients answer, until count answers are in. */
    private void awaitAnswers(int count) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds, before giving up.
        for (int i = 0; i < 500 && answers.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The count must match exactly, so an extra answer fails here just as a missing one does.
        assertEquals(count, answers.size());
    }

    @Test
    public void routeFollowsTheDecodedPolylineFromOriginToDestination() throws InterruptedException {
        new DirectionsTask(HOME, DUBAI_MALL, "AIzaTest", answers::add);
        awaitAnswers(1);

        DirectionsResult result = (DirectionsResult) answers.get(0);
        List<LatLng> path = PolyUtil.decode(result.routes[0].overviewPolyline.getEncodedPath());
        assertEquals(2, path.size());
        assertTrue(SphericalUtil.computeDistanceBetween(HOME, path.get(0)) < 1);
        assertTrue(SphericalUtil.computeDistanceBetween(DUBAI_MALL, path.get(1)) < 1);
        DirectionsLeg leg = result.routes[0].legs[0];
        // The leg's distance is checked against the great-circle distance within 10 m. The points
        // are 0.0796° of longitude apart at latitude 25.2°, which comes to about 8.0 km and agrees
        // with the readable text below.
        assertEquals(SphericalUtil.computeDistanceBetween(HOME, DUBAI_MALL), leg.distance.inMeters, 10);
        assertEquals("8.0 km", leg.distance.humanReadable);
        assertEquals("Financial Centre Rd, Downtown Dubai, Dubai, United Arab Emirates", leg.endAddress);
    }

    @Test
    public void failedRouteRequestGivesTheListenerNull() throws InterruptedException {
        // The server is stopped before the task starts, so the request cannot connect.
        server.stop();
        new DirectionsTask(HOME, DUBAI_MALL, "AIzaTest", answers::add);
        awaitAnswers(1);
        assertNull(answers.get(0));
    }

    @Test
    public void textSearchFindsThePlacesWhoseNamesHoldTheQuery() throws Exception {
        new PlacesApi().textSearch("mall", "AE", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answers.add(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                answers.add(response.body().string());
            }
        });
        // OkHttp calls back on its own thread, not through the main looper, so sleeping alone is
        // enough here.
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            Thread.sleep(10);
        }

        // If the request failed, answers holds an IOException and this cast throws; if nothing
        // arrived, get(0) throws.
        JSONArray results = new JSONObject((String) answers.get(0)).getJSONArray("results");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < results.length(); i++) {
            names.add(results.getJSONObject(i).getString("name"));
        }
        // "Mall of the Emirates" is expected for the query "mall", so names match whatever the
        // case of the word.
        assertEquals(List.of("Dubai Mall", "Dubai Marina Mall", "Mall of the Emirates"), names);
        JSONObject location = results.getJSONObject(0).getJSONObject("geometry").getJSONObject("location");
        assertEquals(DUBAI_MALL.latitude, location.getDouble("lat"), 1e-9);
    }

    @Test
    public void addressLookupHandsTheAddressOfThePoint() throws InterruptedException {
        // Takes the web-service LatLng from com.google.maps.model, not the Android LatLng imported
        // above.
        new AddressLookup(answers::add).fetchAddress(new com.google.maps.model.LatLng(25.198, 55.279));
        awaitAnswers(1);
        assertEquals("Financial Centre Rd, Downtown Dubai, Dubai, United Arab Emirates", answers.get(0));
    }

    @Test
    public void localityCallbackGetsCityAndCountry() throws InterruptedException {
        // answers::add fits both callback types, so the cast picks the overload; this one gets
        // city and country only.
        new ChoiceListener((ChoiceListener.Callback) answers::add).fetchAddress(new com.google.maps.model.LatLng(25.32, 55.39));
        awaitAnswers(1);
        assertEquals("Sharjah, United Arab Emirates", answers.get(0));
    }

    @Test
    public void pointWithNoAddressGetsNoCallback() throws InterruptedException {
        new ChoiceListener((ChoiceListener.AddressCallback) answers::add).fetchAddress(new com.google.maps.model.LatLng(0, 0));
        // Lookups run one after another, so once this answer is in, the first one has finished.
        new AddressLookup(answers::add).fetchAddress(new com.google.maps.model.LatLng(25.2, 55.2));
        awaitAnswers(1);
        // The only answer is the second lookup's address, so the lookup at (0, 0) handed back
        // nothing.
        assertEquals("Jumeirah Beach Rd, Jumeirah 2, Dubai, United Arab Emirates", answers.get(0));
    }
}
