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
import app.adapters.OrderItemAdapter;
import app.adapters.PackingUnitAdapter;
import app.adapters.PaymentAdapter;
import app.adapters.ProductPickupAdapter;
import app.adapters.ProductSpinnerAdapter;
import app.adapters.SummaryAdapter;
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
import app.util.AppUtils;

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
import java.util.ArrayList;
import java.util.List;

public class CheckoutFragment5 extends BaseFragment
        implements View.OnClickListener, OrderListener, CategorySelectListener,
        BrandSelectListener, DateListener, CouponListener, AddressListener,
        AddressListener2, CompoundButton.OnCheckedChangeListener, PaymentListener,
        AddressLookup.PaymentListener, TextWatcher, SearchListener, MapListener, PackingUnitAdapter.CouponListener, MiscellaneousAdapter.MiscSelectListener {

    private static PayPalConfiguration payPalConfig;
    /**
     * These fields are static, so they are shared by every instance of this fragment and outlive
     * any one of them.
     */
    public static ArrayList<View> addedViews = new ArrayList<>();
    public static ObjectMeasures objectMeasures = new ObjectMeasures();
    public static int selectedProductId = 0;
    public static int selectedProductPosition = 0;
    public static String paypalClientId = "YOUR_PAYPAL_CLIENT_ID";
    public static String apiKey = "";
    public static String apiSecret = "";
    private static String paypalEnvironment = "sandbox";
    private int bidAmount;
    private Customer customer;
    private String cardHolder;
    private CardView cardVehicleType;
    private TextView searchText;
    private TextView deliveryFromLabel;
    private List<SpecialPrices> specialPrices;
    private String cardNumber;
    private CardView cardSize;
    private TextView currentLabel;
    private TextView deliveryLocation;
    private String customerPassword;
    private CardView cardAmount;
    private TextView cityLabel;
    private TextView summaryLabel;
    private EWallet eWallet;
    private TextView dateLabel;
    private CardView cardDate;
    private TextView countryLabel;
    private TextView pickupAddressText;
    private TextView txtQty;
    private LinearLayout dateRow;
    private TextView dateTimeText;
    private CardView cardHomeLocation;
    private TextView pickupLocation;
    private TextView pickupDateText;
    private LinearLayout giftLayout;
    private TextView timeLabel;
    private CardView cardHome;
    private TextView deliveryToLabel;
    private TextView addressLabel;
    private LinearLayout deliverySection;
    private TextView pickupTimeToText;
    private CardView packingCard2;
    private CheckoutDialogController squareClient;
    private TextView deliveryText;
    private CardView deliveryCard;
    private LinearLayout deliveryLayout;
    private TextView cashLabel;
    private CardView packingCard3;
    private PaymentsClient paymentsClient;
    private TextView cashOptionLabel;
    private LinearLayout couponLayout;
    private TextView cardOptionText;
    private CardView packingCard4;
    private View googlePayButton;
    private TextView cardOptionLabel;
    private Spinner categorySpinner;
    private LinearLayout redeemLayout;
    private TextView loyaltyText;
    private CardView packingCard5;
    private boolean paymentReady;
    private TextView redeemLabel;
    private Spinner brandSpinner;
    private LinearLayout layoutPayment;
    private TextView bounzPointsText;
    private CardView cardPackingUnit;
    private EditText couponCodeInput;
    private TextView discountText3;
    private Spinner brandSpinner2;
    private LinearLayout addLoadLayout;
    private ImageView calendarIcon;
    private LinearLayout cityLayout;
    private EditText balanceAmountInput;
    private TextView discountAmount;
    private Spinner productSpinner;
    private LinearLayout checkoutLayout;
    private ImageView cardIcon;
    private TextView packingLabel;
    private LinearLayout couponContainer;
    private TextView heading;
    private Spinner unitSpinner;
    private LinearLayout layoutVehicle;
    private ImageView cardImage;
    private EditText loadNameField;
    private LinearLayout redeemPointsLayout;
    private TextView titleText;
    private Spinner packingSpinner;
    private LinearLayout loadSection;
    private TextView deliveryLabel;
    private EditText loadQtyField;
    private CardView addPriceLayout;
    private TextView unitPriceText;
    private Spinner inventorySpinner;
    private LinearLayout layoutDetails;
    private TextView pickupFromLabel;
    private EditText loadWeightField;
    private EditText aedAmountInput;
    private TextView cityText;
    private Spinner gatewaySpinner;
    private LinearLayout bottomLayout;
    private TextView locationStatusText;
    private CardView cardPrice;
    private ImageView iconVehicleLeft;
    private CategorySpinnerAdapter categorySpinnerAdapter;
    private LinearLayout emptyCartLayout;
    private ImageView mapIcon;
    private CardView cardBrand;
    private ImageView iconVehicleRight;
    private PackingUnitAdapter packingUnitAdapter;
    private TextView itemCountText;
    private ImageView scanIcon;
    private CardView cardBrandSelect;
    private LinearLayout homeAddressRow;
    private BrandSpinnerAdapter brandSpinnerAdapter;
    private TextView emptyCartText;
    private ImageView homeIcon;
    private CardView addressCard;
    private LinearLayout homeAddressLayout;
    private MeasurementUnitAdapter measurementUnitAdapter;
    private TextView destinationPriceLabel;
    private ImageView workIcon;
    private CardView mapCard;
    private LinearLayout layoutWork;
    private ChargeCityAdapter chargeCityAdapter;
    private TextView destinationChargesText;
    private TextView mapTitle;
    private CardView mapCardPersonal;
    private RelativeLayout categoryExpandable;
    private Menu scanMenu;
    private PaymentAdapter gatewayAdapter;
    private TextView itemAmountText;
    private TextView mapText;
    private TextView dimensionsLabel;
    private RelativeLayout categoryExpandable2;
    private VehicleAdapter vehicleAdapter;
    private NestedScrollView scrollView;
    private TextView currentLabel2;
    private TextInputLayout amountInputLayout;
    private RelativeLayout categoryExpandable3;
    private RedeemPoints redeemPoints;
    private CategoryAdapter3 categoryAdapter;
    private Typeface regularTypeface;
    private LinearLayout phoneLayout;
    private TextInputLayout couponInputLayout;
    private RelativeLayout addressContainer2;
    private SwitchCompat pointsSwitch;
    private ProductSpinnerAdapter productSpinnerAdapter;
    private Typeface boldTypeface;
    private LinearLayout priceContainer;
    private EditText notesField;
    private RelativeLayout deliveryAddressRow;
    private SwitchCompat bounzPointsSwitch;
    private MiscellaneousAdapter miscellaneousAdapter;
    private FloatingActionButton fabCurrent;
    private LinearLayout giftCardLayout;
    private EditText notesField2;
    private RelativeLayout addressContainer;
    private SwitchCompat couponSwitch;
    private RecyclerView itemsRecycler;
    private LinearLayout amountSection;
    private EditText receiverNameField;
    private CardView categoryCard;
    private LinearLayout bounzSection;
    private RecyclerView productRecycler;
    private CardView currentLocationCard;
    public Company company;
    private TextView categoryExpandableText;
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
    private LinearLayout cardOptionsSection;
    private OrderItemAdapter orderItemAdapter;
    private CardView cardSubmit;
    private TextView lengthText;
    private LinearLayout dateSection;
    private BrandAdapter3 brandAdapter;
    private CardView cardBottomAmount;
    private TextView heightText;
    private EditText cardAmountInput;
    private ProductPickupAdapter productAdapter;
    private CardView cardFooter;
    private EditText receiverPhoneInput;
    private FloatingActionButton editFab;
    private EditText balanceValueInput;
    private SummaryAdapter summaryAdapter;
    private CardView packingCard;
    private EditText couponInput;
    private FloatingActionButton addFab;
    private EditText addressInput;
    private CardView cardLoad;
    private EditText inputAddress;
    private FloatingActionButton checkoutFab;
    private EditText pointsInput;
    private CardView cardMiscellaneous;
    private PayPalPayment payPalPayment;
    private FloatingActionButton backFab;
    private EditText weightInput;
    private List<Category> categories;
    private CardView cardCategory;
    private String selectedAddress;
    private GatewayClient invoiceService;
    private FloatingActionButton cancelFab;
    private ImageView cardMlKitIcon;
    private List<Miscellaneous> miscItems;
    private CardView cardSchedule;
    private String currentAddress;
    private String invoiceId;
    private FloatingActionButton submitOrderFab;
    private ImageView scanImage;
    private List<InventoryPackingUnit> inventoryUnits;
    private GoogleMap googleMap;
    private CardView cardMap;
    private FeatureCoverFlow categoryCoverFlow;
    private TextView getQuoteText;
    private TextView aedOptionLabel;
    private List<InventoryPackingUnit> packingUnits;
    private MapView mapView;
    private LinearLayout addressSection;
    private FeatureCoverFlow vehicleCoverFlow;
    private TextView scanText;
    private TextView itemDesc;
    private GoogleMap deliveryMap;
    private LinearLayout optionsLayout;
    private VehicleCoverAdapter vehicleCoverAdapter;
    private TextView taxLabel;
    private TextView envText;
    private MapView customerMapView;
    private LinearLayout layoutDetails3;
    private CategoryCoverAdapter categoryCoverAdapter;
    private TextView taxAmountText;
    private TextView deliverLabel;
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
    private long productId;
    private List<Brand> filteredBrands;
    private Location currentLocation;
    private LinearLayout formLayout;
    private TextView accountLabelText;
    private Menu optionsMenu;
    private TextView txtQty2;
    private long promoId;
    private List<MeasurementUnit> measurementUnits;
    private Location addressLocation;
    private TextView step7Label;
    private TextView cityInfoLabel;
    private AppDataStore dataStore;
    private TextView noteText2;
    private List<MeasurementUnit> selectedMeasurementUnits;
    private Location lastLocation;
    private TextView balanceText;
    private TextView homeLabel;
    private ToggleSwitch paymentToggle;
    private LinearLayout workAddressRow;
    private List<VehicleType> vehicleTypes;
    private String vehicleId;
    private TextView noteText;
    private TextView countryLabelTwo;
    private ToggleSwitch dayToggle;
    private LinearLayout giftSection;
    private String promoCode;
    private List<ChargCities> cities;
    private String cityName;
    private TextView couponText;
    private TextView detailText;
    private ToggleSwitch paymentToggle2;
    private LinearLayout balanceLayout;
    private List<Gateway> gateways;
    private LatLng latLng;
    private CardView cardItems;
    private TextView packingText;
    private int selectedUnitId = 0;
    private int selectedVehicleId = 0;
    private int minimumPrice = 0;
    private String barcode = "";
    private double discountValue = 0;
    private List<Product> products = new ArrayList<>();
    private List<Product> allProducts = new ArrayList<>();
    private List<Miscellaneous> miscList = new ArrayList<>();
    private List<LoadPackingUnit> loadList = new ArrayList<>();
    private List<LoadPackingUnit> loadList2 = new ArrayList<>();
    private String couponCode = "";
    private int itemCount = 0;
    private double itemSize = 0;
    private double couponDiscount = 0;
    private double itemHeight = 0;
    private double itemLength = 0;
    private boolean categorySelected = false;
    private int paymentMethod = 0;
    private int gatewayId = 0;
    private double orderAmount = 0;
    private String transactionId = "";
    private String appliedCoupon = "";
    private String pickupTime = "";
    private String currencyCode = "AED";
    private double itemOrderPrice = 0;
    private int quantity = 1;
    private boolean isLocationRequested = false;
    /**
     * Bound to the main looper, so work posted here runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int selectedDay = 0;
    private String addressQuery = "";
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
    private long languageId = 0;
    private String searchHint = "Search Address";
    private String confirmAddressHint = "Confirm Address";
    private String addressQueryText = "";
    private double distance = 0;
    /**
     * Position 0 counts as no choice. Any other size keeps the receiver's name, phone and address
     * before the form is hidden. Both branches hide the same three views.
     */
    private AdapterView.OnItemSelectedListener sizeSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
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
            // gateways must be in the same order as the spinner rows. Names are compared ignoring
            // case. A name outside these five leaves gatewayId at its previous value, which starts
            // at 0.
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
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };
    /**
     * Every selection first clears the order's items through refreshVehicleSection(true), so
     * changing the unit empties the cart.
     */
    private AdapterView.OnItemSelectedListener unitSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            refreshVehicleSection(true);
            if (!categorySelected) {
                // Without a category, the tapped unit narrows the product list to that unit's
                // products.
                int unitId = (int) measurementUnits.get(position).getId();
                filterProductsByUnit(unitId);
            } else if (categorySelected) {
                // Once a category is chosen, the spinner is forced back to the unit of
                // selectedUnitId, and the unit is taken from productPosition2 instead of the
                // tapped position.
                int unitPosition = getUnitPosition(selectedUnitId);
                unitSpinner.setSelection(unitPosition);
                if (selectedMeasurementUnits.size() == 1) {
                    productPosition2 = 0;
                } else if (productPosition2 >= selectedMeasurementUnits.size()) {
                    // The index is reduced by the list size only once. With 3 units, 4 becomes 1.
                    productPosition2 = productPosition2 - selectedMeasurementUnits.size();
                }
                int unitId = (int) selectedMeasurementUnits.get(productPosition2).getId();
                selectScannedUnit(unitId);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };
    /**
     * Changing the packing unit wipes the load fields and loadList, so loads entered for the old
     * unit never carry over.
     */
    private AdapterView.OnItemSelectedListener packingUnitSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            loadNameField.setText("");
            loadWeightField.setText("");
            loadQtyField.setText("");
            String name = inventoryUnits.get(position).getName();
            packingLabel.setText(name);
            // The unit name with a trailing "#" becomes the hint for the load name field.
            loadNameField.setHint(name + "#");
            loadList.clear();
            packingUnitAdapter.notifyDataSetChanged();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };
    private int categoryPosition = 0;
    private int brandPosition = 0;
    private int productPosition2 = 0;
    private int packingPosition = 0;
    private int miscPosition = 0;
    private boolean sizeEnabled = true;
    private String sizeCode = "S";
    private Order order = new Order();
    private Order order2 = new Order();

    /**
     * Resets the shared static objectMeasures for each new fragment. The order gets non-null item
     * and coupon lists because later code calls size() and clear() on them without checks.
     */
    public CheckoutFragment5() {
        AppUtils.refreshRequired = false;
        objectMeasures = new ObjectMeasures();
        order.setOrderItems(new RealmList<>());
        order.setCouponBooks(new RealmList<>());
    }


    /**
     * Does nothing while no vehicle is selected (0). With a vehicle, scrollToVehicle also empties
     * the order's items before the form is shown.
     */
    private void showVehicleSection(boolean scrollToVehicle) {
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
     * Unlike showVehicleSection, this always updates the layout. The form is hidden when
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
     * The language name is kept in addressQuery. Labels load only for a non-English language with
     * an id other than 0 or -1 and an available database. Otherwise languageLabels keeps whatever
     * it held.
     */
    private void loadLanguageLabels() {
        languageId = dataStore.getLanguageId(getActivity());
        addressQuery = dataStore.getLanguage(getActivity());

        if (!addressQuery.equalsIgnoreCase("English")) {
            if (languageId != 0 && languageId != -1 && getDatabase() != null) {
                if (languageLabels != null) {
                    languageLabels.clear();
                }
                languageLabels = getDatabase().getLabels("11", languageId);
            }
        }
    }
    /**
     * Returns the customer's price for the first entry matching the product id. 0 means no
     * customer, no list or no match, so a stored special price of 0 reads the same as none.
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
     * A new GatewayClient is built on each call. The transaction id lookup then runs off the main
     * thread in InvoiceLoadTask.
     */
    private void fetchPaymentToken(String invoiceId) {
        this.invoiceService = new GatewayClient(getActivity(), true, apiKey, apiSecret);
        this.invoiceId = invoiceId;
        new InvoiceLoadTask().execute();
    }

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
            if (str != null) {
                transactionId = str;
                submitOrder(1);
            }
        }
    }

    /**
     * The merchant id is checked before the payment data is read. Any result other than RESULT_OK
     * reopens the order sheet, and a missing token does nothing.
     */
    private void onPaymentResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (!ServerConfig.isMerchantIdSet()) {
                showMerchantIdError();
                return;
            }
            PaymentData paymentData = PaymentData.getFromIntent(data);
            if (paymentData != null && paymentData.getPaymentMethodToken() != null) {
                String token = paymentData.getPaymentMethodToken().getToken();
                squareClient.startSession(token);
            }
        } else {
            showOrderSheet();
        }
    }

    /**
     * Does nothing until optionsMenu is set. company must be non-null here. When the flag is 1,
     * the scan item is shown and the vehicle layout is hidden; otherwise it is the reverse.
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
     * Builds an OrderItem for products.get(productPosition2), prices it, and adds or updates it in
     * the order. productPosition2 must be a valid index into products.
     */
    private void addItemToOrder(int type) {
        OrderItem item = new OrderItem(type, products.get(productPosition2));
        double sepcialPrice = getSpecialPrice((int) item.getProduct().getId());
        item.setProduct(products.get(productPosition2));
        RealmList<Sizes> sizesList = new RealmList<>();
        ArrayList<ObjectMeasures> measuresArray2 = getMeasuresByProductId(item.getProduct().getId());
        if (measuresArray2.size() > 0) {
            for (int i = 0; i < measuresArray2.size(); i++) {
                ObjectMeasures measures = measuresArray2.get(i);
                Sizes sizes = new Sizes();
                DecimalFormat df = new DecimalFormat("0.00");
                // Height, width and length are rounded to two decimals through text, e.g. 12.3456
                // becomes "12.35" and then 12.35. Weight is copied unrounded.
                sizes.setHeight(Double.parseDouble(df.format(measures.getDb_height())));
                sizes.setWeight(measures.getDb_weight());
                sizes.setWidth(Double.parseDouble(df.format(measures.getDb_width())));
                sizes.setLength(Double.parseDouble(df.format(measures.getDb_length())));
                sizesList.add(sizes);
            }
        }
        item.setSizes(sizesList);
        // For the promoted product, promoCode must parse as a number, or parseDouble throws. A
        // promo below the special price replaces it. A higher promo is used only when there is no
        // special price (0).
        if (item.getProduct().getId() == productId) {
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
                // An equal promo also resets the promoId field, not just the item's value, so it
                // stays 0 for later items.
                promoId = 0;
                item.setPromoID((int) promoId);
            }
        } else {
            // For other products, a nonzero special price wins and clears promoId. Otherwise the
            // catalog price is used.
            if (sepcialPrice != 0) {
                promoId = 0;
                item.setPromoID((int) promoId);
            } else {
                sepcialPrice = item.getProduct().getPrice();
            }
        }
        // When isUnitMultipleByQty is 0, the price is charged once whatever the quantity.
        // Otherwise it is quantity times the unit price.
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
        // Example with unit price 10, quantity 3, discount 2 and tax 5: total 30, final 28,
        // afterTax 28 + 5 * 30 / 100 = 29.5. Tax is taken on the total before the discount.
        item.setFinalPrice((item.getFinalPrice() - discountValue));
        item.setTax(products.get(productPosition2).getTax());
        item.setAfterTax(item.getFinalPrice() + Double.parseDouble(AppUtils.formatDecimal(products.get(productPosition2).getTax() * item.getTotalPrice() / 100)));
        if (sizeEnabled) {
            item.setItemSize(itemSize);
            item.setItemWeight(couponDiscount);
            item.setItemWidth(itemLength);
            item.setItemHeight(itemHeight);
        }
        addOrUpdateOrderItem(item);
        deliveryLayout.setVisibility(View.VISIBLE);
        if (packingUnits!=null && packingUnits.size()>0){
            loadSection.setVisibility(View.VISIBLE);
        }
        deliveryAddressRow.setVisibility(View.VISIBLE);
        // With vehicles hidden, the default vehicle is chosen here so the form can be shown
        // without the vehicle picker.
        if (company!=null && company.getIsVehicleVisible()==1 ){
            addressContainer.setVisibility(View.VISIBLE);
        }else {
            addressContainer.setVisibility(View.GONE);
            selectedVehicleId = (int)getDefaultVehicleId();
            formLayout.setVisibility(View.VISIBLE);
            cardBrandSelect.setVisibility(View.VISIBLE);
        }
    }

    /**
     * products is cleared and refilled in place while allProducts keeps the full set, so filtering
     * again always starts from every product. Each product needs a non-null measurement unit.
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
     * The sheet is dismissed before the location check, which may open its own UI.
     */
    private void onBottomSheetDone(com.google.android.material.bottomsheet.a dialog, View v) {

        dialog.dismiss();
        checkLocationServices();
    }


}
