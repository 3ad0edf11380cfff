package app.checkout;

import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;
import com.belnono.app.base.ui.views.QuantityView;
import com.belnono.app.customViews.CardViewPrimaryColor;
import com.belnono.app.models.Brand;
import com.belnono.app.models.Category;
import com.belnono.app.models.Cities;
import com.belnono.app.models.Company;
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
import com.belnono.app.models.Product;
import com.belnono.app.models.PromoObject;
import com.belnono.app.models.SpecialPrices;
import com.belnono.app.models.VehicleType;
import com.belnono.app.square.CheckoutDialogController;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;

import adapters.BrandAdapter;
import adapters.CategoryAdapter;
import app.adapters.CategoryCoverAdapter;
import app.adapters.CityAdapter;
import app.adapters.CouponBookAdapter;
import adapters.GatewayAdapter;
import app.adapters.MeasurementUnitAdapter;
import app.adapters.OrderItemAdapter;
import adapters.ProductAdapter;
import adapters.ProductGridAdapter;
import app.adapters.ProductListAdapter;
import app.adapters.ProductPickupAdapter;
import app.adapters.ProductSpinnerAdapter;
import app.adapters.VehicleAdapter;
import app.adapters.VehicleCoverAdapter;
import base.BaseFragment;
import helpers.AddressLookup;
import helpers.AppDataStore;
import io.realm.RealmList;
import payments.PaymentHandler;
import utils.FormatUtils;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import listeners.AddressListener;
import listeners.AddressListener2;
import listeners.BrandSelectListener;
import listeners.CartListener;
import listeners.CategorySelectListener;
import listeners.CouponListener;
import listeners.DateListener;
import listeners.MapListener;
import listeners.OrderListener;
import listeners.PaymentListener;
import listeners.SearchListener;

/**
 * Checkout screen that builds one order from city, unit, vehicle and product choices, then shows
 * the totals and the payment options. Much of the shared state is static, so a new instance resets
 * it in its constructor.
 */
public class CheckoutFragment4 extends BaseFragment implements View.OnClickListener, OrderListener, CategorySelectListener,
    BrandSelectListener, DateListener, CouponListener, AddressListener, AddressListener2,
    CompoundButton.OnCheckedChangeListener, PaymentListener, AddressLookup.PaymentListener, TextWatcher, SearchListener,
    CartListener, MapListener {

    private static PayPalConfiguration payPalConfig;
    public static ObjectMeasures measures = new ObjectMeasures();
    public static String payPalClientId = "YOUR_PAYPAL_CLIENT_ID";
    public static String gatewayKey = "";
    public static String gatewayLogin = "";
    private static String payPalEnvironment = "sandbox";
    private static boolean initialized = false;
    private FusedLocationProviderClient fusedLocationClient;
    private LinearLayout linearLayout1;
    private PaymentsClient paymentsClient;
    private ImageView imageView1;
    private Location deviceLocation;
    private LinearLayout linearLayout2;
    private View rootView;
    private ImageView imageView2;
    private String promoPrice;
    private List<Category> categories;
    private Location pickupLocation;
    private LinearLayout selectionLayout;
    private boolean isActive;
    private ImageView imageView3;
    private int selectedId;
    private List<Brand> brands;
    private Location deliveryLocation;
    private TextView textView1;
    private ImageView imageView4;
    private ImageView imageView5;
    private List<MeasurementUnit> measurementUnits;
    private String pickupAddress;
    private TextView textView2;
    private TextView textView3;
    private ToggleSwitch toggleSwitch1;
    private List<MeasurementUnit> goTroveUnits;
    private String deliveryAddress;
    private TextView textView4;
    private EditText editText1;
    private LinearLayout linearLayout3;
    private List<VehicleType> vehicleTypes;
    private LatLng selectedLatLng;
    private TextView textView5;
    private CardView cardView1;
    private TextView textView6;
    private TextView textView7;
    private List<Cities> cities;
    private String addressLine1;
    private CardView cardView2;
    private LinearLayout linearLayout4;
    private ToggleSwitch toggleSwitch2;
    private TextView textView8;
    private List<Gateway> gateways;
    private String addressLine2;
    private CardView cardView3;
    private LinearLayout linearLayout5;
    private TextView textView9;
    private Customer customer;
    private String addressLine3;
    private CardView cardView4;
    private LinearLayout linearLayout6;
    private TextView textView10;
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
    public Company company;
    private CardView cardView20;
    private Spinner spinner7;
    private Typeface typeface1;
    private LinearLayout linearLayout25;
    private CardView cardView21;
    private CategoryAdapter categoryAdapter;
    private Typeface typeface2;
    private LinearLayout linearLayout26;
    private CardView cardView22;
    private ProductListAdapter productListAdapter;
    private FloatingActionButton fabNext;
    private LinearLayout linearLayout27;
    private CardView cardView23;
    private BrandAdapter brandAdapter;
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
    private GatewayAdapter gatewayAdapter;
    private TextView textView40;
    private TextView textView41;
    private ImageView imageView21;
    private CardView cardView28;
    private TextView textView42;
    private PayPalPayment payPalPayment;
    private TextView textView43;
    private QuantityView quantityView;
    private CardView cardView29;
    private PaymentHandler paymentHandler;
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
    private PromoObject promo;
    private ProductAdapter productAdapter;
    private MapView mapView;
    private CardViewPrimaryColor primaryColorCard;
    private LinearLayout orderSummaryLayout;
    private ProductGridAdapter productGridAdapter;
    private GoogleMap secondGoogleMap;
    private LinearLayout paymentLayout;
    private LinearLayout linearLayout32;
    private OrderItemAdapter orderItemAdapter;
    private MapView secondMapView;
    private LinearLayout cashLayout;
    private ImageView imageView23;
    private TextView textView49;
    private LinearLayout linearLayout33;
    private CheckoutDialogController checkoutDialogController;
    private ImageView imageView24;
    private int unitId = 0;
    private int vehicleType = 0;
    private int cityChargesId = 0;
    private double amount = 0.0;
    private String cityName = "";
    private String orderNote = "";
    private double discountAmount = 0.0;
    private List<Product> products = new ArrayList<>();
    private List<Product> allProducts = new ArrayList<>();
    private List<GoTroveProduct> goTroveProducts = new ArrayList<>();
    private String dateText = "";
    private String timeText = "";
    private String slotText = "";
    private int selectedIndex = 0;
    private double itemSize = 0.0;
    private double itemWeight = 0.0;
    private double itemHeight = 0.0;
    private double itemWidth = 0.0;
    private boolean isGoTrove = false;
    private int paymentMode = 0;
    private int selectedGateway = 0;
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
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
    private long languageId = 0L;
    private AdapterView.OnItemSelectedListener cityItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the spinner's placeholder entry. Choosing it clears the city name and
            // charges id. Any other city clears the cart and collapses the summary through
            // resetOrderSelection. The charges id is left unchanged here and is set when a GoTrove
            // item is added.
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
    private AdapterView.OnItemSelectedListener gatewayItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Gateway names are matched ignoring case. A name not in this list leaves
            // selectedGateway at its previous value, so the earlier choice, or 0 at first, still
            // applies.
            String gatewayName = gateways.get(position).getGateway_name();
            if (gatewayName.equalsIgnoreCase("PayTabs")) {
                selectedGateway = 0;
            } else if (gatewayName.equalsIgnoreCase("PayPal")) {
                selectedGateway = 1;
            } else if (gatewayName.equalsIgnoreCase("BrainTree")) {
                selectedGateway = 2;
            } else if (gatewayName.equalsIgnoreCase("Square")) {
                selectedGateway = 3;
            } else if (gatewayName.equalsIgnoreCase("Paystack")) {
                selectedGateway = 4;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };
    private AdapterView.OnItemSelectedListener unitItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The cart is cleared before re-filtering, so items from the previous unit never stay
            // next to products of the new one.
            resetOrderSelection(true);
            if (!isGoTrove) {
                int measurementUnitId = (int) measurementUnits.get(position).getId();
                filterProductsByUnit(measurementUnitId);
            } else if (isGoTrove) {
                // In GoTrove mode the spinner is moved back to the stored unitId, and the unit
                // comes from goTroveUnits, not from the tapped position.
                int unitPosition = getUnitPosition(unitId);
                unitSpinner.setSelection(unitPosition);
                // Keep the selected position inside the GoTrove unit list
                if (goTroveUnits.size() == 1) {
                    // With a single unit, index 0 is the only valid choice. Otherwise an index
                    // past the end is shifted back by one list length. For example, with 3 units,
                    // position 4 becomes 1.
                    selectedPosition = 0;
                } else if (selectedPosition >= goTroveUnits.size()) {
                    selectedPosition = selectedPosition - goTroveUnits.size();
                }
                int goTroveUnitId = (int) goTroveUnits.get(selectedPosition).getId();
                filterGoTroveProductsByUnit(goTroveUnitId);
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

    public CheckoutFragment4() {
        // selectedPosition and measures are static and outlive any one instance. Resetting them
        // here means a new checkout starts with no grid selection and empty measures.
        ProductGridAdapter.selectedPosition = -1;
        measures = new ObjectMeasures();
        // Both lists start empty, never null, so addOrderItem and the adapters can use them
        // straight away.
        order.setOrderItems(new RealmList<>());
        order.setCouponBooks(new RealmList<>());
    }

    // Returns the company's gateway with the given name, or an empty gateway when none matches
    private Gateway getGatewayByName(String name) {
        Gateway gateway = new Gateway();
        Company company = this.company;
        if (company != null) {
            List gatewayList = company.getGateway();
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
     * Falls back to 0, the first unit, when no unit has this id. Null entries are skipped.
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
        // Field 6 is Calendar.DAY_OF_YEAR. Adding 1 rolls over month and year ends, so 31-12-2024
        // becomes 01-01-2025.
        instance.add(6, 1);
        return format.format(instance.getTime());
    }

    private int getPrimaryTextColor() {
        int defaultColor = Color.parseColor("#4a4a4a");
        Company company = this.company;
        // An empty colour string falls back to the default grey. A non-empty value must be a
        // colour that Color.parseColor accepts, or it throws IllegalArgumentException.
        return company != null && company.getPrimaryTextColour().length() > 0 ? Color.parseColor(this.company.getPrimaryTextColour())
                : defaultColor;
    }

    private void resetOrderForVehicle(boolean clearItems) {
        // Does nothing until a vehicle is chosen (vehicleType 0 means none). Visibility 0 is
        // View.VISIBLE and 8 is View.GONE: the selection panel is shown and the item details and
        // order card are hidden.
        if (vehicleType != 0) {
            if (clearItems && order.getOrderItems().size() > 0) {
                order.getOrderItems().clear();
            }
            selectionLayout.setVisibility(0);
            itemDetailsLayout.setVisibility(8);
            orderCard.setVisibility(8);
        }
    }

    private void resetOrderSelection(boolean clearItems) {
        // Items are cleared whether or not the summary is showing. The panels are swapped back,
        // and the grid selection cleared, only when the summary is visible.
        if (clearItems && order.getOrderItems().size() > 0) {
            order.getOrderItems().clear();
        }
        if (orderSummaryLayout.getVisibility() == 0) {
            selectionLayout.setVisibility(0);
            orderSummaryLayout.setVisibility(8);
            paymentLayout.setVisibility(8);
            orderCard.setVisibility(8);
            ProductGridAdapter.selectedPosition = -1;
        }
    }

    // Loads the translated labels when the chosen language is not English
    private void loadLanguageLabels() {
        languageId = appDataStore.getLanguageId(getActivity());
        // The name is read and stored as part of this check. English uses the built-in text, so no
        // labels are loaded for it.
        if (!(languageName = appDataStore.getLanguageName(getActivity())).equalsIgnoreCase("English")) {
            long id = languageId;
            // Ids 0 and -1 count as no language chosen. The old labels are emptied before the list
            // is replaced with the database result.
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
     * Builds an order item from goTroveProducts at selectedPosition, which must be a valid index.
     * totalPrice is the caller's already computed line total and is stored unchanged as the
     * after-tax value.
     */
    private void addGoTroveOrderItem(int quantity, double totalPrice) {
        OrderItem item = new OrderItem(quantity, goTroveProducts.get(selectedPosition));
        item.setGoTroveProduct(goTroveProducts.get(selectedPosition));
        double parseDouble;
        // A promoted product uses the promo price instead of its list price
        if (isGoTrove && goTroveProducts.get(selectedPosition).getId() == promoProductId) {
            parseDouble = Double.parseDouble(promoPrice);
            item.setPromoID((int) promoId);
        } else {
            promoId = 0L;
            item.setPromoID((int) 0L);
            parseDouble = goTroveProducts.get(selectedPosition).getGoTrovePrice().getPrice();
        }
        double additional_price = goTroveProducts.get(selectedPosition).getGoTrovePrice().getAdditional_price();
        double destination_charges = goTroveProducts.get(selectedPosition).getGoTrovePrice().getDestination_charges();
        // The unit price is the base or promo price plus any additional and destination charges.
        // For example, 10 + 2 + 3 gives a unit price of 15.
        if (additional_price != 0.0) {
            parseDouble += additional_price;
        }
        if (destination_charges != 0.0) {
            parseDouble += destination_charges;
        }
        // The final price is set to totalPrice here and reduced by discountAmount further down.
        // For example, 50 with a discount of 5 gives 45.
        item.setTotalPrice(totalPrice);
        item.setFinalPrice(totalPrice);
        Cities productCity = findCityForProduct(goTroveProducts.get(selectedPosition));
        // The city linked to the product sets the charges id. With no matching city it is reset to
        // 0.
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
        ObjectMeasures objectMeasures = measures;
        // Dimensions come from the shared measures only when a height greater than zero was
        // entered. Otherwise the values from the previous item are reused. Weight is always reset
        // to 0 in that case.
        if (objectMeasures != null && objectMeasures.getDb_height() > 0.0) {
            itemSize = Double.parseDouble(FormatUtils.formatDecimal(measures.getDb_length()));
            itemWeight = 0.0;
            itemWidth = Double.parseDouble(FormatUtils.formatDecimal(measures.getDb_height()));
            itemHeight = Double.parseDouble(FormatUtils.formatDecimal(measures.getDb_width()));
        }
        item.setItemSize(itemSize);
        item.setItemWeight(itemWeight);
        item.setItemWidth(itemWidth);
        item.setItemHeight(itemHeight);
        addOrderItem(item);
        // A new adapter is bound on every addition so the list reflects the updated order items.
        // The list itself stays hidden (GONE).
        OrderItemAdapter adapter = orderItemAdapter = new OrderItemAdapter(order.getOrderItems(), this);
        orderItemsRecycler.setAdapter(adapter);
        orderItemsRecycler.setVisibility(8);
        // The payment section appears only when credit cards are enabled. If cash is disabled,
        // card is the only option, so it is selected automatically.
        if (company.getIsCreditCard() == 1) {
            paymentLayout.setVisibility(0);
            if (company.getIsCashEnable() == 1) {
                cashLayout.setVisibility(0);
            } else {
                cashLayout.setVisibility(8);
                selectCreditCardPayment();
            }
        } else {
            paymentLayout.setVisibility(8);
        }
        // Totals are recalculated after the item is added, so they include it before the totals
        // and order card are shown.
        updateOrderTotals();
        totalsLayout.setVisibility(0);
        orderCard.setVisibility(0);
    }

    private void filterProductsByUnit(int measurementUnitId) {
        // The products list is the adapter's data, so it is refilled in place and the adapter is
        // then notified. Every product must have a measurement unit, or getId fails on null.
        products.clear();
        for (int i = 0; i < allProducts.size(); i++) {
            if (allProducts.get(i).getMeasurementUnit().getId() == measurementUnitId) {
                products.add(allProducts.get(i));
            }
        }
        productAdapter.notifyDataSetChanged();
    }
}
