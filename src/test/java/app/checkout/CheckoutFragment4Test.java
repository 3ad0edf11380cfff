/*
 * Robolectric tests that drive the company-4 courier checkout inside a running MainActivity and
 * check both what it shows and what the back end stores. Each test signs in and opens the checkout
 * with the first boom-menu entry. It then steps through the delivery, vehicle, quote, order and
 * payment sections by clicking views and selecting spinner entries, as a user would. Most helpers
 * end with AppStart.waitFor, so queued work settles before the next step reads the screen. Gateway
 * screens are answered by feeding results into the activity's shadow, and the outcome is read from
 * toasts, view texts and the pending orders fetched through ApiService.
 */
package app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.location.Address;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.akplacepicker.models.AddressData;
import com.belnono.app.activities.AppStart;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.gotrove.R;
import com.belnono.app.mlkitnew.LiveBarcodeScanningActivity;
import com.belnono.app.mlkitnew.LiveObjectDetectionActivity;
import com.belnono.app.models.Order;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.paypal.android.sdk.payments.ProofOfPayment;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.data.ApiService;

/**
 * The courier checkout of Swift Courier (CheckoutFragment, the CheckoutFragment4 screen), from the
 * boom menu's "Order" to the back end's stand-in and the payment gateways' stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutFragment4Test {

    /** Positions in the city and gateway spinners, after their prompts. */
    private static final int DUBAI = 1, SHARJAH = 2, SQUARE = 3, PAYSTACK = 4;

    /**
     * Created in setUp and stopped in tearDown for every test, so each test starts from a fresh
     * session.
     */
    private AppStart app;
    /**
     * Set only by open, and every helper looks views up through it, so no helper may run before
     * open.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Nothing is shown yet: open signs in on this instance later, with the user each test
        // chooses.
        app = new AppStart();
    }

    @After
    public void tearDown() {
        // Runs even when an assertion fails, pairing with the instance made in setUp.
        app.stop();
    }

    /** Signs in to Swift Courier and opens the checkout with the boom menu's "Order", its order initiated. */
    private void open(String user, String password) {
        // The last argument is the company number, 4 for this checkout; the returned activity is
        // the one all helpers use.
        main = app.signIn(user, password, 4);
        // Entry 0 of the boom menu is Order, which opens the checkout.
        AppStart.clickBoom(main.getWindow().getDecorView(), 0);
        // Waiting for the view alone could pass before the back end answers; an order number
        // starting with 1 shows the checkout has initiated its order.
        AppStart.waitFor(() -> main.findViewById(R.id.orderId) != null && text(R.id.orderId).startsWith("Order # : 1"));
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        // The condition is already true, so the wait only gives queued work a turn before the
        // caller reads the screen.
        AppStart.waitFor(() -> true);
    }

    private String text(int id) {
        // The cast also covers EditTexts; an id naming a view that is not a TextView throws
        // ClassCastException.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Sets text directly, with no key events and no wait; text watchers run at once, but nothing
     * queued afterwards is flushed.
     */
    private void type(int id, String text) {
        ((TextView) main.findViewById(id)).setText(text);
    }

    /** Picks the spinner's entry at the position, as a user does. */
    private void choose(int id, int position) {
        Spinner spinner = main.findViewById(id);
        // setSelection alone may not reach the listener before a layout pass, so the listener is
        // called directly on the next line.
        spinner.setSelection(position);
        // The position also serves as the item id, and the item view is null, so a listener that
        // reads the view would fail here.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
        AppStart.waitFor(() -> true);
    }

    private RecyclerView list(int id) {
        RecyclerView list = main.findViewById(id);
        // A fixed 1000 by 3000 box makes the RecyclerView bind its rows; rows past that height
        // stay unbound, and findViewHolderForAdapterPosition returns null for them.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    private List<Order> pendingOrders() {
        // A one-slot array lets the callback hand its orders out of the lambda.
        Object[] answer = new Object[1];
        new ApiService(main).getPendingOrders((orders, ok, message) -> answer[0] = orders);
        // The wait ends only on a non-null list, so a callback that delivers null never ends it.
        AppStart.waitFor(() -> answer[0] != null);
        @SuppressWarnings("unchecked") List<Order> orders = (List<Order>) answer[0];
        return orders;
    }

    /** The receiver, the delivery address (its card), the city and the first vehicle, then "Get quote". */
    private void quote(int deliveryCard, int city) {
        click(R.id.cvDeliverExpandable);
        type(R.id.edName, "Sara Haddad");
        type(R.id.deliver_mobile, "501112222");
        // A card id of 0 skips choosing an address, which keeps one already picked or tests the
        // missing-address check.
        if (deliveryCard != 0) click(deliveryCard);
        click(R.id.cvVehiclelExpandable);
        choose(R.id.sp_charg_city, city);
        AdapterView<?> vehicles = main.findViewById(R.id.cf_vehicle);
        // The vehicle list is laid out by hand so that child 0 exists for the click below.
        vehicles.measure(0, 0);
        vehicles.layout(0, 0, 1000, 300);
        // Fires the item-click listener for position 0 with id 0, like a tap on the first vehicle.
        vehicles.performItemClick(vehicles.getChildAt(0), 0, 0);
        click(R.id.cvQuote);
    }

    /** Quoted for home delivery in the city, the first quote taken; the order step shown. */
    private void takeQuote(int city) {
        quote(R.id.cvHomeLocation, city);
        // The quote list is shown only once the quote answer has arrived, so row 0 is bound by the
        // time it is tapped.
        AppStart.waitFor(() -> main.findViewById(R.id.ll_product).getVisibility() == View.VISIBLE);
        // Tapping row 0 takes the first quote; later totals follow this choice.
        list(R.id.gotro_product_list).findViewHolderForAdapterPosition(0).itemView.performClick();
        click(R.id.cvOrderDetailExpandable);
    }

    /** Quoted to the Dubai home and the first quote taken, the customer chooses to pay by card. */
    private void payByCard(String user, String password) {
        open(user, password);
        takeQuote(DUBAI);
        // Only picks card payment; each card test then chooses its gateway by its card or by the
        // gateway spinner.
        click(R.id.cvCardRegistered);
    }

    @Test
    public void aCashOrderIsPlacedAndShowsInPendingOrders() {
        open("amal@example.com", "amal1234");
        takeQuote(DUBAI);
        click(R.id.cvCash);
        click(R.id.cvSubmit);
        // Placing answers asynchronously, so the toast is polled rather than read once.
        AppStart.waitFor(() -> "Order placed".equals(ShadowToast.getTextOfLatestToast()));
        // Placed, the checkout closes to the home screen; there is nothing left to discard.
        AppStart.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DashboardFragment);
        List<Order> pending = pendingOrders();
        // Exactly one pending order: the one initiated on opening and placed here.
        assertEquals(1, pending.size());
        Order placed = pending.get(0);
        assertEquals("Pending", placed.getStatus().getName());
        assertEquals("Express delivery", placed.getOrderItems().get(0).getProduct().getName());
        // Home delivery fills both addresses from the saved home address, so the receiver and
        // pickup addresses match.
        assertEquals("Marina Walk, Dubai", placed.getReceiver_address());
        assertEquals("Marina Walk, Dubai", placed.getPickup_address());
        // The typed number is stored with the +971 prefix.
        assertEquals("+971501112222", placed.getReceiver_phone());
        // The charge is stored without tax; with 5% it is 10.50, and 26.25 plus 10.50 gives the
        // 36.75 quote the card tests pay.
        assertEquals("10.00", placed.getDestination_charges()); // Dubai's
    }

    @Test
    public void payTabsChargesTheSavedCardWhichAnswersUnpaid() {
        payByCard("noor@example.com", "noor1234"); // she has a saved card
        click(R.id.cvPaytabs);
        click(R.id.cvSubmit);
        AppStart.waitFor(() -> "Transaction Failed. Please try an other payment option.".equals(ShadowToast.getTextOfLatestToast()));
        // A failed charge leaves the order Open, as initiated, rather than Pending as in a placed
        // order.
        assertEquals("Open", pendingOrders().get(0).getStatus().getName());
    }

    @Test
    public void squareCardEntryAndGooglePayAnswerUnpaidAndTheSheetReturns() {
        payByCard("amal@example.com", "amal1234");
        choose(R.id.sp_payment, SQUARE);
        click(R.id.cvSubmit);
        // Submitting with this gateway shows a bottom sheet whose text lists the delivery address
        // and the 36.75 total.
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppStart.texts(sheet.getWindow().getDecorView()).contains("Marina Walk, Dubai\n36.75"));
        sheet.findViewById(R.id.pay_with_card_button).performClick();
        // payOnCardEntry types the card and returns the message shown; the nonce carries the
        // card's last four digits.
        assertEquals("The card was declined: the charge of nonce cnon:card-4242 is unpaid.", AppStart.payOnCardEntry("4242 4242 4242 4242"));
        // The sheet is shown again only after the card entry's closing animation ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the card entry's closing animation
        // Requiring another dialog instance stops the wait from passing on the first sheet, which
        // may still be showing.
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog() != sheet && ShadowDialog.getLatestDialog().isShowing());
        BottomSheetDialog again = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        again.findViewById(R.id.pay_with_google_button).performClick();
        // The Google Pay button also ends with the sheet shown anew instead of a payment.
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog() != again && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Open", pendingOrders().get(0).getStatus().getName());
    }

    @Test
    public void payPalsPaymentHasNoTransactionAtTheGatewaySoNothingIsPlaced() throws Exception {
        payByCard("amal@example.com", "amal1234");
        click(R.id.cvPaypal);
        AppStart.waitFor(() -> text(R.id.et_card_amount).equals("10.01")); // 36.75 AED in USD
        click(R.id.cvSubmit);
        // The shadow records the launch for a result instead of starting the PayPal screen.
        ShadowActivity.IntentForResult payPal = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), payPal.intent.getComponent().getClassName());
        // The payment travels as a parcelable extra under this key; its JSON form carries the
        // amount and currency.
        PayPalPayment payment = payPal.intent.getParcelableExtra("com.paypal.android.sdk.payment");
        assertEquals("10.01", payment.toJSONObject().getString("amount"));
        assertEquals("USD", payment.toJSONObject().getString("currency_code"));
        // PayPal's screen confirms its payment; the gateway then has no transaction for it.
        Constructor<ProofOfPayment> proof = ProofOfPayment.class.getDeclaredConstructor(String.class, String.class, String.class, String.class, String.class);
        proof.setAccessible(true);
        Constructor<PaymentConfirmation> confirmation = PaymentConfirmation.class.getDeclaredConstructor(String.class, PayPalPayment.class, ProofOfPayment.class);
        confirmation.setAccessible(true);
        PaymentConfirmation confirmed = confirmation.newInstance("sandbox", payment, proof.newInstance("approved", "PAY-1", "2026-12-16", "sale", "TX-1"));
        // RESULT_OK with the confirmation extra drives the activity's result handling, as the real
        // screen would.
        shadowOf(main).receiveResult(payPal.intent, Activity.RESULT_OK, new Intent().putExtra("com.paypal.android.sdk.paymentConfirmation", confirmed));
        // No dialog showing marks the end of the check against the gateway, after which the order
        // is read.
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Open", pendingOrders().get(0).getStatus().getName());
    }

    @Test
    public void paystackChargesTheScannedCardWhichAnswersUnpaid() {
        payByCard("amal@example.com", "amal1234");
        choose(R.id.sp_payment, PAYSTACK);
        click(R.id.cvSubmit);
        // This gateway asks card.io to scan a card, started for a result.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CardIOActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scan result gives the card number, expiry month and year and the CVV.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT,
                new CreditCard("4084 0840 8408 4081", 12, 2030, "408", null, null)));
        AppStart.waitFor(() -> "Transaction Failed. Please try an other payment option.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Open", pendingOrders().get(0).getStatus().getName());
    }

    @Test
    public void theAddressesAreTheSavedWorkOneOrOnePickedOnTheMap() {
        // The device location is set before opening, so the checkout has a current location from
        // the start.
        AppStart.locate(25.2, 55.27);
        open("noor@example.com", "noor1234");
        assertEquals("Business Bay, Dubai", text(R.id.tvPickupAddress)); // her default address is work
        click(R.id.cvDeliverExpandable);
        click(R.id.cvWorkLocation);
        assertEquals("Business Bay, Dubai", text(R.id.tvDeliverAddress));
        click(R.id.cvCurrentLocation);
        // The current-location card starts a place picker for a result.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "Tower 2, Jumeirah Lake Towers, Dubai");
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("ADDRESS_INTENT", new AddressData(25.069, 55.141, Collections.singletonList(address))));
        assertEquals("Tower 2, Jumeirah Lake Towers, Dubai", text(R.id.tvDeliverAddress));
        // Card 0 keeps the picked address instead of a saved one.
        quote(0, DUBAI);
        AppStart.waitFor(() -> main.findViewById(R.id.ll_product).getVisibility() == View.VISIBLE);
        // The quote alone writes both addresses and their coordinates to the pending order, before
        // anything is submitted.
        Order quoted = pendingOrders().get(0);
        assertEquals("Tower 2, Jumeirah Lake Towers, Dubai", quoted.getReceiver_address());
        assertEquals("25.069", quoted.getReceiver_latitude());
        assertEquals("Business Bay, Dubai", quoted.getPickup_address());
        // The pickup latitude comes from the saved work address, not from the device location set
        // to 25.2.
        assertEquals("25.1866", quoted.getPickup_latitude());
    }

    /** Opens the picker of the view and sets it with the dialog's own setter, then OK. */
    private void pick(int id, int a, int b, int c) {
        click(id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // For a date dialog the values are year, zero-based month and day; for a time dialog only
        // hour and minute are used, and c is ignored.
        if (dialog instanceof DatePickerDialog) ((DatePickerDialog) dialog).updateDate(a, b, c);
        else ((TimePickerDialog) dialog).updateTime(a, b);
        ((android.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void thePickupDateAndSlotAreQuotedAndSent() {
        open("amal@example.com", "amal1234");
        // The month argument is zero-based, so 11 is shown as month 12 in the date text.
        pick(R.id.ll_date, 2026, 11, 24);
        pick(R.id.tvFromTime, 9, 30, 0);
        pick(R.id.tvToTime, 11, 0, 0);
        // Times are shown in 12-hour form with AM or PM, so 9:30 reads 09:30 AM.
        assertEquals("24-12-2026 09:30 AM 11:00 AM", text(R.id.tvDate) + " " + text(R.id.tvFromTime) + " " + text(R.id.tvToTime));
        quote(R.id.cvHomeLocation, DUBAI);
        AppStart.waitFor(() -> main.findViewById(R.id.ll_product).getVisibility() == View.VISIBLE);
        String row = AppStart.texts(list(R.id.gotro_product_list).findViewHolderForAdapterPosition(0).itemView);
        // The row opens with the slot's end time, then the weekday and date.
        assertTrue(row, row.startsWith("11:00\nTHURSDAY - December 24\n")); // same day, by the slot's end
        Order quoted = pendingOrders().get(0);
        // The stored pickup fields keep the same formats as the screen.
        assertEquals("24-12-2026 09:30 AM 11:00 AM", quoted.getPickup_date() + " " + quoted.getPickup_time_from() + " " + quoted.getPickup_time_to());
    }

    private void addBook(int position) {
        ((Spinner) main.findViewById(R.id.sp_books)).setSelection(position);
        click(R.id.btn_add_book);
        AppStart.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the book checked with the back end
    }

    /** The view shows the text once the order's totals, summed off the main thread, are in. */
    private void assertShows(String expected, int id) {
        // A mismatch is caught only by the wait, not by an assertion, so a wrong total makes the
        // test wait instead of failing at once.
        AppStart.waitFor(() -> expected.equals(text(id)));
    }

    /** The order's totals as the order step shows them: subtotal, VAT, with VAT, and the amount to pay. */
    private void assertTotals(String subtotal, String vat, String withVat, String toPay) {
        // The amount to pay is awaited first; once it is in, the other three lines are read
        // directly.
        assertShows(toPay, R.id.tvItemAmount);
        assertEquals(subtotal + " " + vat + " " + withVat, text(R.id.txt_orderSubtotal) + " " + text(R.id.txt_totalOrderTax)
                + " " + text(R.id.txt_totalOrderAfterTax));
    }

    @Test
    public void couponBooksAreVerifiedAddedRemovedAndOrdered() {
        open("amal@example.com", "amal1234");
        takeQuote(DUBAI);
        addBook(1); // Water Coupons 20, sold already
        assertEquals("Book already sold", ShadowToast.getTextOfLatestToast());
        addBook(0);
        RecyclerView books = list(R.id.co_books_list);
        // The list holds its header and one row, since the sold book was refused.
        assertEquals(2, books.getAdapter().getItemCount()); // its header and the book
        assertTrue(AppStart.texts(books.findViewHolderForAdapterPosition(1).itemView).startsWith("Water Coupons 10\n10\n"));
        // 52.5 is the book's 50 plus 5% tax, the same amount it adds to the total in the totals
        // test.
        assertShows("52.5", R.id.txtOrderCoupanItemSubtotal);
        addBook(0);
        // The duplicate check rejects a book already in the list, so the list keeps one row.
        assertEquals("This coupon book is already in the order.", ShadowToast.getTextOfLatestToast());
        books.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bi_delete).performClick();
        // Deleting the only book empties the list and brings up the empty view.
        AppStart.waitFor(() -> main.findViewById(R.id.empty_books).getVisibility() == View.VISIBLE);
        // Adding the same book again succeeds once it has been removed, since the duplicate check
        // looks at the current list.
        addBook(0);
        click(R.id.cvCash);
        click(R.id.cvSubmit);
        AppStart.waitFor(() -> "Order placed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Water Coupons 10", pendingOrders().get(0).getCouponBooks().get(0).getName());
    }

    @Test
    public void theTotalsAddTheCitysDeliveryChargeVatAndCouponBooks() {
        open("amal@example.com", "amal1234");
        // Position 0 is the city prompt, so no destination city and no destination charge are
        // chosen.
        takeQuote(0);
        // Express delivery: 25 and 5% VAT on it, with no city to deliver to.
        assertTotals("26.25", "1.31", "26.25", "Total 26.25 AED");
        click(R.id.cvVehiclelExpandable);
        // A new city needs a new quote and a new pick of its first row, because the totals follow
        // the chosen quote.
        choose(R.id.sp_charg_city, SHARJAH);
        click(R.id.cvQuote);
        AppStart.waitFor(() -> main.findViewById(R.id.ll_product).getVisibility() == View.VISIBLE);
        list(R.id.gotro_product_list).findViewHolderForAdapterPosition(0).itemView.performClick();
        AppStart.waitFor(() -> true);
        // Sharjah's delivery charge with its tax, 15.75, is added untaxed; the VAT line is 5% of the whole.
        assertTotals("42.00", "2.10", "42.00", "Total 42.00 AED");
        addBook(0);
        // The book adds its price with tax to the total and its tax, as an amount, to the VAT.
        assertTotals("42.00", "4.60", "94.50", "Total 94.50 AED");
    }

    @Test
    public void aQuoteNeedsTheDeliveryAddressAndSubmittingNeedsAnItem() {
        open("amal@example.com", "amal1234");
        click(R.id.cvSubmit);
        // Submitting before any quote is refused with the quote toast.
        assertEquals("Please add items to get quote.", ShadowToast.getTextOfLatestToast());
        // The quote section stays hidden while no vehicle is chosen.
        assertEquals(View.GONE, main.findViewById(R.id.ll_qoute).getVisibility()); // until a vehicle is chosen
        // No address card is chosen here, so the quote is refused for the missing address.
        quote(0, DUBAI);
        assertEquals("Please select delivery address.", ShadowToast.getTextOfLatestToast());
        // Emptying the mobile number and then adding the address leads the next quote to the
        // mobile check.
        type(R.id.deliver_mobile, "");
        click(R.id.cvHomeLocation);
        click(R.id.cvQuote);
        assertEquals("Please enter 'Receiver mobile number'.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.ll_product).getVisibility());
        // The refused quotes leave no lines on the order initiated on opening.
        assertEquals(0, pendingOrders().get(0).getOrderItems().size());
    }

    /** Taps the brand in the category's brand list, then opens the brand's products. */
    private RecyclerView brand(int position) {
        click(R.id.cvCategoryExpandable);
        RecyclerView brands = list(R.id.rv_brand_list);
        // Scrolling and then laying out again binds the row, so brands past the first screen can
        // be tapped.
        brands.scrollToPosition(position);
        list(R.id.rv_brand_list).findViewHolderForAdapterPosition(position).itemView.performClick();
        // The weight spinner gets its adapter only once the brand's products load.
        AppStart.waitFor(() -> ((Spinner) main.findViewById(R.id.sp_weight_spinner)).getAdapter() != null);
        click(R.id.cvProductExpandable);
        return list(R.id.rv_product_list);
    }

    /** Adds the product in the row with "+" as many times as its quantity, a weight for each, then "Add". */
    private void add(RecyclerView products, int position, int quantity) {
        View row = products.findViewHolderForAdapterPosition(position).itemView;
        // Each + adds one weight entry to the row's dynamic layout, and every entry gets 2.5
        // before Add.
        for (int i = 0; i < quantity; i++) row.findViewById(R.id.image_add).performClick();
        AppStart.waitFor(() -> true);
        ViewGroup entries = row.findViewById(R.id.dynamic_layout);
        for (int i = 0; i < entries.getChildCount(); i++) {
            ((TextView) entries.getChildAt(i).findViewById(R.id.edweight)).setText("2.5");
        }
        row.findViewById(R.id.cvAddButton).performClick();
        AppStart.waitFor(() -> true);
    }

    @Test
    public void catalogueProductsOfTheChosenUnitAreOrderedAsLinesOfTheChosenQuote() {
        open("amal@example.com", "amal1234");
        quote(R.id.cvHomeLocation, SHARJAH);
        AppStart.waitFor(() -> main.findViewById(R.id.ll_product).getVisibility() == View.VISIBLE);
        list(R.id.gotro_product_list).findViewHolderForAdapterPosition(1).itemView.performClick(); // Standard delivery, 31.50
        AppStart.waitFor(() -> true);
        click(R.id.cvCategoryExpandable);
        list(R.id.rv_category_list).findViewHolderForAdapterPosition(0).itemView.performClick(); // Shipments
        // A category alone does not move the flow on; a brand must be chosen next.
        assertEquals("Please select brand to move next.", ShadowToast.getTextOfLatestToast());
        RecyclerView products = brand(0); // Boxes: the small box in kg, the long box in cm
        Spinner units = main.findViewById(R.id.sp_weight_spinner);
        // This brand offers two units, so the spinner has two entries.
        assertEquals(2, units.getCount());
        choose(R.id.sp_weight_spinner, 1); // cm; the order is emptied for the new unit
        // The unit change rebuilds the list, so it is fetched and laid out again; only the cm
        // product remains.
        products = list(R.id.rv_product_list);
        assertEquals("Long box\nAED 25.0\n", AppStart.texts(products));
        add(products, 0, 1);
        add(brand(1), 0, 2); // Envelopes: the A4 envelope
        click(R.id.cvOrderDetailExpandable);
        // One long box plus two envelopes make 3 items.
        assertShows("3 items", R.id.tvItemCount);
        // Each line costs the chosen quote's 31.50: 63.00 to pay.
        assertShows("Total 63.00 AED", R.id.tvItemAmount);
        click(R.id.cvCash);
        click(R.id.cvSubmit);
        AppStart.waitFor(() -> "Order placed".equals(ShadowToast.getTextOfLatestToast()));
        Order placed = pendingOrders().get(0);
        // The back end prices each line at the quote's rate, 15 with 5% VAT, for its quantity, and
        // Sharjah's 15.75 once: 15.75 + 31.50 + 15.75, the 63.00 the app asks.
        StringBuilder lines = new StringBuilder();
        // Each line's name, quantity and after-tax price are joined into one line of text, for a
        // single comparison.
        for (com.belnono.app.models.OrderItem line : placed.getOrderItems()) {
            lines.append(line.getProduct().getName()).append(" x ").append(line.getQuantity()).append(' ').append(line.getAfterTax()).append('\n');
        }
        assertEquals("Standard delivery x 1 15.75\nStandard delivery x 2 31.5\n", lines.toString());
        // The order's after-tax amount must be the lines' 47.25, so that with Sharjah's 15.75 it
        // reaches 63.0.
        assertEquals(63.0, placed.getAfterTax() + Double.parseDouble(placed.getDestination_charges_with_tax()), 0.001);
    }

    @Test
    public void theProductPickedInTheProductSpinnerIsTheOneAdded() {
        open("amal@example.com", "amal1234");
        takeQuote(DUBAI);
        click(R.id.cvCategoryExpandable);
        list(R.id.rv_category_list).findViewHolderForAdapterPosition(0).itemView.performClick(); // Shipments
        brand(0); // Boxes: the small box and the long box
        ((Spinner) main.findViewById(R.id.sp_product)).setSelection(1);
        ((ViewGroup) main.findViewById(R.id.sp_quantity)).getChildAt(2).performClick(); // "+"
        click(R.id.sp_add_item);
        click(R.id.cvOrderDetailExpandable);
        // The quote's 36.75 and the long box's 25 with 5% VAT; the small box would make it 52.50.
        assertShows("Total 63.00 AED", R.id.tvItemAmount);
    }

    /** Answers the camera screen that the scan started, as the device does. */
    private void scanned(Class<?> camera, Intent result) {
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        // Checking the class proves the scan opened the expected camera screen before it is
        // answered.
        assertEquals(camera.getName(), scan.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, result);
        AppStart.waitFor(() -> true);
    }

    @Test
    public void anObjectOrABarcodeScanFillsTheScanNotes() {
        // The camera permission is granted before the scans, so each scan card can start its
        // camera screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        open("amal@example.com", "amal1234");
        click(R.id.cvScanExpandable);
        click(R.id.ll_object_scan);
        scanned(LiveObjectDetectionActivity.class, new Intent().putExtra("type", "2").putExtra("name", "Box")
                .putExtra("confidence", "87").putExtra("object_size", "30 x 20 cm"));
        // The object result gives three lines: the name, the confidence with a percent sign, and
        // the size.
        assertEquals("Box\nConfidence: 87% \n30 x 20 cm", text(R.id.et_scan_data));
        click(R.id.ll_barcode_scan);
        scanned(LiveBarcodeScanningActivity.class, new Intent().putExtra("type", "1").putExtra("barcode", "BC-4711"));
        // A barcode result replaces the object text with the barcode alone.
        assertEquals("BC-4711", text(R.id.et_scan_data));
    }
}

