/*
 * Runs a multi-step pickup-and-delivery order form: receiver details, pickup and delivery
 * addresses, a schedule, then category, brand, product and packing units, a vehicle type, a quote,
 * and finally payment. Every selection feeds the shared Order held in `order`. addItemToOrder
 * builds an OrderItem, addOrUpdateOrderItem stores it, OrderTotalTask recomputes the totals and
 * updatePriceSummary displays them. The cvQuote card asks for a quote through createOrder or
 * submitOrder(2). After the server returns prices, one of the PayTabs, PayPal, Square or Google
 * Pay, or scanned-card Paystack paths ends in submitOrder(1), which places the order. Static
 * fields and AppUtils statics share scan measures and selections with the adapters and scanner
 * screens, and onDestroy resets them.
 */
package app.checkout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import app.adapters.BrandAdapter3;
import app.adapters.BrandSpinnerAdapter;
import app.adapters.CategoryAdapter3;
import app.adapters.CategoryCoverAdapter;
import app.adapters.CategorySpinnerAdapter;
import app.adapters.ChargeCityAdapter;
import app.adapters.MeasurementUnitAdapter;
import app.adapters.MiscellaneousAdapter;
import app.adapters.OrderItemAdapter2;
import app.adapters.PackingUnitAdapter;
import app.adapters.PaymentAdapter;
import app.adapters.ProductPickupAdapter;
import app.adapters.ProductSpinnerAdapter;
import app.adapters.VehicleAdapter;
import app.adapters.VehicleCoverAdapter;
import app.base.BaseFragment;
import app.config.ServerConfig;
import app.data.AddressLookup;
import app.data.AppDataStore;
import app.gateway.GatewayClient;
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
import belka.us.androidtoggleswitch.widgets.ToggleSwitch;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Brand;
import com.belnono.app.models.Category;
import com.belnono.app.models.ChargCities;
import com.belnono.app.models.Company;
import com.belnono.app.models.Customer;
import com.belnono.app.models.EWallet;
import com.belnono.app.models.Gateway;
import com.belnono.app.models.InventoryPackingUnit;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.LoadPackingUnit;
import com.belnono.app.models.MeasurementUnit;
import com.belnono.app.models.Miscellaneous;
import com.belnono.app.models.ObjectMeasures;
import com.belnono.app.models.Order;
import com.belnono.app.models.OrderItem;
import com.belnono.app.models.Product;
import com.belnono.app.models.RedeemPoints;
import com.belnono.app.models.Sizes;
import com.belnono.app.models.SpecialPrices;
import com.belnono.app.models.VehicleType;
import com.belnono.app.square.CheckoutDialogController;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import io.realm.RealmList;
import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.ArrayList;
import java.util.List;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Toast;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.shawnlin.preferencesmanager.PreferencesManager;
import co.paystack.android.model.Card;
import payment.PaymentRequester;
import sqip.CardEntryActivityResult;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.ParseException;
import org.json.JSONException;
import org.json.JSONObject;
import android.Manifest;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;
import com.belnono.app.mlkitnew.LiveBarcodeScanningActivity;
import com.belnono.app.mlkitnew.LiveObjectDetectionActivity;
import com.belnono.app.models.PayPalDetails;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import app.adapters.CategoryAdapter;
import app.data.ApiResponse;
import app.network.ResponseCallback;
import app.placepicker.AddressPickerBuilder;
import java.util.HashMap;
import java.util.Map;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import androidx.core.widget.ImageViewCompat;
import com.google.android.gms.wallet.Wallet;
import com.belnono.app.BaseApplication;
import com.belnono.app.paytabs.PayTabsActivity;
import com.belnono.app.square.ChargeRequestHandler;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import com.google.gson.Gson;
import com.belnono.app.models.Coupon;
import com.belnono.app.models.CouponBook;
import com.belnono.app.models.PaymentTransactions;
import com.belnono.app.models.Route;
import com.belnono.app.models.dto.OrderDTO;
import com.belnono.app.models.dto.OrderItemDTO;
import app.adapters.CheckoutData;
import app.utils.AppUtils;
import app.utils.SessionManager;
import android.app.AlertDialog;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.view.inputmethod.InputMethodManager;
import androidx.core.content.ContextCompat;
import com.belnono.app.activities.MainActivity;
import co.paystack.android.model.Charge;
import co.paystack.android.Transaction;
import co.paystack.android.Paystack;
import co.paystack.android.PaystackSdk;
import io.card.payment.CardIOActivity;
import com.app.akplacepicker.models.AddressData;
import com.paypal.android.sdk.payments.PayPalAuthorization;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import io.card.payment.CreditCard;
import android.view.MenuInflater;
import app.common.AppFlags;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import androidx.recyclerview.widget.LinearLayoutManager;
import belka.us.androidtoggleswitch.widgets.BaseToggleSwitch;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.MapStyleOptions;
import app.googlepay.GooglePayRequests;
import app.merchant.ChatFactory;
import app.utils.KeyboardUtils;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.WalletConstants;
import com.belnono.app.models.PackingUnits;
import app.data.ApiService;

public class CheckoutFragment5 extends BaseFragment
        implements View.OnClickListener, OrderListener, CategorySelectListener,
        BrandSelectListener, DateListener, CouponListener, AddressListener,
        AddressListener2, CompoundButton.OnCheckedChangeListener, PaymentListener,
        AddressLookup.PaymentListener, TextWatcher, SearchListener, MapListener, PackingUnitAdapter.CouponListener, MiscellaneousAdapter.MiscSelectListener {


    /**
     * Built by configurePayPal during onCreate. startPayPalPayment passes the same object both to
     * PayPalService and to PaymentActivity, so configurePayPal must have run before any PayPal
     * payment starts. Being static, it is shared by every instance of the fragment.
     */
    private static PayPalConfiguration payPalConfig;
    public static ArrayList<View> addedViews = new ArrayList<>();
    public static ObjectMeasures objectMeasures = new ObjectMeasures();
    /**
     * Id of the product whose scan button was pressed, set by onScanRequested. When the object
     * scanner returns under request code 1001 it tags the new ObjectMeasures so findMeasureIndex
     * can replace the earlier entry for the same product. onDestroy sets it to -1.
     */
    public static int selectedProductId = 0;
    public static int selectedProductPosition = 0;
    /**
     * configurePayPal overwrites this with the public key of the first stored PayPal record when
     * one exists. With no stored record it keeps its initial value.
     */
    public static String paypalClientId = "YOUR_PAYPAL_CLIENT_ID";
    /**
     * Set by configurePayPal: "live" when the database holds PayPal details, "sandbox" otherwise.
     * It becomes the environment of payPalConfig.
     */
    private static String paypalEnvironment = "sandbox";
    /**
     * Either 0 or 1, from the bid toggle (toggle_bid) in setupViews. submitOrder sends it
     * unchanged as the order's bid value.
     */
    private int bidAmount;
    /**
     * Loaded from the "customer_pref" preference in setupViews. It supplies the home and work
     * addresses and coordinates, the route, the name shown on the order sheet and the price list
     * read by getSpecialPrice.
     */
    private Customer customer;
    /**
     * Filled by onAddressResolved with the text before the first comma of a resolved address.
     * submitOrder sends it as the order's sublocality.
     */
    private String cardHolder;
    private TextView searchText;
    /**
     * Reloaded from the customer on every getSpecialPrice call. setupViews also fills it from the
     * data manager, but getSpecialPrice replaces that value whenever a customer is present.
     */
    private List<SpecialPrices> specialPrices;
    /**
     * Filled by onAddressResolved with the text after the first comma of a resolved address, or ""
     * when there is no comma. submitOrder sends it as the order's locality.
     */
    private String cardNumber;
    private CardView cardSize;
    private TextView currentLabel;
    private CardView cardAmount;
    private TextView destinationPriceText;
    private EWallet eWallet;
    private CardView cardDate;
    private TextView countPriceText;
    private TextView dateTimeText;
    /**
     * setupViews assigns this the same Location object as addressLocation. Coordinates written
     * through addressLocation by the pickup address cards and the map picker are therefore what
     * submitOrder reads here.
     */
    private Location pickupLocation;
    private LinearLayout giftLayout;
    private TextView timeLabel;
    private TextView addressLabel;
    private CardView packingCard2;
    /**
     * Square checkout controller. initSquare reuses one kept across a configuration change, or
     * creates one. onPaymentResult starts its session with the Google Pay token.
     */
    private CheckoutDialogController squareClient;
    private CardView packingCard3;
    /**
     * Google Pay client created in initSquare with SQUARE_MODE as its environment.
     * checkGooglePayReady and startPaymentFlow use it.
     */
    private PaymentsClient paymentsClient;
    private TextView cardOptionText;
    private CardView packingCard4;
    private View googlePayButton;
    private Spinner categorySpinner;
    private LinearLayout redeemLayout;
    private CardView packingCard5;
    /**
     * Result of the Google Pay readiness check, written by setSuccessFromTask when isReadyToPay
     * completes.
     */
    private boolean paymentReady;
    private TextView redeemLabel;
    private Spinner brandSpinner;
    private TextView bounzPointsText;
    private CardView cardPackingUnit;
    private EditText couponCodeInput;
    private Spinner brandSpinner2;
    private LinearLayout addLoadLayout;
    private ImageView calendarIcon;
    private EditText balanceAmountInput;
    private Spinner productSpinner;
    private LinearLayout checkoutLayout;
    private LinearLayout couponContainer;
    private TextView heading;
    private Spinner unitSpinner;
    private LinearLayout redeemPointsLayout;
    private TextView titleText;
    private Spinner packingSpinner;
    private TextView deliveryLabel;
    private CardView addPriceLayout;
    private TextView unitPriceText;
    private Spinner inventorySpinner;
    private EditText loadWeightField;
    private Spinner gatewaySpinner;
    private TextView locationStatusText;
    private CardView cardPrice;
    private ImageView iconVehicleLeft;
    private CategorySpinnerAdapter categorySpinnerAdapter;
    private LinearLayout emptyCartLayout;
    private ImageView mapIcon;
    private ImageView iconVehicleRight;
    private PackingUnitAdapter packingUnitAdapter;
    private ImageView scanIcon;
    private LinearLayout homeAddressRow;
    private BrandSpinnerAdapter brandSpinnerAdapter;
    private TextView emptyCartText;
    private ImageView homeIcon;
    private MeasurementUnitAdapter measurementUnitAdapter;
    private ImageView workIcon;
    private CardView mapCard;
    private ChargeCityAdapter chargeCityAdapter;
    private TextView destinationChargesText;
    private CardView mapCardPersonal;
    private Menu scanMenu;
    private PaymentAdapter gatewayAdapter;
    private TextView dimensionsLabel;
    private RelativeLayout categoryExpandable2;
    private VehicleAdapter vehicleAdapter;
    private NestedScrollView scrollView;
    private TextView currentLabel2;
    private RelativeLayout categoryExpandable3;
    private RedeemPoints redeemPoints;
    private Typeface regularTypeface;
    private TextInputLayout couponInputLayout;
    private RelativeLayout addressContainer2;
    private SwitchCompat pointsSwitch;
    private ProductSpinnerAdapter productSpinnerAdapter;
    private Typeface boldTypeface;
    private EditText notesField;
    private SwitchCompat bounzPointsSwitch;
    private MiscellaneousAdapter miscellaneousAdapter;
    private LinearLayout giftCardLayout;
    private EditText notesField2;
    private SwitchCompat couponSwitch;
    private RecyclerView itemsRecycler;
    private LinearLayout amountSection;
    private CardView categoryCard;
    private LinearLayout bounzSection;
    private RecyclerView productRecycler;
    public Company company;
    private LinearLayout balanceSection;
    private RecyclerView brandRecycler;
    private String savedReceiverName;
    private TextView deliveryExpandableText;
    private LinearLayout sizeSection;
    private RecyclerView miscellaneousList;
    private String savedReceiverPhone;
    private TextView deliveryExpandableText2;
    private LinearLayout couponSection;
    private RecyclerView vehicleRecycler;
    private String savedAddress;
    private TextView deliveryExpandableText3;
    private OrderItemAdapter2 orderItemAdapter;
    private TextView lengthText;
    private BrandAdapter3 brandAdapter;
    private CardView cardBottomAmount;
    private TextView heightText;
    private EditText cardAmountInput;
    private ProductPickupAdapter productAdapter;
    private CardView cardFooter;
    private EditText balanceValueInput;
    private CardView packingCard;
    private CardView cardLoad;
    private FloatingActionButton checkoutFab;
    private EditText pointsInput;
    private CardView cardMiscellaneous;
    private PayPalPayment payPalPayment;
    private EditText weightInput;
    private List<Category> categories;
    private CardView cardCategory;
    private String selectedAddress;
    private GatewayClient invoiceService;
    private ImageView cardMlKitIcon;
    private List<Miscellaneous> miscItems = new ArrayList<>();
    private String invoiceId;
    private FloatingActionButton submitOrderFab;
    private ImageView scanImage;
    private List<InventoryPackingUnit> inventoryUnits;
    private CardView cardMap;
    private FeatureCoverFlow categoryCoverFlow;
    private List<InventoryPackingUnit> packingUnits;
    private LinearLayout addressSection;
    private FeatureCoverFlow vehicleCoverFlow;
    private TextView scanText;
    private TextView itemDesc;
    private VehicleCoverAdapter vehicleCoverAdapter;
    private TextView envText;
    private LinearLayout layoutDetails3;
    private CategoryCoverAdapter categoryCoverAdapter;
    private TextView taxAmountText;
    private TextView locationText;
    private LinearLayout cartLayout;
    private CountryCodePicker countryCodePicker;
    private TextView sizeText;
    private TextView countryText;
    private TextView totalText;
    private List<Brand> brands;
    private FusedLocationProviderClient locationClient;
    private LinearLayout paymentInfoLayout;
    private TextView scannedText;
    private TextView productNameText;
    /**
     * Product to preselect, read from the "product_id" argument in setupViews. addItemToOrder
     * applies the promo price only to items of this product, and filterProductsByUnit2 and
     * SelectProductTask look it up to restore the selection.
     */
    private long productId;
    private List<Brand> filteredBrands;
    private Location currentLocation;
    private TextView txtQty2;
    /**
     * Promo id from the "promo_id" argument. addItemToOrder copies it onto an item or resets it to
     * 0 depending on how the promo price compares with the special price. submitOrder re-reads it
     * from the arguments.
     */
    private long promoId;
    private List<MeasurementUnit> measurementUnits;
    private Location addressLocation;
    private AppDataStore dataStore;
    private TextView noteText2;
    private List<MeasurementUnit> selectedMeasurementUnits;
    private Location lastLocation;
    private TextView balanceText;
    private ToggleSwitch paymentToggle;
    private LinearLayout workAddressRow;
    private List<VehicleType> vehicleTypes;
    private String vehicleId;
    private LinearLayout giftSection;
    /**
     * Promo price as text, from the "promo_price" argument. addItemToOrder parses it with
     * Double.parseDouble, so for the promoted product it must hold a number. Adapters receive it
     * through setDiscountPrice.
     */
    private String promoCode;
    private List<ChargCities> cities;
    private ToggleSwitch paymentToggle2;
    private LinearLayout balanceLayout;
    private List<Gateway> gateways;
    private LatLng latLng;
    private CardView cardItems;
    private TextView packingText;
    private int selectedUnitId = 0;
    /**
     * Vehicle type picked in the vehicle cover flow, or the default vehicle id. While it is 0
     * refreshItemsView does nothing and refreshVehicleSection hides the quote form.
     */
    private int selectedVehicleId = 0;
    private String barcode = "";
    /**
     * Subtracted from each new item's final price in addItemToOrder and stored as that item's
     * discount amount.
     */
    private double discountValue = 0;
    private List<Product> allProducts = new ArrayList<>();
    private List<Miscellaneous> miscList = new ArrayList<>();
    private List<LoadPackingUnit> loadList = new ArrayList<>();
    private List<LoadPackingUnit> loadList2 = new ArrayList<>();
    private String couponCode = "";
    /**
     * Quantity last reported by onQuantityChanged. submitOrder refuses to build a request while it
     * is 0, and the bid confirmation dialog passes it to addItemToOrder.
     */
    private int itemCount = 0;
    /**
     * Copied onto each new item as its size when sizeEnabled is true. submitOrder also places it
     * third in every item's order_item_size text.
     */
    private double itemSize = 0;
    /**
     * Written onto each new item as its weight in addItemToOrder when sizeEnabled is true.
     */
    private double couponDiscount = 0;
    /**
     * Copied onto items as their height and placed second in each item's order_item_size text in
     * submitOrder. Every item gets the same value.
     */
    private double itemHeight = 0;
    /**
     * Copied onto items as their width and placed first in each item's order_item_size text in
     * submitOrder.
     */
    private double itemLength = 0;
    /**
     * Becomes true once a category is chosen, whether by click, by cover flow or automatically in
     * afterTextChanged. It switches unitSelectedListener onto the selectedMeasurementUnits path
     * and stops afterTextChanged from selecting the single category twice.
     */
    private boolean categorySelected = false;
    /**
     * Gateway code chosen in the payment spinner: 0 PayTabs, 1 PayPal, 2 BrainTree, 3 Square, 4
     * Paystack. gatewaySelectedListener copies it to paymentMethod.
     */
    private int gatewayId = 0;
    /**
     * Payment reference collected by whichever payment path finishes: PayTabs trans_ref, the
     * PayPal invoice transaction id, or the transaction id returned by processPayment. submitOrder
     * clears it for cash orders and turns null or "null" into "".
     */
    private String transactionId = "";
    private String appliedCoupon = "";
    private String pickupTime = "";
    private double itemOrderPrice = 0;
    private int quantity = 1;
    private boolean isLocationRequested = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int selectedDay = 0;
    private String addressQuery = "";
    /**
     * Translation table that loadLanguageLabels fills when the app language is not English.
     * AppUtils.getLabel and AppUtils.translate look labels up in it, and applyLabels does nothing
     * while it is empty.
     */
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
    private long languageId = 0;
    private String addressQueryText = "";
    /**
     * Listener on the destination city spinner (sp_charg_city). Any change hides the quote form,
     * the price quote and the submit card, so a new quote must be requested after switching city.
     */
    private AdapterView.OnItemSelectedListener sizeSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the "Select City" entry added by addDefaultCity. Only a real city
            // saves the receiver name, phone and address text typed so far into the saved fields.
            if (position != 0) {
                savedReceiverName = receiverNameField.getText().toString();
                savedReceiverPhone = receiverPhoneInput.getText().toString();
                savedAddress = addressLabel.getText().toString();
                formLayout.setVisibility(View.GONE);
                emptyCartLayout.setVisibility(View.GONE);
                deliveryCard.setVisibility(View.GONE);
            } else {
                formLayout.setVisibility(View.GONE);
                emptyCartLayout.setVisibility(View.GONE);
                deliveryCard.setVisibility(View.GONE);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };
    // Maps the selected gateway's name to the gateway type code
    private AdapterView.OnItemSelectedListener gatewaySelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // A name matching none of the five branches, such as the "Select Payment Method" entry
            // that addGatewaysToList puts at index 0, leaves gatewayId as it was. paymentMethod
            // then keeps the previous code.
            String gatewayName = gateways.get(position).getGateway_name();
            if (gatewayName.equalsIgnoreCase("PayTabs")) {
                gatewayId = 0;
            } else if (gatewayName.equalsIgnoreCase("PayPal")) {
                gatewayId = 1;
            } else if (gatewayName.equalsIgnoreCase("BrainTree")) {
                gatewayId = 2;
            } else if (gatewayName.equalsIgnoreCase("Square")) {
                gatewayId = 3;
            } else if (gatewayName.equalsIgnoreCase("Paystack")) {
                gatewayId = 4;
            }
            // paymentMethod decides which payment branch the cvSubmit click takes and which
            // payment fields submitOrder sends.
            paymentMethod = gatewayId;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };
    /**
     * Listener on the measurement unit spinner. It narrows the product list to one unit, and
     * before that it drops every order item.
     */
    private AdapterView.OnItemSelectedListener unitSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Passing true clears all order items, so changing the unit discards anything already
            // added to the order.
            refreshVehicleSection(true);
            if (!categorySelected) {
                // Before any category is chosen the spinner position indexes measurementUnits
                // directly, and the products are filtered from allProducts by that unit.
                int unitId = (int) measurementUnits.get(position).getId();
                filterProductsByUnit(unitId);
            } else if (categorySelected) {
                // After a category is chosen, the spinner is put back on selectedUnitId's
                // position, and productPosition2 picks an entry from selectedMeasurementUnits,
                // which holds one unit per product.
                int unitPosition = findUnitIndex(selectedUnitId);
                measurementUnitSpinner.setSelection(unitPosition);
                if (selectedMeasurementUnits.size() == 1) {
                    productPosition2 = 0;
                } else if (productPosition2 >= selectedMeasurementUnits.size()) {
                    productPosition2 = productPosition2 - selectedMeasurementUnits.size();
                }
                int unitId = (int) selectedMeasurementUnits.get(productPosition2).getId();
                filterProductsByUnit2(unitId);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };
    /**
     * Listener on the inventory category spinner. It clears the three load input fields and shows
     * the category name as the label and as the load name hint, for example "Pallet#".
     */
    private AdapterView.OnItemSelectedListener packingUnitSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            loadNameField.setText("");
            loadWeightField.setText("");
            loadQtyField.setText("");
            String name = inventoryUnits.get(position).getName();
            pickupToLabel.setText(name);
            loadNameField.setHint(name + "#");
            // Units already entered for the previous category are dropped, and the adapter redraws
            // the now empty list.
            packingUnitList.clear();
            packingUnitAdapter.notifyDataSetChanged();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };
    private int categoryPosition = 0;
    private int brandPosition = 0;
    /**
     * Index in products of the product last acted on. addItemToOrder reads the product at this
     * index, and onQuantityChanged, SelectProductTask and unitSelectedListener set or adjust it.
     */
    private int productPosition2 = 0;
    private int packingPosition = 0;
    private int miscPosition = 0;
    /**
     * While true, addItemToOrder copies itemSize, couponDiscount, itemLength and itemHeight onto
     * each new item.
     */
    private boolean sizeEnabled = true;
    private String sizeCode = "S";
    /**
     * The order being built. Its id stays -1 until createOrder stores the id from the server, and
     * the cvQuote click uses that -1 to decide between createOrder and submitOrder(2).
     */
    private Order order = new Order();
    private Order order2 = new Order();

    /**
     * Prepares an empty order before any view exists, so later code can read its lists and charges
     * without null checks.
     */
    public CheckoutFragment5() {
        AppUtils.refreshRequired = false;
        measures = new ObjectMeasures();
        order.setId(-1);
        // updatePriceSummary parses the destination charges with Double.parseDouble, so the
        // initial value must be numeric text.
        order.setDestination_charges("0");
        order.setOrderItems(new RealmList<>());
        order.setCouponBooks(new RealmList<>());
    }


    /**
     * Does nothing until a vehicle is chosen. Once one is, it optionally clears the order items,
     * shows the quote form and hides the price quote and submit card, so an earlier quote is not
     * shown for changed input.
     */
    private void refreshItemsView(boolean scrollToVehicle) {
        Log.d("SelectedVehicle","-----------------------: "+selectedVehicleId);
        if (selectedVehicleId != 0){
            if (scrollToVehicle){
                if (order.getOrderItems().size()>0){
                    order.getOrderItems().clear();
                }
            }

            formLayout.setVisibility(View.VISIBLE);
            emptyCartLayout.setVisibility(View.GONE);
            deliveryCard.setVisibility(View.GONE);
        }

    }

    /**
     * Unlike refreshItemsView, this always updates the layout. The form is hidden when
     * selectedVehicleId is 0, and the cart and delivery views are hidden in both cases.
     */
    private void refreshVehicleSection(boolean scrollToVehicle) {
        if (scrollToVehicle){
            if (order.getOrderItems().size()>0){
                order.getOrderItems().clear();
            }
        }

        if (selectedVehicleId == 0) {
            formLayout.setVisibility(View.GONE);
        }else {
            formLayout.setVisibility(View.VISIBLE);
        }
        emptyCartLayout.setVisibility(View.GONE);
        deliveryCard.setVisibility(View.GONE);
    }

    /**
     * Loads translated labels only for a non-English language, a language id other than 0 or -1,
     * and an available database. Otherwise languageLabels stays empty and getLabel falls back to
     * its default text.
     */
    private void loadLanguageLabels() {
        languageId = dataStore.getLanguageId(getActivity());
        addressQuery = dataStore.getLanguage(getActivity());

        if (!addressQuery.equalsIgnoreCase("English")) {
            if (languageId != 0 && languageId != -1 && getDatabase() != null) {
                if (languageLabels != null) {
                    languageLabels.clear();
                }
                // The "11" key is passed to the database together with the language id.
                languageLabels = getDatabase().getLanguageLabels("11", languageId);
            }
        }
    }
    /**
     * Returns the price of the first entry in the customer's special price list whose product id
     * matches, or 0 when there is no customer, no list or no match. addItemToOrder takes 0 to mean
     * no special price, so a stored special price of exactly 0 is treated the same way.
     */
    private double getSpecialPrice(int id){
        double newSpecialPrice = 0;
        Customer customer = this.customer;
        if (customer != null) {
            specialPrices = customer.getSpecialPrices();
            if (specialPrices!=null){
                int i =0;
                while (specialPrices.size()> i){
                    if (specialPrices.get(i).getProductId()==id){
                        return specialPrices.get(i).getPrice();
                    }else {
                        newSpecialPrice = 0;
                    }
                    i++;
                }
            }else {
                newSpecialPrice = 0;
            }
        }else {
            newSpecialPrice = 0;
        }
        return newSpecialPrice;
    }
    /**
     * Creates the gateway client with the apiKey and apiSecret chosen by configurePayPal, stores
     * the invoice id for the task, and lets InvoiceLoadTask resolve the transaction id off the
     * main thread.
     */
    private void fetchPaymentToken(String invoiceId) {
        this.invoiceService = new GatewayClient(getActivity(), true, apiKey, apiSecret);
        this.invoiceId = invoiceId;
        new InvoiceLoadTask().execute();
    }

    /**
     * Used after a PayPal confirmation: it looks up the transaction id for the invoice in the
     * background, then places the order.
     */
    private class InvoiceLoadTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... voids) {
            return invoiceService.getTransactionId(invoiceId);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading("Please Wait....", false);
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            hideLoading();
            // A null result only hides the loading indicator, and the order is not placed.
            if (str != null) {
                transactionId = str;
                // The resolved id becomes the transactionId that submitOrder sends as the PayPal
                // transaction id when paymentMethod is 1.
                submitOrder(1);
            }
        }
    }

    /**
     * Handles the Google Pay result delivered under request code 3001. An approved result is
     * turned into a Square session, and any other result code reopens the order sheet.
     */
    private void onPaymentResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Without a merchant id only an error is shown, and the token is not used.
            if (!ServerConfig.isMerchantIdSet()) {
                showMerchantIdError();
                return;
            }
            PaymentData paymentData = PaymentData.getFromIntent(data);
            // The token is passed on only when the payment data and its token are both present.
            // Otherwise nothing further happens.
            if (paymentData != null && paymentData.getPaymentMethodToken() != null) {
                String token = paymentData.getPaymentMethodToken().getToken();
                squareClient.startSession(token);
            }
        } else {
            showOrderSheet();
        }
    }

    /**
     * Runs only once the options menu exists. With ML Kit enabled it shows the object scan item
     * and hides the pickup date and time layout; otherwise the reverse.
     */
    private void updateScanMenuItem() {
        if (optionsMenu != null) {
            MenuItem item = optionsMenu.findItem(R.id.ic_object_scan);
            if (company.getIsMLKitenable()==1){
                layoutVehicle.setVisibility(View.GONE);
                item.setVisible(true);
            }else {
                layoutVehicle.setVisibility(View.VISIBLE);
                item.setVisible(false);
            }

        }
    }

    /**
     * Builds an OrderItem for the product at productPosition2, prices it and adds it to the order.
     * The price is chosen as follows. For the promoted product, a promo of 6 against a special
     * price of 8 gives 6. A promo of 10 against 8 keeps 8 but still records the promo id. A promo
     * of 10 with no special price (0) gives 10. Equal values reset the promo id to 0. Any other
     * product uses its special price, or its base price when that is 0.
     */
    private void addItemToOrder(int type) {
        OrderItem item = new OrderItem(type, products.get(productPosition2));
        double sepcialPrice = getSpecialPrice((int) item.getProduct().getId());
        item.setProduct(products.get(productPosition2));
        RealmList<Sizes> sizesList = new RealmList<>();
        // Each measure scanned for this product becomes one Sizes entry on the item.
        ArrayList<ObjectMeasures> measuresArray2 = getMeasuresByProductId(item.getProduct().getId());
        if (measuresArray2.size() > 0) {
            for (int i = 0; i < measuresArray2.size(); i++) {
                ObjectMeasures measures = measuresArray2.get(i);
                Sizes sizes = new Sizes();
                // The format uses US symbols so the text always has a dot decimal separator that
                // Double.parseDouble accepts. For example 12.345 becomes "12.35" and then 12.35,
                // whatever the device locale.
                DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                sizes.setHeight(Double.parseDouble(df.format(measures.getDb_height())));
                sizes.setWeight(measures.getDb_weight());
                sizes.setWidth(Double.parseDouble(df.format(measures.getDb_width())));
                sizes.setLength(Double.parseDouble(df.format(measures.getDb_length())));
                sizesList.add(sizes);
            }
        }
        item.setSizes(sizesList);
        if (item.getProduct().getId() == productId) {
            // Only this branch parses promoCode, and it throws if the text is null or not a
            // number.
            double promo = Double.parseDouble(promoCode);
            if (promo < sepcialPrice) {
                item.setPromoID((int) promoId);
                sepcialPrice = promo;
            } else if (promo > sepcialPrice) {
                if (sepcialPrice == 0) {
                    sepcialPrice = promo;
                }
                item.setPromoID((int) promoId);
            } else {
                promoId = 0;
                item.setPromoID((int) promoId);
            }
        } else {
            if (sepcialPrice != 0) {
                promoId = 0;
                item.setPromoID((int) promoId);
            } else {
                sepcialPrice = item.getProduct().getPrice();
            }
        }
        // Products whose IsUnitMultipleByQty is 0 are charged the unit price once. Others are
        // charged quantity times price: quantity 3 at 5.0 gives 15.0 for both the total and the
        // final price.
        if (item.getProduct().getIsUnitMultipleByQty()==0){
            double unitPrice = 1 * sepcialPrice;
            item.setTotalPrice(unitPrice);
            item.setFinalPrice(unitPrice);
        }else {
            item.setTotalPrice((item.getQuantity() * sepcialPrice));
            item.setFinalPrice((item.getQuantity() * sepcialPrice));
        }
        item.setUnitPrice(sepcialPrice);
        item.setDiscountAmount(discountValue);
        // The discount comes off the final price only, and the total price stays as computed
        // above.
        item.setFinalPrice((item.getFinalPrice() - discountValue));
        item.setTax(products.get(productPosition2).getTax());
        // Tax is a percentage of the total price, formatted by AppUtils and added to the
        // discounted final price. With a total of 15.0, tax 5 and no discount, the after-tax value
        // is 15.0 + 0.75 = 15.75.
        item.setAfterTax(item.getFinalPrice() + Double.parseDouble(AppUtils.formatDecimal(products.get(productPosition2).getTax() * item.getTotalPrice() / 100)));
        if (sizeEnabled) {
            item.setItemSize(itemSize);
            item.setItemWeight(couponDiscount);
            item.setItemWidth(itemLength);
            item.setItemHeight(itemHeight);
        }
        // Stores the item first, which starts a totals recalculation, then opens the next steps of
        // the form.
        addOrUpdateOrderItem(item);
        deliveryLayout.setVisibility(View.VISIBLE);
        if (packingUnits!=null && packingUnits.size()>0){
            loadSection.setVisibility(View.VISIBLE);
        }
        deliveryAddressRow.setVisibility(View.VISIBLE);
        // When the company hides vehicle choice, the default vehicle is taken straight away and
        // the quote form and quote button are shown.
        if (company!=null && company.getIsVehicleVisible()==1 ){
            addressContainer.setVisibility(View.VISIBLE);
        }else {
            addressContainer.setVisibility(View.GONE);
            selectedVehicleId = selectedSize = (int)getDefaultVehicleId();
            formLayout.setVisibility(View.VISIBLE);
            cardBrandSelect.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds products in place from allProducts, keeping only products whose measurement unit id
     * equals unitId. products is the list the product adapter displays, so the adapter is notified
     * afterwards.
     */
    private void filterProductsByUnit(int unitId) {
        products.clear();
        for (int i = 0; i < allProducts.size(); i++) {
            if (allProducts.get(i).getMeasurementUnit().getId() == unitId) {
                products.add(allProducts.get(i));
            }
        }
        productAdapter.notifyDataSetChanged();
    }

    /**
     * The sheet's card button: the sheet is dismissed before Square's card entry opens.
     */
    private void onBottomSheetDone(BottomSheetDialog dialog, View v) {

        dialog.dismiss();
        // checkLocationServices hides the keyboard and opens Square's card entry screen.
        // onActivityResult hands that screen's result to CardEntry, which reports back through
        // handlePaymentState.
        checkLocationServices();
    }
	private LinearLayout brandSection;
	private LinearLayout layoutPickup;
	private LinearLayout layoutDropoff;
	private LinearLayout layoutSchedule;
	private TextView shippingText;
	private LinearLayout layoutNotes;
	private LinearLayout layoutAddress;
	private LinearLayout layoutCity;
	private RelativeLayout mapContainer;
	private RelativeLayout searchContainer;
	private SwitchCompat rewardSwitch;
	private RecyclerView brandList;
	private RecyclerView productList;
	private String paymentReference;
	private FloatingActionButton actionButton;
	/**
	 * Notified by addOrUpdateOrderItem whenever an order item is added or replaced.
	 */
	private OrderItemAdapter2 apiService;
	private TextView cartText;
	private TextView grandTotalText;
	private LinearLayout layoutRewards;
	private CardView summaryCard;
	/**
	 * Used to post showOrderSheet after a delay when card entry is cancelled.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private long lastActionTime = 0L;
	private String addressText22 = "";
	/**
	 * Index into categories used by loadProducts. loadBrandsForCategory and SelectProductTask set
	 * it.
	 */
	private int categoryIndex = 0;
	/**
	 * Index into brands used by loadProducts. loadBrandsForCategory resets it to 0, and
	 * onBrandSelected and SelectProductTask set it.
	 */
	private int brandIndex = 0;

	/**
	 * Filters a locally stored product list by the selected measurement unit
	 * and updates the product selection adapter.
	 *
	 * @param unitId Measurement unit id selected from the packing unit list.
	 */
	private void filterProductsByUnit2(int unitId) {
		products.clear();
		// position starts as the index in allProducts of the last matching product. It is replaced
		// below when the promoted product is present in the filtered list.
		int position = 0;

		for (int index = 0; index < allProducts.size(); index++) {
			if (allProducts.get(index).getMeasurementUnit().getId() == unitId) {
				products.add(allProducts.get(index));
				position = index;
			}
		}

		// When productId is in the filtered list, its index there becomes the selected position.
		if (products.size() != 0) {
			for (int index = 0; index < products.size(); index++) {
				if (products.get(index).getId() == productId) {
					position = index;
				}
			}
		}

		// A list with a single product is always selected at 0.
		if (products.size() == 1) {
			productAdapter.setSelectedPosition(0);
		} else {
			productAdapter.setSelectedPosition(position);
		}
		// The promo price is passed to the adapter again so the promoted product keeps showing its
		// discounted price after filtering.
		productAdapter.setDiscountPrice(promoCode);
		productAdapter.notifyDataSetChanged();
		// Closes the loading indicator that may still be open from the promo argument path.
		hideLoading();
	}

	/**
	 * Dismisses the order sheet and starts the payment flow.
	 */
	private void onPayWithGoogleClicked(final BottomSheetDialog bottomSheetDialog, View v) {
		bottomSheetDialog.dismiss();
		startPaymentFlow();
	}

	/**
	 * Starts the PayPal service and opens the PayPal payment screen for the total amount.
	 */
	private void startPayPalPayment() {
		// Start PayPalService
		Intent intent = new Intent(getActivity(), PayPalService.class);
		intent.putExtra("com.paypal.android.sdk.paypalConfiguration", payPalConfig);
		getActivity().startService(intent);

		// Create a PayPalPayment
		payPalPayment = new PayPalPayment(new BigDecimal("" + totalAmount), "USD", "Payment", "sale");
		Intent intent2 = new Intent(getActivity(), PaymentActivity.class);
		intent2.putExtra("com.paypal.android.sdk.payment", payPalPayment);

		// send the same configuration
		intent2.putExtra("com.paypal.android.sdk.paypalConfiguration", payPalConfig);
		// 1003 is the request code the payment result comes back with.
		startActivityForResult(intent2, 1003);
	}

	/**
	 * Closes the order sheet.
	 */
	private static void dismissSheet(final BottomSheetDialog bottomSheetDialog, View v) {
		// Static because it only needs the dialog passed in.
		bottomSheetDialog.dismiss();
	}

	/**
	 * Checks the entered card details and continues with the payment when they are valid.
	 */
	private void validateCardAndPay(String cardNumber, int cardExpMonth, int cardExpYear, String cardCvc, String accessCode) {
		Card card = new Card(cardNumber, cardExpMonth, cardExpYear, cardCvc);
		// Card.isValid checks the number, expiry month and year, and CVC before any charge is
		// attempted. An invalid card only shows the message.
		if (card.isValid()) {
			startPaystackCheckout(card, accessCode);
		} else {
			Toast.makeText(getActivity(), "Your credit card information is invalid. Please try again with valid information.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Adjusts sheet peekheight to view height.
	 */
	private static void setSheetPeekHeight(BottomSheetBehavior bottomSheetBehavior, View contentView, DialogInterface dialog) {
		// Called from the dialog's show listener, when the content view has a measured height.
		// Setting the peek height to that height makes the sheet open showing all of its content.
		bottomSheetBehavior.setPeekHeight(contentView.getHeight());
	}

	/**
	 * Sets the value of the Google Pay ready flag.
	 */
	private void setSuccessFromTask(Task completedTask) {
		// Google Pay readiness is whatever the isReadyToPay task reports. A failed task counts as
		// not ready.
		paymentReady = completedTask.isSuccessful();
	}

	/**
	 * Shows the bottom sheet with the customer's details, the order price and the payment options.
	 */
	private void showOrderSheet() {
		// Shows the customer's name and address and the current orderAmount. The card button
		// starts Square card entry and the Google Pay button starts startPaymentFlow.
		final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity());
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.sheet_order, null);

		final View closeButtonView = view.findViewById(R.id.close_sheet_button);
		final TextView name = view.findViewById(R.id.name);
		name.setText(customer.getName());
		final TextView address = view.findViewById(R.id.address);
		address.setText(customer.getAddress());
		final TextView price = view.findViewById(R.id.price);
		price.setText(orderAmount + "");
		view.findViewById(R.id.pay_with_card_button).setOnClickListener(v -> {
			onBottomSheetDone(bottomSheetDialog, v);
		});

		googlePayButton = view.findViewById(R.id.pay_with_google_button);
		googlePayButton.setOnClickListener(v -> {
			onPayWithGoogleClicked(bottomSheetDialog, v);
		});

		closeButtonView.setOnClickListener(v -> {
			dismissSheet(bottomSheetDialog, v);
		});
		bottomSheetDialog.setContentView(view);

		// The behavior comes from the content's parent, which exists only after setContentView, so
		// these steps must stay in this order.
		final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());
		bottomSheetDialog.setOnShowListener(dialog -> setSheetPeekHeight(bottomSheetBehavior, view, dialog));
		bottomSheetDialog.setCancelable(true);
		bottomSheetDialog.show();
	}

	/**
	 * Continues after the card entry result: proceeds on success, shows the order sheet again on cancel.
	 */
	private void handlePaymentState(CardEntryActivityResult resultHandler) {
		if (resultHandler.isSuccess()) {
			if (!ServerConfig.isHostSet()) {
				onHostNotSet(null);
			} else {
				// Card entry succeeded. A configured server host leads to the success message, and
				// a missing one to the host message.
				showOrderSuccessMessage();
			}
		} else if (resultHandler.isCanceled()) {
			// The sheet is reopened after the card-entry animation duration read from resources,
			// on the main-thread handler.
			int delay = getResources().getInteger(R.integer.card_entry_activity_animation_duration_ms);
			mainHandler.postDelayed(this::showOrderSheet, delay);
		}
	}

	/**
	 * Moves the map camera to the location and adds a marker there.
	 */
	private void moveMapToLocation(GoogleMap map, LatLng location, float zoom, String title) {
		// Adds a marker without clearing the map, unlike updateMapLocation.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, zoom));
		map.addMarker(new MarkerOptions().position(location).title(title));
	}

	/**
	 * Updates the map location and address text view
	 *
	 * @param googleMap map
	 * @param latLng    location latitude and longitude
	 * @param zoom      map zoom
	 * @param title     location title
	 */
	private void updateMapLocation(GoogleMap googleMap, LatLng latLng, float zoom, String title, TextView addressText, Location currentLocation) {
		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
		// Clearing first keeps a single marker on the map.
		googleMap.clear();
		try {
			googleMap.addMarker(new MarkerOptions()
					.position(latLng)
					.title(title));
			this.latLng = latLng;
			// Writes the chosen point into the Location passed in, currentLocation2 or
			// addressLocation. The cvQuote click checks those coordinates and submitOrder reads
			// them.
			currentLocation.setLatitude(latLng.latitude);
			currentLocation.setLongitude(this.latLng.longitude);
			addressText.setText(title);
			hideKeyboard();
		} catch (NullPointerException e) {
			Log.e("PlaceLocation", "moveCamera: NullPointerException: " + e.getMessage());
		}
	}

	/**
	 * Adds default city into cities list
	 */
	private void addDefaultCity() {
		// Adds an entry with id 0 at index 0. submitOrder sends 0 as the destination city when it
		// is selected, and setupViews hides the city card when this is the only entry.
		ChargCities city = new ChargCities();
		city.setId(0L);
		city.setCity_name(AppUtils.getLabel("Select City", languageLabels));
		cities.add(0, city);
	}

	/**
	 * Creates a new fragment instance without arguments.
	 */
	public static CheckoutFragment5 newInstance() {
		return new CheckoutFragment5();
	}

	/**
	 * Replaces the matching order item or adds it, then recalculates the order totals.
	 */
	private void addOrUpdateOrderItem(OrderItem orderItem) {
		if (order != null && orderItem != null) {

			// indexOf relies on OrderItem equality to find an existing item. A match is replaced
			// at the same index, so the list order is kept.
			int index = order.getOrderItems().indexOf(orderItem);
			if (index >= 0) {
				order.getOrderItems().remove(index);
				order.getOrderItems().add(index, orderItem);
			} else {
				order.getOrderItems().add(orderItem);
			}

			if (apiService != null) {
				apiService.notifyDataSetChanged();
			}
			// The totals are recomputed in the background, so order totals read straight after
			// this call can still hold the previous values.
			new OrderTotalTask().execute();
		}
	}

	/**
	 * Creates a CheckoutFragment5 instance and stores the selected product,
	 * promo identifier, and promo price in its arguments.
	 *
	 * @param productId Product id selected by the customer.
	 * @param promoId Promo id selected by the customer.
	 * @param price Promo price selected by the customer.
	 */
	public static CheckoutFragment5 newInstanceWithPromo(long productId, long promoId, String price) {
		CheckoutFragment5 fragment = new CheckoutFragment5();
		Bundle args = new Bundle();
		// setupViews and submitOrder read these three keys back. The presence of "product_id" is
		// what switches setupViews onto the preselected-product path.
		args.putLong("product_id", productId);
		args.putLong("promo_id", promoId);
		args.putString("promo_price", price);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Adds the configured payment gateways to the payment gateway list.
	 */
	private void addGatewaysToList() {
		if (company.getIsCreditCard() == 1 && company != null) {
			// With more than one gateway a prompt entry is placed first, so spinner positions are
			// one higher than positions in the company's list. With a single gateway there is no
			// prompt.
			if (company.getGateway().size() > 1) {
				Gateway defaultGateway = new Gateway();
				defaultGateway.setGateway_name(AppUtils.getLabel("Select Payment Method", languageLabels));
				gateways.add(0, defaultGateway);
				gateways.addAll(company.getGateway());
			} else {
				gateways.addAll(company.getGateway());
			}
		}
	}

	/**
	 * Recalculates order totals.
	 */
	private void refreshOrderTotals() {
		// Skips the recalculation when there is no order.
		if (order != null) {
			new OrderTotalTask().execute();
		}
	}

	/**
	 * Fetches the customer's reward points, stores them and optionally resets the payment section.
	 */
	private void fetchRewardPoints(String mobile_number, boolean success) {
		// Fetches the points balance, merges it into the stored "redeem_points_pref" record and
		// refreshes the points display. With success set it also closes the redemption panel and
		// restores the payment section.
		getApiClient().getRedeemPoints(mobile_number, new ResponseCallback<Object>() {
			@Override
			public void onResponse(Object result, boolean isSuccess, String errorMessage) {
				if (isSuccess && result != null) {
					try {
						Log.d("RewarPoints", "---------------------result : " + result.toString());
						JSONObject jsonContactArray = new JSONObject(result.toString()).getJSONObject("redeem_points");
						// The stored record is updated rather than replaced, so PreferencesManager
						// must already hold a RedeemPoints object under this key.
						RedeemPoints redeemPoints = PreferencesManager.getObject("redeem_points_pref", RedeemPoints.class);
						redeemPoints.setPoints_balance(jsonContactArray.getString("points_balance"));
						redeemPoints.setMobile_number(jsonContactArray.getString("mobile_number"));
						redeemPoints.setCountry_code(jsonContactArray.getString("country_code"));
						redeemPoints.setIs_reward_points(jsonContactArray.getBoolean("is_reward_points"));
						redeemPoints.setPoints_customer_id(jsonContactArray.getString("points_customer_id"));
						// A customer_balance of "null" text is stored as "0.0" so later parsing
						// sees a number.
						if (jsonContactArray.getString("customer_balance") != null && !jsonContactArray.getString("customer_balance").equals("null"))
							redeemPoints.setCustomer_balance(jsonContactArray.getString("customer_balance"));
						else redeemPoints.setCustomer_balance("0.0");
						PreferencesManager.putObject("redeem_points_pref", redeemPoints);
						loadRedeemPoints();
						if (success) {
							hideLoading();
							giftLayout.setVisibility(View.GONE);
							bottomLayout.setVisibility(View.GONE);
							couponContainer.setVisibility(View.GONE);
							otpInput.setText("");
							// After redeeming, card payment is offered only if the company allows
							// credit cards. Otherwise the order falls back to cash by setting
							// onlinePaymentFlag to 0.
							if (company.getIsCreditCard() == 1) {
								cardPaymentLayout.setVisibility(View.VISIBLE);
							} else {
								onlinePaymentFlag = 0;
								cardPaymentLayout.setVisibility(View.GONE);
							}
							deliveryCard.setVisibility(View.VISIBLE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Loads the brands of the category and, when there is only one, its products.
	 */
	private void loadBrandsForCategory(int categoryId) {
		brands.clear();
		AppUtils.selectedProducts.clear();
		AppUtils.selectedUnits.clear();
		if (productAdapter != null) {
			productAdapter.notifyDataSetChanged();
		}
		List<Brand> filteredBrands = getBrandsByCategory(categoryId);
		// brands is replaced by the filtered list, so brandIndex 0 below refers to the first brand
		// of this category.
		brands = filteredBrands;

		if (filteredBrands.size() > 0) {
			brandIndex = 0;
			categoryIndex = categoryId;
			// Loads the products of the category's first brand, which is all that is needed when
			// the category has a single brand.
			loadProducts();

			brandSection.setVisibility(View.GONE);
			layoutHome.setVisibility(View.GONE);

			BrandAdapter3.selectedPosition = -1;
			brandAdapter.notifyDataSetChanged();

			if (brands.size() == 1) {
				brandSection.setVisibility(View.GONE);
				brandIndex = 0;
				loadProducts();
				if (products.size() == 0) {
					nameContainer.setVisibility(View.GONE);
					Toast.makeText(getActivity(), "No Product found.", Toast.LENGTH_SHORT).show();
				} else {
					// allProducts keeps a copy of the unfiltered products so the unit filters can
					// rebuild products from it later.
					allProducts.clear();
					allProducts.addAll(products);
					nameContainer.setVisibility(View.VISIBLE);
					ProductPickupAdapter.selectedPosition = -1;
					productAdapter.notifyDataSetChanged();

					// On the promo path the promoted product is preselected and shown with its
					// promo price.
					if (getArguments() != null && getArguments().containsKey("product_id")) {
						productAdapter.setSelectedProductId(productId);
						productAdapter.setDiscountPrice(promoCode);
					}

					// Builds the measurement unit lists for the loaded products in the background.
					new LoadProductsTask().execute();
				}
			} else if (brands.size() != 0) {
				brandSection.setVisibility(View.VISIBLE);

				// With several brands a new adapter is set on brandList, and products wait until
				// onBrandSelected.
				brandAdapter = new BrandAdapter3(brands, this);
				brandList.setAdapter(brandAdapter);
				Toast.makeText(getActivity(), "Please select brand to move next.", Toast.LENGTH_SHORT).show();
			} else {
				brandSection.setVisibility(View.GONE);
				nameContainer.setVisibility(View.GONE);

			}

		} else {
			brandSection.setVisibility(View.GONE);
			nameContainer.setVisibility(View.GONE);
			Toast.makeText(getActivity(), "No Product found.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sends the payment page request and returns the JSON response, or an empty string on failure.
	 */
	private String requestPaymentToken(final String orderIdd, final String amount, final String mobile_number, final String paymentToken, final String pt_customer_password) {
		// Builds a form-encoded request whose order id, customer name, amount, phone, token and
		// password come from the arguments and the order, while the other billing and shipping
		// fields are fixed text. Every value is URL-encoded as UTF-8.
		PaymentRequester paymentRequester = new PaymentRequester(getActivity());
		try {
			String payCtrls = "&title=" + URLEncoder.encode("Order Detail", "UTF-8")
					+ "&cc_first_name=" + URLEncoder.encode(order.getCustomer().getName(), "UTF-8")
					+ "&cc_last_name=" + URLEncoder.encode(" ", "UTF-8") +
					"&order_id=" + URLEncoder.encode(orderIdd, "UTF-8") +
					"&product_name=" + URLEncoder.encode("Product 1", "UTF-8") +
					"&customer_email=" + URLEncoder.encode("buyer@shop.example", "UTF-8") +
					"&phone_number=" + URLEncoder.encode(mobile_number, "UTF-8") +
					"&amount=" + URLEncoder.encode(amount, "UTF-8") +
					"&currency=" + URLEncoder.encode("AED", "UTF-8") +
					"&address_billing=" + URLEncoder.encode("1 Example Street, Example Tower", "UTF-8") +
					"&state_billing=" + URLEncoder.encode("DUBAI", "UTF-8") +
					"&city_billing=" + URLEncoder.encode("DUBAI", "UTF-8") +
					"&postal_code_billing=" + URLEncoder.encode("172715", "UTF-8") +
					"&country_billing=" + URLEncoder.encode("ARE", "UTF-8") +
					"&address_shipping=" + URLEncoder.encode("1 Example Street, Example Tower", "UTF-8") +
					"&city_shipping=" + URLEncoder.encode("DUBAI", "UTF-8") +
					"&state_shipping=" + URLEncoder.encode("DUBAI", "UTF-8") +
					"&postal_code_shipping=" + URLEncoder.encode("172715", "UTF-8") +
					"&country_shipping=" + URLEncoder.encode("ARE", "UTF-8") +
					"&pt_token=" + URLEncoder.encode(paymentToken, "UTF-8") +
					"&pt_customer_email=" + URLEncoder.encode("buyer@shop.example", "UTF-8") +
					"&pt_customer_password=" + URLEncoder.encode(pt_customer_password, "UTF-8");

			try {
				String resultObj = paymentRequester.send(payCtrls);
				// parsed only to make sure the response is JSON
				new JSONObject(resultObj);
				return resultObj.toString();

			} catch (final ParseException ex) {
				ex.printStackTrace();
				return "";
			} catch (final JSONException e) {
				e.printStackTrace();
				return "";
			}

		} catch (final UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}
    /**
     * Measures from the latest object scan. A barcode scan sets it to null, and onDestroy clears
     * it.
     */
    public static ObjectMeasures measures = new ObjectMeasures();
    /**
     * PayPal API user name and password chosen by configurePayPal, from the stored PayPal record
     * or from string resources. fetchPaymentToken uses them for the gateway client.
     */
    public static String apiKey = "", apiSecret = "";
    /**
     * Company primary colour cached by styleViews. It is used for highlighted cards and icon
     * tints.
     */
    private int accentColor;
    private SwitchCompat walletSwitch;
    private CardView cardTabable;
    private TextView discountText;
    private LinearLayout amountLayout;
    private TextView countryLabelText;
    private LinearLayout manualInputContainer;
    private TextView tvTotalTab;
    private LinearLayout summaryLayout;
    private TextView tvGetBill;
    private LinearLayout detailsLayout;
    private FloatingActionButton fabAddItem;
    private FloatingActionButton fabCurLoc;
    private CardView radioAED3;
    private FloatingActionButton fabConfirmServiceTime;
    private CardView radioAED4;
    private FloatingActionButton fabRate;
    private CardView radioAED5;
    private FloatingActionButton fabExecute;
    private FloatingActionButton fabMakePayment;
    private TextView tvMob;
    private TextView tvMobb;
    private TextView tvSchedule;
    private TextView tvAssistingPro;
    private LinearLayout itemsLayout;
    private TextView tvExecuting;
    private TextView tvPayment;
    private List<Brand> brandListTwo;
    private LinearLayout stepsLayout;

    /**
     * Highlights the steps that the user has completed.
     *
     * @param type number of the last completed step
     */
    private void highlightSteps(int type) {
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
     * Returns true when any order item's product has is_bid 1, and false for an empty order.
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
     * Last call of the points chain verifyOtp, lockLoyaltyPoints, redeemLoyaltyPoints. It redeems
     * the locked points under the lock id and then refreshes the balance through fetchRewardPoints
     * with success set.
     */
    private void redeemLoyaltyPoints(String lockPointId, String point) {
        if (isNetworkAvailable()) {
            if (redeemPoints != null) {
                try {
                    String loyaltyId = redeemPoints.getPoints_customer_id();
                    // A loyalty id of "0" is sent as an empty string.
                    if (redeemPoints.getPoints_customer_id().equals("0")) {
                        loyaltyId = "";
                    }

                    Map<String, String> map = new HashMap<>();
                    map.put("loyalty_id", loyaltyId);
                    map.put("mobile_number", redeemPoints.getMobile_number());
                    // The country code is sent without its "+" prefix.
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
                                // A response with no data shows the server message and closes the
                                // progress dialog. An unsuccessful HTTP status changes nothing.
                                if (response.body().getData() != null) {
                                    try {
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
                    hideProgressDialog();
                    Log.e("Exception", e.getLocalizedMessage());
                }
            }
        }
    }

    private void loadCategories() {
        // Both lists come from appDataStore. brandListTwo is the pool that getBrandsByCategory
        // filters later.
        List<Category> categoryList = appDataStore.getCategories();
        brandListTwo = appDataStore.getBrands();
        categories = new ArrayList<>();
        // Companies typed "On Demand" or "Marketplace" (case-insensitive) keep only service
        // categories from appDataStore and use its service brands. A null company falls through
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
            categories = getDatabase().getCategories();
            brandListTwo = appDataStore.getBrands();
        }

    }

    /**
     * categoryIndex and brandIndex must be valid positions in categories and brands. products is
     * refilled in place because adapters hold that same list.
     */
    private void loadProducts() {
        products.clear();
        if (categories != null && categories.size() > 0) {
            products.addAll(getDatabase().getProductsByCategoryAndBrand(categories.get(categoryIndex).getId(), brands.get(brandIndex).getId()));
        }
    }

    /**
     * Checks whether the packing quantities entered in the group add up to the given quantity.
     */
    private boolean isPackingQuantityMatching(ViewGroup group, String quantity) {
        // For example, rows holding 2 and 3 give a total of 5, so a quantity of "5" returns true.
        // Empty rows count as 0, an empty quantity counts as 0, and non-numeric text throws
        // NumberFormatException.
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
        return Integer.parseInt(quantity.isEmpty() ? "0" : quantity) == total;
    }

    /**
     * Second call of the points chain: it locks the requested points using the unique code from
     * verifyOtp, then passes the returned lock_point_id on to redeemLoyaltyPoints.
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
                    transactionId = redeemPoints;

                    getApiService().lockPoint(map).enqueue(new Callback<ApiResponse<Object>>() {
                        @Override
                        public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                            if (response.isSuccessful()) {
                                try {
                                    if (response.body().getData() != null) {
                                        // lock_point_id is read from the response data and is the
                                        // key redeemLoyaltyPoints redeems against.
                                        String lockPointId = new JSONObject(response.body().getData().toString()).getString("lock_point_id");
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

    /**
     * Preselects the pickup address from the customer's default_address: "w" picks work and
     * anything else picks home. addressType ends as 0 when the chosen address is missing, 1 for
     * home and 2 for work, and submitOrder uses it to fill the pickup fields.
     */
    private void applyAddressSelection() {
        if (customer.getDefault_address().equalsIgnoreCase("w")) {
            addressType = 0;

            radioAED3.setCardBackgroundColor(Color.WHITE);
            radioAED4.setCardBackgroundColor(accentColor);
            radioAED5.setCardBackgroundColor(Color.WHITE);

            homeAddressLayout.setVisibility(View.GONE);
            cardSubmitButton.setVisibility(View.GONE);
            if (customer != null) {
                if (customer.getWork_address() == null || customer.getWork_address().length() == 0 || customer.getWork_address().equalsIgnoreCase("null")) {
                    pickupAddressText.setVisibility(View.VISIBLE);
                    pickupAddressText.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                } else {
                    addressType = 2;
                    pickupAddressText.setVisibility(View.VISIBLE);
                    String placeAddress = customer.getWork_address().replace("\n", " ");
                    pickupAddressText.setText(placeAddress);
                    // Work coordinates are stored as text and parsed here, while home coordinates
                    // are already numbers.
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
                if (customer.getAddress() == null || customer.getAddress().length() == 0 || customer.getAddress().equalsIgnoreCase("null")) {
                    pickupAddressText.setVisibility(View.VISIBLE);
                    pickupAddressText.setText(AppUtils.getLabel("No Address Found", languageLabels));
                    Toast.makeText(getActivity(), "Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                } else {
                    addressType = 1;

                    pickupAddressText.setVisibility(View.VISIBLE);
                    String placeAddress = customer.getAddress().replace("\n", " ");
                    pickupAddressText.setText(placeAddress);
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
        // From API 33 (TIRAMISU) only the camera permission is requested. Older versions also
        // request external storage read and write.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.CAMERA};
        } else {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        Permissions.check(getActivity(), permissions,
                null, null, new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        // Both scanners return under request code 1001. onActivityResult tells
                        // them apart by the "type" extra, where "1" is a barcode.
                        if (type == 1) {
                            Intent intent = new Intent(getActivity(), LiveObjectDetectionActivity.class);
                            startActivityForResult(intent, 1001);
                        } else if (type == 2) {
                            // A barcode scan drops the previous object measures.
                            measures = null;
                            Intent intent = new Intent(getActivity(), LiveBarcodeScanningActivity.class);
                            startActivityForResult(intent, 1001);
                        }
                    }
                });
    }


    private void applyPrimaryColorToCard(CardView view) {
        // The company colour must be text that Color.parseColor accepts, such as "#1E88E5". An
        // empty value leaves the card's colour unchanged.
        if (company != null && company.getColorPrimary().length() > 0) {
            view.setCardBackgroundColor(Color.parseColor(company.getColorPrimary()));
        }
    }

    /**
     * The first stored PayPal record selects live mode and supplies the client id and API
     * credentials. Without one, sandbox mode and credentials from string resources are used.
     */
    private void configurePayPal() {
        List<PayPalDetails> paypalList = getDatabase().getPayPalDetails();
        if (paypalList.size() > 0) {
            paypalEnvironment = "live";
            paypalClientId = paypalList.get(0).getPublic_key();
            apiKey = paypalList.get(0).getUser_name();
            apiSecret = paypalList.get(0).getUser_password();
        } else {
            paypalEnvironment = "sandbox";
            apiKey = getResources().getString(R.string.paypal_username);
            apiSecret = getResources().getString(R.string.paypal_password);
        }

        payPalConfig = new PayPalConfiguration().environment(paypalEnvironment)
                .clientId(paypalClientId).merchantName("Paypal Login")
                .merchantPrivacyPolicyUri(Uri.parse("https://www.example.com/privacy")).merchantUserAgreementUri(Uri.parse("https://www.example.com/legal"));
    }

    private void applyPrimaryColorToEditText(EditText view) {
        if (company != null && company.getColorPrimary().length() > 0) {
            view.setTextColor(Color.parseColor(company.getColorPrimary()));
        }
    }


    /**
     * Asks the server to create the order first. The returned id is stored on this fragment's
     * order, not on the response object, and then submitOrder(2) requests the quote. On failure
     * the screen is closed.
     */
    private void createOrder(Customer customer) {
        showProgressDialog(getString(R.string.submitting_request), false);
        if (customer == null) {
            hideProgressDialog();
            Toast.makeText(getActivity(), "Please select Customer", Toast.LENGTH_SHORT).show();
            return;
        }
        getApiService().initiateOrder(false, customer, new ResponseCallback<Order>() {
            @Override
            public void onResponse(Order order, boolean success, String message) {
                hideProgressDialog();
                if (success) {
                    if (order != null) {
                        // The callback parameter named order hides the field, which is why the
                        // field is reached through CheckoutFragment5.this.
                        CheckoutFragment5.this.order.setId(order.getId());
                        AppUtils.orderId = String.valueOf(CheckoutFragment5.this.order.getIdOrMId());
                    }
                    submitOrder(2);
                } else {
                    Toast.makeText(getActivity(), "Order not initiated, Please try again.", Toast.LENGTH_SHORT).show();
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
        // The readiness result arrives through setSuccessFromTask.
        paymentsClient.isReadyToPay(GooglePayRequests.isReadyToPayRequest())
                .addOnCompleteListener(getActivity(), this::setSuccessFromTask);
    }



    private void applySecondaryTextColor(TextView view) {
        // Same rule as applyPrimaryColorToCard, using the company's secondary text colour.
        if (company != null && company.getSecondaryTextColour().length() > 0) {
            view.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
        }
    }

    /**
     * Only starts an address lookup for the coordinates through AddressLookup, with this fragment
     * as its listener, and only when a user is logged in. The map is not touched here.
     */
    private void showLocationOnMap(double latitude, double longitude) {
        if (SessionManager.getInstance().isLoggedIn()) {
            new AddressLookup(this).fetchAddress(new com.google.maps.model.LatLng(latitude, longitude));
        }
    }



    private void applyPrimaryColorToButton(FloatingActionButton fab) {
        // Tints the button background with the company primary colour when one is set.
        if (company != null && company.getColorPrimary().length() > 0) {
            fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(company.getColorPrimary())));
        }
    }

    /**
     * Passed as the Wallet environment when initSquare creates the Google Pay client.
     */
    private static final int SQUARE_MODE = 3;
    private TextView additionalValueText;
    private TextView addressText;
    private TextView declareValueText;
    private CardView aedHighLight;
    private CardView cardVehicleSelect;
    private TextView pickupDateLabel;
    private TextView pickupToLabel;
    private ImageView cartIcon;
    private ImageView iconBrandLeft;
    private TextView deliveryTimeDateLabel;
    private CardView cardMlKit;
    private TextView deliveryTimeToLabel;
    private TextView deliveryTimeEndLabel;
    private ImageView cardIstyleImage;
    private ImageView emptyIconTwo;
    private CardView cardAmountCard;
    private LinearLayout couponLayout2;
    private ImageView iconCategoryRight;
    private CardView cardPriceInfo;
    private TextView addPriceText;
    private TextView deliveryTimeFromLabel;
    private TextView cardAddressLabel;
    private NestedScrollView nestedScrollView;
    private Typeface header;
    private Typeface body;
    private SwitchCompat scheduleSwitch;
    private EditText declareAmountField;
    private LinearLayout shippingInstruction;
    private LinearLayout deliveryForOthersLayout;
    private String gatewayKey;
    private LinearLayout selfPickupLayout;
    private CardView homeLocationCard;
    private CardView workLocationCard;
    private EditText receiverMobileNumberInput;
    private EditText balanceAmountField;
    private EditText codField;
    private FloatingActionButton checkoutButton;
    private EditText noteInput;
    private List<Category> categoryList;
    private String discountCode;
    private ImageView iconHomeLeft;
    private ImageView iconHomeRight;
    private List<InventoryPackingUnit> inventoryPackingUnits;
    private TextView vehicleTitleText;
    private CountryCodePicker ccp;
    private TextView gatewayTitleText;
    private TextView addressTitleText;
    private ToggleSwitch toggleSwitch;
    private List<VehicleType> vehicleTypeList;
    private List<Gateway> gatewayList;
    private CardView aedCardOption;
    private TextView unitPriceValueText;
    private int paymentMode = 0;
    private int gatewayIndex = 0;
    /**
     * Amount converted by the server in submitAmountRequest. It is set together with totalAmount.
     */
    private double targetAmount = 0.0;
    private String stickerVehicle = "";

    /**
     * Returns the brands that belong to the category at pos, which must be a valid index into
     * categories. A brand with a non-empty category list is matched against every entry in it.
     * Only a brand with an empty list falls back to its single getCategory(). The inner loop does
     * not stop at the first match, so a brand whose list repeats the id is added once per repeat.
     * The result is empty, never null, when nothing matches.
     */
    private List<Brand> getBrandsByCategory(int pos) {
        Category category = categories.get(pos);
        List<Brand> categoryBrands = new ArrayList<>();
        for (int i = 0; i < brandListTwo.size(); i++) {
            Brand brand = brandListTwo.get(i);
            // The inner loop does not stop at the first match, so a repeated category id in a
            // brand's list adds that brand once per repeat.
            if (brand.getListCategory().size() > 0) {
                for (int j = 0; j < brand.getListCategory().size(); j++) {
                    Category brandCategory = brand.getListCategory().get(j);
                    if(category.getId()==brandCategory.getId()){
                        categoryBrands.add(brand);
                    }
                }
            } else {
                if (category.getId() == brand.getCategory().getId()) {
                    categoryBrands.add(brand);
                }
            }
        }
        return categoryBrands;
    }

    /**
     * Request code 1 picks the delivery address, which updates googleMap, addressText2 and
     * currentLocation2. Code 2 picks the pickup address, which updates deliveryMap,
     * pickupAddressText and addressLocation. The picker opens at LocationTrack's coordinates with
     * the hints set by applyLabels.
     */
    private void openMapPicker(int requestCode) {
        Intent addressBuilderIntent = new AddressPickerBuilder()
                .setMapApiKey(getString(R.string.map_key))
                .setLatLong(LocationTrack.getLatitude(), LocationTrack.getLongitude())
                .setMapZoom(19f)
                .setAddressRequired(true)
                .setMarkerColor(R.color.reject)
                .setPrimaryTextColor(R.color.black)
                .setPrimaryColor(primaryColor())
                .setSearchTextColor(R.color.white)
                .setButtonTextColor(R.color.white)
                .setSearchHint(searchHint)
                .setConfirmButtonText(confirmAddressHint).build(getActivity());
        startActivityForResult(addressBuilderIntent, requestCode);

    }

    private void initPaystack() {
        if (company != null) {
            // Sets the Paystack public key from the gateway named "Paystack", matched without
            // regard to case.
            Gateway gateway = getGatewayByName("Paystack");
            if (gateway != null) {
                co.paystack.android.PaystackSdk.setPublicKey(gateway.getPublic_key());
            }
        }
    }

    private void loadCompanies() {
        // The first stored company becomes the company. With none stored, company keeps its
        // previous value.
        List<Company> companies = getDbHelper().getCompanies();
        if (companies != null && companies.size() > 0) {
            company = companies.get(0);
        }
    }

    /**
     * Fills the default schedule from the device clock in the default time zone. The date is
     * today, "from" is now + 2 h, "to" is now + 4 h and the end time is now + 8 h. Times use
     * 24-hour "HH:mm".
     */
    private void setDefaultDateTime(){
        Date today = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = df.format(today);
        pickupDateLabel.setText(formattedDate);

        SimpleDateFormat df2 = new SimpleDateFormat("HH:mm");
        Calendar currentDate = Calendar.getInstance();
        currentDate.add(Calendar.HOUR, 2);
        String fromHour = df2.format(currentDate.getTime());
        deliveryFromLabel.setText(fromHour);

        Calendar currentDate2 = Calendar.getInstance();
        currentDate2.add(Calendar.HOUR, 4);
        String toHour = df2.format(currentDate2.getTime());
        deliveryToLabel.setText("" + toHour);
        // deliveryTimeEndLabel shows the same now + 4 h time as deliveryToLabel.
        deliveryTimeEndLabel.setText("" + toHour);

        // currentDate2 already holds now + 4 h, so adding 4 more gives the now + 8 h end time
        // shown in pickupToLabel.
        currentDate2.add(Calendar.HOUR, 4);
        String deliveryFromHour = df2.format(currentDate2.getTime());
        pickupToLabel.setText("" + deliveryFromHour);

        String tomorrowDate = getTomorrowDate();
        // an end time that passes midnight falls on the next day
        if (!df.format(currentDate2.getTime()).equals(formattedDate)) {
            deliveryTimeFromLabel.setText(tomorrowDate);
        } else {
            deliveryTimeFromLabel.setText(formattedDate);
        }
        // The scan card is shown only when ML Kit is disabled. updateScanMenuItem then sets the
        // scan menu item and pickup layout.
        if(company!=null){
            if(company.getIsMLKitenable()==1){
                cardMlKit.setVisibility(View.GONE);
            }else{
                cardMlKit.setVisibility(View.VISIBLE);
            }
            updateScanMenuItem();
        }
    }

    /**
     * Asks the server to convert the order amount for a gateway: code 0 from the AED card option
     * and 1 from the USD option. The converted amount becomes both totalAmount and targetAmount
     * and is shown rounded, for example 36.7291 as 36.73.
     */
    private void submitAmountRequest(double amount, int gateWay) {
        showProgress(getString(R.string.submitting_request), false);
        getApiService().requestTargetAmount(amount, gateWay, new ResponseCallback<Object>() {
            @Override
            public void onResponse(Object result, boolean success, String message) {
                hideProgress();
                if (success) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        totalAmount = targetAmount = jsonObject.getDouble("target_amount");
                        aedAmountInput.setText("" + roundToTwoDecimals(targetAmount));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initSquare() {
        // The nonce handler is registered first, so card nonces from Square card entry are charged
        // through ChargeRequestHandler.
        sqip.CardEntry.setCardNonceBackgroundHandler(new ChargeRequestHandler(BaseApplication.createChargeService(getActivity()), getResources(), this));
        Gateway gateway=null;
        if (company != null) {
            gateway = getGatewayByName("Square");
        }
        sqip.InAppPaymentsSdk sdk = sqip.InAppPaymentsSdk.INSTANCE;
        String appId = sqip.InAppPaymentsSdk.getSquareApplicationId();
        // the application id is only set while it still holds the default value
        if (appId.equals("REPLACE_ME")) {
            if (gateway != null) {
                sqip.InAppPaymentsSdk.setSquareApplicationId(gateway.getApp_id());
            } else {
                sqip.InAppPaymentsSdk.setSquareApplicationId("YOUR_SQUARE_APPLICATION_ID");
            }
        }
        // A controller kept across a configuration change is reused. Otherwise the application
        // creates one.
        squareClient = (CheckoutDialogController) getActivity().getLastNonConfigurationInstance();
        if (squareClient == null) {
            squareClient = BaseApplication.getCheckoutController(getActivity());
        }
        squareClient.attach(getActivity(), this);

        paymentsClient = Wallet.getPaymentsClient(getActivity(), new Wallet.WalletOptions.Builder().setEnvironment(SQUARE_MODE).build());
        checkGooglePayReady();

    }
    /**
     * Selects online card payment by setting onlinePaymentFlag and paymentMode to 1. With several
     * gateways gatewayIndex stays -1 and the payment spinner is shown, so the cvSubmit click asks
     * for a choice. With a single gateway its code is taken from its name.
     */
    private void showPaymentMethods() {
        onlinePaymentFlag = paymentMode = 1;
        applyPrimaryColorToCard(aedHighLight);
        aedOptionLabel.setTextColor(getResources().getColor(R.color.white));
        cardPayment.setCardBackgroundColor(getResources().getColor(R.color.white));
        ImageViewCompat.setImageTintList(cardImage, ColorStateList.valueOf(getResources().getColor(R.color.white)));
        ImageViewCompat.setImageTintList(cardIstyleImage, ColorStateList.valueOf(accentColor));
        applyPrimaryColorToTextView(cashLabel);
        gatewayIndex = -1;
        if (gatewayList.size() > 1) {
            cardProductSelect.setVisibility(View.VISIBLE);
        } else {
            String gatewayName = gatewayList.get(0).getGateway_name();
            if (gatewayName.equalsIgnoreCase("PayTabs")) {
                gatewayIndex = 0;
            } else if (gatewayName.equalsIgnoreCase("PayPal")) {
                gatewayIndex = 1;
            } else if (gatewayName.equalsIgnoreCase("BrainTree")) {
                gatewayIndex = 2;
            } else if (gatewayName.equalsIgnoreCase("Square")) {
                gatewayIndex = 3;
            } else if (gatewayName.equalsIgnoreCase("Paystack")) {
                gatewayIndex = 4;
            }
        }
        paymentMethod = gatewayIndex;
        cardOptionsSection.setVisibility(View.VISIBLE);
        // Scrolling is posted so it runs after the newly visible card options have been laid out,
        // letting the view scroll to the real bottom.
        nestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * Applies fonts and colours to views that setupViews has already bound, so it must run after
     * those assignments. It ends by preselecting the pickup address.
     */
    private void styleViews(View view) {
        accentColor = primaryColor();
        int secondColor = secondaryTextColor();

        // Both fonts are loaded from assets and stored twice: header and body here, fontHeading
        // and fontBody for updatePriceSummary.
        header = fontHeading = Typeface.createFromAsset(getResources().getAssets(), "FredokaOne-Regular.ttf");
        body = fontBody = Typeface.createFromAsset(getResources().getAssets(), "DidactGothic-Regular.ttf");
        packingText = (TextView) view.findViewById(R.id.tvDateTime);
        packingText.setTextColor(secondColor);
        packingText.setTypeface(body);

        sizeText = (TextView) view.findViewById(R.id.tv_vehicle);
        sizeText.setTextColor(secondColor);
        sizeText.setTypeface(body);

        cartText = (TextView) view.findViewById(R.id.tvCategory);
        cartText.setTextColor(secondColor);
        cartText.setTypeface(body);

        scanText = (TextView) view.findViewById(R.id.tvBrand);
        scanText.setTextColor(secondColor);
        scanText.setTypeface(body);

        grandTotalText = (TextView) view.findViewById(R.id.tvProduct);
        grandTotalText.setTextColor(secondColor);
        grandTotalText.setTypeface(body);



        CardView cvSubmit = (CardView) view.findViewById(R.id.cvSubmit);
        cvSubmit.setCardBackgroundColor(accentColor);

        CardView cvVehicleType = (CardView) view.findViewById(R.id.cvVehicleType);
        cvVehicleType.setCardBackgroundColor(accentColor);
        homeLocationCard.setCardBackgroundColor(Color.WHITE);
        workLocationCard.setCardBackgroundColor(Color.WHITE);
        currentLocationCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
        cardSubmit.setCardBackgroundColor(accentColor);

        cardHeader.setCardBackgroundColor(Color.WHITE);
        cardAddressAlt.setCardBackgroundColor(Color.WHITE);
        cardBottom.setCardBackgroundColor(Color.WHITE);
        cardHome.setCardBackgroundColor(Color.WHITE);
        cardSubmitButton.setCardBackgroundColor(accentColor);

        detailText = (TextView) view.findViewById(R.id.txt_detail);
        detailText.setTextColor(accentColor);
        detailText.setTypeface(body);

        addressText = (TextView) view.findViewById(R.id.tvAddress);
        addressText.setTextColor(secondColor);
        addressText.setTypeface(body);

        cityText = (TextView) view.findViewById(R.id.tvHomeLocation);
        cityText.setTextColor(accentColor);
        cityText.setTypeface(body);

        countryText = (TextView) view.findViewById(R.id.tvWorkLocation);
        countryText.setTextColor(accentColor);
        countryText.setTypeface(body);

        deliverLabel = (TextView) view.findViewById(R.id.tvCurrentLocation);
        deliverLabel.setTypeface(body);

        placeOrderText = (TextView) view.findViewById(R.id.tvSubmit);
        placeOrderText.setTypeface(body);

        discountText = (TextView) view.findViewById(R.id.tvChangeLocation);
        discountText.setTypeface(body);

        homeLabel = (TextView) view.findViewById(R.id.tvpHomeLocation);
        homeLabel.setTextColor(accentColor);
        homeLabel.setTypeface(body);

        deliveryText = (TextView) view.findViewById(R.id.tvPWorkLocation);
        deliveryText.setTextColor(accentColor);
        deliveryText.setTypeface(body);

        couponText = (TextView) view.findViewById(R.id.tvPCurrentLocation);
        couponText.setTextColor(accentColor);
        couponText.setTypeface(body);

        shippingText = (TextView) view.findViewById(R.id.tvPChangeLocation);
        shippingText.setTypeface(body);

        deliveryLabel.setTextColor(secondColor);
        deliveryLabel.setTypeface(body);

        pickupDateLabel.setTextColor(secondColor);
        pickupDateLabel.setTypeface(body);

        deliveryFromLabel.setTextColor(secondColor);
        deliveryFromLabel.setTypeface(body);

        pickupDateLabel.setTextColor(accentColor);
        pickupFromLabel.setTextColor(accentColor);
        pickupToLabel.setTextColor(accentColor);
        ImageViewCompat.setImageTintList(iconVehicleLeft, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(cartIcon, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(iconBrandLeft, ColorStateList.valueOf(accentColor));
        deliveryTimeDateLabel.setTextColor(accentColor);
        deliveryTimeToLabel.setTextColor(accentColor);
        deliveryTimeEndLabel.setTextColor(accentColor);
        ImageViewCompat.setImageTintList(calendarIcon, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(emptyIconTwo, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(iconVehicleRight, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(iconCategoryRight, ColorStateList.valueOf(accentColor));

        deliveryToLabel.setTextColor(secondColor);
        deliveryToLabel.setTypeface(body);

        addressText2.setTypeface(body);

        unitPriceText.setTextColor(accentColor);
        unitPriceText.setTypeface(body);

        totalText.setTextColor(accentColor);
        totalText.setTypeface(body);


        destinationChargesText.setTextColor(accentColor);
        destinationChargesText.setTypeface(body);

        addPriceText.setTextColor(accentColor);
        addPriceText.setTypeface(body);

        txtQty.setTextColor(accentColor);
        txtQty.setTypeface(body);

        additionPriceLabel.setTextColor(accentColor);
        additionPriceLabel.setTypeface(body);

        destinationPriceLabel.setTextColor(accentColor);
        destinationPriceLabel.setTypeface(body);

        taxLabel.setTextColor(accentColor);
        taxLabel.setTypeface(body);

        declaredValueLabel.setTextColor(accentColor);
        declaredValueLabel.setTypeface(body);

        unitPriceValueText.setTextColor(accentColor);
        unitPriceValueText.setTypeface(body);

        additionalValueText.setTextColor(accentColor);
        additionalValueText.setTypeface(body);

        destinationPriceText.setTextColor(accentColor);
        destinationPriceText.setTypeface(body);

        countPriceText.setTextColor(accentColor);
        countPriceText.setTypeface(body);

        declareValueText.setTextColor(accentColor);
        declareValueText.setTypeface(body);

        receiverMobileNumberInput.setTypeface(body);
        ccp.setTypeFace(body);
        ImageView imgPhone = (ImageView) view.findViewById(R.id.img_phone);
        ImageView imgOffice = (ImageView) view.findViewById(R.id.img_poffice);
        ImageView imgCurrent = (ImageView) view.findViewById(R.id.img_pcurrent);
        ImageViewCompat.setImageTintList(imgPhone, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(imgOffice, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(imgCurrent, ColorStateList.valueOf(accentColor));

        ImageView imgHome = (ImageView) view.findViewById(R.id.img_home);
        ImageView imgWork = (ImageView) view.findViewById(R.id.img_office);
        ImageView imgCurr = (ImageView) view.findViewById(R.id.img_current);
        ImageViewCompat.setImageTintList(imgHome, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(imgWork, ColorStateList.valueOf(accentColor));

        receiverNameField.setTypeface(body);
        codField.setTypeface(body);
        pickupNumberField.setTypeface(body);
        deliveryApartmentField.setTypeface(body);
        applyPrimaryColorToEditText(pickupNumberField);
        applyPrimaryColorToEditText(deliveryApartmentField);
        applyPrimaryColorToEditText(receiverNameField);
        applyPrimaryColorToEditText(codField);
        applyPrimaryColorToEditText(declareAmountField);
        applyPrimaryColorToEditText(receiverMobileNumberInput);
        // Each arrow icon is tinted by tintIcon using the drawable resource id given.
        tintIcon(2131231524, (ImageView) view.findViewById(R.id.ivCategoryLeft));
        tintIcon(2131231627, (ImageView) view.findViewById(R.id.ivCategoryRight));
        tintIcon(2131231524, (ImageView) view.findViewById(R.id.ivProductLeft));
        tintIcon(2131231627, (ImageView) view.findViewById(R.id.ivProductRight));

        tintIcon(2131231524, (ImageView) view.findViewById(R.id.ivBrandyLeft));
        tintIcon(2131231627, (ImageView) view.findViewById(R.id.ivBrandyRight));

        pickupExpandableText.setTypeface(body);
        deliverExpandableText.setTypeface(body);
        categoryExpandableText.setTypeface(body);
        discountText2.setTypeface(body);
        accountLabelText.setTypeface(body);
        loyaltyText.setTypeface(body);
        mapText.setTypeface(header);
        vehicleTitleText.setTypeface(header);
        discountText3.setTypeface(header);
        searchText.setTypeface(header);
        gatewayTitleText.setTypeface(header);
        step7Label.setTypeface(header);

        applyPrimaryColorToTextView(cashLabel);
        applyPrimaryColorToTextView(aedOptionLabel);
        applyPrimaryColorToTextView(cashOptionLabel);
        applyPrimaryColorToTextView(cardOptionLabel);
        applyPrimaryColorToButton(addFab);
        applySecondaryTextColor(pickupExpandableText);
        applyPrimaryColorToButton(fabCurrent);
        applySecondaryTextColor(deliverExpandableText);
        applyPrimaryColorToButton(checkoutButton);
        applySecondaryTextColor(categoryExpandableText);
        applyPrimaryColorToButton(editFab);
        applySecondaryTextColor(discountText2);
        applyPrimaryColorToButton(backFab);
        applySecondaryTextColor(accountLabelText);
        applyPrimaryColorToButton(cancelFab);
        applySecondaryTextColor(loyaltyText);
        applyPrimaryColorToCard(cardSchedule);
        applyPrimaryColorToCard(cardProductSelect);
        applyPrimaryColorToCard(cardBrandSelect);
        applyPrimaryColorToCard(cardMlKit);
        applyPrimaryColorToCard(cardVehicleSelect);
        applyPrimaryColorToCard(cardBrand);
        applyPrimaryColorToCard(cardPayment);
        applyPrimaryColorToCard(cardPriceInfo);
        applyPrimaryColorToCard(cardAmountCard);
        applyPrimaryColorToCard(cardAddressSearch);
        applyPrimaryColorToCard(workLocationCard);
        applyPrimaryColorToCard(addUnitCard);
        applyPrimaryColorToCard(addLoadCard);
        applyPrimaryColorToCard(cardAddress);
        cardAddressLabel.setTypeface(body);
        applyPrimaryColorToCard(aedCardOption);
        applyPrimaryColorToCard(cardHomeLocation);
        applyPrimaryColorToCard(addressCard);
        cashLabel.setTextColor(getResources().getColor(R.color.white));
        aedHighLight.setCardBackgroundColor(getResources().getColor(R.color.white));
        applyPrimaryColorToTextView(aedOptionLabel);
        ImageViewCompat.setImageTintList(cardImage, ColorStateList.valueOf(accentColor));
        cardOptionsSection.setVisibility(View.GONE);
        checkoutFab = (FloatingActionButton) view.findViewById(R.id.img_move_next);
        checkoutFab.setColorFilter(accentColor);
        couponLayout2.setVisibility(View.VISIBLE);

        // Runs after the radio cards have their base colours, so the highlight it applies is not
        // overwritten.
        applyAddressSelection();
    }

    /**
     * Collapses every expandable section. The section click handlers call it before toggling one,
     * so at most one section is open.
     */
    private void hideSections() {
        layoutVehicle.setVisibility(View.GONE);
        deliverySection.setVisibility(View.GONE);
        categoriesSection.setVisibility(View.GONE);
        layoutHome.setVisibility(View.GONE);
        layoutPayment.setVisibility(View.GONE);
        layoutDetails.setVisibility(View.GONE);
    }

    private void showMerchantIdError() {
        // The message resource may hold HTML, so it is converted before it is shown.
        Spanned spanned = Html.fromHtml(getString(R.string.merchant_id_not_set_message));
        Toast.makeText(getActivity(), spanned, Toast.LENGTH_LONG).show();
    }

    /**
     * Opens the PayTabs screen with the order id and the amount to pay. The result returns under
     * request code 4001, where a successful result places the order.
     */
    private void openPayTabs(double payable) {
        if (company != null) {
            Gateway gateway = getGatewayByName("paytabs");
        }
        Intent intent = new Intent(getActivity(), PayTabsActivity.class);
        intent.putExtra("Orderid", order.getId());
        intent.putExtra("profile_id", "YOUR_PAYTABS_PROFILE_ID");
        intent.putExtra("server_key", "YOUR_PAYTABS_SERVER_KEY");
        intent.putExtra("client_key", "YOUR_PAYTABS_CLIENT_KEY");
        intent.putExtra("order_amount", payable);
        startActivityForResult(intent, 4001);
    }
    private CategoryAdapter3 cartAdapter;
    private CheckoutData checkoutData;
    private RelativeLayout containerLayout;

    private SwitchCompat balanceSwitch;

    private LinearLayout senderLayout;
    private LinearLayout pointsLayout;
    private LinearLayout cardPaymentLayout, cashPaymentLayout;

    private AppDataStore appDataStore;

    private TextView pickupTimeToText2;
    private Location currentLocation2;
    private int selectedOption = 0;
    private List<LoadPackingUnit> loadPackingUnits = new ArrayList<>();
    private String currencyCode2 = "AED";
    /**
     * 1 or 0 from the delivery day toggle, sent as is_p2p. Position 0 sets 1 and position 1 sets
     * 0.
     */
    private int p2pFlag = 1;
    private int currentPage = 0;
    /**
     * Always true unless changed elsewhere, so submitOrder sends pickup fields with ispickup 1.
     */
    private boolean isPickup = true;
    /**
     * "S" or "R" from the shipping toggle, sent as the payee.
     */
    private String payee = "S";
    /**
     * Order saved when a quote is requested. Placing the order swaps it back into order before the
     * request is built.
     */
    private Order pendingOrder = new Order();

    /**
     * Builds an order request from the form and submits it to the backend.
     * <p>
     * A flag of 2 submits the order as a quote request and shows the returned
     * prices; any other value places the order and closes the screen.
     */
    private void submitOrder(int submitQuotedFlag) {

        // itemCount is the last quantity reported, so a quantity of 0 stops here with a message.
        if (itemCount == 0) {
            Toast.makeText(getActivity(), AppUtils.getLabel("Please select items to place order", languageLabels), Toast.LENGTH_SHORT).show();
            return;
        }

        if (order == null) {
            return;
        }

        // With flag 2 the current order is remembered. With any other flag that remembered object
        // is put back into order before the DTO is built, even though the quote reply reassigned
        // order.
        if (submitQuotedFlag == 2) {
            this.pendingOrder = order;
        } else {
            if (this.pendingOrder != null)
                this.order = this.pendingOrder;
        }

        showProgress(getString(R.string.submitting_request), false);


        OrderDTO orderDTO = new OrderDTO();
        orderDTO.setOrderId(order.getId());
        orderDTO.setRecurring(0);
        order.setRecurring(0);

        // One DTO per order item. Discount, deposit, the extra, temp and regular flags, days,
        // weight and sizes are copied from the item.
        for (OrderItem orderItem : order.getOrderItems()) {
            OrderItemDTO orderItemDTO = new OrderItemDTO();
            orderItemDTO.setProductId(orderItem.getProduct().getId());
            orderItemDTO.setQuantity(orderItem.getQuantity());
            if (orderItem.getDiscount() != null) {
                orderItemDTO.setDiscountId(orderItem.getDiscount().getId());
            }
            orderItemDTO.setDepositAmount(orderItem.getDepositAmount());
            orderItemDTO.setIs_extra(orderItem.getIs_extra());
            orderItemDTO.setIs_temp(orderItem.getIs_temp());
            orderItemDTO.setIs_regular(orderItem.getIs_regular());
            orderItemDTO.setNo_of_days(orderItem.getNo_of_days());
            orderItemDTO.setWeight(orderItem.getItemWeight());

            orderItemDTO.setSize(orderItem.getItemSize());
            orderItemDTO.setSizes(orderItem.getSizes());

            // Joins itemLength, itemHeight and the item's size with colons, for example
            // "10.0:5.0:2.0". The first two are shared fields, so every item gets the same values.
            orderItemDTO.setOrder_item_size(itemLength + ":" + itemHeight + ":" + orderItem.getItemSize());

            orderDTO.getItems().add(orderItemDTO);
        }

        List<String> bIds = new ArrayList<>();
        if (order.getCouponBooks() != null) {
            for (CouponBook book : order.getCouponBooks()) {
                bIds.add(String.valueOf(book.getId()));
            }
        }

        List<String> cIds = new ArrayList<>();
        if (order.getCoupons() != null) {
            for (Coupon coupon : order.getCoupons()) {
                cIds.add(String.valueOf(coupon.getId()));
            }
        }

        Gson gson = new Gson();

        String items = gson.toJson(orderDTO.getItems());
        // Every backslash is removed from the JSON text before it is stored on the DTO. The same
        // is done for the coupon book and coupon id lists.
        items = items.replace("\\", "");
        orderDTO.setItemsString(items);

        String books = gson.toJson(bIds);
        books = books.replace("\\", "");
        orderDTO.setBooksJson(books);

        String coupons = gson.toJson(cIds);
        coupons = coupons.replace("\\", "");
        orderDTO.setCouponsJson(coupons);

        // Set Receiver Phone
        String receiverPhone = countryCodePicker.getSelectedCountryCodeWithPlus() + receiverPhoneInput.getText().toString();
        orderDTO.setReceiver_phone(receiverPhone);


        int is_p2p = p2pFlag;
        orderDTO.setIs_p2p(is_p2p);


        // The pickup apartment text, when given, prefixes the pickup address as "Flat 4 | ". The
        // delivery apartment below prefixes the receiver address the same way.
        String couponText = pickupNumberField.getText().toString();
        String coupon = "";
        if (TextUtils.isEmpty(couponText)) {
            coupon = "";
        } else {
            coupon = couponText + " | ";
        }

        String apartmentText = deliveryApartmentField.getText().toString();
        String delApartment = "";
        if (TextUtils.isEmpty(apartmentText)) {
            delApartment = "";
        } else {
            delApartment = apartmentText + " | ";
        }

        //Set Receiver Location
        if (addressSource == 1) {
            orderDTO.setReceiver_latitude("" + customer.getLatitude() + "");
            orderDTO.setReceiver_longitude("" + customer.getLongitude() + "");
            orderDTO.setReceiver_address(delApartment + customer.getAddress());
        } else if (addressSource == 2) {
            orderDTO.setReceiver_latitude("" + customer.getWork_latitude() + "");
            orderDTO.setReceiver_longitude("" + customer.getWork_longitude() + "");
            orderDTO.setReceiver_address(delApartment + customer.getWork_address());
        } else if (addressSource == 3) {
            if (currentLocation2 != null) {
                orderDTO.setReceiver_latitude("" + currentLocation2.getLatitude() + "");
                orderDTO.setReceiver_longitude("" + currentLocation2.getLongitude() + "");
                orderDTO.setReceiver_address(delApartment + addressText2.getText().toString());
            }
        } else {
            if (currentLocation != null) {
                orderDTO.setReceiver_latitude("" + currentLocation.getLatitude() + "");
                orderDTO.setReceiver_longitude("" + currentLocation.getLongitude() + "");
                orderDTO.setReceiver_address(delApartment + currentAddress);
            }
        }


        if (isPickup) {
            orderDTO.setIspickup(1);
            // addressType picks the pickup location: 1 home, 2 work, 3 the picked point with
            // pickupAddressText. Any other value uses pickupLocation with cityName as the pickup
            // address.
            if (addressType == 1) {
                orderDTO.setPickup_latitude("" + customer.getLatitude() + "");
                orderDTO.setPickup_longitude("" + customer.getLongitude() + "");
                orderDTO.setPickup_address(coupon + customer.getAddress());

                orderDTO.setLatitude("" + customer.getLatitude() + "");
                orderDTO.setLongitude("" + customer.getLongitude() + "");
                orderDTO.setAddress(coupon + customer.getAddress());
            } else if (addressType == 2) {
                orderDTO.setPickup_latitude("" + customer.getWork_latitude() + "");
                orderDTO.setPickup_longitude("" + customer.getWork_longitude() + "");
                orderDTO.setPickup_address(coupon + customer.getWork_address());

                orderDTO.setLatitude("" + customer.getWork_latitude() + "");
                orderDTO.setLongitude("" + customer.getWork_longitude() + "");
                orderDTO.setAddress(coupon + customer.getWork_address());
            } else if (addressType == 3) {
                if (pickupLocation != null) {
                    orderDTO.setPickup_latitude("" + pickupLocation.getLatitude() + "");
                    orderDTO.setPickup_longitude("" + pickupLocation.getLongitude() + "");
                    orderDTO.setPickup_address(coupon + pickupAddressText.getText().toString());

                    orderDTO.setLatitude("" + pickupLocation.getLatitude() + "");
                    orderDTO.setLongitude("" + pickupLocation.getLongitude() + "");
                    orderDTO.setAddress(coupon + pickupAddressText.getText().toString());
                }
            } else {
                if (pickupLocation != null) {
                    orderDTO.setPickup_latitude("" + pickupLocation.getLatitude() + "");
                    orderDTO.setPickup_longitude("" + pickupLocation.getLongitude() + "");
                    orderDTO.setPickup_address(coupon + cityName);

                    orderDTO.setLatitude("" + pickupLocation.getLatitude() + "");
                    orderDTO.setLongitude("" + pickupLocation.getLongitude() + "");
                    orderDTO.setAddress(coupon + pickupAddressText.getText().toString());
                }
            }
        } else {
            orderDTO.setIspickup(0);
            orderDTO.setPickup_latitude("");
            orderDTO.setPickup_longitude("");
            orderDTO.setPickup_address("");
        }


        // The pickup date and the from and to times are converted by AppUtils.toServerFormat.
        orderDTO.setPickup_date(AppUtils.toServerFormat(pickupDateText.getText().toString()));
        orderDTO.setPickup_time_from(AppUtils.toServerFormat(discountAmount.getText().toString()));
        orderDTO.setPickup_time_to(AppUtils.toServerFormat(pickupTimeToText.getText().toString()));

        // 1234 is not a real vehicle type and is sent as 0
        if (selectedSize == 1234) {
            orderDTO.setVehicle_type(0);
        } else {
            // Otherwise the chosen or default vehicle id is sent. getDefaultVehicleId yields 1234
            // only when no vehicle type has default_value 1.
            orderDTO.setVehicle_type(selectedSize);
        }

        orderDTO.setReceiver_name(receiverNameField.getText().toString());
        // The id of the selected city entry. The default "Select City" entry has id 0.
        long cityId = brandSpinner2.getSelectedItemId();
        if (cityId != 0) {
            orderDTO.setDestination_city_id((int) cityId);
        } else {
            orderDTO.setDestination_city_id(0);
        }

        orderDTO.setPayee(payee);

        // An empty COD field is sent as "0", and an empty declared amount below likewise.
        if (codField.getText().toString() != null && !codField.getText().toString().isEmpty() && codField.getText().toString().length() > 0) {
            orderDTO.setTo_be_received_cod(codField.getText().toString());
        } else {
            orderDTO.setTo_be_received_cod("0");
        }

        if (declareAmountField.getText().toString() != null && !declareAmountField.getText().toString().isEmpty() && declareAmountField.getText().toString().length() > 0) {
            orderDTO.setDeclared_amt(declareAmountField.getText().toString());
        } else {
            orderDTO.setDeclared_amt("0");
        }

        // Locality and sublocality are the two parts onAddressResolved took from a resolved
        // address.
        orderDTO.setLocality(cardNumber);
        orderDTO.setSublocality(cardHolder);

        // Packing units go in only when the company defines some. The list sent is
        // loadPackingUnits, built by the cvLoadNext click.
        if (packingUnits.size() > 0) {
            String packingUnitsJson = gson.toJson(loadPackingUnits);
            packingUnitsJson = packingUnitsJson.replace("\\", "");
            orderDTO.setPackingUnits(packingUnitsJson);
        }
        if (miscItems.size() > 0) {
            String miscJson = gson.toJson(miscItems);
            miscJson = miscJson.replace("\\", "");
            orderDTO.setMiscellaneous(miscJson);
        }


        // Cash orders send no card token, transaction id, password or currency. Online orders only
        // normalise null, "null" and empty values to "".
        if (onlinePaymentFlag == 0) {
            cardToken = "";
            transactionId = "";
            customerPassword = "";
            currencyCode2 = "";
        } else {
            if (customerPassword == null || customerPassword.equalsIgnoreCase("null") || TextUtils.isEmpty(customerPassword)) {
                customerPassword = "";
            }


            if (transactionId == null || transactionId.equalsIgnoreCase("null") || TextUtils.isEmpty(transactionId)) {
                transactionId = "";
            }

        }
        orderDTO.setIsOnlinePayment("" + onlinePaymentFlag + "");

        // paymentMethod 1 (PayPal) sends the transaction id as the PayPal transaction id together
        // with orderAmount and blanks the card fields. Every other code sends the card password,
        // token, currency and transaction id.
        if (paymentMethod == 0) {
            orderDTO.setCustomer_password(customerPassword);
            orderDTO.setPayment_token(cardToken);
            orderDTO.setPayment_currency(currencyCode2);
            orderDTO.setTransaction_id(transactionId);
        } else if (paymentMethod == 1) {
            orderDTO.setCustomer_password("");
            orderDTO.setPayment_token("");
            orderDTO.setPayment_currency("");
            orderDTO.setTransaction_id("");
            orderDTO.setPayment_paypal_transaction_id(transactionId);
            orderDTO.setOrder_amount(orderAmount);
        } else {
            orderDTO.setCustomer_password(customerPassword);
            orderDTO.setPayment_token(cardToken);
            orderDTO.setPayment_currency(currencyCode2);
            orderDTO.setTransaction_id(transactionId);
        }


        // The promo id is read again from the arguments, so it is sent even if addItemToOrder
        // reset the field.
        if (getArguments() != null) {
            if (getArguments().containsKey("product_id")) {
                promoId = getArguments().getLong("promo_id");
                orderDTO.setPromoId((int) promoId);
            }
        }
        String date = AppUtils.toServerFormat(pickupDateText.getText().toString());
        orderDTO.setDeliver_on(date);


        String timeStr1 = AppUtils.toServerFormat(discountAmount.getText().toString());
        String timeStr = "00:00:00";
        // Only the text before the first space is kept, for example "10:30 am" gives "10:30". An
        // empty time becomes "00:00:00".
        if (!timeStr1.isEmpty()) {
            timeStr = timeStr1.split(" ")[0];
        }

        // The to time is taken from the field text as shown, without toServerFormat.
        String timeToStr1 = pickupTimeToText.getText().toString();
        String timeToStr = "00:00:00";
        if (!timeToStr1.isEmpty()) {
            timeToStr = timeToStr1.split(" ")[0];
        }

        String pickupPickAndDrop = date + " " + timeStr;
        String dropPickAndDrop = date + " " + timeToStr;


        orderDTO.setAvailable_time_from(pickupPickAndDrop);
        orderDTO.setAvailable_time_to(dropPickAndDrop);

        String notes = "";
        // With ML Kit enabled the notes are the scanned object descriptions, one per line.
        // Otherwise they are the notes field. Empty notes are not sent.
        if (company.getIsMLKitenable() == 1) {
            if (AppUtils.measuredObjects.size() > 0) {
                notes = joinDescriptions(AppUtils.measuredObjects);
            }
        } else {
            notes = notesField.getText().toString();
        }

        if (!TextUtils.isEmpty(notes)) {
            orderDTO.setNotes(notes);
        }

        // Redeemed points are sent as a transaction of type 11 whose amount is the redeem cash
        // text without its "AED " prefix, for example "AED 10.00" becomes "10.00".
        if (pointsSwitch.isChecked()) {
            PaymentTransactions transaction = new PaymentTransactions();
            transaction.setType(11);
            transaction.setAmount(cardAmountInput.getText().toString().replace("AED ", "").trim());
            orderDTO.getTransactionsValues().add(transaction);
        }

        // The balance switch adds a transaction of type 1 with the amount typed in the balance
        // field.
        if (balanceSwitch.isChecked()) {
            PaymentTransactions transaction = new PaymentTransactions();
            transaction.setType(1);
            transaction.setAmount(balanceAmountField.getText().toString());
            orderDTO.getTransactionsValues().add(transaction);
        }


        Route route = customer.getRoute();
        if (route != null) {
            orderDTO.setRouteId(route.getId());
        }


        if(submitQuotedFlag == 2){
            orderDTO.setIs_quote(1);
        }else{
            orderDTO.setIs_quote(0);
        }
        orderDTO.setBid(bidAmount);

        getApi().updateOrder(orderDTO, order, new ResponseCallback<Order>() {
            @Override
            public void onResponse(Order data, boolean isSuccess, String message) {
                hideProgress();
                // When the call fails or returns no order, only the progress indicator is hidden.
                if (isSuccess && data != null) {
                    // Keep the order as returned by the server.
                    order = data;
                    if (submitQuotedFlag == 2) {
                        // Card payment is offered only if the company allows credit cards. When
                        // cash is disabled, card payment is selected straight away through
                        // showPaymentMethods.
                        if (company.getIsCreditCard() == 1) {
                            cardPaymentLayout.setVisibility(View.VISIBLE);
                            if (company.getIsCashEnable() == 1) {
                                cashPaymentLayout.setVisibility(View.VISIBLE);
                            } else {
                                cashPaymentLayout.setVisibility(View.GONE);
                                showPaymentMethods();
                            }
                        } else {
                            cardPaymentLayout.setVisibility(View.GONE);
                        }

                        // The unit price and VAT lines use the first item's unit price and the
                        // order's total tax.
                        unitPriceText.setText(AppUtils.getLabel("Unite Price", languageLabels) + " : " + order.getOrderItems().get(0).getUnitPrice() + " " + company.getCompany_currency().getCurrencyCode());
                        totalText.setText(AppUtils.getLabel("Total VAT", languageLabels) + " : " + order.getTotalTax() + " " + company.getCompany_currency().getCurrencyCode());


                        if (order.getOrderItems().get(0).getAdditional_price() == 0) {
                            addPriceText.setVisibility(View.GONE);
                        } else {
                            addPriceText.setVisibility(View.VISIBLE);

                            String unit = order.getOrderItems().get(0).getProduct().getIsDistance() == 1 ? "Km" : "Kg";
                            String currency = company != null && company.getCompany_currency() != null ? company.getCompany_currency().getCurrencyCode() : "AED";

                            if (order.getOrderItems().get(0).getOrder_tariff() != null) {
                                String charges1 = order.getOrderItems().get(0).getOrder_tariff().getAdditional_charges1();
                                String charges2 = order.getOrderItems().get(0).getOrder_tariff().getAdditional_charges2();
                                String weight1 = order.getOrderItems().get(0).getOrder_tariff().getThreshold1();
                                String weight2 = order.getOrderItems().get(0).getOrder_tariff().getThreshold2();


                                String added = AppUtils.getLabel("Added", languageLabels);
                                String over = AppUtils.getLabel("over", languageLabels);

                                // Both charges empty hides the line. Both set and not "0.00" gives
                                // a two-tier text such as "Added AED 2/Kg over 10Kg & AED 1.5/Kg
                                // over 20Kg". charges1 set with charges2 empty or "0.00" gives
                                // only the first tier. Distance products use "Km" instead of "Kg".
                                if (TextUtils.isEmpty(charges1) && TextUtils.isEmpty(charges2)) {
                                    addPriceText.setVisibility(View.GONE);
                                } else if (!TextUtils.isEmpty(charges1) && !TextUtils.isEmpty(charges2) && !charges1.equalsIgnoreCase("0.00") && !charges2.equalsIgnoreCase("0.00")) {
                                    addPriceText.setText(added + " " + currency + " " + charges1 + "/" + unit + " " + over + " " + weight1 + unit + " & " + currency + " " + charges2 + "/" + unit + " " + over + " " + weight2 + unit);
                                } else if (!TextUtils.isEmpty(charges1) && TextUtils.isEmpty(charges2) || charges2.equalsIgnoreCase("0.00")) {
                                    addPriceText.setText(added + " " + currency + " " + charges1 + "/" + unit + " " + over + " " + weight1 + unit);
                                } else if (!TextUtils.isEmpty(charges1) && (!charges1.equalsIgnoreCase("0.00") || TextUtils.isEmpty(charges2))) {
                                    addPriceText.setVisibility(View.GONE);
                                } else {
                                    addPriceText.setText(added + " " + currency + " " + charges2 + "/" + unit + " " + over + " " + weight2 + unit);
                                }
                            } else {
                                addPriceText.setVisibility(View.GONE);
                            }


                        }

                        String totalDeliveryCharges = AppUtils.formatAmount(String.valueOf(order.getDestination_charges()), appDataStore.getAmountFormat(getActivity()));
                        destinationChargesText.setText(AppUtils.getLabel("Destination Charges", languageLabels) + " " + totalDeliveryCharges + " " + company.getCompany_currency().getCurrencyCode());

                        StringBuffer unitPrice = new StringBuffer();
                        StringBuffer additionalValue = new StringBuffer();
                        StringBuffer destinationPrice = new StringBuffer();
                        StringBuffer countPrice = new StringBuffer();
                        StringBuffer declaredValue = new StringBuffer();

                        String unitPriceStr = "";
                        String additionalValueStr = "";
                        String destinationPriceStr = "";
                        String countPriceStr = "";
                        String declaredValueStr = "";
                        // For products whose QtyMultiPlyByUnitPrice is "false", only the last item
                        // is written. For others every item adds its own line and the last has no
                        // trailing newline. Destination charges, tax and declared value come from
                        // the order only when the row is the first item; later rows get "0.0" and
                        // no declared value.
                        if (order.getOrderItems().size() > 0) {
                            for (int i = 0; i < order.getOrderItems().size(); i++) {
                                if (order.getOrderItems().get(i).getProduct().getQtyMultiPlyByUnitPrice().equalsIgnoreCase("false")) {
                                    if (i == order.getOrderItems().size() - 1) {
                                        unitPriceStr = unitPriceStr + order.getOrderItems().get(i).getUnitPrice();
                                        additionalValueStr = additionalValueStr + order.getOrderItems().get(i).getAdditional_price();
                                        if (i == 0) {
                                            destinationPriceStr = destinationPriceStr + order.getDestination_charges();
                                            countPriceStr = countPriceStr + order.getTotalTax();
                                            declaredValueStr = declaredValueStr + order.getDeclared_insurance_amount();
                                        } else {
                                            destinationPriceStr = destinationPriceStr + "0.0";
                                            countPriceStr = countPriceStr + "0.0";
                                        }
                                    }
                                } else {

                                    if (i == order.getOrderItems().size() - 1) {
                                        unitPriceStr = unitPriceStr + order.getOrderItems().get(i).getUnitPrice();
                                        additionalValueStr = additionalValueStr + order.getOrderItems().get(i).getAdditional_price();

                                        if (i == 0) {
                                            destinationPriceStr = destinationPriceStr + order.getDestination_charges();
                                            countPriceStr = countPriceStr + order.getTotalTax();
                                            declaredValueStr = declaredValueStr + order.getDeclared_insurance_amount();
                                        } else {
                                            destinationPriceStr = destinationPriceStr + "0.0";
                                            countPriceStr = countPriceStr + "0.0";
                                        }
                                    } else {
                                        unitPriceStr = unitPriceStr + order.getOrderItems().get(i).getUnitPrice() + "\n";
                                        additionalValueStr = additionalValueStr + order.getOrderItems().get(i).getAdditional_price() + "\n";

                                        if (i == 0) {
                                            destinationPriceStr = destinationPriceStr + order.getDestination_charges() + "\n";
                                            countPriceStr = countPriceStr + order.getTotalTax() + "\n";
                                            declaredValueStr = declaredValueStr + order.getDeclared_insurance_amount() + "\n";
                                        } else {
                                            destinationPriceStr = destinationPriceStr + "0.0" + "\n";
                                            countPriceStr = countPriceStr + "0.0" + "\n";
                                        }
                                    }
                                }
                            }
                        } else {
                            unitPrice.append("0.0");
                            additionalValue.append("0.0");
                            destinationPrice.append("0.0");
                            countPrice.append("0.0");
                            declaredValue.append("0.0");
                        }

                        String unitPriceString = AppUtils.formatAmount(unitPriceStr, appDataStore.getAmountFormat(getActivity()));
                        unitPriceValueText.setText(unitPriceString);

                        String additionalValueString = AppUtils.formatAmount(additionalValueStr, appDataStore.getAmountFormat(getActivity()));
                        additionalValueText.setText(additionalValueString);

                        String destinationPriceString = AppUtils.formatAmount(destinationPriceStr, appDataStore.getAmountFormat(getActivity()));
                        destinationPriceText.setText(destinationPriceString);

                        String countPriceString = AppUtils.formatAmount(countPriceStr, appDataStore.getAmountFormat(getActivity()));
                        countPriceText.setText(countPriceString);

                        String declaredValueString = AppUtils.formatAmount(declaredValueStr, appDataStore.getAmountFormat(getActivity()));
                        declareValueText.setText(declaredValueString);


                        // The quoted id and values are stored in appDataStore under order_id and
                        // order_1 to order_4.
                        appDataStore.putString("order_id", "" + order.getId() + "");
                        appDataStore.putString("order_1", unitPriceStr);
                        appDataStore.putString("order_2", additionalValueStr);
                        appDataStore.putString("order_3", countPriceStr);
                        appDataStore.putString("order_4", "" + order.getAfterTax());

                        updatePriceSummary();

                        // Hides the form, shows the price quote and submit card, collapses every
                        // section and marks all seven steps.
                        formLayout.setVisibility(View.GONE);
                        emptyCartLayout.setVisibility(View.VISIBLE);
                        deliveryCard.setVisibility(View.VISIBLE);

                        hideSections();


                        highlightSteps(7);
                        if (company != null && company.getIsCreditCard() == 1) {
                            Toast.makeText(getActivity(), AppUtils.getLabel("Please select payment method to complete the order", languageLabels), Toast.LENGTH_LONG).show();
                        }

                        // The chat menu item becomes visible here if the company has chat enabled.
                        updateChatMenuItem();

                    } else {
                        // A placed order closes the screen. With no network the message says the
                        // order was saved locally.
                        if (SessionManager.getInstance().isNetworkAvailable()) {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.order_saved_locally), Toast.LENGTH_LONG).show();
                        }
                        AppUtils.refreshRequired = true;
                        AppUtils.lastOrderId = "-1";
                        appDataStore.clearCart();


                        String unitPriceStr = "";
                        String additionalValueStr = "";
                        String countPriceStr = "";
                        String totalPrice = "";
                        double totalAmount2 = 0;

                        if (order.getOrderItems().size() > 0) {
                            for (int i = 0; i < order.getOrderItems().size(); i++) {
                                // Only items named "Delivery Service" or "Same Day Delivery" are
                                // stored. When several match, the last one's unit price,
                                // additional price and tax are kept, and their sum becomes the
                                // stored total.
                                if (order.getOrderItems().get(i).getProduct().getName().equalsIgnoreCase("Delivery Service") || order.getOrderItems().get(i).getProduct().getName().equalsIgnoreCase("Same Day Delivery")) {
                                    unitPriceStr = "" + order.getOrderItems().get(i).getUnitPrice();
                                    additionalValueStr = "" + order.getOrderItems().get(i).getAdditional_price();
                                    countPriceStr = "" + order.getOrderItems().get(i).getTax();

                                    totalAmount2 = order.getOrderItems().get(i).getUnitPrice() + order.getOrderItems().get(i).getAdditional_price() + order.getOrderItems().get(i).getTax();
                                }
                            }
                        }

                        totalPrice = "" + totalAmount2;

                        appDataStore.putString("order_id", "" + order.getId() + "");
                        appDataStore.putString("order_1", unitPriceStr);
                        appDataStore.putString("order_2", additionalValueStr);
                        appDataStore.putString("order_3", countPriceStr);
                        appDataStore.putString("order_4", totalPrice);
                        appDataStore.setOrderPlaced(getActivity(), true);

                        getActivity().onBackPressed();

                    }
                }
            }
        });

    }

    public static int productPosition = 0;
    private TextView addressText3;
    private String selectedCity;
    private String selectedCountry;
    private LinearLayout cardLayout;
    private Spinner paymentOptionSpinner;
    private RelativeLayout formContainer;
    private String dateText;
    private LinearLayout redeemPointsSection;
    private EditText receiverCompanyInput;
    private List<Miscellaneous> miscellaneousItems;
    private TextView redeemPointsTitle;

    /**
     * Shows the points section only when the company uses reward points and a stored record
     * exists. The cash value is the balance times the company's redeem rate, for example 200
     * points at 0.05 gives 10.
     */
    private void loadRedeemPoints(){
        redeemPoints = PreferencesManager.getObject("redeem_points_pref", RedeemPoints.class);
        if (company != null && company.getIs_reward_points() == 1){
            if (redeemPoints != null) {
                if (company != null){
                    company.getCompany_currency().getCurrencyCode();
                    redeemRate = company.getPoints_redeem();
                }
                if (redeemPoints != null) {
                    rewardsPointsText.setText(redeemPoints.getPoints_balance());
                    double amount = (Double.parseDouble(redeemPoints.getPoints_balance()) * redeemRate);
                    String a = AppUtils.formatAmount(amount);
                    rewardsCashText.setText(a);
                }else {
                    rewardsPointsText.setText("0.0");
                    rewardsCashText.setText("0.0");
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

    private int secondaryTextColor() {
        // Fallback grey used when the company has no secondary text colour.
        int color = Color.parseColor("#4a4a4a");

        if (company != null && company.getSecondaryTextColour().length() > 0) {
            color = Color.parseColor(company.getSecondaryTextColour());
        }
        return color;
    }

    /**
     * Does nothing when offline or when no RedeemPoints is stored. The phone number sent comes
     * from the stored RedeemPoints; points is only passed on to lockLoyaltyPoints.
     */
    private void verifyOtp(final String otp, final String points) {
        if (isNetworkAvailable() && redeemPoints != null) {
            try {
                showLoading(getString(R.string.submitting_request), false);
                Map<String, String> params = new HashMap<>();
                params.put("mobile_number", redeemPoints.getMobile_number());
                params.put("country_code", redeemPoints.getCountry_code().replace("+", ""));
                params.put("email", "");
                params.put("otp", otp);

                getApiService().verifyOTP(params).enqueue(new Callback<ApiResponse<Object>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getData() != null) {
                                try {
                                    JSONObject result = new JSONObject(response.body().getData().toString());
                                    // unique_code from the OTP check is passed on to
                                    // lockLoyaltyPoints together with the points.
                                    String uniqueCode = result.getString("unique_code");
                                    lockLoyaltyPoints(uniqueCode, points);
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

    /**
     * Records which product is being scanned. The brandIndex argument is stored as
     * productPosition. Action 1 opens the object scanner, and any other action only records the
     * selection.
     */
    @Override
    public void onScanRequested(Product product, ArrayList<View> imageViews, int categoryIndex, int brandIndex, int action) {
        productPosition = brandIndex;
        selectedProductId = (int) product.getId();

        if (action == 1) {
            requestScanner(1);
        }
    }

    /**
     * Shared by the Paystack and Square paths. The loading indicator is posted to the UI thread so
     * the method can be called from another thread. The server's result.transaction_id becomes
     * transactionId and the order is then placed.
     */
    public void processPayment(String reference, String gatewayName) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading(getString(R.string.loading), false);
            }
        });
        getApiService().submitPayment(order.getId(), reference, gatewayName,
                new ResponseCallback<Object>() {
                    @Override
                    public void onResponse(Object data, boolean success, String error) {
                        if (success && data != null) {
                            try {
                                JSONObject json = new JSONObject(data.toString());
                                JSONObject resultJson = json.getJSONObject("result");
                                transactionId = resultJson.getString("transaction_id");
                                submitOrder(1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                hideLoading();
                                Toast.makeText(getActivity(), "Something went wrong.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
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
        // With no focused view the keyboard is left as it is.
        if (focusedView != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    focusedView.getWindowToken(), 0);
        }
    }

    @Override
    public void removeCouponBook(CouponBook couponBook, int position) {
        // A position at or past the end of the coupon book list is ignored.
        if (position < order.getCouponBooks().size()) {
            order.getCouponBooks().remove(position);
            refreshOrderTotals();
        }
    }

    @Override
    public void onAddressResolved(String fullName) {
        if (fullName.contains(",")) {
            String[] parts = fullName.split(",");
            cardHolder = parts[0].trim();
            cardNumber = parts[1].trim();
        } else {
            cardHolder = fullName;
            cardNumber = "";
        }
    }

    /**
     * brandRecycler shows the category list, so it is scrolled to categoryIndex. brandList is
     * scrolled to brandIndex and productRecycler to productPosition2.
     */
    public void updateListVisibility() {
        if (brands.size() == 1) {
            brandSection.setVisibility(View.GONE);
        }

        brandRecycler.scrollToPosition(this.categoryIndex);
        brandList.scrollToPosition(this.brandIndex);
        productRecycler.scrollToPosition(this.productPosition2);
    }

    @Override
    public void goBack() {
        if (getActivity() != null) {
            Log.d("OrderID", "-----------------------: " + order.getId());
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
                            // The local cleanup runs whatever the server response: merchant data
                            // is cleared, the stored order is deleted and the screen is closed.
                            getApiService().cancelOrder(order.getId(), new ResponseCallback<Object>() {
                                @Override
                                public void onResponse(Object data, boolean success, String error) {
                                    hideLoading();
                                    appDataStore.clearMerchant();
                                    getDatabase().deleteOrder(order.getId());
                                    dialog.dismiss();
                                    // Set so that a later goBack call returns
                                    // straight away. onAddressUpdated resets it.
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
     * Opens the card scanner, requiring expiry and CVV but not postal code. The result returns
     * under 1002 and goes to startPayment for Paystack, the route taken for paymentMethod 4.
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
    public void onQuantityChanged(Product product, final int brandIndex, int quantity, double price, double maxKg, double stockBalanceWeight, double productQty) {
        // Only one bid item is allowed. An order that already holds a bid item and exactly one
        // item refuses further changes.
        if (hasBidItems()) {
            if (order.getOrderItems().size() == 1) {
                showConfirmDialog("You can add only one bid item.", 0, "OK");

                return;
            }
        } else if (product.getIs_bid() == 1 && order.getOrderItems().size() > 0) {
            this.productPosition2 = brandIndex;
            this.itemCount = quantity;
            showConfirmDialog(
                    "If you added bid order, You will lose other order item that you selected.",
                    1, "Yes");

            return;
        }
        // When productQty is 1 the items are cleared and the following sections are hidden instead
        // of adding an item.
        if (productQty == 1) {
            refreshItemsView(true);
            formLayout.setVisibility(View.GONE);
            deliveryAddressRow.setVisibility(View.GONE);
            addressContainer.setVisibility(View.GONE);
        } else {
            refreshItemsView(false);

            this.productPosition2 = brandIndex;
            this.itemCount = quantity;
            addItemToOrder(quantity);
        }
    }

    public void startPaystackCheckout(Card cardDetails, String accessCode) {
        Charge initPaymentRequest = new Charge();
        initPaymentRequest.setAccessCode(accessCode);
        initPaymentRequest.setCard(cardDetails);
        // Success hands the reference to processPayment under the name "Paystack". beforeValidate
        // does nothing.
        PaystackSdk.chargeCard(getActivity(), initPaymentRequest, new Paystack.TransactionCallback() {
            @Override
            public void onSuccess(Transaction payStackResponse) {
                processPayment(payStackResponse.getReference(), "Paystack");
            }

            @Override
            public void onError(Throwable error, Transaction payStackResponse) {
                hideLoading();
                Toast.makeText(getActivity(), "Transaction Failed. Please try an other payment option.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void beforeValidate(Transaction payStackResponse) {
            }
        });
    }

    double roundToTwoDecimals(double value) {
        // US symbols keep the dot decimal separator that Double.valueOf parses. For example 2.5678
        // becomes 2.57 and 3.0 stays 3.0.
        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));

        return Double.valueOf(df.format(value));
    }

    @Override
    public void onBrandSelected(Brand brand, int position) {
        // position indexes the current brands list. loadProducts uses it with categoryIndex.
        brandIndex = position;
        loadProducts();

        if (products.size() == 0) {
            Toast.makeText(getActivity(), "No Product found.", Toast.LENGTH_SHORT).show();
        } else {
            allProducts.clear();
            allProducts.addAll(products);
            nameContainer.setVisibility(View.VISIBLE);
            ProductPickupAdapter.selectedPosition = -1;
            productAdapter.notifyDataSetChanged();
            // Rebuilds the measurement unit lists for the new products.
            new LoadProductsTask().execute();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

        selectedAddress = pickupDateText.getText().toString();
        selectedCity = discountAmount.getText().toString();
        selectedCountry = pickupTimeToText.getText().toString();

        // The pickup details card appears only when the date, from time and to time are all
        // filled.
        if (!selectedAddress.isEmpty() && !selectedCity.isEmpty() && !selectedCountry.isEmpty()) {
            cardLayout.setVisibility(View.VISIBLE);
        } else {
            cardLayout.setVisibility(View.GONE);
        }

        // The receiver name, phone and address text are stored in dateText, currencyCode and
        // vehicleId.
        dateText = receiverNameField.getText().toString();
        currencyCode = receiverPhoneInput.getText().toString();
        vehicleId = addressText2.getText().toString();

        if (!dateText.isEmpty() && !currencyCode.isEmpty() && !vehicleId.isEmpty()) {
            // With a single category it is picked automatically, only while no category has been
            // selected yet.
            if (categories.size() == 1) {
                categoryExpandable.setVisibility(View.GONE);
                if (!categorySelected) {
                    categorySelected = true;
                    refreshItemsView(true);
                    loadBrandsForCategory(0);
                }
            } else {
                categoryExpandable.setVisibility(View.VISIBLE);
            }
        } else {
            categoryExpandable.setVisibility(View.GONE);
        }

        // Empty receiver fields get a red border, and filled ones the rounded background.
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
        // position acts as a flag: 1 adds the item and any other value removes it. Removal relies
        // on Miscellaneous equality.
        if (position == 1) {
            miscItems.add(item);
        } else {
            miscItems.remove(item);
        }

        miscellaneousAdapter.notifyDataSetChanged();
    }

    public void tintIcon(int drawable, ImageView image) {
        // The drawable is tinted by multiplying it with the company primary colour.
        Drawable drawableCart = ContextCompat.getDrawable(image.getContext(), drawable);
        drawableCart.setColorFilter(
                new PorterDuffColorFilter(primaryColor(),
                        PorterDuff.Mode.MULTIPLY));
        image.setImageDrawable(drawableCart);
    }

    @Override
    public void onAddressUpdated() {
        AppFlags.orderInProgress = true;
        MainActivity.setTitle(AppUtils.translate(getString(R.string.create_order),
                languageLabels), false);
        getOrderEvents().setOrderListener(this);
        AppUtils.orderDiscarded = false;
    }

    public int primaryColor() {
        // Fallback purple used when the company has no primary colour.
        int color = Color.parseColor("#7E57C2");
        if (company != null && company.getColorPrimary().length() > 0) {
            color = Color.parseColor(company.getColorPrimary());
        }
        return color;
    }

    public void processSquarePayment(String nonce) {
        processPayment(nonce, "Square");
    }

    private TextView addressText1;
    private int selectedCountry2 = 0;
    private boolean hasMultipleCategories = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the delivery address from the map picker. With several categories the product
        // section opens only after a category click. With a single category the step labels shift
        // to "3" and "4".
        if (requestCode == 1) {
            if (data != null && resultCode == Activity.RESULT_OK) {
                AddressData place = data.getParcelableExtra("ADDRESS_INTENT");
                place.getAddressList();
                String address2 = place.getFullAddress();
                LatLng latLng = new LatLng(place.getLatitude(), place.getLongitude());
                updateMapLocation(googleMap, latLng, 13f, address2, addressText2, currentLocation2);
                if (categories.size() > 1) {
                    if (hasMultipleCategories) {
                        resetSteps();
                        highlightSteps(4);
                        nameContainer.setVisibility(View.VISIBLE);
                        layoutHome.setVisibility(View.VISIBLE);
                    } else {
                        nameContainer.setVisibility(View.GONE);
                    }
                } else {
                    searchText.setText("3");
                    stepSixLabel.setText("4");
                }
                deliveryAddressRow.setVisibility(View.GONE);
                addressContainer.setVisibility(View.GONE);
                cardBrandSelect.setVisibility(View.GONE);
                formLayout.setVisibility(View.GONE);
                refreshItemsView(false);
            }
        } else if (requestCode == 2) {
            // Code 2 is the pickup address from the map picker. It also starts an address lookup
            // for the picked point.
            if (data != null && resultCode == Activity.RESULT_OK) {
                AddressData place = data.getParcelableExtra("ADDRESS_INTENT");
                place.getAddressList();
                String address = place.getFullAddress();
                showLocationOnMap(place.getLatitude(), place.getLongitude());
                LatLng latLng=new LatLng(place.getLatitude(), place.getLongitude());
                updateMapLocation(deliveryMap,latLng , 13f, address, pickupAddressText, addressLocation);
                nameContainer.setVisibility(View.GONE);
                deliveryAddressRow.setVisibility(View.GONE);
                addressContainer.setVisibility(View.GONE);
                cardBrandSelect.setVisibility(View.GONE);
                formLayout.setVisibility(View.GONE);
                refreshItemsView(false);
            }
        } else if (requestCode == 1001) {
            getHostActivity().setActiveFragment(this);
            // scanner result: type "1" carries a barcode, otherwise measured object data
            if (data != null) {
                String type = data.getStringExtra("type");
                if (type.equalsIgnoreCase("1")) {
                    barcode = data.getStringExtra("barcode");
                    if (categories.size() == 1) {
                        categoryExpandable.setVisibility(View.GONE);
                    } else {
                        categoryExpandable.setVisibility(View.VISIBLE);
                        if (hasMultipleCategories) {
                            nameContainer.setVisibility(View.VISIBLE);
                        }
                    }
                    measures = null;
                } else {
                    String description = data.getStringExtra("name");
                    String confidence = data.getStringExtra("confidence");
                    String objectSize = data.getStringExtra("object_size");
                    measures = (ObjectMeasures) data.getSerializableExtra("object_measures");
                    String confidenceLabel = AppUtils.getLabel("Confidence level", languageLabels);
                    if (categories.size() == 1) {
                        categoryExpandable.setVisibility(View.GONE);
                    } else {
                        categoryExpandable.setVisibility(View.VISIBLE);
                        if (hasMultipleCategories) {
                            nameContainer.setVisibility(View.VISIBLE);
                        }
                    }
                    // The measures are tagged with the product and its position. The description
                    // joins the object name, the confidence label, the formatted confidence with
                    // "%", and the size text with newlines replaced by " : ".
                    measures.setPosition(productPosition);
                    measures.setProductID(selectedProductId);
                    measures.setDescription(description
                            + " | " + confidenceLabel
                            + " " + AppUtils.formatAmount(String.valueOf(confidence), appDataStore.getCurrency(getActivity()))
                            + "% \n" + objectSize.replace("\n", " : "));
                    // Each product slot keeps one measure: an existing entry for the same product
                    // and position is removed before the new one is added.
                    int existingIndex = findMeasureIndex(selectedProductId, productPosition);
                    if (existingIndex == -1) {
                        AppUtils.objectMeasures.add(measures);
                    } else {
                        AppUtils.objectMeasures.remove(existingIndex);
                        AppUtils.objectMeasures.add(measures);
                    }
                }
                if (productAdapter != null) {
                    productAdapter.notifyDataSetChanged();
                    refreshItemsView(true);
                }
            }
        } else if (requestCode == 1002) {
            getHostActivity().setActiveFragment(this);
            if (data != null && data.hasExtra("io.card.payment.scanResult")) {

                CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");
                String resultStr = "Card Number: " + scanResult.getFormattedCardNumber() + "\n";

                if (scanResult.isExpiryValid()) {
                    resultStr += "Expiration Date: " + scanResult.expiryMonth + "/" + scanResult.expiryYear + "\n";
                }
                if (scanResult.cvv != null) {
                    resultStr += "CVV has " + scanResult.cvv.length() + " digits.\n";
                }

                // The scanned number, expiry and CVV go to startPayment, which charges through
                // Paystack.
                startPayment(scanResult.getFormattedCardNumber(), scanResult.expiryMonth, scanResult.expiryYear, scanResult.cvv);
            }
        } else if (requestCode == 4001) {
            if (data != null && data.getExtras() != null) {
                boolean result = data.getBooleanExtra("result", false);
                String token = data.getStringExtra("token");
                String trans_ref = data.getStringExtra("trans_ref");
                // A successful PayTabs result stores the token and reference, using "" when they
                // are missing, and places the order. A failed result changes nothing.
                if (result) {
                    if (token != null && token.length() > 0) {
                        cardToken = token;
                    } else {
                        cardToken = "";
                    }
                    if (trans_ref != null && trans_ref.length() > 0) {
                        transactionId = trans_ref;
                    } else {
                        transactionId = "";
                    }
                    submitOrder(1);
                }
            }
        } else if (requestCode == 1003) {
            // PayPal payment confirmation
            if (resultCode == Activity.RESULT_OK) {
                PaymentConfirmation confirmation = data
                        .getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");

                if (confirmation != null) {
                    try {
                        Log.d("PlaceLocation", "---Proof:" + confirmation.getProofOfPayment().toJSONObject().toString(4));
                        // The id of the proof of payment is resolved to a transaction id by
                        // fetchPaymentToken, and InvoiceLoadTask then places the order.
                        String authorization_code = confirmation.getProofOfPayment().toJSONObject().get("id").toString();
                        fetchPaymentToken(authorization_code);
                    } catch (JSONException e) {
                        Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                hideProgress();
                Toast.makeText(getActivity(), "Nothing Selected.", Toast.LENGTH_LONG).show();
            } else if (resultCode == 2) {
                hideProgress();
                Toast.makeText(getActivity(), "ERROR occurred", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 2001) {
            // Code 2001 is a PayPal authorization. Its code is only logged.
            if (resultCode == Activity.RESULT_OK) {
                PayPalAuthorization auth =
                        data.getParcelableExtra("com.paypal.android.sdk.authorization");
                if (auth != null) {
                    try {
                        Log.d("PlaceLocation", "FuturePaymentExample---:"
                                + auth.toJSONObject().toString(4));

                        String authorization_code = auth.getAuthorizationCode();

                        Log.d("PlaceLocation", "FuturePaymentExample---:" + authorization_code);
                        Log.d("PlaceLocation", "FuturePayment code received from paypal---:"
                                + authorization_code);
                    } catch (JSONException e) {
                        Toast.makeText(getActivity(), "Future payment Error: " + e.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                hideProgress();
                Toast.makeText(getActivity(), "Payment has been cancelled", Toast.LENGTH_LONG).show();
            } else if (resultCode == 2) {
                hideProgress();
                Toast.makeText(getActivity(),
                        "Probably the attempt to previously start the PayPalService had an invalid PayPalConfiguration, Please see the docs.",
                        Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 51789) {
            // This result is handed to CardEntry, which reports back through
            // handlePaymentState.
            sqip.CardEntry.handleActivityResult(data, result -> this.handlePaymentState(result));
        } else if (requestCode == 3001) {
            // Code 3001 is the Google Pay result started by startPaymentFlow.
            onPaymentResult(resultCode, data);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            // Paying from balance pre-fills the balance field with orderAmount, shows a remaining
            // amount of 0.00 and hides card payment. Turning it off restores card payment.
            case R.id.balance_switch:
                if (isChecked) {
                    balanceLayout.setVisibility(View.VISIBLE);
                    balanceAmountField.setText("" + orderAmount);
                    double remaining = Double.parseDouble("0.00");
                    balanceValueInput.setText(AppUtils.formatAmount(remaining));
                    cardPaymentLayout.setVisibility(View.GONE);
                } else {
                    balanceLayout.setVisibility(View.GONE);
                    balanceAmountField.setText("");
                    cardPaymentLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.points_switch:
                // Redeeming needs a positive stored balance, so redeemPoints must not be null
                // here. Unchecking from code triggers this listener again with isChecked false; it
                // takes the same path and sets the switch to false once more, which changes
                // nothing.
                if (Double.parseDouble(redeemPoints.getPoints_balance()) > 0) {
                    if (isChecked) {
                        couponContainer.setVisibility(View.VISIBLE);
                        layoutWork.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        cardPaymentLayout.setVisibility(View.GONE);
                        deliveryCard.setVisibility(View.GONE);
                    } else {
                        couponContainer.setVisibility(View.GONE);
                        layoutWork.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                    }
                } else {
                    pointsSwitch.setChecked(false);
                    Toast.makeText(getActivity(), "Not Enough Points Available to Redeem.", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
    /**
     * Adapters and spinners hold these same list objects, so code changes them in place instead of
     * replacing them.
     */
    private List<Product> products = new ArrayList<>(), productMasters = new ArrayList<>();
    private List<Miscellaneous> miscellaneouses;
    private MapView customerMapView, mapView;
    private TextView productCount, deliveryAmount, grandTotal;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The company is loaded before PayPal is configured, and the data store is created before
        // loadLanguageLabels reads the language from it.
        super.onCreate(savedInstanceState);
        AppFlags.checkoutActive = true;
        setHasOptionsMenu(true);
        startLocationUpdates();
        loadCompanies();
        configurePayPal();

        dataStore = appDataStore = new AppDataStore(getActivity());

        loadLanguageLabels();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.chat_menu, menu);
        this.optionsMenu = menu;
        optionsMenu.findItem(R.id.ic_chat).setVisible(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppFlags.checkoutActive = false;
        releaseResources();
        getHostActivity().setActiveFragment(null);
        measures = null;
        AppUtils.selectedProducts.clear();
        AppUtils.selectedMeasures.clear();
        selectedProductId = -1;
        productPosition = -1;
        ProductPickupAdapter.discountPrice = "-1";
        ProductPickupAdapter.selectedPosition = -1;
        ProductPickupAdapter.selectedProductId = -1L;

        if (customerMapView != null) {
            customerMapView.onDestroy();
        }

        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onLocationChanged(final Location location) {
        super.onLocationChanged(location);
        if (location != null) currentLocation = location;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        if (customerMapView != null) {
            customerMapView.onLowMemory();
        }

        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.ic_chat) {
            String selectedOrderId = "-1";
            // Without a chat order id a placeholder is stored, but the chat is still opened with "-1"
            if (AppUtils.chatOrderId.equalsIgnoreCase("-1")) {
                AppUtils.chatOrderId = "1234";
            } else {
                selectedOrderId = AppUtils.chatOrderId;
            }
            getNavigator().showFragment(ChatFactory.newInstance(selectedOrderId, this), true, true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (customerMapView != null)
            customerMapView.onPause();

        if (mapView != null)
            mapView.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (customerMapView != null)
            customerMapView.onResume();

        if (mapView != null)
            mapView.onResume();

        if (optionsMenu != null) optionsMenu.findItem(R.id.ic_chat).setVisible(false);

        applyLabels();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!AppUtils.isOrderSubmitted && order != null && order.getId() > 0L)
            getDatabase().saveOrder(order);
    }

    @Override
    public void onCategorySelected(Category category, int position) {
        categorySelected = true;
        loadBrandsForCategory(position);
    }

    public void onHostNotSet(String orderId) {
        Toast.makeText(getActivity(), Html.fromHtml(getString(R.string.server_host_not_set_message)), Toast.LENGTH_LONG).show();
    }


    public void showOrderSuccessMessage() {
        Toast.makeText(getActivity(), getString(R.string.successful_order_message), Toast.LENGTH_LONG).show();
    }
    private TextView infoText;
    private TextView destinationValueText;
    private TextView statusText;
    private TextView vatValueText;
    private LinearLayout miscellaneousLayout;
    private TextView hintText;
    private EditText pickupNumberField;
    private LinearLayout deliveryAddressSection;
    private Spinner measurementUnitSpinner;
    private LinearLayout deliverySection2;
    private Spinner categorySpinner2;
    private CardView notesCard;
    private Spinner paymentSpinner;
    private CheckoutData checkoutRecord;
    private CategorySpinnerAdapter categoryAdapter;
    private ProductSpinnerAdapter packingAdapter;
    private CardView receivedAmountCard;
    private BrandSpinnerAdapter addressManager;
    private RelativeLayout pickupExpandable;
    private RelativeLayout deliverExpandable;
    private ChargeCityAdapter cityAdapter;
    private PaymentAdapter countryAdapter;
    private TextView pickupExpandableText;
    private TextView deliverExpandableText;
    private LinearLayout bounzPointsSection;
    private CardView changeLocationCard;
    private FeatureCoverFlow categoryCoverFlow2;
    private VehicleCoverAdapter addressPicker;
    private MapView mapView2;
    private CategoryCoverAdapter categoryCoverFlowAdapter;
    private TextView summaryText;
    private TextView phoneView, orderTotalText;
    private boolean isCategoryClicked;

    @Override
    protected void setupViews(View view, Bundle savedInstanceState) {

        getActivity().setTitle("");
        MainActivity.setToolbarTitle(getString(R.string.create_order), false);

        p2pFlag = 1;
        AppUtils.statusFlag = false;
        isCategoryClicked = false;

        pickupLocation = addressLocation = new Location("");//provider name is unecessary
        currentLocation2 = new Location("");//provider name is unecessary

        // The customer and points record come from preferences, so both may be null when nothing
        // was stored.
        customer = PreferencesManager.getObject("customer_pref", Customer.class);
        redeemPoints = PreferencesManager.getObject("redeem_points_pref", RedeemPoints.class);
        eWallet = getDataManager().getEWallet();
        inventorySpinner = view.findViewById(R.id.sp_inventory_spinner);
        categorySpinner = view.findViewById(R.id.sp_categary);
        gatewaySpinner = view.findViewById(R.id.sp_product);
        brandSpinner = view.findViewById(R.id.sp_brand);
        categorySpinner2 = view.findViewById(R.id.sp_vehicle_spinner);
        brandSpinner2 = view.findViewById(R.id.sp_charg_city);
        paymentSpinner = view.findViewById(R.id.sp_payment);
        titleText = view.findViewById(R.id.no_product_id);
        itemCountText = view.findViewById(R.id.tvItemCount);
        itemAmountText = view.findViewById(R.id.tvItemAmount);
        getQuoteText = view.findViewById(R.id.txt_get_qoute);
        cardIcon = cardIstyleImage = view.findViewById(R.id.image_cash);
        cardImage = view.findViewById(R.id.image_card);

        dayToggle = view.findViewById(R.id.toggle_delivery);
        // Position 0 sets is_p2p to 1 and hides the receiver availability inputs. Position 1 sets
        // it to 0 and shows them.
        dayToggle.setOnToggleSwitchChangeListener(new BaseToggleSwitch.OnToggleSwitchChangeListener() {
            @Override
            public void onToggleSwitchChangeListener(int position, boolean isChecked) {

                switch (position) {
                    case 0:
                        if (isChecked) {
                            p2pFlag = 1;
                            cardAddressSearch.setVisibility(View.GONE);
                            cityLayout.setVisibility(View.GONE);
                            clearCartView();
                        }
                        break;
                    case 1:
                        if (isChecked) {
                            p2pFlag = 0;
                            cardAddressSearch.setVisibility(View.VISIBLE);
                            cityLayout.setVisibility(View.VISIBLE);
                            clearCartView();
                        }
                        break;
                }
            }
        });

        paymentToggle = view.findViewById(R.id.toggle_shipping);
        paymentToggle.setOnToggleSwitchChangeListener(new BaseToggleSwitch.OnToggleSwitchChangeListener() {
            @Override
            public void onToggleSwitchChangeListener(int position, boolean isChecked) {
                switch (position) {
                    case 0:
                        if (isChecked) {
                            payee = "S";
                            clearCartView();
                        }
                        break;
                    case 1:
                        if (isChecked) {
                            payee = "R";
                            clearCartView();
                        }
                        break;
                }
            }
        });

        deliveryTypeToggle = view.findViewById(R.id.toggle_bid);
        deliveryTypeToggle.setOnToggleSwitchChangeListener(new BaseToggleSwitch.OnToggleSwitchChangeListener() {
            @Override
            public void onToggleSwitchChangeListener(int position, boolean isChecked) {
                switch (position) {
                    case 0:
                        if (isChecked) {
                            bidAmount = 0;
                        }
                        break;
                    case 1:
                        if (isChecked) {
                            bidAmount = 1;
                        }
                        break;
                }
            }
        });

        countryCodePicker = ccp = view.findViewById(R.id.ccp_loadFullNumber);
        // company must be loaded here. The receiver's country follows the company's country,
        // falling back to the phone code 971.
        if (company.getCo_country() != null) {
            countryCodePicker.setCountryForNameCode(company.getCo_country().getIsoalpha2());
        } else {
            countryCodePicker.setCountryForPhoneCode(971);
        }
        receiverPhoneInput = receiverMobileNumberInput = view.findViewById(R.id.deliver_mobile);
        receiverPhoneInput.addTextChangedListener(this);
        // Done, Search or Enter without Shift hides the keyboard and reminds the user of the
        // receiver name if it is still empty. The event is consumed.
        receiverPhoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE) ||
                        ((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {

                    if (!(event != null && event.isShiftPressed())) {
                        String str = receiverNameField.getText().toString();
                        if (str.isEmpty())
                            Toast.makeText(getActivity(), "Please enter 'Receiver name'.", Toast.LENGTH_LONG).show();
                        hideKeyboard();
                        return true;
                    }
                }

                return false;
            }
        });

        pickupNumberField = view.findViewById(R.id.edPickupNumber);
        deliveryApartmentField = view.findViewById(R.id.edDeliveryNumber);
        receiverNameField = view.findViewById(R.id.edName);
        receiverNameField.addTextChangedListener(this);
        receiverNameField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE) ||
                        ((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {

                    if (!(event != null && event.isShiftPressed())) {
                        String str = receiverPhoneInput.getText().toString();
                        if (str.isEmpty())
                            Toast.makeText(getActivity(), "Please enter 'Receiver mobile number'.", Toast.LENGTH_LONG).show();
                        hideKeyboard();
                        return true;
                    }
                }

                return false;
            }
        });
        // Several fields alias one view, for example addressText2 and addressLabel, or cardSubmit
        // and deliveryCard, so changes through either name affect the same widget.
        addressText2 = addressLabel = view.findViewById(R.id.tvDeliverAddress);
        addressText2.addTextChangedListener(this);
        pickupAddressText = view.findViewById(R.id.tvPickupAddress);
        cardSubmit = deliveryCard = view.findViewById(R.id.cvSubmit);
        addressLayout2 = view.findViewById(R.id.ll_pickup_details_section);
        homeLocationCard = view.findViewById(R.id.cvHomeLocation);
        homeLocationCard.setOnClickListener(this);
        workLocationCard = view.findViewById(R.id.cvWorkLocation);
        workLocationCard.setOnClickListener(this);
        currentLocationCard = view.findViewById(R.id.cvCurrentLocation);
        currentLocationCard.setOnClickListener(this);
        cardHeader = view.findViewById(R.id.cvPickupDateExpand);
        cardHeader.setOnClickListener(this);
        changeLocationCard = view.findViewById(R.id.cvChangeLocation);
        changeLocationCard.setOnClickListener(this);
        changeLocationCard.setVisibility(View.GONE);
        codField = view.findViewById(R.id.edCOD);
        declareAmountField = view.findViewById(R.id.ed_declare_amount);
        couponLayout2 = view.findViewById(R.id.ll_declare_Amount);
        cardAddressAlt = radioAED3 = view.findViewById(R.id.cvPHomeLocation);
        cardAddressAlt.setOnClickListener(this);
        cardBottom = radioAED4 = view.findViewById(R.id.cvPWorkLocation);
        cardBottom.setOnClickListener(this);
        cardHome = radioAED5 = view.findViewById(R.id.cvPCurrentLocation);
        cardHome.setOnClickListener(this);
        cardSubmitButton = view.findViewById(R.id.cvPChangeLocation);
        cardSubmitButton.setOnClickListener(this);
        cardSubmitButton.setVisibility(View.GONE);
        scrollView = nestedScrollView = view.findViewById(R.id.sv_product);
        cardAddressSearch = view.findViewById(R.id.cvReceiverDate);
        cityLayout = view.findViewById(R.id.ll_receiver_availability);
        categoriesSection = view.findViewById(R.id.ll_categories);
        brandSection = view.findViewById(R.id.ll_brand);
        layoutHome = view.findViewById(R.id.ll_product);
        deliverySection = view.findViewById(R.id.ll_main_items);
        deliveryAddressSection = deliveryLayout = view.findViewById(R.id.ll_delivery_address);
        cardLayout = view.findViewById(R.id.ll_pickup);
        cartLayout = view.findViewById(R.id.ll_codAmount);
        layoutDetails = view.findViewById(R.id.ll_vehicle);
        formLayout = view.findViewById(R.id.ll_qoute);
        dateSection = view.findViewById(R.id.ll_date);
        dateSection.setOnClickListener(this);
        priceContainer = view.findViewById(R.id.ll_time);
        loadSection = view.findViewById(R.id.ll_load_section);
        layoutVehicle = view.findViewById(R.id.pickup_datetime_layout);
        deliverySection2 = view.findViewById(R.id.delivery_section);
        dateTimeText = view.findViewById(R.id.tvDateTime);
        deliveryLabel = view.findViewById(R.id.tvVehicle);
        pickupDateText = view.findViewById(R.id.tvDate);
        pickupDateText.addTextChangedListener(this);
        discountAmount = view.findViewById(R.id.tvFromTime);
        discountAmount.setOnClickListener(this);
        discountAmount.addTextChangedListener(this);
        pickupTimeToText = view.findViewById(R.id.tvToTime);
        pickupTimeToText.setOnClickListener(this);
        pickupTimeToText.addTextChangedListener(this);
        pickupDateLabel = view.findViewById(R.id.txt_p_date);
        pickupFromLabel = view.findViewById(R.id.txt_p_from);
        pickupToLabel = view.findViewById(R.id.txt_p_to);
        iconVehicleLeft = view.findViewById(R.id.img_p_date);
        cartIcon = view.findViewById(R.id.img_p_from);
        iconBrandLeft = view.findViewById(R.id.img_p_to);
        deliveryFromLabel = deliveryTimeDateLabel = view.findViewById(R.id.txt_receiver_date);
        deliveryToLabel = deliveryTimeToLabel = view.findViewById(R.id.txt_rec_from);
        deliveryTimeEndLabel = view.findViewById(R.id.txt_rec_to);
        calendarIcon = view.findViewById(R.id.icon_calender);
        emptyIconTwo = view.findViewById(R.id.icon_from_time);
        iconVehicleRight = view.findViewById(R.id.icon_to_time);
        iconCategoryRight = view.findViewById(R.id.img_pickup_date);
        addressLayout = view.findViewById(R.id.ll_map);
        addressLayout.setVisibility(View.GONE);
        homeAddressLayout = view.findViewById(R.id.ll_pick_map);
        homeAddressLayout.setVisibility(View.GONE);
        cashPaymentLayout = view.findViewById(R.id.ll_card_buttons);
        aedOptionLabel = view.findViewById(R.id.txt_card);
        cashLabel = view.findViewById(R.id.txt_cash);
        cardOptionLabel = view.findViewById(R.id.txt_paypal);
        cashOptionLabel = view.findViewById(R.id.txt_paytabs);
        dateRow = view.findViewById(R.id.cvRecDate);
        dateRow.setOnClickListener(this);
        phoneLayout = view.findViewById(R.id.cvRecFromTime);
        phoneLayout.setOnClickListener(this);
        addressLayout3 = view.findViewById(R.id.cvRecToTime);
        addressLayout3.setOnClickListener(this);
        deliveryTimeFromLabel = view.findViewById(R.id.txt_rec_date);
        deliveryLocation = view.findViewById(R.id.receiver_FromTime);
        noteText = view.findViewById(R.id.receiver_ToTime);
        addPackingUnitButton = view.findViewById(R.id.cvCardRegistered);
        addPackingUnitButton.setOnClickListener(this);
        aedOptionHighlight = aedHighLight = view.findViewById(R.id.cvCardInner);
        cardSchedule = view.findViewById(R.id.cvCash);
        cardSchedule.setOnClickListener(this);
        cardPayment = view.findViewById(R.id.cvCashInner);
        aedOptionCard = aedCardOption = view.findViewById(R.id.cvPaytabs);
        aedOptionCard.setOnClickListener(this);
        addressCard = view.findViewById(R.id.cvTabsInner);
        cardHomeLocation = view.findViewById(R.id.cvPaypal);
        cardHomeLocation.setOnClickListener(this);
        countryCard = view.findViewById(R.id.cvPalInner);
        cardVehicleSelect = view.findViewById(R.id.cvChargeCity);
        cardProductSelect = view.findViewById(R.id.cvPayments);
        cardBrandSelect = view.findViewById(R.id.cvQuote);
        cardBrandSelect.setOnClickListener(this);
        cardPaymentLayout = view.findViewById(R.id.ll_CCard);
        cardOptionsSection = view.findViewById(R.id.card_options);
        amountLayout = view.findViewById(R.id.ll_amount);
        amountLayout.setVisibility(View.GONE);
        miscellaneousLayout = view.findViewById(R.id.ll_miscellaneous);
        receivedAmountCard = view.findViewById(R.id.cvReceivedAmount);
        cardAmountCard = view.findViewById(R.id.cvCardAmount);
        cardPriceInfo = cardAddress = view.findViewById(R.id.cvDeliveryDateExpandable);
        cardPriceInfo.setOnClickListener(this);
        deliveryExpandableText = cardAddressLabel = view.findViewById(R.id.txt_delivery_expandable);
        amountInputLayout = view.findViewById(R.id.til_received_amount);
        cardAmountLayout = view.findViewById(R.id.til_card_amount);
        aedAmountInput = view.findViewById(R.id.et_card_amount);
        addressInput = view.findViewById(R.id.et_received_amount);

        mapCard = cardMlKit = view.findViewById(R.id.cvWeight);
        brandRecycler = view.findViewById(R.id.rv_category_list);
        brandList = view.findViewById(R.id.rv_brand_list);
        productRecycler = view.findViewById(R.id.rv_product_list);
        itemsRecycler = view.findViewById(R.id.rv_load_list);
        miscellaneousList = view.findViewById(R.id.rv_miscellaneous_list);
        brandRecycler.setHasFixedSize(true);
        brandRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        brandRecycler.setNestedScrollingEnabled(false);
        brandList.setHasFixedSize(true);
        brandList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        brandList.setNestedScrollingEnabled(false);
        productRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        productRecycler.setNestedScrollingEnabled(false);
        itemsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        itemsRecycler.setNestedScrollingEnabled(false);
        miscellaneousList.setHasFixedSize(true);
        miscellaneousList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        miscellaneousList.setNestedScrollingEnabled(false);
        cardSubmit.setOnClickListener(this);

        emptyCartLayout = view.findViewById(R.id.ll_price_quote);
        detailText = view.findViewById(R.id.txt_detail);
        unitPriceText = view.findViewById(R.id.txt_unit_price);
        totalText = view.findViewById(R.id.txt_unit_price_wVat);
        addPriceText = view.findViewById(R.id.txt_add_price);
        destinationChargesText = view.findViewById(R.id.txt_destination_price);

        specialPrices = new ArrayList<SpecialPrices>();
        if (customer != null) {
            specialPrices = getDataManager().getSpecialPrices(customer.getId());
        }

        measurementUnits = new ArrayList<>();
        selectedMeasurementUnits = new ArrayList<>();
        // gateways and gatewayList are one list, so addGatewaysToList fills both.
        gateways = gatewayList = new ArrayList<>();
        // Categories must be loaded before the cover flow and adapters below are created.
        loadCategories();
        brands = getDataManager().getBrands();
        products = getDataManager().getProducts();
        vehicleTypes = getDataManager().getVehicleTypes();
        cities = getDataManager().getChargeCities();
        miscellaneousItems = getDataManager().getMiscellaneous();

        if (company != null) {
            inventoryUnits = company.getInventory_category();
            packingUnits = company.getPacking_units();
        }
        addGatewaysToList();
        // The cities list must be loaded before the default entry is inserted.
        addDefaultCity();

        if (company != null) {
            // Square and Paystack are set up only when the company lists those gateways.
            if (hasGateway("Square")) {
                initSquare();
            }
            if (hasGateway("Paystack")) {
                initPaystack();
            }
        }

        // Despite its name this cover flow shows vehicle types. A click greys every visible border
        // and highlights the tapped one.
        categoryCoverFlow = view.findViewById(R.id.cf_vehicle);
        addressPicker = new VehicleCoverAdapter(getActivity(), vehicleTypes, company, languageLabels);
        categoryCoverFlow.setAdapter(addressPicker);
        categoryCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                for (int i = 0; i < parent.getChildCount(); i++) {
                    CardView cvBorder = (CardView) parent.getChildAt(i).findViewById(R.id.cvBorder);
                    cvBorder.setCardBackgroundColor(getResources().getColor(R.color.bg_grey));
                }

                CardView cvBorder = (CardView) view.findViewById(R.id.cvBorder);
                applyPrimaryColorToCard(cvBorder);

                // The cover flow repeats its items, so wrap the position back into the list
                if (position == vehicleTypes.size()) {
                    position = position - vehicleTypes.size();
                } else if (position >= vehicleTypes.size()) {
                    position = 0;
                }
                selectedSize = selectedVehicleId = (int) vehicleTypes.get(position).getId();

                // With a bid item only the submit card is shown, skipping the quote form.
                if (hasBidItems()) {
                    formLayout.setVisibility(View.GONE);
                    emptyCartLayout.setVisibility(View.GONE);
                    cardSubmit.setVisibility(View.VISIBLE);
                } else {

                    // Each product's miscellaneous entries not already in the list are appended
                    // only when the miscellaneous list already has items. The adapter is then
                    // notified and the section shown.
                    if (miscellaneousItems.size() > 0) {
                        for (int i = 0; i < order.getOrderItems().size(); i++) {
                            OrderItem orderItem = order.getOrderItems().get(i);

                            if (orderItem.getProduct().getMiscellineous() != null
                                    && orderItem.getProduct().getMiscellineous().size() > 0) {
                                for (Miscellaneous misc : orderItem.getProduct().getMiscellineous()) {
                                    if (!miscellaneousItems.contains(misc)) {
                                        miscellaneousItems.add(misc);
                                    }
                                }
                            }
                        }
                        miscellaneousAdapter.notifyDataSetChanged();
                        miscellaneousLayout.setVisibility(View.VISIBLE);
                    }
                    formLayout.setVisibility(View.VISIBLE);
                    cardBrandSelect.setVisibility(View.VISIBLE);
                }
            }
        });
        // Starts the cover flow at vehicleTypes.size().
        if (addressPicker != null) {
            categoryCoverFlow.scrollToPosition(vehicleTypes.size());
        }

        categoryCoverFlow2 = view.findViewById(R.id.cf_category);
        categoryCoverFlowAdapter = new CategoryCoverAdapter(getActivity(), categories, company);
        categoryCoverFlow2.setAdapter(categoryCoverFlowAdapter);
        // More than one category starts on position 1. A single category starts on position 0.
        if (categories.size() > 1) {
            categoryCoverFlow2.setSeletedItemPosition(1);
        } else {
            categoryCoverFlow2.setSeletedItemPosition(categories.size() - 1);
        }
        categoryCoverFlow2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                for (int i = 0; i < parent.getChildCount(); i++) {
                    CardView cvBorder = (CardView) parent.getChildAt(i).findViewById(R.id.cvBorder);
                    cvBorder.setCardBackgroundColor(getResources().getColor(R.color.bg_grey));
                }

                CardView cvBorder = (CardView) view.findViewById(R.id.cvBorder);
                applyPrimaryColorToCard(cvBorder);

                isCategoryClicked = true;

                // Positions are wrapped back into the list: with three categories, 3 becomes 0 and
                // 5 becomes 2.
                if (position == categories.size()) {
                    position = position - categories.size();
                } else if (position > categories.size()) {
                    position = categories.size() - 1;
                }

                hasMultipleCategories = true;

                if (categories.size() == 1) {
                    loadBrandsForCategory(0);
                } else {
                    loadBrandsForCategory(position);
                }
            }
        });
        if (categories.size() > 0) {
            categoryCoverFlow2.scrollToPosition(categories.size());
            // Scrolling loads brands only after a category has been clicked once. A position equal
            // to the list size is wrapped to 0.
            categoryCoverFlow2.setOnScrollPositionListener(new FeatureCoverFlow.OnScrollPositionListener() {
                @Override
                public void onScrolledToPosition(int position) {
                    if (isCategoryClicked) {
                        int index = position == categories.size() ? position - categories.size() : position;
                        hasMultipleCategories = true;
                        loadBrandsForCategory(index);
                    }
                }

                @Override
                public void onScrolling() {
                }
            });
        }

        countryAdapter = new PaymentAdapter(getActivity(), gateways, company);
        paymentSpinner.setAdapter(countryAdapter);
        paymentSpinner.setOnItemSelectedListener(gatewaySelectedListener);
        cityAdapter = new ChargeCityAdapter(getActivity(), cities, company);
        brandSpinner2.setAdapter(cityAdapter);
        brandSpinner2.setOnItemSelectedListener(sizeSelectedListener);
        // Only the default entry present means there are no real cities, so the city card is
        // hidden.
        if (cities.size() <= 1) {
            cardVehicleSelect.setVisibility(View.GONE);
        }
        vehicleAdapter = new VehicleAdapter(getActivity(), vehicleTypes);
        categorySpinner2.setAdapter(vehicleAdapter);
        cartAdapter = new CategoryAdapter3(getActivity(), categories, this, company);
        brandRecycler.setAdapter(cartAdapter);
        brandAdapter = new BrandAdapter3(brands, this);
        brandList.setAdapter(brandAdapter);
        // The product adapter is told whether ML Kit scanning is enabled.
        if (company != null && company.getIsMLKitenable() == 1) {
            productAdapter = new ProductPickupAdapter(getActivity(), getActivity(), products, this, this, company, languageLabels, true);
        } else {
            productAdapter = new ProductPickupAdapter(getActivity(), getActivity(), products, this, this, company, languageLabels, false);
        }
        productRecycler.setAdapter(productAdapter);
        packingUnitAdapter = new PackingUnitAdapter(getActivity(), packingUnitList, packingUnits, this);
        itemsRecycler.setAdapter(packingUnitAdapter);
        miscellaneousAdapter = new MiscellaneousAdapter(getActivity(), miscellaneousItems, this);
        miscellaneousList.setAdapter(miscellaneousAdapter);
        checkoutRecord = new CheckoutData(getActivity(), inventoryUnits);
        inventorySpinner.setAdapter(checkoutRecord);
        inventorySpinner.setOnItemSelectedListener(packingUnitSelectedListener);
        categoryAdapter = new CategorySpinnerAdapter(getActivity(), categories);
        categorySpinner.setAdapter(categoryAdapter);
        addressManager = new BrandSpinnerAdapter(getActivity(), brands);
        brandSpinner.setAdapter(addressManager);
        packingAdapter = new ProductSpinnerAdapter(getActivity(), products);
        gatewaySpinner.setAdapter(packingAdapter);

        notesCard = view.findViewById(R.id.cvNotes);
        notesField = view.findViewById(R.id.et_notes);
        txtQty = view.findViewById(R.id.txt_head_price);
        additionPriceLabel = view.findViewById(R.id.txt_head_additional);
        destinationPriceLabel = view.findViewById(R.id.txt_head_destination);
        taxLabel = view.findViewById(R.id.txt_head_vat);
        declaredValueLabel = view.findViewById(R.id.txt_head_declare);
        unitPriceValueText = view.findViewById(R.id.txt_value_price);
        additionalValueText = view.findViewById(R.id.txt_value_additional);
        destinationPriceText = view.findViewById(R.id.txt_vale_destination);
        countPriceText = view.findViewById(R.id.txt_value_vat);
        declareValueText = view.findViewById(R.id.txt_declare_val);
        categoriesSection.setVisibility(View.GONE);
        deliverySection.setVisibility(View.GONE);
        brandSection.setVisibility(View.GONE);
        layoutHome.setVisibility(View.GONE);

        pickupExpandable = view.findViewById(R.id.cvPickupExpandable);
        pickupExpandable.setOnClickListener(this);
        deliverExpandable = view.findViewById(R.id.cvDeliverExpandable);
        deliverExpandable.setOnClickListener(this);
        pickupExpandableText = view.findViewById(R.id.txt_pickup_expandable);
        deliverExpandableText = view.findViewById(R.id.txt_deliver_expandable);

        addLoadCard = view.findViewById(R.id.cvAddLoad);
        addLoadCard.setOnClickListener(this);
        addUnitCard = view.findViewById(R.id.cvAddUnit);
        addUnitCard.setOnClickListener(this);
        cardBrand = view.findViewById(R.id.cvLoadNext);
        cardBrand.setOnClickListener(this);
        couponCard = view.findViewById(R.id.cvInventory);
        inventoryLayout = view.findViewById(R.id.ll_load_details);
        productNameText = view.findViewById(R.id.txt_selected_inventory);
        loadNameField = view.findViewById(R.id.edLoadName);
        loadQtyField = view.findViewById(R.id.edLoadQty);
        heightInput = loadWeightField = view.findViewById(R.id.edLoadDescription);
        categoryExpandableText = view.findViewById(R.id.txt_category_expandable);
        categoryExpandable = view.findViewById(R.id.cvCategoryExpandable);
        categoryExpandable.setOnClickListener(this);
        discountText2 = view.findViewById(R.id.txt_product_expandable);
        nameContainer = view.findViewById(R.id.cvProductExpandable);
        nameContainer.setOnClickListener(this);
        layoutPayment = view.findViewById(R.id.ll_orderdetail);
        accountLabelText = view.findViewById(R.id.txt_OrderDetail_expandable);
        deliveryAddressRow = view.findViewById(R.id.cvOrderDetailExpandable);
        deliveryAddressRow.setOnClickListener(this);
        loyaltyText = view.findViewById(R.id.txt_vehicle_expandable);
        addressContainer = view.findViewById(R.id.cvVehiclelExpandable);
        addressContainer.setOnClickListener(this);
        redeemLayout = view.findViewById(R.id.ll_transactions_section);
        couponContainer = view.findViewById(R.id.ll_redeem_section);
        bottomLayout = view.findViewById(R.id.ll_bounz_layout);
        orderStepLayout = view.findViewById(R.id.ll_self_pickup);
        giftLayout = view.findViewById(R.id.ll_otp_verify);
        bounzPointsSection = redeemPointsSection = view.findViewById(R.id.ll_bounz_points);
        layoutWork = view.findViewById(R.id.ll_order_amount_section);
        balanceLayout = view.findViewById(R.id.ll_balance_section);
        checkoutLayout = view.findViewById(R.id.price_tax_section);
        balanceAmountField = view.findViewById(R.id.ed_balance_amount);
        // Shows the difference between the amount typed and orderAmount. For example 50 with an
        // order of 42.5 gives 7.5. Text containing "-" adds instead: "-5" gives 37.5, and a lone
        // "-" counts as 0, giving 42.5.
        balanceAmountField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String amount = balanceAmountField.getText().toString();
                if (!TextUtils.isEmpty(amount)) {
                    String balanceValue;
                    if (amount.contains("-")) {
                        if (amount.length() == 1) {
                            amount = "0";
                        }
                        balanceValue = Double.parseDouble(amount) + orderAmount + "";
                    } else {
                        balanceValue = Double.parseDouble(amount) - orderAmount + "";
                    }
                    String txt_balanceAmount = AppUtils.formatAmount(Double.parseDouble(String.valueOf(balanceValue)));
                    balanceValueInput.setText(txt_balanceAmount);
                } else {
                    balanceValueInput.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

        });
        balanceValueInput = view.findViewById(R.id.ed_outstanding_amount);
        balanceValueInput.setClickable(false);
        balanceValueInput.setEnabled(false);

        bounzPointsText = view.findViewById(R.id.txt_bounz_points);
        summaryLabel = view.findViewById(R.id.txt_customer_balance);
        phoneView = view.findViewById(R.id.txt_self_pickup);
        rewardsPointsText = view.findViewById(R.id.txt_rewards_points);
        rewardsCashText = view.findViewById(R.id.txt_rewards_points_cash);
        orderTotalText = view.findViewById(R.id.txt_order_total_amount);
        cashLabelText = view.findViewById(R.id.txt_cash_label);
        redeemPointsTitle = view.findViewById(R.id.txt_rewards_label);
        redeemPointsInput = view.findViewById(R.id.ed_redeem_points);
        redeemPointsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {

                String amount = redeemPointsInput.getText().toString();
                if (!TextUtils.isEmpty(amount)) {
                    // Points entered are multiplied by redeemRate and shown with an "AED " prefix.
                    // For example, 200 points times 0.05 gives 10 before formatting.
                    double walletRedeemAmount = Double.parseDouble(amount) * redeemRate;
                    String walletRedeemText = AppUtils.formatAmount(walletRedeemAmount);
                    cardAmountInput.setText("AED " + walletRedeemText);
                } else {
                    cardAmountInput.setText("AED 0.0");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
        });
        cardAmountInput = view.findViewById(R.id.ed_redeem_cash);
        cardAmountInput.setClickable(false);
        cardAmountInput.setEnabled(false);
        redeemIcon = view.findViewById(R.id.img_redeem_icon);
        redeemIcon.setOnClickListener(this);
        otpInput = (EditText) view.findViewById(R.id.ed_otp);

        footerIcon = view.findViewById(R.id.img_verify);
        footerIcon.setOnClickListener(this);
        pointsSwitch = (SwitchCompat) view.findViewById(R.id.points_switch);
        pointsSwitch.setOnCheckedChangeListener(this);
        balanceSwitch = (SwitchCompat) view.findViewById(R.id.balance_switch);
        balanceSwitch.setOnCheckedChangeListener(this);
        couponSwitch = (SwitchCompat) view.findViewById(R.id.self_pickup_switch);
        couponSwitch.setOnCheckedChangeListener(this);
        bindStepViews(view);

        // On the promo path the product's category, brand and position are found in the background
        // by SelectProductTask, with a loading dialog shown meanwhile.
        if (getArguments() != null && getArguments().containsKey("product_id")) {

            productId = getArguments().getLong("product_id");
            promoId = getArguments().getLong("promo_id");
            promoCode = getArguments().getString("promo_price");
            hasMultipleCategories = true;
            showProgressDialog(getString(R.string.loading), false);
            SelectProductTask selectProductTask = new SelectProductTask();
            selectProductTask.execute();
        } else {

            loadProducts();

            brandSection.setVisibility(View.GONE);
            layoutHome.setVisibility(View.GONE);
        }

        styleViews(view);

        customerMapView = view.findViewById(R.id.map_view_customer);
        // Each MapView receives onCreate here. onResume, onPause, onLowMemory and onDestroy
        // forward the other lifecycle calls.
        customerMapView.onCreate(savedInstanceState);
        mapView = mapView2 = view.findViewById(R.id.map_pickup_customer);
        mapView2.onCreate(savedInstanceState);
        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        customerMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                googleMap = mMap;

                try {
                    // Customise the styling of the base map using a JSON object defined in a raw resource file
                    boolean success = googleMap.setMapStyle(
                            MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_style));

                    if (!success) {
                        Log.e("MapError", "Style parsing failed.");
                    }
                } catch (Resources.NotFoundException e) {
                    Log.e("MapError", "Can't find style. Error: ", e);
                }

                // Without location permission the map keeps its default view. Otherwise it is
                // centred on the last known location.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    return;
                }

                if (currentLocation != null) {
                    moveMapToLocation(googleMap, new LatLng(
                                    currentLocation.getLatitude(), currentLocation.getLongitude()),
                            13, "Current Location");
                }
            }

        });

        mapView2.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                deliveryMap = mMap;

                try {
                    // Customise the styling of the base map using a JSON object defined in a raw resource file
                    boolean success = deliveryMap.setMapStyle(
                            MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_style));

                    if (!success) {
                        Log.e("MapError", "Style parsing failed.");
                    }
                } catch (Resources.NotFoundException e) {
                    Log.e("MapError", "Can't find style. Error: ", e);
                }

                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    return;
                }

                if (currentLocation != null) {
                    moveMapToLocation(deliveryMap, new LatLng(
                                    currentLocation.getLatitude(), currentLocation.getLongitude()),
                            13, "Current Location");
                }
            }

        });

        // Bound before setDefaultDateTime. LoadProductsTask sets the unit adapter on this spinner.
        measurementUnitSpinner = view.findViewById(R.id.sp_weight_spinner);

        setDefaultDateTime();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_ml_order;
    }
    private LinearLayout pointsSection;
    private Spinner packingUnitSpinner;
    private String countryCode;
    private CardView paymentCard;
    private FloatingActionButton currentLocationButton;
    private TextView totalPriceText;
    private TextView orderDateText;
    private LinearLayout paymentLayout;
    private ToggleSwitch deliveryModeToggle;
    private int measurementUnitId = 0;
    private int selectedDeliveryType = 0;
    private String totalQtyText = "";
    private int selectedPaymentType = 0;

    /**
     * Fetches a Paystack access code for the order, strips spaces from the card number, then
     * validates the card and charges it.
     */
    public void startPayment(final String cardNumber, final int expiryMonth, final int expiryYear, final String cvv) {
        getActivity().runOnUiThread(
                new Runnable() {
                    public void run() {
                        showProgress(getString(R.string.loading), false);
                    }
                }
        );

        // Get access token
        getApiService().getAccessCode(order.getId(), new ResponseCallback<Object>() {
            @Override
            public void onResponse(Object responseObject, boolean success, String error) {
                // Wait for this call to get access token and then only proceed with the process
                if (success && responseObject != null) {
                    try {
                        JSONObject jsonResponse = new JSONObject(responseObject.toString());
                        String accessCode = jsonResponse.getString("access_code");

                        // If everything goes well, access token will be returned
                        String cardNo = cardNumber.replace(" ", "");
                        validateCardAndPay(cardNo.trim(), expiryMonth, expiryYear, cvv, accessCode);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else if(responseObject == null){
                    hideProgress();
                    Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void clearCartView() {
    }

    private void resetSteps() {
    }

    @Override
    public void onProductAction(Product cProduct, int quantityToAdd, int mode) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onItemSelected(OrderItem cartItem) {

    }

    /**
     * Charges a saved PayTabs card in the background through requestPaymentToken. A response_code
     * of "100" places the order, other listed codes show their own messages, and anything else,
     * including an empty or unparseable reply, shows the general failure.
     */
    private class PaymentResponseTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            return requestPaymentToken(order.getId() + "", totalAmount + "", order.getCustomer().getMobileNumber(), cardToken, customerPassword);
        }

        @Override
        protected void onPostExecute(String s) {
            hideProgress();

            if (s != null) {
                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    String paymentResponse = "";

                    paymentResponse = "Response Code: " + jsonResponse.get("response_code").toString() + "\n";
                    paymentResponse += "Result: " + jsonResponse.get("result").toString() + "\n";
                    String t_id = jsonResponse.get("transaction_id").toString();

                    // The saved credentials are cleared before the result is checked, so a retry
                    // must obtain them again.
                    customerPassword = "";
                    cardToken = "";
                    transactionId = jsonResponse.get("transaction_id").toString();

                    if (jsonResponse.get("response_code").toString().equalsIgnoreCase("100")) {
                        submitOrder(1);
                    } else if (jsonResponse.get("response_code").toString().equalsIgnoreCase("800") || jsonResponse.get("response_code").toString().equalsIgnoreCase("700")) {
                        Toast.makeText(getActivity(), "There is a PayTabsDetails System request error. Please try again.", Toast.LENGTH_LONG).show();
                    } else if (jsonResponse.get("response_code").toString().equalsIgnoreCase("801")) {
                        Toast.makeText(getActivity(), "American Express cards are not accepted by the Payment Processor.", Toast.LENGTH_LONG).show();
                    } else if (jsonResponse.get("response_code").toString().equalsIgnoreCase("802")) {
                        Toast.makeText(getActivity(), "The total transaction amount has exceeded the maximum transaction limit set by PayTabsDetails. Please contact your PayTabsDetails account manager for further clarification.", Toast.LENGTH_LONG).show();
                    } else if (jsonResponse.get("response_code").toString().equalsIgnoreCase("803")) {
                        Toast.makeText(getActivity(), "The total transaction amount does not meet the minimum allowable transaction limit set by PayTabsDetails. Please contact your PayTabsDetails account manager for further clarification.", Toast.LENGTH_LONG).show();
                    } else if (jsonResponse.get("response_code").toString().equalsIgnoreCase("804")) {
                        Toast.makeText(getActivity(), "Transaction currency is not supported, please contact your merchant.", Toast.LENGTH_LONG).show();
                    } else if (jsonResponse.get("response_code").toString().equalsIgnoreCase("805")) {
                        Toast.makeText(getActivity(), "Payment is not completed. Sadad Account password is not entered/invalid.", Toast.LENGTH_LONG).show();

                    } else if (jsonResponse.get("response_code").toString().equalsIgnoreCase("806")) {
                        Toast.makeText(getActivity(), "This transaction is not Verified by Visa or MasterCard Secure. Please try other card.", Toast.LENGTH_LONG).show();

                    } else if (jsonResponse.get("response_code").toString().equalsIgnoreCase("807")) {
                        Toast.makeText(getActivity(), "This token has been canceled by PayTabsDetails Operations.", Toast.LENGTH_LONG).show();
                    } else if (jsonResponse.get("response_code").toString().equalsIgnoreCase("808")) {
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

    /**
     * Derives measurementUnits, one entry per distinct unit, and selectedMeasurementUnits, one
     * entry per product including repeats, from the current products. Products whose unit id is 0
     * are skipped. The product list is hidden while this runs.
     */
    private class LoadProductsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            for (int i = 0; i < products.size(); i++) {
                MeasurementUnit measurementUnit = new MeasurementUnit();
                measurementUnit = products.get(i).getMeasurementUnit();
                if (measurementUnit.getId() != 0) {
                    if(!measurementUnits.contains(measurementUnit))
                        measurementUnits.add(measurementUnit);
                    selectedMeasurementUnits.add(measurementUnit);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The unit spinner and its listener are set only when at least one unit was found.
            if (measurementUnits.size() != 0) {
                measurementUnitAdapter = new MeasurementUnitAdapter(getActivity(), measurementUnits, company);
                measurementUnitSpinner.setAdapter(measurementUnitAdapter);
                measurementUnitSpinner.setOnItemSelectedListener(unitSelectedListener);
            }
            productRecycler.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            measurementUnits.clear();
            selectedMeasurementUnits.clear();
            productRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the promoted product's category and brand positions off the main thread, then restores
     * the category, brand and product selections in the adapters.
     */
    private class SelectProductTask extends AsyncTask<Void, Void, Void> {

        private int product_position, cat_position, brand_position;

        @Override
        protected Void doInBackground(Void... voids) {
            for (int i = 0; i < products.size(); i++) {

                Product product = products.get(i);
                if (product.getId() == productId) {
                    product_position = i;
                    // Category and brand positions are searched in the full lists and stay 0 when
                    // no match is found.
                    for (int j = 0; j < categories.size(); j++) {
                        if (categories.get(j).getId() == product.getCategory().getId()) {
                            cat_position = j;
                            break;
                        }
                    }

                    for (int k = 0; k < brands.size(); k++) {
                        if (brands.get(k).getId() == product.getBrand().getId()) {
                            brand_position = k;
                            break;
                        }
                    }
                    break;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            categoryCoverFlow.scrollToPosition(vehicleTypes.size());
            categoryIndex = cat_position;
            brandIndex = brand_position;

            // Lets find Products
            loadProducts();

            // The product's position and measurement unit are looked up again in the product list
            // just loaded.
            for (int i = 0; i < products.size(); i++) {

                Product product = products.get(i);
                if (product.getId() == productId) {
                    product_position = i;
                    if (product.getMeasurementUnit() != null) {
                        measurementUnitId = (int) product.getMeasurementUnit().getId();
                    }
                }
            }
            allProducts.addAll(products);
            productPosition2 = product_position;

            cartAdapter.setSelectedIndex(categoryIndex);
            cartAdapter.notifyDataSetChanged();

            brandAdapter.setSelectedPosition(brandIndex);
            brandAdapter.notifyDataSetChanged();

            productAdapter.setSelectedPosition(productPosition2);
            productAdapter.setSelectedProductId(productId);
            productAdapter.setDiscountPrice(promoCode);
            productAdapter.notifyDataSetChanged();

            int cat_position = categoryIndex;
            Log.d("ProductCat", "----------------cat_position before: " + cat_position);
            // A position one past the last category wraps back to the first
            if(cat_position == categories.size())
                cat_position = cat_position -categories.size();
            Log.d("ProductCat", "----------------cat_position after: " + cat_position);

            categoryCoverFlow2.scrollToPosition(cat_position);
            categoryCoverFlow2.setSelection(cat_position);
            categoryCoverFlow2.setSeletedItemPosition(cat_position);

            hasMultipleCategories = true;
            new LoadProductsTask().execute();
            updateListVisibility();
        }
    }

    /**
     * Recomputes quantity, tax and totals from snapshots of the items and coupon books taken on
     * the main thread, so later changes to the lists do not affect the loop. For example, items
     * priced 10 at 5% and 20 at 10% give a total of 30 and tax of 2.5.
     */
    private class OrderTotalTask extends AsyncTask<Void, Void, Void> {

        private List<OrderItem> itemsSnapshot;
        private List<CouponBook> booksSnapshot;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            itemsSnapshot = new ArrayList<>(order.getOrderItems());
            booksSnapshot = order.getCouponBooks() != null ? new ArrayList<>(order.getCouponBooks()) : null;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            long total_qty = 0;
            double total_price = 0, total_tax = 0, total_price_taxed = 0;
            List<OrderItem> orderItems = itemsSnapshot;
            order.getCoupons();
            if (order == null) {
                return null;
            }
            order.setTotalPrice(0);
            // Loop through the order items

            for (OrderItem orderItem : orderItems) {

                // Calculate the total price and quantity
                total_qty += orderItem.getQuantity();
                total_price += orderItem.getFinalPrice();		// Before tax
                total_tax += (orderItem.getFinalPrice() * orderItem.getTax()) / 100.00;
                total_price_taxed += orderItem.getAfterTax();
                // The running total price adds each item's price before discount, while
                // total_price sums the discounted final prices.
                order.setTotalPrice(order.getTotalPrice() + orderItem.getTotalPrice());
            }

            double total_booklet_amount = 0;
            double total_booklet_amount_taxed = 0;
            if (booksSnapshot != null) {
                for (CouponBook c : booksSnapshot) {
                    total_tax += c.getPriceTax();
                    total_booklet_amount += c.getUnitPrice();
                    total_booklet_amount_taxed += c.getPriceAfterTax();
                }
            }

            itemCountValue = totalQtyText = String.valueOf(total_qty);
            order.setTotalQty(total_qty);
            order.setTotalTax(total_tax);
            // Coupon books add their unit price to the discounted total, their after-tax price to
            // the after-tax total and their tax to the tax.
            order.setTotalAfterDiscount(total_price + total_booklet_amount);
            order.setAfterTax(total_price_taxed + total_booklet_amount_taxed);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // Skips the display update once the fragment is detached.
            if (!isAdded() || getActivity() == null) return;
            updatePriceSummary();
        }
    }
    /**
     * Item count as text, written by OrderTotalTask. updatePriceSummary hides the delivery
     * sections while it is "0".
     */
    private String itemCountValue="";
    private Typeface fontBody, fontHeading;
    private ToggleSwitch dayToggle, deliveryTypeToggle;
    private LinearLayout bottomLayout, priceContainer,couponLayout,deliveryLayout;
    private TextView summaryLabel, cashLabelText, accountLabelText,
            categoryExpandableText, discountText2, cashLabel, txtQty,
            loyaltyText, detailText,taxLabel,getQuoteText,destinationPriceLabel,additionPriceLabel;
    private CardView currentLocationCard,deliveryCard;
    private TextView pickupFromLabel,
            deliveryFromLabel, deliveryToLabel, placeOrderText, rewardsCashText,locationServicesLabel,declaredValueLabel,
            couponText,deliveryText,homeLabel,addressText2,deliverLabel,aedOptionLabel;
    private FloatingActionButton addFab, fabCurrent, editFab, backFab, cancelFab;
    private Menu optionsMenu,packingMenu;
    private double minimumPrice=0.0;
    private String customerPassword="",currencyCode;
    private EditText deliveryApartmentField,addressInput,aedAmountInput;
    private String searchHint="Search Address",confirmAddressHint="Confirm Address";
    private TextView itemCountText, itemAmountText, homeLabel2, aedOptionLabel2;
    private String currentAddress,cityName;
    private EditText receiverPhoneInput,receiverNameField;
    private TextView stepOneLabel,stepTwoLabel,stepFourLabel,stepFiveLabel,stepSixLabel,step7Label;
    private GoogleMap googleMap,deliveryMap;



    /**
     * With apartment 1, confirming clears the order items and adds the product with itemCount. Any
     * other value only closes the dialog.
     */
    private void showConfirmDialog(String msg,int apartment,String button1) {

        new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog)
                .setMessage(msg)
                .setTitle("Alert!")
                .setPositiveButton(button1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();

                        if (apartment == 1) {
                            if (order.getOrderItems().size() > 0) {
                                order.getOrderItems().clear();
                            }
                            refreshVehicleSection(false);
                            addItemToOrder(itemCount);
                        }


                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        dialog.dismiss();

                    }
                })
                .create().show();

    }
    /**
     * Returns the id of the first vehicle type with default_value 1, or 1234 when there is none;
     * submitOrder sends 1234 as 0.
     */
    private long getDefaultVehicleId() {
        long defaultVehicleId=1234;
        if (vehicleTypes.size() > 0) {
            for (int i = 0; i < vehicleTypes.size(); i++) {
                VehicleType vehicleType=vehicleTypes.get(i);
                if (vehicleType.getDefault_value()==1) {

                    return vehicleType.getId();

                }
            }
        }
        return defaultVehicleId;
    }
    /**
     * The last known location arrives asynchronously, so code that reads currentLocation straight
     * after this call can still see an older value. mapType 1 updates the delivery map and
     * currentAddress, and any other value the pickup map and cityName.
     */
    private void fetchCurrentLocation(final int mapType){
        locationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        try {
            final Task location = locationClient.getLastLocation();
            location.addOnCompleteListener(new OnCompleteListener() {
                @Override
                public void onComplete(Task task) {
                    if (task.isSuccessful() && task.getResult() != null) {
                        currentLocation = (Location) task.getResult();
                        if (mapType==1) {
                            currentAddress=LocationTrack.currentAddress;
                            moveMapToLocation(googleMap, new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), 13f, "Current Location");
                        }else{
                            cityName=LocationTrack.currentAddress;
                            moveMapToLocation(deliveryMap, new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), 13f, "Current Location");
                        }

                    }
                }
            });
        }catch (SecurityException e){
            Log.e("PlaceLocation", "getDeviceLocation: SecurityException: " + e.getMessage());
        }

    }
    /**
     * Matches gateway names without regard to case. Returns false when there is no company.
     */
    private boolean hasGateway(String tag) {
        boolean isGateway = false;
        if (company != null) {
            List<Gateway> gateways = company.getGateway();
            for (int i = 0; i < gateways.size(); i++) {
                final Gateway gateway = gateways.get(i);
                if (gateway.getGateway_name().equalsIgnoreCase(tag))
                    isGateway = true;

            }
        }
        return isGateway;
    }
    private void checkLocationServices(){
        KeyboardUtils.hideKeyboard(getActivity());
        sqip.CardEntry.startCardEntryActivity(getActivity());
    }
    /**
     * The last matching gateway wins. When none matches, a new empty Gateway is returned, never
     * null.
     */
    private Gateway getGatewayByName(String tag) {
        Gateway getGateway = new Gateway();
        if (company != null) {
            List<Gateway> gateways = company.getGateway();
            for (int i = 0; i < gateways.size(); i++) {
                final Gateway gateway = gateways.get(i);
                if (gateway.getGateway_name().equalsIgnoreCase(tag))
                    getGateway = gateway;

            }
        }

        return getGateway;
    }
    /**
     * Requests Google Pay for a fixed "1.00" USD. The result returns under 3001 to
     * onPaymentResult.
     */
    private void startPaymentFlow() {
        // Create PaymentDataRequest object
        String price = "1.00";

        PaymentDataRequest request =
                GooglePayRequests.buildRequest("YOUR_GATEWAY_MERCHANT_ID", TransactionInfo.newBuilder()
                        .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                        .setTotalPrice(price)
                        .setCurrencyCode("USD")
                        .build());

        AutoResolveHelper.resolveTask(
                paymentsClient.loadPaymentData(request), getActivity(), 3001);
    }
    /**
     * Returns the index of the first measure with this product id and position, or -1 when there
     * is none.
     */
    private int findMeasureIndex(int itemID,int position) {
        int index = -1;
        int size = AppUtils.objectMeasures.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                final ObjectMeasures measures=AppUtils.objectMeasures.get(i);
                if (measures.getProductID()==itemID&&measures.getPosition()==position) {
                    return i;
                }
            }
        }
        return index;

    }
    /**
     * Binds the step buttons and labels under two sets of names each, so highlightSteps and
     * styleViews reach the same views.
     */
    private void bindStepViews(View view) {
        addFab = fabAddItem = view.findViewById(R.id.step_one);
        fabCurrent = fabCurLoc = view.findViewById(R.id.step_two);
        checkoutButton = fabConfirmServiceTime = view.findViewById(R.id.step_four);
        editFab = fabRate = view.findViewById(R.id.step_five);
        backFab = fabExecute = view.findViewById(R.id.step_six);
        cancelFab = fabMakePayment = view.findViewById(R.id.step_seven);

        stepOneLabel = tvMob = mapText = view.findViewById(R.id.txt_step_one);
        stepTwoLabel = tvMobb = vehicleTitleText = view.findViewById(R.id.txt_step_two);
        stepFourLabel = tvSchedule = discountText3 = view.findViewById(R.id.txt_step_four);
        stepFiveLabel = tvAssistingPro = searchText = view.findViewById(R.id.txt_step_five);
        stepSixLabel = tvExecuting = gatewayTitleText = view.findViewById(R.id.txt_step_six);
        step7Label = tvPayment = view.findViewById(R.id.txt_step_seven);
    }
    /**
     * Returns the index of the unit with this id, or 0 when it is missing, which is the same as
     * the first entry.
     */
    private int findUnitIndex(int unitID) {

        int positionThree = 0;
        int size = measurementUnits.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                final MeasurementUnit units = measurementUnits.get(i);
                if (units != null && units.getId() == unitID) {
                    return i;

                }

            }
        }
        return positionThree;
    }

    /**
     * Sets orderAmount to the first item's unit price when its product's QtyMultiPlyByUnitPrice is
     * "false", otherwise to the order's after-tax total. Non-zero destination charges are then
     * added, for example 52.5 + 10 = 62.5. With no items orderAmount keeps its previous value.
     */
    private void updatePriceSummary() {

        DecimalFormat df = new DecimalFormat("#.00");



            String itemsValue = AppUtils.localizeDigits(itemCountValue, appDataStore.getLanguage(getActivity()));
            itemCountText.setText(itemsValue + " " + AppUtils.getLabel("items", languageLabels));
            itemCountText.setTypeface(fontBody);

        if (order.getOrderItems() != null && order.getOrderItems().size() > 0) {
            if (order.getOrderItems().get(0).getProduct().getQtyMultiPlyByUnitPrice()!=null&&order.getOrderItems().get(0).getProduct().getQtyMultiPlyByUnitPrice().equalsIgnoreCase("false")) {
                orderAmount = Double.valueOf(AppUtils.formatAmount(order.getOrderItems().get(0).getUnitPrice() + ""));
            } else {
                orderAmount = Double.valueOf(AppUtils.formatAmount(order.getAfterTax() + ""));
            }
        }
        double distanceCharges = Double.parseDouble(order.getDestination_charges());
        if (distanceCharges != 0)
            orderAmount = orderAmount + distanceCharges;

        String subTotalText = AppUtils.getLabel("Total", languageLabels);
        String priceText = AppUtils.localizeDigits(orderAmount + "", appDataStore.getLanguage(getActivity())) + " " + company.getCompany_currency().getCurrencyCode();
        itemAmountText.setText(subTotalText + " " + priceText);
        itemAmountText.setTypeface(fontHeading);
        // The same amount fills both amount fields of the payment options.
        minimumPrice=orderAmount;
        addressInput.setText(minimumPrice+"");
        aedAmountInput.setText(minimumPrice+"");
        // itemCountValue holds the item count as text. At "0" the delivery sections are hidden, and
        // nothing here shows them again.
        if (itemCountValue.equalsIgnoreCase("0")){
            deliveryLayout.setVisibility(View.GONE);
            deliveryCard.setVisibility(View.GONE);
        }

    }

    /**
     * Collects every scanned measure for the product, in scan order, and returns an empty list
     * when there is none.
     */
    private ArrayList<ObjectMeasures> getMeasuresByProductId(long itemID) {
        ArrayList<ObjectMeasures> measures = new ArrayList<>();
        int size = AppUtils.objectMeasures.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                final ObjectMeasures obj = AppUtils.objectMeasures.get(i);
                if (obj.getProductID() == itemID) {
                    measures.add(obj);
                }
            }

        }

        return measures;
    }


    /**
     * Does nothing until labels are loaded. It translates texts and hints, and converts the digits
     * of the step labels for the current language.
     */
    private void applyLabels() {
        String languageString = appDataStore.getLanguage(getActivity());

        if (languageLabels != null && languageLabels.size() > 0) {
            MainActivity.setToolbarTitle(AppUtils.getLabel(getString(R.string.create_order),languageLabels),false);
            ArrayList<String> toggleLabels = new ArrayList<>();
            toggleLabels.add(AppUtils.getLabel("SAME DAY", languageLabels));
            toggleLabels.add(AppUtils.getLabel("NEXT DAY", languageLabels));
            dayToggle.setLabels(toggleLabels);
            toggleLabels = new ArrayList<>();
            toggleLabels.add(AppUtils.getLabel("SENDER", languageLabels));
            toggleLabels.add(AppUtils.getLabel("RECEIVER", languageLabels));
            paymentToggle.setLabels(toggleLabels);
            pickupExpandableText.setText(AppUtils.getLabel("Pickup Info",languageLabels));
            deliverExpandableText.setText(AppUtils.getLabel("Delivery Info", languageLabels));

            categoryExpandableText.setText(AppUtils.getLabel("Category", languageLabels));
            discountText2.setText(AppUtils.getLabel("Product/ Services", languageLabels));
            accountLabelText.setText(AppUtils.getLabel("Order Detail ", languageLabels));
            loyaltyText.setText(AppUtils.getLabel("Pickup Vehicle", languageLabels));
            deliveryTimeEndLabel.setText(AppUtils.getLabel("Date",languageLabels));
            pickupFromLabel.setText(AppUtils.getLabel("From",languageLabels));
            pickupToLabel.setText(AppUtils.getLabel("To",languageLabels));
            pickupDateLabel.setText(AppUtils.getLabel("Date", languageLabels));
            deliveryFromLabel.setText(AppUtils.getLabel("From",languageLabels));
            deliveryToLabel.setText(AppUtils.getLabel("To", languageLabels));

            stepOneLabel.setText(AppUtils.localizeDigits(stepOneLabel.getText().toString(),languageString));
            stepTwoLabel.setText(AppUtils.localizeDigits(stepTwoLabel.getText().toString(), languageString));
            stepFourLabel.setText(AppUtils.localizeDigits(stepFourLabel.getText().toString(), languageString));
            stepFiveLabel.setText(AppUtils.localizeDigits(stepFiveLabel.getText().toString(), languageString));
            stepSixLabel.setText(AppUtils.localizeDigits(stepSixLabel.getText().toString(), languageString));
            step7Label.setText(AppUtils.localizeDigits(step7Label.getText().toString(), languageString));
            homeLabel.setText(AppUtils.getLabel("Home", languageLabels));
            deliveryText.setText(AppUtils.getLabel("Work",languageLabels));
            couponText.setText(AppUtils.getLabel("Pickup", languageLabels));
            couponText.setText(AppUtils.getLabel("Pickup", languageLabels));
            addressText2.setHint(AppUtils.getLabel("Select Delivery Address", languageLabels));
            deliverLabel.setText(AppUtils.getLabel("Deliver", languageLabels));
            receiverNameField.setHint(AppUtils.getLabel("Receiver Name", languageLabels));
            receiverPhoneInput.setHint(AppUtils.getLabel("Receiver's Number", languageLabels));

            aedOptionLabel.setText(AppUtils.getLabel("Credit Card", languageLabels));
            cashLabel.setText(AppUtils.getLabel("Cash", languageLabels));
            txtQty.setText(AppUtils.getLabel("Unit Price",languageLabels));
            additionPriceLabel.setText(AppUtils.getLabel("Addition Price",languageLabels));
            destinationPriceLabel.setText(AppUtils.getLabel("Destination Price", languageLabels));
            taxLabel.setText(AppUtils.getLabel("TAX", languageLabels));
            declaredValueLabel.setText(AppUtils.getLabel("Dec Value", languageLabels));
            detailText.setText(AppUtils.getLabel("Price Details", languageLabels));
            notesField.setHint(AppUtils.getLabel("Description or Notes (optional)", languageLabels));
            codField.setHint(AppUtils.getLabel("Cash On Delivery (COD)", languageLabels));
            getQuoteText.setText(AppUtils.getLabel("Get Quote", languageLabels));
            placeOrderText.setText(AppUtils.getLabel("Place Order", languageLabels));
            searchHint = AppUtils.getLabel("Search Address", languageLabels);
            confirmAddressHint=AppUtils.getLabel("Confirm Address", languageLabels);
            pickupNumberField.setHint(AppUtils.getLabel("Apartment / Office#", languageLabels));
            deliveryApartmentField.setHint(AppUtils.getLabel("Apartment / Office#", languageLabels));
            addressContainer.setVisibility(View.GONE);

        }
    }
    /**
     * Tomorrow's date in the same "dd-MM-yyyy" form as the pickup date.
     */
    private String getTomorrowDate(){
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat=new SimpleDateFormat("dd-MM-yyyy");
        calendar.add(Calendar.DAY_OF_YEAR,1);
        return dateFormat.format(calendar.getTime());
    }
    /**
     * Runs only once the menu and its chat item exist. The item is shown only when the company
     * enables chat.
     */
    private void updateChatMenuItem() {
        if (optionsMenu != null && optionsMenu.findItem(R.id.ic_chat) != null) {
            MenuItem menuChat = optionsMenu.findItem(R.id.ic_chat);
            if (company != null && company.getIs_chat_enabled() == 1) {
                menuChat.setVisible(true);

            } else {
                menuChat.setVisible(false);

            }


        }
    }
    private String joinDescriptions(List<ObjectMeasures> measureList) {
        StringBuffer arrayBuffer=new StringBuffer();
        // For example descriptions "a" and "b" give "a\nb".
        for (ObjectMeasures objectMeasures:measureList){
            arrayBuffer.append(objectMeasures.getDescription());
            arrayBuffer.append("\n");
        }
        // drop the trailing line break, if any
        int lastNewline = arrayBuffer.lastIndexOf("\n");
        if (lastNewline >= 0) {
            arrayBuffer.deleteCharAt(lastNewline);
        }
        return arrayBuffer.toString();
    }
    private EditText emailInput, otpInput, redeemPointsInput;
    private EditText loadQtyField, heightInput, loadNameField;
    private TextInputLayout amountInputLayout, cardAmountLayout;

    private CardView cardPayment, cardSubmit, cardSubmitButton, cardBrandSelect, cardBrand, countryCard;
    private CardView cardAddressSearch, aedOptionCard, cardAddress, couponCard, cardSchedule, addUnitCard, addLoadCard;
    private CardView cardHome, cardBottom, addressCard, cardAddressAlt, addPackingUnitButton,
            cardHomeLocation, aedOptionHighlight, cardHeader, cardProductSelect;

    private ImageView cardImage, cardIcon, redeemIcon, footerIcon;

    private TextView pickupAddressText, cityText, noteText, amountToCollect;
    private TextView rewardsPointsText, discountText3, pickupDateText, pickupTimeToText, deliveryLocation, discountAmount, cardOptionLabel, cashOptionLabel;
    private TextView mapText;

    private LinearLayout formLayout, homeAddressLayout, addressLayout, cardOptionsSection, orderStepLayout, optionsLayout;
    private LinearLayout addressLayout2, addressLayout3, dateRow, dateSection, phoneLayout, cityLayout, inventoryLayout;

    private LinearLayout layoutVehicle, layoutPayment, layoutWork, layoutHome, deliverySection, loadSection, categoriesSection, layoutDetails;

    private RelativeLayout deliveryAddressRow, addressContainer, categoryExpandable, contentLayout, nameContainer;
    private List<LoadPackingUnit> packingUnitList = new ArrayList<>();
    /**
     * selectedSize is the vehicle type sent with the order. addressSource picks the delivery
     * address (1 home, 2 work, 3 map point, 0 device location), and addressType the pickup address
     * (1 home, 2 work, 3 picked point).
     */
    private int selectedSize = 0, addressSource = 0, addressType = 0;
    /**
     * onlinePaymentFlag is 0 for cash and 1 for online payment. paymentMethod is the gateway code,
     * and -1 means no gateway chosen yet.
     */
    private int onlinePaymentFlag = 0, paymentMethod = 0;
    /**
     * totalAmount is the amount sent to PayTabs and PayPal, orderAmount the displayed total, and
     * redeemRate the cash value of one reward point.
     */
    private double totalAmount = 0.0, orderAmount = 0.0, redeemRate = 0.0, submitAmount = 0.0;

    private String cardToken = "";
    private String recipeReceiverNumber;

    @Override
    public void onClick(View v) {

        InventoryPackingUnit unit;
        if (v.getId() == R.id.cvSubmit) {
            if (order.getOrderItems().size() > 0) {

                // Cash orders are placed directly. Online orders need a non-zero amount and then
                // branch on paymentMethod.
                if (onlinePaymentFlag == 0) {
                    submitOrder(1);

                } else {
                    if (orderAmount != 0.0) {
                        if (paymentMethod == -1) {
                            if (company != null && company.getIsCreditCard() == 1) {
                                Toast.makeText(getActivity(), AppUtils.translate("Please select payment method to complete the order", languageLabels), Toast.LENGTH_LONG).show();
                            }
                        }

                        if (paymentMethod == 0) {
                            // PayTabs uses the customer's saved token and password when both are
                            // present, with "NA" standing in for a missing one.
                            if (order.getCustomer().getPayment_token() != null && !TextUtils.isEmpty(order.getCustomer().getPayment_token()) && !order.getCustomer().getPayment_token().equalsIgnoreCase("null") && onlinePaymentFlag == 1) {
                                cardToken = order.getCustomer().getPayment_token();
                            } else {
                                cardToken = "NA";
                            }
                            if (order.getCustomer().getPayment_customer_password() != null && !TextUtils.isEmpty(order.getCustomer().getPayment_customer_password()) && !order.getCustomer().getPayment_customer_password().equalsIgnoreCase("null")) {
                                customerPassword = order.getCustomer().getPayment_customer_password();
                            } else {
                                customerPassword = "NA";
                            }
                            // Pay with the saved card when its credentials are known, otherwise start a new card payment
                            if (!TextUtils.isEmpty(cardToken) && !TextUtils.isEmpty(customerPassword) && !customerPassword.equalsIgnoreCase("NA")) {
                                new PaymentResponseTask().execute();
                            } else {
                                openPayTabs(totalAmount);
                            }

                        } else if (paymentMethod == 1) {
                            startPayPalPayment();

                        } else if (paymentMethod == 3) {
                            showOrderSheet();
                        } else if (paymentMethod == 4) {
                            // The Paystack route scans the card first.
                            scanCard();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Order amount is '0'.Please select other option to complete the order.", Toast.LENGTH_LONG).show();

                    }
                }
            } else {
                Toast.makeText(getActivity(), "Please add items to get quote.", Toast.LENGTH_SHORT).show();
            }

        } else if (v == homeLocationCard) {
            // The home card selects the customer's home as the delivery address (addressSource 1)
            // and looks up its address.
            addressSource = 0;
            homeLocationCard.setCardBackgroundColor(accentColor);
            workLocationCard.setCardBackgroundColor(Color.WHITE);
            currentLocationCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            addressLayout.setVisibility(View.GONE);
            changeLocationCard.setVisibility(View.GONE);
            if (customer != null) {
                if (customer.getAddress() != null && customer.getAddress().length() != 0) {
                    addressSource = 1;
                    addressText2.setVisibility(View.VISIBLE);
                    String address = customer.getAddress().replace("\n", " ");
                    addressText2.setText(address);
                    showLocationOnMap(customer.getLatitude(), customer.getLongitude());
                    refreshItemsView(false);
                } else {
                    addressText2.setVisibility(View.VISIBLE);
                    addressText2.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Customer Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();

                }
            } else {
                Toast.makeText(getActivity(), "Customer Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();

            }


        } else if (v == cardAddressAlt) {
            // The pickup home card sets addressType 1 and copies the home coordinates into
            // addressLocation.
            addressType = 0;
            cardAddressAlt.setCardBackgroundColor(accentColor);
            cardBottom.setCardBackgroundColor(Color.WHITE);
            cardHome.setCardBackgroundColor(Color.WHITE);
            homeAddressLayout.setVisibility(View.GONE);
            cardSubmitButton.setVisibility(View.GONE);
            if (customer != null) {
                if (customer.getAddress() != null && customer.getAddress().length() != 0) {
                    addressType = 1;
                    pickupAddressText.setVisibility(View.VISIBLE);
                    String address = customer.getAddress().replace("\n", " ");
                    pickupAddressText.setText(address);
                    addressLocation.setLatitude(customer.getLatitude());
                    addressLocation.setLongitude(customer.getLongitude());
                    refreshItemsView(false);
                } else {
                    pickupAddressText.setVisibility(View.VISIBLE);
                    pickupAddressText.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();

                }
            } else {
                Toast.makeText(getActivity(), "Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();

            }

        } else if (v == workLocationCard) {
            addressSource = 0;
            homeLocationCard.setCardBackgroundColor(Color.WHITE);
            workLocationCard.setCardBackgroundColor(accentColor);
            currentLocationCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
            addressLayout.setVisibility(View.GONE);
            changeLocationCard.setVisibility(View.GONE);
            if (customer != null) {
                if (customer.getWork_address() != null && customer.getWork_address().length() != 0) {
                    addressSource = 2;
                    addressText2.setVisibility(View.VISIBLE);
                    String address = customer.getWork_address().replace("\n", " ");
                    addressText2.setText(address);
                    showLocationOnMap(Double.parseDouble(customer.getWork_latitude()), Double.parseDouble(customer.getWork_longitude()));
                    refreshItemsView(false);
                } else {
                    addressText2.setVisibility(View.VISIBLE);
                    addressText2.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();

                }
            } else {
                Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();

            }


        } else if (v == cardBottom) {
            addressType = 0;
            cardAddressAlt.setCardBackgroundColor(Color.WHITE);
            cardBottom.setCardBackgroundColor(accentColor);
            cardHome.setCardBackgroundColor(Color.WHITE);
            homeAddressLayout.setVisibility(View.GONE);
            cardSubmitButton.setVisibility(View.GONE);
            if (customer != null) {
                if (customer.getWork_address() != null && customer.getWork_address().length() != 0) {
                    addressType = 2;
                    pickupAddressText.setVisibility(View.VISIBLE);
                    String address = customer.getWork_address().replace("\n", " ");
                    pickupAddressText.setText(address);
                    addressLocation.setLatitude(Double.parseDouble(customer.getWork_latitude()));
                    addressLocation.setLongitude(Double.parseDouble(customer.getWork_longitude()));
                    refreshItemsView(false);
                } else {
                    pickupAddressText.setVisibility(View.VISIBLE);
                    pickupAddressText.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();

                }
            } else {
                Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();

            }

        } else if (v == currentLocationCard) {
            // The current-location option needs a connection. It starts a location fetch, shows
            // the last tracked address and opens the map picker so the user can confirm the point.
            if (ApiService.isOnline()) {
                addressSource = 3;
                homeLocationCard.setCardBackgroundColor(Color.WHITE);
                workLocationCard.setCardBackgroundColor(Color.WHITE);
                currentLocationCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
                fetchCurrentLocation(1);
                String address = "";
                if (LocationTrack.currentAddress != null) {
                    address = LocationTrack.currentAddress.replace("\n", " ");
                }
                addressText2.setVisibility(View.VISIBLE);
                currentAddress = address;
                if (currentLocation != null) {
                    currentLocation2.setLatitude(currentLocation.getLatitude());
                    currentLocation2.setLongitude(currentLocation.getLongitude());
                }
                addressText2.setText(currentAddress);
                openMapPicker(1);
            } else {
                Toast.makeText(getActivity(), getString(R.string.wifi_message), Toast.LENGTH_SHORT).show();

            }

        } else if (v == cardHome) {
            if (ApiService.isOnline()) {
                addressType = 3;
                cardAddressAlt.setCardBackgroundColor(Color.WHITE);
                cardBottom.setCardBackgroundColor(Color.WHITE);
                cardHome.setCardBackgroundColor(accentColor);
                String address;

                // Clearing the pickup map requires deliveryMap to be ready.
                deliveryMap.clear();
                fetchCurrentLocation(2);
                if (LocationTrack.currentAddress != null) {
                    address = LocationTrack.currentAddress.replace("\n", " ");
                } else {
                    address = "";
                }
                pickupAddressText.setVisibility(View.VISIBLE);
                cityName = address;
                if (currentLocation != null) {
                    addressLocation.setLatitude(currentLocation.getLatitude());
                    addressLocation.setLongitude(currentLocation.getLongitude());
                }
                pickupAddressText.setText(cityName);
                openMapPicker(2);
            } else {
                Toast.makeText(getActivity(), getString(R.string.wifi_message), Toast.LENGTH_SHORT).show();

            }

        } else if (v == changeLocationCard) {
            openMapPicker(1);
        } else if (v == cardSubmitButton) {
            openMapPicker(2);
        } else if (v == dateSection) {

            // Pickup date, from time and to time pickers write into the fields that
            // afterTextChanged watches.
            AppUtils.showDatePicker(getActivity(), pickupDateText, "dd-MM-yyyy");
        } else if (v == discountAmount) {


            AppUtils.showTimePicker(getActivity(), discountAmount, "hh:mm am");
        } else if (v == pickupTimeToText) {
            AppUtils.showDateTimePicker(getActivity(), pickupTimeToText, deliveryLocation, 1);

        } else if (v == dateRow) {

            AppUtils.showDatePicker(getActivity(), deliveryTimeFromLabel, "dd-MM-yyyy");
        } else if (v == phoneLayout) {

            AppUtils.showTimePicker(getActivity(), deliveryLocation, "hh:mm am");
        } else if (v == addressLayout3) {
            AppUtils.showDateTimePicker(getActivity(), noteText, noteText, 2);
        } else if (v == cardSchedule) {
            // Switches to cash: card options, amount fields and the gateway spinner are hidden.
            onlinePaymentFlag = 0;
            applyPrimaryColorToCard(cardPayment);
            cashLabel.setTextColor(getResources().getColor(R.color.white));
            aedOptionHighlight.setCardBackgroundColor(getResources().getColor(R.color.white));
            ImageViewCompat.setImageTintList(cardIcon, ColorStateList.valueOf(getResources().getColor(R.color.white)));
            ImageViewCompat.setImageTintList(cardImage, ColorStateList.valueOf(accentColor));
            applyPrimaryColorToTextView(aedOptionLabel);


            cardOptionsSection.setVisibility(View.GONE);
            amountLayout.setVisibility(View.GONE);
            cardProductSelect.setVisibility(View.GONE);

        } else if (v == addPackingUnitButton) {
            showPaymentMethods();


        } else if (v == aedOptionCard) { // AED
            // AED card option: PayTabs is selected, and the amount is converted by the server when
            // the company currency is not AED.
            paymentMethod = 0;
            applyPrimaryColorToCard(addressCard);
            cashOptionLabel.setTextColor(getResources().getColor(R.color.white));
            countryCard.setCardBackgroundColor(getResources().getColor(R.color.white));
            applyPrimaryColorToTextView(cardOptionLabel);

            currencyCode = "AED";
            amountLayout.setVisibility(View.VISIBLE);
            cardAmountLayout.setHint("AED Amount");
            aedAmountInput.setEnabled(false);
            aedAmountInput.setClickable(false);

            addressInput.setText("" + orderAmount);
            amountInputLayout.setHint(company.getCompany_currency().getCurrencyCode() + " Amount");
            addressInput.setEnabled(false);
            addressInput.setClickable(false);


            if (!company.getCompany_currency().getCurrencyCode().equalsIgnoreCase("AED")) {
                submitAmountRequest(orderAmount, 0);

            } else {
                totalAmount = orderAmount;
                aedAmountInput.setText("" + totalAmount);
            }


        } else if (v == cardHomeLocation) { // USD

            // USD option: PayPal is selected, and the amount is converted when the company
            // currency is not USD.
            paymentMethod = 1;
            applyPrimaryColorToCard(countryCard);
            cardOptionLabel.setTextColor(getResources().getColor(R.color.white));
            addressCard.setCardBackgroundColor(getResources().getColor(R.color.white));

            applyPrimaryColorToTextView(cashOptionLabel);
            currencyCode = "USD";
            amountLayout.setVisibility(View.VISIBLE);
            cardAmountLayout.setHint("USD Amount");
            aedAmountInput.setEnabled(false);
            aedAmountInput.setClickable(false);

            addressInput.setText("" + orderAmount);
            amountInputLayout.setHint(company.getCompany_currency().getCurrencyCode() + " Amount");
            addressInput.setEnabled(false);
            addressInput.setClickable(false);

            if (!company.getCompany_currency().getCurrencyCode().equalsIgnoreCase("USD")) {
                submitAmountRequest(orderAmount, 1);

            } else {
                totalAmount = orderAmount;
                aedAmountInput.setText("" + totalAmount);
            }


        } else if (v == cardBrandSelect) {
            String pickupDate = pickupDateText.getText().toString();
            String pickupTime = discountAmount.getText().toString();
            String pickupTimeTo = pickupTimeToText.getText().toString();
            String receiverName = receiverNameField.getText().toString();
            String receiverPhone = receiverPhoneInput.getText().toString();
            String deliveryAddress = addressText2.getText().toString();

            // The quote needs pickup date and times, a vehicle, receiver name and phone, and a
            // delivery address other than "No Address Found.", checked in that order with one
            // message each.
            if (TextUtils.isEmpty(pickupDate)) {
                Toast.makeText(getActivity(), "Please select pickup date.", Toast.LENGTH_SHORT).show();

            } else if (TextUtils.isEmpty(pickupTime)) {
                Toast.makeText(getActivity(), "Please select pickup time.", Toast.LENGTH_SHORT).show();

            } else if (TextUtils.isEmpty(pickupTimeTo)) {
                Toast.makeText(getActivity(), "Please select pickup time.", Toast.LENGTH_SHORT).show();

            } else if (selectedSize == 0) {
                Toast.makeText(getActivity(), "Please select vehicle type.", Toast.LENGTH_SHORT).show();

            } else if (TextUtils.isEmpty(receiverName)) {
                Toast.makeText(getActivity(), "Please enter 'Receiver name'.", Toast.LENGTH_LONG).show();

            } else if (TextUtils.isEmpty(receiverPhone)) {
                Toast.makeText(getActivity(), "Please enter 'Receiver mobile number'.", Toast.LENGTH_LONG).show();

            } else if (TextUtils.isEmpty(deliveryAddress) || deliveryAddress.equalsIgnoreCase("No Address Found.")) {
                Toast.makeText(getActivity(), "Please select delivery address.", Toast.LENGTH_SHORT).show();

            } else {
                // Both Locations start at 0,0, so a zero latitude or longitude is taken to mean
                // that no pickup or delivery point has been set.
                if (addressLocation.getLatitude() != 0 && addressLocation.getLongitude() != 0) {
                    if (currentLocation2.getLatitude() != 0 && currentLocation2.getLongitude() != 0) {


                        if (order.getOrderItems().size() > 0) {
                            if (customer != null) {
                                showProgress(getString(R.string.submitting_request), false);

                                // An order without a server id is created first, and createOrder
                                // then requests the quote.
                                if (order.getId() == -1) {
                                    createOrder(customer);
                                } else {
                                    submitOrder(2);

                                }
                            }
                        } else {
                            Toast.makeText(getActivity(), "Please add items to get quote.", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getActivity(), "Accurate Deliver Location required, Retry", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(getActivity(), "Accurate PickUp Location required, Retry", Toast.LENGTH_SHORT).show();

                }
            }


        } else if (v == cardAddress) {
            // Toggles the receiver availability inputs.
            if (cityLayout.getVisibility() == View.VISIBLE) {
                cardAddressSearch.setVisibility(View.GONE);
                cityLayout.setVisibility(View.GONE);
            } else {
                cardAddressSearch.setVisibility(View.VISIBLE);
                cityLayout.setVisibility(View.VISIBLE);

            }

        } else if (v == pickupExpandable) {
            hideSections();
            if (layoutVehicle.getVisibility() == View.VISIBLE) {
                layoutVehicle.setVisibility(View.GONE);
            } else {
                layoutVehicle.setVisibility(View.VISIBLE);
            }
            refreshVehicleSection(false);

        } else if (v == deliverExpandable) {
            hideSections();
            highlightSteps(1);
            if (deliverySection.getVisibility() == View.VISIBLE) {
                deliverySection.setVisibility(View.GONE);

            } else {
                deliverySection.setVisibility(View.VISIBLE);
            }
            refreshVehicleSection(false);


        } else if (v == addLoadCard) {

            // Shows or hides the load entry form.
            if (inventoryLayout.getVisibility() == View.GONE) {
                couponCard.setVisibility(View.VISIBLE);
                inventoryLayout.setVisibility(View.VISIBLE);
            } else {

                couponCard.setVisibility(View.INVISIBLE);
                inventoryLayout.setVisibility(View.GONE);
            }
        } else if (v == addUnitCard) {
            String name = loadNameField.getText().toString();
            String desc = heightInput.getText().toString();
            String qty = loadQtyField.getText().toString();

            // A unit needs a name and a quantity. The quantity text must be an integer for
            // Integer.valueOf.
            if (!name.isEmpty() && !qty.isEmpty()) {
                InventoryPackingUnit dateItem = (InventoryPackingUnit) inventorySpinner.getSelectedItem();
                LoadPackingUnit loadPackingUnit = new LoadPackingUnit();
                loadPackingUnit.setPacking_category((int) dateItem.getId());
                loadPackingUnit.setPacking_category_name(dateItem.getName());
                loadPackingUnit.setPacking_unit_name(name);
                loadPackingUnit.setPacking_unit_desc(desc);
                loadPackingUnit.setPacking_unit_qty(Integer.valueOf(qty));
                packingUnitList.add(loadPackingUnit);
                packingUnitAdapter.notifyDataSetChanged();
                cardBrand.setVisibility(View.VISIBLE);
                loadNameField.setText("");
                heightInput.setText("");
                loadQtyField.setText("");


            } else {

                Toast.makeText(getActivity(), "Please enter unit name and quantity", Toast.LENGTH_LONG).show();

            }


        } else if (v == cardBrand) {
            // Checks each attached row of the packing unit list: its packing quantities must add
            // up to its total quantity. Rows that pass become LoadPackingUnit entries with their
            // packing units. The first failing row is removed and the loop stops.
            boolean isValidated = false;

            if (loadPackingUnits != null) {
                loadPackingUnits.clear();
            }
            // getChildCount counts only the rows currently attached to the RecyclerView, so rows
            // scrolled out of view are not read.
            for (int iItem = 0; iItem < itemsRecycler.getChildCount(); iItem++) {
                View currentPackingUnitActivity = itemsRecycler.getChildAt(iItem);
                RecyclerView.ViewHolder viewHolder = itemsRecycler.getChildViewHolder(currentPackingUnitActivity);
                LinearLayout child = (LinearLayout) viewHolder.itemView.findViewById(R.id.ll_packing_unit);

                TextView txtUnitName = (TextView) viewHolder.itemView.findViewById(R.id.txt_unit_name_value);
                TextView txtUnitDesc = (TextView) viewHolder.itemView.findViewById(R.id.txt_unit_description_value);
                TextView txtUnitQty = (TextView) viewHolder.itemView.findViewById(R.id.txt_unit_qty_value);

                isValidated = isPackingQuantityMatching(child, txtUnitQty.getText().toString());
                if (isValidated) {
                    unit = (InventoryPackingUnit) inventorySpinner.getSelectedItem();
                    List<PackingUnits> packingUnits = new ArrayList<>();
                    LoadPackingUnit loadPackingUnit = new LoadPackingUnit();
                    loadPackingUnit.setPacking_unit_name(txtUnitName.getText().toString());
                    loadPackingUnit.setPacking_unit_desc(txtUnitDesc.getText().toString());
                    loadPackingUnit.setPacking_unit_qty(Integer.valueOf(txtUnitQty.getText().toString()));
                    loadPackingUnit.setPacking_category(unit.getId());
                    loadPackingUnit.setPacking_category_name(unit.getName());

                    RealmList<PackingUnits> finalArrayList = new RealmList<>();
                    int count = child.getChildCount();
                    // Each nested row holds a packing type spinner and its quantity
                    for (int i = 0; i < count; i++) {
                        View nestedChild = child.getChildAt(i);
                        if (nestedChild instanceof LinearLayout) {
                            Spinner spPackingSpinner = (Spinner) nestedChild.findViewById(R.id.sp_packing_spinner);
                            EditText edPackingQty = (EditText) nestedChild.findViewById(R.id.edPackingQty);
                            String qty = edPackingQty.getText().toString();
                            if (!qty.isEmpty()) {
                                unit = (InventoryPackingUnit) spPackingSpinner.getSelectedItem();
                                PackingUnits packingUnit = new PackingUnits();
                                packingUnit.setId(unit.getId());
                                packingUnit.setName(unit.getName());
                                packingUnit.setQty(Integer.valueOf(qty));
                                packingUnits.add(packingUnit);
                            }

                        }
                    }

                    finalArrayList.addAll(packingUnits);
                    loadPackingUnit.setPackingUnits(finalArrayList);
                    loadPackingUnits.add(loadPackingUnit);

                } else {

                    packingUnitAdapter.removeItem(iItem);
                    packingUnitAdapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), "Packing unit quantity must be <= Total Qty", Toast.LENGTH_LONG).show();
                    break;
                }


            }
            // isValidated reflects the last row checked. With no rows it stays false, and the next
            // section is not opened.
            if (isValidated) {
                deliveryAddressRow.setVisibility(View.VISIBLE);
                if (company != null && company.getIsVehicleVisible() == 1) {
                    addressContainer.setVisibility(View.VISIBLE);

                } else {
                    addressContainer.setVisibility(View.GONE);

                    selectedSize = selectedVehicleId = (int) getDefaultVehicleId();
                    formLayout.setVisibility(View.VISIBLE);
                    cardBrandSelect.setVisibility(View.VISIBLE);

                }


            }


        } else if (v == categoryExpandable) {
            // Each section header collapses the others, marks the steps done so far and toggles
            // its own section.
            hideSections();
            highlightSteps(3);
            if (categoriesSection.getVisibility() == View.VISIBLE) {
                categoriesSection.setVisibility(View.GONE);

            } else {
                categoriesSection.setVisibility(View.VISIBLE);
            }

        } else if (v == nameContainer) {
            hideSections();
            highlightSteps(4);
            if (layoutHome.getVisibility() == View.VISIBLE) {
                layoutHome.setVisibility(View.GONE);

            } else {
                layoutHome.setVisibility(View.VISIBLE);
            }

        } else if (v == deliveryAddressRow) {

            hideSections();
            highlightSteps(5);
            if (layoutPayment.getVisibility() == View.VISIBLE) {
                layoutPayment.setVisibility(View.GONE);

            } else {
                layoutPayment.setVisibility(View.VISIBLE);
            }
            refreshVehicleSection(false);

        } else if (v == addressContainer) {
            hideSections();
            highlightSteps(6);
            if (layoutDetails.getVisibility() == View.VISIBLE) {
                layoutDetails.setVisibility(View.GONE);

            } else {
                layoutDetails.setVisibility(View.VISIBLE);
            }
            refreshVehicleSection(false);

        } else if (v == cardHeader) {
            if (addressLayout2.getVisibility() == View.VISIBLE) {
                addressLayout2.setVisibility(View.GONE);
            } else {
                addressLayout2.setVisibility(View.VISIBLE);
            }


        } else if (v == redeemIcon) {
            // A text of "0" in rewardsPointsText means there are no points to redeem.
            if (!rewardsPointsText.getText().toString().equals("0")) {
                if (TextUtils.isEmpty(redeemPointsInput.getText().toString())) {
                    Toast.makeText(getActivity(), "Please enter redeem points.", Toast.LENGTH_LONG).show();

                } else {
                    try {
                        fetchRewardPoints("0", true);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

            } else {
                Toast.makeText(getActivity(), "Not Enough Points Available to Redeem.", Toast.LENGTH_LONG).show();
            }


        } else if (v == footerIcon) {
            // Both the OTP and the number of points are required before verifyOtp starts the
            // points chain.
            String otp = otpInput.getText().toString();
            String points = redeemPointsInput.getText().toString();

            if (TextUtils.isEmpty(otp)) {
                Toast.makeText(getActivity(), "Please enter 4 digit OTP number.", Toast.LENGTH_LONG).show();

            } else if (TextUtils.isEmpty(points)) {
                Toast.makeText(getActivity(), "Please enter redeem points.", Toast.LENGTH_LONG).show();

            } else {
                verifyOtp(otp, points);
            }

        }


    }

}
