/*
 * Runs a multi-step checkout screen that builds a single delivery order from pickup and delivery
 * addresses, schedule, vehicle, category, brand, unit and product choices, then takes payment and
 * sends the order. On start, initViews asks the server to initiate a draft order for the stored
 * customer. The quote button sends submitOrder(2), whose response fills the priced product list.
 * Picking a product rebuilds the order's one item through updateOrderItem, and OrderTotalsTask
 * recomputes the totals. Payment branches on deliveryIndex, and each path ends in submitOrder(1)
 * once a transaction id is known. Static fields and activity results keyed by request code link
 * the steps.
 */
package app.checkout;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.akplacepicker.models.AddressData;
import com.belnono.app.BaseApplication;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.base.ui.views.QuantityView;
import com.belnono.app.customViews.CardViewPrimaryColor;
import com.belnono.app.gotrove.R;
import com.belnono.app.mlkit.LivePreviewActivity;
import com.belnono.app.mlkitnew.LiveBarcodeScanningActivity;
import com.belnono.app.mlkitnew.LiveObjectDetectionActivity;
import com.belnono.app.models.Brand;
import com.belnono.app.models.Category;
import com.belnono.app.models.Cities;
import com.belnono.app.models.Company;
import com.belnono.app.models.Coupon;
import com.belnono.app.models.CouponBook;
import com.belnono.app.models.Customer;
import com.belnono.app.models.EWallet;
import com.belnono.app.models.Gateway;
import com.belnono.app.models.GoTroveProduct;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.MeasurementUnit;
import com.belnono.app.models.ObjectMeasures;
import com.belnono.app.models.Order;
import com.belnono.app.models.OrderItem;
import com.belnono.app.models.PayPalDetails;
import com.belnono.app.models.Product;
import com.belnono.app.models.PromoObject;
import com.belnono.app.models.Route;
import com.belnono.app.models.SpecialPrices;
import com.belnono.app.models.VehicleType;
import com.belnono.app.models.dto.OrderDTO;
import com.belnono.app.models.dto.OrderItemDTO;
import com.belnono.app.models.local.VerfiyBookResponse;
import com.belnono.app.paytabs.PayTabsDetails;
import co.paystack.android.Paystack;
import co.paystack.android.PaystackSdk;
import co.paystack.android.Transaction;
import co.paystack.android.model.Card;
import co.paystack.android.model.Charge;
import com.belnono.app.square.ChargeRequestHandler;
import com.belnono.app.square.CheckoutDialogController;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.paypal.android.sdk.payments.PayPalAuthorization;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.shawnlin.preferencesmanager.PreferencesManager;

import app.adapters.BrandAdapter3;
import app.merchant.ChatFactory;
import app.adapters.BrandSpinnerAdapter;
import app.adapters.CategoryAdapter3;
import app.adapters.CategoryCoverAdapter;
import app.adapters.CategorySpinnerAdapter;
import app.adapters.CityAdapter;
import app.adapters.CouponBookAdapter;
import app.adapters.CouponBookAdapter2;
import app.adapters.MeasurementUnitAdapter;
import app.adapters.OrderItemAdapter2;
import app.adapters.PaymentAdapter;
import app.adapters.ProductListAdapter;
import app.adapters.ProductPickupAdapter;
import app.adapters.ProductSpinnerAdapter;
import app.adapters.VehicleAdapter;
import app.adapters.VehicleCoverAdapter;
import app.data.AddressLookup;
import app.base.BaseFragment;
import app.config.ServerConfig;
import app.data.ApiService;
import app.data.AppDataStore;
import app.gateway.GatewayClient;
import payment.PaymentRequester;
import app.googlepay.GooglePayRequests;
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
import app.network.ResponseCallback;
import sqip.InAppPaymentsSdk;
import sqip.CardEntry;
import sqip.CardEntryActivityResult;
import app.utils.AppUtils;
import app.utils.ProductComparator;
import app.utils.SessionManager;

import belka.us.androidtoggleswitch.widgets.BaseToggleSwitch;
import belka.us.androidtoggleswitch.widgets.ToggleSwitch;
import app.common.AppFlags;
import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;
import io.realm.RealmList;
import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;
import app.placepicker.AddressPickerBuilder;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checkout screen that builds one order from city, unit, vehicle and product choices, then shows
 * the totals and the payment options. Much of the shared state is static, so a new instance resets
 * it in its constructor.
 * <p>
 * Every click is routed through onClick, either by view id for the add-item,
 * add-book and submit buttons, or by view identity for the rest. The fragment is the click, text-change,
 * check-change and search listener for most of the views wired in initViews, so handlers for these
 * views are found on this class rather than inline. Several of its listener callbacks do nothing
 * here.
 */
public class CheckoutFragment4 extends BaseFragment implements View.OnClickListener, OrderListener, CategorySelectListener,
    BrandSelectListener, DateListener, CouponListener, AddressListener, AddressListener2,
    CompoundButton.OnCheckedChangeListener, PaymentListener, AddressLookup.PaymentListener, TextWatcher, SearchListener,
    CartListener, MapListener {

    /**
     * Built by loadPayPalConfig during onCreate and handed to both PayPalService and
     * PaymentActivity in startPaypalPayment. Because the field is static, the last fragment to run
     * onCreate decides the configuration for every instance.
     */
    private static PayPalConfiguration payPalConfig;
    /**
     * Scanned object dimensions. The constructor resets them, openScanner sets them to null before
     * a barcode scan, and the object-detection result at request code 1001 replaces them.
     * updateOrderItem copies length, width and height onto the item only when this is non-null and
     * its height is above zero.
     */
    public static ObjectMeasures measures = new ObjectMeasures();
    /**
     * Read by loadPayPalConfig. It is replaced with the first stored PayPalDetails public key when
     * one exists, and otherwise kept as it stands.
     */
    public static String payPalClientId = "YOUR_PAYPAL_CLIENT_ID";
    /**
     * Password part of the gateway credentials. It comes from stored PayPal details or from a
     * string resource, and fetchPaymentToken passes it to GatewayClient.
     */
    public static String gatewayKey = "";
    /**
     * Login part of the gateway credentials, set together with gatewayKey by loadPayPalConfig and
     * used by the same GatewayClient.
     */
    public static String gatewayLogin = "";
    /**
     * Either "live", when PayPal details are stored, or "sandbox". It is passed to
     * PayPalConfiguration.environment.
     */
    private static String payPalEnvironment = "sandbox";
    private static boolean initialized = false;
    private FusedLocationProviderClient fusedLocationClient;
    private LinearLayout linearLayout1;
    private PaymentsClient paymentsClient;
    private ImageView imageView1;
    /**
     * Last known device location from the fused provider, written in updateCurrentLocation before
     * a marker is placed. It stays null when no fix has been recorded.
     */
    private Location deviceLocation;
    private LinearLayout linearLayout2;
    private View rootView;
    private ImageView imageView2;
    /**
     * Promotional price text from the "promo_price" argument. updateOrderItem parses it with
     * Double.parseDouble when the chosen quoted product is the promo product, so it must then hold
     * a number. filterProducts also passes it to the product adapter for display.
     */
    private String promoPrice;
    private List<Category> categories;
    /**
     * Pickup point, created with an empty provider in initViews. Its coordinates come from the
     * customer's home or work address, the current location or the map picker. The quote button
     * rejects a latitude or longitude of exactly zero.
     */
    private Location pickupLocation;
    private LinearLayout selectionLayout;
    private boolean isActive;
    private ImageView imageView3;
    private int selectedId;
    private List<Brand> brands;
    /**
     * Delivery point, filled the same way as pickupLocation from the delivery address cards and
     * from map picker request code 1.
     */
    private Location deliveryLocation;
    private TextView textView1;
    private ImageView imageView4;
    private ImageView imageView5;
    private List<MeasurementUnit> measurementUnits;
    /**
     * Pickup address text taken from LocationTrack.currentAddress when the current-location option
     * is used. It is sent as the pickup address when addressType2 is 0.
     */
    private String pickupAddress;
    private TextView textView2;
    private TextView textView3;
    private ToggleSwitch toggleSwitch1;
    private List<MeasurementUnit> goTroveUnits;
    /**
     * Delivery address text from the current-location option. It is sent as the receiver address
     * when addressType is 0.
     */
    private String deliveryAddress;
    private TextView textView4;
    private EditText editText1;
    private LinearLayout linearLayout3;
    private List<VehicleType> vehicleTypes;
    /**
     * Coordinates of the last place chosen on a map, stored by placeMarkerAt.
     */
    private LatLng selectedLatLng;
    private TextView textView5;
    private CardView cardView1;
    private TextView textView6;
    private TextView textView7;
    /**
     * The company's charge cities, with a "Select City" entry inserted at index 0 by
     * addDefaultCity. Spinner position 0 therefore means no city is chosen.
     */
    private List<Cities> cities;
    private String addressLine1;
    private CardView cardView2;
    private LinearLayout linearLayout4;
    private ToggleSwitch toggleSwitch2;
    private TextView textView8;
    /**
     * Gateways shown in the payment spinner and read by selectOnlinePayment. loadGateways fills
     * the list, and when there is more than one gateway a "Select Payment Method" header sits at
     * index 0.
     */
    private List<Gateway> gateways;
    private String addressLine2;
    private CardView cardView3;
    private LinearLayout linearLayout5;
    private TextView textView9;
    /**
     * Customer object stored under "customer_pref". It may be null, in which case initViews
     * initiates no order.
     */
    private Customer customer;
    private String addressLine3;
    private CardView cardView4;
    private LinearLayout linearLayout6;
    private TextView textView10;
    /**
     * Customer-specific prices. The add-item click matches them to the chosen Product with
     * contains and indexOf, so it depends on how those types define equals. The list is empty when
     * there is no customer.
     */
    private List<SpecialPrices> specialPrices;
    private TextView textView11;
    private CardView cardView5;
    private CardView cardView6;
    private TextView textView12;
    private TextView textView13;
    private CardView cardView7;
    private EditText editText2;
    private TextView textView14;
    private TextView textView15;
    private CardView cardView8;
    private ImageView imageView6;
    private AppDataStore appDataStore;
    private TextView textView16;
    private TextView textView17;
    private CardView cardView9;
    private ImageView imageView7;
    private TextView textView18;
    /**
     * Wallet whose current balance getTotalBalance adds to the customer's balance.
     */
    private EWallet eWallet;
    private TextView textView19;
    private CardView cardView10;
    private ImageView imageView8;
    private TextView textView20;
    private LinearLayout linearLayout7;
    private TextView textView21;
    private CardView cardView11;
    private ImageView imageView9;
    private TextView textView22;
    private LinearLayout linearLayout8;
    private TextView textView23;
    private CardView cardView12;
    private TextView textView24;
    private ImageView imageView10;
    private LinearLayout linearLayout9;
    private TextView textView25;
    private CardView cardView13;
    private TextView textView26;
    private Spinner spinner1;
    private LinearLayout linearLayout10;
    private ImageView imageView11;
    private CardView cardView14;
    private ImageView imageView12;
    private List<CouponBook> couponBooks;
    private LinearLayout totalsLayout;
    private ImageView imageView13;
    private CardView cardView15;
    private ImageView imageView14;
    private RecyclerView recyclerView1;
    private LinearLayout linearLayout11;
    private ImageView imageView15;
    private CardView cardView16;
    private TextView textView27;
    private CouponBookAdapter couponBookAdapter;
    private LinearLayout linearLayout12;
    private TextView textView28;
    private CardView cardView17;
    private TextView textView29;
    private TextView textView30;
    private LinearLayout linearLayout13;
    private TextView textView31;
    private CardView cardView18;
    private LinearLayout linearLayout14;
    private CardView orderCard;
    private LinearLayout linearLayout15;
    private TextView textView32;
    private CardView cardView19;
    private LinearLayout linearLayout16;
    private LinearLayout linearLayout17;
    private ImageView imageView16;
    private TextView textView33;
    private LinearLayout linearLayout18;
    private Spinner spinner2;
    private LinearLayout linearLayout19;
    private ImageView imageView17;
    private TextInputLayout textInputLayout1;
    private LinearLayout linearLayout20;
    private Spinner spinner3;
    private LinearLayout linearLayout21;
    private ImageView imageView18;
    private TextInputLayout textInputLayout2;
    private ImageView imageView19;
    private Spinner spinner4;
    private LinearLayout linearLayout22;
    private TextView textView34;
    private EditText editText3;
    private ImageView imageView20;
    private Spinner unitSpinner;
    private LinearLayout itemDetailsLayout;
    private TextView textView35;
    private EditText editText4;
    private TextView textView36;
    private Spinner spinner5;
    private LinearLayout linearLayout23;
    private TextView textView37;
    private EditText editText5;
    private TextView textView38;
    private Spinner spinner6;
    private NestedScrollView scrollView;
    private LinearLayout linearLayout24;
    /**
     * First stored company, loaded in onCreate before initViews runs. Most view setup and payment
     * code reads it without a null check, so a company must be stored before this screen opens.
     */
    public Company company;
    private CardView cardView20;
    private Spinner spinner7;
    private Typeface typeface1;
    private LinearLayout linearLayout25;
    private CardView cardView21;
    private Typeface typeface2;
    private LinearLayout linearLayout26;
    private CardView cardView22;
    private ProductListAdapter productListAdapter;
    private FloatingActionButton fabNext;
    private LinearLayout linearLayout27;
    private CardView cardView23;
    private CardView cardView24;
    private CardView cardView25;
    private MeasurementUnitAdapter measurementUnitAdapter;
    private String applyText;
    private CardView cardView26;
    private CityAdapter cityAdapter;
    private String removeText;
    private CardView cardView27;
    private VehicleAdapter vehicleAdapter;
    private String couponCode;
    private TextView textView39;
    private TextView textView40;
    private TextView textView41;
    private ImageView imageView21;
    private CardView cardView28;
    private TextView textView42;
    private PayPalPayment payPalPayment;
    private TextView textView43;
    private QuantityView quantityView;
    private CardView cardView29;
    private TextView textView44;
    private RecyclerView recyclerView2;
    private CardView cardView30;
    private ToggleButton toggleButton;
    private String paymentReference;
    private TextView textView45;
    private RecyclerView recyclerView3;
    private CardView cardView31;
    private FeatureCoverFlow vehicleCoverFlow;
    private TextView textView46;
    private RecyclerView recyclerView4;
    private CardView cardView32;
    private EditText editText6;
    private FeatureCoverFlow categoryCoverFlow;
    private TextView textView47;
    private RecyclerView orderItemsRecycler;
    private CardView cardView33;
    private EditText editText7;
    private VehicleCoverAdapter vehicleCoverAdapter;
    private LinearLayout linearLayout28;
    private TextView textView48;
    private RecyclerView recyclerView5;
    private CardView cardView34;
    private CategoryCoverAdapter categoryCoverAdapter;
    private LinearLayout linearLayout29;
    private long promoProductId;
    private ProductPickupAdapter productPickupAdapter;
    private CardView cardView35;
    private String receiverName;
    private CountryCodePicker countryCodePicker;
    private LinearLayout linearLayout30;
    private long promoId;
    private ProductSpinnerAdapter productSpinnerAdapter;
    private GoogleMap googleMap;
    private String receiverMobile;
    private ImageView imageView22;
    private LinearLayout linearLayout31;
    /**
     * Promo details copied from the fragment arguments. The product list adapter receives it when
     * hasPromo is set, and updateCityCharges prices the promo product from it.
     */
    private PromoObject promo;
    private MapView mapView;
    private CardViewPrimaryColor primaryColorCard;
    private LinearLayout orderSummaryLayout;
    private GoogleMap secondGoogleMap;
    private LinearLayout paymentLayout;
    private LinearLayout linearLayout32;
    private OrderItemAdapter2 orderItemAdapter;
    private MapView secondMapView;
    private LinearLayout cashLayout;
    private ImageView imageView23;
    private TextView textView49;
    private LinearLayout linearLayout33;
    private CheckoutDialogController checkoutDialogController;
    private ImageView imageView24;
    /**
     * Unit id looked up by getUnitPosition when the unit spinner is re-aligned in the isGoTrove
     * branch.
     */
    private int unitId = 0;
    /**
     * Id of the vehicle tapped in the cover flow, sent as the order's vehicle type. A value of 0
     * means no vehicle has been chosen yet.
     */
    private int vehicleType = 0;
    /**
     * Charge id of the destination city. updateOrderItem sets it from the chosen quoted product's
     * matching city, and it falls back to 0 when no city is chosen. Only a real order sends it,
     * not a quote.
     */
    private int cityChargesId = 0;
    /**
     * Price of the chosen quoted product, parsed from the adapter's amount text in
     * onProductSelected. updateOrderItem uses it as the item's total, final and after-tax price.
     */
    private double amount = 0.0;
    /**
     * Name of the chosen charge city, matched ignoring case against each product company's charge
     * cities. It is empty while the spinner prompt is selected, and then findChargeCity and
     * updateCityCharges do nothing.
     */
    private String cityName = "";
    private String orderNote = "";
    /**
     * Subtracted from every new item's final price, both in updateOrderItem and in the add-item
     * click.
     */
    private double discountAmount = 0.0;
    /**
     * Product list shared by reference with ProductPickupAdapter and ProductSpinnerAdapter. The
     * filters and loadProductsForSelection change it with clear() and add(), never by
     * reassignment, so the adapters keep seeing the current contents.
     */
    private List<Product> products = new ArrayList<>();
    /**
     * Unfiltered products for the chosen category and brand. The unit filters rebuild products
     * from this list, so changing units never loses products.
     */
    private List<Product> allProducts = new ArrayList<>();
    /**
     * Priced products returned by a quote, sorted by ProductComparator and then reversed.
     * selectedPosition indexes into this list when an order item is built.
     */
    private List<GoTroveProduct> goTroveProducts = new ArrayList<>();
    private String dateText = "";
    private String timeText = "";
    private String slotText = "";
    private int selectedIndex = 0;
    private double itemSize = 0.0;
    private double itemWeight = 0.0;
    private double itemHeight = 0.0;
    private double itemWidth = 0.0;
    /**
     * Switches the unit listener to the quoted-unit branch and lets updateOrderItem apply
     * promoPrice to the promo product.
     */
    private boolean isGoTrove = false;
    private int paymentMode = 0;
    private int selectedGateway = 0;
    /**
     * Amount charged by PayPal and the saved-card request. It equals orderTotal, or the converted
     * figure from submitTargetAmount when the company currency differs from the gateway currency.
     */
    private double totalAmount = 0.0;
    private String transactionIdValue = "";
    private String paymentTokenValue = "";
    private String paymentPasswordValue = "";
    private String currencyValue = "AED";
    private double orderTotalValue = 0.0;
    private int selectedItemPosition = -1;
    private boolean isProcessing = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isRefreshing = false;
    private String languageName = "";
    /**
     * Translated labels for a non-English language, handed to the vehicle and product adapters. It
     * is empty for English.
     */
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
    private long languageId = 0L;
    /**
     * Handles the charge-city spinner. Any real city clears the order items because city charges
     * change every product's price, while the prompt at position 0 clears both the city name and
     * its charge id.
     */
    private AdapterView.OnItemSelectedListener cityItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (position != 0) {
                cityName = cities.get(position).getCity_name();
                resetOrderSelection(true);
            } else {
                cityChargesId = 0;
                cityName = "";
            }
            Log.d("GetQuote", "----------------------------Cities ID: " + cityChargesId);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };
    /**
     * The submit click then acts on deliveryIndex values 0, 1, 3 and 4.
     */
    private AdapterView.OnItemSelectedListener gatewayItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Gateway names are matched ignoring case. A name not in this list, such as the
            // prompt, leaves deliveryIndex as it was: -1 until a gateway is picked.
            String gatewayName = gateways.get(position).getGateway_name();
            if (gatewayName.equalsIgnoreCase("PayTabs")) {
                deliveryIndex = 0;
            } else if (gatewayName.equalsIgnoreCase("PayPal")) {
                deliveryIndex = 1;
            } else if (gatewayName.equalsIgnoreCase("BrainTree")) {
                deliveryIndex = 2;
            } else if (gatewayName.equalsIgnoreCase("Square")) {
                deliveryIndex = 3;
            } else if (gatewayName.equalsIgnoreCase("Paystack")) {
                deliveryIndex = 4;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };
    /**
     * Handles the unit spinner. Every change first clears the order items through
     * resetOrderSelection(true), because the product list is about to change under them.
     */
    private AdapterView.OnItemSelectedListener unitItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            resetOrderSelection(true);
            if (!isGoTrove) {
                int measurementUnitId = (int) measurementUnits.get(position).getId();
                filterProductsByUnit(measurementUnitId);
            } else if (isGoTrove) {
                int unitPosition = getUnitPosition(unitId);
                brandFilterSpinner.setSelection(unitPosition);
                // Keep the selected position inside the GoTrove unit list
                if (goTroveUnits.size() == 1) {
                    selectedPosition = 0;
                } else if (selectedPosition >= goTroveUnits.size()) {
                    // Worked example: with 3 quoted units and selectedPosition 4, the index
                    // becomes 4 - 3 = 1. With a single unit it is always 0.
                    selectedPosition = selectedPosition - goTroveUnits.size();
                }
                int goTroveUnitId = (int) goTroveUnits.get(selectedPosition).getId();
                filterProducts(goTroveUnitId);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };
    private int listIndex = 0;
    private int itemIndex = 0;
    private int selectedPosition = 0;
    private int rowIndex = 0;
    private int pageIndex = 0;
    private boolean isFirstLoad = true;
    private String sizeCode = "S";
    private Order order = new Order();
    private Order quoteOrder = new Order();
    private View payWithGoogleButton;
    private boolean paymentSucceeded;
    private int accentColor;
    private TextView itemSubtotalLabel;
    private LinearLayout reviewLayout;
    private CardView homeLocationCard;
    private ImageView imgPayment;
    private ImageView cardIcon;
    private ImageView cardPaymentIcon;
    private ImageView asapRadio;
    private TextView stepSevenLabel;
    private ImageView arrowIcon;
    private TextView checkoutTotal;
    private Spinner bookSpinner;
    private ImageView headerIcon;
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
    private ImageView objectScanIcon;
    private EditText receiverNameInput;
    private Spinner brandFilterSpinner;
    private EditText amountInputTwo;
    private TextView addressLabel;
    private EditText commentInput;
    private TextView deliveryFeeLabel;
    private LinearLayout cartStepLayout;
    private GatewayClient paymentStatusClient;
    private String pendingToken;
    private TextView itemCountLabel3;
    private CardView pickupHomeLocationCard;
    private TextView emptyProductsLabel;
    private CardView pickupWorkLocationCard;
    private LinearLayout addressStepLayout;
    private CardView pickupCurrentLocationCard;
    private LinearLayout barcodeScanLayout;
    private long productId;
    private CardView pickupChangeLocationCard;
    private LinearLayout addressLayout4;
    private ProductPickupAdapter brandAdapter2;
    private TextView addressLabel2;
    private CheckoutDialogController squareClient;
    private String promoCode = "";
    private String cityId = "";
    private String transactionId = "";
    private double orderTotal = 0.0;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int brandPosition = 0;
    private int productPosition = 0;
    private int addressType2 = 0;
    private int accentColor2 = 0, onlinePaymentEnabled = 0, deliveryIndex = 0;
    private Typeface boldTypeface2;
    private ImageView deliveryPhoto3, optionChevron;
    private TextView afterTaxText, discountText, paystackLabel, balanceText, orderIdLabel, deliveryTimeText2;
    private ImageView deliveryImage, orderIcon, cartStepIcon, addressStepIcon, confirmStepIcon;
    private EditText inputField;
    private VehicleCoverAdapter addressStore;
    private BrandAdapter3 productAdapter2;
    private RecyclerView orderItemsList, brandRecycler;
    private FeatureCoverFlow coverFlow;
    private LinearLayout categoriesLayout, checkoutLayout, brandLayout, discountLayout, productLayout, confirmLayout, confirmStepLayout, deliverDateAnimateLayout;
    private LinearLayout addressLayout, dateRowLayout, extraLayout, addProductPanel, paytabTokenLayout;
    private LinearLayout cartLayout;
    private CardView cartCard, scanExpandableCard, categoryExpandableCard, cvSeventeen, productExpandableCard, addressCard, confirmCard, vehicleExpandableCard;
    private ProductListAdapter cartRepository;
    private int deliveryType = -1;
    private String paymentToken = "";
    private String paymentPassword = "";
    private String currencyCode = "AED";
    private String mMessage = "S";
    private LinearLayout dateStepLayout ;
    private LinearLayout addressLayoutTwo;
    private LinearLayout loadingLayout;
    private TextView deliveryTimeText;
    private EditText codInput;
    private TextView cashLabel;
    private EditText etPhone;
    private TextView cardLabel;
    private TextView orderSubtotalLabel;
    private TextView fromTimeLabel;
    private TextView pickupDateText;
    private TextView taxLabel;
    private TextView itemCountLabel;
    private TextView itemAmountLabel;
    private EditText notesInput;
    private TextView addressText;
    private TextView gatewayNoteLabel;
    private TextView gatewayTitleLabel;
    private TextView gatewayAmountLabel;
    private EditText amountInput;
    private EditText mlKitNotesInput;
    private ImageView addItemButton;
    private ImageView backButton;
    private ImageView paymentIcon;
    private CardView addressHolder;
    private CardView cardCheckCard;
    private CardView cardPaymentContainer;
    private CardView paymentsCard;
    private Typeface boldTypeface;
    private Spinner chargeCitySpinner;
    private RecyclerView couponsRecycler;
    private int destinationCityId = 0;
    private String locality;
    private String sublocality;
    private boolean hasPromo = false;
    private boolean selectionMade = false;
    private int addressType = 0;
    private boolean pickupEnabled = true;
    private String deliveryMode = "S";
    private String itemCountLabel2 = "";
    private double latitudeValue = 0.0;
    private double longitudeValue = 0.0;
    private CardView workLocationCard, submitCard, scanDataHolderCard, paypalInnerCard;
    private ImageView imgIcon;
    private TextView totalLabel;
    private Spinner productSpinner;
    private ImageView barcodeScanIcon, imgCardIcon;
    private LinearLayout pickupLayout, addressLayout2, mainItemsLayout, deliveryAddressLayout, productListLayout;
    private LinearLayout llDateGroup;
    private String receiverPhone, receiverAddress, deliveryTime, pickupDate, fromTime;
    private String barcode = "";
    private String couponTotalText = "";
    private int itemPosition = 0;
    private LinearLayout addressLayout1;
    private double discountPrice = 0;
    private double distanceValue = 0;
    private double durationValue = 0;
    private GoogleMap map;
    private GoogleMap map2;
    private int quantity = 0;


    // ─── Views ────────────────────────────────────────────────────

    private TextView promoStatus;
    private ImageView responseImage;
    private LinearLayout homeAddressLayout, pickupDateLayout;
    private NestedScrollView productScrollView;
    private CardView currentLocationCard, changeLocationCard;
    private TextView deliveryDateText, pickupTimeLabel, deliveryTimeLabel;
    private LinearLayout deliveryDateLayout, receiverFromLayout, deliveryTimeRow, scheduleLayout;
    private CardView dateLayout;
    private LinearLayout paymentOptionsLayout, amountLayout;
    private CardView calculateCard, cardPaymentCard, deliveryDateExpandableCard;
    private TextInputLayout amountLayout2, cardAmountLayout;
    private CardView headerCard;
    private LinearLayout deliveryTimeLayout;
    private LinearLayout footerLayout;
    private TextView statusText;
    private String remarks;
    private OrderItemAdapter2 orderAdapter;
    private String customerPassword = "";
    private boolean pendingPayment = false;
    private boolean processingPayment = false;
    private int productIndex = 0;
    private AppDataStore chatManager;
    private LinearLayout vehicleLayout;
    private LinearLayout quoteLayout;
    private TextView scanLabel;
    private ToggleSwitch switchToggle;
    private List<MeasurementUnit> filteredUnits;
    private TextView paytabsLabel;
    private TextView paypalLabel;
    private TextView tokenLabel;
    private CardView aedOptionCard;
    private ToggleSwitch newCardToggle;
    private TextView couponSubtotalLabel;
    private CardView aedCheckCard;
    private CardView paypalCard;
    private LinearLayout deliverySection;
    private TextView dateTimeLabel;
    private CardView notesCard;
    private TextView vehicleLabel;
    private TextView pickupDateLabel;
    private CardView codCard;
    private TextView pickupFromLabel;
    private CardView receiverNameCard;
    private ImageView addBookButton;
    private TextView pickupToLabel;
    private CardView mobilePhoneCard;
    private ImageView pickupDateIcon;
    private CardView chargeCityCard;
    private ImageView pickupFromIcon;
    private ImageView pickupToIcon;
    private CardView quoteCard;
    private TextView receiverDateTextLabel;
    private CardView cardAmountCard;
    private LinearLayout pickupLayout2;
    private TextView receiverFromLabel;
    private CardView receivedAmountCard;
    private LinearLayout objectScanLayout;
    private LinearLayout payeeLayout;
    private TextView receiverToLabel;
    private CardView cvSixteenB;
    private LinearLayout codAmountLayout;
    private ImageView calendarIcon;
    private TextView deliveryDateLabel;
    private LinearLayout pickupDatetimeLayout;
    private ImageView fromTimeIcon;
    private TextInputLayout receivedAmountLayout;
    private ImageView toTimeIcon;
    private Spinner brandSpinner;
    private LinearLayout timeLayout;
    private LinearLayout priceQuoteLayout;
    private Spinner vehicleSpinner;
    private LinearLayout orderDetailSubmitLayout;
    private Spinner paymentSpinner;
    private CategorySpinnerAdapter categoryAdapter;
    private ProductSpinnerAdapter productAdapter;
    private LinearLayout receiverAvailabilityLayout;
    private BrandSpinnerAdapter brandAdapter;
    private PaymentAdapter gatewayAdapter;
    private TextView payeeLabel;
    private TextView headerLabel;
    private TextView codAmountLabel;
    private TextView subHeaderLabel;
    private TextView footerLabel;
    private CardView balanceCard2;
    private ToggleButton payeeToggle;
    private TextView statusLabel;
    private RecyclerView brandList;
    private RecyclerView productList;
    private TextView titleLabel;
    private RecyclerView productsRecycler;
    private CategoryAdapter3 categoryListAdapter;
    private TextView summaryLabel;
    private TextView noteLabel;
    private EditText promoInput;
    private RecyclerView gatewayList;
    private String lastAddress;
    private CardView summaryCard;
    private long selectedItemId;
    private LinearLayout optionsLayout;
    private LinearLayout detailsLayout;
    private TextView aedLabel;
    private CardView aedConfirmCard;
    private TextView vehicleText;
    private LinearLayout couponCodeLayout;
    private Typeface regularTypeface;
    private CardView categoryCard;
    private TextView gatewayCurrencyLabel;
    private GatewayClient gatewayClient;
    private TextView deliveryTimeSummary;
    private TextView grandTotalLabel;
    private LinearLayout paymentStepLayout;
    private CardViewPrimaryColor weightCard;
    private CheckoutDialogController checkoutController;
    private double targetAmount = 0.0;
    private String selectedPaymentType = "";

    /**
     * Static adapter selection and scanned measures outlive earlier instances, so both are reset
     * here. The order gets empty item and coupon-book lists so that totals, adapters and add calls
     * work before the server's order replaces it.
     */
    public CheckoutFragment4() {
        ProductListAdapter.selectedPosition = -1;
        measures = new ObjectMeasures();
        order.setOrderItems(new RealmList<>());
        order.setCouponBooks(new RealmList<>());
    }

    // Returns the company's gateway with the given name, or an empty gateway when none matches
    private Gateway getGatewayByName(String name) {
        Gateway gateway = new Gateway();
        Company company = this.company;
        if (company != null) {
            List gatewayList = company.getGateway();
            // The loop does not stop at the first match, so when names repeat, the last matching
            // gateway is returned.
            for (int i = 0; i < gatewayList.size(); i++) {
                Gateway candidate = (Gateway) gatewayList.get(i);
                if (candidate.getGateway_name().equalsIgnoreCase(name)) {
                    gateway = candidate;
                }
            }
        }
        return gateway;
    }

    /**
     * Returns the index in measurementUnits of the unit with this id, skipping null entries. It
     * returns 0 when no unit matches, so the spinner falls back to its first entry.
     */
    private int getUnitPosition(int measurementUnitId) {
        for (int i = 0; i < measurementUnits.size(); i++) {
            MeasurementUnit unit = measurementUnits.get(i);
            if (unit != null && unit.getId() == measurementUnitId) {
                return i;
            }
        }
        return 0;
    }

    private String getTomorrowDate() {
        Calendar instance = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        // Field 6 is Calendar.DAY_OF_YEAR. Adding one day rolls the month and year over as needed,
        // and the dd-MM-yyyy result matches the format of the pickup and delivery date texts.
        instance.add(6, 1);
        return format.format(instance.getTime());
    }

    /**
     * Parses the company's primary text colour, or falls back to dark grey when there is no
     * company or the colour string is empty. Color.parseColor throws IllegalArgumentException on a
     * malformed colour string.
     */
    private int getPrimaryTextColor() {
        int defaultColor = Color.parseColor("#4a4a4a");
        Company company = this.company;
        return company != null && company.getPrimaryTextColour().length() > 0 ? Color.parseColor(this.company.getPrimaryTextColour())
                : defaultColor;
    }

    /**
     * Acts only after a vehicle has been chosen. It can clear the items, then shows the selection
     * layout again and hides the item details and the submit card.
     */
    private void resetOrderForVehicle(boolean clearItems) {
        if (vehicleType != 0) {
            if (clearItems && order.getOrderItems().size() > 0) {
                order.getOrderItems().clear();
            }
            selectionLayout.setVisibility(0);
            itemDetailsLayout.setVisibility(8);
            submitCard.setVisibility(8);
        }
    }

    /**
     * Returns the screen from the order summary to the selection layout. Callers pass true when a
     * choice such as an address, city, unit or category invalidates the current items, and false
     * when they only switch steps. The static ProductListAdapter selection is cleared only when
     * the summary was showing.
     */
    private void resetOrderSelection(boolean clearItems) {
        if (clearItems && order.getOrderItems().size() > 0) {
            order.getOrderItems().clear();
        }
        if (orderSummaryLayout.getVisibility() == 0) {
            selectionLayout.setVisibility(0);
            orderSummaryLayout.setVisibility(8);
            paymentLayout.setVisibility(8);
            submitCard.setVisibility(8);
            ProductListAdapter.selectedPosition = -1;
        }
    }

    // Loads the translated labels when the chosen language is not English
    private void loadLanguageLabels() {
        languageId = appDataStore.getLanguageId(getActivity());
        if (!(languageName = appDataStore.getLanguageName(getActivity())).equalsIgnoreCase("English")) {
            long id = languageId;
            // Ids 0 and -1 count as no language, and the database helper must be available. The
            // old labels are cleared before the lookup, so the list is replaced rather than
            // merged.
            if (id != 0L && id != -1L && getDatabaseHelper() != null) {
                ArrayList<LanguageLabels> list = languageLabels;
                if (list != null) {
                    list.clear();
                }
                languageLabels = getDatabaseHelper().getLanguageLabels("11", languageId);
            }
        }
    }

    /**
     * Builds the order's single item from goTroveProducts[selectedPosition]. totalPrice supplies
     * the total, final and after-tax prices. The unit price is computed separately as the base or
     * promo price plus the additional price and destination charges. Callers clear the item list
     * first, so addOrderItem appends the item. The method then rebinds the items list, decides
     * which payment section shows, and refreshes the totals.
     */
    private void updateOrderItem(int quantity, double totalPrice) {
        OrderItem item = new OrderItem(quantity, goTroveProducts.get(selectedPosition));
        item.setGoTroveProduct(goTroveProducts.get(selectedPosition));
        double parseDouble;
        // A promoted product uses the promo price instead of its list price
        if (isGoTrove && goTroveProducts.get(selectedPosition).getId() == productId) {
            parseDouble = Double.parseDouble(promoPrice);
            item.setPromoID((int) promoId);
        } else {
            promoId = 0L;
            item.setPromoID((int) 0L);
            parseDouble = goTroveProducts.get(selectedPosition).getGoTrovePrice().getPrice();
        }
        // Worked example: a base price of 20, an additional price of 5 and destination charges of
        // 10 give a unit price of 35. Zero parts are skipped, which gives the same sum.
        double additional_price = goTroveProducts.get(selectedPosition).getGoTrovePrice().getAdditional_price();
        double destination_charges = goTroveProducts.get(selectedPosition).getGoTrovePrice().getDestination_charges();
        if (additional_price != 0.0) {
            parseDouble += additional_price;
        }
        if (destination_charges != 0.0) {
            parseDouble += destination_charges;
        }
        item.setTotalPrice(totalPrice);
        item.setFinalPrice(totalPrice);
        // The charge id follows the chosen product's company city list. A product whose company
        // has no matching city gets the charge id of an empty Cities object.
        Cities productCity = findChargeCity(goTroveProducts.get(selectedPosition));
        if (productCity != null) {
            cityChargesId = (int) productCity.getCharges_id();
        } else {
            cityChargesId = 0;
        }
        Log.d("UnitPrice", "---------------------------Additional Price: " + additional_price);
        Log.d("UnitPrice", "---------------------------Destiantion Price: " + destination_charges);
        Log.d("UnitPrice", "---------------------------Final Base Price: " + parseDouble);
        item.setUnitPrice(parseDouble);
        item.setDiscountAmount(discountAmount);
        item.setFinalPrice(item.getFinalPrice() - discountAmount);
        item.setTax(goTroveProducts.get(selectedPosition).getTax());
        item.setAfterTax(totalPrice);
        // Scanned dimensions override the stored size, width and height only when a height was
        // measured. Each value is formatted through AppUtils.formatDecimal and parsed back, which
        // rounds it the way that helper formats it. Weight is reset to 0 in that case.
        ObjectMeasures objectMeasures = measures;
        if (objectMeasures != null && objectMeasures.getDb_height() > 0.0) {
            itemSize = Double.parseDouble(AppUtils.formatDecimal(measures.getDb_length()));
            itemWeight = 0.0;
            itemWidth = Double.parseDouble(AppUtils.formatDecimal(measures.getDb_width()));
            itemHeight = Double.parseDouble(AppUtils.formatDecimal(measures.getDb_height()));
        }
        item.setItemSize(itemSize);
        item.setItemWeight(itemWeight);
        item.setItemWidth(itemWidth);
        item.setItemHeight(itemHeight);
        // addOrderItem starts OrderTotalsTask in the background. The updateTotals call below
        // therefore shows the totals as they were, and the task's onPostExecute calls updateTotals
        // again with the new figures.
        addOrderItem(item);
        // The adapter wraps the order's live item list. The list stays hidden here until
        // showOrderSummary makes it visible.
        OrderItemAdapter2 adapter = orderItemAdapter = new OrderItemAdapter2(order.getOrderItems(), this);
        orderItemsList.setAdapter(adapter);
        orderItemsList.setVisibility(8);
        // The card payment area appears only for companies with credit cards enabled. When cash is
        // also disabled, online payment is selected at once, so the user never sees a cash option.
        if (company.getIsCreditCard() == 1) {
            paymentLayout.setVisibility(0);
            if (company.getIsCashEnable() == 1) {
                cashLayout.setVisibility(0);
            } else {
                cashLayout.setVisibility(8);
                selectOnlinePayment();
            }
        } else {
            paymentLayout.setVisibility(8);
        }
        updateTotals();
        mainItemsLayout.setVisibility(0);
        submitCard.setVisibility(0);
    }

    /**
     * Keeps only the products whose measurement unit has the given id, then refreshes the pickup
     * adapter that shares the products list.
     */
    private void filterProductsByUnit(int measurementUnitId) {
        products.clear();
        for (int i = 0; i < allProducts.size(); i++) {
            if (allProducts.get(i).getMeasurementUnit().getId() == measurementUnitId) {
                products.add(allProducts.get(i));
            }
        }
        brandAdapter2.notifyDataSetChanged();
    }

    /**
     * Looks up the transaction for the pending payment token.
     */
    private class PaymentStatusTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is not cancelable, so the user waits until the lookup returns.
            showProgress("Please Wait....", false);

        }


        @Override
        protected String doInBackground(String... params) {
            String status = "";
            // Runs on the AsyncTask worker thread, so GatewayClient.getTransactionId may block on
            // the network here.
            status = paymentStatusClient.getTransactionId(pendingToken);


            return status;
        }

        @Override
        protected void onPostExecute(String price) {
            super.onPostExecute(price);
            hideProgress();
            // A null result leaves transactionId and the order untouched and places nothing. Any
            // other result becomes the transaction id, and the order is placed as a real order.
            if (price != null) {
                transactionId = price;
                submitOrder(1);
            }

        }

    }

    /**
     * paymentStatusClient and pendingToken must be set before the task starts, because doInBackground
     * reads both fields on a worker thread.
     */
    private void fetchPaymentToken(String token) {
        // The client is created with the gateway login and key that loadPayPalConfig set in
        // onCreate.
        paymentStatusClient = new GatewayClient(getActivity(),
                true, gatewayLogin, gatewayKey);
        pendingToken = token;
        new PaymentStatusTask().execute(new String[0]);
    }

    /**
     * Rebuilds products for one unit and chooses which row the pickup adapter marks as selected.
     * When the promo product from the arguments is among the filtered products, its index in
     * products wins. For example, if the promo product is the second of three filtered products,
     * position 1 is selected. A single product is always selected at position 0. The method also
     * closes any progress dialog.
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

        // Hands the promo price text to the adapter so it can show that price for the promo
        // product.
        brandAdapter2.setDiscountPrice(promoPrice);

        brandAdapter2.notifyDataSetChanged();
        BaseFragment.hideProgress();

    }

    /**
     * Handles the Google Pay result from request code 3001. On success the payment method token
     * starts a session on the checkout controller, provided a merchant id is configured. A missing
     * payment token ends the method without any message. Any other result code reopens the payment
     * sheet so another method can be chosen.
     */
    private void handleGooglePayResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (!ServerConfig.isMerchantIdSet()) {
                showMerchantIdError();
                return;
            } else {
                PaymentData paymentData = PaymentData.getFromIntent(data);
                if (paymentData == null || paymentData.getPaymentMethodToken() == null) {
                    return;
                }
                String token = paymentData.getPaymentMethodToken().getToken();
                checkoutController.startSession(token);
            }
        } else {
            showPaymentSheet();
        }
    }

    private void startPaypalPayment() {


        // The PayPal service is started with the same configuration before the payment activity is
        // launched.
        Intent intent = new Intent(getActivity(), PayPalService.class);

        intent.putExtra("com.paypal.android.sdk.paypalConfiguration", payPalConfig);

        getActivity().startService(intent);


        // Charges totalAmount in USD as an immediate sale. The amount goes through its decimal
        // string, so 12.5 becomes BigDecimal 12.5 with no binary rounding artefacts.
        payPalPayment = new PayPalPayment(new BigDecimal("" + totalAmount), "USD", "Payment",
                "sale");

        Intent intent2 = new Intent(getActivity(), PaymentActivity.class);

        intent2.putExtra("com.paypal.android.sdk.payment", payPalPayment);
        intent2.putExtra("com.paypal.android.sdk.paypalConfiguration", payPalConfig);

        // The PayPal result comes back to onActivityResult with request code 1003.
        startActivityForResult(intent2, 1003);


    }

    /**
     * Wraps the scanned card in a Paystack Card and lets the SDK validate it before any charge.
     * The access code comes from the server in submitCardPayment.
     */
    private void startCardPayment(String cardNumber, int expiryMonth, int expiryYear, String cvc, String reference) {
        Card cardDetails = new Card(cardNumber, Integer.valueOf(expiryMonth), Integer.valueOf(expiryYear), cvc);
        if (cardDetails.isValid()) {
            startPaystackPayment(cardDetails, reference);
        } else {
            Toast.makeText(getActivity(), "Your credit card information is invalid. " +
                    "Please try again with valid information.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Guards the add-item click. It requires a positive quantity when checkQuantity is true, a
     * non-empty products list and a non-empty product spinner adapter. Any exception during these
     * checks counts as invalid.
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

    /**
     * The sheet is dismissed before Square card entry opens. The entry result comes back to
     * onActivityResult and then handlePaymentStatus.
     */
    private void onPayWithCardClicked(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
        startSquarePayment();
    }

    /**
     * Shows the customer's name, address and the current orderTotal in a bottom sheet with card,
     * Google Pay and close buttons. The sheet is shown again after a cancelled card entry and
     * after an unsuccessful Google Pay result.
     */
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

        // The behavior is looked up from the parent that setContentView gives the sheet view, so
        // it must come after that call.
        final BottomSheetBehavior<?> behavior = BottomSheetBehavior.from((View) sheetView.getParent());
        // The peek height is set when the sheet is shown, because the view has only been measured
        // by then, and a height of 0 would not expand it.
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
        behavior.setPeekHeight(sheetView.getHeight());
    }

    /**
     * Records only whether the Google Pay readiness task completed successfully.
     */
    private void onPaymentTaskDone(Task<?> task) {
        paymentSucceeded = task.isSuccessful();
    }

    /**
     * Handles Square card entry. A successful entry needs a configured server host before the
     * success message is shown. A cancelled entry reopens the payment sheet after the card-entry
     * animation duration, so the sheet appears once the entry screen has gone.
     */
    private void handlePaymentStatus(CardEntryActivityResult result) {
        if (result.isSuccess()) {
            if (!ServerConfig.isHostSet()) {
                showServerHostMessage();
            } else {
                showOrderSuccess();
            }

        } else if (result.isCanceled()) {
            // The delay comes from an integer resource, in milliseconds.
            int duration = getResources()
                    .getInteger(R.integer.card_entry_activity_animation_duration_ms);
            mainHandler.postDelayed(this::showPaymentSheet, duration);
        }
    }

    /**
     * Centres the camera and adds a marker without clearing the map, so repeated calls leave
     * several markers.
     */
    private void showMarker(GoogleMap map, LatLng latLng, float zoom, String title) {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        map.addMarker(new MarkerOptions().position(latLng).title(title));
    }

    private void placeMarkerAt(GoogleMap map, LatLng latLng, float zoom, String title, TextView addressView,
            Location location) {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        // Clearing first leaves only the picked place's marker on the map, unlike
        // showMarker, which adds to any markers already there.
        map.clear();
        // A NullPointerException inside this block is logged, and the remaining steps, including
        // the address text, are skipped.
        try {
            map.addMarker(new MarkerOptions().position(latLng).title(title));
            // The picked coordinates are written into the caller's Location, which is
            // deliveryLocation for the delivery map and pickupLocation for the pickup map, and the
            // quote button later checks those coordinates.
            selectedLatLng = latLng;
            location.setLatitude(latLng.latitude);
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
        // initViews reads these three keys, and submitOrder reads "promo_id" again. The presence
        // of "product_id" alone marks the fragment as a promo checkout.
        CheckoutFragment4 fragment = new CheckoutFragment4();
        Bundle args = new Bundle();
        args.putLong("product_id", productId);
        args.putLong("promo_id", promoId);
        args.putString("promo_price", promotionalPrice);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Refreshes everything that depends on the order's coupon books: the chosen-book list, the
     * spinner of available books, the empty hint and the subtotal. It then recomputes the order
     * totals in the background.
     */
    private void loadCouponBooks() {
        /******
         * Load Coupon Books list of Selected Items
         */

        CouponBookAdapter2 couponBookAdapter2 = new CouponBookAdapter2(order.getCouponBooks(), CheckoutFragment4.this);
        bookList.setAdapter(couponBookAdapter2);

        /**
         * Load spinner of coupon books
         */


        couponBooks = getDatabase().getCouponBooks();
        // The spinner list is reloaded from the database on every call, which replaces the list
        // the add-book click indexes into.
        adapterHolder = new CouponBookAdapter(getActivity(), couponBooks);
        bookSpinner.setAdapter(adapterHolder);
        if (order != null) {
            if (order.getCouponBooks() != null && order.getCouponBooks().size() > 0) {
                couponHint.setVisibility(View.GONE);

            } else {
                couponHint.setVisibility(View.VISIBLE);
            }


        }
        // Worked example: books priced 10.0 and 15.5 after tax show "25.5". OrderTotalsTask then
        // overwrites this label with the items' after-tax sum.
        double value = 0;
        for (CouponBook couponBook : this.order.getCouponBooks()) {
            value = value + couponBook.getPriceAfterTax();
        }

        itemSubtotalLabel.setText("" + value);

        new OrderTotalsTask().execute(new Void[0]);


    }

    /**
     * Runs on PaymentRequestTask's worker thread. It form-encodes the order id, customer name,
     * phone, amount, saved card token and password with fixed billing and shipping fields, then
     * sends them through PaymentRequester. URLEncoder turns spaces into '+'. The response is
     * returned only when it parses as a JSON object, otherwise the result is "". The order must
     * already have a customer.
     */
    private String buildPaymentRequest(String orderId, String amount, String phone, String token, String password) {
        PaymentRequester client = new PaymentRequester(getActivity());
        try {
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
                // A response that fails JSON parsing falls to the JSONException branch, so callers
                // never receive unparsable text.
                String response = client.send(params);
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
     * Inserts a prompt at index 0, so the city spinner starts on "Select City" and
     * cityItemSelectedListener treats position 0 as no city. It must run only once per list, or
     * the prompt repeats.
     */
    private void addDefaultCity() {
        Cities city = new Cities();
        city.setCity_id(0L);
        city.setCity_name("Select City");
        cities.add(0, city);
    }

    /**
     * An item equal to one already in the order, as decided by indexOf and equals, replaces it at
     * the same index. Otherwise the item is appended. Totals are then recomputed in the
     * background. A null order or item is ignored.
     */
    private void addOrderItem(OrderItem orderItem) {
        if (order != null && orderItem != null) {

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
        this.products.clear();
        if (this.categories != null && this.categories.size() > 0) {
            // brandPosition indexes categories and productPosition indexes brands. With categories
            // present, brands must hold productPosition or this throws. With no categories,
            // products stays empty.
            this.products.addAll(getDatabase().getProductsByCategoryAndBrand(this.categories.get(brandPosition).getId(),
                    this.brands.get(productPosition).getId()));
        }
    }

    /**
     * Builds the spinner's gateway list only when the company takes credit cards. For example,
     * three company gateways produce four entries with the header first, while a single gateway is
     * listed alone and so needs no selection step.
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

    private void selectAddressType() {
        String value = customer.getDefault_address();
        // A default of "w", in any case, selects work; any other value selects home.
        if (value.equalsIgnoreCase("w")) {
            addressType2 = 0;
            // pickupWorkLocationCard is highlighted in the accent colour for work, pickupHomeLocationCard for home; the other
            // cards are reset to white.
            pickupHomeLocationCard.setCardBackgroundColor(Color.WHITE);
            pickupWorkLocationCard.setCardBackgroundColor(accentColor);
            pickupCurrentLocationCard.setCardBackgroundColor(Color.WHITE);
            addressOptionsLayout.setVisibility(View.GONE);
            pickupChangeLocationCard.setVisibility(View.GONE);

            if (customer != null) {
                if (customer.getWork_address() != null && customer.getWork_address().length() != 0
                        && !customer.getWork_address().equalsIgnoreCase("null")) {
                    addressType2 = 2;
                    addressLabel2.setVisibility(View.VISIBLE);
                    String text = customer.getWork_address();
                    text = text.replace("\n", " ");
                    addressLabel2.setText(text);
                    // Work coordinates are stored as strings and must be numeric, or
                    // Double.parseDouble throws. Home coordinates are already doubles.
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
            pickupHomeLocationCard.setCardBackgroundColor(accentColor);
            pickupWorkLocationCard.setCardBackgroundColor(Color.WHITE);
            pickupCurrentLocationCard.setCardBackgroundColor(Color.WHITE);
            addressOptionsLayout.setVisibility(View.GONE);
            pickupChangeLocationCard.setVisibility(View.GONE);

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
     * Both branches animate over 1.5 seconds. Stopping animates rotation from 0 to 0, which snaps
     * the chevron back to level, while starting turns it to 90 degrees.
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

    /**
     * Shows one step section after hiding the rest. The steps are 0 pickup date and time, 1
     * delivery, 2 scan, 3 categories, 4 order details, 5 products and 6 vehicle. Every step except
     * 3 pulses its header, turns its chevron and leaves the order summary without clearing items.
     * Any other value does nothing.
     */
    private void showStep(int step) {
        if (step == 0) {
            hideAllSections();
            cartLayout.setVisibility(View.VISIBLE);
            animatePulse(cartStepLayout);
            highlightStepIcon(cartStepIcon);
            resetOrderSelection(false);
        } else if (step == 1) {
            hideAllSections();
            colorStepCards(1);
            addressLayout.setVisibility(View.VISIBLE);
            animatePulse(addressStepLayout);
            highlightStepIcon(addressStepIcon);
            resetOrderSelection(false);
            Toast.makeText(getActivity(), "Please select delivery address.", Toast.LENGTH_SHORT).show();
        } else if (step == 2) {
            hideAllSections();
            colorStepCards(2);
            dateRowLayout.setVisibility(View.VISIBLE);
            animatePulse(deliveryPhotoLayout);
            highlightStepIcon(deliveryPhoto3);
            resetOrderSelection(false);
        } else if (step == 3) {
            hideAllSections();
            colorStepCards(3);
            categoriesLayout.setVisibility(View.VISIBLE);
        } else if (step == 4) {
            hideAllSections();
            colorStepCards(4);
            cardLayout.setVisibility(View.VISIBLE);
            animatePulse(deliverDateAnimateLayout);
            highlightStepIcon(optionChevron);
            resetOrderSelection(false);
        } else if (step == 5) {
            hideAllSections();
            colorStepCards(5);
            productLayout.setVisibility(View.VISIBLE);
            animatePulse(discountLayout);
            highlightStepIcon(deliveryImage);
            resetOrderSelection(false);
        } else if (step == 6) {
            hideAllSections();
            colorStepCards(6);
            confirmLayout.setVisibility(View.VISIBLE);
            animatePulse(confirmStepLayout);
            highlightStepIcon(confirmStepIcon);
            resetOrderSelection(false);
        }
    }

    /**
     * Loads products for the category at mPosition. With exactly one brand it goes straight to the
     * product list and builds the unit spinner through LoadProductsTask. With several brands it
     * shows the brand list, and onBrandSelected continues from there.
     */
    private void moveToProducts(int mPosition) {
        brandPosition = mPosition;
        // This first load uses whichever brand index was chosen before. The single-brand branch
        // reloads with brand 0.
        loadProductsForSelection();

        brandLayout.setVisibility(View.GONE);
        productLayout.setVisibility(View.GONE);
        addProductPanel.setVisibility(View.GONE);

        BrandAdapter3.selectedPosition = -1;
        productAdapter2.notifyDataSetChanged();

        if (brands.size() == 1) {

            brandLayout.setVisibility(View.GONE);

            productPosition = 0;

            loadProductsForSelection();

            if (products.size() == 0) {
                Toast.makeText(getActivity(), "No Product found.", Toast.LENGTH_SHORT).show();
            } else {
                allProducts.clear();
                allProducts.addAll(products);
                productExpandableCard.setVisibility(View.VISIBLE);
                discountLayout.setVisibility(View.VISIBLE);
                addProductPanel.setVisibility(View.GONE);

                ProductPickupAdapter.selectedPosition = -1;
                brandAdapter2.notifyDataSetChanged();
                new LoadProductsTask().execute();
            }

        } else {
            brandLayout.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "Please select brand to move next.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Levels all six step chevrons, then turns the chosen one to 90 degrees.
     */
    private void highlightStepIcon(ImageView selectedIcon) {
        animateRotation(true, cartStepIcon);
        animateRotation(true, addressStepIcon);
        animateRotation(true, deliveryPhoto3);
        animateRotation(true, optionChevron);
        animateRotation(true, deliveryImage);
        animateRotation(true, confirmStepIcon);

        animateRotation(false, selectedIcon);

    }

    /**
     * Paints the headers of completed steps with the accept colour, cumulatively. For example,
     * step 5 colours the cart, address, scan and confirm cards. Steps 3 and 4 colour the same
     * three cards, and step 7 adds the vehicle card.
     */
    private void colorStepCards(int step) {
        if (step == 1) {
            cartCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
        } else if (step == 2) {
            cartCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            addressCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
        } else if (step == 3) {
            cartCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            addressCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            scanExpandableCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
        } else if (step == 4) {
            cartCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            addressCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            scanExpandableCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
        } else if (step == 5) {
            cartCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            addressCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            scanExpandableCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            confirmCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
        } else if (step == 6) {
            cartCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            addressCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            scanExpandableCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            confirmCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            productExpandableCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
        } else if (step == 7) {
            cartCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            addressCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            scanExpandableCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            confirmCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            productExpandableCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            vehicleExpandableCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
        }
    }

    /**
     * Does nothing without a company or a primary colour, so the card keeps its layout colour.
     */
    private void applyPrimaryCardColor(CardView card) {
        if (company != null && company.getColorPrimary().length() > 0) {
            card.setCardBackgroundColor(Color.parseColor(company.getColorPrimary()));
        }
    }

    /**
     * Normalises the customer's saved card token and password to "NA" when either is null, empty
     * or the literal text "null". The saved-card row appears only when both hold real values.
     */
    private void updateSavedCardVisibility() {
        if (order.getCustomer().getPayment_token() != null &&
                !TextUtils.isEmpty(order.getCustomer().getPayment_token()) &&
                !order.getCustomer().getPayment_token().equalsIgnoreCase("null")) {
            paymentToken = order.getCustomer().getPayment_token();
        } else {
            paymentToken = "NA";
        }
        if (order.getCustomer().getPayment_customer_password() != null &&
                !TextUtils.isEmpty(order.getCustomer().getPayment_customer_password()) &&
                !order.getCustomer().getPayment_customer_password().equalsIgnoreCase("null")) {
            paymentPassword = order.getCustomer().getPayment_customer_password();
        } else {
            paymentPassword = "NA";
        }
        // Only "NA" or a mask is logged, so the stored credentials never reach the log.
        Log.d("PayTabsInfo", "---------------------------Token: " + (paymentToken.equalsIgnoreCase("NA") ? "NA" : "****"));
        Log.d("PayTabsInfo", "---------------------------Password: " + (paymentPassword.equalsIgnoreCase("NA") ? "NA" : "****"));

        if (!TextUtils.isEmpty(paymentToken) && !TextUtils.isEmpty(paymentPassword) &&
                !paymentToken.equalsIgnoreCase("NA") && !paymentPassword.equalsIgnoreCase("NA")) {
            paytabTokenLayout.setVisibility(View.VISIBLE);
        } else {
            paytabTokenLayout.setVisibility(View.GONE);
        }
    }

    private void applyPrimaryTextColor(TextView textView) {
        if (company != null && company.getColorPrimary().length() > 0) {
            textView.setTextColor(Color.parseColor(company.getColorPrimary()));
        }
    }

    /**
     * Reveals the product step only when a delivery type is set and mMessage is not "-1".
     * Otherwise it toasts which choice is missing. It runs after each delivery-type or payee radio
     * click.
     */
    private void validateSelections() {
        if (deliveryType == -1) {
            Toast.makeText(getActivity(), "Please select delivery type.", Toast.LENGTH_LONG).show();
        } else if (mMessage.equalsIgnoreCase("-1")) {
            Toast.makeText(getActivity(), "Please select payee.", Toast.LENGTH_LONG).show();
        } else if (deliveryType != -1 && !mMessage.equalsIgnoreCase("-1")) {
            productExpandableCard.setVisibility(View.VISIBLE);
            discountLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the customer's balance plus the wallet's, then reloads special prices for the order's
     * customer when that id is zero or more.
     */
    private void refreshBalance() {
        if (customer != null) {
            balanceText.setText("Balance : " + AppUtils.formatAmount(getTotalBalance()));
            if (order.getCustomer().getId() >= 0) {
                specialPrices = getDbHelper().getSpecialPrices(order.getCustomer().getId());
            }
        }
    }

    private void openScanner(int scannerType) {
        String[] permissions;
        // From API 33 (TIRAMISU) only the camera permission is requested; older versions also ask
        // for external storage read and write.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.CAMERA};
        } else {
            permissions = new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }

        Permissions.check(getActivity(), permissions, null, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                if (scannerType == 1) {
                    Intent intent = new Intent(getActivity(), LiveObjectDetectionActivity.class);
                    startActivityForResult(intent, 1001);
                } else if (scannerType == 2) {
                    // A barcode scan discards any earlier object measurements, so a barcode order
                    // carries no scanned dimensions. Both scanners report back with request code
                    // 1001, and other scanner types do nothing.
                    measures = null;
                    Intent intent = new Intent(getActivity(), LiveBarcodeScanningActivity.class);
                    startActivityForResult(intent, 1001);
                }
            }
        });

    }

    /**
     * Runs after the server initiates the order. It shows the order number, stores it in
     * AppUtils.currentOrderId, makes the item list visible, refreshes the balance and recomputes
     * totals.
     */
    private void showOrderSummary() {
        if (order != null) {
            afterTaxText.setText(String.valueOf(order.getTotalAfterDiscount()));
            AppUtils.currentOrderId = String.valueOf(order.getIdOrMId());
            orderIdLabel.setText("Order # : " + order.getIdOrMId());
            orderIdLabel.setTypeface(regularTypeface);
            orderItemsList.setVisibility(View.VISIBLE);
            refreshBalance();
            new OrderTotalsTask().execute();
        }
    }

    /**
     * Both axes scale from 100% to 96% over 1.5 seconds, and the view stays at 96% when the
     * animation ends.
     */
    private void pulseView(View view) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.96f).setDuration(1500);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.96f).setDuration(1500);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
    }

    /**
     * Prices every quoted product whose company charges the chosen city. The price starts from the
     * base price, or the promo price for the promo product. The additional price is added, and tax
     * is taken on that subtotal before the city charge. Worked example: price 100, additional 20
     * and tax 5% give tax 6; a city charge of 15 gives an after-tax price of 141. It does nothing
     * while no city is chosen.
     */
    private void updateCityCharges() {
        if (!cityName.isEmpty() && goTroveProducts.size() > 0) {
            for (int i = 0; i < goTroveProducts.size(); i++) {
                if (goTroveProducts.get(i).getCompany().getCharge_cities() != null) {
                    for (int j = 0; j < goTroveProducts.get(i).getCompany().getCharge_cities().size(); j++) {

                        String city = ((Cities) goTroveProducts.get(i).getCompany().getCharge_cities().get(j)).getCity_name();
                        double charges = ((Cities) goTroveProducts.get(i).getCompany().getCharge_cities().get(j)).getCharges_with_tax();

                        if (city.equalsIgnoreCase(cityName)) {
                            goTroveProducts.get(i).getGoTrovePrice().setDestination_charges(charges);
                            double afterTax;
                            if (promo != null && goTroveProducts.get(i).getId() == promo.getProduct_id()) {
                                afterTax = Double.parseDouble(promo.getPromo_price());
                            } else {
                                afterTax = goTroveProducts.get(i).getGoTrovePrice().getPrice();
                            }
                            double additionalPrice = goTroveProducts.get(i).getGoTrovePrice().getAdditional_price();
                            if (additionalPrice != 0) {
                                afterTax += additionalPrice;
                            }

                            // Tax is a percentage, so 5 means 5%, and the city charge added below
                            // is not taxed here.
                            double taxPercent = goTroveProducts.get(i).getTax();
                            double taxAmount = (taxPercent * afterTax) / 100;

                            double carges = charges;
                            if (carges != 0) {
                                afterTax += carges;
                            }
                            if (taxAmount != 0) {
                                afterTax += taxAmount;
                            }

                            goTroveProducts.get(i).getGoTrovePrice().setAfter_tax(afterTax);
                        }

                    }
                }
            }
        }
    }

    private void loadPayPalConfig() {
        List<PayPalDetails> list = getDbHelper().getPayPalDetails();
        // The first stored PayPal record switches to live mode and supplies the client id and the
        // gateway credentials. Without one, sandbox mode keeps the current client id and reads the
        // credentials from string resources.
        if (list.size() > 0) {
            payPalEnvironment = "live";
            payPalClientId = list.get(0).getPublic_key();
            gatewayLogin = list.get(0).getUser_name();
            gatewayKey = list.get(0).getUser_password();
        } else {
            payPalEnvironment = "sandbox";
            gatewayLogin = getResources().getString(R.string.paypal_username);
            gatewayKey = getResources().getString(R.string.paypal_password);
        }
        payPalConfig = new PayPalConfiguration()
                .environment(payPalEnvironment)
                .clientId(payPalClientId)
                .merchantName("Paypal Login")
                .merchantPrivacyPolicyUri(Uri.parse("https://www.example.com/privacy"))
                .merchantUserAgreementUri(Uri.parse("https://www.example.com/legal"));
    }

    /**
     * Opens the address picker centred on the current location. requestCode is 1 for the delivery
     * address and 2 for the pickup address, and onActivityResult routes the chosen address by that
     * code. currentLocation must be set.
     */
    private void openMapPicker(int requestCode) {
        Intent intent = new AddressPickerBuilder()
                .setMapApiKey(getString(R.string.map_key))
                .setLatLong(currentLocation.getLatitude(), currentLocation.getLongitude())
                .setMapZoom(19.0f)
                .setAddressRequired(true)
                .setMarkerColor(R.color.reject)
                .setPrimaryTextColor(R.color.black)
                .setPrimaryColor(getPrimaryColor())
                .setSearchTextColor(R.color.white)
                .setButtonTextColor(R.color.white)
                .build(getActivity());
        startActivityForResult(intent, requestCode);

    }

    /**
     * Asks the server to initiate a draft order for the customer. On success the server's Order
     * replaces the local one and the summary is shown if the fragment is still added. On failure
     * the user is told and the screen is left.
     */
    private void submitOrder(Customer customer) {
        showProgress(getString(R.string.submitting_request), false);
        if (customer == null) {
            Toast.makeText(getActivity(), "Please select Customer", Toast.LENGTH_SHORT).show();
            return;
        }
        getApiClient().initiateOrder(false, customer, new ResponseCallback<Order>() {
            @Override
            public void onResponse(Order resultOrOrder, boolean success, String Message) {

                hideProgress();
                if (success) {
                    // Replacing the order also replaces the item and coupon-book lists, so
                    // adapters built earlier still point at the old lists until they are rebuilt.
                    order = resultOrOrder;
                    if (isAdded()) {
                        showOrderSummary();
                    }
                } else {
                    Toast.makeText(getActivity(), "Order not initiated, Please try again.", Toast.LENGTH_SHORT).show();
                    getActivity().onBackPressed();
                }
            }
        });
    }

    /**
     * Sets the Paystack public key from the company's Paystack gateway before any card is charged.
     */
    private void initPaystack() {
        if (company != null) {
            Gateway g = getGatewayByName("Paystack");
            if (g != null) {
                PaystackSdk.setPublicKey(g.getPublic_key());
            }
        }
    }

    /**
     * The readiness check completes asynchronously on the activity, and onPaymentTaskDone stores
     * the outcome.
     */
    private void checkGooglePayReady() {
        Task<Boolean> task = paymentsClient.isReadyToPay(GooglePayRequests.isReadyToPayRequest());
        task.addOnCompleteListener(getActivity(), this::onPaymentTaskDone);
    }

    /**
     * The total is formatted with Locale.US and two decimals, so 25.5 becomes "25.50" with a dot
     * on any device. The currency comes from the company, and the result returns with request code
     * 3001.
     */
    private void payWithGooglePay() {
        PaymentDataRequest request = GooglePayRequests.buildRequest(
                "YOUR_MERCHANT_ID",
                TransactionInfo.newBuilder()
                        .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                        .setTotalPrice(String.format(Locale.US, "%.2f", orderTotal))
                        .setCurrencyCode(company.getCompany_currency().getCurrencyCode())
                        .build()
        );
        // AutoResolveHelper shows the Google Pay sheet and delivers its result to
        // onActivityResult.
        AutoResolveHelper.resolveTask(paymentsClient.loadPaymentData(request), getActivity(), 3001);
    }

    /**
     * Marks online payment as chosen and restyles the card and cash buttons. deliveryIndex is
     * reset to -1 so the submit click asks for a gateway. With several gateways the gateway
     * spinner card is shown, and with one its name is mapped straight to an index. The gateways
     * list must not be empty.
     */
    private void selectOnlinePayment() {
        onlinePaymentEnabled = 1;
        this.applyPrimaryCardColor(this.cardCheckCard);
        this.cardLabel.setTextColor(this.getResources().getColor(R.color.white));
        this.cardPaymentContainer.setCardBackgroundColor(this.getResources().getColor(R.color.white));
        ImageViewCompat.setImageTintList(this.cardIcon, ColorStateList.valueOf((int) this.getResources().getColor(R.color.white)));
        ImageViewCompat.setImageTintList(this.cardPaymentIcon, ColorStateList.valueOf((int) this.accentColor));
        this.applyPrimaryTextColor(this.cashLabel);
        this.deliveryIndex = -1;
        if (this.gateways.size() > 1) {
            this.paymentsCard.setVisibility(View.VISIBLE);
            return;
        }
        // With a single gateway, pick its index directly
        String gatewayName = this.gateways.get(0).getGateway_name();
        if (gatewayName.equalsIgnoreCase("PayTabs")) {
            this.deliveryIndex = 0;
            return;
        }
        if (gatewayName.equalsIgnoreCase("PayPal")) {
            this.deliveryIndex = 1;
            return;
        }
        if (gatewayName.equalsIgnoreCase("BrainTree")) {
            this.deliveryIndex = 2;
            return;
        }
        if (gatewayName.equalsIgnoreCase("Square")) {
            this.deliveryIndex = 3;
            return;
        }
        if (gatewayName.equalsIgnoreCase("Paystack")) {
            this.deliveryIndex = 4;
        }
    }

    private void bindStepLabels(View rootView) {
        this.deliveryTimeText2 = (TextView) rootView.findViewById(R.id.txt_step_one);
        this.paystackLabel = (TextView) rootView.findViewById(R.id.txt_step_two);
        this.gatewayNoteLabel = (TextView) rootView.findViewById(R.id.txt_step_three);
        this.gatewayTitleLabel = (TextView) rootView.findViewById(R.id.txt_step_four);
        this.gatewayAmountLabel = (TextView) rootView.findViewById(R.id.txt_step_five);
        this.checkoutTotal = (TextView) rootView.findViewById(R.id.txt_step_six);
        this.stepSevenLabel = (TextView) rootView.findViewById(R.id.txt_step_seven);
    }

    /**
     * Hides all seven step sections, so showStep can show exactly one.
     */
    private void hideAllSections() {
        this.cartLayout.setVisibility(View.GONE);
        this.addressLayout.setVisibility(View.GONE);
        this.dateRowLayout.setVisibility(View.GONE);
        this.categoriesLayout.setVisibility(View.GONE);
        this.productLayout.setVisibility(View.GONE);
        this.cardLayout.setVisibility(View.GONE);
        this.confirmLayout.setVisibility(View.GONE);
    }

    /**
     * Fills the totals views, formatted with "#.00" in the US locale: 12.5 shows as "12.50" and
     * 0.5 as ".50". Balance shows the after-tax total. orderTotal, totalAmount and both amount
     * fields change only after a quote has returned products.
     */
    private void updateTotals() {
        DecimalFormat format = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        orderSubtotalLabel.setText(format.format(this.order.getTotalPrice()));
        orderSubtotalLabel.setTypeface(this.regularTypeface);
        this.taxLabel.setText(format.format(this.order.getTotalTax()));
        this.taxLabel.setTypeface(this.regularTypeface);
        this.afterTaxText.setText(format.format(this.order.getAfterTax()));
        this.afterTaxText.setTypeface(this.regularTypeface);
        checkoutLayout.setVisibility(View.GONE);
        balanceText.setText("Balance : " + format.format(this.order.getAfterTax()));
        balanceText.setTypeface(this.regularTypeface);
        itemCountLabel.setText(itemCountLabel2 + " items");
        itemCountLabel.setTypeface(this.regularTypeface);
        if (this.goTroveProducts.size() > 0) {
            // orderTotal is parsed back from the formatted text, so it holds the after-tax total
            // rounded to two decimals with DecimalFormat's default half-even rule, for example
            // 31.456 becomes 31.46.
            orderTotal = Double.valueOf(format.format(order.getAfterTax()));
            Log.d("UnitPrice", "---------------------------Order Amount : "+orderTotal);
            itemAmountLabel.setText("Total " + AppUtils.formatAmount(orderTotal) + " " + this.company.getCompany_currency().getCurrencyCode());
            itemAmountLabel.setTypeface(this.boldTypeface);
            totalAmount = orderTotal;
            amountInputTwo.setText(orderTotal + "");
            amountInput.setText(orderTotal + "");
        }

    }

    private void checkPayTabsConfig(double amount) {
        List<PayTabsDetails> details = this.getRepository().getPayTabsDetails();
        if (details.size() != 0) {
            details.get(0).getName();
            details.get(0).getKey();
        } else {
            this.getString(R.string.paytab_email);
            this.getString(R.string.paytab_key);
        }
    }

    // quote == 2 requests a quote instead of placing the order
    private void submitOrder(int quote) {
        // Builds an OrderDTO from the order and the form: items, coupon books, receiver and pickup
        // addresses, schedule, vehicle, payee, cash-on-delivery amount, notes and payment fields.
        // It then sends the DTO with ApiService.updateOrder. With quote 1 the result places the
        // order, and with 2 the response's priced products fill the product step.
        if (this.order == null) {
            return;
        }
        if (quote == 1) {
            // The current order is kept as quoteOrder before the server response replaces order.
            this.quoteOrder = this.order;
        }
        showProgress(getString(R.string.submitting_request), false);
        OrderDTO orderDto = new OrderDTO();
        OrderItemDTO item = null;
        orderDto.setOrderId(order.getId());
        orderDto.setRecurring(0);
        this.order.setRecurring(0);
        for (OrderItem itemObj : this.order.getOrderItems()) {
            item = new OrderItemDTO();
            item.setProductId(itemObj.getGoTroveProduct().getId());
            item.setQuantity(itemObj.getQuantity());
            if(itemObj.getDiscount() != null)
                item.setDiscountId(itemObj.getDiscount().getId());
           item.setDepositAmount(itemObj.getDepositAmount());
           item.setIs_extra(itemObj.getIs_extra());
           item.setIs_temp(itemObj.getIs_temp());
           item.setIs_regular(itemObj.getIs_regular());
           item.setNo_of_days(itemObj.getNo_of_days());
            item.setWeight(itemObj.getItemWeight());
            item.setSize(itemObj.getItemSize());
            // Joins the coordinates and size with colons. Worked example: 0.0, 55.3 and 2.0 give
            // "0.0:55.3:2.0".
            item.setOrder_item_size(latitudeValue+":"+longitudeValue+":"+itemObj.getItemSize());
           orderDto.getItems().add(item);
        }
        // Coupon book ids and coupon ids are sent as JSON arrays of strings.
        List bookArray = new ArrayList();
        if (this.order.getCouponBooks() != null) {
            for (CouponBook book : this.order.getCouponBooks()) {
                bookArray.add(String.valueOf(book.getId()));
            }
        }
        List couponsArray = new ArrayList();
        if (this.order.getCoupons() != null) {
            for (Coupon coupon : this.order.getCoupons()) {
                couponsArray.add(String.valueOf(coupon.getId()));
            }
        }
        Gson gson = new Gson();
        // Gson output has every backslash removed before it is stored in the DTO.
        orderDto.setItemsString(gson.toJson(orderDto.getItems()).replace("\\", ""));
        orderDto.setBooksJson(gson.toJson(bookArray).replace("\\", ""));
        orderDto.setCouponsJson(gson.toJson(couponsArray).replace("\\", ""));
        // The receiver phone is the picker's code with a plus sign followed by the typed digits,
        // so "+1" and "5550100" become "+15550100".
        orderDto.setReceiver_phone(countryCodePicker.getSelectedCountryCodeWithPlus() + etPhone.getText().toString());
        orderDto.setIs_p2p(this.deliveryType);
        // addressType chooses the receiver address: 1 is the home address, 2 the work address, 3
        // the picked location with the label text, and anything else the current location with
        // deliveryAddress. In cases 3 and the default a null location leaves the receiver fields
        // unset.
        if (this.addressType == 1) {
            orderDto.setReceiver_latitude(customer.getLatitude() + "");
            orderDto.setReceiver_longitude(customer.getLongitude() + "");
            orderDto.setReceiver_address(customer.getAddress() + "");
        } else if (this.addressType == 2) {
            orderDto.setReceiver_latitude(customer.getWork_latitude() + "");
            orderDto.setReceiver_longitude(customer.getWork_longitude() + "");
            orderDto.setReceiver_address(customer.getWork_address() + "");
        } else if (this.addressType == 3) {
            if (deliveryLocation != null) {
                orderDto.setReceiver_latitude(deliveryLocation.getLatitude() + "");
                orderDto.setReceiver_longitude(deliveryLocation.getLongitude() + "");
                orderDto.setReceiver_address(addressText.getText().toString() + "");
            }
        } else {
            if (currentLocation != null) {
                orderDto.setReceiver_latitude(currentLocation.getLatitude() + "");
                orderDto.setReceiver_longitude(currentLocation.getLongitude() + "");
                orderDto.setReceiver_address(deliveryAddress + "");
            }
        }
        // While pickup is enabled, addressType2 chooses the pickup address with the same
        // numbering. The same point is also sent as the order's own latitude, longitude and
        // address.
        if (!pickupEnabled) {
            orderDto.setIspickup(0);
            orderDto.setPickup_latitude("");
            orderDto.setPickup_longitude("");
            orderDto.setPickup_address("");
        } else {

            orderDto.setIspickup(1);
            if (this.addressType2 == 1) {
                orderDto.setPickup_latitude(customer.getLatitude() + "");
                orderDto.setPickup_longitude(customer.getLongitude() + "");
                orderDto.setPickup_address(customer.getAddress() + "");
                orderDto.setLatitude(customer.getLatitude()+"");
                orderDto.setLongitude(customer.getLongitude()+"");
                orderDto.setAddress(customer.getAddress());
            } else if (this.addressType2 == 2) {
                orderDto.setPickup_latitude(customer.getWork_latitude() + "");
                orderDto.setPickup_longitude(customer.getWork_longitude() + "");
                orderDto.setPickup_address(customer.getWork_address() + "");
                orderDto.setLatitude(customer.getWork_latitude()+"");
                orderDto.setLongitude(customer.getWork_longitude()+"");
                orderDto.setAddress(customer.getWork_address());
            } else if (this.addressType2 == 3) {
                if (pickupLocation != null) {
                    orderDto.setPickup_latitude(pickupLocation.getLatitude() + "");
                    orderDto.setPickup_longitude(pickupLocation.getLongitude() + "");
                    orderDto.setPickup_address(addressLabel2.getText().toString() + "");
                    orderDto.setLatitude(pickupLocation.getLatitude()+"");
                    orderDto.setLongitude(pickupLocation.getLongitude()+"");
                    orderDto.setAddress(addressLabel2.getText().toString());
                }
            } else {
                if (pickupLocation != null) {
                    orderDto.setPickup_latitude(pickupLocation.getLatitude() + "");
                    orderDto.setPickup_longitude(pickupLocation.getLongitude() + "");
                    orderDto.setPickup_address(pickupAddress + "");
                    orderDto.setLatitude(pickupLocation.getLatitude()+"");
                    orderDto.setLongitude(pickupLocation.getLongitude()+"");
                    orderDto.setAddress(addressLabel2.getText().toString());
                }
            }
        }
        // The date and time texts are sent exactly as shown, in dd-MM-yyyy and the pickers'
        // formats.
        orderDto.setPickup_date(pickupDateText.getText().toString());
        orderDto.setPickup_time_from(fromTimeLabel.getText().toString());
        orderDto.setPickup_time_to(deliveryTimeText.getText().toString());
        orderDto.setVehicle_type(vehicleType);
        orderDto.setReceiver_name(receiverNameInput.getText().toString());
        // A quote always sends destination city 0; only a real order sends cityChargesId.
        if(quote == 2)
            orderDto.setDestination_city_id(0);
        else
        orderDto.setDestination_city_id(cityChargesId);
        Log.d("GetQuote", "----------------------------ID: " + orderDto.getDestination_city_id());
        orderDto.setPayee(deliveryMode);
        // The typed cash-on-delivery amount is sent as text, and an empty field sends "0".
        if(codInput.getText().toString() != null && !codInput.getText().toString().isEmpty()) {
            if (codInput.getText().toString().length() > 0)
                orderDto.setTo_be_received_cod(codInput.getText().toString());
            else
                orderDto.setTo_be_received_cod("0");
        }else
            orderDto.setTo_be_received_cod("0");
        orderDto.setLocality(locality);
        orderDto.setSublocality(sublocality);
        // Cash orders blank every payment credential. Online orders turn a null or "null" password
        // or transaction id into an empty string.
        if(onlinePaymentEnabled == 0){
            paymentToken = "";
            transactionId = "";
            paymentPassword = "";
            currencyCode = "";
        }else{
            if (paymentPassword == null || paymentPassword.equalsIgnoreCase("null") || TextUtils.isEmpty(paymentPassword))
                paymentPassword = "";
            if (transactionId == null || transactionId.equalsIgnoreCase("null") || TextUtils.isEmpty(transactionId))
                transactionId = "";
        }
        orderDto.setIsOnlinePayment(onlinePaymentEnabled + "");
        // deliveryIndex 0 sends the saved-card credentials, transaction id and order amount. 1
        // sends the PayPal transaction id in its own field and blanks the card fields. Any other
        // index sends the card fields without an amount.
        if(deliveryIndex == 0){
            orderDto.setCustomer_password(paymentPassword);
            orderDto.setPayment_token(paymentToken);
            orderDto.setPayment_currency(currencyCode);
            orderDto.setTransaction_id(transactionId);
            orderDto.setOrder_amount(orderTotal);
        }else if(deliveryIndex == 1){
            orderDto.setCustomer_password("");
            orderDto.setPayment_token("");
            orderDto.setPayment_currency("");
            orderDto.setTransaction_id("");
            orderDto.setPayment_paypal_transaction_id(transactionId);
            orderDto.setOrder_amount(orderTotal);
        }else{
            orderDto.setCustomer_password(paymentPassword);
            orderDto.setPayment_token(paymentToken);
            orderDto.setPayment_currency(currencyCode);
            orderDto.setTransaction_id(transactionId);
        }
        // The promo id is read again from the arguments whenever they carry "product_id",
        // overriding any value updateOrderItem left.
        if (getArguments() != null) {
            if (getArguments().containsKey("product_id")) {
                promoId = getArguments().getLong("promo_id");
                orderDto.setPromoId((int) promoId);
            }
        }
        orderDto.setDeliver_on(pickupDateText.getText().toString());

        // Only the text before the first space is kept, so "10:30 am" becomes "10:30" and, with
        // the date, "dd-MM-yyyy 10:30". An empty field becomes "00:00:00".
        String time1 = fromTimeLabel.getText().toString();
        if(!time1.isEmpty()){
            time1 = time1.split(" ")[0];
        }else
            time1 = "00:00:00";
        String time2 = deliveryTimeText.getText().toString();
        if(!time2.isEmpty()){
            time2 = time2.split(" ")[0];
        }else
            time2 = "00:00:00";

        orderDto.setAvailable_time_from(orderDto.getDeliver_on()+" "+time1);
        orderDto.setAvailable_time_to(orderDto.getDeliver_on()+" "+time2);
        String notes;
        // Notes come from the scan-data field when ML Kit is enabled, exactly 1, and otherwise
        // from the notes field. Empty notes are not sent.
        if(company.getIsMLKitenable() == 1){
            notes = mlKitNotesInput.getText().toString();
        }else{
            notes = notesInput.getText().toString();
        }
        if (!TextUtils.isEmpty(notes))
            orderDto.setNotes(notes);
        Log.d("OrderData", "---------------------Order Data: " + orderDto.toString());
        // The customer must not be null here, and a route is sent only when the customer has one.
        Route route = customer.getRoute();
        if (route != null)
            orderDto.setRouteId(route.getId());
        if(quote == 2){
            orderDto.setIs_quote(1);
        }else
            orderDto.setIs_quote(0);
        // On success the add buttons are disabled and the server's order replaces the local one. A
        // quote then rebuilds the priced product list and moves to the product step. A real order
        // shows the server message, or a saved-locally message when offline, and leaves the
        // screen. A failure re-enables only the add-item button.
        getApiService().updateOrder(orderDto, this.order, new ResponseCallback<Order>() {
            @Override
            public void onResponse(Order responseOrder, boolean success, String errorMessage) {
                hideProgress();
                if (success && responseOrder != null) {
                    addBookButton.setEnabled(false);
                    addItemButton.setEnabled(false);
                    order = responseOrder;

                    if(quote == 2){
                        if(goTroveProducts != null)
                            goTroveProducts.clear();
                        // The returned products replace the old list before city charges are
                        // applied, so every product is priced for the chosen city.
                        goTroveProducts.addAll(responseOrder.getGoTroveProduct());
                        updateCityCharges();
                        // Sorting with ProductComparator and then reversing lists the products in
                        // the opposite of that comparator's order.
                        Collections.sort(goTroveProducts, new ProductComparator());
                        Collections.reverse(goTroveProducts);
                        if(goTroveProducts.size() > 0) {
                            cartRepository = new ProductListAdapter(getActivity(), getActivity(), goTroveProducts,CheckoutFragment4.this, company, cityName);
                            if(hasPromo){
                                cartRepository.setPromo(promo);
                            }
                            productsRecycler.setAdapter(cartRepository);

                            quoteLayout.setVisibility(View.GONE);
                            hideAllSections();
                            productExpandableCard.setVisibility(View.VISIBLE);
                            discountLayout.setVisibility(View.VISIBLE);
                            productLayout.setVisibility(View.VISIBLE);
                            animatePulse(discountLayout);
                            highlightStepIcon(deliveryImage);
                            colorStepCards(4);
                        }
                    }else {
                        if (SessionManager.getInstance().isOnline())
                            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(getActivity(), getString(R.string.order_saved_locally), Toast.LENGTH_LONG).show();
                        AppUtils.ordersUpdated = true;
                        // The back listener is cleared before the back press, so leaving after a
                        // placed order does not show goBack's discard dialog.
                        getMainActivity().setBackListener(null);
                        getActivity().onBackPressed();
                    }
                } else {
                    addItemButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * Reads the last known location asynchronously and places a "Current Location" marker on the
     * delivery map for target 1, or on the pickup map otherwise. Callers read
     * LocationTrack.currentAddress and currentLocation straight away, without waiting for this
     * result.
     */
    private void updateCurrentLocation(final int target) {
        FusedLocationProviderClient client = fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        try {
            // A SecurityException, thrown when location permission is missing, is caught and
            // logged, and no marker is placed.
            client.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                @Override
                public void onComplete(Task<Location> task) {
                    if (task.isSuccessful()) {
                        deviceLocation = task.getResult();
                        // No last known location is available yet
                        if (deviceLocation == null) {
                            return;
                        }
                        // The address text also comes from LocationTrack.currentAddress, not from
                        // the location just read.
                        if (target == 1) {
                            deliveryAddress = LocationTrack.currentAddress;
                            showMarker(map, new LatLng(deviceLocation.getLatitude(), deviceLocation.getLongitude()), 13.0f, "Current Location");
                        } else {
                            pickupAddress = LocationTrack.currentAddress;
                            showMarker(map2, new LatLng(deviceLocation.getLatitude(), deviceLocation.getLongitude()), 13.0f, "Current Location");
                        }
                    }
                }
            });
        } catch (SecurityException e) {
            Log.e("PlaceLocation", "getDeviceLocation: SecurityException: " + e.getMessage());
        }
    }

    /**
     * Returns whether any company gateway has this name, ignoring case. It returns false when
     * there is no company.
     */
    private boolean hasGateway(String gateway_name) {
        boolean found = false;
        if (this.company != null) {
            List<Gateway> gateways = company.getGateway();
            for (int i = 0; i < gateways.size(); i++) {
                if ((gateways.get(i)).getGateway_name().equalsIgnoreCase(gateway_name))
                    found = true;
            }
        }
        return found;
    }

    /**
     * Charges a scanned card after fetching an access code for the order.
     */
    public void submitCardPayment(final String number, final int exp_month, final int exp_year, final String cvv) {

        // The loader is posted to the UI thread so the method can be called from any thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading(getString(R.string.loading), false);
            }
        });

        // The access code returned for this order id ties the Paystack charge to the server-side
        // transaction. A successful charge then goes through submitGatewayPayment, which places
        // the order.
        getApi().getAccessCode(order.getId(), new ResponseCallback<Object>() {
            @Override
            public void onResponse(Object data, boolean status, String errorMessage) {
                // A payment counts as successful only when status is true and data is non-null.
                // Any other outcome hides the loader and shows a message.
                if (status && data != null) {
                    try {
                        String access_code = new JSONObject(data.toString()).getString("access_code");
                        // Scanned numbers are formatted with spaces, so "1234 5678" is sent to the
                        // card as "12345678".
                        String cardNumber = number.replace(" ", "").trim();
                        startCardPayment(cardNumber,exp_month,exp_year,cvv,access_code);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hideLoading();
                        Toast.makeText(getActivity(), "Transaction Failed. Please try an other payment option.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    hideLoading();
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT)
                            .show();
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
        // A successful response carries {"result":{"transaction_id":...}}. That id is stored and
        // the order is placed with submitOrder(1). Other outcomes show errorMessage only when data
        // is null.
        getApi().submitPayment(order.getId(), token, gateway_name, new ResponseCallback<Object>() {
            @Override
            public void onResponse(Object data, boolean status, String errorMessage) {
                if (status && data != null) {
                    try {
                        JSONObject result = new JSONObject(data.toString()).getJSONObject("result");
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

    /**
     * Uses the window token of the focused view, so some view must hold focus when this runs.
     */
    public void hideKeyboard() {
        InputMethodManager systemService;
        systemService = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        systemService.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Keeps one item per order: the list is cleared, q becomes the index into the quoted products
     * and pos the index passed to updateOrderItem, and the item is rebuilt with the current
     * amount. The add-product panel is then hidden.
     */
    @Override
    public void onProductAction(Product product, int q, int pos) {
        if (order.getOrderItems().size() > 0) {
            order.getOrderItems().clear();
        }
        selectedPosition = q;
        itemPosition = pos;
        updateOrderItem(itemPosition, amount);
        addProductPanel.setVisibility(View.GONE);
        resetOrderSelection(false);
    }

    /**
     * Removes the book at a valid position and reloads the list and totals. An out-of-range
     * position is ignored.
     */
    @Override
    public void removeCouponBook(CouponBook couponBook, int position) {
        if (position < this.order.getCouponBooks().size()) {
            order.getCouponBooks().remove(position);
            loadCouponBooks();
        }
    }

    /**
     * Called with the reverse-geocoded address. The text before the first comma becomes the
     * locality and the next part the sublocality, so "Old Town, Central, North" gives "Old Town"
     * and "Central". Any later parts are dropped, and text without a comma becomes the locality
     * with an empty sublocality.
     */
    @Override
    public void onAddressResolved(String address) {

        if (address.contains(",")) {
            String[] a = address.split(",");
            locality = a[0].trim();
            sublocality = a[1].trim();
        } else {
            locality = address;
            sublocality = "";
        }
    }

    /**
     * Handles back navigation while an order is open. If the order has not been discarded, a
     * dialog asks first: discarding cancels the order on the server, deletes it locally, marks it
     * discarded and leaves. Otherwise the screen is left at once.
     */
    @Override
    public void goBack() {
        Log.d("ChatTag", "--------------------------- : onBackPressed");

        if (getActivity() != null) {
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
                                                    // The local copy is deleted whatever the cancel
                                                    // response says, because the callback ignores its
                                                    // result.
                                                    getDatabase().deleteOrder(order.getId());
                                                    dialog.dismiss();
                                                    AppUtils.orderDiscarded = true;
                                                    getMainActivity().setBackListener(null);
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
                getMainActivity().setBackListener(null);
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        }

    }

    /**
     * Called by the product list when a quantity changes. pos -1 means no product is chosen, so
     * the items are cleared and the item and PayPal sections hidden. Otherwise the callback's
     * price, shipping and extra values are stored and the single item is rebuilt.
     */
    @Override
    public void onQuantityChanged(Product product, int q, int pos, double shipping_rate, double product_price, double temp, double temp1) {

        if (pos == -1) {
            if (order.getOrderItems().size() > 0) {
                order.getOrderItems().clear();

            }
            mainItemsLayout.setVisibility(View.GONE);
            paypalInnerCard.setVisibility(View.GONE);

        } else {
            // temp goes to longitudeValue, which submitOrder puts into each item's
            // order_item_size, and temp1 goes to durationValue.
            quantity = q;
            itemPosition = pos;
            discountPrice = product_price;
            distanceValue = shipping_rate;
            longitudeValue = temp;
            durationValue = temp1;
            resetOrderSelection(false);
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
        scanIntent.putExtra(CardIOActivity.EXTRA_USE_PAYPAL_ACTIONBAR_ICON, false);
        // card.io must return the expiry date and CVV, and no postal code. The result comes back
        // with request code 1002 and is charged through Paystack.
        startActivityForResult(scanIntent, 1002);
    }

    /**
     * Called when a brand is chosen for the current category. The category and brand products
     * replace allProducts, the product step opens, and LoadProductsTask builds the unit spinner.
     * When nothing matches, a toast is shown and no step changes.
     */
    @Override
    public void onBrandSelected(Brand brand, int position) {

        productPosition = position;
        loadProductsForSelection();
        if (products.size() == 0) {

            Toast.makeText(getActivity(), "No Product found.", Toast.LENGTH_SHORT).show();

        } else {
            allProducts.clear();
            allProducts.addAll(products);
            productExpandableCard.setVisibility(View.VISIBLE);
            discountLayout.setVisibility(View.VISIBLE);
            addProductPanel.setVisibility(View.GONE);
            // selectedPosition is static, so resetting it clears the selection for every
            // ProductPickupAdapter before the list is refreshed.
            ProductPickupAdapter.selectedPosition = -1;
            brandAdapter2.notifyDataSetChanged();
            new LoadProductsTask().execute();
        }
    }

    /**
     * Charges the card through the Paystack SDK.
     */
    public void startPaystackPayment(Card card, String accessCode) {

        // Create a charge object
        Charge charge = new Charge();
        charge.setAccessCode(accessCode);
        charge.setCard(card);

        // The SDK reports back through these callbacks, so the loader opened by submitCardPayment
        // stays up until success or error.
        PaystackSdk.chargeCard(getActivity(), charge, new Paystack.TransactionCallback() {
            @Override
            public void onSuccess(Transaction chargeResponse) {
                // On success, the transaction reference is submitted as the token under
                // the gateway name "Paystack". The failure callback hides the loader. The third
                // callback does nothing.
                submitGatewayPayment(chargeResponse.getReference(), "Paystack");

            }

            @Override
            public void onError(Throwable error, Transaction chargeResponse) {

                hideLoading();

                Toast.makeText(getActivity(), "Transaction Failed. Please try an other payment option.", Toast.LENGTH_LONG).show();

            }

            @Override
            public void beforeValidate(Transaction chargeResponse) {

            }
        });

    }

    /**
     * One TextWatcher serves the date, both time fields, the receiver name, the phone and the
     * delivery address. Every change re-reads all of them, so the sections follow the current
     * state of every field, whichever field changed.
     */
    @Override
    public void afterTextChanged(Editable s) {

        pickupDate = pickupDateText.getText().toString();
        fromTime = fromTimeLabel.getText().toString();
        deliveryTime = deliveryTimeText.getText().toString();

        // The pickup section shows only when the date and both times are filled.
        if(!pickupDate.isEmpty() && !fromTime.isEmpty() && !deliveryTime.isEmpty()){
            pickupLayout.setVisibility(View.VISIBLE);
        }
        else {
            pickupLayout.setVisibility(View.GONE);
        }

        receiverName = receiverNameInput.getText().toString();
        receiverPhone = etPhone.getText().toString();
        receiverAddress = addressText.getText().toString();


        // The scan step shows only when the receiver name, phone and delivery address are all
        // filled.
        if(!receiverName.isEmpty() && !receiverPhone.isEmpty() && !receiverAddress.isEmpty()) {
            scanExpandableCard.setVisibility(View.VISIBLE);
            deliveryPhotoLayout.setVisibility(View.VISIBLE);
        }
        else {
            scanExpandableCard.setVisibility(View.GONE);
            deliveryPhotoLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Rounds to at most two decimals with half-even rounding: 3.14159 becomes 3.14 and 2.5 stays
     * 2.5. The US locale keeps a dot separator so Double.valueOf can parse the text back.
     */
    double roundToTwoDecimals(double d) {
        DecimalFormat twoDForm = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(twoDForm.format(d));
    }

    /**
     * Runs when the screen returns from chat. It restores the title, re-registers this fragment as
     * the back listener so goBack handles back presses again, and clears the discarded flag.
     */
    @Override
    public void onAddressUpdated() {
        AppFlags.backFromChat = true;
        Log.d("NotificaitonType", "---------------------on Chat back: " + AppFlags.backFromChat);
        MainActivity.updateTitle(getString(R.string.create_order), false);
        getMainActivity().setBackListener(this);
        AppUtils.orderDiscarded = false;
    }

    /**
     * The Square card nonce is sent to the server as a token under the gateway name "Square",
     * which then places the order.
     */
    @Override
    public void onHostNotSet(String token) {
        submitGatewayPayment(token, "Square");
    }

    /**
     * Routes results by request code: 1 the delivery map pick, 2 the pickup map pick, 1001 the
     * scanners, 1002 card.io, 1003 the PayPal payment, 2001 the PayPal authorization, which is
     * only logged, 51789 Square card entry and 3001 Google Pay.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null && resultCode == Activity.RESULT_OK) {
                AddressData addressData = data.getParcelableExtra("ADDRESS_INTENT");
                addressData.getAddressList();
                LatLng latLng = new LatLng(addressData.getLatitude(), addressData.getLongitude());
                String address = addressData.getFullAddress();
                placeMarkerAt(map, latLng, 13.0f, address, addressText, deliveryLocation);
                // A new delivery or pickup address changes the price, so any chosen item is
                // cleared.
                resetOrderSelection(true);
            }
        } else if (requestCode == 2) {
            if (data != null && resultCode == Activity.RESULT_OK) {
                AddressData addressData = data.getParcelableExtra("ADDRESS_INTENT");
                addressData.getAddressList();
                LatLng latLng = new LatLng(addressData.getLatitude(), addressData.getLongitude());
                String address = addressData.getFullAddress();
                placeMarkerAt(map2, latLng, 13.0f, address, addressLabel2, pickupLocation);
                resetOrderSelection(true);
            }
        } else if (requestCode == 1001) {
            if (data != null) {
                // A "type" of "1" is a barcode whose value goes into the scan notes. Any other
                // type is an object detection whose name, confidence percent and size fill the
                // notes, and its measures replace the static measures.
                String type = data.getStringExtra("type");
                if (type.equalsIgnoreCase("1")) {
                    barcode = data.getStringExtra("barcode");
                    mlKitNotesInput.setText(barcode);
                    llDateGroup.setVisibility(View.VISIBLE);
                    resetOrderSelection(true);
                    deliveryAddressLayout.setVisibility(View.VISIBLE);
                } else {
                    String name = data.getStringExtra("name");
                    String confidence = data.getStringExtra("confidence");
                    String objectSize = data.getStringExtra("object_size");
                    measures =(ObjectMeasures) data.getSerializableExtra("object_measures");
                    mlKitNotesInput.setText(name + "\n" +"Confidence: "+confidence + "% "+"\n" +objectSize);
                    llDateGroup.setVisibility(View.VISIBLE);
                    resetOrderSelection(true);
                    deliveryAddressLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (requestCode == 1002) {
            if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

                String resultStr = "Card Number: " + scanResult.getFormattedCardNumber() + "\n";
                if (scanResult.isExpiryValid()) {
                    resultStr += "Expiration Date: " + scanResult.expiryMonth + "/" + scanResult.expiryYear + "\n";
                }

                if (scanResult.cvv != null) {
                    resultStr += "CVV has " + scanResult.cvv.length() + " digits.\n";
                }

                // The formatted number still contains spaces, and submitCardPayment removes them.
                submitCardPayment(scanResult.getFormattedCardNumber(), scanResult.expiryMonth, scanResult.expiryYear, scanResult.cvv);
            }
        } else if (requestCode == 1003) {
            if (resultCode == Activity.RESULT_OK) {
                PaymentConfirmation confirm = data
                        .getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
                if (confirm != null) {
                    try {

                        Log.d("PlaceLocation", "---Proof:" + confirm.getProofOfPayment().toJSONObject().
                                toString(4));

                        // The proof-of-payment id is looked up through the gateway client in
                        // fetchPaymentToken, which then places the order with the transaction id
                        // it finds.
                        String id = confirm.getProofOfPayment().toJSONObject().get("id").toString();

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
                        Log.d("PlaceLocation", "FuturePaymentExample---:" + auth.toJSONObject()
                                .toString(4));

                        String authorization_code = auth.getAuthorizationCode();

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
            // Code 51789 is handed to CardEntry, which reports back through
            // handlePaymentStatus.
            CardEntry.handleActivityResult(data, this::handlePaymentStatus);
        } else if (requestCode == 3001) {
            handleGooglePayResult(resultCode, data);
        }
    }

    /**
     * Handles every click wired in initViews. The add-item, add-book and submit buttons are
     * matched by view id, and every other view by identity against the stored fields. The step
     * headers at the end open their steps.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == com.belnono.app.gotrove.R.id.sp_add_item) {
            if (isOrderValid(true)) {
                productIndex = productSpinner.getSelectedItemPosition();
                // The quantity view's value is cast to long, so any fractional part is dropped.
                OrderItem orderItem = new OrderItem((long) quantityView.getQuantity(), products.get(productIndex));
                orderItem.setProduct(products.get(productIndex));
                double price = orderItem.getProduct().getPrice();
                // A special price for this customer replaces the list price.
                if (specialPrices.contains(orderItem.getProduct())) {
                    price = specialPrices.get(specialPrices.indexOf(orderItem.getProduct())).getPrice();
                }
                // Worked example: quantity 3, price 10, tax 5 and no discount give total 30, final
                // 30 and after-tax 30 + 1.5 = 31.5. The tax amount is rounded through
                // AppUtils.formatAmount before it is added.
                orderItem.setTotalPrice(orderItem.getQuantity() * price);
                orderItem.setFinalPrice(orderItem.getQuantity() * price);
                orderItem.setUnitPrice(price);
                orderItem.setDiscountAmount(discountAmount);
                orderItem.setFinalPrice(orderItem.getFinalPrice() - discountAmount);
                orderItem.setTax(products.get(productIndex).getTax());
                orderItem.setAfterTax(orderItem.getFinalPrice() + Double.parseDouble(AppUtils.formatAmount((
                        products.get(productIndex).getTax() * orderItem.getTotalPrice()) / 100.0)));
                addOrderItem(orderItem);
                orderAdapter = new OrderItemAdapter2(order.getOrderItems(), this);
                orderItemsList.setAdapter(orderAdapter);
                mainItemsLayout.setVisibility(View.VISIBLE);
                submitCard.setVisibility(View.VISIBLE);
                // The scroll is posted so it runs after the new item rows are laid out.
                productScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        productScrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        } else if (com.belnono.app.gotrove.R.id.btn_add_book == v.getId()) {
            // Adds the coupon book chosen in the spinner. A logged-in user's book is first
            // verified as unsold on the server. A guest's book is checked against its local sold
            // flag. A book already in the order is rejected either way.
            int position = bookSpinner.getSelectedItemPosition();
            if (couponBooks.size() > position) {
                try {
                    CouponBook couponBook = couponBooks.get(position);
                    if (SessionManager.getInstance().isLoggedIn()) {
                        if (couponBook != null) {
                            long id = couponBook.getId();
                            showProgress(getString(R.string.submitting_request), false);
                            getApiService().verifyBook(id, new ResponseCallback<VerfiyBookResponse>() {
                                @Override
                                public void onResponse(VerfiyBookResponse response, boolean success, String
                                        errorMessage) {
                                    hideProgress();
                                    if (success && response != null) {
                                        if (response.getIsSold() == 0) {
                                            // The book is read again from the spinner when the
                                            // response arrives, so a selection changed during the
                                            // request is the one added.
                                            final CouponBook couponBook2 =
                                                    couponBooks.get(bookSpinner.getSelectedItemPosition());
                                            if (order.getCouponBooks() != null && order.getCouponBooks().contains
                                                    (couponBook2)) {
                                                Toast.makeText(getActivity(), getString(R.string.book_already_added), 1)
                                                        .show();
                                            } else if (order.getCouponBooks() == null) {
                                                Toast.makeText(getActivity(), getString(R.string.book_not_available)
                                                        , 1).show();
                                            } else {
                                                order.getCouponBooks().add(couponBook2);
                                                loadCouponBooks();
                                            }
                                        } else {
                                            Toast.makeText(getActivity(), "Book already sold", 1).show();
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), errorMessage, 1).show();
                                    }

                                }
                            });
                        }
                    } else {
                        if (couponBook.getIsSold() == 0) {
                            if (order.getCouponBooks() == null) {
                                Toast.makeText(getActivity(), getString(R.string.book_not_available), Toast.LENGTH_LONG).show();
                            } else if (order.getCouponBooks().contains(couponBook)) {
                                Toast.makeText(getActivity(), getString(R.string.book_already_added), Toast.LENGTH_LONG).show();
                            } else {
                                order.getCouponBooks().add(couponBook);
                                loadCouponBooks();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Book is already sold.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        } else if (v.getId() == com.belnono.app.gotrove.R.id.cvSubmit) {
            // Submits the order. Without items nothing is sent. Cash orders are placed directly.
            // Online orders need a non-zero total and a chosen gateway: 0 uses the saved PayTabs
            // card, 1 starts PayPal, 3 opens the Square and Google Pay sheet, and 4 scans a card
            // for Paystack.
            if (order.getOrderItems().size() > 0) {
                if (onlinePaymentEnabled == 0) {
                    submitOrder(1);
                } else {
                    if (orderTotal != 0) {
                        if (deliveryIndex == -1) {
                            Toast.makeText(getActivity(), "Please select payment method to complete the " +
                                    "order.", 1).show();
                        } else if (deliveryIndex == 0) {
                            if (order.getCustomer().getPayment_token() != null &&
                                    !TextUtils.isEmpty(order.getCustomer().getPayment_token()) && !order.getCustomer
                                    ().getPayment_token().equalsIgnoreCase("null") && onlinePaymentEnabled == 1) {
                                paymentToken = order.getCustomer().getPayment_token();
                            } else {
                                paymentToken = "NA";//Only add payment token if available else, pass NA.
                            }
                            if (order.getCustomer().getPayment_customer_password() != null &&
                                    !TextUtils.isEmpty(order.getCustomer().getPayment_customer_password()) &&
                                    !order.getCustomer().getPayment_customer_password().equalsIgnoreCase("null")) {
                                paymentPassword = order.getCustomer().getPayment_customer_password();
                            } else {
                                paymentPassword = "NA";//Only add payment password if available else, pass NA.
                            }
                            // The saved-card request runs when both values are non-empty, the
                            // password is not "NA" and the new-card toggle is off. Otherwise
                            // checkPayTabsConfig is called with totalAmount.
                            if (!TextUtils.isEmpty(paymentToken) && !TextUtils.isEmpty(paymentPassword) &&
                                    !paymentPassword.equalsIgnoreCase("NA") && !processingPayment) {
                                new PaymentRequestTask().execute();
                            } else {
                                checkPayTabsConfig(totalAmount);
                            }
                        } else if (deliveryIndex == 1) {
                            startPaypalPayment();
                        } else if (deliveryIndex == 3) {
                            showPaymentSheet();
                        } else if (deliveryIndex == 4) {
                            launchCardScanner();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Order amount is '0'.Please select other option to complete the" +
                                " order.", 1).show();
                    }
                }
            } else {
                Toast.makeText(getActivity(), "Please add items to get quote.", Toast.LENGTH_SHORT).show();
            }
        } else if (v == homeLocationCard) {//Home Address btn
            // Chooses the customer's home address for delivery. addressType stays 0 unless a home
            // address exists, in which case it becomes 1, and the delivery point is filled,
            // reverse-geocoded for locality and the items cleared.
            addressType = 0;
            homeLocationCard.setCardBackgroundColor(accentColor);
            workLocationCard.setCardBackgroundColor(Color.WHITE);
            currentLocationCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            homeAddressLayout.setVisibility(View.GONE);
            changeLocationCard.setVisibility(View.GONE);
            if (customer != null) {
                if (customer.getAddress() != null && customer.getAddress().length() != 0) {
                    addressType = 1;
                    addressText.setVisibility(View.VISIBLE);
                    String addressOne = customer.getAddress().replace("\n", " ");
                    addressText.setText(addressOne);
                    //CUSTOMER HOME ADDRESS
                    deliveryLocation.setLatitude(customer.getLatitude());
                    deliveryLocation.setLongitude(customer.getLongitude());
                    reverseGeocode(customer.getLatitude(), customer.getLongitude());
                    resetOrderSelection(true);
                } else {
                    addressText.setVisibility(View.VISIBLE);
                    addressText.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Customer Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Customer Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
            }
        } else if (v == pickupHomeLocationCard) {
            // Chooses the customer's home address for pickup, setting addressType2 to 1 when one
            // exists. No reverse geocoding is done here.
            addressType2 = 0;
            pickupHomeLocationCard.setCardBackgroundColor(accentColor);
            pickupWorkLocationCard.setCardBackgroundColor(Color.WHITE);
            pickupCurrentLocationCard.setCardBackgroundColor(Color.WHITE);
            addressOptionsLayout.setVisibility(View.GONE);
            pickupChangeLocationCard.setVisibility(View.GONE);
            if (customer != null) {
                if (customer.getAddress() != null && customer.getAddress().length() != 0) {
                    addressType2 = 1;
                    addressLabel2.setVisibility(View.VISIBLE);
                    String addressOne = customer.getAddress().replace("\n", " ");
                    addressLabel2.setText(addressOne);
                    pickupLocation.setLatitude(customer.getLatitude());
                    pickupLocation.setLongitude(customer.getLongitude());
                    resetOrderSelection(true);
                } else {
                    addressLabel2.setVisibility(View.VISIBLE);
                    addressLabel2.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
            }
        } else if (v == workLocationCard) {//Work Address btn
            // Chooses the work address for delivery. The stored work coordinates are strings that
            // must parse as numbers.
            addressType = 0;
            homeLocationCard.setCardBackgroundColor(Color.WHITE);
            workLocationCard.setCardBackgroundColor(accentColor);
            currentLocationCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            homeAddressLayout.setVisibility(View.GONE);
            changeLocationCard.setVisibility(View.GONE);
            if (customer != null) {
                if (customer.getWork_address() != null && customer.getWork_address().length() != 0) {
                    addressType = 2;
                    addressText.setVisibility(View.VISIBLE);
                    String addressOne = customer.getWork_address().replace("\n", " ");
                    addressText.setText(addressOne);
                    deliveryLocation.setLatitude(Double.parseDouble(customer.getWork_latitude()));
                    deliveryLocation.setLongitude(Double.parseDouble(customer.getWork_longitude()));
                    reverseGeocode(Double.parseDouble(customer.getWork_latitude()), Double.parseDouble(customer.getWork_longitude()));
                    resetOrderSelection(true);
                } else {
                    addressText.setVisibility(View.VISIBLE);
                    addressText.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
            }
        } else if (v == pickupWorkLocationCard) {
            // Chooses the work address for pickup, setting addressType2 to 2 when one exists.
            addressType2 = 0;
            pickupHomeLocationCard.setCardBackgroundColor(Color.WHITE);
            pickupWorkLocationCard.setCardBackgroundColor(accentColor);
            pickupCurrentLocationCard.setCardBackgroundColor(Color.WHITE);
            addressOptionsLayout.setVisibility(View.GONE);
            pickupChangeLocationCard.setVisibility(View.GONE);
            if (customer != null) {
                if (customer.getWork_address() != null && customer.getWork_address().length() != 0) {
                    addressType2 = 2;
                    addressLabel2.setVisibility(View.VISIBLE);
                    String addressOne = customer.getWork_address().replace("\n", " ");
                    addressLabel2.setText(addressOne);
                    pickupLocation.setLatitude(Double.parseDouble(customer.getWork_latitude()));
                    pickupLocation.setLongitude(Double.parseDouble(customer.getWork_longitude()));
                    resetOrderSelection(true);
                } else {
                    addressLabel2.setVisibility(View.VISIBLE);
                    addressLabel2.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
            }
        } else if (v == currentLocationCard) {//Current Location btn
            // The current-location option needs a connection. It fills the delivery point from the
            // current fix and cached address, then opens the map picker so the user can confirm.
            // The picker's result overwrites these values.
            if (ApiService.isOnline()) {
                addressType = 3;
                homeLocationCard.setCardBackgroundColor(Color.WHITE);
                workLocationCard.setCardBackgroundColor(Color.WHITE);
                currentLocationCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
                updateCurrentLocation(1);
                String AddressFrom = (LocationTrack.currentAddress) == null ? "" : (LocationTrack.currentAddress).replace("\n", " ");
                Log.d("DeliverCustomer", "-------------------------Delivery Address: " + AddressFrom);
                addressText.setVisibility(View.VISIBLE);
                deliveryAddress = AddressFrom;
                deliveryLocation.setLatitude(currentLocation.getLatitude());
                deliveryLocation.setLongitude(currentLocation.getLongitude());
                addressText.setText(deliveryAddress);
                reverseGeocode(currentLocation.getLatitude(), currentLocation.getLongitude());
                openMapPicker(1);
            } else {
                Toast.makeText(getActivity(), getString(R.string.wifi_message), Toast.LENGTH_SHORT).show();
            }
        } else if (v == pickupCurrentLocationCard) {
            if (ApiService.isOnline()) {
                addressType2 = 3;
                pickupHomeLocationCard.setCardBackgroundColor(Color.WHITE);
                pickupWorkLocationCard.setCardBackgroundColor(Color.WHITE);
                pickupCurrentLocationCard.setCardBackgroundColor(accentColor);
                // The pickup map is cleared first so only the new current-location marker shows.
                map2.clear();
                updateCurrentLocation(2);
                String AddressFrom = (LocationTrack.currentAddress) == null ? "" : (LocationTrack.currentAddress).replace("\n", " ");
                addressLabel2.setVisibility(View.VISIBLE);
                pickupAddress = AddressFrom;
                pickupLocation.setLatitude(currentLocation.getLatitude());
                pickupLocation.setLongitude(currentLocation.getLongitude());
                addressLabel2.setText(pickupAddress);
                openMapPicker(2);
            } else {
                Toast.makeText(getActivity(), getString(R.string.wifi_message), Toast.LENGTH_SHORT).show();
            }
        } else if (v == changeLocationCard) {
            openMapPicker(1);
        } else if (v == pickupChangeLocationCard) {
            openMapPicker(2);
        } else if (v == pickupDateLayout) {
            // The pickers write into these text views, which triggers afterTextChanged and updates
            // the dependent sections.
            AppUtils.showDatePicker(getActivity(), pickupDateText, "dd-MM-yyyy");
        } else if (v == fromTimeLabel) {
            AppUtils.showTimePicker(getActivity(), fromTimeLabel, "hh:mm am");
        } else if (v == deliveryTimeText) {
            // The range picker writes the pickup end time into deliveryTimeText and also into
            // pickupTimeLabel.
            AppUtils.showTimeRangePicker(getActivity(), deliveryTimeText, pickupTimeLabel, 1);
        } else if (v == addressLayout2) {
            AppUtils.showDatePicker(getActivity(), deliveryDateText, "dd-MM-yyyy");
        } else if (v == receiverFromLayout) {
            AppUtils.showTimePicker(getActivity(), pickupTimeLabel, "hh:mm am");
        } else if (v == deliveryTimeRow) {
            AppUtils.showTimeRangePicker(getActivity(), deliveryTimeLabel, deliveryTimeLabel, 2);
        } else if (v == cardPaymentCard) {
            // Selecting cash sets onlinePaymentEnabled to 0, restyles the buttons and hides the
            // gateway and amount sections.
            onlinePaymentEnabled = 0;
            applyPrimaryCardColor(cardPaymentContainer);
            cashLabel.setTextColor(getResources().getColor(R.color.white));
            cardCheckCard.setCardBackgroundColor(getResources().getColor(R.color.white));
            ImageViewCompat.setImageTintList(cardPaymentIcon, ColorStateList.valueOf(getResources().getColor(com.belnono.app.gotrove.R.color.white)));
            ImageViewCompat.setImageTintList(cardIcon, ColorStateList.valueOf(accentColor));
            applyPrimaryTextColor(cardLabel);
            extraLayout.setVisibility(View.GONE);
            amountLayout.setVisibility(View.GONE);
            paymentsCard.setVisibility(View.GONE);
        } else if (v == paypalCard) {
            deliveryIndex = 1;
            applyPrimaryCardColor(paypalInnerCard);
            paypalLabel.setTextColor(getResources().getColor(R.color.white));
            aedCheckCard.setCardBackgroundColor(getResources().getColor(R.color.white));
            applyPrimaryTextColor(paytabsLabel);
            currencyCode = "USD";
            amountLayout.setVisibility(View.VISIBLE);
            cardAmountLayout.setHint("USD Amount");
            amountInput.setEnabled(false);
            amountInput.setClickable(false);
            amountInputTwo.setText(orderTotal + "");
            amountLayout2.setHint(company.getCompany_currency().getCurrencyCode() + " Amount");
            amountInputTwo.setEnabled(false);
            amountInputTwo.setClickable(false);
            // If the company currency already is USD, orderTotal is used as is. Otherwise
            // orderTotal goes to submitTargetAmount with index 1, which sets totalAmount.
            if (!company.getCompany_currency().getCurrencyCode().equalsIgnoreCase("USD")) {
                submitTargetAmount(orderTotal, 1);
            } else {
                totalAmount = orderTotal;
                amountInput.setText(totalAmount + "");
            }
        } else if (v == calculateCard) {
            selectOnlinePayment();
        } else if (v == aedOptionCard) {
            // The PayTabs option mirrors the PayPal option with currency AED. When the company
            // currency differs, it requests conversion with 0 where PayPal passes 1.
            deliveryIndex = 0;
            applyPrimaryCardColor(aedCheckCard);
            paytabsLabel.setTextColor(getResources().getColor(R.color.white));
            paypalInnerCard.setCardBackgroundColor(getResources().getColor(R.color.white));
            applyPrimaryTextColor(paypalLabel);
            currencyCode = "AED";
            amountLayout.setVisibility(View.VISIBLE);
            cardAmountLayout.setHint("AED Amount");
            amountInput.setEnabled(false);
            amountInput.setClickable(false);
            amountInputTwo.setText(orderTotal + "");
            amountLayout2.setHint(company.getCompany_currency().getCurrencyCode() + " Amount");
            amountInputTwo.setEnabled(false);
            amountInputTwo.setClickable(false);
            if (!company.getCompany_currency().getCurrencyCode().equalsIgnoreCase("AED")) {
                submitTargetAmount(orderTotal, 0);
            } else {
                totalAmount = orderTotal;
                amountInput.setText(totalAmount + "");
            }

        } else if (v == quoteCard) {
                    // The quote needs a pickup date, both times, a receiver name and phone, and a
                    // delivery address other than "No Address Found.". The address is read from
                    // the delivery field despite the local name. Checks run in this order, and the
                    // first failure is toasted.
                    String pickupDate = pickupDateText.getText().toString();
                    String pickupTime = fromTimeLabel.getText().toString();
                    String pickupTimeFrom = deliveryTimeText.getText().toString();
                    String receiverName = receiverNameInput.getText().toString();
                    String receiverPhone = etPhone.getText().toString();
                    String pickup_Address = addressText.getText().toString();
                    if (TextUtils.isEmpty(pickupDate)) {
                        Toast.makeText(getActivity(), "Please select pickup date.", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(pickupTime)) {
                        Toast.makeText(getActivity(), "Please select pickup time.", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(pickupTimeFrom)) {
                        Toast.makeText(getActivity(), "Please select pickup time.", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(receiverName)) {
                        Toast.makeText(getActivity(), "Please enter 'Receiver name'.", 1).show();
                    } else if (TextUtils.isEmpty(receiverPhone)) {
                        Toast.makeText(getActivity(), "Please enter 'Receiver mobile number'.", 1).show();
                    } else if (!TextUtils.isEmpty(pickup_Address) && !pickup_Address.equalsIgnoreCase("No Address Found.")) {
                        // A coordinate of exactly 0 counts as not chosen, so a real point on the
                        // equator or the prime meridian is rejected.
                        if (pickupLocation.getLatitude() != 0 && pickupLocation.getLongitude() != 0) {
                            if (deliveryLocation.getLatitude() != 0 && deliveryLocation.getLongitude() != 0) {
                                pulseView(cartStepLayout);
                                pulseView(addressStepLayout);
                                pulseView(deliveryPhotoLayout);
                                animateRotation(true, cartStepIcon);
                                animateRotation(true, addressStepIcon);
                                animateRotation(true, deliveryPhoto3);
                                submitOrder(2);
                            } else {
                                Toast.makeText(getActivity(), "Accurate Deliver Location required, Retry", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Accurate PickUp Location required, Retry", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Please select delivery address.", Toast.LENGTH_SHORT).show();
                    }
                }
        else if (v == paymentIcon) {
            // Toggles same-day delivery
            if (deliveryType == 0) {
                // Switches to same-day delivery, which hides the receiver schedule. A deliveryType
                // of -1 matches neither branch, so the click does nothing.
                deliveryType = 1;
                paymentIcon.setImageResource(R.drawable.same_day_on);
                dateLayout.setVisibility(View.GONE);
                scheduleLayout.setVisibility(View.GONE);
                deliveryTimeLayout.setVisibility(View.VISIBLE);
            } else if (deliveryType == 1) {
                deliveryType = 0;
                paymentIcon.setImageResource(R.drawable.same_day_off);
                dateLayout.setVisibility(View.VISIBLE);
                scheduleLayout.setVisibility(View.VISIBLE);
                deliveryTimeLayout.setVisibility(View.VISIBLE);
            }
        } else if (v == imgCardIcon) {
            // The live preview scanner reports back with request code 1001, like the other
            // scanners.
            Intent intent = new Intent(getActivity(), LivePreviewActivity.class);
            startActivityForResult(intent, 1001);
        } else if (v == deliveryDateExpandableCard) {
            // The header toggles the receiver date and schedule rows together.
            if (scheduleLayout.getVisibility() == View.VISIBLE) {
                dateLayout.setVisibility(View.GONE);
                scheduleLayout.setVisibility(View.GONE);
            } else {
                dateLayout.setVisibility(View.VISIBLE);
                scheduleLayout.setVisibility(View.VISIBLE);
            }
        } else if (v == imgPayment) {
            // Same-day sets deliveryType 1 and hides the receiver schedule. The next radio sets 0
            // and shows it. Both then re-check whether the product step may open.
            deliveryType = 1;
            imgPayment.setImageResource(R.drawable.ic_radio_button_checked_black_24dp);
            asapRadio.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
            dateLayout.setVisibility(View.GONE);
            scheduleLayout.setVisibility(View.GONE);
            validateSelections();
        } else if (v == asapRadio) {
            deliveryType = 0;
            imgPayment.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
            asapRadio.setImageResource(R.drawable.ic_radio_button_checked_black_24dp);
            dateLayout.setVisibility(View.VISIBLE);
            scheduleLayout.setVisibility(View.VISIBLE);
            validateSelections();
        } else if (v == arrowIcon) {
            // The payee is sent as "S" for this radio and "R" for the next one.
            deliveryMode = "S";
            arrowIcon.setImageResource(R.drawable.ic_radio_button_checked_black_24dp);
            imgFooterB.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
            validateSelections();
        } else if (v == imgFooterB) {
            deliveryMode = "R";
            imgFooterB.setImageResource(R.drawable.ic_radio_button_checked_black_24dp);
            arrowIcon.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
            validateSelections();
        } else if (v == cartCard) showStep(0);
        else if (v == addressCard) showStep(1);
        else if (v == scanExpandableCard) showStep(2);
        else if (v == objectScanLayout) openScanner(1);
        else if (v == barcodeScanLayout) openScanner(2);
        else if (v == categoryExpandableCard) showStep(3);
        else if (v == confirmCard) showStep(4);
        else if (v == productExpandableCard) showStep(5);
        else if (v == vehicleExpandableCard) showStep(6);
    }

    /**
     * The company must be loaded before initViews reads it. loadPayPalConfig must run before any
     * PayPal or gateway lookup, and appDataStore must exist before loadLanguageLabels.
     * checkoutActive is cleared again in onDestroy.
     */
    @Override
    public void onCreate(Bundle _SavedInstanceState) {
        super.onCreate(_SavedInstanceState);
        AppFlags.checkoutActive = true;
        this.setHasOptionsMenu(true);

        startLocationUpdates();
        loadCompany();
        loadPayPalConfig();

        appDataStore = new AppDataStore(getActivity());
        loadLanguageLabels();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        // The menu is cleared so only the chat menu shows on this screen.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.chat_menu, menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppFlags.checkoutActive = false;
        // MapView needs every lifecycle call forwarded, so both maps are destroyed here and
        // paused, resumed and trimmed in the matching callbacks below.
        releaseResources();

        lastLocation = null;
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (secondMapView != null) {
            secondMapView.onDestroy();
        }
    }

    @Override
    public void onLocationChanged(Location _Location) {

        super.onLocationChanged(_Location);

        // A null fix is ignored, so lastLocation keeps the previous value.
        if (null != _Location) {
            lastLocation = _Location;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
        if (secondMapView != null) {
            secondMapView.onLowMemory();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int i = item.getItemId();

        if (i == R.id.ic_chat) {
            // Opens chat with this fragment as the listener, and onAddressUpdated restores the
            // screen on return.
            getNavigator().showFragment(
                    ChatFactory.newInstance(AppUtils.chatOrigin, this),
                    true,
                    true);

        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
        if (secondMapView != null) {
            secondMapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        if (secondMapView != null) {
            secondMapView.onResume();
        }
    }

    /**
     * Selecting a category also arms the cover-flow scroll listener, which reloads products on
     * later scrolls.
     */
    @Override
    public void onCategorySelected(Category category, int index) {
        pendingPayment = true;
        moveToProducts(index);
    }

    /**
     * Adds the customer's balance and the wallet's current balance, so both must be non-null.
     */
    public double getTotalBalance() {
        return customer.getBalance() + eWallet.getCurrent_bal();
    }

    public void showServerHostMessage() {
        Toast.makeText(
                getActivity(),
                Html.fromHtml(
                        getString(R.string.server_host_not_set_message)
                ),
                Toast.LENGTH_LONG
        )
                .show();
    }

    /**
     * Uses the company's primary colour, or the purple fallback when there is no company or the
     * colour is empty.
     */
    public int getPrimaryColor() {

        int theme_color = Color.parseColor("#7E57C2");

        if ((company != null)
                && (company.getColorPrimary().length() > 0)) {

            theme_color = Color.parseColor(company.getColorPrimary());
        }

        return theme_color;
    }

    public void showOrderSuccess() {
        Toast.makeText(getActivity(), getString(R.string.successful_order_message), Toast.LENGTH_LONG).show();
    }

    /**
     * Binds every view, loads repository data into lists and adapters, and sets the starting step
     * and defaults. It then initiates the order for the stored customer and sets up both maps. The
     * company must be loaded, because many calls here read it without a null check.
     */
    @Override
    // Component wiring
    protected void initViews(View view, Bundle savedInstanceState) {

        getActivity().setTitle("");
        MainActivity.updateTitle(getString(R.string.create_order), false);

        // Same-day delivery is the default, matching position 0 of the delivery toggle.
        deliveryType = 1;
        AppUtils.busy = false;
        pendingPayment = false;
        promo = new PromoObject();
        pickupLocation = new Location("");
        deliveryLocation = new Location("");

        getNavigator().register(this);
        // The customer can be null here, and then no order is initiated below.
        customer = PreferencesManager.getObject("customer_pref", Customer.class);
        eWallet = getRepository().getEWallet();

        categorySpinner = (Spinner) view.findViewById(R.id.sp_categary);
        productSpinner = (Spinner) view.findViewById(R.id.sp_product);
        brandSpinner = (Spinner) view.findViewById(R.id.sp_brand);
        vehicleSpinner = (Spinner) view.findViewById(R.id.sp_vehicle_spinner);

        chargeCitySpinner = (Spinner) view.findViewById(R.id.sp_charg_city);
        paymentSpinner = (Spinner) view.findViewById(R.id.sp_payment);

        addItemButton = (ImageView) view.findViewById(R.id.sp_add_item);

        quantityView = (QuantityView) view.findViewById(R.id.sp_quantity);
        orderItemsList = (RecyclerView) view.findViewById(R.id.co_orders_list);

        titleLabel = (TextView) view.findViewById(R.id.no_product_id);
        itemSubtotalLabel = (TextView) view.findViewById(R.id.txtOrderItemSubtotal);
        couponSubtotalLabel = (TextView) view.findViewById(R.id.txtOrderCoupanItemSubtotal);
        orderSubtotalLabel = (TextView) view.findViewById(R.id.txt_orderSubtotal);


        taxLabel = (TextView) view.findViewById(R.id.txt_totalOrderTax);
        afterTaxText = (TextView) view.findViewById(R.id.txt_totalOrderAfterTax);


        itemCountLabel = (TextView) view.findViewById(R.id.tvItemCount);
        itemAmountLabel = (TextView) view.findViewById(R.id.tvItemAmount);

        cartStepLayout = (LinearLayout) view.findViewById(R.id.ll_pickup_animate);
        addressStepLayout = (LinearLayout) view.findViewById(R.id.ll_deliver_animate);
        deliveryPhotoLayout = (LinearLayout) view.findViewById(R.id.ll_scan_animate);

        deliverDateAnimateLayout = (LinearLayout) view.findViewById(R.id.ll_deliver_date_animate);
        discountLayout = (LinearLayout) view.findViewById(R.id.ll_product_animate);
        confirmStepLayout = (LinearLayout) view.findViewById(R.id.ll_vehicle_animate);

        cartStepIcon = (ImageView) view.findViewById(R.id.chevron_pickup);
        addressStepIcon = (ImageView) view.findViewById(R.id.chevron_deliver);
        deliveryPhoto3 = (ImageView) view.findViewById(R.id.chevron_scan);
        optionChevron = (ImageView) view.findViewById(R.id.chevron_option);
        deliveryImage = (ImageView) view.findViewById(R.id.chevron_product);
        confirmStepIcon = (ImageView) view.findViewById(R.id.chevron_vehicle);

        cardPaymentIcon = (ImageView) view.findViewById(R.id.image_cash);
        cardIcon = (ImageView) view.findViewById(R.id.image_card);
        imgPayment = (ImageView) view.findViewById(R.id.img_same_day);
        imgPayment.setOnClickListener(this);
        asapRadio = (ImageView) view.findViewById(R.id.img_next_day);
        asapRadio.setOnClickListener(this);
        amountLabel = (TextView) view.findViewById(R.id.tv_same_day);
        itemCountLabel3 = (TextView) view.findViewById(R.id.tv_next_day);

        arrowIcon = (ImageView) view.findViewById(R.id.img_payee_sender);
        arrowIcon.setOnClickListener(this);
        imgFooterB = (ImageView) view.findViewById(R.id.img_payee_receiver);
        imgFooterB.setOnClickListener(this);
        couponTitle = (TextView) view.findViewById(R.id.tv_payee_sender);
        deliveryFeeLabel = (TextView) view.findViewById(R.id.tv_payee_recevicer);

        paytabTokenLayout = (LinearLayout) view.findViewById(R.id.ll_paytab_token);
        tokenLabel = (TextView) view.findViewById(R.id.txt_token);
        newCardToggle = (ToggleSwitch) view.findViewById(R.id.btn_new_card);
        switchToggle = (ToggleSwitch) view.findViewById(R.id.btn_switch);


        countryCodePicker = (CountryCodePicker) view.findViewById(R.id.ccp_loadFullNumber);
        // The country picker starts on the company's country code, or on dial code 971 when the
        // company has no country.
        if(company.getCo_country()!=null){
            countryCodePicker.setCountryForNameCode(company.getCo_country().getIsoalpha2());
        }else {
            countryCodePicker.setCountryForPhoneCode(971);
        }
        etPhone = (EditText) view.findViewById(R.id.deliver_mobile);
        etPhone.addTextChangedListener(this);
        // Done, Search or Enter without Shift hides the keyboard and consumes the event. It also
        // reminds the user when the receiver name is still empty.
        etPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    if (event != null && event.isShiftPressed()) {
                        return false;
                    }

                    if (receiverNameInput.getText().toString().isEmpty()) {
                        Toast.makeText(getActivity(), "Please enter 'Receiver name'.", Toast.LENGTH_LONG).show();
                    }

                    hideKeyboard();
                    return true; // consume event
                }
                return false;
            }
        });

        receiverNameInput = (EditText) view.findViewById(R.id.edName);
        receiverNameInput.addTextChangedListener(this);
        receiverNameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    if (event != null && event.isShiftPressed()) {
                        return false;
                    }

                    if (etPhone.getText().toString().isEmpty()) {
                        Toast.makeText(getActivity(), "Please enter 'Receiver mobile number'.", Toast.LENGTH_LONG).show();
                    }

                    hideKeyboard();
                    return true; // consume event
                }
                return false;
            }
        });
        addressText = (TextView) view.findViewById(R.id.tvDeliverAddress);
        addressText.addTextChangedListener(this);
        addressLabel2 = (TextView) view.findViewById(R.id.tvPickupAddress);
        bookSpinner = (Spinner) view.findViewById(R.id.sp_books);
        addBookButton = (ImageView) view.findViewById(R.id.btn_add_book);
        bookList = (RecyclerView) view.findViewById(R.id.co_books_list);
        couponHint = (TextView) view.findViewById(R.id.empty_books);

        orderIdLabel = (TextView) view.findViewById(R.id.orderId);
        balanceText = (TextView) view.findViewById(R.id.txt_Balance);
        submitCard = (CardView) view.findViewById(R.id.cvSubmit);

        homeLocationCard = (CardView) view.findViewById(R.id.cvHomeLocation);
        homeLocationCard.setOnClickListener(this);
        workLocationCard = (CardView) view.findViewById(R.id.cvWorkLocation);
        workLocationCard.setOnClickListener(this);
        currentLocationCard = (CardView) view.findViewById(R.id.cvCurrentLocation);
        currentLocationCard.setOnClickListener(this);
        changeLocationCard = (CardView) view.findViewById(R.id.cvChangeLocation);
        changeLocationCard.setOnClickListener(this);
        changeLocationCard.setVisibility(View.GONE);

        discountText = (TextView) view.findViewById(R.id.tvPayee);
        codAmountLabel = (TextView) view.findViewById(R.id.tvCodeAmount);
        codInput = (EditText) view.findViewById(R.id.edCOD);
        payeeToggle = (ToggleButton) view.findViewById(R.id.toggle_isPayee);
        payeeToggle.setOnCheckedChangeListener(this);
        pickupHomeLocationCard = (CardView) view.findViewById(R.id.cvPHomeLocation);
        pickupHomeLocationCard.setOnClickListener(this);
        pickupWorkLocationCard = (CardView) view.findViewById(R.id.cvPWorkLocation);
        pickupWorkLocationCard.setOnClickListener(this);
        pickupCurrentLocationCard = (CardView) view.findViewById(R.id.cvPCurrentLocation);
        pickupCurrentLocationCard.setOnClickListener(this);
        pickupChangeLocationCard = (CardView) view.findViewById(R.id.cvPChangeLocation);
        pickupChangeLocationCard.setOnClickListener(this);
        pickupChangeLocationCard.setVisibility(View.GONE);
        productScrollView = (NestedScrollView) view.findViewById(R.id.sv_product);

        dateLayout = (CardView) view.findViewById(R.id.cvReceiverDate);
        scheduleLayout = (LinearLayout) view.findViewById(R.id.ll_receiver_availability);

        addProductPanel = (LinearLayout) view.findViewById(R.id.add_product_panel);
        categoriesLayout = (LinearLayout) view.findViewById(R.id.ll_categories);
        brandLayout = (LinearLayout) view.findViewById(R.id.ll_brand);
        productLayout = (LinearLayout) view.findViewById(R.id.ll_product);
        mainItemsLayout = (LinearLayout) view.findViewById(R.id.ll_main_items);
        orderSummaryLayout = (LinearLayout) view.findViewById(R.id.ll_orderSummary);

        deliveryAddressLayout = (LinearLayout) view.findViewById(R.id.ll_delivery_address);

        pickupLayout = (LinearLayout) view.findViewById(R.id.ll_pickup);
        payeeLayout = (LinearLayout) view.findViewById(R.id.ll_payee);
        codAmountLayout = (LinearLayout) view.findViewById(R.id.ll_codAmount);

        confirmLayout = (LinearLayout) view.findViewById(R.id.ll_vehicle);
        quoteLayout = (LinearLayout) view.findViewById(R.id.ll_qoute);

        pickupDateLayout = (LinearLayout) view.findViewById(R.id.ll_date);
        pickupDateLayout.setOnClickListener(this);
        deliveryTimeLayout = (LinearLayout) view.findViewById(R.id.ll_time);
        cartLayout = (LinearLayout) view.findViewById(R.id.pickup_datetime_layout);
        addressLayout = (LinearLayout) view.findViewById(R.id.delivery_section);
        dateTimeLabel = (TextView) view.findViewById(R.id.tvDateTime);
        vehicleText = (TextView) view.findViewById(R.id.tvVehicle);
        pickupDateText = (TextView) view.findViewById(R.id.tvDate);
        pickupDateText.addTextChangedListener(this);
        fromTimeLabel = (TextView) view.findViewById(R.id.tvFromTime);
        fromTimeLabel.setOnClickListener(this);
        fromTimeLabel.addTextChangedListener(this);
        deliveryTimeText = (TextView) view.findViewById(R.id.tvToTime);
        deliveryTimeText.setOnClickListener(this);
        deliveryTimeText.addTextChangedListener(this);
        pickupDateLabel = (TextView) view.findViewById(R.id.txt_p_date);
        pickupFromLabel = (TextView) view.findViewById(R.id.txt_p_from);
        pickupToLabel = (TextView) view.findViewById(R.id.txt_p_to);
        pickupDateIcon = (ImageView) view.findViewById(R.id.img_p_date);
        pickupFromIcon = (ImageView) view.findViewById(R.id.img_p_from);
        pickupToIcon = (ImageView) view.findViewById(R.id.img_p_to);
        receiverDateTextLabel = (TextView) view.findViewById(R.id.txt_receiver_date);
        receiverFromLabel = (TextView) view.findViewById(R.id.txt_rec_from);
        receiverToLabel = (TextView) view.findViewById(R.id.txt_rec_to);
        calendarIcon = (ImageView) view.findViewById(R.id.icon_calender);
        fromTimeIcon = (ImageView) view.findViewById(R.id.icon_from_time);
        toTimeIcon = (ImageView) view.findViewById(R.id.icon_to_time);

        homeAddressLayout = (LinearLayout) view.findViewById(R.id.ll_map);
        homeAddressLayout.setVisibility(View.GONE);
        addressOptionsLayout = (LinearLayout) view.findViewById(R.id.ll_pick_map);
        addressOptionsLayout.setVisibility(View.GONE);
        cashLayout = (LinearLayout) view.findViewById(R.id.ll_card_buttons);
        cardLabel = (TextView) view.findViewById(R.id.txt_card);
        cashLabel = (TextView) view.findViewById(R.id.txt_cash);
        paypalLabel = (TextView) view.findViewById(R.id.txt_paypal);
        paytabsLabel = (TextView) view.findViewById(R.id.txt_paytabs);

        addressLayout2 = (LinearLayout) view.findViewById(R.id.cvRecDate);
        addressLayout2.setOnClickListener(this);
        receiverFromLayout = (LinearLayout) view.findViewById(R.id.cvRecFromTime);
        receiverFromLayout.setOnClickListener(this);
        deliveryTimeRow = (LinearLayout) view.findViewById(R.id.cvRecToTime);
        deliveryTimeRow.setOnClickListener(this);

        deliveryDateText = (TextView) view.findViewById(R.id.txt_rec_date);
        pickupTimeLabel = (TextView) view.findViewById(R.id.receiver_FromTime);
        deliveryTimeLabel = (TextView) view.findViewById(R.id.receiver_ToTime);


        calculateCard = (CardView) view.findViewById(R.id.cvCardRegistered);
        calculateCard.setOnClickListener(this);
        cardCheckCard = (CardView) view.findViewById(R.id.cvCardInner);
        cardPaymentCard = (CardView) view.findViewById(R.id.cvCash);
        cardPaymentCard.setOnClickListener(this);
        cardPaymentContainer = (CardView) view.findViewById(R.id.cvCashInner);
        aedOptionCard = (CardView) view.findViewById(R.id.cvPaytabs);
        aedOptionCard.setOnClickListener(this);
        aedCheckCard = (CardView) view.findViewById(R.id.cvTabsInner);
        paypalCard = (CardView) view.findViewById(R.id.cvPaypal);
        paypalCard.setOnClickListener(this);
        paypalInnerCard = (CardView) view.findViewById(R.id.cvPalInner);

        receiverNameCard = (CardView) view.findViewById(R.id.cvReceiverName);
        mobilePhoneCard = (CardView) view.findViewById(R.id.cvMobilePhone);
        chargeCityCard = (CardView) view.findViewById(R.id.cvChargeCity);
        paymentsCard = (CardView) view.findViewById(R.id.cvPayments);
        quoteCard = (CardView) view.findViewById(R.id.cvQuote);
        quoteCard.setOnClickListener(this);
        paymentLayout = (LinearLayout) view.findViewById(R.id.ll_CCard);
        extraLayout = (LinearLayout) view.findViewById(R.id.card_options);
        amountLayout = (LinearLayout) view.findViewById(R.id.ll_amount);
        amountLayout.setVisibility(View.GONE);
        codCard = (CardView) view.findViewById(R.id.cvCOD);
        receivedAmountCard = (CardView) view.findViewById(R.id.cvReceivedAmount);
        cardAmountCard = (CardView) view.findViewById(R.id.cvCardAmount);
        deliveryDateExpandableCard = (CardView) view.findViewById(R.id.cvDeliveryDateExpandable);
        deliveryDateExpandableCard.setOnClickListener(this);
        deliveryDateLabel = (TextView) view.findViewById(R.id.txt_delivery_expandable);

        amountLayout2 = (TextInputLayout) view.findViewById(R.id.til_received_amount);
        cardAmountLayout = (TextInputLayout) view.findViewById(R.id.til_card_amount);
        amountInput = (EditText) view.findViewById(R.id.et_card_amount);
        amountInputTwo = (EditText) view.findViewById(R.id.et_received_amount);


        // The book spinner is first filled from the repository, and loadCouponBooks reloads it
        // later.
        couponBooks = getRepository().getCouponBooks();
        adapterHolder = new CouponBookAdapter(getActivity(), couponBooks);
        bookSpinner.setAdapter(adapterHolder);

        weightCard = (CardViewPrimaryColor) view.findViewById(R.id.cvWeight);
        orderItemsList.setHasFixedSize(true);
        orderItemsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderItemsList.setNestedScrollingEnabled(false);

        brandRecycler = (RecyclerView) view.findViewById(R.id.rv_category_list);
        brandList = (RecyclerView) view.findViewById(R.id.rv_brand_list);
        productList = (RecyclerView) view.findViewById(R.id.rv_product_list);
        productsRecycler = (RecyclerView) view.findViewById(R.id.gotro_product_list);
        brandRecycler.setHasFixedSize(true);
        brandRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        brandRecycler.setNestedScrollingEnabled(false);
        brandList.setHasFixedSize(true);
        brandList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        brandList.setNestedScrollingEnabled(false);
        productList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        productList.setNestedScrollingEnabled(false);
        productsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        productsRecycler.setNestedScrollingEnabled(false);
        addItemButton.setOnClickListener(this);

        addBookButton.setOnClickListener(this);
        submitCard.setOnClickListener(this);

        checkoutLayout = (LinearLayout) view.findViewById(R.id.ll_price_quote);

        // Starting with an empty list keeps the add-item click's contains check working when there
        // is no customer.
        specialPrices = new ArrayList<SpecialPrices>();
        if (customer != null)
            specialPrices = getRepository().getSpecialPrices(customer.getId());

        measurementUnits = new ArrayList<MeasurementUnit>();
        filteredUnits = new ArrayList<MeasurementUnit>();

        gateways = new ArrayList<Gateway>();

        // The products list object is replaced here, before any adapter is built. Later code only
        // clears and refills it, so the adapters created below keep the same list.
        categories = getRepository().getCategories();
        brands = getRepository().getBrands();
        products = getRepository().getProducts();
        vehicleTypes = getRepository().getVehicleTypes();
        cities = company.getCharge_cities();
        goTroveUnits=getRepository().getMeasurementUnits();

        // The prompt must be inserted before the CityAdapter is built at the city spinner.
        addDefaultCity();

        // The gateway list must be filled before PaymentAdapter wraps it.
        loadGateways();

        if (company != null) {
            if (hasGateway("Square")) {
                initSquarePayments();
            }

            if (hasGateway("Paystack")) {
                initPaystack();
            }

            // The cash-on-delivery card shows only when the company enables it.
            if (company.getIsCodEnable() == 1) {
                codCard.setVisibility(View.VISIBLE);
            } else {
                codCard.setVisibility(View.GONE);
            }
        }

        // Tapping a vehicle highlights its frame in the primary colour, resets the other frames,
        // stores the vehicle id and shows the quote section.
        coverFlow = (FeatureCoverFlow) view.findViewById(R.id.cf_vehicle);
        addressStore = new VehicleCoverAdapter(getActivity(), vehicleTypes, company, languageLabels);
        coverFlow.setAdapter(addressStore);
        coverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                for (int i = 0; i < parent.getChildCount(); i++) {
                    CardView frame = (CardView) parent.getChildAt(i).findViewById(R.id.cvBorder);
                    frame.setCardBackgroundColor(getResources().getColor(R.color.bg_grey));
                }

                CardView bg = (CardView) view.findViewById(R.id.cvBorder);
                applyPrimaryCardColor(bg);

                int itemPosition;
                // The cover flow reports wrapped positions. Worked example with 4 vehicles:
                // position 4 maps to 0, position 2 stays 2, and position 6 falls to 0.
                if (position == vehicleTypes.size()) {
                    itemPosition = position - vehicleTypes.size();
                } else if (position < vehicleTypes.size()) {
                    itemPosition = position;
                } else {
                    itemPosition = 0;// for start position
                }

                vehicleType = (int) vehicleTypes.get(itemPosition).getId();
                quoteLayout.setVisibility(View.VISIBLE);
            }
        });

        // Scrolling to the list size starts the cover flow on the wrapped first vehicle.
        coverFlow.scrollToPosition(vehicleTypes.size());

        categoryCoverFlow = view.findViewById(R.id.cf_category);
        categoryCoverAdapter = new CategoryCoverAdapter(getActivity(), categories, company);

        categoryCoverFlow.setAdapter(categoryCoverAdapter);

        // With several categories the second is centred. With one, index 0 is used; with none the
        // value is -1.
        if (categories.size() > 1)
            categoryCoverFlow.setSeletedItemPosition(1);
        else
            categoryCoverFlow.setSeletedItemPosition(categories.size() - 1);

        categoryCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            int itemPosition;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                for (int i = 0; i < parent.getChildCount(); i++) {
                    CardView frame = (CardView) parent.getChildAt(i).findViewById(R.id.cvBorder);
                    frame.setCardBackgroundColor(getResources().getColor(R.color.bg_grey));
                }

                CardView bg = (CardView) view.findViewById(R.id.cvBorder);
                applyPrimaryCardColor(bg);

                pendingPayment = true;

                // Worked example with 5 categories: position 5 maps to 0, position 3 stays 3, and
                // position 7 becomes the last index, 4.
                if (position == categories.size()) {
                    itemPosition = position - categories.size();
                } else if (position <= categories.size()) {
                    itemPosition = position;
                } else {
                    itemPosition = categories.size()-1;// for start position
                }

                resetOrderSelection(true);
                if (categories.size() == 1) {
                    moveToProducts(0);
                } else {
                    moveToProducts(itemPosition);
                }
            }
        });
        categoryCoverFlow.scrollToPosition(categories.size());

        categoryCoverFlow.setOnScrollPositionListener(new FeatureCoverFlow.OnScrollPositionListener() {

            int itemPosition;

            @Override
            public void onScrolledToPosition(int position) {

                // Scrolling loads products only after a category has been tapped or selected once,
                // so the start-up scrollToPosition call does nothing.
                if (pendingPayment) {

                    if (position == categories.size()) {
                        itemPosition = position - categories.size();
                    } else {
                        itemPosition = position;
                    }

                    // Scrolling to a new category clears the order items before its products load.
                    resetOrderSelection(true);
                    moveToProducts(itemPosition);
                }
            }

            @Override
            public void onScrolling() {

            }
        });

        gatewayAdapter = new PaymentAdapter(getActivity(), gateways, company);
        paymentSpinner.setAdapter(gatewayAdapter);
        paymentSpinner.setOnItemSelectedListener(gatewayItemSelectedListener);

        cityAdapter = new CityAdapter(getActivity(), cities, company);
        chargeCitySpinner.setAdapter(cityAdapter);
        chargeCitySpinner.setOnItemSelectedListener(cityItemSelectedListener);

        // With only the "Select City" prompt, no charge cities exist and the city card is hidden.
        if (cities.size() <= 1) {
            chargeCityCard.setVisibility(View.GONE);
        }

        vehicleAdapter = new VehicleAdapter(getActivity(), vehicleTypes);
        vehicleSpinner.setAdapter(vehicleAdapter);

        categoryListAdapter = new CategoryAdapter3(getActivity(), categories, this, company);
        brandRecycler.setAdapter(categoryListAdapter);

        productAdapter2 = new BrandAdapter3(brands, this);
        brandList.setAdapter(productAdapter2);

        // This adapter shares the products list, so the unit filters update it in place.
        brandAdapter2 = new ProductPickupAdapter(getActivity(), getActivity(), products, this, this, company, languageLabels, true);
        productList.setAdapter(brandAdapter2);

        categoryAdapter = new CategorySpinnerAdapter(getActivity(), categories);
        categorySpinner.setAdapter(categoryAdapter);

        brandAdapter = new BrandSpinnerAdapter(getActivity(), brands);
        brandSpinner.setAdapter(brandAdapter);

        productAdapter = new ProductSpinnerAdapter(getActivity(), products);
        productSpinner.setAdapter(productAdapter);

        paymentIcon = (ImageView) view.findViewById(R.id.isCheckP2P);
        paymentIcon.setOnClickListener(this);


        imgCardIcon = (ImageView) view.findViewById(R.id.scan_icon);
        imgCardIcon.setOnClickListener(this);
        scanLabel = (TextView) view.findViewById(R.id.txt_scan);


        scanDataHolderCard = (CardView) view.findViewById(R.id.cvScanDataHolder);
        mlKitNotesInput = (EditText) view.findViewById(R.id.et_scan_data);

        llDateGroup = (LinearLayout) view.findViewById(R.id.ml_section);
        notesCard = (CardView) view.findViewById(R.id.cvNotes);
        notesInput = (EditText) view.findViewById(R.id.et_notes);


        categoriesLayout.setVisibility(View.GONE);
        addProductPanel.setVisibility(View.GONE);
        mainItemsLayout.setVisibility(View.GONE);
        brandLayout.setVisibility(View.GONE);
        productLayout.setVisibility(View.GONE);

        cartCard = (CardView) view.findViewById(R.id.cvPickupExpandable);
        cartCard.setOnClickListener(this);

        addressCard = (CardView) view.findViewById(R.id.cvDeliverExpandable);
        addressCard.setOnClickListener(this);

        objectScanLayout = (LinearLayout) view.findViewById(R.id.ll_object_scan);
        objectScanLayout.setOnClickListener(this);

        barcodeScanLayout = (LinearLayout) view.findViewById(R.id.ll_barcode_scan);
        barcodeScanLayout.setOnClickListener(this);

        objectScanIcon = (ImageView) view.findViewById(R.id.object_scan_icon);
        barcodeScanIcon = (ImageView) view.findViewById(R.id.barcode_scan_icon);


        dateRowLayout = (LinearLayout) view.findViewById(R.id.ll_scan_section);

        emptyProductsLabel = (TextView) view.findViewById(R.id.txt_object_scan);
        addressLabel = (TextView) view.findViewById(R.id.txt_barcode_scan);


        scanExpandableCard = (CardView) view.findViewById(R.id.cvScanExpandable);
        scanExpandableCard.setOnClickListener(this);

        categoryExpandableCard = (CardView) view.findViewById(R.id.cvCategoryExpandable);
        categoryExpandableCard.setOnClickListener(this);

        productExpandableCard = (CardView) view.findViewById(R.id.cvProductExpandable);
        productExpandableCard.setOnClickListener(this);

        cardLayout = (LinearLayout) view.findViewById(R.id.ll_orderdetail);

        confirmCard = (CardView) view.findViewById(R.id.cvOrderDetailExpandable);
        confirmCard.setOnClickListener(this);


        vehicleExpandableCard = (CardView) view.findViewById(R.id.cvVehiclelExpandable);
        vehicleExpandableCard.setOnClickListener(this);

        bindStepLabels(view);


        brandLayout.setVisibility(View.GONE);
        productLayout.setVisibility(View.GONE);
        deliveryPhotoLayout.setVisibility(View.GONE);

        discountLayout.setVisibility(View.GONE);
        confirmStepLayout.setVisibility(View.GONE);

        // The screen opens on step 0, the pickup date and time.
        showStep(0);// step 1 default

        // A promo checkout copies the product id, promo id and price from the arguments into
        // promo, so the product list and pricing can recognise that product.
        if (getArguments() != null && getArguments().containsKey("product_id")) {
            productId = getArguments().getLong("product_id");
            promoId = getArguments().getLong("promo_id");
            promoPrice = getArguments().getString("promo_price");
            hasPromo = true;
            promo.setProduct_id(productId);
            promo.setPromo_id(promoId);
            promo.setPromo_price(promoPrice);

            Log.d("PlaceLocation", "---------------------Promo Product ID: " + promo.getProduct_id());
            Log.d("PlaceLocation", "---------------------Promo Price: " + promo.getPromo_price());
            Log.d("PlaceLocation", "---------------------Promo ID: " + promo.getPromo_id());


            // Closes any earlier progress dialog before the promo product is loaded.
            BaseFragment.hideProgress();
            // The products load as usual; the unit filter then preselects product_id
            loadProductsForSelection();
        } else {

            loadProductsForSelection();
        }

        // The balance shown is the customer's plus the wallet's.
        balanceText.setText("Balance : " + AppUtils.formatAmount(getTotalBalance()));

        applyThemeColors(view);
        // Initiating the draft order gives the order its server id, which payments and
        // cancellation use.
        if (customer != null) {
            showProgress(getString(R.string.submitting_request), false);
            submitOrder(customer);
        }

        mapView = view.findViewById(R.id.map_view_customer);
        secondMapView = view.findViewById(R.id.map_pickup_customer);

        // MapView requires onCreate to be forwarded before getMapAsync.
        mapView.onCreate(savedInstanceState);
        secondMapView.onCreate(savedInstanceState);
        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                try {
                    boolean success = map.setMapStyle(MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_style));
                    if (!success) {
                        Log.e("MapError", "Style parsing failed.");
                    }
                } catch (Resources.NotFoundException e) {
                    Log.e("MapError", "Can't find style. Error: ", e);
                }
                // Without fine or coarse location permission the map stays styled but gets no
                // current-location marker.
                if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != android.content.pm.PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                if (currentLocation != null) {
                    LatLng currentLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                    showMarker(map, currentLatLng, 13.0f, "Current Location");
                }
            }
        });


        secondMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map2 = googleMap;
                try {
                    boolean success = map2.setMapStyle(MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_style));
                    if (!success) {
                        Log.e("MapError", "Style parsing failed.");
                    }
                } catch (Resources.NotFoundException e) {
                    Log.e("MapError", "Can't find style. Error: ", e);
                }
                if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != android.content.pm.PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                if (currentLocation != null) {
                    LatLng currentLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                    // Add a custom marker with label at the current location
                    showMarker(map2, currentLatLng, 13.0f, "Current Location");
                }
            }
        });


        brandFilterSpinner = (Spinner) view.findViewById(R.id.sp_weight_spinner);

        // Position 0 means same day (deliveryType 1) and position 1 scheduled (deliveryType 0).
        // The product list, if already built, is told so it can reprice.
        switchToggle.setOnToggleSwitchChangeListener(new BaseToggleSwitch.OnToggleSwitchChangeListener() {
            @Override
            public void onToggleSwitchChangeListener(int position, boolean isChecked) {
                if (position == 0 && isChecked) {
                    deliveryType = 1;
                    if (cartRepository != null) cartRepository.setSameDay(true);
                } else if (position == 1 && isChecked) {
                    deliveryType = 0;
                    if (cartRepository != null) cartRepository.setSameDay(false);
                }

                if (cartRepository != null) cartRepository.notifyDataSetChanged();
            }
        });

        // "Use existing" allows the saved PayTabs card, and "Enter new" sets processingPayment,
        // which stops the submit click from using it.
        newCardToggle.setOnToggleSwitchChangeListener(new BaseToggleSwitch.OnToggleSwitchChangeListener() {
            @Override
            public void onToggleSwitchChangeListener(int position, boolean isChecked) {
                if (position == 0 && isChecked) {
                    tokenLabel.setText("Use existing.");
                    processingPayment = false;
                } else if (position == 1 && isChecked) {
                    tokenLabel.setText("Enter new.");
                    processingPayment = true;
                }
            }
        });

        updateDeliveryTimes();
    }

    /**
     * Called when a quoted product is chosen. The item list is cleared, and the product index,
     * quantity and parsed amount are stored before the single item is rebuilt. amount must be
     * numeric text.
     */
    @Override
    public void onProductSelected(GoTroveProduct product, int position, int quantity, String amount) {
        if (order.getOrderItems().size() > 0) {
            order.getOrderItems().clear();
        }
        this.selectedPosition = position;
        this.quantity = quantity;
        this.amount = Double.parseDouble(amount);
        updateOrderItem(this.quantity, this.amount);

    }

    @Override
    public void onScanRequested(Product product, ArrayList<View> views, int position, int count, int mode) {

    }

    /**
     * Builds the unit spinner for the current products. onPreExecute empties both unit lists and
     * hides the product list. The background step collects units, and onPostExecute binds the
     * spinner and shows the list again.
     */
    private class LoadProductsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            for (int i = 0; i < products.size(); i++) {
                MeasurementUnit measurementUnit = new MeasurementUnit();
                measurementUnit = products.get(i).getMeasurementUnit();
                // Units with id 0 are skipped. measurementUnits keeps each unit once, as decided
                // by equals, while filteredUnits keeps one entry per product.
                if (measurementUnit.getId() != 0) {
                    if (!measurementUnits.contains(measurementUnit)) {
                        measurementUnits.add(measurementUnit);
                    }
                    filteredUnits.add(measurementUnit);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Setting an adapter normally makes the spinner report its first item, which runs
            // unitItemSelectedListener and filters the products by that unit.
            if (measurementUnits.size() != 0) {
                measurementUnitAdapter = new MeasurementUnitAdapter(getActivity(), measurementUnits, company);
                brandFilterSpinner.setAdapter(measurementUnitAdapter);
                brandFilterSpinner.setOnItemSelectedListener(unitItemSelectedListener);
            }
            productList.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            measurementUnits.clear();
            filteredUnits.clear();
            productList.setVisibility(View.GONE);

        }
    }

    private void clearOrderView() {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_gotrov_order;
    }

    @Override
    public void onItemSelected(OrderItem orderItem) {

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

    }

    // Sends the payment request and maps the returned response code to a message.
    private class PaymentRequestTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {

            // Sends the saved card token and password with the order id, total amount and customer
            // mobile on the worker thread.
            return buildPaymentRequest(order.getId() + "", totalAmount + "",
                    order.getCustomer().getMobileNumber(), paymentToken, paymentPassword);

        }


        @Override
        protected void onPostExecute(String s) {

            // Progress is hidden first, so it also goes away when the response is null or can't be
            // parsed. A response that can't be parsed also shows a failure message.
            hideProgress();
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String response_code = "Response Code: " + jsonObject.get("response_code").toString() + "\n";
                    String result = "Result: " + jsonObject.get("result").toString() + "\n";
                    String transaction_id = jsonObject.get("transaction_id").toString();
                    // The credentials are cleared before the result is checked. A retry through
                    // the submit click reads them again from the customer.
                    paymentPassword = "";
                    paymentToken = "";
                    transactionId = jsonObject.get("transaction_id").toString();
                    // Response code "100" places the order with the returned transaction id. The
                    // listed failure codes show specific messages, and any other code shows a
                    // general failure.
                    if (jsonObject.get("response_code").toString().equalsIgnoreCase("100")) {
                        submitOrder(1);
                    } else if (jsonObject.get("response_code").toString().equalsIgnoreCase("800") ||
                            jsonObject.get("response_code").toString().equalsIgnoreCase("700")) {
                        Toast.makeText(getActivity(), "There is a PayTabsDetails System request error. Please try again.", Toast.LENGTH_LONG).show();
                    } else if (jsonObject.get("response_code").toString().equalsIgnoreCase("801")) {
                        Toast.makeText(getActivity(), "American Express cards are not accepted by the Payment Processor.", Toast.LENGTH_LONG).show();
                    } else if (jsonObject.get("response_code").toString().equalsIgnoreCase("802")) {
                        Toast.makeText(getActivity(), "The total transaction amount has exceeded the maximum transaction limit set by PayTabsDetails. Please contact your PayTabsDetails account manager for further clarification.", Toast.LENGTH_LONG).show();
                    } else if (jsonObject.get("response_code").toString().equalsIgnoreCase("803")) {
                        Toast.makeText(getActivity(), "The total transaction amount does not meet the minimum allowable transaction limit set by PayTabsDetails. Please contact your PayTabsDetails account manager for further clarification.", Toast.LENGTH_LONG).show();
                    } else if (jsonObject.get("response_code").toString().equalsIgnoreCase("804")) {
                        Toast.makeText(getActivity(), "Transaction currency is not supported, please contact your merchant.", Toast.LENGTH_LONG).show();
                    } else if (jsonObject.get("response_code").toString().equalsIgnoreCase("805")) {
                        Toast.makeText(getActivity(), "Payment is not completed. Sadad Account password is not entered/invalid.", Toast.LENGTH_LONG).show();
                    } else if (jsonObject.get("response_code").toString().equalsIgnoreCase("806")) {
                        Toast.makeText(getActivity(), "This transaction is not Verified by Visa or MasterCard Secure. Please try other card.", Toast.LENGTH_LONG).show();
                    } else if (jsonObject.get("response_code").toString().equalsIgnoreCase("807")) {
                        Toast.makeText(getActivity(), "This token has been canceled by PayTabsDetails Operations.", Toast.LENGTH_LONG).show();
                    } else if (jsonObject.get("response_code").toString().equalsIgnoreCase("808")) {
                        Toast.makeText(getActivity(), "There seems to be a problem connecting to the bank, Kindly try again in a few moments.", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "Transaction Failed. Please try an other payment option.", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Transaction Failed. Please try an other payment option.", Toast.LENGTH_LONG).show();
                }
            }


        }
    }

    // Sums the order items and coupon books into the order's totals.
    private class OrderTotalsTask extends AsyncTask<Void, Void, Void> {
        // Copies taken on the UI thread, so later edits to the order don't touch the worker's lists.
        private List<OrderItem> itemSnapshot;
        private List<CouponBook> bookSnapshot;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background step. A null coupon-book list stays
            // null, and the background loop skips it.
            itemSnapshot = new ArrayList<>(order.getOrderItems());
            bookSnapshot = order.getCouponBooks() != null ? new ArrayList<>(order.getCouponBooks()) : null;
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The totals are written to the shared order from the worker thread, while the item
            // and book values come from the copies.
            List<OrderItem> orderItems = itemSnapshot;
            order.getCoupons();
            if (order != null) {
                double totalPrice = 0.0;
                long totalQty = 0;
                double taxPrice = 0.0;
                double afterPrice = 0.0;
                double couponPrice = 0.0;
                double couponatfertax = 0.0;
                // totalPrice sums each item's total price, while the discount-adjusted final
                // prices feed the tax and after-discount totals.
                order.setTotalPrice(0);
                for (OrderItem items : orderItems) {
                    totalQty += items.getQuantity();
                    totalPrice += items.getFinalPrice();
                    // Worked example: one item with final 30, tax 5 and after-tax 31.5, plus one
                    // book with unit price 10, tax 0.5 and after-tax 10.5, give total tax 2.0,
                    // after-discount 40 and after-tax 42.
                    taxPrice += items.getTax() * items.getFinalPrice() / 100;
                    afterPrice += items.getAfterTax();
                    order.setTotalPrice(order.getTotalPrice() + items.getTotalPrice());
                }
                promoCode = String.valueOf(afterPrice);

                if (bookSnapshot != null) {
                    for (CouponBook books : bookSnapshot) {
                        taxPrice += books.getPriceTax();
                        couponPrice += books.getUnitPrice();
                        couponatfertax += books.getPriceAfterTax();

                    }
                }
                couponTotalText = String.valueOf(couponatfertax);
                itemCountLabel2 = String.valueOf(totalQty);
                order.setTotalQty(totalQty);
                order.setTotalTax(taxPrice);
                // The after-discount total adds book unit prices to item final prices, and the
                // after-tax total adds book after-tax prices.
                order.setTotalAfterDiscount(totalPrice + couponPrice);
                order.setAfterTax(afterPrice + couponatfertax);


            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {

            // The views are touched only while the fragment is attached, since the task can finish
            // after it leaves.
            if (isAdded() && getActivity() != null) {
                itemSubtotalLabel.setText(promoCode);
                couponSubtotalLabel.setText(couponTotalText);
                taxLabel.setText(String.valueOf(order.getTotalTax()));
                afterTaxText.setText(String.valueOf(order.getTotalTax()));
                orderSubtotalLabel.setText(String.valueOf(order.getTotalAfterDiscount()));
                updateTotals();
            }
        }
    }

    /**
     * Pre-fills the schedule from the current time. Pickup is today from now until two hours
     * ahead. The receiver window runs from two to four hours ahead. The receiver date moves to
     * tomorrow when the end time falls past midnight. The company's ML Kit flag decides whether
     * the notes card shows.
     */
    private void updateDeliveryTimes() {

        Calendar now = Calendar.getInstance();
        Date c = now.getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = df.format(c);
        pickupDateText.setText(formattedDate);

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String currentDateTimeString = sdf.format(Calendar.getInstance().getTime());
        fromTimeLabel.setText(currentDateTimeString);


        Calendar c1 = Calendar.getInstance();
        // Calendar.add on HOUR rolls over midnight and into the next day, so "HH:mm" can show an
        // earlier time than now.
        c1.add(Calendar.HOUR, 2);
        String currentTimeString = sdf.format(c1.getTime());

        deliveryTimeText.setText("" + currentTimeString);

        pickupTimeLabel.setText("" + currentTimeString);

        Calendar c2 = Calendar.getInstance();
        c2.add(Calendar.HOUR, 4);

        String deliverTimeString = sdf.format(c2.getTime());

        deliveryTimeLabel.setText("" + deliverTimeString);

        String day = getTomorrowDate();

        // deliveries that fall between 00:00 and 03:59 are dated on the following day
        if (!TextUtils.isEmpty(deliverTimeString)) {
            String deliveryHour = deliverTimeString.substring(0, 2);
            // Hours 00 to 03 move the date forward. For example, at 21:30 the delivery time is
            // 01:30 and at 20:30 it is 00:30; both show tomorrow's date.
            if (deliveryHour.equalsIgnoreCase("00") || deliveryHour.equalsIgnoreCase("01") || deliveryHour.equalsIgnoreCase("02") || deliveryHour.equalsIgnoreCase("03")) {
                deliveryDateText.setText(day);
            } else {
                deliveryDateText.setText(formattedDate);
            }
        } else {
            deliveryDateText.setText(formattedDate);
        }

        // Without a company, the scan group and notes card keep their layout visibility.
        if (company != null) {
            if (company.getIsMLKitenable() == 1) {
                // Both branches hide llDateGroup. The MLKit flag decides only whether notesCard
                // shows, and only a value of exactly 1 hides it.
                llDateGroup.setVisibility(View.GONE);
                notesCard.setVisibility(View.GONE);
            } else {
                llDateGroup.setVisibility(View.GONE);
                notesCard.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Shrinks every step header to 96%, then grows the given view from 90% back to full size over
     * the same 1.5 seconds.
     */
    private void animatePulse(View view) {
        pulseView(cartStepLayout);
        pulseView(addressStepLayout);
        pulseView(deliveryPhotoLayout);
        pulseView(paymentStepLayout);
        pulseView(discountLayout);
        pulseView(confirmStepLayout);

        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 1f).setDuration(1500);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 1f).setDuration(1500);

        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
    }

    /**
     * Prepares Square and Google Pay. It registers the nonce handler, sets the Square application
     * id from the company's Square gateway only when the SDK still holds the value compared below,
     * and attaches a checkout controller. It then creates a test-environment Google Pay client and
     * checks readiness.
     */
    private void initSquarePayments() {
        CardEntry.setCardNonceBackgroundHandler(new ChargeRequestHandler(BaseApplication.createChargeService(getActivity()), getResources(), this));

        Gateway gateway = null;
        if (company != null) {
            gateway = getGatewayByName("Square");
        }

        // the Square application id falls back to the sandbox id when no gateway is configured
        InAppPaymentsSdk config = InAppPaymentsSdk.INSTANCE;
        if (InAppPaymentsSdk.getSquareApplicationId().equals("REPLACE_ME")) {
            if (gateway != null)
                InAppPaymentsSdk.setSquareApplicationId(gateway.getApp_id());
            else
                InAppPaymentsSdk.setSquareApplicationId("sandbox-sq0idb-YOUR_APPLICATION_ID");
        }

        // A controller kept across a configuration change is reused. Otherwise the application
        // supplies one, and it is attached to the current activity.
        checkoutController = (CheckoutDialogController) getActivity().getLastNonConfigurationInstance();
        if (checkoutController == null) {
            checkoutController = BaseApplication.getCheckoutController(getActivity());
        }
        checkoutController.attach(getActivity(), this);

        // Google Pay

        Wallet.WalletOptions walletOptions =
                new Wallet.WalletOptions.Builder()
                        .setEnvironment(WalletConstants.ENVIRONMENT_TEST)
                        .build();

        // The client uses the test environment set in walletOptions.
        paymentsClient =
                Wallet.getPaymentsClient(getActivity(), walletOptions);

        checkGooglePayReady();
    }

    private void reverseGeocode(double lat, double lon) {
        // A guest session does no lookup, so no AddressLookup.PaymentListener callback comes back.
        if (SessionManager.getInstance().isLoggedIn()) {
            // The resolved address comes back through onAddressResolved, which sets locality and
            // sublocality for the order.
            AddressLookup addressLookup = new AddressLookup(this);
            addressLookup.fetchAddress(new com.google.maps.model.LatLng(lat, lon));
        }
    }

    /**
     * Applies the company's colours and two asset fonts to labels, cards and icons. It then
     * preselects the pickup address, which needs accentColor, so that call stays last.
     */
    private void applyThemeColors(View view){

        // Set before any highlight below and before selectAddressType reads it.
        accentColor = this.getPrimaryColor();

        int textColor = this.getPrimaryTextColor();

        Log.d("DeliverCustomer", "-----------------------:" + textColor);


        boldTypeface = Typeface.createFromAsset(getResources().getAssets(), "FredokaOne-Regular.ttf");
        regularTypeface = Typeface.createFromAsset(getResources().getAssets(), "DidactGothic-Regular.ttf");

        // Text Changes

        TextView tvDateTime = (TextView) view.findViewById(R.id.tvDateTime);
        tvDateTime.setTextColor(textColor);
        tvDateTime.setTypeface(regularTypeface);

        TextView tvVehicle = (TextView) view.findViewById(R.id.tv_vehicle);
        tvVehicle.setTextColor(textColor);
        tvVehicle.setTypeface(regularTypeface);

        TextView tvCategory = (TextView) view.findViewById(R.id.tvCategory);
        tvCategory.setTextColor(textColor);
        tvCategory.setTypeface(regularTypeface);

        TextView tvBrand = (TextView) view.findViewById(R.id.tvBrand);
        tvBrand.setTextColor(textColor);
        tvBrand.setTypeface(regularTypeface);

        TextView tvProduct = (TextView) view.findViewById(R.id.tvProduct);
        tvProduct.setTextColor(textColor);
        tvProduct.setTypeface(regularTypeface);

        TextView tvQuality = (TextView) view.findViewById(R.id.tvQuality);
        tvQuality.setTextColor(textColor);
        tvQuality.setTypeface(regularTypeface);

        // Card Changes
        orderIdLabel.setBackgroundColor(accentColor);
        CardView orderIdLabelBg = (CardView) view.findViewById(R.id.cvOrderId);
        orderIdLabelBg.setCardBackgroundColor(accentColor);
        ((CardView) view.findViewById(R.id.cvAddItem)).setCardBackgroundColor(accentColor);
        ((CardView) view.findViewById(R.id.cvSubmit)).setCardBackgroundColor(accentColor);

        ((CardView) view.findViewById(R.id.cvBalance)).setCardBackgroundColor(accentColor);
        ((CardView) view.findViewById(R.id.cvWithVat)).setCardBackgroundColor(accentColor);
        ((CardView) view.findViewById(R.id.cvVat)).setCardBackgroundColor(accentColor);
        ((CardView) view.findViewById(R.id.cvSubtotal)).setCardBackgroundColor(accentColor);
        ((CardView) view.findViewById(R.id.cvVehicleType)).setCardBackgroundColor(accentColor);

        homeLocationCard.setCardBackgroundColor(Color.WHITE);
        workLocationCard.setCardBackgroundColor(Color.WHITE);
        currentLocationCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
        changeLocationCard.setCardBackgroundColor(accentColor);
        pickupHomeLocationCard.setCardBackgroundColor(Color.WHITE);
        pickupWorkLocationCard.setCardBackgroundColor(Color.WHITE);
        pickupCurrentLocationCard.setCardBackgroundColor(Color.WHITE);
        pickupChangeLocationCard.setCardBackgroundColor(accentColor);

        // Address Page
        TextView tvSameDay = (TextView) view.findViewById(R.id.tvSameday);
        tvSameDay.setTextColor(textColor);
        tvSameDay.setTypeface(regularTypeface);


        TextView tvAddress = (TextView) view.findViewById(R.id.tvAddress);
        tvAddress.setTypeface(regularTypeface);

        TextView tvHomeLocation = (TextView) view.findViewById(R.id.tvHomeLocation);
        tvHomeLocation.setTextColor(accentColor);
        tvHomeLocation.setTypeface(regularTypeface);

        TextView tvWorkLocation = (TextView) view.findViewById(R.id.tvWorkLocation);
        tvWorkLocation.setTextColor(accentColor);
        tvWorkLocation.setTypeface(regularTypeface);

        TextView tvCurrentLocation = (TextView) view.findViewById(R.id.tvCurrentLocation);
        tvCurrentLocation.setTypeface(regularTypeface);

        TextView tvSubmit = (TextView) view.findViewById(R.id.tvSubmit);
        tvSubmit.setTypeface(regularTypeface);

        TextView tvChangeLocation = (TextView) view.findViewById(R.id.tvChangeLocation);
        tvChangeLocation.setTypeface(regularTypeface);

        TextView tvPHomeLocation = (TextView) view.findViewById(R.id.tvpHomeLocation);
        tvPHomeLocation.setTextColor(accentColor);
        tvPHomeLocation.setTypeface(regularTypeface);

        TextView tvPWorkLocation= (TextView) view.findViewById(R.id.tvPWorkLocation);
        tvPWorkLocation.setTextColor(accentColor);
        tvPWorkLocation.setTypeface(regularTypeface);

        TextView tvPCurrentLocation = (TextView) view.findViewById(R.id.tvPCurrentLocation);
        tvPCurrentLocation.setTextColor(accentColor);
        tvPCurrentLocation.setTypeface(regularTypeface);

        TextView tvPChangeLocation = (TextView) view.findViewById(R.id.tvPChangeLocation);
        tvPChangeLocation.setTypeface(regularTypeface);

     //Payment Page Label
        itemCountLabel.setTypeface(regularTypeface);
        amountLabel.setTypeface(regularTypeface);
        amountLabel.setTextColor(textColor);
        itemCountLabel.setTextColor(textColor);

        vehicleText.setTextColor(textColor);
        vehicleText.setTypeface(regularTypeface);
        pickupDateText.setTextColor(textColor);
        pickupDateText.setTypeface(regularTypeface);
        fromTimeLabel.setTextColor(textColor);
        fromTimeLabel.setTypeface(regularTypeface);
        pickupDateLabel.setTextColor(accentColor);
        pickupFromLabel.setTextColor(accentColor);
        pickupToLabel.setTextColor(accentColor);


        ImageViewCompat.setImageTintList(pickupDateIcon, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(pickupFromIcon, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(pickupToIcon, ColorStateList.valueOf(accentColor));

        receiverDateTextLabel.setTextColor(accentColor);
        receiverFromLabel.setTextColor(accentColor);
        receiverToLabel.setTextColor(accentColor);
        ImageViewCompat.setImageTintList(calendarIcon, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(fromTimeIcon, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(toTimeIcon, ColorStateList.valueOf(accentColor));

        deliveryTimeText.setTextColor(textColor);
        deliveryTimeText.setTypeface(regularTypeface);

        addressText.setTextColor(textColor);
        addressText.setTypeface(regularTypeface);

        etPhone.setTypeface(regularTypeface);
        countryCodePicker.setTypeFace(regularTypeface);
        scanLabel.setTextColor(accentColor);
        scanLabel.setTypeface(regularTypeface);
        ImageViewCompat.setImageTintList(imgCardIcon, ColorStateList.valueOf(accentColor));
        scanDataHolderCard.setCardBackgroundColor(accentColor);


        ImageView imgPHome = (ImageView) view.findViewById(R.id.img_phome);
        ImageView imgPOffice = (ImageView) view.findViewById(R.id.img_poffice);
        ImageView imgPCurrent = (ImageView) view.findViewById(R.id.img_pcurrent);

        ImageViewCompat.setImageTintList(imgPHome, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(imgPOffice, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(imgPCurrent, ColorStateList.valueOf(accentColor));

        ImageView  llHome = (ImageView) view.findViewById(R.id.img_home);
        ImageView llOffice = (ImageView) view.findViewById(R.id.img_office);
        ImageView llCurrent = (ImageView) view.findViewById(R.id.img_current);
        ImageViewCompat.setImageTintList(llHome, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(llOffice, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(asapRadio, ColorStateList.valueOf(accentColor));



       ImageViewCompat.setImageTintList(imgPayment, ColorStateList.valueOf(accentColor));
      ImageViewCompat.setImageTintList(arrowIcon, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(imgFooterB, ColorStateList.valueOf(accentColor));
        TextView tvDelivery = (TextView) view.findViewById(R.id.tvDelivery);
        tvDelivery.setTextColor(accentColor);
        tvDelivery.setTypeface(regularTypeface);


        discountText.setTextColor(accentColor);
        discountText.setTypeface(regularTypeface);

        codAmountLabel.setTextColor(textColor);
        codAmountLabel.setTypeface(regularTypeface);

        codInput.setTypeface(regularTypeface);

        payeeToggle.setTypeface(regularTypeface);
        payeeToggle.setTextColor(textColor);

        gatewayNoteLabel.setTypeface(regularTypeface);
        gatewayNoteLabel.setTextColor(accentColor);

        gatewayTitleLabel.setTypeface(regularTypeface);
        gatewayTitleLabel.setTextColor(accentColor);


        paystackLabel.setTypeface(boldTypeface);

        gatewayAmountLabel.setTypeface(boldTypeface);

        emptyProductsLabel.setTypeface(boldTypeface);

        checkoutTotal.setTypeface(boldTypeface);


        deliveryTimeText2.setTypeface(boldTypeface);

        stepSevenLabel.setTypeface(boldTypeface);

        addressLabel.setTypeface(boldTypeface);


      ImageViewCompat.setImageTintList(objectScanIcon, ColorStateList.valueOf(accentColor));
      ImageViewCompat.setImageTintList(barcodeScanIcon, ColorStateList.valueOf(accentColor));


        applyPrimaryTextColor(cashLabel);
        applyPrimaryTextColor(cardLabel);
        applyPrimaryTextColor(paytabsLabel);
        applyPrimaryTextColor(paypalLabel);
        applyPrimaryCardColor(cartCard);
        applyPrimaryCardColor(addressCard);
        applyPrimaryCardColor(scanExpandableCard);
        applyPrimaryCardColor(categoryExpandableCard);
        applyPrimaryCardColor(productExpandableCard);
        applyPrimaryCardColor(confirmCard);
        applyPrimaryCardColor(vehicleExpandableCard);
        applyPrimaryCardColor(receiverNameCard);
        applyPrimaryCardColor(mobilePhoneCard);
        applyPrimaryCardColor(chargeCityCard);
        applyPrimaryCardColor(paymentsCard);
        applyPrimaryCardColor(quoteCard);
        applyPrimaryCardColor(paypalInnerCard);
        applyPrimaryCardColor(weightCard);
        applyPrimaryCardColor(cardPaymentCard);
        applyPrimaryCardColor(calculateCard);
        applyPrimaryCardColor(cardPaymentContainer);
        applyPrimaryCardColor(receivedAmountCard);
        applyPrimaryCardColor(cardAmountCard);
        applyPrimaryCardColor(codCard);
        applyPrimaryCardColor(dateLayout);
        applyPrimaryCardColor(deliveryDateExpandableCard);

        deliveryDateLabel.setTypeface(regularTypeface);
        applyPrimaryCardColor(aedOptionCard);
        applyPrimaryCardColor(paypalCard);
        applyPrimaryCardColor(aedCheckCard);

        // This styling matches the cash button's selected look, in line with onlinePaymentEnabled
        // starting at 0.
        cashLabel.setTextColor(getResources().getColor(R.color.white));
        cardCheckCard.setCardBackgroundColor(getResources().getColor(R.color.white));
        applyPrimaryTextColor(cardLabel);
        ImageViewCompat.setImageTintList(cardIcon, ColorStateList.valueOf(accentColor));

        extraLayout.setVisibility(View.GONE);
        fabNext = (FloatingActionButton) view.findViewById(R.id.img_move_next);
        fabNext.setColorFilter(accentColor);

        // Preselects the pickup address from the customer's default address type.
        selectAddressType();
    }

    private void showMerchantIdError() {
        Toast.makeText(getActivity(), Html.fromHtml(getString(R.string.merchant_id_not_set_message)), Toast.LENGTH_LONG).show();
    }

    /**
     * Returns null while no city is chosen. Otherwise it returns the last charge city of the
     * product's company whose name matches, ignoring case, or an empty Cities when none matches.
     */
    private Cities findChargeCity(GoTroveProduct product) {
        Cities charge_city = null;
        if (!cityName.isEmpty()) {
            List<Cities> charge_cities = product.getCompany().getCharge_cities();
            Cities chargeCity = new Cities();

            if (charge_cities.size() > 0) {
                for (int i = 0; i < charge_cities.size(); i++) {
                    if (charge_cities.get(i).getCity_name().equalsIgnoreCase(cityName)) {
                        chargeCity = charge_cities.get(i);
                    }
                }
            }
            charge_city = chargeCity;
        }
        return charge_city;
    }

    // takes the first stored company, if any
    private void loadCompany() {
        List<Company> companies = getDatabase().getCompanies();
        if (companies != null && companies.size() > 0) {
            company = companies.get(0);
        }
    }

    /**
     * Square's card entry screen reports its result through onActivityResult, and
     * CardEntry.handleActivityResult passes it to handlePaymentStatus.
     */
    private void startSquarePayment() {
        CardEntry.startCardEntryActivity(getActivity());
    }

    /**
     * Asks the server to convert amount for the chosen gateway. The second argument is 1 for
     * PayPal and 0 for PayTabs. Worked example: a target of 27.2345 sets totalAmount to 27.23 and
     * shows "27.23". On failure the server message is shown and totalAmount is left unchanged.
     */
    private void submitTargetAmount(final double amount, final int number_of_days) {

        showProgress(getString(R.string.submitting_request), false);
        getApiService().requestTargetAmount(amount, number_of_days, new ResponseCallback<Object>() {
            @Override
            public void onResponse(Object dataModel, boolean success, String message) {
                hideProgress();

                if (success) {

                    try {
                        JSONObject jsonObject = new JSONObject(dataModel.toString());
                        // targetAmount keeps the value as received; the text field and the amount to
                        // pay take the rounded figure.
                        targetAmount = jsonObject.getDouble("target_amount");
                        totalAmount = roundToTwoDecimals(targetAmount);
                        amountInput.setText("" + roundToTwoDecimals(targetAmount));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
