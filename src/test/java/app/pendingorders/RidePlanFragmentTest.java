/*
 * Opens the ride plan from company 3's dashboard with location permission granted and a fix set.
 * The tests then check driver markers, the quote and booking flow, and tracking of the booked
 * ride. Setup first clears a static active ride and the stored products, so the ride state and the
 * wait for products reflect only this test's back end. The fragment's private map is read by
 * reflection, and list rows are laid out by hand so their holders exist to be clicked. openRides
 * builds a new fragment to show the screen once a ride exists.
 */
package app.pendingorders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.activities.AppStart;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Order;
import com.belnono.app.models.responces.GetDriverDataResponce;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.data.RealmRepository;

/** Rides: nearby drivers on the map, a ride booked by place search, and the active ride tracked. */
@RunWith(RobolectricTestRunner.class)
public class RidePlanFragmentTest {

    private ScreenHarness app;
    private RidePlanFragment ride;

    @Before
    public void setUp() throws Exception {
        // activeOrder is static, so a null owner clears it for the whole class.
        setField(null, "activeOrder", null); // a ride of an earlier test is not this back end's
        // Cleared so the wait below ends only when this run's dashboard has stored products again.
        new RealmRepository().clearProducts();
        app = new ScreenHarness(3); // Quick Hands: its home, the dashboard, keeps the products in stock
        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        app.until(() -> new RealmRepository().getProducts().size() > 0);
        // Place Order opens the merchant types, and the rides' type opens the ride plan.
        app.activity.findViewById(R.id.llPlaceOrder).performClick();
        app.idle();
        row(R.id.recycler_merchants, 2).findViewById(R.id.cv_txt_label).performClick();
        app.idle();
        ride = (RidePlanFragment) app.activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        locate();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * getDeclaredField sees only fields declared on RidePlanFragment itself, not inherited ones;
     * owner is the instance, or null for a static field.
     */
    private static void setField(Object owner, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field field = RidePlanFragment.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /** Opens the rides screen again and gives the device a fix at the customer's home. */
    private void openRides() {
        // A new instance rather than the old one, so the screen starts again with whatever ride
        // the back end now holds.
        ride = RidePlanFragment.newInstance();
        app.show(ride);
        locate();
    }

    private void locate() {
        AppStart.locate(25.0805, 55.1403);
    }

    /**
     * Checked reflection failures become an AssertionError so callers inside wait lambdas need not
     * handle them.
     */
    private GoogleMap map() {
        try {
            java.lang.reflect.Field field = RidePlanFragment.class.getDeclaredField("googleMap");
            field.setAccessible(true);
            return (GoogleMap) field.get(ride);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private boolean hasMarker(String title) {
        for (Marker marker : map().getMarkers()) {
            if (title.equals(marker.getTitle())) {
                return true;
            }
        }
        return false;
    }

    private View row(int listId, int position) {
        RecyclerView list = app.activity.findViewById(listId);
        // Scroll, measure and lay out in that order so a holder exists for the requested position,
        // even one past the first screenful of rows.
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Searches a place and picks the first one found. */
    private void pick(String query) throws Exception {
        ((TextView) app.activity.findViewById(R.id.place_search)).setText(query);
        RecyclerView places = app.activity.findViewById(R.id.places_recycler_view);
        // Results arrive after the text changes, so this waits for the list to be visible and
        // non-empty before taking row 0.
        app.until(() -> places.getVisibility() == View.VISIBLE && places.getAdapter().getItemCount() > 0);
        row(R.id.places_recycler_view, 0).performClick();
    }

    @Test
    public void nearbyDriversShowOnTheMapOnceEach() throws Exception {
        app.until(() -> hasMarker("Sam Noor") && hasMarker("Karim Aziz"));
        GetDriverDataResponce nearby = app.await(cb -> app.api.getNearbyDrivers(25.0805, 55.1403, "25", cb));
        // Feeding the same answer twice more must leave exactly the two drivers' markers; a
        // repeated response must not add markers.
        ride.onResponse(nearby, true, "");
        ride.onResponse(nearby, true, "");
        assertEquals(2, map().getMarkers().size());
    }

    @Test
    public void aRideIsQuotedPlacedAndTracked() throws Exception {
        RecyclerView vehicles = app.activity.findViewById(R.id.rv_product_list);
        assertEquals(2, vehicles.getAdapter().getItemCount());
        assertEquals("Van", ((TextView) row(R.id.rv_product_list, 1).findViewById(R.id.tv_product_name)).getText().toString());
        // Two searches fill the trip's two places; only after both does the trip details panel
        // show.
        pick("Dubai Mall");
        pick("Marina Mall");
        assertEquals(View.VISIBLE, app.activity.findViewById(R.id.tripDetails).getVisibility());
        // Row 0 is the vehicle the placed order later holds, checked there as Sedan.
        row(R.id.rv_product_list, 0).performClick();
        app.activity.findViewById(R.id.ll_date_section).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
        String pickedDate = ((TextView) app.activity.findViewById(R.id.txt_date)).getText().toString();

        TextView submit = app.activity.findViewById(R.id.txt_submit_text);
        // The first press fetches the quote and turns the button into Place Ride; the second press
        // places the ride.
        app.activity.findViewById(R.id.cvSubmit).performClick();
        app.until(() -> submit.getText().toString().equals("Place Ride"));
        // The seeded Sedan: 30 with 5% tax, and its tariff's charges over 10 and 20 km.
        assertEquals(View.VISIBLE, app.activity.findViewById(R.id.final_ride_price).getVisibility());
        // 30 plus 5% of 30, which is 1.5, gives 31.5.
        assertEquals("31.5", ((TextView) app.activity.findViewById(R.id.tv_final_value)).getText().toString());
        assertEquals("Added AED 2.00/Km over 10Km & AED 1.50/Km over 20Km", ((TextView) app.activity.findViewById(R.id.txt_add_price)).getText().toString());
        app.activity.findViewById(R.id.cvSubmit).performClick();
        app.until(() -> "Ride has been placed successfully.".equals(ShadowToast.getTextOfLatestToast()));
        List<Order> pending = app.await(cb -> app.api.getPendingOrders(cb));
        Order placed = pending.get(0);
        assertEquals("Pending", placed.getStatus().getName());
        assertEquals("5", placed.getOrder_type());
        assertEquals("Financial Centre Rd, Downtown Dubai, Dubai, United Arab Emirates", placed.getReceiver_address());
        assertEquals("Sedan", placed.getOrderItems().get(0).getProduct().getName());
        assertEquals(pickedDate, placed.getPickup_date());

        // With a ride now placed, reopening the screen must draw its route and markers on the map.
        openRides();
        app.until(() -> !map().getPolylines().isEmpty());
        assertFalse(map().getMarkers().isEmpty());
    }
}
