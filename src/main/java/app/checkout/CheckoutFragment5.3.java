package app.checkout;

import android.Manifest;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hbb20.CountryCodePicker;
import com.belnono.app.gotrove.R;
import com.belnono.app.mlkitnew.LiveBarcodeScanningActivity;
import com.belnono.app.mlkitnew.LiveObjectDetectionActivity;
import com.belnono.app.models.Brand;
import com.belnono.app.models.Category;
import com.belnono.app.models.Company;
import com.belnono.app.models.Customer;
import com.belnono.app.models.InventoryPackingUnit;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.MeasurementUnit;
import com.belnono.app.models.ObjectMeasures;
import com.belnono.app.models.Order;
import com.belnono.app.models.PayPalDetails;
import com.belnono.app.models.Product;
import com.belnono.app.models.RedeemPoints;
import com.belnono.app.models.VehicleType;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import app.adapters.BrandSpinnerAdapter;
import app.adapters.CategoryAdapter;
import app.adapters.MiscellaneousAdapter;
import app.adapters.OrderItemAdapter;
import app.adapters.PackingUnitAdapter;
import app.base.BaseFragment;
import app.data.ApiResponse;
import app.listeners.AddressListener;
import app.listeners.AddressListener2;
import app.listeners.BrandSelectListener;
import app.listeners.CategorySelectListener;
import app.listeners.CouponListener;
import app.listeners.DateListener;
import app.listeners.MapListener;
import app.listeners.OrderListener;
import app.listeners.PaymentListener;
import app.listeners.SearchListener;
import app.location.AddressLookup;
import app.location.AppDataStore;
import app.network.ResponseCallback;
import app.payments.GooglePayRequests;
import app.util.AppUtils;
import app.util.SessionManager;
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
 * Checkout screen that receives callbacks from many listeners, including adapters, pickers,
 * address and payment lookups, and text input.
 */
public class CheckoutFragment5 extends BaseFragment implements View.OnClickListener, OrderListener, CategorySelectListener, BrandSelectListener, DateListener, CouponListener, AddressListener, AddressListener2, CompoundButton.OnCheckedChangeListener, PaymentListener, AddressLookup.PaymentListener, TextWatcher, SearchListener, MapListener, PackingUnitAdapter.CouponListener, MiscellaneousAdapter.MiscSelectListener {

    /**
     * Static and rebuilt by configurePayPal, so every instance uses the most recent configuration.
     */
    private static PayPalConfiguration payPalConfig;
    /**
     * Static, so it is shared by every instance of this fragment and survives it. requestScanner
     * sets it to null.
     */
    public static ObjectMeasures measures = new ObjectMeasures();
    public static String paypalClientId = "YOUR_PAYPAL_CLIENT_ID";
    public static String apiKey = "", apiSecret = "";
    private static String paypalEnvironment = "sandbox";
    private int accentColor;
    private Customer customer;
    private PaymentsClient paymentsClient;
    private LinearLayout homeAddressLayout;
    private TextView loyaltyText;
    private CategoryAdapter categoryAdapter;
    private BrandSpinnerAdapter brandAdapter;
    private RelativeLayout categoryExpandable;
    private RelativeLayout nameContainer;
    private RedeemPoints redeemPoints;
    private RelativeLayout homeAddressRow;
    private SwitchCompat pointsSwitch;
    private RelativeLayout deliveryAddressRow;
    private SwitchCompat walletSwitch;
    private CardView cardTabable;
    private LinearLayout giftLayout;
    public Company company;
    private TextView discountText;
    private LinearLayout amountLayout;
    private TextView accountLabelText;
    private LinearLayout balanceLayout;
    private String currencyCode;
    private TextView countryLabelText;
    private LinearLayout manualInputContainer;
    private TextView tvTotalTab;
    private LinearLayout summaryLayout;
    private TextView tvGetBill;
    private LinearLayout detailsLayout;
    private TextView dateLabel;
    private CardView currentLocationCard;
    private EditText receiverPhoneInput;
    private FloatingActionButton fabAddItem;
    private OrderItemAdapter orderItemAdapter;
    private FloatingActionButton fabCurLoc;
    private CardView radioAED3;
    private FloatingActionButton fabConfirmServiceTime;
    private CardView radioAED4;
    private FloatingActionButton fabRate;
    private List<Category> categories;
    private CardView radioAED5;
    private FloatingActionButton fabExecute;
    private CardView cardSubmitButton;
    private FloatingActionButton fabMakePayment;
    private List<InventoryPackingUnit> inventoryUnits;
    private TextView tvMob;
    private List<InventoryPackingUnit> packingUnits;
    private TextView tvMobb;
    private TextView tvSchedule;
    private TextView tvAssistingPro;
    private TextView pickupAddressText;
    private LinearLayout itemsLayout;
    private CountryCodePicker countryCodePicker;
    private TextView tvExecuting;
    private List<Brand> brands;
    private TextView tvPayment;
    private List<Brand> brandListTwo;
    private List<MeasurementUnit> measurementUnits;
    private Location addressLocation;
    private AppDataStore addressPicker2;
    private List<VehicleType> vehicleTypes;
    private LinearLayout stepsLayout;
    private CardView aedOptionCard;
    private List<Product> products = new ArrayList<>();
    private List<Product> allProducts = new ArrayList<>();
    private String transactionId = "";
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
    private int categoryIndex = 0;
    private int brandIndex = 0;
    private int addressType = 0;
    private Order order = new Order();

    /**
     * Highlights the steps that the user has completed.
     *
     * @param type number of the last completed step
     */
    private void highlightSteps(int type) {
        // Each type re-applies every lower step as well, so a type marks steps 1 through that
        // type. Types 2 and 3 set the same views. Values outside 1 to 7 change nothing. Colours
        // are only ever set here, never cleared, so a lower type after a higher one leaves the
        // earlier highlights in place.
        if (type == 1) {
            tvMob.setTextColor(getResources().getColor(R.color.white));
            fabAddItem.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.accept)));
        } else if (type == 2) {
            tvMob.setTextColor(getResources().getColor(R.color.white));
            fabAddItem.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.accept)));
            tvMobb.setTextColor(getResources().getColor(R.color.white));
            fabCurLoc.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.accept)));
        } else if (type == 3) {
            tvMob.setTextColor(getResources().getColor(R.color.white));
            fabAddItem.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.accept)));
            tvMobb.setTextColor(getResources().getColor(R.color.white));
            fabCurLoc.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.accept)));
        } else if (type == 4) {
            tvMob.setTextColor(getResources().getColor(R.color.white));
            fabAddItem.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.accept)));
            tvMobb.setTextColor(getResources().getColor(R.color.white));
            fabCurLoc.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.accept)));
            tvSchedule.setTextColor(getResources().getColor(R.color.white));
            fabConfirmServiceTime.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.accept)));
        } else if (type == 5) {
            tvMob.setTextColor(getResources().getColor(R.color.white));
            fabAddItem.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.accept)));
            tvMobb.setTextColor(getResources().getColor(R.color.white));
            fabCurLoc.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.accept)));
            tvSchedule.setTextColor(getResources().getColor(R.color.white));
            fabConfirmServiceTime.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.accept)));
            tvAssistingPro.setTextColor(getResources().getColor(R.color.white));
            fabRate.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.accept)));
        } else if (type == 6) {
            tvMob.setTextColor(getResources().getColor(R.color.white));
            fabAddItem.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.accept)));
            tvMobb.setTextColor(getResources().getColor(R.color.white));
            fabCurLoc.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.accept)));
            tvSchedule.setTextColor(getResources().getColor(R.color.white));
            fabConfirmServiceTime.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.accept)));
            tvAssistingPro.setTextColor(getResources().getColor(R.color.white));
            fabRate.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.accept)));
            tvExecuting.setTextColor(getResources().getColor(R.color.white));
            fabExecute.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.accept)));
        } else if (type == 7) {
            tvMob.setTextColor(getResources().getColor(R.color.white));
            fabAddItem.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.accept)));
            tvMobb.setTextColor(getResources().getColor(R.color.white));
            fabCurLoc.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.accept)));
            tvSchedule.setTextColor(getResources().getColor(R.color.white));
            fabConfirmServiceTime.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.accept)));
            tvAssistingPro.setTextColor(getResources().getColor(R.color.white));
            fabRate.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.accept)));
            tvExecuting.setTextColor(getResources().getColor(R.color.white));
            fabExecute.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.accept)));
            tvPayment.setTextColor(getResources().getColor(R.color.white));
            fabMakePayment.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.accept)));
        }

    }

    /**
     * True when at least one order item's product has is_bid equal to 1; any other value does not
     * count. An empty order returns false. The loop keeps scanning after a match, so the result
     * depends only on whether a match exists.
     */
    private boolean hasBidItems() {
        boolean isContainBid = false;
        if (order.getOrderItems().size() > 0) {
            for (int i = 0; i < order.getOrderItems().size(); i++) {
                if (order.getOrderItems().get(i).getProduct().getIs_bid() == 1) {
                    isContainBid = true;
                }
            }
        }
        return isContainBid;
    }

    /**
     * This is the second half of the lock-then-redeem sequence and expects a lock id from
     * lockLoyaltyPoints. When offline, or when redeemPoints is null, it returns without touching
     * the progress dialog.
     */
    private void redeemLoyaltyPoints(String lockPointId, String point) {
        if (isNetworkAvailable()) {
            if (redeemPoints != null) {
                try {
                    String loyaltyId = redeemPoints.getPoints_customer_id();
                    // A points customer id of "0" is sent as an empty loyalty_id rather than as
                    // "0".
                    if (redeemPoints.getPoints_customer_id().equals("0")) {
                        loyaltyId = "";
                    }

                    Map<String, String> map = new HashMap<>();
                    map.put("loyalty_id", loyaltyId);
                    map.put("mobile_number", redeemPoints.getMobile_number());
                    // Only the plus sign is stripped from the country code, so "+44" is sent as
                    // "44".
                    map.put("country_code", redeemPoints.getCountry_code().replace("+", ""));
                    map.put("store_id", "NW200");
                    map.put("invoice_number", "2021989770111309975732");
                    map.put("points", point);
                    map.put("amount", "0");
                    map.put("lock_id", lockPointId);
                    map.put("activity_code", "POSLOCKPOINT");
                    map.put("transaction_id", "2021989770111309975732");

                    getApiService().redeemPoint(map).enqueue(new Callback<ApiResponse<Object>>() {
                        @Override
                        public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                            if (response.isSuccessful()) {
                                if (response.body().getData() != null) {
                                    try {
                                        // On success, the reward points are reloaded through
                                        // fetchRewardPoints rather than updated from this
                                        // response.
                                        fetchRewardPoints("0", true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    hideProgressDialog();
                                    Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                            hideProgressDialog();
                            Toast.makeText(getActivity(), "Something went wrong.", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    // Reached when building the request throws, for example on a null mobile
                    // number or country code. The dialog is hidden and the message logged.
                    hideProgressDialog();
                    Log.e("Exception", e.getLocalizedMessage());
                }
            }
        }
    }

    private void loadCategories() {
        List<Category> categoryList = addressPicker2.getCategories();
        brandListTwo = addressPicker2.getServiceBrands();
        categories = new ArrayList<>();
        // Companies typed "On Demand" or "Marketplace" (case-insensitive) keep only service
        // categories from addressPicker2 and use its service brands. A null company falls through
        // to the else branch.
        if (company != null && (company.getCompany_type().getCompany_type_name().equalsIgnoreCase("On Demand") || company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace"))) {
            if (categoryList.size() > 0) {
                for (int i = 0; i < categoryList.size(); i++) {
                    if (categoryList.get(i).isIs_service()) {
                        categories.add(categoryList.get(i));
                    }
                }
            }
        } else {
            // Here the categories come from the local database and brandListTwo is replaced with
            // the general brand list, overwriting the value set above.
            categories = getDatabase().getCategories();
            brandListTwo = addressPicker2.getBrands();
        }

    }

    private void loadProducts() {
        products.clear();
        if (categories != null && categories.size() > 0) {
            // Only categories is checked. brands must be non-null, and both categoryIndex and
            // brandIndex must be in range, or get throws. Products are cleared first, so an empty
            // category list leaves the list empty.
            products.addAll(getDatabase().getProducts(categories.get(categoryIndex).getId(), brands.get(brandIndex).getId()));
        }
    }

    /**
     * Checks whether the packing quantities entered in the group add up to the given quantity.
     */
    private boolean isPackingQuantityMatching(ViewGroup group, String quantity) {
        // Only LinearLayout children are counted, and each must contain an edPackingQty EditText.
        // Blank fields count as 0. Non-numeric text throws NumberFormatException.
        int childCount = group.getChildCount();
        int total = 0;
        for (int i = 0; i < childCount; i++) {
            View child = group.getChildAt(i);
            if (child instanceof LinearLayout) {
                String packingQty = ((EditText) child.findViewById(R.id.edPackingQty)).getText().toString();
                if (!packingQty.isEmpty()) {
                    total += Integer.parseInt(packingQty);
                }
            }
        }
        // An empty quantity is treated as 0. For example, fields "2", "" and "3" against quantity
        // "5" give 2 + 0 + 3 = 5 and return true.
        return Integer.parseInt(quantity.isEmpty() ? "0" : quantity) == total;
    }

    /**
     * The redeemPoints parameter shadows the field of the same name. That is why the field is
     * always reached through this here. Renaming either one changes which value each line reads.
     */
    private void lockLoyaltyPoints(String uniqueCode, String redeemPoints) {
        if (isNetworkAvailable()) {
            if (this.redeemPoints != null) {
                try {
                    String loyaltyId = this.redeemPoints.getPoints_customer_id();
                    if (this.redeemPoints.getPoints_customer_id().equals("0")) {
                        loyaltyId = "";
                    }

                    Map<String, String> map = new HashMap<>();
                    map.put("loyalty_id", loyaltyId);
                    map.put("mobile_number", this.redeemPoints.getMobile_number());
                    map.put("country_code", this.redeemPoints.getCountry_code().replace("+", ""));
                    map.put("partner_id", "YOUR_PARTNER_ID");
                    map.put("store_id", "NW200");
                    map.put("points", redeemPoints);
                    map.put("amount", "0");
                    map.put("activity_code", "POSLOCKPOINT");
                    map.put("unique_code", uniqueCode);
                    // transactionId is overwritten with the requested points string before the
                    // request is sent. It keeps that value even when the lock call fails.
                    transactionId = redeemPoints;

                    getApiService().lockPoint(map).enqueue(new Callback<ApiResponse<Object>>() {
                        @Override
                        public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                            if (response.isSuccessful()) {
                                try {
                                    if (response.body().getData() != null) {
                                        // The response data is turned back into text and parsed as
                                        // JSON, and it must carry a lock_point_id key. A missing
                                        // key throws JSONException, which is only printed.
                                        String lockPointId = new JSONObject(response.body().getData().toString()).getString("lock_point_id");
                                        // Redeeming is chained behind a successful lock. It reuses
                                        // the same points string and the lock id the server just
                                        // returned.
                                        redeemLoyaltyPoints(lockPointId, redeemPoints);
                                    } else {
                                        hideProgressDialog();
                                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                            hideProgressDialog();
                            Toast.makeText(getActivity(), "Something went wrong.", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    hideProgressDialog();
                    Log.e("Exception", e.getLocalizedMessage());
                }
            }
        }
    }

    private void applyAddressSelection() {
        // A default_address of "w" (case-insensitive) selects the work card, radioAED4. Anything
        // else selects the home card, radioAED3. addressType stays 0 when the chosen address is
        // missing, becomes 2 for work and 1 for home.
        if (customer.getDefault_address().equalsIgnoreCase("w")) {
            addressType = 0;

            radioAED3.setCardBackgroundColor(Color.WHITE);
            radioAED4.setCardBackgroundColor(accentColor);
            radioAED5.setCardBackgroundColor(Color.WHITE);

            homeAddressLayout.setVisibility(View.GONE);
            cardSubmitButton.setVisibility(View.GONE);
            if (customer != null) {
                // A null value, an empty value or the literal text "null" all count as no work
                // address.
                if (customer.getWork_address() == null || customer.getWork_address().length() == 0 || customer.getWork_address().equalsIgnoreCase("null")) {
                    pickupAddressText.setVisibility(View.VISIBLE);
                    pickupAddressText.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                } else {
                    addressType = 2;
                    pickupAddressText.setVisibility(View.VISIBLE);
                    // Newlines are flattened to spaces so the address shows on one line.
                    String placeAddress = customer.getWork_address().replace("\n", " ");
                    pickupAddressText.setText(placeAddress);
                    // Work coordinates are stored as text and parsed here, so non-numeric values
                    // throw NumberFormatException. addressLocation must already be non-null.
                    addressLocation.setLatitude(Double.parseDouble(customer.getWork_latitude()));
                    addressLocation.setLongitude(Double.parseDouble(customer.getWork_longitude()));
                    showLocationOnMap(addressLocation.getLatitude(), addressLocation.getLongitude());
                }

            } else {
                Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();

            }

        } else {
            addressType = 0;
            radioAED3.setCardBackgroundColor(accentColor);
            radioAED4.setCardBackgroundColor(Color.WHITE);
            radioAED5.setCardBackgroundColor(Color.WHITE);

            homeAddressLayout.setVisibility(View.GONE);
            cardSubmitButton.setVisibility(View.GONE);
            if (customer != null) {
                // A null value, an empty value or the literal text "null" all count as no home
                // address.
                if (customer.getAddress() == null || customer.getAddress().length() == 0 || customer.getAddress().equalsIgnoreCase("null")) {
                    pickupAddressText.setVisibility(View.VISIBLE);
                    pickupAddressText.setText(AppUtils.getLabel("No Address Found", languageLabels));
                    Toast.makeText(getActivity(), "Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                } else {
                    addressType = 1;

                    pickupAddressText.setVisibility(View.VISIBLE);
                    String placeAddress = customer.getAddress().replace("\n", " ");
                    pickupAddressText.setText(placeAddress);
                    // Home coordinates are already numeric, unlike the work coordinates above.
                    addressLocation.setLatitude(customer.getLatitude());
                    addressLocation.setLongitude(customer.getLongitude());
                    showLocationOnMap(addressLocation.getLatitude(), addressLocation.getLongitude());
                }

            } else {
                Toast.makeText(getActivity(), "Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();

            }

        }

    }

    private void requestScanner(int type) {
        String[] permissions;
        // From Android 13 on, the broad storage permissions are no longer granted to apps, so only
        // the camera is requested there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.CAMERA};
        } else {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        Permissions.check(getActivity(), permissions,
                null, null, new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        // Type 1 opens object detection and type 2 opens barcode scanning. Any
                        // other type does nothing after the grant. Both use request code 1001, so
                        // the result cannot be told apart by code.
                        if (type == 1) {
                            Intent intent = new Intent(getActivity(), LiveObjectDetectionActivity.class);
                            startActivityForResult(intent, 1001);
                        } else if (type == 2) {
                            // The shared static measures is cleared before a barcode scan. Any
                            // reader of it must handle null afterwards.
                            measures = null;
                            Intent intent = new Intent(getActivity(), LiveBarcodeScanningActivity.class);
                            startActivityForResult(intent, 1001);
                        }
                    }
                });
    }


    private void applyPrimaryColorToCard(CardView view) {
        // An empty colour string leaves the card unchanged. A malformed one makes Color.parseColor
        // throw IllegalArgumentException.
        if (company != null && company.getColorPrimary().length() > 0) {
            view.setCardBackgroundColor(Color.parseColor(company.getColorPrimary()));
        }
    }

    private void configurePayPal() {
        List<PayPalDetails> paypalList = getDatabase().getPayPalDetails();
        // Only the first stored PayPalDetails row is used, and its presence switches the
        // environment to live.
        if (paypalList.size() > 0) {
            paypalEnvironment = "live";
            paypalClientId = paypalList.get(0).getPublic_key();
            apiKey = paypalList.get(0).getUser_name();
            apiSecret = paypalList.get(0).getUser_password();
        } else {
            // In sandbox mode paypalClientId is not reassigned. It keeps its previous static
            // value, including a live key set by an earlier call.
            paypalEnvironment = "sandbox";
            apiKey = getResources().getString(R.string.paypal_username);
            apiSecret = getResources().getString(R.string.paypal_password);
        }

        // Must run after the environment and keys above are chosen, since the configuration copies
        // them at build time.
        payPalConfig = new PayPalConfiguration().environment(paypalEnvironment)
                .clientId(paypalClientId).merchantName("Paypal Login")
                .merchantPrivacyPolicyUri(Uri.parse("https://www.example.com/privacy")).merchantUserAgreementUri(Uri.parse("https://www.example.com/legal"));
    }

    private void applyPrimaryColorToEditText(EditText view) {
        if (company != null && company.getColorPrimary().length() > 0) {
            view.setTextColor(Color.parseColor(company.getColorPrimary()));
        }
    }


    private void createOrder(Customer customer) {
        // The dialog is shown before the null check, so the early return must hide it again.
        showProgressDialog(getString(R.string.submitting_request), false);
        if (customer == null) {
            hideProgressDialog();
            Toast.makeText(getActivity(), "Please select Customer", Toast.LENGTH_SHORT).show();
            return;
        }
        getOrderRepository().initiateOrder(false, customer, new ResponseCallback<Order>() {
            @Override
            public void onResult(Order order, boolean success, String message) {
                hideProgressDialog();
                if (success) {
                    if (order != null) {
                        // Only the id is copied into this fragment's order. The rest of the
                        // returned order is ignored.
                        CheckoutFragment5.this.order.setId(order.getId());
                        AppUtils.orderId = String.valueOf(CheckoutFragment5.this.order.getIdOrMId());
                    }
                    // Runs on every success, even when the returned order is null and no id was
                    // copied.
                    submitOrder(2);
                } else {
                    Toast.makeText(getActivity(), "Order not initiated, Please try again.", Toast.LENGTH_SHORT).show();
                    // On failure the screen is popped, which needs the fragment to still be
                    // attached.
                    getActivity().onBackPressed();
                }
            }
        });

    }


    private void applyPrimaryColorToTextView(TextView view) {
        if (company != null && company.getColorPrimary().length() > 0) {
            view.setTextColor(Color.parseColor(company.getColorPrimary()));
        }
    }


    private void checkGooglePayReady() {
        // The listener is tied to the activity, so it is dropped if the activity stops before the
        // check completes.
        paymentsClient.isReadyToPay(GooglePayRequests.getIsReadyToPayRequest())
                .addOnCompleteListener(getActivity(), this::setSuccessFromTask);
    }



    private void applySecondaryTextColor(TextView view) {
        // Uses the secondary text colour rather than the primary one. An empty value leaves the
        // view unchanged.
        if (company != null && company.getSecondaryTextColour().length() > 0) {
            view.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
        }
    }

    private void showLocationOnMap(double latitude, double longitude) {
        // The lookup only runs while the session is active. Otherwise the map is not updated.
        if (SessionManager.getInstance().isActive()) {
            // This fragment is passed as the lookup's listener and receives the result through its
            // AddressLookup.PaymentListener methods.
            new AddressLookup(this).fetchAddress(new com.google.maps.model.LatLng(latitude, longitude));
        }
    }



    private void applyPrimaryColorToButton(FloatingActionButton fab) {
        if (company != null && company.getColorPrimary().length() > 0) {
            fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(company.getColorPrimary())));
        }
    }
}
