/*
 * Drives the route salesman's screens under Robolectric. Each test starts signed in through
 * signIn, moves between MainActivity's bottom tabs and then checks what the visible fragment shows
 * against the local Realm repository and the back end's answers. The helpers share the app and
 * activity fields. idle, await and click advance the main looper so that queued UI work and
 * back-end callbacks run. rows lays a RecyclerView out by hand so that its row texts can be read.
 * call turns a ResponseCallback request into a blocking call that returns its data.
 */
package com.belnono.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.SyncResult;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.belnono.app.activities.AppStart;
import com.belnono.app.base.ui.views.QuantityView;
import com.belnono.app.models.Customer;
import com.belnono.app.models.Discount;
import com.belnono.app.models.Order;
import com.belnono.app.models.Status;
import com.belnono.app.models.enums.SyncModuleType;
import com.belnono.app.sync.synctask.SyncAdapter;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.google.gson.Gson;
import com.shawnlin.preferencesmanager.PreferencesManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.function.Consumer;

import io.realm.RealmList;

import app.checkout.CreateOrderFragment2;
import app.checkout.CustomerClosureFragment;
import app.checkout.CustomerRegisterFragment;
import app.checkout.SelectProductFragment;
import app.data.ApiService;
import app.data.RealmRepository;
import app.network.ResponseCallback;
import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.activities.MainActivity;
import com.belnono.app.gotrove.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.checkout.CustomerDetailFragment;
import app.checkout.CustomerMapFragment;
import app.checkout.CustomersMapFragment;
import app.data.AppDataStore;
import app.utils.LoaderHelper;

/** The route salesman's screens, from signing in through MainActivity's route tabs, against the back end's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RouteSalesTest {

    /**
     * Created again for each test in signIn; its login screen, server and stop are used across the
     * tests.
     */
    private AppStart app;
    /**
     * Every view helper reads the current screen from this activity's fragment manager, so a test
     * that signs in again must reassign it.
     */
    private MainActivity activity;

    /**
     * The policy flag and the location and call permissions are set before the login is submitted,
     * so the screens opened afterwards find the policy already accepted and the permissions
     * already granted.
     */
    @Before
    public void signIn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        app = new AppStart();
        new AppDataStore(context).setPolicyAccepted(context, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE);
        // openLogin gives the login screen, submit enters the credentials, and open returns the
        // MainActivity reached after signing in.
        activity = AppStart.open(AppStart.submit(app.openLogin(), "omar.route", "route1234"));
    }

    @After
    public void stop() {
        // Any loader left showing by a test is dismissed before the app is stopped.
        LoaderHelper.dismiss();
        app.stop();
    }

    /**
     * Advances the main looper's clock by 20 ms and runs the tasks due in that window; tasks
     * delayed longer wait for a later call.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Idles the main looper, where the back end's answers arrive, until the condition holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each wait, so one that already holds returns at once;
        // otherwise there are at most 500 rounds, which is about 5 s of real time and 10 s of
        // looper time, before the test fails.
        for (int i = 0; i < 500; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            // The sleep lets worker threads make progress in real time, and idle then runs the
            // callbacks they have queued on the main looper.
            Thread.sleep(10);
            idle();
        }
        throw new AssertionError("timed out");
    }

    /**
     * The fragment in fragment_container, or null when there is none, in which case view() and
     * text() throw.
     */
    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private <T extends Fragment> T await(Class<T> type) throws InterruptedException {
        // The check waits for the fragment's view as well, because view() looks ids up in
        // getView().
        await(() -> type.isInstance(screen()) && screen().getView() != null);
        return type.cast(screen());
    }

    private void tab(int id) {
        ((BottomNavigationView) activity.findViewById(R.id.route_tabs)).setSelectedItemId(id);
        // The tab is selected programmatically, as a tap would select it, and the looper is then
        // idled so that the resulting work runs.
        idle();
    }

    private View view(int id) {
        // Searches only the current fragment's view; views owned by the activity, such as the
        // route tabs, are found through activity instead.
        return screen().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        // performClick runs the listener at once, and idle then runs whatever that listener
        // queued.
        view(id).performClick();
        idle();
    }

    /** The text of one view in each row of a list, top to bottom. */
    private List<String> rows(int listId, int textId) {
        RecyclerView list = (RecyclerView) view(listId);
        // The list gets no real layout pass in the test, so it is measured and laid out by hand at
        // 1080 by 5000 px to bind its rows. Only rows that fit in that height become children.
        // Rows without textId, such as headers, read as "", which is why some expected lists start
        // with "".
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            texts.add(text == null ? "" : text.getText().toString());
        }
        return texts;
    }

    private View row(int listId, int textId, String text) {
        // Matches the first row whose text is exactly equal. rows has just laid the list out, so
        // the index found there is the child index that is then fetched.
        List<String> texts = rows(listId, textId);
        return ((RecyclerView) view(listId)).getChildAt(texts.indexOf(text));
    }

    @Test
    public void signingInAddsTheSyncAccountAndRequestsASync() {
        Account[] accounts = AccountManager.get(activity).getAccountsByType("belnono.com");
        assertEquals(1, accounts.length);
        assertEquals("Omar Salem", accounts[0].name);
        assertTrue(ContentResolver.getIsSyncable(accounts[0], "com.belnono.app.gotrove.provider") > 0);
        // syncRequests counts the requestSync calls Robolectric recorded for this account and
        // authority, so signing in must request exactly one sync.
        assertEquals(1, ShadowContentResolver.getStatus(accounts[0], "com.belnono.app.gotrove.provider").syncRequests);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.route_tabs).getVisibility());
    }

    @Test
    public void customersTabPutsTodaysRouteFirstSearchesAndFiltersByPaymentType() throws Exception {
        // Today's route customer is expected first, ahead of the others, and the day counter shows
        // one.
        tab(R.id.tab_customers);
        await(CustomersFragment.class);
        assertEquals(List.of("Corner Cafe", "Blue Bay Hotel", "Harbour Stores"), rows(R.id.customers_list, R.id.cu_customer_name));
        assertTrue(text(R.id.dayscust_text).endsWith("Customers: 1"));

        ((EditText) view(R.id.cu_search_customer)).setText("harb");
        // Lower-case "harb" finds "Harbour Stores", so the search ignores case.
        assertEquals(List.of("Harbour Stores"), rows(R.id.customers_list, R.id.cu_customer_name));
        ((EditText) view(R.id.cu_search_customer)).setText("");

        // The search is cleared first, so the payment-type filter is checked against the full
        // list.
        Spinner paymentTypes = (Spinner) view(R.id.sp_paymenttype);
        paymentTypes.setSelection(3);
        idle();
        // The item at index 3 is checked by its toString, and once it is selected "Harbour Stores"
        // is at the top of the list.
        assertEquals("Personal Credit 300.0", paymentTypes.getAdapter().getItem(3).toString());
        assertEquals("Harbour Stores", rows(R.id.customers_list, R.id.cu_customer_name).get(0));
    }
    @Test
    public void createCustomerStoresANewCustomerAwaitingApprovalAndKeepsTheSalesmansRecord() throws Exception {
        // The device location is set before the register screen opens, so Update Location can fill
        // in the address that the await below waits for.
        AppStart.locate(25.2, 55.27);
        tab(R.id.tab_customers);
        await(CustomersFragment.class);
        click(R.id.ll_create_customer);
        await(CustomerRegisterFragment.class);
        ((EditText) view(R.id.rg_customer_name)).setText("Palm Grocery");
        ((EditText) view(R.id.rg_contact_person)).setText("Sami");
        ((EditText) view(R.id.rg_contact_mobile)).setText("0559998888");
        click(R.id.cvUpdateLocation);
        await(() -> text(R.id.rg_customer_address).length() > 0);
        click(R.id.cb_home_address);
        click(R.id.cvSave);
        await(CustomersFragment.class);
        // After saving a new customer, the "customer_pref" preference must still hold the
        // signed-in salesman's own record, not the new customer.
        assertEquals("Omar Salem", PreferencesManager.getObject("customer_pref", Customer.class).getName());

        // Signed in again, the salesman is as he was and the new customer is listed, awaiting approval.
        activity = AppStart.open(AppStart.submit(app.openLogin(), "omar.route", "route1234"));
        // Signing in again loads the salesman's stored record, address included.
        assertEquals("Al Quoz, Dubai", PreferencesManager.getObject("customer_pref", Customer.class).getAddress());
        tab(R.id.tab_customers);
        await(CustomersFragment.class);
        assertEquals(List.of("Corner Cafe", "Blue Bay Hotel", "Harbour Stores", "Palm Grocery"), rows(R.id.customers_list, R.id.cu_customer_name));
        // The new customer is listed last and stored with is_approved 0.
        assertEquals(0, new RealmRepository().getCustomers().stream().filter(c -> c.getName().equals("Palm Grocery")).findFirst().get().getIs_approved());
    }

    private void openCustomer(String name) throws InterruptedException {
        tab(R.id.tab_customers);
        await(CustomersFragment.class);
        // Clicks the row whose name matches; the looper is idled before the wait for the detail
        // screen.
        row(R.id.customers_list, R.id.cu_customer_name, name).performClick();
        idle();
        await(CustomerDetailFragment.class);
    }

    private void openOrderFor(String customer) throws InterruptedException {
        openCustomer(customer);
        click(R.id.btn_customer_order);
        await(CreateOrderFragment2.class);
        // Waits until order_items_layout is also visible, which these tests treat as the order
        // screen being ready for items.
        await(() -> view(R.id.order_items_layout).getVisibility() == View.VISIBLE);
    }

    /** Calls the back end as the signed-in salesman and waits for the answer. */
    private <T> T call(Consumer<ResponseCallback<T>> request) throws InterruptedException {
        // answer[0] holds the data and answer[1] the success flag. While answer[1] is null, no
        // answer has come yet, so await keeps idling until the callback runs. A false flag fails
        // the assertion. The message is ignored.
        Object[] answer = new Object[2];
        request.accept((data, success, message) -> {
            answer[0] = data;
            answer[1] = success;
        });
        await(() -> answer[1] != null);
        assertTrue((Boolean) answer[1]);
        // Unchecked, because the request's type parameter is lost by the time the answer is stored
        // in an Object array.
        @SuppressWarnings("unchecked") T data = (T) answer[0];
        return data;
    }

    private GoogleMap map(int mapViewId) throws InterruptedException {
        // getMapAsync reports the map through a callback, so the map is stored in a one-slot array
        // that the lambda can write to.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) view(mapViewId)).getMapAsync(ready -> map[0] = ready);
        await(() -> map[0] != null);
        return map[0];
    }

    /** Opens the map of all customers from the customers tab, once its three markers are on it. */
    private GoogleMap customersMap() throws InterruptedException {
        tab(R.id.tab_customers);
        await(CustomersFragment.class);
        click(R.id.ll_customer_map);
        await(CustomersMapFragment.class);
        GoogleMap customers = map(R.id.map_view_customer);
        // Markers are added after the map is ready, so the wait is for exactly the three
        // customers' markers.
        await(() -> customers.getMarkers().size() == 3);
        return customers;
    }

    @Test
    public void theMapsShowEachCustomerAndTheDrivingRouteToOne() throws Exception {
        GoogleMap customers = customersMap();
        List<String> titles = new ArrayList<>();
        for (Marker marker : customers.getMarkers()) {
            titles.add(marker.getTitle());
        }
        assertTrue(titles.containsAll(List.of("Corner Cafe", "Blue Bay Hotel", "Harbour Stores")));

        // This button returns from the all-customers map to the list.
        click(R.id.cm_btn_customer);
        await(CustomersFragment.class);
        // The pin in a row opens the map for that one customer.
        row(R.id.customers_list, R.id.cu_customer_name, "Corner Cafe").findViewById(R.id.mapPinImage).performClick();
        await(CustomerMapFragment.class);
        GoogleMap route = map(R.id.mapView);
        // The location is set after the map is ready; the route is then drawn from this point,
        // which the first polyline point must match.
        AppStart.locate(25.14, 55.23);
        await(() -> !route.getPolylines().isEmpty());
        // The line drawn is the route's decoded polyline, from the van to the customer.
        List<com.google.android.gms.maps.model.LatLng> path = route.getPolylines().get(0).getPoints();
        // The tolerance is 1e-5 degrees. The line starts at the located point and ends at the
        // customer's position, 25.113, 55.196.
        assertEquals(25.14, path.get(0).latitude, 1e-5);
        assertEquals(55.23, path.get(0).longitude, 1e-5);
        assertEquals(25.113, path.get(path.size() - 1).latitude, 1e-5);
        assertEquals(55.196, path.get(path.size() - 1).longitude, 1e-5);
        assertEquals(2, route.getMarkers().size());
        // There are two markers, and the second one's title ends in "km", the distance label.
        assertTrue(route.getMarkers().get(1).getTitle().endsWith("km"));
    }

    @Test
    public void theCustomersMapKeepsTheCustomersFittedInView() throws Exception {
        GoogleMap customers = customersMap();
        // The camera fits the customers' bounds: they lie apart on the screen, not on one point of the world map.
        int[] x = customers.getMarkers().stream().mapToInt(marker -> customers.getProjection().toScreenLocation(marker.getPosition()).x).sorted().toArray();
        // The screen x positions are sorted ascending, so x[2] - x[0] is the horizontal spread of
        // the three markers; over 50 px shows that the camera is zoomed to their bounds.
        assertTrue(x[2] - x[0] > 50);
    }

    @Test
    public void customerDetailLoadsEachRemoteAttachment() throws Exception {
        // The attachment's URL points at the test server, and it is set before the detail screen
        // opens so that the screen builds an image view for it.
        new RealmRepository().getCustomer(601).setAttachments(new RealmList<>(app.server.url() + "/attachments/601.jpg"));
        openCustomer("Corner Cafe");
        ImageView image = (ImageView) ((ViewGroup) view(R.id.imagesContainer)).getChildAt(0);
        // Glide keeps its request on the target view, so a non-null request means a load was
        // started for the first image.
        assertNotNull(new DrawableImageViewTarget(image).getRequest());
    }

    @Test
    public void customerDetailShowsAssetHistoryAndCalls() throws Exception {
        openCustomer("Corner Cafe");
        assertEquals("Corner Cafe", text(R.id.customer_name));
        await(() -> ((RecyclerView) view(R.id.rv_asset_history_list)).getAdapter() != null);
        assertEquals(2, ((RecyclerView) view(R.id.rv_asset_history_list)).getAdapter().getItemCount()); // a header and the cooler
        assertEquals(View.VISIBLE, view(R.id.cooler_serial_rvlayout).getVisibility());

        click(R.id.contact_number);
        // The tap on the number starts ACTION_CALL; this relies on CALL_PHONE having been granted
        // in signIn.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:0551112222", dial.getDataString());
    }

    @Test
    public void aVanOrderIsFilledSavedDeliveredAndPrinted() throws Exception {
        openOrderFor("Corner Cafe");
        // The number is read before any item is added, so the test can check that adding items
        // keeps the same order.
        String number = text(R.id.co_order_number);

        click(R.id.co_add_item);
        await(SelectProductFragment.class);
        ((EditText) view(R.id.edt_barcode)).setText("bc103");
        // Lower-case "bc103" here and "BC103" in the next tests find the same product.
        click(R.id.addTxt);
        // quantityTxt shows the available quantity: 50 here, and 47 once 3 are on the order in the
        // line-replacement test.
        await(() -> text(R.id.quantityTxt).equals("50"));
        ((QuantityView) view(R.id.sp_quantity)).setQuantity(2);
        click(R.id.sp_add_item);
        // This button returns to the order screen with the chosen lines.
        click(R.id.sp_add_final_items);
        await(CreateOrderFragment2.class);
        await(() -> text(R.id.co_qty).equals("2"));
        assertEquals(number, text(R.id.co_order_number));

        click(R.id.co_save);
        // Saving enables confirmation; the trace is 2 × 5 = 10.00, plus 0.50 tax, plus 120 =
        // 130.50.
        await(() -> view(R.id.co_confirmed).isEnabled());
        // 2 Cola at the customer's special price 5, 5% tax, and the previous balance 120.
        assertEquals("130.50", text(R.id.txt_total_with_taxs));
        ((EditText) view(R.id.et_received_amount)).setText("130.50");
        // After confirmation printing is enabled, and the stored order has status id 3, the same
        // id the sync test expects after an offline delivery.
        click(R.id.co_confirmed);
        await(() -> view(R.id.co_print).isEnabled());
        assertEquals(3, new RealmRepository().getOrderById(Long.parseLong(number)).getStatus().getId());

        click(R.id.co_print);
        // The receipt is shown as a DialogFragment under the tag "dialog", and its custom frame
        // holds a WebView.
        DialogFragment receipt = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        WebView page = (WebView) ((ViewGroup) receipt.getDialog().findViewById(android.R.id.custom)).getChildAt(0);
        // The loaded URL is percent-encoded, so it is decoded before the product name is searched
        // for.
        assertTrue(Uri.decode(shadowOf(page).getLastLoadedUrl()).contains("Cola"));

        // Back on the customer's detail, the delivered order is listed with what is still due.
        ((android.app.AlertDialog) receipt.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Closing the receipt and pressing back returns to the customer's detail screen.
        activity.onBackPressed();
        await(CustomerDetailFragment.class);
        assertEquals(List.of("-120.0"), rows(R.id.cd_order_list, R.id.due_credit_value)); // 10.50 less the 130.50 received
    }

    @Test
    public void aProductLineTakesTheSpecialPriceTheDiscountPolicyAndTax() throws Exception {
        openOrderFor("Corner Cafe");
        click(R.id.co_add_item);
        await(SelectProductFragment.class);
        ((EditText) view(R.id.edt_barcode)).setText("BC103");
        click(R.id.addTxt);
        await(() -> text(R.id.quantityTxt).equals("50"));
        ((QuantityView) view(R.id.sp_quantity)).setQuantity(10);

        // 10 at the special price 5: policy 1 takes 10%, policy 2 1 a unit, policy 3 one unit free.
        QuantityView discount = (QuantityView) view(R.id.sp_discount);
        // Indexed by policy minus one: policy 1 is 10% of 50 = 5, policy 2 is 1 a unit × 10 = 10,
        // and policy 3 is one free unit at 5 = 5. The loop runs from 3 down to 1, so policy 1 is
        // the last one applied and is the one on the added line.
        int[] expected = {5, 10, 5};
        for (int policy = 3; policy >= 1; policy--) {
            click(R.id.discount_icon);
            // The discount is posted as a sticky event after the discount dialog is opened; 10
            // units fall within the 5 to 20 range, and the amount is 10 for policy 1 and 1
            // otherwise.
            EventBus.getDefault().postSticky(new Gson().fromJson("{minQuantity: 5, maxQuantity: 20, amount: " + (policy == 1 ? 10 : 1)
                    + ", policy: {id: " + policy + "}}", Discount.class));
            // 600 ms rather than idle's 20 ms, so that longer-delayed work also runs before the
            // quantity is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertEquals(expected[policy - 1], (int) discount.getQuantity());
        }
        click(R.id.sp_add_item);
        // 50 less 5, and 5% tax on the 50 before the discount.
        assertEquals(List.of("", "45.0"), rows(R.id.co_orders_list, R.id.oi_total_price));
        // 47.5 = 45 after the discount + 2.5, which is 5% of 50.
        assertEquals(List.of("", "47.5"), rows(R.id.co_orders_list, R.id.oi_total_with_tax));
    }

    @Test
    public void aLineAddedAgainIsReplacedAndADiscountStaysWithItsProduct() throws Exception {
        openOrderFor("Corner Cafe");
        click(R.id.co_add_item);
        // The quantity view is fetched once and reused, because the same view is set again after
        // each reload.
        QuantityView quantity = await(SelectProductFragment.class).requireView().findViewById(R.id.sp_quantity);
        EditText barcode = (EditText) view(R.id.edt_barcode);
        barcode.setText("BC103");
        click(R.id.addTxt);
        await(() -> text(R.id.quantityTxt).equals("50"));
        quantity.setQuantity(2);
        click(R.id.sp_add_item);
        quantity.setQuantity(3);
        // Adding 3 of the same product after 2 replaces the line instead of summing, so the stock
        // left is 50 - 3 = 47.
        click(R.id.sp_add_item);
        // Reloading the barcode resets the quantity to 0, and the await waits for that reset.
        click(R.id.addTxt);
        await(() -> quantity.getQuantity() == 0);
        assertEquals("47", text(R.id.quantityTxt));

        quantity.setQuantity(10);
        click(R.id.discount_icon);
        // A 10% discount is set while Cola has 10 units, then the barcode is switched to BC101;
        // the new line must not carry that discount, giving 10 × 25 = 250.
        EventBus.getDefault().postSticky(new Gson().fromJson("{minQuantity: 5, maxQuantity: 20, amount: 10, policy: {id: 1}}", Discount.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        barcode.setText("BC101");
        click(R.id.addTxt);
        await(() -> quantity.getQuantity() == 0);
        quantity.setQuantity(10);
        click(R.id.sp_add_item);
        // 3 Cola at 5, and 10 burgers at 25 without the drink's 10%.
        assertEquals(List.of("", "15.0", "250.0"), rows(R.id.co_orders_list, R.id.oi_total_price));
    }

    @Test
    public void closureShowsTheItemsInRangeAndTakesAPaymentButDeactivatesOnlyOnExactSettlement() throws Exception {
        openCustomer("Corner Cafe");
        click(R.id.btn_customer_deactivate);
        await(CustomerClosureFragment.class);
        await(() -> view(R.id.layout_outstanding).getVisibility() == View.VISIBLE);
        // The outstanding amount shows at once, but the asset list stays hidden until a start date
        // is chosen.
        assertEquals("120.00 AED", text(R.id.tv_total_outstanding));
        assertEquals(View.GONE, view(R.id.cd_asset_list).getVisibility());
        click(R.id.fromDateValue);
        // Tapping the start date opens a DatePickerDialog, which is the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, Calendar.JANUARY, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Jan 05, 2024", text(R.id.fromDateValue));
        // From that date, one asset and one coupon (after its header) are in range.
        assertEquals(1, ((RecyclerView) view(R.id.cd_asset_list)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) view(R.id.cd_cc_list)).getAdapter().getItemCount()); // a header and the coupon

        ((EditText) view(R.id.et_payment_received)).setText("100");
        // 100 of the 120 outstanding is refused for deactivation with a toast, and the customer
        // stays approved.
        click(R.id.btn_customer_deactivate);
        assertEquals("Outstanding amount must be settled completely", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new RealmRepository().getCustomer(601).getIs_approved());

        ((EditText) view(R.id.et_payment_received)).setText("20");
        // Paying 20 takes the balance from 120 to 100, which also shows that the 100 typed for
        // deactivation was not recorded.
        click(R.id.btn_pay);
        await(() -> "Payment Received".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100, new RealmRepository().getCustomer(601).getBalance(), 0.001);
    }

    @Test
    public void settlingTheWholeOutstandingAmountDeactivatesTheCustomer() throws Exception {
        // Harbour Stores is customer 603; paying exactly its 300 outstanding deactivates it and
        // clears its balance.
        openCustomer("Harbour Stores");
        click(R.id.btn_customer_deactivate);
        await(CustomerClosureFragment.class);
        await(() -> view(R.id.layout_outstanding).getVisibility() == View.VISIBLE);
        ((EditText) view(R.id.et_payment_received)).setText("300");
        click(R.id.btn_customer_deactivate);
        await(() -> "Customer Deactivated Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, new RealmRepository().getCustomer(603).getIs_approved());
        assertEquals(0, new RealmRepository().getCustomer(603).getBalance(), 0.001);
    }

    @Test
    public void ordersTabListsOpenOrdersBeforeDeliveredOnesAndOpensOne() throws Exception {
        // The orders are created through the API directly instead of through the screens: one is
        // delivered and one is left open.
        ApiService api = new ApiService(activity);
        Order delivered = call(done -> api.createOrder(false, 2, 601, "", "", "", done));
        // The explicit type argument is needed because the result is discarded, so the compiler
        // can't infer T.
        this.<Order>call(done -> api.deliverOrder(delivered.getId(), 0, 1, "", "", "", "", done));
        Order open = call(done -> api.createOrder(false, 2, 603, "", "", "", done));

        tab(R.id.tab_orders);
        await(OrdersFragment.class);
        await(() -> rows(R.id.orders_list, R.id.orderidTxt).size() == 2);
        // The open order for Harbour Stores is listed before the delivered one for Corner Cafe.
        assertEquals(List.of("Harbour Stores", "Corner Cafe"), rows(R.id.orders_list, R.id.or_customer_name));

        // The click goes to mainLayout inside the row, which opens the order with its number.
        row(R.id.orders_list, R.id.or_customer_name, "Harbour Stores").findViewById(R.id.mainLayout).performClick();
        await(CreateOrderFragment2.class);
        assertEquals(String.valueOf(open.getId()), text(R.id.co_order_number));
    }

    @Test
    public void theSyncLogShowsEachOrderDeliveredOfflineAndIsCleared() throws Exception {
        ApiService api = new ApiService(activity);
        Order order = call(done -> api.createOrder(false, 2, 601, "", "", "", done));
        // The order is saved locally as delivered offline and not synced, so that the sync adapter
        // has to upload it.
        order.setOfflineStatus(Status.createDeliverStatus());
        order.setSynced(false);
        order.setPayment_type(1);
        RealmRepository repository = new RealmRepository();
        repository.saveOrder(order);
        // The sync runs on its own thread, so the test thread can keep idling the main looper
        // until the thread ends.
        Thread sync = new Thread(() -> new SyncAdapter(activity).onPerformSync(null, Bundle.EMPTY,
                "com.belnono.app.gotrove.provider", null, new SyncResult()));
        sync.start();
        await(() -> !sync.isAlive());
        // After the sync the stored order carries status id 3.
        assertEquals(3, repository.getOrderById(order.getId()).getStatus().getId());

        tab(R.id.tab_sync_log);
        // The sync-log tab opens a chooser, and item 0 opens the log view whose rows are checked;
        // the clear is checked against the Orders module.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        await(SyncLogViewFragment.class);
        assertEquals(List.of("Success"), rows(R.id.sync_log_list, R.id.statusText));
        // Clearing empties the orders log and leaves the log view.
        click(R.id.btnClearLog);
        assertTrue(repository.getSyncLogs(SyncModuleType.Orders).isEmpty());
        assertFalse(screen() instanceof SyncLogViewFragment);
    }

    @Test
    public void workFlowListsOutgoingAndIncomingRequestsAndSubmitsAnApprovedOne() throws Exception {
        tab(R.id.tab_workflow);
        await(WorkFlowFragment.class);
        // The workflow screen starts on outgoing requests and lists one water cooler; the incoming
        // tab lists one dispenser.
        await(() -> rows(R.id.wo_list, R.id.og_type).equals(List.of("Water Cooler")));
        click(R.id.btn_wo_incoming);
        assertEquals(List.of("Dispenser"), rows(R.id.wo_list, R.id.og_type));

        click(R.id.btn_wo_outgoing);
        // Tapping an outgoing request submits it, shows "Asset delivered" and leaves the workflow
        // screen.
        row(R.id.wo_list, R.id.og_type, "Water Cooler").performClick();
        await(() -> "Asset delivered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen() instanceof WorkFlowFragment);
    }
    @Test
    public void aVanOrderTakesACouponBookOnlyOnceAndOnlyUnsold() throws Exception {
        openOrderFor("Corner Cafe");
        Spinner books = (Spinner) view(R.id.sp_books);
        // Book 1 is already sold, so adding it is refused with a toast.
        books.setSelection(1);
        click(R.id.btn_add_book);
        await(() -> "Book already sold".equals(ShadowToast.getTextOfLatestToast()));

        books.setSelection(0);
        click(R.id.btn_add_book);
        // Book 0 adds to the subtotal, which becomes 52.5; adding it a second time is refused and
        // leaves the subtotal unchanged.
        await(() -> "52.5".equals(text(R.id.suttotalTxt)));
        click(R.id.btn_add_book);
        await(() -> activity.getString(R.string.book_already_added).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("52.5", text(R.id.suttotalTxt));
    }

    @Test
    public void leavingAnEmptyVanOrderDiscardsIt() throws Exception {
        openOrderFor("Harbour Stores");
        long number = Long.parseLong(text(R.id.co_order_number));
        activity.onBackPressed();
        // Pressing back on an empty order asks for confirmation, and the positive button discards
        // it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> screen() instanceof CustomerDetailFragment);
        // The discarded order is gone from the local repository, while the back end still lists it
        // with status id 9.
        assertEquals(null, new RealmRepository().getOrderById(number));
        // fetchOrders takes a second callback for offline results, which is left empty here; call
        // waits only on the first.
        List<Order> orders = this.<List<Order>>call(done -> new ApiService(activity).fetchOrders(done, offline -> { }));
        assertTrue(orders.stream().anyMatch(order -> order.getId() == number && order.getStatus().getId() == 9));
    }
}
