package app.checkout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.akplacepicker.models.AddressData;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.base.ui.views.QuantityView;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Brand;
import com.belnono.app.models.Company;
import com.belnono.app.models.CouponBook;
import com.belnono.app.models.Gateway;
import com.belnono.app.models.ObjectMeasures;
import com.belnono.app.models.Order;
import com.belnono.app.models.Product;
import com.belnono.app.square.CheckoutDialogController;
import com.paypal.android.sdk.payments.PayPalAuthorization;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import app.adapters.CityAdapter;
import app.adapters.CouponBookAdapter;
import app.adapters.ProductListAdapter;
import app.adapters.ProductPickupAdapter;
import app.address.AddressLookup;
import app.base.BaseFragment;
import app.common.AppFlags;
import app.helpers.KeyboardUtils;
import app.network.ResponseCallback;
import app.utils.AppUtils;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;
import java.text.DecimalFormat;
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

public class CheckoutFragment4 extends BaseFragment implements View.OnClickListener,
        OrderListener, CategorySelectListener, BrandSelectListener, DateListener,
        CouponListener, AddressListener, AddressListener2, CompoundButton.OnCheckedChangeListener,
        PaymentListener, AddressLookup.Listener, TextWatcher, SearchListener, CartListener, MapListener {
    private QuantityView quantityView;
    private ImageView addItemButton;

    private CheckoutDialogController squareClient;

    private CardView cvSeventeen, cvDarkB, cvWhiteB, cvBottomC, cvWhiteD, cvBottomE ,submitCard ,cvAccent ,cvMlKit;
    private ImageView imgFooterB, imgBottomA,imgIcon ,arrowIcon;
    private TextView itemAmountLabel ,itemCountLabel ,addressLabel2 ,couponTitle ,orderIdLabel ,totalLabel;
    private Spinner productSpinner;
    private EditText codInput ,notesInput ,etPhone ,receiverNameInput ,mlKitNotesInput;
    private LinearLayout barcodeScanLayout, extraLayout;
    private ImageView barcodeScanIcon, imgCardIcon;
    private LinearLayout addProductPanel ,loadingLayout ,addressLayout,pickupLayout,addressLayout2,mainItemsLayout ,
            deliveryAddressLayout ,confirmStepLayout ,deliveryPhotoLayout ,productListLayout;
    private LinearLayout discountLayout ,llDateGroup;
    public Company company;
    private RecyclerView bookList, brandRecycler;

    /**
     * measures is static, so every instance shares it. Each object-detection result in
     * onActivityResult replaces it.
     */
    public static ObjectMeasures measures=new ObjectMeasures();

    private List<CouponBook> couponBooks;
    private CouponBookAdapter adapterHolder;

    private String receiverName, receiverPhone, receiverAddress,deliveryAddress,pickupAddress,deliveryTime,sublocality,locality,pickupDate,fromTime;

    private double amount = 0;
    private String barcode = "";
    private List<Product> products = new ArrayList<>();
    private List<Product> allProducts = new ArrayList<>();
    private List<Gateway> gateways;
    private String couponTotalText = "";
    private int itemPosition = 0;

    private CityAdapter cityAdapter;

    private TextView addressText,pickupDateText ,fromTimeLabel,deliveryTimeText;
    private LinearLayout addressLayout1;
    private double discountPrice = 0;
    private double distanceValue = 0;
    private double durationValue = 0;
    private double longitudeValue = 0;
    private GoogleMap map;
    private GoogleMap map2;
    private Location deliveryLocation;
    private Location pickupLocation;
    private Location deviceLocation;
    private FusedLocationProviderClient fusedLocationClient;

    private String transactionId = "";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ProductListAdapter cartRepository;

    private ProductPickupAdapter brandAdapter2;
    private int brandPosition = 0;

    private int productPosition = 0;
    private int quantity = 0;

    private long productId;

    private Order order = new Order();


    /**
     * Reads the last known device location and shows it on a map. A target of 1 updates the
     * delivery address and map. Any other value updates the pickup address and map2. The result
     * arrives later on the task listener, not before this method returns.
     */
    private void fetchDeviceLocation(final int target) {
        FusedLocationProviderClient client = fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        try {
            client.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                @Override
                public void onComplete(Task<Location> task) {
                    if (task.isSuccessful()) {
                        deviceLocation = task.getResult();
                        // No last known location is available yet
                        if (deviceLocation == null) {
                            return;
                        }
                        // Only the value 1 selects delivery, so 0, 2 or any other target all fall
                        // through to the pickup branch.
                        if (target == 1) {
                            deliveryAddress = LocationState.currentAddress;
                            showMarker(map, new LatLng(deviceLocation.getLatitude(), deviceLocation.getLongitude()), 13.0f, "Current Location");
                        } else {
                            pickupAddress = LocationState.currentAddress;
                            showMarker(map2, new LatLng(deviceLocation.getLatitude(), deviceLocation.getLongitude()), 13.0f, "Current Location");
                        }
                    }
                }
            });
        } catch (SecurityException e) {
            // getLastLocation throws SecurityException when location permission has not been
            // granted. In that case it is only logged and no marker is placed.
            Log.e("PlaceLocation", "getDeviceLocation: SecurityException: " + e.getMessage());
        }
    }

    /**
     * The gateway name is matched case-insensitively, so "paystack" matches "Paystack". With no
     * company the result is always false.
     */
    private boolean hasGateway(String gateway_name) {
        boolean pos = false;
        if (this.company != null) {
            List<Gateway> gateways = (List<Gateway>) company.getGateway();
            for (int i = 0; i < gateways.size(); i++) {
                if ((gateways.get(i)).getGateway_name().equalsIgnoreCase(gateway_name))
                    pos = true;
            }
        }
        return pos;
    }

    /**
     * Charges a scanned card after fetching an access code for the order.
     */
    public void submitCardPayment(final String number, final int exp_month, final int exp_year, final String cvv) {

        // runOnUiThread lets this method be called from any thread. The loader is shown before the
        // network request starts.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading(getString(R.string.loading), false);
            }
        });

        getApi().getAccessCode(order.getId(), new ResponseCallback<Object>() {
            @Override
            public void onResponse(Object data, boolean status, String errorMessage) {
                // A payment counts as successful only when status is true and data is non-null.
                // The error toast and hideLoading run only when data is null.
                if (status && data != null) {
                    try {
                        String access_code = new JSONObject(data.toString()).getString("access_code");
                        // Spaces are stripped from the formatted card number before charging, so
                        // "1234 5678" becomes "12345678".
                        String cardNumber = number.replace(" ", "").trim();
                        chargeCard(cardNumber,exp_month,exp_year,cvv,access_code);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (data == null) {
                        hideLoading();
                        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        });
    }

    /**
     * Submits a payment token from a gateway such as Paystack or Square.
     */
    public void submitGatewayPayment(String token, String gateway_name) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading(getString(R.string.loading), false);
            }
        });
        getApi().submitPayment(order.getId(), token, gateway_name, new ResponseCallback<Object>() {
            @Override
            public void onResponse(Object data, boolean status, String errorMessage) {
                if (status && data != null) {
                    try {
                        JSONObject result = new JSONObject(data.toString()).getJSONObject("result");
                        // transactionId is assigned before submitOrder(1) runs, so it is already
                        // set when the order is submitted.
                        transactionId = result.getString("transaction_id");
                        submitOrder(1);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    if (data == null) {
                        hideLoading();
                        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        });
    }


    public void hideKeyboard() {
        InputMethodManager systemService;
        systemService = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        systemService.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    public void onProductSelected(Product product, int q, int pos) {
        // Selecting a product replaces the order contents rather than adding to them, so the order
        // holds at most the one item rebuilt by updateOrderItem.
        if (order.getOrderItems().size() > 0) {
            order.getOrderItems().clear();
        }
        quantity = q;
        itemPosition = pos;
        updateOrderItem(itemPosition, amount);
        addProductPanel.setVisibility(View.GONE);
        setProductListVisible(false);
    }

    @Override
    public void onCouponBookRemoved(CouponBook couponBook, int position) {
        // Positions at or beyond the current list size are ignored, so a stale index removes
        // nothing.
        if (position < this.order.getCouponBooks().size()) {
            order.getCouponBooks().remove(position);
            refreshCouponBooks();
        }
    }

    @Override
    public void onAddressResolved(String address) {

        // Only the first two comma-separated parts are kept. "Downtown, Springfield" gives
        // locality "Downtown" and sublocality "Springfield". With "A, B, C", the part "C" is
        // dropped. Text without a comma becomes the locality, and the sublocality is left empty.
        if (address.contains(",")) {
            String[] a = address.split(",");
            locality = a[0].trim();
            sublocality = a[1].trim();
        } else {
            locality = address;
            sublocality = "";
        }
    }

    @Override
    public void onBackPressed() {
        Log.d("ChatTag", "--------------------------- : onBackPressed");

        if (getActivity() != null) {
            // The first back press asks before discarding. Confirming cancels the order on the
            // server, removes it from the local store, sets orderDiscarded, clears the back
            // listener and then dispatches back again. The order is removed locally whatever the
            // cancel response reports.
            if (!AppUtils.orderDiscarded) {
                Log.d("ChatTag", "--------------------------- : if add");
                if (!isDetached())
                    new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog)
                            .setMessage(getString(R.string.discard_order))
                            .setTitle(getString(R.string.discard_order_title))
                            .setPositiveButton(getString(R.string.discard),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, final int which) {
                                            showLoading(getString(R.string.submitting_request), false);
                                            getApi().cancelOrder(order.getId(), new ResponseCallback<Object>() {
                                                @Override
                                                public void onResponse(final Object o, final boolean b, final String s) {
                                                    hideLoading();
                                                    getOrderStore().removeOrder(order.getId());
                                                    dialog.dismiss();
                                                    AppUtils.orderDiscarded = true;
                                                    getMainActivity().setBackPressedListener(null);
                                                    getActivity().onBackPressed();
                                                }
                                            });
                                        }
                                    })
                            .setNegativeButton(getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, final int which) {
                                            dialog.dismiss();
                                        }
                                    }).create().show();
            } else {
                Log.d("ChatTag", "--------------------------- : Else add");
                // The order is already discarded, so the listener is cleared before the activity
                // handles back itself.
                getMainActivity().setBackPressedListener(null);
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        }

    }


    @Override
    public void onProductPriceChanged(Product product, int q, int pos, double shipping_rate, double product_price, double temp, double temp1) {

        // A position of -1 means the product was deselected. It empties the order items and hides
        // the item panels.
        if (pos == -1) {
            if (order.getOrderItems().size() > 0) {
                order.getOrderItems().clear();

            }
            mainItemsLayout.setVisibility(View.GONE);
            cvMlKit.setVisibility(View.GONE);

        } else {
            quantity = q;
            itemPosition = pos;
            // The parameter names do not line up with the fields. product_price goes to
            // discountPrice, shipping_rate to distanceValue, temp to longitudeValue and temp1 to
            // durationValue.
            discountPrice = product_price;
            distanceValue = shipping_rate;
            longitudeValue = temp;
            durationValue = temp1;
            setProductListVisible(false);
            updateOrderItem(itemPosition, amount);
            addProductPanel.setVisibility(View.GONE);

        }
    }

    public void launchCardScanner() {
        Intent scanIntent = new Intent(getActivity(), CardIOActivity.class);

        // customize these values to suit your needs.
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_INTENT_SENDER_IS_PAYPAL_APP, false);
        // The request code 1002 must match the card-scan branch in onActivityResult. Expiry and
        // CVV are required there, and the postal code is not.
        startActivityForResult(scanIntent, 1002);
    }

    @Override
    public void onBrandSelected(Brand brand, int position) {

        brandPosition = position;
        loadProductsForSelection();
        // An empty product list for the chosen brand only shows a toast. The product panels keep
        // their current visibility.
        if (products.size() == 0) {

            Toast.makeText(getActivity(), "No Product found.", Toast.LENGTH_SHORT).show();

        } else {
            allProducts.clear();
            allProducts.addAll(products);
            cvBottomE.setVisibility(View.VISIBLE);
            productListLayout.setVisibility(View.VISIBLE);
            addProductPanel.setVisibility(View.GONE);
            // selectedPosition is static, so resetting it clears the selection for every
            // ProductListAdapter before the list is refreshed.
            ProductListAdapter.selectedPosition = -1;
            cartRepository.notifyDataSetChanged();
            new LoadProductsTask().execute();
        }
    }

    /**
     * Charges the card through the Paystack SDK.
     */
    public void startPaystackPayment(u1.b_2 card, String email) {

        // Create a charge object
        u1.c_2 charge = new u1.c_2();
        charge.n(email);
        charge.o(card);

        n1.b_2.a(getActivity(), charge, new n1.a.a_2() {
            @Override
            public void a(n1.g_2 chargeResponse) {
                // On success, the value from b() on the response is submitted as the token under
                // the gateway name "Paystack". The failure callback hides the loader. The third
                // callback does nothing.
                submitGatewayPayment(chargeResponse.b(), "Paystack");

            }

            @Override
            public void b(Throwable error, n1.g_2 chargeResponse) {

                hideLoading();

                Toast.makeText(getActivity(), "Transaction Failed. Please try an other payment option.", Toast.LENGTH_LONG).show();

            }

            @Override
            public void c(n1.g_2 chargeResponse) {

            }
        });

    }

    @Override
    public void afterTextChanged(Editable s) {

        // One watcher serves several fields, so every edit re-reads all of them, whichever field
        // changed. A panel is shown only when every field it depends on is non-empty.
        // Whitespace-only text counts as non-empty.
        pickupDate = pickupDateText.getText().toString();
        fromTime = fromTimeLabel.getText().toString();
        deliveryTime = deliveryTimeText.getText().toString();

        if(!pickupDate.isEmpty() && !fromTime.isEmpty() && !deliveryTime.isEmpty()){
            // The pickup panel needs the pickup date, the start time and the delivery time all
            // filled in.
            pickupLayout.setVisibility(View.VISIBLE);
        }
        else {
            pickupLayout.setVisibility(View.GONE);
        }

        receiverName = receiverNameInput.getText().toString();
        receiverPhone = etPhone.getText().toString();
        receiverAddress = addressText.getText().toString();


        if(!receiverName.isEmpty() && !receiverPhone.isEmpty() && !receiverAddress.isEmpty()) {
            // The confirm card and the delivery photo panel need the receiver's name, phone and
            // address all filled in.
            cvBottomC.setVisibility(View.VISIBLE);
            deliveryPhotoLayout.setVisibility(View.VISIBLE);
        }
        else {
            cvBottomC.setVisibility(View.GONE);
            deliveryPhotoLayout.setVisibility(View.GONE);

        }
    }

    /**
     * DecimalFormat "#.##" keeps at most two decimals, drops trailing zeros and rounds ties to
     * even. 3.14159 gives 3.14, 2.50 gives 2.5, and 0.125 gives 0.12.
     */
    double roundToTwoDecimals(double d) {
        DecimalFormat twoDForm = new DecimalFormat("#.##");
        return Double.valueOf(twoDForm.format(d));
    }

    @Override
    public void onChatBack() {
        // Coming back from chat registers this fragment as the back listener again. Resetting
        // orderDiscarded makes the discard prompt appear on the next back press.
        AppFlags.backFromChat = true;
        Log.d("NotificaitonType", "---------------------on Chat back: " + AppFlags.backFromChat);
        MainActivity.setToolbarTitle(getString(R.string.create_order), false);
        getMainActivity().setBackPressedListener(this);
        AppUtils.orderDiscarded = false;
    }

    @Override
    public void onCardNonce(String token) {
        submitGatewayPayment(token, "Square");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1 and 2 run the same place-picker handling. Code 1 fills the delivery map,
        // addressText and deliveryLocation. Code 2 fills map2, addressLabel2 and pickupLocation.
        if (requestCode == 1) {
            if (data != null && resultCode == Activity.RESULT_OK) {
                AddressData addressData = data.getParcelableExtra("ADDRESS_INTENT");
                addressData.a();
                LatLng latLng = new LatLng(addressData.b(), addressData.c());
                String address = addressData.g();
                placeMarkerAt(map, latLng, 13.0f, address, addressText, deliveryLocation);
                updateOrderState(true);
            }
        } else if (requestCode == 2) {
            if (data != null && resultCode == Activity.RESULT_OK) {
                AddressData addressData = data.getParcelableExtra("ADDRESS_INTENT");
                addressData.a();
                LatLng latLng = new LatLng(addressData.b(), addressData.c());
                String address = addressData.g();
                placeMarkerAt(map2, latLng, 13.0f, address, addressLabel2, pickupLocation);
                updateOrderState(true);
            }
        } else if (requestCode == 1001) {
            if (data != null) {
                String type = data.getStringExtra("type");
                // A type of "1" means a barcode result. Any other type is an object-detection
                // result.
                if (type.equalsIgnoreCase("1")) {
                    barcode = data.getStringExtra("barcode");
                    mlKitNotesInput.setText(barcode);
                    llDateGroup.setVisibility(View.VISIBLE);
                    updateOrderState(true);
                    deliveryAddressLayout.setVisibility(View.VISIBLE);
                } else {
                    String name = data.getStringExtra("name");
                    String confidence = data.getStringExtra("confidence");
                    String objectSize = data.getStringExtra("object_size");
                    measures =(ObjectMeasures) data.getSerializableExtra("object_measures");
                    // With name "Box", confidence "87" and size "30x20", the notes read "Box",
                    // "Confidence: 87% " and "30x20" on three lines.
                    mlKitNotesInput.setText(name + "\n" +"Confidence: "+confidence + "% "+"\n" +objectSize);
                    llDateGroup.setVisibility(View.VISIBLE);
                    updateOrderState(true);
                    deliveryAddressLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (requestCode == 1002) {
            // The result code is not checked here. Only the presence of the scan-result extra
            // decides whether a charge is attempted.
            if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

                String resultStr = "Card Number: " + scanResult.getFormattedCardNumber() + "\n";
                if (scanResult.isExpiryValid()) {
                    resultStr += "Expiration Date: " + scanResult.expiryMonth + "/" + scanResult.expiryYear + "\n";
                }

                if (scanResult.cvv != null) {
                    resultStr += "CVV has " + scanResult.cvv.length() + " digits.\n";
                }

                // The formatted number may contain spaces. submitCardPayment removes them before
                // charging.
                submitCardPayment(scanResult.getFormattedCardNumber(), scanResult.expiryMonth, scanResult.expiryYear, scanResult.cvv);
            }
        } else if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                PaymentConfirmation confirm = data
                        .getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
                if (confirm != null) {
                    try {

                        Log.d("PlaceLocation", "---Proof:" + confirm.a().a().
                                toString(4));

                        String id = confirm.a().a().get("id").toString();

                        Log.d("PlaceLocation", "--------------------id: " + id);

                        fetchPaymentToken(id);

                    } catch (JSONException e) {
                        Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
                    }
                }

            } else if (resultCode == Activity.RESULT_CANCELED) {
                hideLoading();
                Toast.makeText(getActivity(), "Nothing Selected.", Toast.LENGTH_LONG).show();

            } else if (resultCode == 2) {
                hideLoading();
                Toast.makeText(getActivity(), "ERROR occurred", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 2001) {
            if (resultCode == Activity.RESULT_OK) {
                PayPalAuthorization auth = data
                        .getParcelableExtra("com.paypal.android.sdk.authorization");
                if (auth != null) {
                    try {
                        Log.d("PlaceLocation", "FuturePaymentExample---:" + auth.b()
                                .toString(4));

                        String authorization_code = auth.a();

                        Log.d("PlaceLocation", "FuturePaymentExample---:" + authorization_code);

                        Log.d("PlaceLocation", "FuturePayment code received from paypal---:"
                                + authorization_code);

                    } catch (JSONException e) {

                        Toast.makeText(getActivity(), "Future payment Error: " + e.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                hideLoading();

                Toast.makeText(getActivity(), "Payment has been cancelled", Toast.LENGTH_LONG).show();
            } else if (resultCode == 2) {
                hideLoading();

                Toast.makeText(
                        getActivity(),
                        "Probably the attempt to previously start the PayPalService had an invalid PayPalConfiguration, Please see the docs.",
                        Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 51789) {
            // Code 51789 is handed to KeyboardUtils, which reports back through
            // handlePaymentStatus.
            KeyboardUtils.handleActivityResult(data, this::handlePaymentStatus);
        } else if (requestCode == 3001) {
            // Code 3001 passes both the result code and the intent on unchanged.
            handleCheckoutResult(resultCode, data);
        }
    }


}
