/*
 * Drives the orders screen through ScreenHarness, which hosts the activity, calls the API and
 * idles the main looper. Each test places an order for product 101, then reads the list rows, the
 * invoice screen's fields, or the intents the activity started. The invoice test also takes the
 * print path: asking for storage permission, writing the PDF, and offering it through a chooser.
 * The signed-out test counts what the local repository already holds rather than assuming it
 * starts empty.
 */
package app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Order;
import com.shawnlin.preferencesmanager.PreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;

import app.data.AppState;
import app.data.RealmRepository;
import app.pendingorders.ScreenHarness;

/** My Orders lists what the customer ordered, and a delivered order's invoice opens from its row. */
@RunWith(RobolectricTestRunner.class)
public class OrdersFragmentTest {

    /**
     * Built fresh before each test and stopped after it; every test reaches the activity, the API
     * and the loopers through it.
     */
    private ScreenHarness app;

    @Before
    public void setUp() throws Exception {
        app = new ScreenHarness(0);
    }

    @After
    public void tearDown() {
        // JUnit runs @After whether the test passed or failed, so the harness is stopped either
        // way.
        app.stop();
    }

    /** Opens My Orders and waits for its list; returns the row of the one order. */
    private View myOrdersRow() throws Exception {
        app.show(OrdersFragment.newInstance());
        RecyclerView list = app.activity.findViewById(R.id.orders_list);
        // The adapter appears only once the fragment has loaded its orders, so this polls for
        // exactly one row; a test that leaves a second order in the list would never meet this
        // condition.
        app.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Robolectric does not lay out the list on its own, so it is measured and laid out by hand
        // in a 1000 by 2000 box; without this there is no view holder for position 0 and the next
        // line gets null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void anOrderPlacedShowsInMyOrders() throws Exception {
        Order order = app.placeOrder(101);
        View row = myOrdersRow();
        assertEquals(String.valueOf(order.getId()), ((TextView) row.findViewById(R.id.tv_order_no)).getText().toString());
        // An order that is not yet delivered keeps its invoice icon hidden, which is why the
        // invoice test delivers first.
        assertEquals(View.GONE, row.findViewById(R.id.img_invoice).getVisibility());
    }

    /** Printing asks for storage, and once it is granted writes the invoice's PDF and offers it to a viewer. */
    @Test
    @Config(shadows = ShadowPdfDocument.class)
    public void aDeliveredOrdersInvoiceOpensAndPrints() throws Exception {
        Order order = app.placeOrder(101);
        // Delivers through the API with a payment of 20, the figure the invoice later shows as its
        // one payment.
        Order delivered = app.await(cb -> app.api.deliverOrder(order.getId(), 20, 1, "", "", "0", "0", cb));
        myOrdersRow().findViewById(R.id.img_invoice).performClick();
        // Idling lets the click's posted work run, so the invoice screen's views exist before they
        // are looked up.
        app.idle();

        TextView invoiceNo = app.activity.findViewById(R.id.txt_invoice_no);
        // The invoice number is expected with a single leading space before it.
        assertEquals(" " + delivered.getInvoice_id(), invoiceNo.getText().toString());
        assertEquals("26.25", ((TextView) app.activity.findViewById(R.id.invoice_amount)).getText().toString());
        assertEquals("20.0", ((TextView) app.activity.findViewById(R.id.trans_one)).getText().toString()); // the payment
        // 25 with 5% tax, 1.25; 26.25 less the 20 paid leaves 6.25.
        assertEquals("1.25", ((TextView) app.activity.findViewById(R.id.txt_tax)).getText().toString());
        assertEquals("6.25", ((TextView) app.activity.findViewById(R.id.balance_amount)).getText().toString());
        assertEquals("Route A", ((TextView) app.activity.findViewById(R.id.txt_route)).getText().toString());
        assertEquals(View.VISIBLE, app.activity.findViewById(R.id.ll_route).getVisibility());
        assertEquals(2, ((RecyclerView) app.activity.findViewById(R.id.rc_order_list)).getAdapter().getItemCount()); // heading and item

        // Printing first asks for the permissions in AppState.PERMISSIONS, so the test checks that
        // request before granting it.
        app.activity.findViewById(R.id.img_print).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(app.activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(AppState.PERMISSIONS), Arrays.asList(asked.requestedPermissions));
        shadowOf(app.activity.getApplication()).grantPermissions(asked.requestedPermissions);
        // Robolectric does not deliver the permission answer itself, so the test calls the
        // callback by hand; 0 is PackageManager.PERMISSION_GRANTED, given once for each of the two
        // requested permissions.
        app.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0, 0});
        app.idle();
        // ShadowPdfDocument writes at least a header, so a non-empty file at this path shows the
        // PDF was written to the app's external files directory.
        File pdf = new File(app.activity.getExternalFilesDir(null), "invoice_" + delivered.getInvoice_id() + ".pdf");
        assertTrue(pdf.length() > 0);
        Intent chooser = shadowOf(app.activity).getNextStartedActivity();
        // Other activities may have been started before the chooser, so the loop skips them; if no
        // chooser was started, getNextStartedActivity returns null and the test fails with an
        // exception.
        while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            chooser = shadowOf(app.activity).getNextStartedActivity();
        }
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", view.getType());
        // The file is offered through the app's file provider under its invoices path, not as a
        // file path.
        assertEquals("content://com.belnono.app.gotrove.fileprovider/invoices/" + pdf.getName(), view.getData().toString());
        // Without the read grant, the chosen viewer could not open the provider's URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void signedOutMyOrdersListsTheStoredOrdersWithItems() throws Exception {
        Order withItem = app.placeOrder(101);
        // Removing the saved token signs the customer out, and the test then expects the screen to
        // list orders from the local repository.
        PreferencesManager.remove("user_token_pref");
        RealmRepository repository = new RealmRepository();
        // Counts only stored orders that have items, as the list is expected to skip orders
        // without them.
        int stored = 0;
        for (Order order : repository.getOrders()) {
            stored += order.getOrderItems().size() > 0 ? 1 : 0;
        }
        repository.saveOrder(withItem);
        repository.saveOrder(new Order());

        app.show(OrdersFragment.newInstance());
        // Measured against the count taken before the saves: the placed order adds one row, and
        // the empty new Order adds none.
        assertEquals(stored + 1, ((RecyclerView) app.activity.findViewById(R.id.orders_list)).getAdapter().getItemCount());
    }
}
