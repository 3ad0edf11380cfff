/*
 * Books a doctor's appointment through the medical home under Robolectric, on a ScreenHarness that
 * supplies the activity, its API and waiting helpers. openBooking walks through the service type,
 * the doctor and the booking dialog. pickTodaysSlot then takes the first shift and the one slot
 * shown for today. The tests book by cash and then list and cancel the booking, open the doctor's
 * reviews, and pay by card, where the order stays open until the gateway answers paid.
 */
package app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.activities.AppStart;
import com.belnono.app.models.Order;
import com.belnono.app.paytabs.PayTabsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.List;

import app.pendingorders.ScreenHarness;

/** A doctor's appointment: booked for a slot of the day, listed under Appointments, cancelled. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentBookingFragmentTest {

    private ScreenHarness app;

    @Before
    public void setUp() throws Exception {
        app = new ScreenHarness(2);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private RecyclerView list(int id) {
        RecyclerView list = app.activity.findViewById(id);
        // A MeasureSpec of 0 is UNSPECIFIED. The layout over 1000 by 1000 pixels then creates view
        // holders for the visible rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    /** From the medical home: service type "Doctors", then Dr. Lina Farah, then Book Appointment. */
    private void openBooking() {
        RecyclerView services = app.activity.findViewById(R.id.recycler_services);
        // Waits for all four service types before scrolling to position 2.
        app.until(() -> services.getAdapter().getItemCount() == 4);
        services.scrollToPosition(2);
        // Scrolling takes effect on a later layout, so the holder is waited for rather than read
        // at once.
        app.until(() -> services.findViewHolderForAdapterPosition(2) != null);
        assertEquals("Doctors", AppStart.texts(services.findViewHolderForAdapterPosition(2).itemView).trim());
        services.findViewHolderForAdapterPosition(2).itemView.performClick();
        RecyclerView doctors = app.activity.findViewById(R.id.recycler_doctors);
        app.until(() -> doctors.getAdapter() != null && doctors.getAdapter().getItemCount() == 1);
        list(R.id.recycler_doctors).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.main_layout).performClick();
        // Item 0 of the doctor's dialog is the booking entry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        app.idle();
    }

    /** Opens the booking from the home, picks the shift and the one slot it has today. */
    private void pickTodaysSlot() {
        openBooking();
        list(R.id.recycler_shifts).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mainLayout).performClick();
        app.until(() -> app.activity.findViewById(R.id.ll_visit_hours).getVisibility() == View.VISIBLE);
        RecyclerView slots = list(R.id.recycler_slots);
        assertEquals(1, slots.getAdapter().getItemCount()); // today's slot of the shift's seven
        slots.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mainLayout).performClick();
    }

    @Test
    public void aCashAppointmentIsBookedListedAndCancelled() throws Exception {
        pickTodaysSlot();
        // Picks cash payment, then books; success returns to the medical home.
        app.activity.findViewById(R.id.cvCash).performClick();
        app.activity.findViewById(R.id.cvAppointment).performClick();
        app.until(() -> app.activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MedicalHomeFragment));

        List<Order> booked = app.await(cb -> app.api.getPendingOrders(cb));
        // A cash booking is pending at once.
        assertEquals("Pending", booked.get(0).getStatus().getName());

        shadowOf(app.activity).clickMenuItem(R.id.ic_appointments);
        app.idle();
        RecyclerView appointments = app.activity.findViewById(R.id.rv_appointment_list);
        // Waits for the one booked appointment. On a Tuesday, for instance, DAY_OF_WEEK is 3, so
        // its row reads Slot # : 3.
        app.until(() -> appointments.getAdapter() != null && appointments.getAdapter().getItemCount() == 1);
        // The seeded slots' ids run from 1 on Sunday to 7 on Saturday, as the days of the week count.
        assertEquals("Doctor Appointment\nSlot # : " + Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + "\nIn Hospital\nOrder # : "
                + booked.get(0).getId() + "\nCancel\n", AppStart.texts(list(R.id.rv_appointment_list).findViewHolderForAdapterPosition(0).itemView));
        list(R.id.rv_appointment_list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cvCancel).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming closes the dialog; afterwards no pending order remains.
        app.until(() -> !ShadowAlertDialog.getLatestDialog().isShowing());
        assertTrue(app.<List<Order>>await(cb -> app.api.getPendingOrders(cb)).isEmpty());
    }

    @Test
    public void theDoctorsReviewsOpenFromTheBooking() throws Exception {
        openBooking();
        app.activity.findViewById(R.id.ll_reviews).performClick();
        app.idle();
        // One review is listed, so the empty view stays hidden.
        assertEquals(1, list(R.id.recycler_review).getAdapter().getItemCount());
        assertEquals(View.GONE, app.activity.findViewById(R.id.ll_empty_view).getVisibility());
    }

    @Test
    public void aCardAppointmentGoesToTheCardGatewayAndIsNotBookedUnpaid() throws Exception {
        pickTodaysSlot();
        app.activity.findViewById(R.id.cvCard).performClick();
        app.activity.findViewById(R.id.cvAppointment).performClick();
        Intent[] started = new Intent[1];
        app.until(() -> {
            // Each call takes one started request off the queue, so other activities started
            // earlier are skipped until the card gateway's request appears.
            ShadowActivity.IntentForResult next = shadowOf(app.activity).getNextStartedActivityForResult();
            if (next != null && PayTabsActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                started[0] = next.intent;
            }
            return started[0] != null;
        });
        assertEquals("server-key-2001", started[0].getStringExtra("server_key"));

        List<Order> orders = app.await(cb -> app.api.getPendingOrders(cb));
        // Without a paid answer the order stays Open, not Pending.
        assertEquals("Open", orders.get(0).getStatus().getName());
    }

    @Test
    public void aCardAppointmentIsBookedOnceTheCardGatewayAnswersPaid() throws Exception {
        pickTodaysSlot();
        app.activity.findViewById(R.id.cvCard).performClick();
        app.activity.findViewById(R.id.cvAppointment).performClick();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Peeking leaves the request queued, and its intent is then used to deliver the result.
        app.until(() -> (started[0] = shadowOf(app.activity).peekNextStartedActivityForResult()) != null);
        assertEquals(PayTabsActivity.class.getName(), started[0].intent.getComponent().getClassName());
        // The gateway answers paid, as only a test may make it.
        shadowOf(app.activity).receiveResult(started[0].intent, Activity.RESULT_OK, new Intent().putExtra("result", true));
        app.until(() -> app.activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MedicalHomeFragment));
        List<Order> booked = app.await(cb -> app.api.getPendingOrders(cb));
        // The paid answer books the appointment: back at the medical home, the order is Pending.
        assertEquals("Pending", booked.get(0).getStatus().getName());
    }
}
