/*
 * Exercises ApiService against a BackendServer started for each test, reached through the
 * api_base_url preference. Callback-style calls go through await, which records the data, success
 * flag and message of the answer, so success and message always describe the most recent awaited
 * call. Tests sign in first because later calls rely on the token that signIn stores in
 * user_token_pref. The points test uses synchronous execute() calls instead and reads each
 * response body's data.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.belnono.app.models.ComplaintsData;
import com.belnono.app.models.ComplaintsDataObject;
import com.belnono.app.models.Order;
import com.belnono.app.models.dto.OrderDTO;
import com.shawnlin.preferencesmanager.PreferencesManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import app.network.ResponseCallback;
import app.utils.SessionManager;
import backend.BackendServer;

/** ApiService against the back end's stand-in, one test per group of operations. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    /**
     * A new server per test, stopped in tearDown, so data created in one test does not reach the
     * next.
     */
    private BackendServer server;
    private ApiService api;
    /**
     * Set by await from the last callback; assertions on success or message must come right after
     * the call they refer to.
     */
    private boolean success;
    private String message;

    @Before
    public void setUp() throws Exception {
        // Preferences and the session are initialised before anything reads them, and the base URL
        // is stored before ApiService is built so that it talks to this test's server.
        Context context = RuntimeEnvironment.getApplication();
        PreferencesManager.init(context);
        SessionManager.init(context);
        server = BackendServer.start();
        PreferencesManager.putString("api_base_url", server.url());
        api = new ApiService(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs a call and waits, idling the main looper, for its answer there. */
    private <T> T await(Consumer<ResponseCallback<T>> call) throws InterruptedException {
        // One-element arrays let the callback lambda hand back its values, since a lambda may only
        // capture effectively final locals.
        Object[] answer = new Object[1];
        boolean[] done = new boolean[1];
        call.accept((data, ok, text) -> {
            // Answers must arrive on the main thread; a failure here is thrown while the looper is
            // idled below and fails the test.
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            answer[0] = data;
            success = ok;
            message = text;
            done[0] = true;
        });
        // Up to 500 rounds of 10 ms, about five seconds: the sleep gives the network thread time
        // to answer, and idling runs the callback it posted to the main looper.
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Without this check, a call that never answered would return null and look like a valid
        // empty answer.
        assertTrue("no answer", done[0]);
        @SuppressWarnings("unchecked") T data = (T) answer[0];
        return data;
    }

    private LoginResponse signIn(String username, String password) throws Exception {
        // A failed sign-in answers with null data, which skips storing the token below.
        LoginResponse login = await(cb -> api.login(username, password, 0, cb));
        if (login != null) {
            // Stored where later calls read it, so every call after signIn is made as this
            // account.
            PreferencesManager.putString("user_token_pref", login.getToken());
        }
        return login;
    }

    @Test
    public void signInChecksThePassword() throws Exception {
        // A wrong password gives no login, no success and the server's message.
        assertNull(signIn("amal@example.com", "wrong"));
        assertFalse(success);
        assertEquals("Invalid username or password", message);

        LoginResponse login = signIn("amal@example.com", "amal1234");
        assertTrue(success);
        assertEquals("Harbour Market", login.getCompany().getFullName());
        assertEquals("Marketplace", login.getCompany().getCompany_type().getCompany_type_name());
        assertEquals(501, login.getCustomer().getId());
        assertFalse(login.getLabels().isEmpty());

        // A second account signs in with a different role than the customer's.
        assertEquals("Route Salesman", signIn("omar.route", "route1234").getRole());
    }

    @Test
    public void anOrderIsPricedListedAndCancelled() throws Exception {
        LoginResponse login = signIn("amal@example.com", "amal1234");
        Order order = await(cb -> api.initiateOrder(false, login.getCustomer(), cb));
        OrderDTO dto = new OrderDTO();
        // Two of product 101; at the 25 price and 5% tax the invoice test shows, that is 50 plus
        // 2.50, the 52.50 checked below.
        dto.setItemsString("[{\"productId\":101,\"quantity\":2}]");
        Order placed = await(cb -> api.updateOrder(dto, order, cb));
        assertEquals("Pending", placed.getStatus().getName());
        assertEquals("52.50", placed.getOrder_total_amount_after_tax());
        assertEquals("Classic Burger", placed.getOrderItems().get(0).getProduct().getName());

        List<Order> pending = await(cb -> api.getPendingOrders(cb));
        // The new order is expected first in the pending list.
        assertEquals(order.getId(), pending.get(0).getId());

        await(cb -> api.cancelOrder(order.getId(), cb));
        assertTrue(success);
        pending = await(cb -> api.getPendingOrders(cb));
        assertTrue(pending.isEmpty());
        // Cancelling an order that is already cancelled reports failure.
        await(cb -> api.cancelOrder(order.getId(), cb));
        assertFalse(success);
    }

    @Test
    public void aComplaintIsStoredAndListed() throws Exception {
        signIn("amal@example.com", "amal1234");
        // Complaint type 1 is expected back under the name checked below, with the tracking code
        // as its title.
        await(cb -> api.createComplaint("TRK1000", "Arrived cold", 1, cb));
        assertTrue(success);
        ComplaintsDataObject complaints = await(cb -> api.getComplaints(cb));
        ComplaintsData complaint = complaints.getData().get(0);
        assertEquals("TRK1000", complaint.getTitle());
        assertEquals("Late delivery", complaint.getType().getName());

        await(cb -> api.addComplaintComment(complaint.getId(), "Still waiting", cb));
        complaints = await(cb -> api.getComplaints(cb));
        // The added comment is read back as the first comment of the first complaint.
        assertEquals("Still waiting", complaints.getData().get(0).getComments().get(0).getComments());
    }

    @Test
    public void redeemedPointsLeaveTheBalance() throws Exception {
        signIn("amal@example.com", "amal1234");
        Map<String, String> params = new HashMap<>();
        params.put("mobile_number", "501234567");
        params.put("otp", "0000");
        // A wrong code gives a body with no data, so no unique_code is issued.
        assertNull(api.verifyOTP(params).execute().body().getData());

        params.put("otp", "4321");
        // The data is an object whose string form is JSON, so it is parsed to pull out
        // unique_code.
        String uniqueCode = new JSONObject(api.verifyOTP(params).execute().body().getData().toString()).getString("unique_code");
        params.put("unique_code", uniqueCode);
        params.put("points", "100");
        // Locking points returns a lock_point_id, which the redeem call needs as lock_id.
        String lockId = new JSONObject(api.lockPoint(params).execute().body().getData().toString()).getString("lock_point_id");
        params.put("lock_id", lockId);
        assertNotNull(api.redeemPoint(params).execute().body().getData());

        Object points = await(cb -> api.getRedeemPoints("501234567", cb));
        JSONObject balance = new JSONObject(points.toString()).getJSONObject("redeem_points");
        // After 100 points are redeemed, the balances read 400 points and -5 in customer_balance.
        assertEquals(400, balance.getDouble("points_balance"), 0);
        assertEquals(-5, balance.getDouble("customer_balance"), 0);
        // Redeeming again with the same lock gives no data, so a lock cannot be spent twice.
        assertNull(api.redeemPoint(params).execute().body().getData());
    }
}
