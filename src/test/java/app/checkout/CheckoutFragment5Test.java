package app.checkout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.akplacepicker.PlacePickerActivity;
import com.belnono.app.activities.AppStart;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Order;
import com.belnono.app.paytabs.PayTabsActivity;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Consumer;

import app.data.ApiService;
import app.network.ResponseCallback;
import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

/**
 * The courier order of a courier company with tickets (company 5), from the "Order" button of its
 * menu (or its promo home's Place Order, as CourierOrderScreen) to the back end's stand-in: pickup at home, a delivery point picked on the map, the receiver,
 * the pickup window, a parcel in packing units, the van and the destination city, the quote, then
 * cash, a card gateway or loyalty points.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutFragment5Test {

    private AppStart app;
    private MainActivity main;
    private ApiService api;

    @Before
    public void setUp() throws Exception {
        app = new AppStart();
        AppStart.locate(25.186, 55.262);
        main = app.signIn("amal@example.com", "amal1234", 5);
        api = new ApiService(main);
        assertEquals("Order", AppStart.clickBoom(main.getWindow().getDecorView(), 0).getTitle().toString());
        AppStart.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof CheckoutFragment5);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        AppStart.waitFor(() -> true);
    }

    private void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
        AppStart.waitFor(() -> true);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void select(int id, int position) {
        ((AdapterView<?>) main.findViewById(id)).setSelection(position);
        AppStart.waitFor(() -> true);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private RecyclerView list(int id) {
        RecyclerView list = main.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private <T> T await(Consumer<ResponseCallback<T>> call) {
        Object[] answer = new Object[2];
        call.accept((data, ok, message) -> {
            answer[0] = data;
            answer[1] = true;
        });
        AppStart.waitFor(() -> answer[1] != null);
        @SuppressWarnings("unchecked") T data = (T) answer[0];
        return data;
    }

    /** The screen the checkout started for its result, of the given class. */
    private Intent started(Class<?> type) {
        Intent[] found = new Intent[1];
        AppStart.waitFor(() -> {
            ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
            if (next != null && type.getName().equals(next.intent.getComponent().getClassName())) {
                found[0] = next.intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Presses OK on the date or time picker that the view opens. */
    private void pick(int id) {
        click(id);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    /** Today's pickup window, from and to now. */
    private void pickWindow() {
        pick(R.id.ll_date);
        pick(R.id.tvFromTime);
        pick(R.id.tvToTime);
    }

    /** The current location, confirmed on the place picker with the address typed there. */
    private void deliverHere() {
        click(R.id.cvCurrentLocation);
        Intent request = started(PlacePickerActivity.class);
        Activity picker = Robolectric.buildActivity(PlacePickerActivity.class, request).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("Tower 2, Business Bay, Dubai");
        form.getChildAt(1).performClick();
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        AppStart.waitFor(() -> true);
    }

    /** The receiver; with the company's one category and brand, its products show. */
    private void receiver() {
        type(R.id.edName, "Omar Salem");
        type(R.id.deliver_mobile, "507654321");
    }

    private void addParcel() {
        list(R.id.rv_product_list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_add).performClick();
        AppStart.waitFor(() -> true);
    }

    /** A load of the given quantity in the first packing unit, split into the given packing quantity. */
    private void packLoad(String quantity, String packed) {
        click(R.id.cvAddLoad);
        type(R.id.edLoadName, "Books");
        type(R.id.edLoadQty, quantity);
        click(R.id.cvAddUnit);
        ((EditText) list(R.id.rv_load_list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edPackingQty)).setText(packed);
        click(R.id.cvLoadNext);
    }

    /** The destination city at the position, then the van. */
    private void vanTo(int city) {
        select(R.id.sp_charg_city, city);
        AdapterView<?> vehicles = main.findViewById(R.id.cf_vehicle);
        vehicles.performItemClick(vehicles.getChildAt(0), 0, 0);
        AppStart.waitFor(() -> true);
    }

    private void quote() {
        pickWindow();
        deliverHere();
        receiver();
        addParcel();
        packLoad("2", "2");
        vanTo(1);
        click(R.id.cvQuote);
        AppStart.waitFor(() -> main.findViewById(R.id.ll_price_quote).getVisibility() == View.VISIBLE);
    }

    private Order theOrder() {
        List<Order> orders = await(cb -> api.getPendingOrders(cb));
        assertEquals(1, orders.size());
        return orders.get(0);
    }

    /** Pays the quoted order in cash: the back end's order is then pending, for the delivery service. */
    private Order placedInCash() {
        click(R.id.cvCash);
        click(R.id.cvSubmit);
        AppStart.waitFor(() -> "Order placed".equals(toast()));
        Order placed = theOrder();
        assertEquals("Pending", placed.getStatus().getName());
        assertEquals("Delivery Service", placed.getOrderItems().get(0).getProduct().getName());
        return placed;
    }

    @Test
    public void aCashCourierOrderIsQuotedAndPlacedWithTheBackEnd() {
        quote();
        assertEquals("Unite Price : 20.0 AED", text(R.id.txt_unit_price));
        assertEquals("Destination Charges 10.00 AED", text(R.id.txt_destination_price));
        assertEquals("Total 31.0 AED", text(R.id.tvItemAmount)); // 20 + 5% tax + Dubai's 10
        assertEquals("Open", theOrder().getStatus().getName());
        assertEquals(1, list(R.id.rv_load_list).getAdapter().getItemCount());

        Order placed = placedInCash();
        assertEquals("10.00", placed.getDestination_charges());
        assertEquals("Marina Walk, Dubai", placed.getPickup_address());
        assertEquals("Tower 2, Business Bay, Dubai", placed.getReceiver_address());
        assertEquals("25.186", placed.getReceiver_latitude());
        assertEquals("+971507654321", placed.getReceiver_phone());
    }

    @Test
    public void theHomesPlaceOrderOpensTheCourierOrderScreenForACashOrder() {
        click(R.id.logo_image);
        AppStart.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PromoDashboardFragment);
        click(R.id.llPlaceOrder);
        assertEquals(CourierOrderScreen.class, main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
        quote();
        assertEquals("10.00", placedInCash().getDestination_charges());
    }

    @Test
    public void eachCardGatewayIsReachedAndTheOrderStaysUnpaid() throws Exception {
        quote();
        click(R.id.cvCardRegistered);

        // PayTabs takes the amount in AED, the company's currency; its stand-in answers unpaid.
        click(R.id.cvPaytabs);
        click(R.id.cvSubmit);
        Intent payTabs = started(PayTabsActivity.class);
        assertEquals(31.0, payTabs.getDoubleExtra("order_amount", 0), 0.001);
        Activity gateway = Robolectric.buildActivity(PayTabsActivity.class, payTabs).create().get();
        shadowOf(main).receiveResult(payTabs, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
        AppStart.waitFor(() -> true);

        // PayPal takes it in USD, as the back end converts it; the payer backs out.
        click(R.id.cvPaypal);
        AppStart.waitFor(() -> text(R.id.et_card_amount).equals("8.44"));
        click(R.id.cvSubmit);
        Intent payPal = started(PaymentActivity.class);
        JSONObject payment = ((PayPalPayment) payPal.getParcelableExtra("com.paypal.android.sdk.payment")).toJSONObject();
        assertEquals("USD", payment.getString("currency_code"));
        assertEquals(8.44, payment.getDouble("amount"), 0.005);
        shadowOf(main).receiveResult(payPal, Activity.RESULT_CANCELED, null);
        AppStart.waitFor(() -> true);
        assertEquals("Nothing Selected.", toast());

        // Square offers Google Pay, which is not ready here, so the payment sheet comes back.
        select(R.id.sp_payment, 3);
        click(R.id.cvSubmit);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.pay_with_google_button).performClick();
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog() != sheet && ShadowDialog.getLatestDialog().isShowing());
        // Its card entry makes a nonce of the typed card, which the back end's charge declines.
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_with_card_button).performClick();
        assertEquals("The card was declined: the charge of nonce cnon:card-1111 is unpaid.", AppStart.payOnCardEntry("4111 1111 1111 1111"));

        // Paystack charges the scanned card with the back end's access code; the charge is unpaid.
        select(R.id.sp_payment, 4);
        click(R.id.cvSubmit);
        shadowOf(main).receiveResult(started(CardIOActivity.class), Activity.RESULT_OK, new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT,
                new CreditCard("4084 0840 8408 4081", 12, 2030, "408", null, null)));
        AppStart.waitFor(() -> "Transaction Failed. Please try an other payment option.".equals(toast()));

        assertEquals("Open", theOrder().getStatus().getName());
    }

    @Test
    public void loyaltyPointsAreRedeemedOnceTheOtpIsRightAndGoWithTheOrder() throws Exception {
        quote();
        click(R.id.points_switch);
        type(R.id.ed_redeem_points, "100");
        type(R.id.ed_otp, "1111");
        click(R.id.img_verify);
        AppStart.waitFor(() -> "Invalid OTP".equals(toast()));

        type(R.id.ed_otp, "4321");
        click(R.id.img_verify);
        AppStart.waitFor(() -> text(R.id.txt_rewards_points).equals("400.0"));
        assertEquals("2000.00", text(R.id.txt_rewards_points_cash)); // 400 points at the company's rate of 5
        Object answer = this.<Object>await(cb -> api.getRedeemPoints("0", cb));
        JSONObject points = new JSONObject(answer.toString());
        assertEquals(400, points.getJSONObject("redeem_points").getDouble("points_balance"), 0);

        // With the points switch still on, the order is placed with the points' transaction.
        click(R.id.cvCash);
        click(R.id.cvSubmit);
        AppStart.waitFor(() -> "Order placed".equals(toast()));
        assertEquals(1, theOrder().getTransactions().size());
    }

    @Test
    public void theQuoteAsksForWhatIsMissingInTurn() {
        click(R.id.cvQuote);
        assertEquals("Please select pickup date.", toast());
        pickWindow();
        click(R.id.cvQuote);
        assertEquals("Please select vehicle type.", toast());
        vanTo(0);
        click(R.id.cvQuote);
        assertEquals("Please enter 'Receiver name'.", toast());
        receiver();
        click(R.id.cvQuote);
        assertEquals("Please select delivery address.", toast());
        click(R.id.cvHomeLocation);
        click(R.id.cvQuote);
        assertEquals("Accurate Deliver Location required, Retry", toast());
        deliverHere();
        click(R.id.cvQuote);
        assertEquals("Please add items to get quote.", toast());
        addParcel();
        packLoad("3", "2");
        assertEquals("Packing unit quantity must be <= Total Qty", toast());
        assertEquals(0, list(R.id.rv_load_list).getAdapter().getItemCount());
    }

    @Test
    public void aLoadKeepsItsPackingWhenAnotherLoadIsAdded() {
        addParcel();
        packLoad("2", "2");
        type(R.id.edLoadName, "Toys");
        type(R.id.edLoadQty, "1");
        click(R.id.cvAddUnit);
        ((EditText) list(R.id.rv_load_list).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.edPackingQty)).setText("1");
        click(R.id.cvLoadNext);
        assertEquals(2, list(R.id.rv_load_list).getAdapter().getItemCount()); // the first load's packing still adds up
    }

    @Test
    public void theTotalIsTheItemsWithTaxAndTheCitysCharges() {
        pickWindow();
        deliverHere();
        receiver();
        addParcel();
        addParcel();
        assertEquals("Total 42.0 AED", text(R.id.tvItemAmount)); // 2 x 20, and 5% tax
        vanTo(2);
        click(R.id.cvQuote);
        AppStart.waitFor(() -> main.findViewById(R.id.ll_price_quote).getVisibility() == View.VISIBLE);
        assertEquals("Destination Charges 15.00 AED", text(R.id.txt_destination_price));
        assertEquals("Total 57.0 AED", text(R.id.tvItemAmount)); // and Sharjah's 15
    }

    @Test
    public void correctingTheReceiverKeepsTheParcelsInTheCart() {
        pickWindow();
        deliverHere();
        vanTo(1);
        receiver();
        addParcel();
        addParcel();
        type(R.id.edName, "Omar Salem Haddad");
        addParcel();
        AppStart.waitFor(() -> text(R.id.tvItemAmount).equals("Total 63.0 AED")); // 3 x 20, and 5% tax, summed off the main thread
    }
}
