package app.checkout;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belnono.app.base.ui.views.QuantityView;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Brand;
import com.belnono.app.models.Category;
import com.belnono.app.models.Cities;
import com.belnono.app.models.Company;
import com.belnono.app.models.CouponBook;
import com.belnono.app.models.Customer;
import com.belnono.app.models.EWallet;
import com.belnono.app.models.Gateway;
import com.belnono.app.models.Order;
import com.belnono.app.models.OrderItem;
import com.belnono.app.models.Product;
import com.belnono.app.models.SpecialPrices;
import com.belnono.app.square.CheckoutDialogController;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;

import app.adapters.CityAdapter;
import app.adapters.CouponBookAdapter;
import app.adapters.CouponBookAdapter2;
import app.adapters.ProductPickupAdapter;
import app.adapters.ProductSpinnerAdapter;
import app.base.BaseFragment;
import app.card.CardDetails;
import app.cardentry.CardEntryResult;
import app.config.ServerConfig;
import app.dialogs.CardPaymentDialog;
import app.gateway.GatewayClient;
import app.gateway.PaymentPageClient;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.listeners.AddressListener;
import app.listeners.AddressListener2;
import app.listeners.BrandSelectListener;
import app.listeners.CartListener;
import app.listeners.CategorySelectListener;
import app.listeners.CouponListener;
import app.listeners.DateListener;
import app.listeners.MapListener;
import app.listeners.OrderListener;
import app.listeners.PaymentListener;
import app.listeners.SearchListener;

/**
 * Checkout screen that builds an order from selected products and coupon books, picks a delivery
 * address and takes payment through several providers.
 */
public class CheckoutFragment4 extends BaseFragment implements View.OnClickListener,
        OrderListener, CategorySelectListener, BrandSelectListener, DateListener, CouponListener, AddressListener, AddressListener2,
        CompoundButton.OnCheckedChangeListener, PaymentListener, CardPaymentDialog.Listener, TextWatcher, SearchListener, CartListener, MapListener {

    private static PayPalConfiguration payPalConfig;
    /**
     * Static, so every instance of this fragment shares the same gateway credentials.
     */
    public static String gatewayLogin = "";
    public static String gatewayKey = "";
    private View payWithGoogleButton;
    private String promoPrice;
    private List<Category> categories;
    private Location pickupLocation;
    private boolean paymentSucceeded;
    private int accentColor;
    private List<Brand> brands;
    private LatLng selectedLatLng;
    private List<Cities> cities;
    private TextView itemSubtotalLabel;
    private List<Gateway> gateways;
    private Customer customer;
    private LinearLayout reviewLayout;
    private List<SpecialPrices> specialPrices;
    private CardView cvWhiteA;
    private ImageView imgPayment;
    private ImageView cardIcon;
    private EWallet eWallet;
    private ImageView cardPaymentIcon;
    private ImageView asapRadio;
    private TextView stepSevenLabel;
    private ImageView arrowIcon;
    private TextView checkoutTotal;
    private Spinner bookSpinner;
    private ImageView headerIcon;
    private List<CouponBook> couponBooks;
    private ImageView imgFooterB;
    private RecyclerView bookList;
    private TextView couponTitle;
    private CouponBookAdapter adapterHolder;
    private TextView amountLabel;
    private TextView couponHint;
    private LinearLayout addressOptionsLayout;
    private LinearLayout cardLayout;
    private LinearLayout deliveryLayout;
    private Spinner categorySpinner;
    private LinearLayout deliveryPhotoLayout;
    private ImageView imgBottomA;
    private EditText receiverNameInput;
    private Spinner brandFilterSpinner;
    private EditText amountInputTwo;
    private TextView addressLabel;
    private EditText commentInput;
    private TextView deliveryFeeLabel;
    private LinearLayout cartStepLayout;
    public Company company;
    private ProductSpinnerAdapter productAdapter;
    private CityAdapter cityAdapter;
    private PayPalPayment payPalPayment;
    private QuantityView quantityView;
    private GatewayClient addressHelper;
    private String pendingToken;
    private TextView itemCountLabel3;
    private CardView cvWhiteC;
    private TextView emptyProductsLabel;
    private CardView cvWhiteD;
    private LinearLayout addressStepLayout;
    private CardView cvWhiteE;
    private LinearLayout barcodeScanLayout;
    private long productId;
    private CardView cvDarkB;
    private LinearLayout addressLayout4;
    private ProductPickupAdapter brandAdapter2;
    private TextView addressLabel2;
    private CheckoutDialogController squareClient;
    private List<Product> products = new ArrayList<>();
    private List<Product> allProducts = new ArrayList<>();
    private String promoCode = "";
    private String cityId = "";
    private String discountAmount = "";
    private double totalAmount = 0.0;
    private String transactionId = "";
    private double orderTotal = 0.0;
    /**
     * Bound to the main looper, so posted work always runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int brandPosition = 0;
    private int productPosition = 0;
    private int addressType2 = 0;
    private Order order = new Order();

    /**
     * Looks up the transaction for the pending payment token.
     */
    private class PaymentStatusTask extends AsyncTask<String, String, String> {

        /**
         * Shows a progress dialog that cannot be cancelled while the transaction is looked up.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress("Please Wait....", false);

        }


        @Override
        protected String doInBackground(String... params) {
            String status = "";
            status = addressHelper.getTransactionId(pendingToken);


            return status;
        }

        /**
         * Runs on the main thread. A non-null lookup result becomes transactionId and the order is
         * submitted with 1; a null result closes the progress dialog and submits nothing.
         */
        @Override
        protected void onPostExecute(String price) {
            super.onPostExecute(price);
            hideProgress();
            if (price != null) {
                transactionId = price;
                submitOrder(1);
            }

        }

    }

    /**
     * addressHelper and pendingToken must be set before the task starts, because doInBackground
     * reads both fields on a worker thread.
     */
    private void fetchPaymentToken(String token) {
        addressHelper = new GatewayClient(getActivity(),
                true, gatewayLogin, gatewayKey);
        pendingToken = token;
        // The gateway login and key are the static values at the moment of this call, and are
        // shared by every instance of the fragment.
        new PaymentStatusTask().execute(new String[0]);
    }

    /**
     * Keeps only products whose measurement unit id equals id, then prefers the entry whose id
     * matches productId; a single match is always selected at position 0.
     */
    private void filterProducts(int id) {
        products.clear();
        int value = 0;
        for (int i = 0; i < allProducts.size(); i++) {
            Product p = allProducts.get(i);
            if (p.getMeasurementUnit().getId() == id) {
                products.add(p);
                value = i;
            }
        }

        if (products.size() != 0) {
            for (int i = 0; i < products.size(); i++) {
                Product p = products.get(i);
                if (p.getId() == productId) {
                    value = i;
                }
            }
        }

        if (products.size() == 1) {
            brandAdapter2.setSelectedPosition(0);
        } else {
            brandAdapter2.setSelectedPosition(value);
        }

        brandAdapter2.setDiscountPrice(promoPrice);

        brandAdapter2.notifyDataSetChanged();
        BaseFragment.dismissLoader();

    }

    private void handleGooglePayResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Without a merchant id the Google Pay token is not used at all.
            if (!ServerConfig.hasMerchantId()) {
                showMerchantIdError();
                return;
            } else {
                PaymentData paymentData = PaymentData.getFromIntent(data);
                // A result without payment data or a token is dropped with no message.
                if (paymentData == null || paymentData.getPaymentMethodToken() == null) {
                    return;
                }
                String token = paymentData.getPaymentMethodToken().getToken();
                squareClient.startSession(token);
            }
        } else {
            // Any result other than RESULT_OK returns the user to the payment sheet so another
            // method can be picked.
            showPaymentSheet();
        }
    }

    private void startPaypalPayment() {


        Intent intent = new Intent(getActivity(), PayPalService.class);

        intent.putExtra("com.paypal.android.sdk.paypalConfiguration", payPalConfig);

        getActivity().startService(intent);


        // The amount goes through the double's string form, e.g. 12.5 becomes "12.5" and
        // BigDecimal 12.5; the currency is always USD.
        payPalPayment = new PayPalPayment(new BigDecimal("" + totalAmount), "USD", "Payment",
                "sale");

        Intent intent2 = new Intent(getActivity(), PaymentActivity.class);

        intent2.putExtra("com.paypal.android.sdk.payment", payPalPayment);
        intent2.putExtra("com.paypal.android.sdk.paypalConfiguration", payPalConfig);

        // The PayPal result comes back to onActivityResult with request code 1001.
        startActivityForResult(intent2, 1001);


    }

    private void startCardPayment(String cardNumber, int expiryMonth, int expiryYear, String cvc, String reference) {
        // Card details are checked locally before any payment is started; invalid details only
        // show a message.
        CardDetails cardDetails = new CardDetails(cardNumber, Integer.valueOf(expiryMonth), Integer.valueOf(expiryYear), cvc);
        if (cardDetails.isValid()) {
            startPaystackPayment(cardDetails, reference);
        } else {
            Toast.makeText(getActivity(), "Your credit card information is invalid. " +
                    "Please try again with valid information.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks run in order and only the first failure shows a message. Passing false skips the
     * quantity check. Any exception, for example from a view not yet bound, makes the order
     * invalid.
     */
    private boolean isOrderValid(boolean checkQuantity) {
        try {
            categorySpinner.getSelectedItemPosition();
            if (checkQuantity && quantityView.getQuantity() <= 0.0) {
                Toast.makeText(getActivity(), getString(R.string.error_enter_quantity), Toast.LENGTH_SHORT)
                        .show();
                return false;
            }
            if (products.size() == 0) {
                Toast.makeText(getActivity(), "Please select product", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (productAdapter.getCount() == 0) {
                Toast.makeText(getActivity(), "Please select product", Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void onPayWithCardClicked(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
        clearSquareCache();
    }

    private void showPaymentSheet() {
        BottomSheetDialog sheet = new BottomSheetDialog(getActivity());

        View sheetView = LayoutInflater.from(getActivity()).inflate(R.layout.sheet_order, null);


        final View closeSheetButton = sheetView.findViewById(R.id.close_sheet_button);
        TextView name = sheetView.findViewById(R.id.name);


        TextView address = sheetView.findViewById(R.id.address);
        TextView price = sheetView.findViewById(R.id.price);

        name.setText(customer.getName());
        address.setText(customer.getAddress());
        price.setText("" + orderTotal);

        sheetView.findViewById(R.id.pay_with_card_button)
                .setOnClickListener(v -> onPayWithCardClicked(sheet, v));

        payWithGoogleButton = sheetView.findViewById(R.id.pay_with_google_button);
        payWithGoogleButton.setOnClickListener(v -> onPayWithGoogleClicked(sheet, v));

        closeSheetButton.setOnClickListener(v -> dismissSheet(sheet, v));

        sheet.setContentView(sheetView);

        // BottomSheetBehavior.from needs the sheet's container view, and sheetView only has a
        // parent after setContentView, so this lookup must stay after that call.
        final BottomSheetBehavior<?> behavior = BottomSheetBehavior.from((View) sheetView.getParent());
        sheet.setOnShowListener(dialog -> expandSheet(behavior, sheetView, dialog));

        sheet.setCancelable(true);
        sheet.show();
    }

    private void onPayWithGoogleClicked(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
        payWithGooglePay();
    }

    private static void dismissSheet(BottomSheetDialog sheet, View v) {
        sheet.dismiss();
    }

    // Lets the sheet open at the full height of its content.
    private static void expandSheet(BottomSheetBehavior<?> behavior, View sheetView,
            DialogInterface dialog) {
        behavior.w0(sheetView.getHeight());
    }

    /**
     * Records only whether the task succeeded; the task's result value is not read.
     */
    private void onPaymentTaskDone(Task<?> task) {
        paymentSucceeded = task.isSuccessful();
    }

    private void handlePaymentStatus(CardEntryResult result) {
        if (result.isSuccess()) {
            if (!ServerConfig.isServerUpgraded()) {
                showServerHostMessage();
            } else {
                showOrderSuccess();
            }

        } else if (result.isCanceled()) {
            // A cancelled card entry reopens the payment sheet only after the card entry animation
            // has had time to finish, so the two transitions don't overlap.
            int duration = getResources()
                    .getInteger(R.integer.card_entry_activity_animation_duration_ms);
            mainHandler.postDelayed(this::showPaymentSheet, duration);
        }
    }

    private void moveCameraWithMarker(GoogleMap map, LatLng latLng, float zoom, String title) {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        map.addMarker(new MarkerOptions().position(latLng).title(title));
    }

    private void onPlacePicked(GoogleMap map, LatLng latLng, float zoom, String title, TextView addressView,
            Location location) {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        // Clearing first leaves only the picked place's marker on the map, unlike
        // moveCameraWithMarker, which adds to any markers already there.
        map.clear();
        try {
            map.addMarker(new MarkerOptions().position(latLng).title(title));
            selectedLatLng = latLng;
            location.setLatitude(latLng.latitude);
            // selectedLatLng was set to latLng just above, so both coordinates come from the same
            // point.
            location.setLongitude(selectedLatLng.longitude);
            Log.d("DeliverCustomer", "----------------------After Pick Address: " + title);
            addressView.setText(title);
            clearOrderView();
        } catch (NullPointerException e) {
            Log.e("PlaceLocation", "moveCamera: NullPointerException: " + e.getMessage());
        }
    }

    public static CheckoutFragment4 newInstance() {
        return new CheckoutFragment4();
    }

    /**
     * Creates a new instance for the given product and promotion.
     *
     * @param productId        product ID
     * @param promoId          promo ID
     * @param promotionalPrice promotional price
     * @return CheckoutFragment4 instance
     */
    public static CheckoutFragment4 newInstanceWithPromo(long productId, long promoId, String promotionalPrice) {
        // Callers reading these arguments must use the same keys: "product_id", "promo_id" and
        // "promo_price".
        CheckoutFragment4 fragment = new CheckoutFragment4();
        Bundle args = new Bundle();
        args.putLong("product_id", productId);
        args.putLong("promo_id", promoId);
        args.putString("promo_price", promotionalPrice);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadCouponBooks() {
        /******
         * Load Coupon Books list of Selected Items
         */

        CouponBookAdapter2 couponBookAdapter2 = new CouponBookAdapter2(order.getCouponBooks(), CheckoutFragment4.this);
        bookList.setAdapter(couponBookAdapter2);

        /**
         * Load spinner of coupon books
         */


        couponBooks = getDatabase().getAllCouponBooks();
        adapterHolder = new CouponBookAdapter(getActivity(), couponBooks);
        bookSpinner.setAdapter(adapterHolder);
        if (order != null) {
            // The hint is shown only when the order has no coupon books.
            if (order.getCouponBooks() != null && order.getCouponBooks().size() > 0) {
                couponHint.setVisibility(View.GONE);

            } else {
                couponHint.setVisibility(View.VISIBLE);
            }


        }
        // The subtotal label shows the sum of after-tax prices of the order's coupon books, e.g.
        // 10.0 and 5.5 give "15.5"; an empty list shows "0.0".
        double value = 0;
        for (CouponBook couponBook : this.order.getCouponBooks()) {
            value = value + couponBook.getPriceAfterTax();
        }

        itemSubtotalLabel.setText("" + value);

        new OrderTotalsTask().execute(new Void[0]);


    }

    private String buildPaymentRequest(String orderId, String amount, String phone, String token, String password) {
        PaymentPageClient client = new PaymentPageClient(getActivity());
        try {
            // Every value is URL-encoded as UTF-8 and the string starts with "&". Only the name,
            // order id, phone, amount, token and password come from input; the currency, billing
            // and shipping fields are fixed. URLEncoder.encode throws NullPointerException on a
            // null value.
            String params = "&title=" + URLEncoder.encode("Order Detail", "UTF-8") + "&cc_first_name="
                    + URLEncoder.encode(order.getCustomer().getName(), "UTF-8") + "&cc_last_name="
                    + URLEncoder.encode(" ", "UTF-8") + "&order_id=" + URLEncoder.encode(orderId, "UTF-8") + "&product_name="
                    + URLEncoder.encode("Product 1", "UTF-8") + "&customer_email="
                    + URLEncoder.encode("customer@shop.example", "UTF-8") + "&phone_number=" + URLEncoder.encode(phone, "UTF-8")
                    + "&amount=" + URLEncoder.encode(amount, "UTF-8") + "&currency=" + URLEncoder.encode("AED", "UTF-8")
                    + "&address_billing=" + URLEncoder.encode("1 Example Street", "UTF-8")
                    + "&state_billing=" + URLEncoder.encode("DUBAI", "UTF-8") + "&city_billing="
                    + URLEncoder.encode("DUBAI", "UTF-8") + "&postal_code_billing="
                    + URLEncoder.encode("00000", "UTF-8") + "&country_billing=" + URLEncoder.encode("ARE", "UTF-8")
                    + "&address_shipping=" + URLEncoder.encode("1 Example Street", "UTF-8")
                    + "&city_shipping=" + URLEncoder.encode("DUBAI", "UTF-8") + "&state_shipping="
                    + URLEncoder.encode("DUBAI", "UTF-8") + "&postal_code_shipping="
                    + URLEncoder.encode("00000", "UTF-8") + "&country_shipping=" + URLEncoder.encode("ARE", "UTF-8")
                    + "&pt_token=" + URLEncoder.encode(token, "UTF-8") + "&pt_customer_email="
                    + URLEncoder.encode("customer@shop.example", "UTF-8") + "&pt_customer_password="
                    + URLEncoder.encode(password, "UTF-8");
            try {
                String response = client.createPaymentPage(params);
                // Only a valid JSON response is returned.
                new JSONObject(response);
                return response.toString();
            } catch (ParseException e) {
                e.printStackTrace();
                return "";
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Index 0 holds a prompt entry with id 0, so real cities start at index 1.
     */
    private void addDefaultCity() {
        Cities city = new Cities();
        city.setCity_id(0L);
        city.setCity_name("Select City");
        cities.add(0, city);
    }

    private void addOrderItem(OrderItem orderItem) {
        if (order != null && orderItem != null) {

            // indexOf relies on OrderItem equality. An equal item is swapped in at the same index
            // so list order stays stable; otherwise it is appended. Totals are recomputed either
            // way.
            int index = order.getOrderItems().indexOf(orderItem);
            if (index >= 0) {
                order.getOrderItems().remove(index);
                order.getOrderItems().add(index, orderItem);
            } else {
                order.getOrderItems().add(orderItem);
            }
            new OrderTotalsTask().execute(new Void[0]);
        }
    }

    private void loadProductsForSelection() {
        // The list is cleared first, so with no categories it stays empty. categories is indexed
        // with brandPosition and brands with productPosition.
        this.products.clear();
        if (this.categories != null && this.categories.size() > 0) {
            this.products.addAll(getDatabase().getProducts(this.categories.get(brandPosition).getId(),
                    this.brands.get(productPosition).getId()));
        }
    }

    /**
     * The "Select Payment Method" prompt is added only when more than one gateway exists, so with
     * one gateway that gateway is at index 0, and with several the real gateways start at index 1.
     */
    private void loadGateways() {
        if (company.getIsCreditCard() == 1) {
            if (company != null) {
                if (company.getGateway().size() > 1) {
                    Gateway gateway = new Gateway();
                    gateway.setGateway_name("Select Payment Method");
                    gateways.add(0, gateway);
                    gateways.addAll(company.getGateway());
                } else {
                    gateways.addAll(company.getGateway());
                }
            }
        }
    }

    /**
     * A default address of "w", in any case, selects the work address; any other value selects
     * home. addressType2 ends as 0 when no usable address is found, 1 for home and 2 for work.
     */
    private void selectAddressType() {
        String value = customer.getDefault_address();
        if (value.equalsIgnoreCase("w")) {
            addressType2 = 0;
            // cvWhiteD is highlighted in the accent colour for work, cvWhiteC for home; the other
            // cards are reset to white.
            cvWhiteC.setCardBackgroundColor(Color.WHITE);
            cvWhiteD.setCardBackgroundColor(accentColor);
            cvWhiteE.setCardBackgroundColor(Color.WHITE);
            addressOptionsLayout.setVisibility(View.GONE);
            cvDarkB.setVisibility(View.GONE);

            if (customer != null) {
                // The literal text "null" counts as no address, like null or an empty string.
                if (customer.getWork_address() != null && customer.getWork_address().length() != 0
                        && !customer.getWork_address().equalsIgnoreCase("null")) {
                    addressType2 = 2;
                    addressLabel2.setVisibility(View.VISIBLE);
                    String text = customer.getWork_address();
                    text = text.replace("\n", " ");
                    addressLabel2.setText(text);
                    // Work coordinates are stored as strings here, so a non-numeric value throws
                    // NumberFormatException, while home coordinates are read as numbers.
                    pickupLocation.setLatitude(Double.parseDouble(customer.getWork_latitude()));
                    pickupLocation.setLongitude(Double.parseDouble(customer.getWork_longitude()));
                } else {
                    addressLabel2.setVisibility(View.VISIBLE);
                    addressLabel2.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
            }

        } else {
            addressType2 = 0;
            cvWhiteC.setCardBackgroundColor(accentColor);
            cvWhiteD.setCardBackgroundColor(Color.WHITE);
            cvWhiteE.setCardBackgroundColor(Color.WHITE);
            addressOptionsLayout.setVisibility(View.GONE);
            cvDarkB.setVisibility(View.GONE);

            if (customer != null) {
                if (customer.getAddress() != null && customer.getAddress().length() != 0
                        && !customer.getAddress().equalsIgnoreCase("null")) {
                    addressType2 = 1;
                    addressLabel2.setVisibility(View.VISIBLE);
                    String text = customer.getAddress();
                    text = text.replace("\n", " ");
                    addressLabel2.setText(text);
                    pickupLocation.setLatitude(customer.getLatitude());
                    pickupLocation.setLongitude(customer.getLongitude());
                } else {
                    addressLabel2.setVisibility(View.VISIBLE);
                    addressLabel2.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * Both animations start from 0 degrees and last 1.5 seconds; true holds the view at 0, false
     * turns it to 90.
     */
    private void animateRotation(boolean stop, View arrowView) {
        if (stop) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(arrowView, "rotation",
                    new float[]{0, 0});
            animator.setDuration(1500L);
            animator.start();
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(arrowView, "rotation",
                    new float[]{0, 90});
            animator.setDuration(1500L);
            animator.start();
        }
    }
}
