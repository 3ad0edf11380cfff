package app.checkout;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BrandAdapter3;
import app.adapters.BrandSpinnerAdapter;
import app.adapters.CategoryAdapter3;
import app.adapters.CategoryCoverAdapter;
import app.adapters.CategorySpinnerAdapter;
import app.adapters.CityAdapter;
import app.adapters.CouponBookAdapter;
import app.adapters.PaymentAdapter;
import app.adapters.ProductPickupAdapter;
import app.adapters.ProductSpinnerAdapter;
import app.adapters.VehicleAdapter;
import app.adapters.VehicleCoverAdapter;
import belka.us.androidtoggleswitch.widgets.BaseToggleSwitch;
import belka.us.androidtoggleswitch.widgets.ToggleSwitch;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.base.ui.views.QuantityView;
import com.belnono.app.customViews.CardViewPrimaryColor;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Brand;
import com.belnono.app.models.Category;
import com.belnono.app.models.Cities;
import com.belnono.app.models.Company;
import com.belnono.app.models.CouponBook;
import com.belnono.app.models.Customer;
import com.belnono.app.models.EWallet;
import com.belnono.app.models.Gateway;
import com.belnono.app.models.MeasurementUnit;
import com.belnono.app.models.PromoObject;
import com.belnono.app.models.SpecialPrices;
import com.belnono.app.models.VehicleType;
import com.shawnlin.preferencesmanager.PreferencesManager;

import app.address.AddressLookup;
import app.base.BaseFragment;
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
import app.utils.AppUtils;
import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;
import java.util.ArrayList;
import java.util.List;

/**
 * Checkout screen for building and submitting one order. The fragment is the click, text-change,
 * check-change and search listener for most of the views wired in initViews, so handlers for these
 * views are found on this class rather than inline.
 */
public class CheckoutFragment4 extends BaseFragment implements View.OnClickListener, OrderListener,
        CategorySelectListener, BrandSelectListener, DateListener, CouponListener, AddressListener,
        AddressListener2, CompoundButton.OnCheckedChangeListener, PaymentListener,
        AddressLookup.PaymentListener, TextWatcher, SearchListener, CartListener, MapListener {

    private LinearLayout amountLayout;
    private ImageView deliveryPhoto3;
    private LinearLayout vehicleLayout;
    private ImageView optionChevron;
    private String promoPrice;
    private List<Category> categories;
    private Location pickupLocation;
    private LinearLayout quoteLayout;
    private ImageView deliveryImage;
    private List<Brand> brands;
    private Location deliveryLocation;
    private TextView cardLabel;
    private ImageView imgCardIcon;
    private ImageView confirmStepIcon;
    private List<MeasurementUnit> measurementUnits;
    private TextView cashLabel;
    private TextView scanLabel;
    private ToggleSwitch switchToggle;
    private List<MeasurementUnit> filteredUnits;
    private TextView paytabsLabel;
    private EditText mlKitNotesInput;
    private LinearLayout paytabTokenLayout;
    private List<VehicleType> vehicleTypes;
    private TextView paypalLabel;
    private CardView cvAccent;
    private TextView tokenLabel;
    private TextView itemSubtotalLabel;
    private List<Cities> cities;
    private CardView aedOptionCard;
    private LinearLayout llDateGroup;
    private ToggleSwitch newCardToggle;
    private TextView couponSubtotalLabel;
    private List<Gateway> gateways;
    private CardView aedCheckCard;
    private LinearLayout deliveryAddressLayout;
    private TextView orderSubtotalLabel;
    private Customer customer;
    private CardView paypalInnerCard;
    private LinearLayout deliverySection;
    private TextView taxLabel;
    private List<SpecialPrices> specialPrices;
    private TextView dateTimeLabel;
    private CardView cvMlKit;
    private CardView notesCard;
    private TextView afterTaxText;
    private TextView pickupDateText;
    private CardView calculateCard;
    private EditText notesInput;
    private TextView balanceText;
    private TextView fromTimeLabel;
    private CardView cardCheckCard;
    private ImageView cardIcon;
    private TextView itemCountLabel;
    private TextView deliveryTimeText;
    private CardView cardPaymentCard;
    private ImageView cardPaymentIcon;
    private TextView itemAmountLabel;
    private EWallet eWallet;
    private TextView vehicleLabel;
    private CardView cardPaymentContainer;
    private ImageView imgPayment;
    private TextView addressText;
    private LinearLayout addProductPanel;
    private TextView pickupDateLabel;
    private CardView codCard;
    private ImageView asapRadio;
    private TextView orderIdLabel;
    private LinearLayout categoriesLayout;
    private TextView pickupFromLabel;
    private CardView cvNine;
    private TextView amountLabel;
    private ImageView addBookButton;
    private LinearLayout brandLayout;
    private TextView pickupToLabel;
    private CardView cvTen;
    private TextView itemCountLabel3;
    private Spinner bookSpinner;
    private LinearLayout productLayout;
    private ImageView imgLabelOne;
    private CardView chargeCityCard;
    private ImageView arrowIcon;
    private List<CouponBook> couponBooks;
    private LinearLayout mainItemsLayout;
    private ImageView imgLabelTwo;
    private CardView cvTwelve;
    private ImageView imgFooterB;
    private RecyclerView bookList;
    private LinearLayout homeAddressLayout;
    private ImageView imgLabelThree;
    private CardView cvThirteen;
    private TextView couponTitle;
    private CouponBookAdapter adapterHolder;
    private LinearLayout pickupLayout;
    private TextView receiverDateTextLabel;
    private CardView cardAmountCard;
    private TextView deliveryFeeLabel;
    private TextView couponHint;
    private LinearLayout pickupLayout2;
    private TextView receiverFromLabel;
    private CardView cvFifteen;
    private LinearLayout objectScanLayout;
    private CardView submitCard;
    private LinearLayout payeeLayout;
    private TextView receiverToLabel;
    private CardView cvSixteenB;
    private LinearLayout barcodeScanLayout;
    private LinearLayout codAmountLayout;
    private ImageView calendarIcon;
    private TextView deliveryDateLabel;
    private LinearLayout dateRowLayout;
    private Spinner categorySpinner;
    private LinearLayout pickupDatetimeLayout;
    private ImageView fromTimeIcon;
    private TextInputLayout receivedAmountLayout;
    private LinearLayout cardLayout;
    private Spinner productSpinner;
    private LinearLayout dateLayout;
    private ImageView imgLabelSix;
    private TextInputLayout cardAmountLayout;
    private ImageView imgBottomA;
    private Spinner brandSpinner;
    private LinearLayout timeLayout;
    private TextView deliveryDateText;
    private EditText amountInput;
    private ImageView barcodeScanIcon;
    private Spinner brandFilterSpinner;
    private LinearLayout priceQuoteLayout;
    private TextView pickupTimeLabel;
    private EditText amountInputTwo;
    private TextView emptyProductsLabel;
    private Spinner vehicleSpinner;
    private LinearLayout orderDetailSubmitLayout;
    private TextView deliveryTimeLabel;
    private EditText receiverNameInput;
    private TextView addressLabel;
    private Spinner chargeCitySpinner;
    private NestedScrollView productScrollView;
    private LinearLayout addressLayout2;
    public Company company;
    private CardView cartCard;
    private Spinner paymentSpinner;
    private LinearLayout receiverFromLayout;
    private CardView addressCard;
    private CategorySpinnerAdapter categoryAdapter;
    private LinearLayout deliveryTimeRow;
    private CardView cvBottomC;
    private ProductSpinnerAdapter productAdapter;
    private LinearLayout receiverAvailabilityLayout;
    private CardView categoryExpandableCard;
    private BrandSpinnerAdapter brandAdapter;
    private CardView cvSeventeen;
    private CardView cvBottomE;
    private CardView confirmCard;
    private VehicleAdapter vehicleAdapter;
    private CardView cvBottomG;
    private CityAdapter cityAdapter;
    private PaymentAdapter gatewayAdapter;
    private TextView payeeLabel;
    private TextView headerLabel;
    private ImageView addItemButton;
    private CardView cvWhiteA;
    private TextView codAmountLabel;
    private TextView subHeaderLabel;
    private QuantityView quantityView;
    private CardView cvWhiteB;
    private TextView footerLabel;
    private RecyclerView brandRecycler;
    private CardView balanceCard2;
    private ToggleButton payeeToggle;
    private TextView statusLabel;
    private RecyclerView brandList;
    private CardView changeLocationCard;
    private FeatureCoverFlow coverFlow;
    private RecyclerView productList;
    private CardView cvWhiteC;
    private EditText etPhone;
    private FeatureCoverFlow categoryCoverFlow;
    private RecyclerView orderItemsList;
    private CardView cvWhiteD;
    private EditText codInput;
    private VehicleCoverAdapter addressStore;
    private LinearLayout cartStepLayout;
    private TextView titleLabel;
    private RecyclerView productsRecycler;
    private CardView cvWhiteE;
    private CategoryCoverAdapter categoryCoverAdapter;
    private LinearLayout addressStepLayout;
    private long productId;
    private CategoryAdapter3 categoryListAdapter;
    private CardView cvDarkB;
    private CountryCodePicker countryCodePicker;
    private LinearLayout deliveryPhotoLayout;
    private long promoId;

    @Override
    // Component wiring
    protected void initViews(View view, Bundle savedInstanceState) {

        getActivity().setTitle("");
        MainActivity.setActionTitle(getString(R.string.create_order), false);

        // deliveryType 1 goes together with sameDay true in the switchToggle handler, which
        // matches that switch's position 0. Keep this default and the switch's initial position in
        // agreement.
        deliveryType = 1;
        // These flags are reset every time the view is built, so state left over from an earlier
        // checkout does not carry into this one.
        AppUtils.busy = false;
        pendingPayment = false;
        promo = new PromoObject();
        // Empty-provider Location objects act as placeholders until real pickup and delivery
        // points are chosen. Their coordinates start at 0,0.
        pickupLocation = new Location("");
        deliveryLocation = new Location("");

        getNavigator().register(this);
        // Null when no customer has been stored. The special-price lookup and the order submission
        // further down are both guarded on this.
        customer = PreferencesManager.getObject("customer_pref", Customer.class);
        eWallet = getRepository().getWallet();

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

        llAddrFour = (LinearLayout) view.findViewById(R.id.ll_deliver_date_animate);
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
        // Preselects the phone country from the company's ISO alpha-2 country when one is set.
        // Otherwise it falls back to calling code 971.
        if(company.getCo_country()!=null){
            countryCodePicker.setCountryForNameCode(company.getCo_country().getIsoalpha2());
        }else {
            countryCodePicker.setCountryForPhoneCode(971);
        }
        etPhone = (EditText) view.findViewById(R.id.deliver_mobile);
        etPhone.addTextChangedListener(this);
        // Reacts to IME Search or Done, and to a hardware Enter key-down. The KeyEvent is null for
        // IME actions, hence the null checks.
        etPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    // Shift+Enter is returned unconsumed so it is not treated as a submit.
                    if (event != null && event.isShiftPressed()) {
                        return false;
                    }

                    // receiverNameInput is assigned after this listener is attached. That works
                    // because the callback only runs on user input, after initViews has finished.
                    // The toast only warns; the keyboard is still hidden and the action consumed.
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

                    // Mirror of the phone field handler: finishing the name field warns when the
                    // mobile number is still empty.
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

        cvWhiteA = (CardView) view.findViewById(R.id.cvHomeLocation);
        cvWhiteA.setOnClickListener(this);
        cvWhiteB = (CardView) view.findViewById(R.id.cvWorkLocation);
        cvWhiteB.setOnClickListener(this);
        balanceCard2 = (CardView) view.findViewById(R.id.cvCurrentLocation);
        balanceCard2.setOnClickListener(this);
        changeLocationCard = (CardView) view.findViewById(R.id.cvChangeLocation);
        changeLocationCard.setOnClickListener(this);
        // The "change location" cards start hidden for both delivery and pickup, and the map
        // panels below start hidden too.
        changeLocationCard.setVisibility(View.GONE);

        payeeLabel = (TextView) view.findViewById(R.id.tvPayee);
        codAmountLabel = (TextView) view.findViewById(R.id.tvCodeAmount);
        codInput = (EditText) view.findViewById(R.id.edCOD);
        payeeToggle = (ToggleButton) view.findViewById(R.id.toggle_isPayee);
        payeeToggle.setOnCheckedChangeListener(this);
        cvWhiteC = (CardView) view.findViewById(R.id.cvPHomeLocation);
        cvWhiteC.setOnClickListener(this);
        cvWhiteD = (CardView) view.findViewById(R.id.cvPWorkLocation);
        cvWhiteD.setOnClickListener(this);
        cvWhiteE = (CardView) view.findViewById(R.id.cvPCurrentLocation);
        cvWhiteE.setOnClickListener(this);
        cvDarkB = (CardView) view.findViewById(R.id.cvPChangeLocation);
        cvDarkB.setOnClickListener(this);
        cvDarkB.setVisibility(View.GONE);
        productScrollView = (NestedScrollView) view.findViewById(R.id.sv_product);

        cvSeventeen = (CardView) view.findViewById(R.id.cvReceiverDate);
        receiverAvailabilityLayout = (LinearLayout) view.findViewById(R.id.ll_receiver_availability);

        addProductPanel = (LinearLayout) view.findViewById(R.id.add_product_panel);
        categoriesLayout = (LinearLayout) view.findViewById(R.id.ll_categories);
        brandLayout = (LinearLayout) view.findViewById(R.id.ll_brand);
        productLayout = (LinearLayout) view.findViewById(R.id.ll_product);
        mainItemsLayout = (LinearLayout) view.findViewById(R.id.ll_main_items);
        orderDetailSubmitLayout = (LinearLayout) view.findViewById(R.id.ll_orderSummary);

        deliveryAddressLayout = (LinearLayout) view.findViewById(R.id.ll_delivery_address);

        pickupLayout = (LinearLayout) view.findViewById(R.id.ll_pickup);
        payeeLayout = (LinearLayout) view.findViewById(R.id.ll_payee);
        codAmountLayout = (LinearLayout) view.findViewById(R.id.ll_codAmount);

        vehicleLayout = (LinearLayout) view.findViewById(R.id.ll_vehicle);
        quoteLayout = (LinearLayout) view.findViewById(R.id.ll_qoute);

        dateLayout = (LinearLayout) view.findViewById(R.id.ll_date);
        dateLayout.setOnClickListener(this);
        timeLayout = (LinearLayout) view.findViewById(R.id.ll_time);
        pickupDatetimeLayout = (LinearLayout) view.findViewById(R.id.pickup_datetime_layout);
        deliverySection = (LinearLayout) view.findViewById(R.id.delivery_section);
        dateTimeLabel = (TextView) view.findViewById(R.id.tvDateTime);
        vehicleLabel = (TextView) view.findViewById(R.id.tvVehicle);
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
        imgLabelOne = (ImageView) view.findViewById(R.id.img_p_date);
        imgLabelTwo = (ImageView) view.findViewById(R.id.img_p_from);
        imgLabelThree = (ImageView) view.findViewById(R.id.img_p_to);
        receiverDateTextLabel = (TextView) view.findViewById(R.id.txt_receiver_date);
        receiverFromLabel = (TextView) view.findViewById(R.id.txt_rec_from);
        receiverToLabel = (TextView) view.findViewById(R.id.txt_rec_to);
        calendarIcon = (ImageView) view.findViewById(R.id.icon_calender);
        fromTimeIcon = (ImageView) view.findViewById(R.id.icon_from_time);
        imgLabelSix = (ImageView) view.findViewById(R.id.icon_to_time);

        homeAddressLayout = (LinearLayout) view.findViewById(R.id.ll_map);
        homeAddressLayout.setVisibility(View.GONE);
        pickupLayout2 = (LinearLayout) view.findViewById(R.id.ll_pick_map);
        pickupLayout2.setVisibility(View.GONE);
        cardButtonsLayout = (LinearLayout) view.findViewById(R.id.ll_card_buttons);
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
        paypalInnerCard = (CardView) view.findViewById(R.id.cvPaypal);
        paypalInnerCard.setOnClickListener(this);
        cvMlKit = (CardView) view.findViewById(R.id.cvPalInner);

        cvNine = (CardView) view.findViewById(R.id.cvReceiverName);
        cvTen = (CardView) view.findViewById(R.id.cvMobilePhone);
        chargeCityCard = (CardView) view.findViewById(R.id.cvChargeCity);
        cvTwelve = (CardView) view.findViewById(R.id.cvPayments);
        cvThirteen = (CardView) view.findViewById(R.id.cvQuote);
        cvThirteen.setOnClickListener(this);
        creditCardLayout = (LinearLayout) view.findViewById(R.id.ll_CCard);
        extraLayout = (LinearLayout) view.findViewById(R.id.card_options);
        amountLayout = (LinearLayout) view.findViewById(R.id.ll_amount);
        // The amount panel starts hidden and is shown by later payment handling.
        amountLayout.setVisibility(View.GONE);
        codCard = (CardView) view.findViewById(R.id.cvCOD);
        cvFifteen = (CardView) view.findViewById(R.id.cvReceivedAmount);
        cardAmountCard = (CardView) view.findViewById(R.id.cvCardAmount);
        cvSixteenB = (CardView) view.findViewById(R.id.cvDeliveryDateExpandable);
        cvSixteenB.setOnClickListener(this);
        deliveryDateLabel = (TextView) view.findViewById(R.id.txt_delivery_expandable);

        receivedAmountLayout = (TextInputLayout) view.findViewById(R.id.til_received_amount);
        cardAmountLayout = (TextInputLayout) view.findViewById(R.id.til_card_amount);
        amountInput = (EditText) view.findViewById(R.id.et_card_amount);
        amountInputTwo = (EditText) view.findViewById(R.id.et_received_amount);


        couponBooks = getRepository().getCouponBooks();
        // The coupon book spinner is bound to the repository's coupon books as they are when the
        // view is built.
        adapterHolder = new CouponBookAdapter(getActivity(), couponBooks);
        bookSpinner.setAdapter(adapterHolder);

        cvPrimary = (CardViewPrimaryColor) view.findViewById(R.id.cvWeight);
        // The order items list sits inside the page's scroll view, so its own nested scrolling is
        // turned off and the outer view does the scrolling.
        orderItemsList.setHasFixedSize(true);
        orderItemsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderItemsList.setNestedScrollingEnabled(false);

        brandRecycler = (RecyclerView) view.findViewById(R.id.rv_category_list);
        brandList = (RecyclerView) view.findViewById(R.id.rv_brand_list);
        productList = (RecyclerView) view.findViewById(R.id.rv_product_list);
        productsRecycler = (RecyclerView) view.findViewById(R.id.gotro_product_list);
        brandRecycler.setHasFixedSize(true);
        // Category and brand strips scroll horizontally inside the page. The product lists below
        // scroll vertically and also leave nested scrolling to the outer view.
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

        priceQuoteLayout = (LinearLayout) view.findViewById(R.id.ll_price_quote);

        // Starts as an empty list, so code using specialPrices never sees null when there is no
        // customer.
        specialPrices = new ArrayList<SpecialPrices>();
        if (customer != null)
            specialPrices = getRepository().getSpecialPrices(customer.getId());

        measurementUnits = new ArrayList<MeasurementUnit>();
        filteredUnits = new ArrayList<MeasurementUnit>();

        gateways = new ArrayList<Gateway>();

        categories = getRepository().getCategories();
        brands = getRepository().getBrands();
        products = getRepository().getProducts();
        vehicleTypes = getRepository().getVehicleTypes();
        cities = company.getCharge_cities();
        measurementUnitsAll=getRepository().getMeasurementUnits();

        // Runs after cities is read from the company and before cityAdapter is built on the same
        // list, so the added entry is part of what the spinner shows.
        addDefaultCity();

        // Gateways are loaded before the Square and Paystack checks and before gatewayAdapter is
        // created on the gateways list.
        loadGateways();

        if (company != null) {
            if (hasGateway("Square")) {
                initSquarePayments();
            }

            if (hasGateway("Paystack")) {
                initPaystack();
            }

            // The cash-on-delivery option is shown only when the company flag is exactly 1. Any
            // other value hides it.
            if (company.getIsCodEnable() == 1) {
                codCard.setVisibility(View.VISIBLE);
            } else {
                codCard.setVisibility(View.GONE);
            }
        }

        coverFlow = (FeatureCoverFlow) view.findViewById(R.id.cf_vehicle);
        // The vehicle cover flow and the vehicle spinner below share the same vehicleTypes list.
        addressStore = new VehicleCoverAdapter(getActivity(), vehicleTypes, company, languageLabels);
        coverFlow.setAdapter(addressStore);
        coverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only the children currently attached to the cover flow are reset to grey, then
                // the tapped one is given the primary colour. This leaves exactly one highlighted
                // card among the visible ones.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    CardView frame = (CardView) parent.getChildAt(i).findViewById(R.id.cvBorder);
                    frame.setCardBackgroundColor(getResources().getColor(R.color.bg_grey));
                }

                CardView bg = (CardView) view.findViewById(R.id.cvBorder);
                applyPrimaryCardColor(bg);

                // Maps the tapped cover-flow position to an index into vehicleTypes. A position
                // equal to the list size wraps to 0, a smaller position is used as is, and any
                // larger position falls back to 0. With 4 vehicle types, positions 4, 2 and 5 give
                // 0, 2 and 0. An empty vehicleTypes would still reach get(0) below.
                int itemPosition;
                if (position == vehicleTypes.size()) {
                    itemPosition = position - vehicleTypes.size();
                } else if (position < vehicleTypes.size()) {
                    itemPosition = position;
                } else {
                    itemPosition = 0;// for start position
                }

                // vehicleType holds the chosen type's id, not its position in the list. The quote
                // section is revealed once a vehicle has been picked.
                vehicleType = (int) vehicleTypes.get(itemPosition).getId();
                quoteLayout.setVisibility(View.VISIBLE);
            }
        });

        coverFlow.z(vehicleTypes.size());

        categoryCoverFlow = view.findViewById(R.id.cf_category);
        categoryCoverAdapter = new CategoryCoverAdapter(getActivity(), categories, company);

        categoryCoverFlow.setAdapter(categoryCoverAdapter);

        // Opens the flow on the second category when there are at least two. With one category it
        // selects 0, and with none it passes -1.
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

                // Set on the first category tap. The scroll listener below acts only while this is
                // true, so scroll callbacks fired before the user has picked a category do not
                // open a product list.
                pendingPayment = true;

                // Same wrap rule as the vehicle flow, but a position past the size falls back to
                // the last index. With 3 categories, positions 3, 1 and 7 give 0, 1 and 2. The
                // second branch only ever sees positions below the size, because equality is
                // caught first.
                if (position == categories.size()) {
                    itemPosition = position - categories.size();
                } else if (position <= categories.size()) {
                    itemPosition = position;
                } else {
                    itemPosition = categories.size()-1;// for start position
                }

                updateCategorySelection(true);
                // With a single category every tap opens its products, whatever index the position
                // mapping produced.
                if (categories.size() == 1) {
                    moveToProducts(0);
                } else {
                    moveToProducts(itemPosition);
                }
            }
        });
        categoryCoverFlow.z(categories.size());

        categoryCoverFlow.setOnScrollPositionListener(new FeatureCoverFlow.OnScrollPositionListener() {

            int itemPosition;

            @Override
            public void onScrolledToPosition(int position) {

                // pendingPayment is reset to false at the start of initViews, so this is skipped
                // until a category has been tapped. Unlike the click handler, a position past the
                // size is used unchanged here.
                if (pendingPayment) {

                    if (position == categories.size()) {
                        itemPosition = position - categories.size();
                    } else {
                        itemPosition = position;
                    }

                    updateScrollSelection(true);
                    moveToProducts(itemPosition);
                }
            }

            @Override
            public void onScrolling() {

            }
        });

        gatewayAdapter = new PaymentAdapter(getActivity(), gateways, company);
        paymentSpinner.setAdapter(gatewayAdapter);
        paymentSpinner.setOnItemSelectedListener(paymentSelectionListener);

        cityAdapter = new CityAdapter(getActivity(), cities, company);
        chargeCitySpinner.setAdapter(cityAdapter);
        chargeCitySpinner.setOnItemSelectedListener(chargeCitySelectionListener);

        // With zero or one charge city there is nothing to choose, so the card is hidden. The
        // spinner is still bound, so its selection listener can still run.
        if (cities.size() <= 1) {
            chargeCityCard.setVisibility(View.GONE);
        }

        vehicleAdapter = new VehicleAdapter(getActivity(), vehicleTypes);
        vehicleSpinner.setAdapter(vehicleAdapter);

        categoryListAdapter = new CategoryAdapter3(getActivity(), categories, this, company);
        brandRecycler.setAdapter(categoryListAdapter);

        productAdapter2 = new BrandAdapter3(brands, this);
        brandList.setAdapter(productAdapter2);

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


        cvAccent = (CardView) view.findViewById(R.id.cvScanDataHolder);
        mlKitNotesInput = (EditText) view.findViewById(R.id.et_scan_data);

        llDateGroup = (LinearLayout) view.findViewById(R.id.ml_section);
        notesCard = (CardView) view.findViewById(R.id.cvNotes);
        notesInput = (EditText) view.findViewById(R.id.et_notes);


        // Every expandable section starts collapsed, and showStep(0) then opens the first step.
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

        imgBottomA = (ImageView) view.findViewById(R.id.object_scan_icon);
        barcodeScanIcon = (ImageView) view.findViewById(R.id.barcode_scan_icon);


        dateRowLayout = (LinearLayout) view.findViewById(R.id.ll_scan_section);

        emptyProductsLabel = (TextView) view.findViewById(R.id.txt_object_scan);
        addressLabel = (TextView) view.findViewById(R.id.txt_barcode_scan);


        cvBottomC = (CardView) view.findViewById(R.id.cvScanExpandable);
        cvBottomC.setOnClickListener(this);

        categoryExpandableCard = (CardView) view.findViewById(R.id.cvCategoryExpandable);
        categoryExpandableCard.setOnClickListener(this);

        cvBottomE = (CardView) view.findViewById(R.id.cvProductExpandable);
        cvBottomE.setOnClickListener(this);

        cardLayout = (LinearLayout) view.findViewById(R.id.ll_orderdetail);

        confirmCard = (CardView) view.findViewById(R.id.cvOrderDetailExpandable);
        confirmCard.setOnClickListener(this);


        cvBottomG = (CardView) view.findViewById(R.id.cvVehiclelExpandable);
        cvBottomG.setOnClickListener(this);

        bindStepLabels(view);


        brandLayout.setVisibility(View.GONE);
        productLayout.setVisibility(View.GONE);
        deliveryPhotoLayout.setVisibility(View.GONE);

        discountLayout.setVisibility(View.GONE);
        confirmStepLayout.setVisibility(View.GONE);

        // Must run after all step layouts and chevrons are bound above, since it switches among
        // them.
        showStep(0);// step 1 default

        // The promo path is taken only when "product_id" is present. promo_id and promo_price are
        // read without a key check: a missing long reads as 0 and a missing string as null, as
        // usual for Bundle.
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


            // Clears any earlier promo state before the promo product is loaded, so a previous
            // promo does not mix with this one.
            BaseFragment.resetPromoFlow();
            // Load the product with the corresponding product_id
            loadPromoProduct();
        } else {

            // Without a promo argument the normal category and product selection is loaded
            // instead.
            loadProductsForSelection();
        }

        // Shows the wallet balance formatted as currency, computed once when the view is built.
        balanceText.setText("Balance : " + AppUtils.formatCurrency(Double.valueOf(getTotalBalance())));

        applyThemeColors(view);
        if (customer != null) {
            // For a stored customer the progress dialog is shown before submitOrder starts.
            showProgress(getString(R.string.submitting_request), false);
            submitOrder(customer);
        }

        mapView = view.findViewById(R.id.map_view_customer);
        secondMapView = view.findViewById(R.id.map_pickup_customer);

        // MapView needs its lifecycle forwarded, starting with onCreate and the saved state,
        // before getMapAsync is used.
        mapView.onCreate(savedInstanceState);
        secondMapView.onCreate(savedInstanceState);
        // A failure to initialise Maps is only printed. Map setup continues either way.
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
                    // A style that fails to parse or cannot be found is logged only. The map keeps
                    // its default look and the rest of the callback still runs.
                    boolean success = map.setMapStyle(MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_style));
                    if (!success) {
                        Log.e("MapError", "Style parsing failed.");
                    }
                } catch (Resources.NotFoundException e) {
                    Log.e("MapError", "Can't find style. Error: ", e);
                }
                // If neither fine nor coarse location permission is granted, the callback stops
                // here and no current-location marker is drawn.
                if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != android.content.pm.PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // A marker is placed only when a current location is already known when the map
                // becomes ready, at zoom 13.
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
                // Same permission gate as the first map. The pickup map only gets a marker when
                // location access is granted and a location is known.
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

        switchToggle.setOnToggleSwitchChangeListener(new BaseToggleSwitch.OnToggleSwitchChangeListener() {
            @Override
            public void onToggleSwitchChangeListener(int position, boolean isChecked) {
                // Position 0 selects deliveryType 1 with same-day on, and position 1 selects
                // deliveryType 0 with same-day off. An unchecked event changes neither value, but
                // the cart is still refreshed.
                if (position == 0 && isChecked) {
                    deliveryType = 1;
                    cartRepository.setSameDay(true);
                } else if (position == 1 && isChecked) {
                    deliveryType = 0;
                    cartRepository.setSameDay(false);
                }

                // Cart rows are redrawn after the same-day flag changes.
                cartRepository.notifyDataSetChanged();
            }
        });

        newCardToggle.setOnToggleSwitchChangeListener(new BaseToggleSwitch.OnToggleSwitchChangeListener() {
            @Override
            public void onToggleSwitchChangeListener(int position, boolean isChecked) {
                // Position 0 keeps the stored card, so processingPayment is false. Position 1 asks
                // for a new card, so processingPayment is true.
                if (position == 0 && isChecked) {
                    tokenLabel.setText("Use existing.");
                    processingPayment = false;
                } else if (position == 1 && isChecked) {
                    tokenLabel.setText("Enter new.");
                    processingPayment = true;
                }
            }
        });

        finishViewSetup();
    }

}
