package app.checkout;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belka.us.androidtoggleswitch.widgets.BaseToggleSwitch;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.material.textfield.TextInputLayout;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Category;
import com.belnono.app.models.Company;
import com.belnono.app.models.Customer;
import com.belnono.app.models.EWallet;
import com.belnono.app.models.InventoryPackingUnit;
import com.belnono.app.models.Miscellaneous;
import com.belnono.app.models.OrderItem;
import com.belnono.app.models.RedeemPoints;
import com.belnono.app.models.SpecialPrices;
import com.shawnlin.preferencesmanager.PreferencesManager;

import app.adapters.BrandAdapter3;
import app.adapters.BrandSpinnerAdapter;
import app.adapters.CategoryAdapter3;
import app.adapters.CategoryCoverAdapter;
import app.adapters.CategorySpinnerAdapter;
import app.adapters.ChargeCityAdapter;
import app.adapters.CheckoutData;
import app.adapters.MiscellaneousAdapter;
import app.adapters.PackingUnitAdapter;
import app.adapters.PaymentAdapter;
import app.adapters.ProductPickupAdapter;
import app.adapters.ProductSpinnerAdapter;
import app.adapters.VehicleAdapter;
import app.adapters.VehicleCoverAdapter;
import app.base.BaseFragment;
import app.helpers.AddressLookup;
import app.utils.AppUtils;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;
import java.util.ArrayList;
import java.util.List;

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

public class CheckoutFragment5 extends BaseFragment implements View.OnClickListener, OrderListener,
        CategorySelectListener, BrandSelectListener, DateListener, CouponListener, AddressListener, AddressListener2,
        CompoundButton.OnCheckedChangeListener, PaymentListener, AddressLookup.Listener, TextWatcher, SearchListener,
        MapListener, PackingUnitAdapter.PackingUnitListener, MiscellaneousAdapter.MiscSelectListener {

    private Customer customer;
    private CardView addressCard;
    private TextView additionalValueText;
    private TextView infoText;
    private List<SpecialPrices> specialPrices;
    private CardView cardHomeLocation;
    private TextView destinationValueText;
    private TextView statusText;
    private CardView countryCard;
    private TextView vatValueText;
    private EWallet eWallet;
    private TextView dateTimeText;
    private CardView addPackingUnitButton;
    private TextView declareValueText;
    private TextView itemCountText;
    private LinearLayout categoriesSection;
    private TextView pickupDateText;
    private CardView aedOptionHighlight;
    private TextView itemAmountText;
    private LinearLayout brandSection;
    private TextView discountAmount;
    private CardView cardSchedule;
    private TextView addressText2;
    private LinearLayout layoutHome;
    private TextView pickupTimeToText;
    private CardView cardPayment;
    private CardView cardSubmit;
    private LinearLayout deliverySection;
    private TextView deliveryLabel;
    private CardView addLoadCard;
    private LinearLayout miscellaneousLayout;
    private TextView deliveryDateLabel;
    private CardView couponCard;
    private TextView hintText;
    private Spinner inventorySpinner;
    private LinearLayout addressLayout;
    private TextView pickupFromLabel;
    private CardView addUnitCard;
    private Spinner categorySpinner;
    private LinearLayout cardLayout;
    private TextView packingLabel;
    private CardView cardBrand;
    private EditText pickupNumberField;
    private Spinner gatewaySpinner;
    private LinearLayout homeAddressLayout;
    private ImageView iconVehicleLeft;
    private LinearLayout inventoryLayout;
    private EditText deliveryApartmentField;
    private Spinner brandSpinner;
    private LinearLayout cartLayout;
    private ImageView cartIcon;
    private TextView productNameText;
    private LinearLayout deliveryAddressSection;
    private Spinner measurementUnitSpinner;
    private LinearLayout layoutVehicle;
    private ImageView iconBrandLeft;
    private EditText loadNameField;
    private LinearLayout deliverySection2;
    private Spinner categorySpinner2;
    private LinearLayout loadSection;
    private TextView deliveryFromLabel;
    private EditText loadQtyField;
    private CardView notesCard;
    private Spinner brandSpinner2;
    private LinearLayout dateSection;
    private TextView deliveryToLabel;
    private EditText heightInput;
    private EditText notesField;
    private TextView getQuoteText;
    private Spinner paymentSpinner;
    private LinearLayout priceContainer;
    private TextView couponLabel;
    private CardView cardVehicleSelect;
    private ImageView cardImage;
    private CheckoutData checkoutRecord;
    private LinearLayout emptyCartLayout;
    private ImageView calendarIcon;
    private CardView cardProductSelect;
    private ImageView cardIcon;
    private PackingUnitAdapter packingUnitAdapter;
    private TextView detailText;
    private ImageView emptyIconTwo;
    private CardView cardBrandSelect;
    private LinearLayout layoutPayment;
    private CategorySpinnerAdapter categoryAdapter;
    private TextView unitPriceText;
    private ImageView iconVehicleRight;
    private CardView cardAmountCard;
    private LinearLayout couponLayout2;
    private ProductSpinnerAdapter packingAdapter;
    private TextView totalText;
    private ImageView iconCategoryRight;
    private CardView receivedAmountCard;
    private LinearLayout addressLayout2;
    private BrandSpinnerAdapter addressManager;
    private TextView addPriceText;
    private TextView pickupLocation;
    private CardView cardPriceInfo;
    private RelativeLayout pickupExpandable;
    private TextView destinationChargesText;
    private TextView deliveryLocation;
    private TextView deliveryExpandableText;
    private RelativeLayout deliverExpandable;
    private VehicleAdapter vehicleAdapter;
    private NestedScrollView scrollView;
    private TextView noteText;
    private TextInputLayout amountInputLayout;
    private RelativeLayout categoryExpandable;
    private RedeemPoints redeemPoints;
    private ChargeCityAdapter cityAdapter;
    private LinearLayout dateRow;
    private TextInputLayout cardAmountLayout;
    private RelativeLayout nameContainer;
    private SwitchCompat pointsSwitch;
    private PaymentAdapter countryAdapter;
    private LinearLayout phoneLayout;
    private EditText aedAmountInput;
    private RelativeLayout deliveryAddressRow;
    private SwitchCompat balanceSwitch;
    private MiscellaneousAdapter miscellaneousAdapter;
    private LinearLayout addressLayout3;
    private EditText addressInput;
    private RelativeLayout addressContainer;
    private SwitchCompat couponSwitch;
    private RecyclerView brandRecycler;
    private LinearLayout cityLayout;
    private EditText receiverNameField;
    private CardView cardHeader;
    private LinearLayout giftLayout;
    private RecyclerView brandList;
    private CardView cardAddressSearch;
    public Company company;
    private TextView pickupExpandableText;
    private LinearLayout couponContainer;
    private RecyclerView productRecycler;
    private TextView deliverExpandableText;
    private LinearLayout bounzPointsSection;
    private RecyclerView itemsRecycler;
    private String currencyCode;
    private TextView categoryExpandableText;
    private LinearLayout layoutWork;
    private RecyclerView miscellaneousList;
    private TextView discountText2;
    private LinearLayout balanceLayout;
    private CategoryAdapter3 cartAdapter;
    private CardView cardDateTime;
    private TextView accountLabelText;
    private LinearLayout checkoutLayout;
    private BrandAdapter3 brandAdapter;
    private CardView cardVehicleType;
    private TextView loyaltyText;
    private EditText inputAddress;
    private ProductPickupAdapter productAdapter;
    private CardView currentLocationCard;
    private EditText receiverPhoneInput;
    private EditText cardAmountInput;
    private CardView changeLocationCard;
    private EditText codField;
    private EditText inputCountry;
    private CardView cardAddressAlt;
    private EditText declareAmountField;
    private EditText balanceAmountField;
    private CardView cardBottom;
    private EditText balanceValueInput;
    private List<Category> categories;
    private CardView cardHome;
    private ImageView redeemIcon;
    private List<Miscellaneous> miscellaneousItems;
    private CardView cardSubmitButton;
    private ImageView footerIcon;
    private List<InventoryPackingUnit> inventoryUnits;
    private GoogleMap googleMap;
    private CardView mapCard;
    private FeatureCoverFlow categoryCoverFlow;
    private TextView cashLabelText;
    private List<InventoryPackingUnit> packingUnits;
    private MapView customerMapView;
    private LinearLayout cardPaymentLayout;
    private FeatureCoverFlow categoryCoverFlow2;
    private TextView mapTitle;
    private GoogleMap deliveryMap;
    private LinearLayout cashPaymentLayout;
    private VehicleCoverAdapter addressPicker;
    private TextView bounzPointsText;
    private MapView mapView2;
    private LinearLayout cardOptionsSection;
    private CategoryCoverAdapter categoryCoverFlowAdapter;
    private TextView summaryText;
    private TextView checkLocationServices;
    private TextView pickupAddressText;

    /**
     * Binds every checkout view and builds adapters from cached and company data. It also wires
     * the toggles, text watchers and maps. The steps run in a set order: lists are filled before
     * their adapters are created, and the watchers are attached before the fields they write to
     * are looked up.
     */
    @Override
    protected void setupViews(View view, Bundle savedInstanceState) {

        getActivity().setTitle("");
        MainActivity.setToolbarTitle(getString(R.string.create_order), false);

        // p2pFlag starts at 1, the value the delivery toggle sets for position 0. The status and
        // category-click flags are reset for a fresh order.
        p2pFlag = 1;
        AppUtils.statusFlag = false;
        isCategoryClicked = false;

        addressLocation = new Location("");//provider name is unecessary
        currentLocation2 = new Location("");//provider name is unecessary

        getActivityComponent().inject(this);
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
        cardIcon = view.findViewById(R.id.image_cash);
        cardImage = view.findViewById(R.id.image_card);

        dayToggle = view.findViewById(R.id.toggle_delivery);
        // Each toggle acts only on the checked event, so the callback for the position being left
        // does nothing. Every mode change clears the cart view so it is rebuilt under the new
        // mode.
        dayToggle.setOnToggleSwitchChangeListener(new BaseToggleSwitch.OnToggleSwitchChangeListener() {
            @Override
            public void onToggleSwitchChangeListener(int position, boolean isChecked) {

                switch (position) {
                    case 0:
                        if (isChecked) {
                            // p2pFlag 1 hides the receiver date and availability sections.
                            p2pFlag = 1;
                            cardAddressSearch.setVisibility(View.GONE);
                            cityLayout.setVisibility(View.GONE);
                            clearCartView();
                        }
                        break;
                    case 1:
                        if (isChecked) {
                            // p2pFlag 0 shows the receiver date and availability sections.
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
                            // payee is "S" for position 0 and "R" for position 1. Either change
                            // clears the cart view.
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
                            // bidAmount works here as a 0/1 flag taken from the toggle position,
                            // not as an amount.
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

        countryCodePicker = view.findViewById(R.id.ccp_loadFullNumber);
        // Without a company country, the picker falls back to dialling code 971.
        if (company.getCo_country() != null) {
            countryCodePicker.setCountryForNameCode(company.getCo_country().getIsoalpha2());
        } else {
            countryCodePicker.setCountryForPhoneCode(971);
        }
        receiverPhoneInput = view.findViewById(R.id.deliver_mobile);
        receiverPhoneInput.addTextChangedListener(this);
        receiverPhoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions can arrive with a null event, so the event is null-checked before
                // reading the hardware Enter key.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE) ||
                        ((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {

                    // Shift+Enter is not consumed and returns false, so default handling
                    // continues.
                    if (!(event != null && event.isShiftPressed())) {
                        // Finishing the phone field warns if the receiver name is still empty. The
                        // keyboard is hidden and the event consumed either way.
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
                        // Finishing the name field warns if the receiver mobile is still empty.
                        // The keyboard is hidden and the event consumed either way.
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
        addressText2 = view.findViewById(R.id.tvDeliverAddress);
        addressText2.addTextChangedListener(this);
        pickupAddressText = view.findViewById(R.id.tvPickupAddress);
        cardSubmit = view.findViewById(R.id.cvSubmit);
        addressLayout2 = view.findViewById(R.id.ll_pickup_details_section);
        cardDateTime = view.findViewById(R.id.cvHomeLocation);
        cardDateTime.setOnClickListener(this);
        cardVehicleType = view.findViewById(R.id.cvWorkLocation);
        cardVehicleType.setOnClickListener(this);
        currentLocationCard = view.findViewById(R.id.cvCurrentLocation);
        currentLocationCard.setOnClickListener(this);
        cardHeader = view.findViewById(R.id.cvPickupDateExpand);
        cardHeader.setOnClickListener(this);
        changeLocationCard = view.findViewById(R.id.cvChangeLocation);
        changeLocationCard.setOnClickListener(this);
        // The change-location cards for delivery and pickup start hidden.
        changeLocationCard.setVisibility(View.GONE);
        codField = view.findViewById(R.id.edCOD);
        declareAmountField = view.findViewById(R.id.ed_declare_amount);
        couponLayout2 = view.findViewById(R.id.ll_declare_Amount);
        cardAddressAlt = view.findViewById(R.id.cvPHomeLocation);
        cardAddressAlt.setOnClickListener(this);
        cardBottom = view.findViewById(R.id.cvPWorkLocation);
        cardBottom.setOnClickListener(this);
        cardHome = view.findViewById(R.id.cvPCurrentLocation);
        cardHome.setOnClickListener(this);
        cardSubmitButton = view.findViewById(R.id.cvPChangeLocation);
        cardSubmitButton.setOnClickListener(this);
        cardSubmitButton.setVisibility(View.GONE);
        scrollView = view.findViewById(R.id.sv_product);
        cardAddressSearch = view.findViewById(R.id.cvReceiverDate);
        cityLayout = view.findViewById(R.id.ll_receiver_availability);
        categoriesSection = view.findViewById(R.id.ll_categories);
        brandSection = view.findViewById(R.id.ll_brand);
        layoutHome = view.findViewById(R.id.ll_product);
        deliverySection = view.findViewById(R.id.ll_main_items);
        deliveryAddressSection = view.findViewById(R.id.ll_delivery_address);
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
        deliveryDateLabel = view.findViewById(R.id.txt_p_date);
        pickupFromLabel = view.findViewById(R.id.txt_p_from);
        packingLabel = view.findViewById(R.id.txt_p_to);
        iconVehicleLeft = view.findViewById(R.id.img_p_date);
        cartIcon = view.findViewById(R.id.img_p_from);
        iconBrandLeft = view.findViewById(R.id.img_p_to);
        deliveryFromLabel = view.findViewById(R.id.txt_receiver_date);
        deliveryToLabel = view.findViewById(R.id.txt_rec_from);
        couponLabel = view.findViewById(R.id.txt_rec_to);
        calendarIcon = view.findViewById(R.id.icon_calender);
        emptyIconTwo = view.findViewById(R.id.icon_from_time);
        iconVehicleRight = view.findViewById(R.id.icon_to_time);
        iconCategoryRight = view.findViewById(R.id.img_pickup_date);
        addressLayout = view.findViewById(R.id.ll_map);
        // Both map sections start hidden.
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
        pickupLocation = view.findViewById(R.id.txt_rec_date);
        deliveryLocation = view.findViewById(R.id.receiver_FromTime);
        noteText = view.findViewById(R.id.receiver_ToTime);
        addPackingUnitButton = view.findViewById(R.id.cvCardRegistered);
        addPackingUnitButton.setOnClickListener(this);
        aedOptionHighlight = view.findViewById(R.id.cvCardInner);
        cardSchedule = view.findViewById(R.id.cvCash);
        cardSchedule.setOnClickListener(this);
        cardPayment = view.findViewById(R.id.cvCashInner);
        aedOptionCard = view.findViewById(R.id.cvPaytabs);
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
        cardPriceInfo = view.findViewById(R.id.cvDeliveryDateExpandable);
        cardPriceInfo.setOnClickListener(this);
        deliveryExpandableText = view.findViewById(R.id.txt_delivery_expandable);
        amountInputLayout = view.findViewById(R.id.til_received_amount);
        cardAmountLayout = view.findViewById(R.id.til_card_amount);
        aedAmountInput = view.findViewById(R.id.et_card_amount);
        addressInput = view.findViewById(R.id.et_received_amount);

        mapCard = view.findViewById(R.id.cvWeight);
        brandRecycler = view.findViewById(R.id.rv_category_list);
        brandList = view.findViewById(R.id.rv_brand_list);
        productRecycler = view.findViewById(R.id.rv_product_list);
        itemsRecycler = view.findViewById(R.id.rv_load_list);
        miscellaneousList = view.findViewById(R.id.rv_miscellaneous_list);
        // Nested scrolling is turned off on every list so sv_product does all the vertical
        // scrolling.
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
        // Without a cached customer, specialPrices stays an empty list rather than null.
        if (customer != null) {
            specialPrices = getDataManager().getSpecialPrices(customer.getId());
        }

        measurementUnits = new ArrayList<>();
        selectedMeasurementUnits = new ArrayList<>();
        gateways = new ArrayList<>();
        loadCategories();
        brands = getDataManager().getBrands();
        products = getDataManager().getProducts();
        vehicleTypes = getDataManager().getVehicleTypes();
        cities = getDataManager().getChargeCities();
        miscellaneousItems = getDataManager().getMiscellaneous();

        // Without a company, inventoryUnits and packingUnits stay null, and the adapters below
        // receive null.
        if (company != null) {
            inventoryUnits = company.getInventory_category();
            packingUnits = company.getPacking_units();
        }
        addGatewaysToList();
        addDefaultCity();

        // Payment SDKs are initialised only when a company is present and its gateway list
        // contains that gateway.
        if (company != null) {
            if (hasGateway("Square")) {
                initSquare();
            }
            if (hasGateway("Paystack")) {
                initPaystack();
            }
        }

        categoryCoverFlow = view.findViewById(R.id.cf_vehicle);
        addressPicker = new VehicleCoverAdapter(getActivity(), vehicleTypes, company, language_labels);
        categoryCoverFlow.setAdapter(addressPicker);
        categoryCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only children that are currently laid out are reset to grey. The tapped card is
                // highlighted after the loop, so it ends up the only highlighted card.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    CardView cvBorder = (CardView) parent.getChildAt(i).findViewById(R.id.cvBorder);
                    cvBorder.setCardBackgroundColor(getResources().getColor(R.color.bg_grey));
                }

                CardView cvBorder = (CardView) view.findViewById(R.id.cvBorder);
                applyPrimaryColorToCard(cvBorder);

                // The cover flow repeats its items, so wrap the position back into the list
                if (position == vehicleTypes.size()) {
                    // With three vehicle types, position 3 becomes 0. Any position above 3 also
                    // becomes 0.
                    position = position - vehicleTypes.size();
                } else if (position >= vehicleTypes.size()) {
                    position = 0;
                }
                // The vehicle id is narrowed from long to int when it is stored as the selected
                // size.
                selectedSize = (int) vehicleTypes.get(position).getId();

                // When bid items are present, the quote form and price section are skipped and the
                // submit card is shown directly.
                if (hasBidItems()) {
                    formLayout.setVisibility(View.GONE);
                    emptyCartLayout.setVisibility(View.GONE);
                    cardSubmit.setVisibility(View.VISIBLE);
                } else {

                    // Each product's miscellaneous entries are appended only when the
                    // miscellaneous list already has items. The adapter is then notified and the
                    // section shown.
                    if (miscellaneousItems.size() > 0) {
                        for (int i = 0; i < order.getOrderItems().size(); i++) {
                            OrderItem orderItem = order.getOrderItems().get(i);

                            if (orderItem.getProduct().getMiscellineous() != null
                                    && orderItem.getProduct().getMiscellineous().size() > 0) {
                                miscellaneousItems.addAll(orderItem.getProduct().getMiscellineous());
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
        if (addressPicker != null) {
            categoryCoverFlow.z(vehicleTypes.size());
        }

        categoryCoverFlow2 = view.findViewById(R.id.cf_category);
        categoryCoverFlowAdapter = new CategoryCoverAdapter(getActivity(), categories, company);
        categoryCoverFlow2.setAdapter(categoryCoverFlowAdapter);
        // Start on the second entry when there are at least two categories. One category selects
        // index 0, and an empty list passes -1.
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

                // Here a position past the end is clamped to the last category. With four
                // categories, position 4 becomes 0 and position 6 becomes 3.
                if (position == categories.size()) {
                    position = position - categories.size();
                } else if (position > categories.size()) {
                    position = categories.size() - 1;
                }

                setCategoryClickState(true);

                // With a single category every tap loads brands for index 0, whatever position the
                // cover flow reports.
                if (categories.size() == 1) {
                    loadBrandsForCategory(0);
                } else {
                    loadBrandsForCategory(position);
                }
            }
        });
        // The scroll listener is attached only when there is at least one category.
        if (categories.size() > 0) {
            categoryCoverFlow2.z(categories.size());
            categoryCoverFlow2.setOnScrollPositionListener(new FeatureCoverFlow.OnScrollPositionListener() {
                @Override
                public void onScrolledToPosition(int position) {
                    // Brands load on scroll only after a tap has set isCategoryClicked, so the
                    // cover flow's first positioning loads nothing. A position equal to the list
                    // size wraps to 0; others pass unchanged.
                    if (isCategoryClicked) {
                        int index = position == categories.size() ? position - categories.size() : position;
                        setCategoryScrollState(true);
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
        paymentSpinner.setOnItemSelectedListener(paymentSelectedListener);
        cityAdapter = new ChargeCityAdapter(getActivity(), cities, company);
        brandSpinner2.setAdapter(cityAdapter);
        brandSpinner2.setOnItemSelectedListener(citySelectedListener);
        // With one or no charge city there is nothing to choose, so the city card is hidden.
        if (cities.size() <= 1) {
            cardVehicleSelect.setVisibility(View.GONE);
        }
        vehicleAdapter = new VehicleAdapter(getActivity(), vehicleTypes);
        categorySpinner2.setAdapter(vehicleAdapter);
        cartAdapter = new CategoryAdapter3(getActivity(), categories, this, company);
        brandRecycler.setAdapter(cartAdapter);
        brandAdapter = new BrandAdapter3(brands, this);
        brandList.setAdapter(brandAdapter);
        // The last adapter argument is true only when a company is present and getIsMLKitenable()
        // returns 1.
        if (company != null && company.getIsMLKitenable() == 1) {
            productAdapter = new ProductPickupAdapter(getActivity(), getActivity(), products, this, this, company, language_labels, true);
        } else {
            productAdapter = new ProductPickupAdapter(getActivity(), getActivity(), products, this, this, company, language_labels, false);
        }
        productRecycler.setAdapter(productAdapter);
        packingUnitAdapter = new PackingUnitAdapter(getActivity(), loadUnits, packingUnits, this);
        itemsRecycler.setAdapter(packingUnitAdapter);
        miscellaneousAdapter = new MiscellaneousAdapter(getActivity(), miscellaneousItems, this);
        miscellaneousList.setAdapter(miscellaneousAdapter);
        checkoutRecord = new CheckoutData(getActivity(), inventoryUnits);
        inventorySpinner.setAdapter(checkoutRecord);
        inventorySpinner.setOnItemSelectedListener(inventorySelectedListener);
        categoryAdapter = new CategorySpinnerAdapter(getActivity(), categories);
        categorySpinner.setAdapter(categoryAdapter);
        addressManager = new BrandSpinnerAdapter(getActivity(), brands);
        brandSpinner.setAdapter(addressManager);
        packingAdapter = new ProductSpinnerAdapter(getActivity(), products);
        gatewaySpinner.setAdapter(packingAdapter);

        notesCard = view.findViewById(R.id.cvNotes);
        notesField = view.findViewById(R.id.et_notes);
        priceHeadText = view.findViewById(R.id.txt_head_price);
        additionalHeadText = view.findViewById(R.id.txt_head_additional);
        destinationHeadText = view.findViewById(R.id.txt_head_destination);
        vatHeadText = view.findViewById(R.id.txt_head_vat);
        declareHeadText = view.findViewById(R.id.txt_head_declare);
        priceValueText = view.findViewById(R.id.txt_value_price);
        additionalValueText = view.findViewById(R.id.txt_value_additional);
        destinationValueText = view.findViewById(R.id.txt_vale_destination);
        vatValueText = view.findViewById(R.id.txt_value_vat);
        declareValueText = view.findViewById(R.id.txt_declare_val);
        // The category, item, brand and product sections start hidden.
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
        heightInput = view.findViewById(R.id.edLoadDescription);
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
        bounzPointsSection = view.findViewById(R.id.ll_bounz_points);
        layoutWork = view.findViewById(R.id.ll_order_amount_section);
        balanceLayout = view.findViewById(R.id.ll_balance_section);
        checkoutLayout = view.findViewById(R.id.price_tax_section);
        balanceAmountField = view.findViewById(R.id.ed_balance_amount);
        balanceAmountField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String amount = balanceAmountField.getText().toString();
                // An empty entry clears the outstanding field instead of showing a figure.
                if (!TextUtils.isEmpty(amount)) {
                    String balanceValue;
                    // A minus sign means the entry is negative, so orderAmount is added to it; any
                    // other entry has orderAmount subtracted. With orderAmount 100, "150" gives
                    // 50, "-20" gives 80, and a lone "-" gives 100.
                    if (amount.contains("-")) {
                        // A lone minus sign cannot be parsed as a double, so it is read as 0 until
                        // digits follow it.
                        if (amount.length() == 1) {
                            amount = "0";
                        }
                        balanceValue = Double.parseDouble(amount) + orderAmount + "";
                    } else {
                        balanceValue = Double.parseDouble(amount) - orderAmount + "";
                    }
                    // The result is turned into a string and parsed back before
                    // AppUtils.formatAmount formats it.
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
        // This field is looked up after the watcher above is attached. That works because the
        // watcher runs only on later edits, and by then the field is set.
        balanceValueInput = view.findViewById(R.id.ed_outstanding_amount);
        // The outstanding amount is output only, so it is filled by the balance watcher and cannot
        // be edited.
        balanceValueInput.setClickable(false);
        balanceValueInput.setEnabled(false);

        bounzPointsText = view.findViewById(R.id.txt_bounz_points);
        summaryLabel = view.findViewById(R.id.txt_customer_balance);
        phoneView = view.findViewById(R.id.txt_self_pickup);
        checkLocationServices = view.findViewById(R.id.txt_rewards_points);
        couponText3 = view.findViewById(R.id.txt_rewards_points_cash);
        orderTotalText = view.findViewById(R.id.txt_order_total_amount);
        cashLabelText = view.findViewById(R.id.txt_cash_label);
        mapTitle = view.findViewById(R.id.txt_rewards_label);
        inputAddress = view.findViewById(R.id.ed_redeem_points);
        inputAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {

                String amount = inputAddress.getText().toString();
                if (!TextUtils.isEmpty(amount)) {
                    // Points entered are multiplied by distance and shown with an "AED " prefix.
                    // For example, 200 points times 0.05 gives 10 before formatting.
                    double walletRedeemAmount = Double.parseDouble(amount) * distance;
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
        // The redeem cash field is written only by the points watcher above and is disabled. It is
        // bound after that watcher, which runs only on later edits.
        cardAmountInput = view.findViewById(R.id.ed_redeem_cash);
        cardAmountInput.setClickable(false);
        cardAmountInput.setEnabled(false);
        redeemIcon = view.findViewById(R.id.img_redeem_icon);
        redeemIcon.setOnClickListener(this);
        inputCountry = (EditText) view.findViewById(R.id.ed_otp);

        footerIcon = view.findViewById(R.id.img_verify);
        footerIcon.setOnClickListener(this);
        pointsSwitch = (SwitchCompat) view.findViewById(R.id.points_switch);
        pointsSwitch.setOnCheckedChangeListener(this);
        balanceSwitch = (SwitchCompat) view.findViewById(R.id.balance_switch);
        balanceSwitch.setOnCheckedChangeListener(this);
        couponSwitch = (SwitchCompat) view.findViewById(R.id.self_pickup_switch);
        couponSwitch.setOnCheckedChangeListener(this);
        bindStepViews(view);

        // Opening with a product_id preselects that product through an async task. promo_id and
        // promo_price are read alongside it.
        if (getArguments() != null && getArguments().containsKey("product_id")) {

            productId = getArguments().getLong("product_id");
            promoId = getArguments().getLong("promo_id");
            promoCode = getArguments().getString("promo_price");
            hasMultipleCategories = true;
            // The progress dialog is shown before the task starts, so it covers the whole lookup.
            showProgressDialog();
            SelectProductTask selectProductTask = new SelectProductTask();
            selectProductTask.execute();
        } else {

            // Without a preselected product, the full product list is loaded and the brand and
            // product sections stay hidden.
            loadProducts();

            brandSection.setVisibility(View.GONE);
            layoutHome.setVisibility(View.GONE);
        }

        styleViews(view);

        customerMapView = view.findViewById(R.id.map_view_customer);
        // MapView needs onCreate forwarded before getMapAsync. Passing savedInstanceState lets the
        // map restore its state.
        customerMapView.onCreate(savedInstanceState);
        mapView2 = view.findViewById(R.id.map_pickup_customer);
        mapView2.onCreate(savedInstanceState);
        // A failure to initialise Maps is only printed, and map setup continues.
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

                    // A style that fails to parse is logged, and the map keeps the default style.
                    if (!success) {
                        Log.e("MapError", "Style parsing failed.");
                    }
                } catch (Resources.NotFoundException e) {
                    Log.e("MapError", "Can't find style. Error: ", e);
                }

                // The camera is left alone only when both fine and coarse location are denied.
                // Either permission is enough to continue.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    return;
                }

                // The camera moves to currentLocation at zoom 13 only when a location is known.
                // Otherwise the map keeps its default view.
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

                // The delivery map follows the same permission rule as the customer map.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    return;
                }

                // The delivery map uses the same zoom 13 move, and only when currentLocation is
                // known.
                if (currentLocation != null) {
                    moveMapToLocation(deliveryMap, new LatLng(
                                    currentLocation.getLatitude(), currentLocation.getLongitude()),
                            13, "Current Location");
                }
            }

        });

        measurementUnitSpinner = view.findViewById(R.id.sp_weight_spinner);

        // Runs last, once every view and watcher above is in place.
        setDefaultDateTime();
    }
}
