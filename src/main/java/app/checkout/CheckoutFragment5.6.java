package app.checkout;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hbb20.CountryCodePicker;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Brand;
import com.belnono.app.models.Category;
import com.belnono.app.models.Company;
import com.belnono.app.models.CouponBook;
import com.belnono.app.models.Gateway;
import com.belnono.app.models.InventoryPackingUnit;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.MeasurementUnit;
import com.belnono.app.models.Miscellaneous;
import com.belnono.app.models.Order;
import com.belnono.app.models.Product;
import com.belnono.app.models.RedeemPoints;
import com.belnono.app.models.VehicleType;
import com.shawnlin.preferencesmanager.PreferencesManager;

import app.adapters.BrandSpinnerAdapter;
import app.adapters.CategorySpinnerAdapter;
import adapters.CouponBookAdapter;
import app.adapters.MiscellaneousAdapter;
import app.adapters.OrderItemAdapter;
import app.adapters.PackingUnitAdapter;
import adapters.ProductAdapter;
import app.adapters.ProductSpinnerAdapter;
import app.adapters.VehicleAdapter;
import app.data.ApiResponse;
import base.BaseFragment;
import callbacks.ResponseCallback;
import card.CardDetails;
import card.PaymentRequest;
import listeners.AddressListener;
import listeners.AddressListener2;
import listeners.BrandSelectListener;
import listeners.CategorySelectListener;
import listeners.CouponListener;
import listeners.MapListener;
import listeners.OrderListener;
import listeners.PaymentListener;
import listeners.PaymentNonceListener;
import listeners.SearchListener;
import payment.ChargeResponse;
import payment.PaymentClient;
import payment.PaymentSdk;
import state.AppFlags;
import store.AddressLookup;
import store.AppDataStore;
import utils.AppUtils;

import io.card.payment.CardIOActivity;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Checkout screen that collects receiver and address details, picks category, brand and product,
 * applies coupons and redeem points, and takes card, Paystack or Square payment for the current
 * order.
 */
public class CheckoutFragment5 extends BaseFragment
        implements View.OnClickListener, OrderListener, CategorySelectListener,
        BrandSelectListener, CouponListener, AddressListener, AddressListener2, PaymentNonceListener,
        CompoundButton.OnCheckedChangeListener, PaymentListener, AddressLookup.PaymentListener,
        TextWatcher, SearchListener, MapListener, CouponBookAdapter.CouponBookListener,
        MiscellaneousAdapter.MiscSelectListener {
    /**
     * Static, so the value is shared by every instance and survives the fragment being recreated.
     */
    public static int productPosition = 0;
    public static int selectedProductId = 0;
    private int accentColor;
    private String selectedAddress;
    private TextView addressText3;
    private String selectedCity;
    private String selectedCountry;
    private TextView pickupDateText;
    private TextView checkoutButton;
    private LinearLayout brandSection;
    private TextView discountAmount;
    private TextView addressText2;
    private TextView pickupTimeToText;
    private LinearLayout couponLayout;
    private TextView placeOrderText;
    private LinearLayout cardLayout;
    private Spinner paymentOptionSpinner;
    private OrderItemAdapter orderItemAdapter;
    private CategorySpinnerAdapter categorySpinnerAdapter;
    private BrandSpinnerAdapter brandSpinnerAdapter;
    private ProductSpinnerAdapter productSpinnerAdapter;
    private Menu optionsMenu;
    private RelativeLayout formContainer;
    private PackingUnitAdapter packingUnitAdapter;
    private RelativeLayout categoryExpandable;
    private RedeemPoints redeemPoints;
    private RelativeLayout nameContainer;
    private RelativeLayout deliveryAddressRow;
    private SwitchCompat couponSwitch;
    private MiscellaneousAdapter miscellaneousAdapter;
    private RelativeLayout addressContainer;
    private SwitchCompat balanceSwitch;
    private RecyclerView brandRecycler;
    private EditText receiverNameField;
    private RecyclerView brandList;
    public Company company;
    private TextView couponText;
    private RecyclerView productRecycler;
    private String dateText;
    private LinearLayout redeemPointsSection;
    private String currencyCode;
    private TextView cashLabelText;
    private String vehicleId;
    private TextView countryLabelTwo;
    private EditText receiverCompanyInput;
    private ProductAdapter productAdapter;
    private EditText receiverPhoneInput;
    private VehicleAdapter vehicleAdapter;
    private FloatingActionButton fabCurrent;
    private List<Category> categories;
    private String cardNumber;
    private List<Miscellaneous> miscellaneousItems;
    private String cardHolder;
    private List<InventoryPackingUnit> packingUnits;
    private GoogleMap googleMap;
    private TextView pickupAddressText;
    private List<InventoryPackingUnit> inventoryUnits;
    private TextView redeemPointsTitle;
    private TextView checkLocationServices;
    private TextView categoryExpandableText;
    private LinearLayout amountLayout;
    private CountryCodePicker countryCodePicker;
    private TextView addressText;
    private TextView couponText3;
    private List<Brand> brands;
    private long productId;
    private Location currentLocation;
    private LinearLayout formLayout;
    private List<MeasurementUnit> measurementUnits;
    private AppDataStore addressPicker2;
    private List<VehicleType> vehicleTypes;
    private LinearLayout orderStepLayout;
    private LinearLayout redeemLayout;
    private List<Gateway> gateways;
    private CardView aedOptionCard;
    private int bidAmount = 0;
    private List<Product> products = new ArrayList<>();
    private List<Product> allProducts = new ArrayList<>();
    private List<Miscellaneous> miscItems = new ArrayList<>();
    private int itemCount = 0;
    private String transactionId = "";
    private boolean categorySelected = false;
    private int selectedOption = 0;
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
    private String confirmAddressHint = "Confirm Address";
    private double distance = 0.0;
    private int categoryIndex = 0;
    private int brandIndex = 0;
    private int productPosition2 = 0;
    /**
     * A fresh Order has no server id yet, so confirmDiscardOrder leaves the screen without a
     * dialog until an id above 0 is set.
     */
    private Order order = new Order();

    /**
     * The section shows only when the company has reward points switched on (flag 1) and a
     * RedeemPoints object is stored; otherwise it is hidden.
     */
    private void loadRedeemPoints(){
        redeemPoints = PreferencesManager.getObject("redeem_points_pref", RedeemPoints.class);
        if (company != null && company.getIs_reward_points() == 1){
            if (redeemPoints != null) {
                if (company != null){
                    company.getCompany_currency().getCurrencyCode();
                    // distance holds the company's redeem rate here, not a distance.
                    distance = company.getPoints_redeem();
                }
                if (redeemPoints != null) {
                    checkLocationServices.setText(redeemPoints.getPoints_balance());
                    // Cash value is balance times rate, e.g. balance "120" at rate 0.5 gives 60.0.
                    // Double.parseDouble throws NumberFormatException if the stored balance is not
                    // numeric.
                    double amount = (Double.parseDouble(redeemPoints.getPoints_balance()) * distance);
                    String a = AppUtils.formatAmount(amount);
                    couponText3.setText(a);
                }else {
                    checkLocationServices.setText("0.0");
                    couponText3.setText("0.0");
                }

                redeemPointsTitle.setText("Redeem Points");
                redeemPointsSection.setVisibility(View.VISIBLE);

            }else {
                redeemPointsSection.setVisibility(View.GONE);
            }
        }else {
            redeemPointsSection.setVisibility(View.GONE);
        }
    }

    /**
     * Falls back to #4a4a4a when there is no company or its colour is empty. Color.parseColor
     * throws IllegalArgumentException on an unrecognised colour string.
     */
    private int secondaryTextColor() {
        int color = Color.parseColor("#4a4a4a");

        if (company != null && company.getSecondaryTextColour().length() > 0) {
            color = Color.parseColor(company.getSecondaryTextColour());
        }
        return color;
    }

    /**
     * Does nothing when offline or when no RedeemPoints is stored. The phone number sent comes
     * from the stored RedeemPoints; mobileNumber is only passed on to lockLoyaltyPoints.
     */
    private void verifyOtp(final String code, final String mobileNumber) {
        if (isOnline() && redeemPoints != null) {
            try {
                showLoading(getString(R.string.submitting_request), false);
                Map<String, String> params = new HashMap<>();
                params.put("mobile_number", redeemPoints.getMobile_number());
                // The plus sign is stripped, so "+234" is sent as "234".
                params.put("country_code", redeemPoints.getCountry_code().replace("+", ""));
                params.put("email", "");
                params.put("otp", code);

                getAuthApi().verifyOTP(params).enqueue(new Callback<ApiResponse<Object>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getData() != null) {
                                try {
                                    // Only a response with data goes on to lock points. A null
                                    // data field shows the server message instead.
                                    JSONObject result = new JSONObject(response.body().getData().toString());
                                    String uniqueCode = result.getString("unique_code");
                                    lockLoyaltyPoints(uniqueCode, mobileNumber);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                hideLoading();
                                Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                        hideLoading();
                        Toast.makeText(getActivity(), "Something went wrong.", Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                Log.e("Exception", e.getLocalizedMessage());
            }
        }

    }

    @Override
    public void onProductClick(Product product, ArrayList<View> imageViews, int categoryIndex, int brandIndex, int action) {
        // The brand index argument is what gets stored as the product position.
        productPosition = brandIndex;
        selectedProductId = (int) product.getId();

        // Action 1 opens the scanner; any other action only records the selection.
        if (action == 1) {
            requestScanner(1);
        }
    }

    /**
     * Confirms a gateway payment for the current order, then submits it. The gateway name is sent
     * with the reference.
     */
    public void processPayment(String reference, String gatewayName) {
        // showLoading is posted to the UI thread so this method can be called from payment SDK
        // callbacks on other threads.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading(getString(R.string.loading), false);
            }
        });
        getOrderApi().confirmPayment(order.getId(), reference, gatewayName,
                new ResponseCallback<Object>() {
                    @Override
                    public void onResult(Object data, boolean success, String error) {
                        if (success && data != null) {
                            try {
                                JSONObject json = new JSONObject(data.toString());
                                JSONObject resultJson = json.getJSONObject("result");
                                // transactionId must be set before submitOrder(1) runs.
                                transactionId = resultJson.getString("transaction_id");
                                submitOrder(1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (data == null) {
                            hideLoading();
                            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().
                getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        View focusedView = getActivity().getCurrentFocus();
        if (focusedView != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    focusedView.getWindowToken(), 0);
        }
    }

    @Override
    public void removeCouponBook(CouponBook couponBook, int position) {
        // Positions past the end are ignored, so a stale adapter position cannot throw.
        if (position < order.getCouponBooks().size()) {
            order.getCouponBooks().remove(position);
            refreshOrderTotals();
        }
    }

    @Override
    public void onFullNameEntered(String fullName) {
        // Input is "holder, number". For example, "A B, 42" gives holder "A B" and number "42".
        // Text after a second comma is dropped.
        if (fullName.contains(",")) {
            String[] parts = fullName.split(",");
            cardHolder = parts[0].trim();
            cardNumber = parts[1].trim();
        } else {
            cardHolder = fullName;
            cardNumber = "";
        }
    }

    public void updateListVisibility() {
        // With only one brand there is nothing to choose, so the brand section is hidden.
        if (brands.size() == 1) {
            brandSection.setVisibility(View.GONE);
        }

        brandRecycler.l1(this.categoryIndex);
        brandList.l1(this.brandIndex);
        productRecycler.l1(this.productPosition2);
    }

    @Override
    public void confirmDiscardOrder() {
        if (getActivity() != null) {
            Log.d("OrderID", "-----------------------: " + order.getId());
            // Leaves without asking when there is no server-side order (id 0 or less), it was
            // already discarded, or the fragment is detached. The listener is cleared first so
            // this screen stops getting order events.
            if (order == null || order.getId() <= 0 || AppUtils.orderDiscarded || isDetached()) {
                getOrderEvents().setOrderListener(null);
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                return;
            }
            String message = AppUtils.translate(getString(R.string.discard_order), languageLabels);
            String title = AppUtils.translate(getString(R.string.discard_order_title), languageLabels);
            String discard = AppUtils.translate(getString(R.string.discard), languageLabels);
            String cancel = AppUtils.translate(getString(R.string.cancel), languageLabels);

            new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog)
                    .setMessage(message)
                    .setTitle(title)
                    .setPositiveButton(discard, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            showLoading(getString(R.string.submitting_request), false);
                            getOrderApi().cancelOrder(order.getId(), new ResponseCallback<Object>() {
                                @Override
                                public void onResult(Object data, boolean success, String error) {
                                    hideLoading();
                                    addressPicker2.clear();
                                    getCartStore().removeOrder(order.getId());
                                    dialog.dismiss();
                                    // Set so that a later confirmDiscardOrder call returns
                                    // straight away. onOrderScreenShown resets it.
                                    AppUtils.orderDiscarded = true;
                                    getOrderEvents().setOrderListener(null);
                                    getActivity().onBackPressed();
                                }
                            });
                        }
                    })
                    .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    }).create().show();
        }

    }

    /**
     * Result comes back under request code 1002. Expiry and CVV are required; postal code is not.
     */
    public void scanCard() {
        Intent scanIntent = new Intent(getActivity(), CardIOActivity.class);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true);
        scanIntent.putExtra("io.card.payment.intentSenderIsPayPal", false);
        startActivityForResult(scanIntent, 1002);
    }

    @Override
    public void onProductSelected(Product product, final int brandIndex, int quantity, double price, double maxKg, double stockBalanceWeight, double productQty) {
        // Bid rules: once a bid item is in the order, nothing else can be added. Adding a bid item
        // to a non-empty order first asks for confirmation.
        if (hasBidItems()) {
            if (order.getOrderItems().size() == 1) {
                showConfirmDialog("You can add only one bid item.", 0, "OK");

                return;
            }
        } else if (product.getIs_bid() == 1 && order.getOrderItems().size() > 0) {
            // Position and quantity are kept so the confirmed dialog (type 1) can add the item
            // afterwards.
            this.productPosition2 = brandIndex;
            this.itemCount = quantity;
            showConfirmDialog(
                    "If you added bid order, You will lose other order item that you selected.",
                    1, "Yes");

            return;
        }
        // A product quantity of exactly 1 only collapses the form and address rows; nothing is
        // added to the order in this branch.
        if (productQty == 1) {
            setAddressEnabled(true);
            formLayout.setVisibility(View.GONE);
            deliveryAddressRow.setVisibility(View.GONE);
            addressContainer.setVisibility(View.GONE);
        } else {
            setAddressEnabled(false);

            this.productPosition2 = brandIndex;
            this.itemCount = quantity;
            addItemToOrder(quantity);
        }
    }

    public void startPaystackCheckout(CardDetails cardDetails, String accessCode) {
        PaymentRequest initPaymentRequest = new PaymentRequest();
        initPaymentRequest.setToken(accessCode);
        initPaymentRequest.setCardDetails(cardDetails);
        // Success hands the reference to processPayment under the name "Paystack". Cancel does
        // nothing.
        PaymentSdk.charge(getActivity(), initPaymentRequest, new PaymentClient.ChargeCallback() {
            @Override
            public void onSuccess(ChargeResponse payStackResponse) {
                processPayment(payStackResponse.getReference(), "Paystack");
            }

            @Override
            public void onError(Throwable error, ChargeResponse payStackResponse) {
                hideLoading();
                Toast.makeText(getActivity(), "Transaction Failed. Please try an other payment option.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(ChargeResponse payStackResponse) {
            }
        });
    }

    /**
     * "#.##" keeps at most two decimals using DecimalFormat's default HALF_EVEN rounding, so
     * 3.14159 becomes 3.14 and 0.125 becomes 0.12.
     */
    double roundToTwoDecimals(double value) {
        DecimalFormat df = new DecimalFormat("#.##");

        return Double.valueOf(df.format(value));
    }

    @Override
    public void onBrandSelected(Brand brand, int position) {
        // brandIndex must be set before loadProducts so products load for the chosen brand.
        brandIndex = position;
        loadProducts();

        if (products.size() == 0) {
            Toast.makeText(getActivity(), "No Product found.", Toast.LENGTH_SHORT).show();
        } else {
            allProducts.clear();
            allProducts.addAll(products);
            nameContainer.setVisibility(View.VISIBLE);
            // Clears the product highlight before the list is redrawn for the new brand.
            ProductAdapter.selectedPosition = -1;
            productAdapter.notifyDataSetChanged();
            new LoadProductsTask().execute();
        }
    }

    /**
     * One watcher serves several fields, so every field is re-read on each change rather than only
     * the edited one.
     */
    @Override
    public void afterTextChanged(Editable s) {

        selectedAddress = pickupDateText.getText().toString();
        selectedCity = discountAmount.getText().toString();
        selectedCountry = pickupTimeToText.getText().toString();

        // The card layout shows only when all three fields are filled.
        if (!selectedAddress.isEmpty() && !selectedCity.isEmpty() && !selectedCountry.isEmpty()) {
            cardLayout.setVisibility(View.VISIBLE);
        } else {
            cardLayout.setVisibility(View.GONE);
        }

        // dateText, currencyCode and vehicleId hold the receiver name, receiver phone and
        // addressText2 text, not what their names say.
        dateText = receiverNameField.getText().toString();
        currencyCode = receiverPhoneInput.getText().toString();
        vehicleId = addressText2.getText().toString();

        if (!dateText.isEmpty() && !currencyCode.isEmpty() && !vehicleId.isEmpty()) {
            // With a single category it is picked automatically. That happens again on every text
            // change while all three fields are filled.
            if (categories.size() == 1) {
                categoryExpandable.setVisibility(View.GONE);
                categorySelected = true;
                setAddressEnabled(true);
                loadBrandsForCategory(0);
            } else {
                categoryExpandable.setVisibility(View.VISIBLE);
            }
        } else {
            categoryExpandable.setVisibility(View.GONE);
        }

        // Empty fields get a red border; filled ones go back to the rounded background.
        if (dateText.isEmpty()) {
            receiverNameField.setBackgroundResource(R.drawable.field_bg_red_border);
        } else {
            receiverNameField.setBackgroundResource(R.drawable.field_bg_rounded);
        }

        if (currencyCode.isEmpty()) {
            receiverPhoneInput.setBackgroundResource(R.drawable.field_bg_red_border);
        } else {
            receiverPhoneInput.setBackgroundResource(R.drawable.field_bg_rounded);
        }

        if (vehicleId.isEmpty()) {
            addressText2.setBackgroundResource(R.drawable.field_bg_red_border);
        } else {
            addressText2.setBackgroundResource(R.drawable.field_bg_rounded);
        }
    }

    @Override
    public void onMiscSelected(Miscellaneous item, int position) {
        // position works as a flag: 1 adds the item, anything else removes it. remove matches by
        // equals, and adding twice keeps two copies.
        if (position == 1) {
            miscItems.add(item);
        } else {
            miscItems.remove(item);
        }

        miscellaneousAdapter.notifyDataSetChanged();
    }

    public void tintIcon(int drawable, ImageView image) {
        Drawable drawableCart = ContextCompat.getDrawable(image.getContext(), drawable);
        // MULTIPLY mixes the icon with the company primary colour instead of replacing it.
        drawableCart.setColorFilter(
                new PorterDuffColorFilter(primaryColor(),
                        PorterDuff.Mode.MULTIPLY));
        image.setImageDrawable(drawableCart);
    }

    @Override
    public void onOrderScreenShown() {
        // Marks an order as in progress and re-arms the discard flow for this screen.
        AppFlags.orderInProgress = true;
        MainActivity.setTitle(AppUtils.translate(getString(R.string.create_order),
                languageLabels), false);
        getOrderEvents().setOrderListener(this);
        AppUtils.orderDiscarded = false;
    }

    public int primaryColor() {
        // Falls back to #7E57C2 when there is no company or its primary colour is empty.
        int color = Color.parseColor("#7E57C2");
        if (company != null && company.getColorPrimary().length() > 0) {
            color = Color.parseColor(company.getColorPrimary());
        }
        return color;
    }

    @Override
    public void processSquarePayment(String nonce) {
        // The Square nonce is sent as the payment reference.
        processPayment(nonce, "Square");
    }


}
