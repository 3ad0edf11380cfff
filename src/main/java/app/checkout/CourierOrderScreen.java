package app.checkout;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.location.Location;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;

import app.adapters.CheckoutData;
import app.adapters.MiscellaneousAdapter;
import app.adapters.PackingUnitAdapter;
import app.base.BaseFragment;
import app.common.AppUtils;
import app.data.AddressLookup;
import app.data.AppDataStore;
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
import app.utils.GooglePayRequests;
import app.utils.KeyboardUtils;
import belka.us.androidtoggleswitch.widgets.ToggleSwitch;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.WalletConstants;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.Gateway;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.MeasurementUnit;
import com.belnono.app.models.ObjectMeasures;
import com.belnono.app.models.Order;
import com.belnono.app.models.OrderItem;
import com.belnono.app.models.VehicleType;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CourierOrderScreen extends BaseFragment implements View.OnClickListener, OrderListener, CategorySelectListener, BrandSelectListener, DateListener, CouponListener, AddressListener, AddressListener2, CompoundButton.OnCheckedChangeListener, PaymentListener, AddressLookup.PaymentListener, TextWatcher,SearchListener,MapListener,PackingUnitAdapter.CouponListener,MiscellaneousAdapter.MiscSelectListener {
    private TextView addressText;
    private EditText notesField;
    private String couponText2="";
    private EditText couponInput;
    public Company company;
    private EditText codField;
    /**
     * Passed to addItemToOrder when the confirm dialog rebuilds the order.
     */
    private int itemCount=0;
    private Typeface fontBody, fontHeading;
    private ToggleSwitch dayToggle, deliveryTypeToggle;
    private LinearLayout bottomLayout, priceContainer,couponLayout,deliveryLayout;
    private TextView summaryLabel, cashLabelText, accountLabelText,
            categoryExpandableText, discountText2, cashLabel, txtQty,
            loyaltyText, detailText,taxLabel,getQuoteText,destinationPriceLabel,additionPriceLabel;
    private CardView currentLocationCard,deliveryCard;
    private TextView pickupFromLabel,packingLabel,
            deliveryDateLabel, deliveryFromLabel, deliveryToLabel, placeOrderText, couponText3,locationServicesLabel,
            dateLabel,cityInfoLabel,
            countryLabelTwo,couponLabel,couponText,deliveryText,homeLabel,addressText2,deliverLabel,aedOptionLabel;
    private RelativeLayout addressContainer;
    private FloatingActionButton addFab, fabCurrent, checkoutButton, editFab, backFab, cancelFab;
    private Menu optionsMenu,packingMenu;
    /**
     * Mirrors the latest total computed in updatePriceSummary.
     */
    private double minimumPrice=0.0;
    private Order order = new Order();
    private String customerPassword="",currencyCode;
    private EditText deliveryApartmentField,addressInput,aedAmountInput;
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
    private PaymentsClient paymentsClient;
    private double orderAmount = 0.0;
    private String searchHint="Search Address",confirmAddressHint="Confirm Address";
    private AppDataStore addressPicker2;
    private TextView itemCountText, itemAmountText, homeLabel2, aedOptionLabel2;
    private CheckoutData checkoutData;
    private  List<VehicleType> vehicleTypes;
    private String currentAddress,cityName;
    private List<MeasurementUnit> measurementUnits;
    private EditText receiverPhoneInput,receiverNameField;
    private TextView stepOneLabel,stepTwoLabel,stepFourLabel,stepFiveLabel,stepSixLabel,step7Label;
    private GoogleMap googleMap,deliveryMap;
    private FusedLocationProviderClient locationClient;
    private Location currentLocation;



    private void showConfirmDialog(String msg,int apartment,String button1) {

        new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog)
                .setMessage(msg)
                .setTitle("Alert!")
                .setPositiveButton(button1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();

                        // Only option 1 changes the order: existing items are cleared, the cart is
                        // hidden, and the item is added again with the current itemCount. Any
                        // other value just closes the dialog.
                        if (apartment == 1) {
                            if (order.getOrderItems().size() > 0) {
                                order.getOrderItems().clear();
                            }
                            setCartVisible(false);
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
    private long getDefaultVehicleId() {
        // Used only when no vehicle type has default_value 1. vehicleTypes must be set before this
        // call, even if it is empty.
        long defaultVehicleId=1234;
        if (vehicleTypes.size() > 0) {
            for (int i = 0; i < vehicleTypes.size(); i++) {
                VehicleType vehicleType=vehicleTypes.get(i);
                if (vehicleType.getDefault_value()==1) {

                    // The first flagged vehicle type wins; any later ones are ignored.
                    return vehicleType.getId();

                }
            }
        }
        return defaultVehicleId;
    }
    private void fetchCurrentLocation(final int mapType){
        locationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        try {
            final Task location = locationClient.getLastLocation();
            location.addOnCompleteListener(new OnCompleteListener() {
                @Override
                public void onComplete(Task task) {
                    // A failed task leaves both currentLocation and the maps unchanged.
                    if (task.isSuccessful()) {
                        currentLocation = (Location) task.getResult();
                        // 1 moves the pickup map and sets currentAddress. Any other value moves
                        // the delivery map and sets cityName. Both use zoom 13.
                        if (mapType==1) {
                            currentAddress=AppConstants.currentLocationAddress;
                            moveMapToLocation(googleMap, new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), 13f, "Current Location");
                        }else{
                            cityName=AppConstants.currentLocationAddress;
                            moveMapToLocation(deliveryMap, new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), 13f, "Current Location");
                        }

                    }
                }
            });
        }catch (SecurityException e){
            // Thrown when location permission is missing. The map is then left where it was.
            Log.e("PlaceLocation", "getDeviceLocation: SecurityException: " + e.getMessage());
        }

    }
    private boolean hasGateway(String tag) {
        boolean isGateway = false;
        // Returns false when no company is loaded. The name match ignores case.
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
    }
    /**
     * Never returns null. With no match, or no company, this is a new empty Gateway. Every match
     * overwrites the last, so with duplicate names the last one in the list wins.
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
    private void startPaymentFlow() {
        // Create PaymentDataRequest object
        String price = "1.00";

        PaymentDataRequest request =
                GooglePayRequests.createPaymentDataRequest("YOUR_GATEWAY_MERCHANT_ID", TransactionInfo.newBuilder()
                        .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                        .setTotalPrice(price)
                        .setCurrencyCode("USD")
                        .build());

        // The payment result comes back to the activity's result handler under request code 3001.
        AutoResolveHelper.resolveTask(
                paymentsClient.loadPaymentData(request), getActivity(), 3001);
    }
    private int findMeasureIndex(int itemID,int position) {
        // -1 means no entry has both this product id and this position. Otherwise the first match
        // is returned.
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
    private void bindStepViews(View view) {
        addFab = view.findViewById(R.id.step_one);
        fabCurrent = view.findViewById(R.id.step_two);
        checkoutButton = view.findViewById(R.id.step_four);
        editFab = view.findViewById(R.id.step_five);
        backFab = view.findViewById(R.id.step_six);
        cancelFab = view.findViewById(R.id.step_seven);

        stepOneLabel = view.findViewById(R.id.txt_step_one);
        stepTwoLabel = view.findViewById(R.id.txt_step_two);
        stepFourLabel = view.findViewById(R.id.txt_step_four);
        stepFiveLabel = view.findViewById(R.id.txt_step_five);
        stepSixLabel = view.findViewById(R.id.txt_step_six);
        step7Label = view.findViewById(R.id.txt_step_seven);
    }
    private int findUnitIndex(int unitID) {

        // Falls back to 0 when nothing matches, so "no match" looks the same as a match at the
        // first unit. Null entries are skipped.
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

    private void updatePriceSummary() {

        DecimalFormat df = new DecimalFormat("#.00");



            String itemsValue = AppUtils.localizeDigits(couponText2, addressPicker2.getLanguage(getActivity()));
            itemCountText.setText(itemsValue + " " + AppUtils.getLabel("items", languageLabels));
            itemCountText.setTypeface(fontBody);

        // Only the first order item decides the pricing mode. If its product's flag is the text
        // "false" (any case), the total is that item's unit price alone. Otherwise the order's
        // after-tax total is used. With no items, orderAmount keeps its previous value.
        if (order.getOrderItems() != null && order.getOrderItems().size() > 0) {
            if (((OrderItem) order.getOrderItems().get(0)).getProduct().getQtyMultiPlyByUnitPrice()!=null&&((OrderItem) order.getOrderItems().get(0)).getProduct().getQtyMultiPlyByUnitPrice().equalsIgnoreCase("false")) {
                orderAmount = Double.valueOf(AppUtils.formatAmount(((OrderItem) order.getOrderItems().get(0)).getUnitPrice() + ""));
            } else {
                orderAmount = Double.valueOf(AppUtils.formatAmount(order.getAfterTax() + ""));
            }
        }
        // Destination charges are added on top of either base amount. The string must parse as a
        // number, or this throws. Example: a unit price of 12.50 plus charges of "3" gives 15.5.
        double distanceCharges = Double.parseDouble(order.getDestination_charges());
        if (distanceCharges != 0)
            orderAmount = orderAmount + distanceCharges;

        String subTotalText = AppUtils.getLabel("Total", languageLabels);
        String priceText = AppUtils.localizeDigits(orderAmount + "", addressPicker2.getLanguage(getActivity())) + " " + company.getCompany_currency().getCurrencyCode();
        itemAmountText.setText(subTotalText + " " + priceText);
        itemAmountText.setTypeface(fontHeading);
        // The same total is written into both amount inputs as raw double text, so 15.5 shows as
        // "15.5", not "15.50".
        minimumPrice=orderAmount;
        addressInput.setText(minimumPrice+"");
        aedAmountInput.setText(minimumPrice+"");
        // couponText2 holds the item count as text. At "0" the delivery sections are hidden, and
        // nothing here shows them again.
        if (couponText2.equalsIgnoreCase("0")){
            deliveryLayout.setVisibility(View.GONE);
            deliveryCard.setVisibility(View.GONE);
        }

    }

    private ArrayList<ObjectMeasures> getMeasuresByProductId(long itemID) {
        // Keeps list order from AppUtils.objectMeasures. With no match, this returns an empty
        // list, never null.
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


    private void applyLabels() {
        String languageString = addressPicker2.getLanguage(getActivity());

        // Without loaded labels nothing changes here. The search and confirm hints keep their
        // English defaults, and addressContainer stays visible.
        if (languageLabels != null && languageLabels.size() > 0) {
            MainActivity.setToolbarTitle(AppUtils.getLabel(getString(R.string.create_order),languageLabels),false);
            ArrayList<String> countries2 = new ArrayList<>();
            countries2.add(AppUtils.getLabel("SAME DAY", languageLabels));
            countries2.add(AppUtils.getLabel("NEXT DAY", languageLabels));
            // Label order matters: position 0 is same day and 1 is next day. For the second
            // toggle, 0 is sender and 1 is receiver.
            dayToggle.setLabels(countries2);
            countries2 = new ArrayList<>();
            countries2.add(AppUtils.getLabel("SENDER", languageLabels));
            countries2.add(AppUtils.getLabel("RECEIVER", languageLabels));
            deliveryTypeToggle.setLabels(countries2);
            countryLabelTwo.setText(AppUtils.getLabel("Pickup Info",languageLabels));
            dateLabel.setText(AppUtils.getLabel("Delivery Info", languageLabels));

            categoryExpandableText.setText(AppUtils.getLabel("Category", languageLabels));
            discountText2.setText(AppUtils.getLabel("Product/ Services", languageLabels));
            accountLabelText.setText(AppUtils.getLabel("Order Detail ", languageLabels));
            loyaltyText.setText(AppUtils.getLabel("Pickup Vehicle", languageLabels));
            couponLabel.setText(AppUtils.getLabel("Date",languageLabels));
            pickupFromLabel.setText(AppUtils.getLabel("From",languageLabels));
            packingLabel.setText(AppUtils.getLabel("To",languageLabels));
            deliveryDateLabel.setText(AppUtils.getLabel("Date", languageLabels));
            deliveryFromLabel.setText(AppUtils.getLabel("From",languageLabels));
            deliveryToLabel.setText(AppUtils.getLabel("To", languageLabels));

            // Each step label is rebuilt from its own current text, so its digits follow the
            // chosen language.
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
            cityInfoLabel.setText(AppUtils.getLabel("Dec Value", languageLabels));
            detailText.setText(AppUtils.getLabel("Price Details", languageLabels));
            notesField.setHint(AppUtils.getLabel("Description or Notes (optional)", languageLabels));
            codField.setHint(AppUtils.getLabel("Cash On Delivery (COD)", languageLabels));
            getQuoteText.setText(AppUtils.getLabel("Get Quote", languageLabels));
            placeOrderText.setText(AppUtils.getLabel("Place Order", languageLabels));
            searchHint = AppUtils.getLabel("Search Address", languageLabels);
            confirmAddressHint=AppUtils.getLabel("Confirm Address", languageLabels);
            couponInput.setHint(AppUtils.getLabel("Apartment / Office#", languageLabels));
            deliveryApartmentField.setHint(AppUtils.getLabel("Apartment / Office#", languageLabels));
            // The address container is hidden only on this labelled path.
            addressContainer.setVisibility(View.GONE);

        }
    }
    private String getTomorrowDate(){
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat=new SimpleDateFormat("dd-MM-yyyy");
        // Adding to DAY_OF_YEAR rolls the month and year over. The last day of December gives
        // 01-01 of the next year. The device's default time zone applies.
        calendar.add(Calendar.DAY_OF_YEAR,1);
        return dateFormat.format(calendar.getTime());
    }
    private void updateChatMenuItem() {
        // optionsMenu stays null until the menu is created, so an early call does nothing.
        if (optionsMenu != null && optionsMenu.findItem(R.id.ic_chat) != null) {
            MenuItem menuChat = optionsMenu.findItem(R.id.ic_chat);
            // The chat item shows only when a company is loaded and its chat flag is exactly 1.
            if (company != null && company.getIs_chat_enabled() == 1) {
                menuChat.setVisible(true);

            } else {
                menuChat.setVisible(false);

            }


        }
    }
    private String joinDescriptions(List<ObjectMeasures> measureList) {
        StringBuffer arrayBuffer=new StringBuffer();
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
}
