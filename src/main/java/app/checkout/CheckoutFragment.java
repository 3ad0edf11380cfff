package app.checkout;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.cardview.widget.CardView;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hbb20.CountryCodePicker;
import com.belnono.app.BaseApplication;
import com.belnono.app.base.ui.views.QuantityView;
import com.belnono.app.customViews.CardViewPrimaryColor;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Cities;
import com.belnono.app.models.Company;
import com.belnono.app.models.Gateway;
import com.belnono.app.models.GoTroveProduct;
import com.belnono.app.square.ChargeRequestHandler;
import com.belnono.app.square.CheckoutDialogController;
import com.paypal.android.sdk.payments.PayPalPayment;
import app.adapters.BrandAdapter;
import app.adapters.CategoryCoverAdapter;
import app.adapters.CityAdapter;
import app.adapters.ProductListAdapter;
import app.adapters.VehicleCoverAdapter;
import app.base.BaseFragment;
import app.gateway.GatewayClient;
import app.location.AddressLookup;
import app.network.ResponseCallback;
import app.session.SessionManager;
import app.square.SquareConfig;
import app.square.SquarePayments;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.listeners.OrderListener;
import app.listeners.AddressListener;
import app.listeners.BrandSelectListener;
import app.listeners.CategorySelectListener;
import app.listeners.AddressSelectListener;
import app.listeners.CartListener;
import app.listeners.MapListener;
import app.listeners.CouponListener;
import app.listeners.DateListener;
import app.listeners.PaymentListener;
import app.listeners.SearchListener;

/**
 * The checkout screen. It also serves as the listener for its own pickers, address lookup,
 * payments, search, cart and map callbacks.
 */
public class CheckoutFragment extends BaseFragment implements View.OnClickListener,
        OrderListener,
        CategorySelectListener,
        BrandSelectListener, DateListener, CouponListener,
        AddressListener, AddressSelectListener,
        CompoundButton.OnCheckedChangeListener,
        PaymentListener, AddressLookup.Listener,
        TextWatcher, SearchListener, CartListener, MapListener {

    private PaymentsClient paymentsClient;
    private boolean paymentSucceeded;
    private int accentColor;
    private TextView cardLabel;
    private ImageView imgCardIcon;
    private TextView cashLabel;
    private TextView scanLabel;
    private TextView paytabsLabel;
    private TextView aedLabel;
    private CardView cvAccent;
    private CardView aedOptionCard;
    private LinearLayout llDateGroup;
    private CardView aedCheckCard;
    private CardView aedConfirmCard;
    private CardView cvMlKit;
    private TextView pickupDateText;
    private CardView calculateCard;
    private TextView fromTimeLabel;
    private CardView cardCheckCard;
    private ImageView cardIcon;
    private TextView deliveryTimeText;
    private CardView cardPaymentCard;
    private TextView tvLabelOne;
    private CardView cardPaymentContainer;
    private ImageView imgPayment;
    private TextView addressText;
    private TextView pickupDateLabel;
    private CardView codCard;
    private ImageView asapRadio;
    private TextView orderIdLabel;
    private TextView pickupFromLabel;
    private CardView cvNine;
    private TextView amountLabel;
    private ImageView headerIcon;
    private TextView pickupToLabel;
    private CardView cvTen;
    private TextView itemCountLabel;
    private ImageView imgLabelOne;
    private CardView chargeCityCard;
    private ImageView arrowIcon;
    private ImageView imgLabelTwo;
    private CardView cvTwelve;
    private ImageView imgFooterB;
    private ImageView imgLabelThree;
    private CardView cvThirteen;
    private CategoryCoverAdapter categoryCoverAdapter;
    private TextView receiverDateTextLabel;
    private CardView cardAmountCard;
    private TextView receiverFromLabel;
    private CardView cvFifteen;
    private TextView receiverToLabel;
    private CardView cvSixteen;
    private ImageView calendarIcon;
    private TextView deliveryDateLabel;
    private ImageView fromTimeIcon;
    private ImageView imgLabelSix;
    private ImageView imgBottomA;
    private TextView deliveryDateText;
    private EditText amountInput;
    private ImageView barcodeScanIcon;
    private TextView pickupTimeLabel;
    private TextView gatewayNoteLabel;
    private TextView deliveryTimeLabel;
    private TextView gatewayTitleLabel;
    private LinearLayout couponCodeLayout;
    public Company company;
    private CardView cartCard;
    private Typeface boldTypeface;
    private CardView addressCard;
    private Typeface regularTypeface;
    private CardView cvBottomC;
    private FloatingActionButton fabNext;
    private CardView categoryCard;
    private CardView cvSeventeen;
    private CardView cvBottomE;
    private CardView confirmCard;
    private CardView cvBottomG;
    private ProductListAdapter productListAdapter;
    private TextView paystackLabel;
    private TextView discountText;
    private TextView gatewayAmountLabel;
    private CardView cvWhiteA;
    private TextView codAmountLabel;
    private PayPalPayment payPalPayment;
    private TextView gatewayCurrencyLabel;
    private QuantityView quantityView;
    private CardView cvWhiteB;
    private GatewayClient gatewayClient;
    private TextView checkoutTotal;
    private RecyclerView brandRecycler;
    private CardView currentLocationCard;
    private ToggleButton payeeToggle;
    private String lastAddress;
    private TextView deliveryTimeSummary;
    private CardView changeLocationCard;
    private TextView stepSevenLabel;
    private CardView cvWhiteC;
    private EditText etPhone;
    private FeatureCoverFlow coverFlow;
    private TextView grandTotalLabel;
    private CardView cvWhiteD;
    private EditText codInput;
    private VehicleCoverAdapter vehicleCoverAdapter;
    private LinearLayout cartStepLayout;
    private CardView cvWhiteE;
    private CityAdapter cityAdapter;
    private LinearLayout addressStepLayout;
    private CardView cvDarkB;
    private CountryCodePicker countryCodePicker;
    private LinearLayout deliveryPhotoLayout;
    private LinearLayout paymentStepLayout;
    private CardViewPrimaryColor cvPrimary;
    private LinearLayout discountLayout;
    private BrandAdapter brandAdapter;
    private LinearLayout confirmStepLayout;
    private LinearLayout extraLayout;
    private CheckoutDialogController checkoutController;
    /**
     * Empty until a city is chosen. findChargeCity compares it to charge city names ignoring case.
     */
    private String cityName = "";
    private int selectedIndex = 0;
    /**
     * Last target amount from the server, unrounded; 0.0 until a request succeeds.
     */
    private double targetAmount = 0.0;
    private String selectedPaymentType = "";

    /**
     * Fills the pickup and delivery fields from the device clock. The date uses "dd-MM-yyyy" and
     * times use 24-hour "HH:mm".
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
        // Pickup end and delivery start both use now plus two hours. For example, at 14:10 both
        // read 16:10.
        c1.add(Calendar.HOUR, 2);
        String currentTimeString = sdf.format(c1.getTime());

        deliveryTimeText.setText("" + currentTimeString);

        pickupTimeLabel.setText("" + currentTimeString);

        Calendar c2 = Calendar.getInstance();
        // The delivery end is now plus four hours, for example 18:10 at 14:10. Adding hours rolls
        // past midnight, so the hour can wrap to 00 to 03.
        c2.add(Calendar.HOUR, 4);

        String deliverTimeString = sdf.format(c2.getTime());

        deliveryTimeLabel.setText("" + deliverTimeString);

        String day = getTomorrowDate();

        // deliveries that fall between 01:00 and 03:59 are dated on the following day
        if (!TextUtils.isEmpty(deliverTimeString)) {
            // The "HH:mm" pattern always gives two hour digits and a colon, so the first two
            // characters are the 24-hour hour.
            String deliveryHour = deliverTimeString.substring(0, 2);
            // Only hours 01 to 03 move the date forward; "00" keeps today's date. For example, at
            // 21:30 the delivery time is 01:30 and tomorrow's date is shown, while at 20:30 it is
            // 00:30 and today's date stays.
            if (deliveryHour.equalsIgnoreCase("01") || deliveryHour.equalsIgnoreCase("02") || deliveryHour.equalsIgnoreCase("03")) {
                deliveryDateText.setText(day);
            } else {
                deliveryDateText.setText(formattedDate);
            }
        } else {
            deliveryDateText.setText(formattedDate);
        }

        // With no company loaded, both views keep whatever visibility they already had.
        if (company != null) {
            if (company.getIsMLKitenable() == 1) {
                // Both branches hide llDateGroup. The MLKit flag decides only whether cvMlKit
                // shows, and only a value of exactly 1 hides it.
                llDateGroup.setVisibility(View.GONE);
                cvMlKit.setVisibility(View.GONE);
            } else {
                llDateGroup.setVisibility(View.GONE);
                cvMlKit.setVisibility(View.VISIBLE);
            }
        }

    }


    /**
     * Every step layout is pulsed first, then the given view grows from 90% to full size on both
     * axes over 1.5 s.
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

        // Both axes start together, so the view scales evenly.
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
    }

    private void initSquarePayments() {
        SquarePayments.setChargeHandler(new ChargeRequestHandler(BaseApplication.instance, getResources(), this));

        Gateway gateway = null;
        // Without a loaded company no Square gateway is looked up, so gateway stays null.
        if (company != null) {
            gateway = findGateway("Square");
        }

        // the Square application id falls back to the sandbox id when no gateway is configured
        SquareConfig config = SquareConfig.INSTANCE;
        // The id is written only while it still reads "REPLACE_ME", so the first value set here
        // stays for later calls.
        if (SquareConfig.getApplicationId().equals("REPLACE_ME")) {
            if (gateway != null)
                SquareConfig.setApplicationId(gateway.getApp_id());
            else
                SquareConfig.setApplicationId("sandbox-sq0idb-YOUR_APPLICATION_ID");
        }

        // A controller kept across a configuration change is reused before a new one is fetched.
        // Either way it is reattached to the current activity and this fragment.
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

        // The client is built for the test wallet environment set just above.
        paymentsClient =
                Wallet.getPaymentsClient(getActivity(), walletOptions);

        checkGooglePayReady();
    }

    private void reverseGeocode(double lat, double lon) {
        // A guest session does no lookup, so no AddressLookup.Listener callback comes back.
        if (SessionManager.getInstance().isLoggedIn()) {
            AddressLookup addressLookup = new AddressLookup(this);
            addressLookup.lookup(new com.google.maps.model.LatLng(lat, lon));
        }
    }


    /**
     * Applies the primary and text colours and the two fonts across the checkout layout. The bound
     * view fields must already be assigned, and view must be the root holding these ids, or the
     * lookups and setters throw.
     */
    private void applyThemeColors(View view){

        accentColor = this.getPrimaryColor();

        int textColor = this.getTextColor();

        Log.d("DeliverCustomer", "-----------------------:" + textColor);


        // Both fonts are loaded from assets on every call and kept in fields for later use.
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

        cvWhiteA.setCardBackgroundColor(Color.WHITE);
        cvWhiteB.setCardBackgroundColor(Color.WHITE);
        currentLocationCard.setCardBackgroundColor(getResources().getColor(R.color.accept));
        changeLocationCard.setCardBackgroundColor(accentColor);
        cvWhiteC.setCardBackgroundColor(Color.WHITE);
        cvWhiteD.setCardBackgroundColor(Color.WHITE);
        cvWhiteE.setCardBackgroundColor(Color.WHITE);
        cvDarkB.setCardBackgroundColor(accentColor);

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

        tvLabelOne.setTextColor(textColor);
        tvLabelOne.setTypeface(regularTypeface);
        pickupDateText.setTextColor(textColor);
        pickupDateText.setTypeface(regularTypeface);
        fromTimeLabel.setTextColor(textColor);
        fromTimeLabel.setTypeface(regularTypeface);
        pickupDateLabel.setTextColor(accentColor);
        pickupFromLabel.setTextColor(accentColor);
        pickupToLabel.setTextColor(accentColor);


        ImageViewCompat.setImageTintList(imgLabelOne, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(imgLabelTwo, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(imgLabelThree, ColorStateList.valueOf(accentColor));

        receiverDateTextLabel.setTextColor(accentColor);
        receiverFromLabel.setTextColor(accentColor);
        receiverToLabel.setTextColor(accentColor);
        ImageViewCompat.setImageTintList(calendarIcon, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(fromTimeIcon, ColorStateList.valueOf(accentColor));
        ImageViewCompat.setImageTintList(imgLabelSix, ColorStateList.valueOf(accentColor));

        deliveryTimeText.setTextColor(textColor);
        deliveryTimeText.setTypeface(regularTypeface);

        addressText.setTextColor(textColor);
        addressText.setTypeface(regularTypeface);

        etPhone.setTypeface(regularTypeface);
        countryCodePicker.setTypeFace(regularTypeface);
        scanLabel.setTextColor(accentColor);
        scanLabel.setTypeface(regularTypeface);
        ImageViewCompat.setImageTintList(imgCardIcon, ColorStateList.valueOf(accentColor));
        cvAccent.setCardBackgroundColor(accentColor);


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

        gatewayCurrencyLabel.setTypeface(boldTypeface);

        checkoutTotal.setTypeface(boldTypeface);


        deliveryTimeSummary.setTypeface(boldTypeface);

        stepSevenLabel.setTypeface(boldTypeface);

        grandTotalLabel.setTypeface(boldTypeface);


      ImageViewCompat.setImageTintList(imgBottomA, ColorStateList.valueOf(accentColor));
      ImageViewCompat.setImageTintList(barcodeScanIcon, ColorStateList.valueOf(accentColor));


        applyPrimaryTextColor(cashLabel);
        applyPrimaryTextColor(cardLabel);
        applyPrimaryTextColor(paytabsLabel);
        applyPrimaryTextColor(aedLabel);
        applyPrimaryCardColor(cartCard);
        applyPrimaryCardColor(addressCard);
        applyPrimaryCardColor(cvBottomC);
        applyPrimaryCardColor(categoryCard);
        applyPrimaryCardColor(cvBottomE);
        applyPrimaryCardColor(confirmCard);
        applyPrimaryCardColor(cvBottomG);
        applyPrimaryCardColor(cvNine);
        applyPrimaryCardColor(cvTen);
        applyPrimaryCardColor(chargeCityCard);
        applyPrimaryCardColor(cvTwelve);
        applyPrimaryCardColor(cvThirteen);
        applyPrimaryCardColor(cvMlKit);
        applyPrimaryCardColor(cvPrimary);
        applyPrimaryCardColor(cardPaymentCard);
        applyPrimaryCardColor(calculateCard);
        applyPrimaryCardColor(cardPaymentContainer);
        applyPrimaryCardColor(cvFifteen);
        applyPrimaryCardColor(cardAmountCard);
        applyPrimaryCardColor(codCard);
        applyPrimaryCardColor(cvSeventeen);
        applyPrimaryCardColor(cvSixteen);

        deliveryDateLabel.setTypeface(regularTypeface);
        applyPrimaryCardColor(aedOptionCard);
        applyPrimaryCardColor(aedConfirmCard);
        applyPrimaryCardColor(aedCheckCard);

        // This comes after the primary text colour set on cashLabel above, so the cash label ends
        // up white.
        cashLabel.setTextColor(getResources().getColor(R.color.white));
        cardCheckCard.setCardBackgroundColor(getResources().getColor(R.color.white));
        // cardLabel was already given the primary text colour above; the second call sets it
        // again.
        applyPrimaryTextColor(cardLabel);
        ImageViewCompat.setImageTintList(cardIcon, ColorStateList.valueOf(accentColor));

        extraLayout.setVisibility(View.GONE);
        // fabNext is first assigned here, so it stays null until this method has run.
        fabNext = (FloatingActionButton) view.findViewById(R.id.img_move_next);
        fabNext.setColorFilter(accentColor);

        // Runs last, after every colour and font here has been applied.
        selectAddressType();
    }

    /**
     * The message resource is read as HTML, so markup in it is rendered in the toast.
     */
    private void showMerchantIdError() {
        Toast.makeText(getActivity(), Html.fromHtml(getString(R.string.merchant_id_not_set_message)), Toast.LENGTH_LONG).show();
    }


    private Cities findChargeCity(GoTroveProduct product) {
        Cities charge_city = null;
        // An empty cityName means no city is chosen, and null is returned without reading the
        // product.
        if (!cityName.isEmpty()) {
            // The product must have a company with a non-null charge city list, or this throws.
            List<Cities> charge_cities = product.getCompany().getCharge_cities();
            Cities chargeCity = new Cities();

            if (charge_cities.size() > 0) {
                for (int i = 0; i < charge_cities.size(); i++) {
                    if (charge_cities.get(i).getCity_name().equalsIgnoreCase(cityName)) {
                        // The loop does not stop at the first hit, so when two charge cities share
                        // a name (ignoring case) the last one wins.
                        chargeCity = charge_cities.get(i);
                    }
                }
            }
            // With a city name but no match, this returns a blank Cities rather than null. Null
            // means only that no city name is set.
            charge_city = chargeCity;
        }
        return charge_city;
    }

    // takes the first stored company, if any
    private void loadCompany() {
        List<Company> companies = getDatabase().getCompanies();
        // With no stored companies, company keeps its previous value, which may be null.
        if (companies != null && companies.size() > 0) {
            company = companies.get(0);
        }
    }

    private void startSquarePayment() {
        SquarePayments.startPayment(getActivity());
    }

    /**
     * Asks the server for a target amount over number_of_days and writes it into amountInput.
     */
    private void submitTargetAmount(final double amount, final int number_of_days) {

        showProgress(getString(R.string.submitting_request), false);
        getApiService().requestTargetAmount(amount, number_of_days, new ResponseCallback<Object>() {
            @Override
            public void onResponse(Object dataModel, boolean success, String message) {
                // The progress dialog is dismissed before either outcome is handled, so a failure
                // never leaves it showing.
                hideProgress();

                if (success) {

                    try {
                        // The response is read through its toString(), which must give a JSON
                        // object holding a numeric "target_amount".
                        JSONObject jsonObject = new JSONObject(dataModel.toString());
                        // targetAmount keeps the value as received; only the text field shows the
                        // rounded figure.
                        targetAmount = jsonObject.getDouble("target_amount");
                        amountInput.setText("" + roundToTwoDecimals(targetAmount));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On failure the server's message is shown as is, and targetAmount is left
                    // unchanged.
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


}
