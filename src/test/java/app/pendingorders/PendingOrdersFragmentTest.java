/*
 * Places one order of product 101 through the back end, opens the pending-orders screen from the
 * home menu and picks that order, so every test starts with its detail sheet open. Each test then
 * acts through the screen's views and checks the outcome against the back end through pending(),
 * not only against what the screen shows. pickTheOrder keeps the view field pointing at the
 * current window root, and it runs again after the screen is replaced.
 */
package app.pendingorders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.activities.AppStart;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Order;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Reschedule, edit and discard an open order from the pending-orders screen, the home menu's Reschedule, against the back end. */
@RunWith(RobolectricTestRunner.class)
public class PendingOrdersFragmentTest {

    private ScreenHarness app;
    private Order order;
    private View view;

    @Before
    public void setUp() throws Exception {
        app = new ScreenHarness(0);
        order = app.placeOrder(101);
        // The clicked menu entry is checked first, so a reordered menu fails here rather than as a
        // list that never appears.
        assertEquals("Reschedule", AppStart.clickBoom(app.activity.getWindow().getDecorView(), 1).getTitle().toString());
        app.until(() -> app.activity.findViewById(R.id.rv_orders_list) != null);
        pickTheOrder();
    }

    /** Picks the one order in the list of the screen shown, which then shows its details. */
    private void pickTheOrder() {
        // The window's root rather than the list itself, so later lookups also reach the detail
        // sheet and edit controls that sit outside the list.
        view = app.activity.findViewById(R.id.rv_orders_list).getRootView();
        RecyclerView strip = view.findViewById(R.id.rv_orders_list);
        app.until(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 1);
        // RecyclerView creates view holders only during layout, and nothing lays views out here,
        // so without measure and layout the holder for position 0 would not exist.
        strip.measure(0, 0);
        strip.layout(0, 0, 1000, 400);
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cvMain).performClick();
        app.idle();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private List<Order> pending() throws Exception {
        return app.await(cb -> app.api.getPendingOrders(cb));
    }

    @Test
    public void pickingAnOrderShowsItsDetails() {
        assertEquals(View.VISIBLE, view.findViewById(R.id.bottom_sheet).getVisibility());
        assertEquals("Order # " + order.getId(), ((TextView) view.findViewById(R.id.txt_order_number)).getText().toString());
    }

    @Test
    public void aRescheduleChangesTheTimesAtTheBackEnd() throws Exception {
        view.findViewById(R.id.cvEdit).performClick();
        view.findViewById(R.id.cvSenderDate).performClick();
        ((TextView) view.findViewById(R.id.txt_date)).setText("20-05-2030");
        ((TextView) view.findViewById(R.id.tvFromTime)).setText("10:00 am");
        ((TextView) view.findViewById(R.id.tvToTime)).setText("11:00 am");
        view.findViewById(R.id.cvOrderUpdate).performClick();
        // The fields are set directly rather than through the pickers; the update is done once the
        // delivery date label shows the new date, and only then is the back end read.
        app.until(() -> ((TextView) view.findViewById(R.id.txt_deliver_date)).getText().toString().equals("20-05-2030"));

        Order rescheduled = pending().get(0);
        assertEquals("20-05-2030", rescheduled.getDelivery_date());
        assertEquals("10:00 am", rescheduled.getDelivery_time_from());
        assertEquals("11:00 am", rescheduled.getDelivery_time_to());
    }

    @Test
    public void anEditedOrderIsPlacedAndTheScreenShowsIt() throws Exception {
        view.findViewById(R.id.cvOrderEdit).performClick();
        app.idle();
        app.activity.findViewById(R.id.btn_ok).performClick(); // the delivery address confirmed
        app.idle();
        app.activity.findViewById(R.id.btn_place_order).performClick();
        app.until(() -> "Order placed".equals(ShadowToast.getTextOfLatestToast()));
        app.until(() -> app.activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PendingOrdersFragment);
        // Picking again refreshes the view field from the screen now shown before the order number
        // is read.
        pickTheOrder(); // the screen is live: its list came and shows the order
        assertEquals("Order # " + order.getId(), ((TextView) view.findViewById(R.id.txt_order_number)).getText().toString());
    }

    @Test
    public void aDiscardRemovesTheOrder() throws Exception {
        view.findViewById(R.id.cvDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button confirms the discard; the sheet hiding marks the end, after which
        // the back end must hold no pending order.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.until(() -> view.findViewById(R.id.bottom_sheet).getVisibility() == View.GONE);
        assertTrue(pending().isEmpty());
    }
}
