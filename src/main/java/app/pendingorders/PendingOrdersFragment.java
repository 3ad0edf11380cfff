/*
 * Shows the customer's pending orders as a horizontal list over a map, with a bottom sheet that
 * holds the chosen order's details and forms to reschedule or move its pickup or delivery.
 * initViews binds the views and requests the map. Once the map is ready, orders are fetched, and a
 * Timer fetches them again every minute; each result reaches onResponse, which rebuilds the list
 * and shows the selected order again. Tapping an order (onOrderAction) fills the sheet through
 * showOrderDetails and draws markers and a dashed arc through showOrderOnMap. Choices made in
 * onClick and onActivityResult are kept in the selected* fields, which updateOrder turns into a
 * schedule update request, while confirmDiscardOrder cancels the order and refetches.
 */
package app.pendingorders;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.akplacepicker.models.AddressData;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.maps.android.SphericalUtil;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Cities;
import com.belnono.app.models.Company;
import com.belnono.app.models.Customer;
import com.belnono.app.models.DeliverBy;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Order;
import com.belnono.app.models.OrderItem;
import com.shawnlin.preferencesmanager.PreferencesManager;

import app.adapters.AlertOrderAdapter;
import app.adapters.CityAdapter;
import app.adapters.DealOrderAdapter;
import app.adapters.OrderAdapter;
import app.base.BaseFragment;
import app.network.ResponseCallback;
import app.placepicker.AddressPickerBuilder;
import app.data.ApiService;
import app.listeners.OrderActionListener;
import app.listeners.OrderListener;
import app.listeners.RefreshListener;
import app.merchant.AddressConfirmScreen;
import app.merchant.CheckoutScreen;
import app.data.AppDataStore;
import app.utils.AppUtils;
import app.utils.LoaderHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own click handler, order list listener, map info window listener, API callback for
 * the pending order list, and refresh target for the edit screens. Much of its behaviour depends
 * on the company loaded in onCreate: its courier flag, its company type name and its colours.
 */
public class PendingOrdersFragment extends BaseFragment implements View.OnClickListener, OrderListener, GoogleMap.OnInfoWindowClickListener, ResponseCallback<List<Order>>, OrderActionListener, RefreshListener {
    private MapView mapView;
    private GoogleMap googleMap;
    private boolean mapReady = false;
    /**
     * Maps every marker currently on the map to the order it belongs to. clearMapMarkers walks the
     * keys to take markers off the map, so any marker that is added without being put here would
     * stay on the map when another order is shown.
     */
    private HashMap<Marker, Order> markerOrderMap = new HashMap<>();
    private String pendingSearch = "";
    private BottomSheetBehavior bottomSheetBehavior;
    private RecyclerView ordersRecyclerView;
    private OrderAdapter ordersAdapter;
    private Typeface regularTypeface, mediumTypeface, boldTypeface;
    private TextView orderEditText;
    private CardView orderEditCard;
    private TextView orderExpandableText;
    /**
     * Latest order list from the server. initViews starts it as an empty list, onResponse and the
     * update callback replace it, and findOrderById searches it by id.
     */
    private List<Order> orders;
    /**
     * Order whose details fill the bottom sheet, set at the start of showOrderDetails. onResponse
     * uses its id to show the refreshed copy, and showOrderListView reads its items, so an order
     * must have been shown before the cancel card is used.
     */
    private Order selectedOrder;

    private LinearLayout dateTimeLayout, locationLayout;
    private TextView deliverDateHeadText;
    private TextView fromTimeHeadText;
    private TextView toTimeHeadText;
    private TextView dateText;
    private TextView fromTimeText;
    private TextView toTimeText;
    private TextView addressText;
    private TextView merchantNameText;
    private LinearLayout senderSectionLayout;
    private LinearLayout receiverSectionLayout;
    private TextView orderUpdateText;
    private TextView orderCancelText;
    private ImageView calendarIcon;
    private ImageView fromTimeIcon;
    private ImageView toTimeIcon;
    private CardView orderUpdateCard;
    private CardView orderCancelCard;
    private ImageView homeIcon;
    private ImageView officeIcon;
    private ImageView currentIcon;
    private TextView homeLocationText;
    private TextView workLocationText;
    private TextView currentLocationText;
    private CardView homeLocationCard;
    private CardView workLocationCard;
    private CardView currentLocationCard;
    private CardView dateCard;
    private CardView fromTimeCard;
    private CardView toTimeCard;
    private Bitmap markerIcon = null;
    /**
     * These three hold the raw text of the date and time pickers, captured at the moment
     * updateOrder runs, and are then defaulted from the order's stored values when left empty.
     */
    private String selectedDate = "";
    private String selectedFromTime = "";
    private String selectedToTime = "";
    /**
     * onClick sets this to 0 when Home or Work is pressed and raises it to 1 or 2 only when the
     * stored address passes its checks. It is set to 3 as soon as the map picker is opened.
     */
    private int addressSource = 0;
    /**
     * updateOrder treats both coordinates at 0 as "no location chosen". showEditOption resets
     * them whenever an edit card is opened.
     */
    private double selectedLatitude, selectedLongitude;
    /**
     * Address text sent along with selectedLatitude and selectedLongitude. showEditOption does not
     * clear it, but updateOrder only sends it when one of the coordinates is non-zero, so an old
     * text is never sent alone.
     */
    private String selectedAddressText;
    /*
     addressSource   =   0 : none selected
                         1 : Home Address
                         2 : Work Address
                         3 : Picked on map
    */
    private int selectedDateTarget = 0;
    /*
    selectedDateTarget   =  0 : none selected
                            1 : Pickup/Sender
                            2 : Delivery/Receiver
    * */

    private int mapInitCount;

    private TextView trackingDetailText;
    private TextView trackingDetailBlueText;
    private TextView orderNumberText, orderNumberPeekText;
    private TextView codHeadText;
    private TextView subTotalHeadText;
    private TextView destinationHeadText;
    private TextView additionalHeadText;
    private TextView priceLabel;
    private TextView priceText;
    private TextView driverNameText;
    private TextView driverPhoneText;
    private TextView driverCallText;
    private TextView subTotalText;
    private TextView subTotalValueText;
    private CardView driverCallCard;
    private CardView orderExpandableCard;
    private CardView editCard;
    private CardView deleteCard;
    private TextView editText;
    private TextView editOrderText;
    private TextView deleteOrderText;
    private TextView editLocationText;
    private TextView editTimeTitleText;
    private TextView senderLocationText;
    private TextView receiverLocationText;
    private TextView deliverDateText;
    private TextView orderFromTimeText;
    private TextView orderToTimeText;
    private TextView orderFromTimeTextRec;
    private TextView orderToTimeTextRec;
    private TextView codLayout;
    private TextView receiverDateHeadText;
    private TextView receiverFromTimeHeadText;
    private TextView receiverToTimeHeadText;
    private TextView pickupHeadText;
    private TextView receiverHeadText;
    private TextView phoneHeadText;
    private TextView pickupAddressText;
    private TextView receiverAddressText;
    private TextView receiverPhoneText;
    private TextView pickupPhoneText;
    private TextView pickupPhoneHeadText;
    private LinearLayout pickupPhoneLayout;
    private LinearLayout orderChargesLayout;
    private LinearLayout destinationLayout;
    private LinearLayout additionalLayout;
    private TextView destinationText;
    private TextView destinationCurrencyText;
    private TextView additionalPriceText;
    private TextView additionalCurrencyText;
    private TextView subTotalCurrencyText;
    private TextView codCurrencyText;
    private TextView subTotalVatCurrencyText;

    private LinearLayout subTotalLayout;
    private TextView codAmountText;
    private LinearLayout codLayoutAlt;
    private LinearLayout orderItemListLayout;
    private RecyclerView orderItemsRecyclerView;

    private TextView codFeeHeadText;
    private TextView codFeeAmountText;
    private LinearLayout codFeeLayout;
    private TextView codFeeCurrencyText;

    private LinearLayout insuranceLayout;
    private TextView insuranceHeadText;
    private TextView insuranceAmountText;

    private AlertOrderAdapter orderItemsAdapter;
    private CardView senderDateCard;
    private CardView receiverDateCard;
    private CardView senderLocationCard;
    private CardView receiverLocationCard;

    private AppDataStore languageStore;

    private LinearLayout titleHeaderLayout;

    private LinearLayout deliveryTimeLayout;

    private CardView peekCard;

    private LinearLayout dateLocationLayout;

    /**
     * City id from the spinner, or 0 while the "Select City" entry at position 0 is chosen.
     */
    private int selectedCityId = 0;
    private Spinner citySpinner;
    private CardView chargeCityCard;
    /**
     * The company's charge cities with a "Select City" entry inserted at index 0 by
     * addDefaultCity. Because the spinner adapter is built on this same list, a spinner position
     * is also an index into it.
     */
    private List<Cities> cities;
    private CityAdapter cityAdapter;

    private LinearLayout receiverLayout;
    private LinearLayout receiverPhoneLayout;

    private CardView priceBackgroundCard;
    private CardView merchantNameCard;
    private CardView orderDetailsCard;

    private String languageCode = "";
    /**
     * Translated labels looked up through AppUtils.getLabel. The list stays empty when the stored
     * language is English or has no valid id, and applyLanguageLabels checks its size to decide
     * whether to translate the screen.
     */
    private ArrayList<LanguageLabels> languageLabels = new ArrayList<>();
    private long languageId = 0;

    private ViewFlipper viewFlipper;
    private View flipViewOne, flipViewTwo;
    private TextView flipOneText, flipTwoText;
    private LinearLayout flipSenderLayout;
    private LinearLayout flipReceiverLayout;
    private LinearLayout receiverAddressLayout,pickupAddressLayout;

    private TextView editTimeText,senderTimeText,receiverDateUpdateText,receiverLocationUpdateText;

    private Company company;
    private LinearLayout bottomSheetLayout;
    /**
     * Each startRefreshTimer call creates a new Timer here, and onDestroyView and onDestroy cancel
     * it, which stops the background refresh.
     */
    private Timer timer;
    private LinearLayout peekLayout;

    /**
     * Customer saved in preferences and read in onCreate. It supplies the fallback receiver phone
     * and the Home and Work addresses, and it stays null when nothing is stored.
     */
    private Customer customer;
    private Location customerLocation;


    /**
     * Paints the card with the company's primary text colour. It does nothing when there is no
     * company or the colour string is empty, and Color.parseColor throws IllegalArgumentException
     * if the string cannot be parsed.
     */
    private void setCardPrimaryColor(CardView cardView) {
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            cardView.setCardBackgroundColor(Color.parseColor(company.getPrimaryTextColour()));
        }
    }

    /**
     * Uses the same rule as setCardPrimaryColor, applied to the text colour with the company's
     * secondary text colour. The view keeps its layout colour when no value is set.
     */
    private void applySecondaryTextColor(TextView textView) {
        if (company != null && company.getSecondaryTextColour().length() > 0) {
            textView.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
        }
    }

    /**
     * Unlike the other colour helpers, this one always sets a colour: the company's colorPrimary
     * when present, otherwise the fixed fallback parsed above.
     */
    private void applyPrimaryTextColor(TextView textView) {
        int textColor = Color.parseColor("#FFFFFF");
        if (company != null && company.getColorPrimary().length() > 0) {
            textView.setTextColor(Color.parseColor(company.getColorPrimary()));
        } else {
            textView.setTextColor(textColor);
        }
    }

    /**
     * Returns the sheet from edit mode to read mode, reversing showEditOption: the four edit cards
     * and the sender/receiver flipper come back, and the date/time and location forms and the
     * update/cancel buttons are hidden. It reads company and selectedOrder without null checks, so
     * both must be set.
     */
    private void showOrderListView() {

        senderDateCard.setVisibility(View.VISIBLE);
        senderLocationCard.setVisibility(View.VISIBLE);
        receiverDateCard.setVisibility(View.VISIBLE);
        receiverLocationCard.setVisibility(View.VISIBLE);

        viewFlipper.setVisibility(View.VISIBLE);
        flipSenderLayout.setVisibility(View.VISIBLE);
        flipReceiverLayout.setVisibility(View.VISIBLE);

        // A courier flag of 0 hides the receiver section. Any other value shows it. In both cases
        // receiverLayout stays hidden.
        if (company.getIsCourier() == 0) {
            receiverLayout.setVisibility(View.GONE);
            receiverSectionLayout.setVisibility(View.GONE);
        } else {
            receiverLayout.setVisibility(View.GONE);
            receiverSectionLayout.setVisibility(View.VISIBLE);
        }
        if (selectedOrder.getOrderItems().size() > 0) {
            orderItemListLayout.setVisibility(View.VISIBLE);
        } else {
            orderItemListLayout.setVisibility(View.GONE);
        }
        dateTimeLayout.setVisibility(View.GONE);
        locationLayout.setVisibility(View.GONE);
        senderSectionLayout.setVisibility(View.VISIBLE);

        orderUpdateCard.setVisibility(View.GONE);
        orderCancelCard.setVisibility(View.GONE);
    }

    /**
     * Opens the address picker centred on currentLocation, which onLocationChanged keeps up to
     * date, so a location fix must exist first. The labels are translated when labels are loaded,
     * and addressId becomes the request code that onActivityResult checks.
     */
    private void openAddressPicker(int addressId) {
        String placePickerTitle = AppUtils.getLabel("Search Address", languageLabels);
        String confirmAddressTitle = AppUtils.getLabel("Confirm Address", languageLabels);

        Intent addressPickerIntent = new AddressPickerBuilder()
                .setMapApiKey(getString(R.string.map_key))
                .setLatLong(currentLocation.getLatitude(),
                        currentLocation.getLongitude())
                .setMapZoom(19.0F)
                .setAddressRequired(true)
                .setMarkerColor(R.color.reject)
                .setPrimaryTextColor(R.color.black)
                .setPrimaryColor(getPrimaryColor())
                .setSearchTextColor(R.color.white)
                .setButtonTextColor(R.color.white)
                .setSearchHint(placePickerTitle)
                .setConfirmButtonText(confirmAddressTitle)
                .build(getActivity());
        // The chosen address comes back in onActivityResult, and only request code 1 is handled
        // there, which is the code onClick passes.
        startActivityForResult(addressPickerIntent, addressId);
    }

    /**
     * Switches the sheet to edit mode for a single card. It clears the coordinates and the form
     * texts so that a choice made for an earlier card cannot be sent with this one, hides the
     * flipper and all four edit cards, and then shows only the tapped card with the update and
     * cancel buttons. The caller decides afterwards whether the date/time form or the location
     * form is visible.
     */
    private void showEditOption(View cardView) {
        selectedLatitude = 0;
        selectedLongitude = 0;
        dateText.setText("");
        fromTimeText.setText("");
        toTimeText.setText("");
        addressText.setText("");

        viewFlipper.setVisibility(View.GONE);
        flipSenderLayout.setVisibility(View.GONE);
        flipReceiverLayout.setVisibility(View.GONE);

        senderDateCard.setVisibility(View.GONE);
        senderLocationCard.setVisibility(View.GONE);
        receiverDateCard.setVisibility(View.GONE);
        receiverLocationCard.setVisibility(View.GONE);

        orderItemListLayout.setVisibility(View.GONE);

        // The receiver cards show the receiver section for courier companies. The sender cards
        // always hide it.
        if (cardView == receiverLocationCard || cardView == receiverDateCard) {
            if (company.getIsCourier() == 0) {
                receiverLayout.setVisibility(View.GONE);
                receiverSectionLayout.setVisibility(View.GONE);
            } else {
                receiverLayout.setVisibility(View.GONE);
                receiverSectionLayout.setVisibility(View.VISIBLE);
            }
        } else {
            receiverLayout.setVisibility(View.GONE);
            receiverSectionLayout.setVisibility(View.GONE);
        }

        // The card is made visible again after all four were hidden above, so it is the only edit
        // card left on screen.
        cardView.setVisibility(View.VISIBLE);
        senderSectionLayout.setVisibility(View.GONE);

        orderUpdateCard.setVisibility(View.VISIBLE);
        orderCancelCard.setVisibility(View.VISIBLE);
    }

    private static final float DEFAULT_MAP_ZOOM = 15.0f;

    /**
     * Turns on buildings and indoor maps in every case. When neither fine nor coarse location
     * permission is granted, it shows a message and returns before traffic, the UI controls and
     * the padding are set. When getActivity() is null, the permission check is skipped and
     * configuration continues.
     */
    private void configureMap(GoogleMap map) {
        map.setBuildingsEnabled(true);
        map.setIndoorEnabled(true);

        if (getActivity() != null &&
                ContextCompat.checkSelfPermission(
                        getActivity(),
                        android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        &&
                        ContextCompat.checkSelfPermission(getActivity(),
                                android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity(), "Please approve location permission", Toast.LENGTH_SHORT).show();
            return;
        }

        map.setMyLocationEnabled(false);
        map.setTrafficEnabled(true);

        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setCompassEnabled(true);
        uiSettings.setMyLocationButtonEnabled(true);


        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setTiltGesturesEnabled(true);
        uiSettings.setRotateGesturesEnabled(true);

        // Padding is in pixels: 300 at the top and 200 at the bottom. It moves the map's controls
        // and the camera's centre inward by those amounts.
        map.setPadding(0, 300, 0, 200);
    }

    /**
     * Draws a dashed arc from start to end instead of a straight line. height is the arc's bulge
     * as a fraction of half the distance. The circle's radius is c(1+h²)/(2h) and its centre lies
     * c(1-h²)/(2h) from the midpoint, where c is half the distance, so the bulge is c·h. For
     * example, 10 km apart with h = 0.2 gives c = 5 km, a radius of 13 km, a centre 12 km to the
     * right of the direction of travel, and a 1 km bulge. height must not be 0, because it is a
     * divisor.
     */
    private void drawCurvedRoute(LatLng start, LatLng end, double height) {
        // Calculate distance between points
        double distance = SphericalUtil.computeDistanceBetween(start, end);
        double heading = SphericalUtil.computeHeading(start, end);

        // Mid-point between pickup and receiver
        LatLng midPoint = SphericalUtil.computeOffset(start, distance / 2, heading);

        // Radius of the curve
        double radius = (distance / 2) * (1 + height * height) / (2 * height);
        // Centre of the arc, offset perpendicular to the route
        LatLng center = SphericalUtil.computeOffset(midPoint, (distance / 2) * (1 - height * height) / (2 * height), heading + 90);

        PolylineOptions options = new PolylineOptions();
        List<PatternItem> pattern = Arrays.asList(new Dash(30), new Gap(20));

        double startAngle = SphericalUtil.computeHeading(center, start);
        double endAngle = SphericalUtil.computeHeading(center, end);
        // The sweep is normalised into the range -180 to 180 degrees so that the arc takes the
        // short way round the centre and stays close to the straight line. For example, headings
        // of 170 and -170 give a sweep of -340, which becomes 20.
        double sweep = endAngle - startAngle;
        if (sweep > 180) {
            sweep -= 360;
        } else if (sweep < -180) {
            sweep += 360;
        }
        double angleIncrement = sweep / 100;

        // Places 100 points at equal angles around the centre, starting at start.
        for (int i = 0; i < 100; i++) {
            double angle = startAngle + angleIncrement * i;
            LatLng point = SphericalUtil.computeOffset(center, radius, angle);
            options.add(point);
        }

        // geodesic(false) because the points already lie on the arc, so the polyline only joins
        // them. The result is kept in routePolyline so that clearMapMarkers can remove it.
        routePolyline = googleMap.addPolyline(options.width(10).color(Color.BLACK).geodesic(false).pattern(pattern));

    }

    /**
     * Only the most recent arc is held. Drawing another one overwrites this reference, so
     * clearMapMarkers has to run before each new draw.
     */
    private Polyline routePolyline = null;

    /**
     * Add order markers on google map
     *
     * @param order Order details to add on map
     */
    private void showOrderOnMap(Order order) {
        // Removes the previous order's markers and arc from the map, then forgets them, so the map
        // only tracks this order. googleMap must already be set, which it is once onMapReady has
        // run.
        clearMapMarkers();
        markerOrderMap.clear();

        // The create coordinates are parsed for every order. Double.parseDouble throws
        // NullPointerException on null and NumberFormatException on text that is not a number.
        double createLat = Double.parseDouble(order.getCreate_latitude());
        double createLng = Double.parseDouble(order.getCreate_longitude());

        // A pickup order gets a pickup marker, a receiver marker and an arc between them. When the
        // receiver latitude is null or empty, the receiver point falls back to the create
        // coordinates.
        if (order.getIs_order_pickup() == 1) {
            double pickupLat = Double.parseDouble(order.getPickup_latitude());
            double pickupLng = Double.parseDouble(order.getPickup_longitude());

            double receiverLat;
            double receiverLng;
            if (order.getReceiver_latitude() != null && !order.getReceiver_latitude().isEmpty()) {
                receiverLat = Double.parseDouble(order.getReceiver_latitude());
                receiverLng = Double.parseDouble(order.getReceiver_longitude());
            } else {
                receiverLat = Double.parseDouble(order.getCreate_latitude());
                receiverLng = Double.parseDouble(order.getCreate_longitude());
            }

            // The pickup point counts as missing when either coordinate is exactly 0. In that case
            // the create location is used, and if that is also missing a "not found" message is
            // shown.
            if (pickupLat != 0 && pickupLng != 0) {
                configureMap(googleMap);

                LatLng pickupLatLng = new LatLng(pickupLat, pickupLng);
                LatLng receiverLatLng = new LatLng(receiverLat, receiverLng);

                Marker marker = googleMap.addMarker(new MarkerOptions()
                        .position(pickupLatLng)
                        .draggable(false)
                        .visible(true)
                        .title("Pickup Address"));
                markerOrderMap.put(marker, order);

                Marker markerRec = googleMap.addMarker(new MarkerOptions()
                        .position(receiverLatLng)
                        .draggable(false)
                        .visible(true)
                        .title("Receiver Address"));
                markerOrderMap.put(markerRec, order);

                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        pickupLatLng, DEFAULT_MAP_ZOOM));

                // A height of 0.2 gives a bulge of a fifth of half the distance, for example 0.5
                // km for points 5 km apart.
                drawCurvedRoute(pickupLatLng, receiverLatLng, 0.2);

            } else if (createLat != 0) {
                configureMap(googleMap);

                LatLng latlong = new LatLng(
                        createLat,
                        createLng);

                Marker marker = googleMap.addMarker(new MarkerOptions()
                        .position(latlong)
                        .draggable(false)
                        .visible(true)
                        .title("Order Address"));
                markerOrderMap.put(marker, order);

                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        latlong, DEFAULT_MAP_ZOOM));
            } else {
                Toast.makeText(getActivity(), AppUtils.getLabel("Order location not found.", languageLabels), Toast.LENGTH_LONG).show();
            }
        } else {
            if (createLat != 0) {
                configureMap(googleMap);

                LatLng latlong = new LatLng(
                        createLat,
                        createLng);

                Marker marker = googleMap.addMarker(new MarkerOptions()
                        .position(latlong)
                        .draggable(false)
                        .visible(true)
                        .title("Order Address"));
                markerOrderMap.put(marker, order);

                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        latlong, DEFAULT_MAP_ZOOM));
            } else {
                Toast.makeText(getActivity(), AppUtils.getLabel("Order location not found.", languageLabels), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Uses the first company in the local database and leaves company null when there is none.
     * initViews, showOrderDetails, showEditOption and showOrderListView call company methods
     * without a null check, so these need a stored company.
     */
    private void loadCompany() {
        List<Company> companies = getDatabase().getCompanies();
        if (companies != null && companies.size() > 0) {
            company = companies.get(0);
        }
    }

    /**
     * Sends a new pending-orders request each time, and the result arrives in onResponse. It is
     * called from onMapReady, from the Timer thread, from onRefresh and after a discard.
     */
    private void fetchOrders() {
        ApiService apiService = new ApiService(getActivity());
        apiService.getPendingOrders(this);
    }

    private static final String TAG = "OrderUpdate";

    /**
     * Loads labels only for a language other than English with an id that is neither 0 nor -1, and
     * only when the database exists. In every other case the list keeps whatever it already holds,
     * which is empty on first use. The existing list is cleared before the database result
     * replaces it.
     */
    private void loadLanguageLabels() {
        languageId = languageStore.getLanguageId(getActivity());
        languageCode = languageStore.getLanguageName(getActivity());
        if (!languageCode.equalsIgnoreCase("English") && languageId != 0 && languageId != -1 && getDatabase() != null) {
            if (languageLabels != null) {
                languageLabels.clear();
            }
            languageLabels = getDatabase().getLanguageLabels("13", languageId);
        }
    }

    /**
     * The arguments bundle is empty. Everything this screen needs is loaded in onCreate from
     * preferences and the local database.
     */
    public static PendingOrdersFragment newInstance() {
        PendingOrdersFragment fragment = new PendingOrdersFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * The colour is parsed immediately, but the SRC_ATOP tint is posted to the view's queue, so it
     * is applied after the view's pending work has run.
     */
    private void applyIconColor(ImageView imageView) {
        if (company != null && company.getIconColour().length() > 0) {
            int color = Color.parseColor(company.getIconColour());
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                }
            });
        }
    }

    /**
     * Uses the same pattern as the other helpers, with the company's button background colour.
     * Cards keep their layout colour when the value is empty.
     */
    private void applyButtonColor(CardView cardView) {
        if (company != null && company.getButtonsBackgroundColour().length() > 0) {
            cardView.setCardBackgroundColor(Color.parseColor(company.getButtonsBackgroundColour()));
        }
    }

    /**
     * Any state other than expanded, such as collapsed, hidden or dragging, expands the sheet. An
     * expanded sheet collapses.
     */
    public void togglePanelState() {
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Back handling registered in initViews. The first press only collapses an expanded sheet.
     * Otherwise the shared list selection is reset, this fragment stops being the back listener,
     * and the press is passed to the activity.
     */
    @Override
    public void goBack() {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (getActivity() != null) {
            OrderAdapter.selectedPosition = -1;
            getHostActivity().setBackPressListener(null);
            getActivity().onBackPressed();
        }
    }

    /**
     * Called from the list adapter when an order is tapped. The list is first filled from
     * onMapReady, so googleMap is already set by the time showOrderOnMap runs here.
     */
    @Override
    public void onOrderAction(Order order, int selectedPosition) {
        showOrderDetails(order);
        showOrderOnMap(order);
    }

    /**
     * Fills the whole bottom sheet for one order, binds the sheet's buttons to that order, applies
     * company colours and finally makes the sheet visible. onResponse calls it again with the
     * refreshed order on every fetch, so texts and listeners are rebuilt each time. The visibility
     * set here decides whether the sheet is in read mode.
     */
    private void showOrderDetails(Order order) {
        selectedOrder = order;
        locationLayout.setVisibility(View.GONE);
        dateTimeLayout.setVisibility(View.GONE);
        orderUpdateCard.setVisibility(View.GONE);
        orderCancelCard.setVisibility(View.GONE);

        deliveryTimeLayout.setVisibility(View.VISIBLE);

        // The currency code falls back to the literal shown here unless the company has a currency
        // object.
        String currency = "AED";

        if (company != null && company.getCompany_currency() != null) {
            currency = company.getCompany_currency().getCurrencyCode();
        }

        String langCode = languageStore.getLanguageName(getActivity());
        priceLabel.setText(AppUtils.getLabel("Total with Tax", languageLabels));
        priceText.setText(currency + " " + AppUtils.localizeDigits(String.valueOf(order.getAfterTax()), langCode));

        // Courier companies show the tracking number when one exists and the order id otherwise.
        // Other companies always show the order id. The sheet header and the collapsed peek strip
        // get the same text.
        if (company.getIsCourier() == 1) {
            if (order.getTracking_no() != null) {
                orderNumberText.setText(AppUtils.getLabel("Tracking #", languageLabels) + " " + AppUtils.localizeDigits(String.valueOf(order.getTracking_no()), langCode));
                orderNumberPeekText.setText(AppUtils.getLabel("Tracking #", languageLabels) + " " + AppUtils.localizeDigits(String.valueOf(order.getTracking_no()), langCode));
            } else {
                orderNumberText.setText(AppUtils.getLabel("Order #", languageLabels) + " " + AppUtils.localizeDigits(String.valueOf(order.getId()), langCode));
                orderNumberPeekText.setText(AppUtils.getLabel("Order #", languageLabels) + " " + AppUtils.localizeDigits(String.valueOf(order.getId()), langCode));
            }
        } else {
            orderNumberText.setText(AppUtils.getLabel("Order #", languageLabels) + " " + AppUtils.localizeDigits(String.valueOf(order.getId()), langCode));
            orderNumberPeekText.setText(AppUtils.getLabel("Order #", languageLabels) + " " + AppUtils.localizeDigits(String.valueOf(order.getId()), langCode));
        }

        if (order.getOrder_merchant() != null && order.getOrder_merchant().getLong_name() != null) {
            merchantNameText.setText(AppUtils.getLabel("Merchant Name", languageLabels) + ": " + order.getOrder_merchant().getLong_name());
            merchantNameText.setVisibility(View.VISIBLE);
        } else {
            merchantNameText.setVisibility(View.GONE);
        }

        // Kept final so that the call button's listener can read it. Without a driver, placeholder
        // texts are shown and the call button returns without doing anything.
        final DeliverBy deliverBy = order.getDeliverBy();
        if (deliverBy != null) {
            driverNameText.setText(AppUtils.getLabel("Driver Name", languageLabels) + " : " + deliverBy.getSalesmanName());
            driverPhoneText.setText(AppUtils.localizeDigits(deliverBy.getMobileNumber(), langCode));
        } else {
            driverNameText.setText("No driver assign yet.");
            driverPhoneText.setText("123456789");
        }

        // With deals, the item list is grouped. Each deal adds a heading row that carries the deal
        // amount, followed by the items linked to that deal: the first deal takes items whose
        // deal_index is -1, and the deal at position i > 0 takes items whose deal_index equals i.
        // For example, item x (deal id 7, index -1) goes under deal 0 when that deal has id 7, and
        // item y (deal id 9, index 1) goes under deal 1 when that deal has id 9.
        if (order.getDealsArray() != null && order.getDealsArray().size() > 0) {
            subTotalLayout.setVisibility(View.GONE);
            if (order.getDealsArray() != null && order.getDealsArray().size() > 0) {
                List<OrderItem> dealItems = new ArrayList<>();
                for (int i = 0; i < order.getDealsArray().size(); i++) {

                    OrderItem orderItem = new OrderItem();

                    orderItem.setHeading(true);
                    orderItem.setHeadingName(order.getDealsArray().get(i).getName());
                    // The deal amount string is parsed, so text that is not a number throws
                    // NumberFormatException.
                    orderItem.setAfterTax(Double.parseDouble(order.getDealsArray().get(i).getDeal_amount()));
                    dealItems.add(orderItem);

                    for (int j = 0; j < order.getOrderItems().size(); j++) {
                        OrderItem oItem = order.getOrderItems().get(j);
                        if (oItem.getItemDeal() != null && oItem.getItemDeal().getId() == order.getDealsArray().get(i).getId()) {

                            if (i == 0) {
                                if (oItem.getItemDeal().getDeal_index() == -1) {
                                    dealItems.add(oItem);
                                }
                            } else {
                                if (oItem.getItemDeal().getDeal_index() == i) {
                                    dealItems.add(oItem);
                                }
                            }
                        }
                    }
                }

                // Items with no deal, or a deal id of 0, are collected under an "Other" heading.
                // The heading is added only when at least one such item exists.
                OrderItem orderItemOther = new OrderItem();
                orderItemOther.setHeading(true);
                orderItemOther.setHeadingName("Other");

                List<OrderItem> orderItems = new ArrayList<>();
                for (int k = 0; k < order.getOrderItems().size(); k++) {
                    OrderItem orderItem = order.getOrderItems().get(k);

                    if (orderItem.getItemDeal() == null || orderItem.getItemDeal().getId() == 0) {
                        orderItems.add(orderItem);
                    }
                }

                if (orderItems.size() > 0) {
                    dealItems.add(orderItemOther);
                    dealItems.addAll(orderItems);
                }

                if (dealItems.size() > 0) {
                    orderItemsRecyclerView.setVisibility(View.VISIBLE);
                    DealOrderAdapter orderAdapter = new DealOrderAdapter(getActivity(), dealItems, company);
                    orderItemsRecyclerView.setAdapter(orderAdapter);
                }
            }

        } else if (order.getOrderItems().size() > 0) {
            orderItemListLayout.setVisibility(View.VISIBLE);
            orderItemsAdapter = new AlertOrderAdapter(getActivity(), order.getOrderItems(), null, false, company, 3, languageLabels);
            orderItemsRecyclerView.setAdapter(orderItemsAdapter);
        } else {
            orderItemListLayout.setVisibility(View.GONE);
        }

        // ACTION_DIAL opens the dialer with the number filled in and does not need the call
        // permission.
        driverCallCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deliverBy == null) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + deliverBy.getMobileNumber()));
                startActivity(intent);
            }
        });

        // Stores this order for the edit screen and hands that screen this fragment, which is a
        // RefreshListener. AppUtils.isAltMode decides which of the two screens opens.
        orderEditCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                languageStore.setEditOrder(order);
                if (AppUtils.isAltMode()) {
                    getNavigator().replaceFragment(CheckoutScreen.newInstance(PendingOrdersFragment.this), true, true);
                } else {
                    getNavigator().replaceFragment(AddressConfirmScreen.newInstance(PendingOrdersFragment.this), true, true);
                }
            }
        });

        // Toggles the date/location area together with the update and cancel buttons, so all three
        // are shown or hidden as one.
        editCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dateLocationLayout.getVisibility() == View.GONE) {
                    dateLocationLayout.setVisibility(View.VISIBLE);
                    orderUpdateCard.setVisibility(View.VISIBLE);
                    orderCancelCard.setVisibility(View.VISIBLE);
                } else {
                    dateLocationLayout.setVisibility(View.GONE);
                    orderUpdateCard.setVisibility(View.GONE);
                    orderCancelCard.setVisibility(View.GONE);
                }
            }
        });

        // Replaces the listener that initViews set on this card. From the first shown order
        // onward, a tap on update goes to updateOrder for the order captured here, not to onClick.
        orderUpdateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateOrder(order);
            }
        });

        deleteCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDiscardOrder(order);
            }
        });

        additionalCurrencyText.setText(currency);
        destinationCurrencyText.setText(currency);

        // An order without items shows its stored total in place of the item totals. An empty
        // value or the text "null" counts as 0, and any other value is parsed, for example
        // "125.5", and then formatted with separators.
        if (order.getOrderItems().size() == 0) {
            subTotalLayout.setVisibility(View.GONE);
            orderChargesLayout.setVisibility(View.GONE);
            double subTotal = 0;
            if (!order.getOrder_total_amount().isEmpty() && !order.getOrder_total_amount().equalsIgnoreCase("null")) {
                subTotal = Double.parseDouble(order.getOrder_total_amount());
            }
            subTotalValueText.setText("" + AppUtils.formatWithSeparator(AppUtils.formatDecimal(subTotal)));
        } else {
            subTotalLayout.setVisibility(View.VISIBLE);
            if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Water")) {
                orderChargesLayout.setVisibility(View.GONE);
            } else {
                orderChargesLayout.setVisibility(View.VISIBLE);
            }
            updateOrderTotals(order.getOrderItems(), order, "0");
        }

        // Pickup orders show the pickup address labelled "From" together with the receiver
        // address. Other orders show the create address labelled "To" and hide the receiver
        // address.
        if (order.getIs_order_pickup() == 1) {
            receiverAddressLayout.setVisibility(View.VISIBLE);
            receiverAddressText.setText(order.getReceiver_address());
            pickupHeadText.setText(AppUtils.getLabel("From", languageLabels) + " : ");

        } else {
            receiverAddressLayout.setVisibility(View.GONE);
            pickupHeadText.setText(AppUtils.getLabel("To", languageLabels) + " : ");
        }

        if (order.getIs_order_pickup() == 1) {
            pickupAddressText.setText(order.getPickup_address());
        } else {
            pickupAddressText.setText(order.getCreate_address());
        }

        // A missing pickup phone uses INVISIBLE rather than GONE, so the row keeps its space in
        // the layout.
        if (order.getPickup_phone() != null && !order.getPickup_phone().isEmpty() && !order.getPickup_phone().equalsIgnoreCase("null")) {
            pickupPhoneLayout.setVisibility(View.VISIBLE);
            pickupPhoneText.setText(AppUtils.localizeDigits(order.getPickup_phone(), langCode));
        } else {
            pickupPhoneLayout.setVisibility(View.INVISIBLE);
        }

        // The receiver phone falls back to the customer's own mobile number and is hidden only
        // when there is neither.
        receiverPhoneLayout.setVisibility(View.VISIBLE);
        if (order.getReceiver_phone() != null && !order.getReceiver_phone().isEmpty() && !order.getReceiver_phone().equalsIgnoreCase("null")) {
            receiverPhoneText.setText(AppUtils.localizeDigits(order.getReceiver_phone(), langCode));
        } else {
            if (customer != null) {
                receiverPhoneText.setText(AppUtils.localizeDigits(customer.getMobileNumber(), langCode));
            } else {
                receiverPhoneLayout.setVisibility(View.GONE);
            }
        }

        // Insurance is shown unless the value is null or exactly "0". A value such as "0.00" is
        // still shown.
        if (order.getDeclared_insurance_amount() != null && !order.getDeclared_insurance_amount().equalsIgnoreCase("0")) {
            insuranceLayout.setVisibility(View.VISIBLE);
            insuranceAmountText.setText(order.getDeclared_insurance_amount());
        } else {
            insuranceLayout.setVisibility(View.GONE);
        }

        subTotalCurrencyText.setText(" " + currency);
        codCurrencyText.setText(" " + currency);
        codFeeCurrencyText.setText(" "+currency);
        subTotalVatCurrencyText.setText(" " + currency);

        if (!order.getPickup_date().isEmpty()) {
            codLayout.setText(AppUtils.localizeDigits(order.getPickup_date(), langCode));
        } else {
            codLayout.setText("DD-MM-YYYY");
        }

        // substring(0, 5) keeps "HH:mm" from a longer time, for example "14:30:00" becomes
        // "14:30". A non-empty value shorter than five characters throws
        // StringIndexOutOfBoundsException.
        if (!order.getPickup_time_from().isEmpty()) {
            orderFromTimeText.setText(AppUtils.localizeDigits(order.getPickup_time_from().substring(0, 5), langCode));
        } else {
            orderFromTimeText.setText(AppUtils.localizeDigits("00:00", langCode));
        }

        if (!order.getPickup_time_to().isEmpty()) {
            orderToTimeText.setText(AppUtils.localizeDigits(order.getPickup_time_to().substring(0, 5), langCode));
        } else {
            orderToTimeText.setText(AppUtils.localizeDigits("00:00", langCode));
        }

        if (!order.getDelivery_date().isEmpty()) {
            deliverDateText.setText(AppUtils.localizeDigits(order.getDelivery_date(), langCode));
        } else {
            deliverDateText.setText("DD-MM-YYYY");
        }

        // The delivery from-time goes into the view bound from txt_order_rec_from_time, which is
        // held in orderToTimeTextRec. The to-time goes into txt_order_rec_to_time, held in
        // orderFromTimeTextRec.
        if (!order.getDelivery_time_from().isEmpty()) {
            orderToTimeTextRec.setText(AppUtils.localizeDigits(order.getDelivery_time_from().substring(0, 5), langCode));
        } else {
            orderToTimeTextRec.setText(AppUtils.localizeDigits("00:00", langCode));
        }

        if (!order.getDelivery_time_to().isEmpty()) {
            orderFromTimeTextRec.setText(AppUtils.localizeDigits(order.getDelivery_time_to().substring(0, 5), langCode));
        } else {
            orderFromTimeTextRec.setText(AppUtils.localizeDigits("00:00", langCode));
        }

        // Runs after updateOrderTotals, so for orders with deals it hides the totals, charges and
        // COD rows that the earlier code may have shown.
        if (order.getDealsArray() != null && order.getDealsArray().size() > 0) {
            subTotalLayout.setVisibility(View.GONE);
            orderChargesLayout.setVisibility(View.GONE);
            codLayoutAlt.setVisibility(View.GONE);
        }

        applySecondaryTextColor(codFeeAmountText);
        applySecondaryTextColor(deliverDateHeadText);
        applySecondaryTextColor(fromTimeHeadText);
        applySecondaryTextColor(toTimeHeadText);
        applySecondaryTextColor(deliverDateText);
        applySecondaryTextColor(orderFromTimeText);
        applySecondaryTextColor(orderToTimeText);
        applySecondaryTextColor(insuranceHeadText);
        applySecondaryTextColor(pickupHeadText);
        applySecondaryTextColor(receiverHeadText);
        applySecondaryTextColor(phoneHeadText);
        applySecondaryTextColor(pickupAddressText);
        applySecondaryTextColor(receiverAddressText);
        applySecondaryTextColor(receiverPhoneText);
        applyIconColor(homeIcon);
        applyIconColor(officeIcon);
        applyIconColor(currentIcon);
        applySecondaryTextColor(addressText);
        applySecondaryTextColor(workLocationText);
        applySecondaryTextColor(homeLocationText);
        applySecondaryTextColor(currentLocationText);
        applySecondaryTextColor(dateText);
        applySecondaryTextColor(fromTimeText);
        applySecondaryTextColor(toTimeText);
        applySecondaryTextColor(pickupPhoneHeadText);
        applySecondaryTextColor(pickupPhoneText);
        applySecondaryTextColor(receiverDateHeadText);
        applySecondaryTextColor(codFeeHeadText);
        applySecondaryTextColor(receiverFromTimeHeadText);
        applySecondaryTextColor(receiverToTimeHeadText);
        applySecondaryTextColor(codLayout);
        applySecondaryTextColor(orderToTimeTextRec);
        applySecondaryTextColor(orderFromTimeTextRec);
        applyIconColor(calendarIcon);
        applyIconColor(fromTimeIcon);
        applyIconColor(toTimeIcon);

        // The alternate theme uses fixed resource colours for the peek card and its texts.
        // Otherwise the peek card is white and the texts take the company's secondary colour.
        if (!AppUtils.isAlternateTheme()) {
            applySecondaryTextColor(trackingDetailBlueText);
            applySecondaryTextColor(orderNumberPeekText);
            applySecondaryTextColor(trackingDetailText);
            applySecondaryTextColor(orderNumberText);
            peekCard.setCardBackgroundColor(getResources().getColor(R.color.white));
        } else {
            peekCard.setCardBackgroundColor(getResources().getColor(R.color.speedo_yellow));
            trackingDetailBlueText.setTextColor(getResources().getColor(R.color.speedo_blue));
            orderNumberPeekText.setTextColor(getResources().getColor(R.color.speedo_blue));
        }

        applySecondaryTextColor(priceLabel);
        applySecondaryTextColor(priceText);
        applySecondaryTextColor(merchantNameText);
        applySecondaryTextColor(driverNameText);
        applyButtonColor(chargeCityCard);
        applyButtonColor(orderExpandableCard);
        applyButtonColor(driverCallCard);
        applyButtonColor(orderUpdateCard);
        applyButtonColor(orderCancelCard);

        applySecondaryTextColor(flipOneText);
        applySecondaryTextColor(flipTwoText);

        // priceText received the secondary colour above, and this later call overrides it with the
        // primary colour.
        applyPrimaryTextColor(priceText);
        setCardPrimaryColor(priceBackgroundCard);
        applyButtonColor(merchantNameCard);
        setCardPrimaryColor(orderDetailsCard);

        applyButtonColor(orderEditCard);
        applyButtonColor(editCard);
        applyButtonColor(deleteCard);

        senderDateCard.setCardBackgroundColor(getActivity().getResources().getColor(R.color.accept));
        receiverDateCard.setCardBackgroundColor(getActivity().getResources().getColor(R.color.accept));
        senderLocationCard.setCardBackgroundColor(getActivity().getResources().getColor(R.color.accept));
        receiverLocationCard.setCardBackgroundColor(getActivity().getResources().getColor(R.color.accept));

        // Companies of type "Retail Outlet" override what came before: delivery times and schedule
        // editing are hidden, charges are shown with the destination row labelled "Delivery
        // Charges", and the edit-order card is shown. This block comes last so that these choices
        // win.
        if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Retail Outlet")) {
            deliveryTimeLayout.setVisibility(View.GONE);
            dateLocationLayout.setVisibility(View.GONE);
            orderChargesLayout.setVisibility(View.VISIBLE);
            destinationLayout.setVisibility(View.VISIBLE);
            additionalLayout.setVisibility(View.GONE);
            orderEditCard.setVisibility(View.VISIBLE);
            destinationHeadText.setText(AppUtils.getLabel("Delivery Charges", languageLabels) + " : ");
        }
        // The sheet is hidden in initViews and after a discard, and it only appears here once it
        // has been filled.
        bottomSheetLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Takes markers and the arc off the map but leaves the map's entries in place, so the caller
     * clears markerOrderMap itself.
     */
    private void clearMapMarkers() {
        for (Marker marker : markerOrderMap.keySet()) {
            marker.remove();
        }

        if (routePolyline != null) {
            routePolyline.remove();
        }
    }

    /**
     * Registered in onMapReady, but empty, so tapping an info window does nothing.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    /**
     * Fills the charges block and returns the sum of the items' after-tax amounts. The shown
     * subtotal adds up the items' total amounts plus the destination and additional charges taken
     * from the first item only. For example, items of 40 and 60 with a first item carrying 10
     * destination and 5 additional give 115. orderItems must not be empty, because index 0 is read
     * directly below.
     */
    public double updateOrderTotals(List<OrderItem> orderItems, Order order, String rate) {
        double subTotal = 0.0;
        double subTotalAfterTax = 0;
        for (int i = 0; i < orderItems.size(); i++) {
            subTotal = subTotal + orderItems.get(i).getTotalAmount();
            subTotalAfterTax = subTotalAfterTax + orderItems.get(i).getAfterTax();
        }

        // COD is parsed when present and shown only when above 0. A null or empty value hides the
        // row.
        double codAmount = 0;
        if (order.getTo_be_received_cod() != null && !order.getTo_be_received_cod().isEmpty()) {
            codAmount = Double.parseDouble(order.getTo_be_received_cod());
        }

        double destinationCharges = 0;
        double additionalPrice = 0;
        if (orderItems.size() > 0) {
            destinationCharges = orderItems.get(0).getDestination_charges();
            additionalPrice = orderItems.get(0).getAdditional_price();
        }

        if (destinationCharges != 0) {
            subTotal = subTotal + destinationCharges;
        }

        if (additionalPrice != 0) {
            subTotal = subTotal + additionalPrice;
        }

        if (codAmount > 0) {
            codLayoutAlt.setVisibility(View.VISIBLE);
            codAmountText.setText("" + AppUtils.formatDecimal(codAmount));
        } else {
            codLayoutAlt.setVisibility(View.GONE);
        }

        // The COD fee is shown as the raw string unless it is null, empty or exactly "0".
        if (order.getCod_fee() != null && !order.getCod_fee().isEmpty() && !order.getCod_fee().equalsIgnoreCase("0")) {
            codFeeLayout.setVisibility(View.VISIBLE);
            codFeeAmountText.setText(order.getCod_fee());
        } else {
            codFeeLayout.setVisibility(View.GONE);
        }

        // The subtotal gets thousand separators. The row beneath shows the order's own after-tax
        // total without separators, not the summed item values.
        subTotalText.setText("" + AppUtils.formatWithSeparator(AppUtils.formatDecimal(subTotal)));
        subTotalValueText.setText("" + AppUtils.formatDecimal(order.getAfterTax()));

        if (orderItems.get(0).getDestination_charges() != 0) {
            destinationLayout.setVisibility(View.VISIBLE);
            destinationText.setText("" + AppUtils.formatDecimal(orderItems.get(0).getDestination_charges()));
        } else {
            destinationLayout.setVisibility(View.GONE);
        }

        if (orderItems.get(0).getAdditional_price() != 0) {
            additionalLayout.setVisibility(View.VISIBLE);
            additionalPriceText.setText("" + AppUtils.formatDecimal(orderItems.get(0).getAdditional_price()));
        } else {
            additionalLayout.setVisibility(View.GONE);
        }

        return subTotalAfterTax;
    }

    /**
     * Replaces the list and shows the selected order again with its fresh data. A null or empty
     * list, or one that arrives after the screen has closed, changes nothing, so the previous list and details stay on screen. If the selected order
     * is no longer in the list, its old details stay as well.
     */
    @Override
    public void onResponse(List<Order> ordersList, boolean success, String eMessage) {
        // The field takes the new list even when it is null or empty, but the screen is only
        // updated for a non-empty list while attached.
        orders = ordersList;
        if (orders != null && orders.size() > 0 && getActivity() != null) {
            ordersAdapter = new OrderAdapter(orders, this, getActivity(), languageLabels, company);
            ordersRecyclerView.setAdapter(ordersAdapter);

            if (ordersAdapter != null) {
                ordersAdapter.notifyDataSetChanged();
            }

            // The order is looked up again by id so that the sheet shows the server's current data
            // for the same order rather than the object captured earlier.
            if (selectedOrder != null) {
                Order order = findOrderById(selectedOrder.getId());
                if (order != null) {
                    showOrderDetails(order);
                }
            }
        }
    }

    /**
     * Linear search by id that returns the first match, or null when no order has that id. orders
     * must not be null.
     */
    private Order findOrderById(long orderId) {
        if (orders.size() > 0) {
            for (int i = 0; i < orders.size(); i++) {
                if (orders.get(i).getId() == orderId) {
                    return orders.get(i);
                }
            }
        }
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pending_orders;
    }

    /**
     * Handles only request code 1, the address picker. A cancelled picker returns null data, which
     * is ignored. The chosen coordinates and full address are kept for updateOrder and shown in
     * the address field.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null) {
                AddressData addressData = data.getParcelableExtra("ADDRESS_INTENT");
                addressData.getAddressList();

                selectedLatitude = addressData.getLatitude();
                selectedLongitude = addressData.getLongitude();

                selectedAddressText = addressData.getFullAddress();
                addressText.setText(selectedAddressText);
            }
        }
    }

    /**
     * Dispatches by comparing view identity with the bound cards and the sheet itself. Views that
     * no branch matches are ignored.
     */
    @Override
    public void onClick(View view) {
        if (view == bottomSheetLayout) {
            togglePanelState();
        } else if (view == dateCard) {
            // The pickers write straight into the text views, and updateOrder later reads them
            // back, joining date and time with a space, for example "DD-MM-YYYY hh:mm am".
            AppUtils.showDatePicker(getActivity(), dateText, "dd-MM-yyyy");
        } else if (view == fromTimeCard) {
            AppUtils.showTimePicker(getActivity(), fromTimeText, "hh:mm am");
        } else if (view == toTimeCard) {
            AppUtils.showTimePicker(getActivity(), toTimeText, "hh:mm am");
        } else if (view == homeLocationCard) {
            addressSource = 0;
            homeLocationCard.setCardBackgroundColor(getPrimaryColor());
            workLocationCard.setCardBackgroundColor(Color.WHITE);
            currentLocationCard.setCardBackgroundColor(Color.WHITE);
            if (customer != null) {
                if (customer.getAddress() != null && customer.getAddress().length() != 0 && customer.getLatitude() > 0 && customer.getLongitude() > 0) {
                    addressSource = 1;

                    selectedLatitude = customer.getLatitude();
                    selectedLongitude = customer.getLongitude();
                    selectedAddressText = customer.getAddress();

                    addressText.setText(customer.getAddress());
                } else {
                    addressText.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Customer Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Customer Home address not set. Please select other option.", Toast.LENGTH_SHORT).show();
            }
        } else if (view == workLocationCard) {
            addressSource = 0;
            homeLocationCard.setCardBackgroundColor(Color.WHITE);
            workLocationCard.setCardBackgroundColor(getPrimaryColor());
            currentLocationCard.setCardBackgroundColor(Color.WHITE);

            if (customer != null) {
                // The work coordinates are stored as strings and parsed here, so text that is not
                // a number throws NumberFormatException.
                if (customer.getWork_address() != null && customer.getWork_address().length() != 0 && Double.parseDouble(customer.getWork_latitude()) > 0 && Double.parseDouble(customer.getWork_longitude()) > 0) {
                    addressSource = 2;

                    selectedLatitude = Double.parseDouble(customer.getWork_latitude());
                    selectedLongitude = Double.parseDouble(customer.getWork_longitude());
                    selectedAddressText = customer.getWork_address();

                    addressText.setText(customer.getWork_address());
                } else {
                    addressText.setText("No Address Found.");
                    Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Work address not set. Please select other option.", Toast.LENGTH_SHORT).show();
            }

        } else if (view == currentLocationCard) {
            addressSource = 3;
            homeLocationCard.setCardBackgroundColor(Color.WHITE);
            workLocationCard.setCardBackgroundColor(Color.WHITE);
            currentLocationCard.setCardBackgroundColor(getPrimaryColor());

            openAddressPicker(1);
        } else if (view == senderDateCard) {
            selectedDateTarget = 1;
            showEditOption(senderDateCard);

            dateTimeLayout.setVisibility(View.VISIBLE);
            locationLayout.setVisibility(View.GONE);
        } else if (view == senderLocationCard) {
            selectedDateTarget = 1;
            showEditOption(senderLocationCard);

            dateTimeLayout.setVisibility(View.GONE);
            locationLayout.setVisibility(View.VISIBLE);
        } else if (view == receiverDateCard) {
            selectedDateTarget = 2;
            showEditOption(receiverDateCard);

            dateTimeLayout.setVisibility(View.VISIBLE);
            locationLayout.setVisibility(View.GONE);
        } else if (view == receiverLocationCard) {
            selectedDateTarget = 2;
            showEditOption(receiverLocationCard);

            dateTimeLayout.setVisibility(View.GONE);
            locationLayout.setVisibility(View.VISIBLE);
        } else if (view == orderCancelCard) {
            showOrderListView();
        }
    }

    /**
     * Builds the schedule update so that only what the user changed is filled in: a time is sent
     * only when that time was picked, and a location only when a coordinate is non-zero. The
     * sender target on a pickup order fills the pickup fields. Every other case fills the receiver
     * fields, and the receiver location of a pickup order goes into the pickupReceiver fields.
     */
    private void updateOrder(Order order) {
        selectedDate = dateText.getText().toString();
        selectedFromTime = fromTimeText.getText().toString();
        selectedToTime = toTimeText.getText().toString();

        String pickupFromTime = "";
        String pickupToTime = "";
        double pickupLatitude = 0;
        double pickupLongitude = 0;
        String pickupAddress = "";

        String receiverFromTime = "";
        String receiverToTime = "";
        double receiverLatitude = 0;
        double receiverLongitude = 0;
        String receiverAddress = "";

        // Receiver location of a pickup order
        double pickupReceiverLatitude = 0;
        double pickupReceiverLongitude = 0;
        String pickupReceiverAddress = "";

        // Example: the user picks only the from-time "10:30 am" for a pickup order's sender. The
        // date falls back to the order's pickup date, pickupFromTime becomes that date plus "
        // 10:30 am", and pickupToTime stays empty.
        if (order.getIs_order_pickup() == 1 && selectedDateTarget == 1) {
            if (selectedDate.isEmpty()) {
                /* Date not selected */
                selectedDate = order.getPickup_date();
            }

            if (selectedFromTime.isEmpty()) {
                selectedFromTime = order.getPickup_time_from();
            } else {
                pickupFromTime = selectedDate + " " + selectedFromTime;
            }

            if (selectedToTime.isEmpty()) {
                selectedToTime = order.getPickup_time_to();
            } else {
                pickupToTime = selectedDate + " " + selectedToTime;
            }

            if (selectedLatitude != 0 || selectedLongitude != 0) {
                /* Location option selected */
                pickupLatitude = selectedLatitude;
                pickupLongitude = selectedLongitude;
                pickupAddress = selectedAddressText;
            }
        } else {
            if (selectedDate.isEmpty()) {
                /* Date not selected */
                selectedDate = order.getDelivery_date();
            }

            if (selectedFromTime.isEmpty()) {
                selectedFromTime = order.getDelivery_time_from();
            } else {
                receiverFromTime = selectedDate + " " + selectedFromTime;
            }

            if (selectedToTime.isEmpty()) {
                selectedToTime = order.getDelivery_time_to();
            } else {
                receiverToTime = selectedDate + " " + selectedToTime;
            }

            if (selectedLatitude != 0 || selectedLongitude != 0) {
                /* Location option selected */
                if (order.getIs_order_pickup() == 1 && selectedDateTarget == 2) {
                    pickupReceiverLatitude = selectedLatitude;
                    pickupReceiverLongitude = selectedLongitude;
                    pickupReceiverAddress = selectedAddressText;
                } else {
                    receiverLatitude = selectedLatitude;
                    receiverLongitude = selectedLongitude;
                    receiverAddress = selectedAddressText;
                }
            }
        }

        // On success, the returned list replaces orders. showOrderDetails runs before
        // showOrderListView because it sets selectedOrder, which showOrderListView reads. The map
        // and the list are then rebuilt for the same order.
        ApiService apiService = new ApiService(getActivity());
        apiService.updateOrderSchedule(order.getId(), receiverFromTime, receiverToTime, receiverLatitude, receiverLongitude, receiverAddress, pickupFromTime, pickupToTime, pickupLatitude, pickupLongitude, pickupAddress, pickupReceiverLatitude, pickupReceiverLongitude, pickupReceiverAddress, new ResponseCallback<List<Order>>() {
            @Override
            public void onResponse(List<Order> statusOrder, boolean success, String eMessage) {
                LoaderHelper.hide();
                if (success) {
                    Log.d(TAG, "---------------------------- Response : " + statusOrder);
                    orders = statusOrder;
                    Order newOrder = findOrderById(order.getId());
                    showOrderDetails(newOrder);

                    showOrderListView();

                    showOrderOnMap(newOrder);

                    ordersAdapter = new OrderAdapter(orders, PendingOrdersFragment.this, getActivity(), languageLabels, company);
                    ordersRecyclerView.setAdapter(ordersAdapter);
                    if (ordersAdapter != null) {
                        ordersAdapter.notifyDataSetChanged();
                    }

                } else {
                    Toast.makeText(getActivity(), "Order not update. Please try again later.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Runs before initViews and loads everything that initViews depends on: the customer from
     * preferences, the company from the database and the translated labels. setHasOptionsMenu is
     * needed for onCreateOptionsMenu to be called.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        customer = PreferencesManager.getObject("customer_pref", Customer.class);
        if (customer != null) {
            customerLocation = new Location("");
            customerLocation.setLatitude(customer.getLatitude());
            customerLocation.setLongitude(customer.getLongitude());
        }
        loadCompany();
        languageStore = new AppDataStore(getActivity());
        loadLanguageLabels();
    }

    /**
     * Inserts the "Select City" entry with id 0 at index 0. The spinner listener maps position 0
     * to no city.
     */
    private void addDefaultCity() {
        Cities placeholder = new Cities();
        placeholder.setCity_id(0);
        placeholder.setCity_name("Select City");
        cities.add(0, placeholder);
    }

    /**
     * Clears every item already in the menu, so this screen shows no options.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    /**
     * Asks for confirmation, then discards the order. Progress and dialog are always closed. On
     * success the selection is cleared, the sheet hidden and orders refetched; otherwise the
     * server message is shown.
     */
    private void confirmDiscardOrder(final Order order) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog);
        builder.setMessage(getString(R.string.discard_order))
                .setTitle(getString(R.string.discard_order_title))
                .setPositiveButton(getString(R.string.discard), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int id) {

                        showProgress(getString(R.string.submitting_request), false);
                        // The dialog is passed into the callback and dismissed only after the
                        // server answers, so it stays open while the request runs.
                        getApi().cancelOrder(order.getId(), new ResponseCallback<Object>() {
                            @Override
                            public void onResponse(Object response, boolean status, String message) {
                                hideProgress();
                                dialog.dismiss();
                                if (!status) {
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // Clears the list selection, hides the sheet, toggles its state
                                // and refetches, so the discarded order disappears from the list.
                                OrderAdapter.selectedPosition = -1;
                                bottomSheetLayout.setVisibility(View.GONE);
                                togglePanelState();
                                fetchOrders();
                            }
                        });
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Runs on the Timer's own background thread, not on the main thread, and starts a fetch from
     * there.
     */
    class RefreshTask extends TimerTask {
        @Override
        public void run() {
            fetchOrders();
        }
    }

    private void startRefreshTimer() {
        timer = new Timer();
        RefreshTask timeTask = new RefreshTask();
        // The first run has no delay, and later runs follow every 60 000 ms. Since onMapReady
        // calls fetchOrders just before this, the list is requested twice at start. Each call
        // creates a new Timer, held in timer for onDestroyView and onDestroy to cancel.
        timer.scheduleAtFixedRate(timeTask, 0, TimeUnit.SECONDS.toMillis(60));
    }

    /**
     * With translated labels, sets the toolbar to "Open Orders" and translates the sheet's texts
     * and hints. Without them, only the title is set: "Reschedule Orders", or "Open Orders" for
     * companies of type "Retail Outlet". Called from onResume, so it replaces the title that
     * initViews set.
     */
    private void applyLanguageLabels() {
        if (languageLabels != null && languageLabels.size() > 0) {
            MainActivity.setToolbarTitle(AppUtils.getLabel("Open Orders", languageLabels), false, true);

            trackingDetailText.setText(AppUtils.getLabel("Tracking Details", languageLabels));
            trackingDetailBlueText.setText(AppUtils.getLabel("Tracking Details", languageLabels));
            orderNumberPeekText.setTextColor(getResources().getColor(R.color.speedo_blue));

            driverCallText.setText(AppUtils.getLabel("Call", languageLabels));
            codHeadText.setText(AppUtils.getLabel("COD Amount", languageLabels) + " : ");

            destinationHeadText.setText(AppUtils.getLabel("Destination Charges", languageLabels) + " : ");
            additionalHeadText.setText(AppUtils.getLabel("Additional Charges", languageLabels) + " : ");
            subTotalHeadText.setText(AppUtils.getLabel("Sub Total ", languageLabels) + " : ");
            if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Retail Outlet")) {
                destinationHeadText.setText(AppUtils.getLabel("Delivery Charges", languageLabels) + " : ");
            }

            deliverDateHeadText.setText(AppUtils.getLabel("Date", languageLabels) + " : ");
            fromTimeHeadText.setText(AppUtils.getLabel("From", languageLabels) + " : ");
            toTimeHeadText.setText(AppUtils.getLabel("To", languageLabels) + " : ");

            receiverDateHeadText.setText(AppUtils.getLabel("Date", languageLabels) + " : ");
            receiverFromTimeHeadText.setText(AppUtils.getLabel("From", languageLabels) + " : ");
            receiverToTimeHeadText.setText(AppUtils.getLabel("To", languageLabels) + " : ");
            receiverHeadText.setText(AppUtils.getLabel("To", languageLabels) + " : ");
            editTimeText.setText(AppUtils.getLabel("Update", languageLabels));
            senderTimeText.setText(AppUtils.getLabel("Update", languageLabels));
            receiverDateUpdateText.setText(AppUtils.getLabel("Update", languageLabels));
            receiverLocationUpdateText.setText(AppUtils.getLabel("Update", languageLabels));

            flipOneText.setText(AppUtils.getLabel("Sender Information", languageLabels));
            flipTwoText.setText(AppUtils.getLabel("Receiver Information", languageLabels));

            homeLocationText.setText(AppUtils.getLabel("Home", languageLabels));
            workLocationText.setText(AppUtils.getLabel("Work", languageLabels));
            currentLocationText.setText(AppUtils.getLabel("Select", languageLabels));

            addressText.setHint(AppUtils.getLabel("Select Address", languageLabels));
            dateText.setHint(AppUtils.getLabel("Date", languageLabels));
            fromTimeText.setHint(AppUtils.getLabel("From Time", languageLabels));
            toTimeText.setHint(AppUtils.getLabel("To Time", languageLabels));

            orderUpdateText.setText(AppUtils.getLabel("Update", languageLabels));
            orderCancelText.setText(AppUtils.getLabel("Cancel", languageLabels));
            orderExpandableText.setText(AppUtils.getLabel("Items", languageLabels));

            phoneHeadText.setText(AppUtils.getLabel("Phone:", languageLabels));
            pickupPhoneHeadText.setText(AppUtils.getLabel("Phone:", languageLabels));
            editText.setText(AppUtils.getLabel("Edit", languageLabels));
        } else {
            String titleText = "Reschedule Orders";
            if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Retail Outlet")) {
                titleText = "Open Orders";
            }
            MainActivity.setToolbarTitle(titleText, false, true);
        }
    }

    /**
     * Null updates are ignored, so currentLocation keeps the last known fix for openAddressPicker.
     */
    @Override
    public void onLocationChanged(Location location) {
        super.onLocationChanged(location);

        if (location != null) {
            currentLocation = location;
        }
    }

    /**
     * mapView is usually already null here after onDestroyView. Calling timer.cancel a second time
     * has no further effect.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        releaseResources();
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Destroys the map and drops the reference so the other lifecycle methods skip it, and stops
     * the refresh timer while no view exists. A new view starts a new timer from onMapReady.
     */
    @Override
    public void onDestroyView() {
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    /**
     * MapView needs its host's lifecycle calls forwarded. Location updates stop while the screen
     * is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopLocationUpdates();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * Location updates restart, and the labels and title are applied again on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        startLocationUpdates();
        if (mapView != null) {
            mapView.onResume();
        }
        applyLanguageLabels();
    }

    /**
     * Returns the company's primary colour when set, otherwise the fixed fallback. It is used to
     * highlight the selected location card and flipper tab.
     */
    public int getPrimaryColor() {
        int primaryColor = Color.parseColor("#7E57C2");
        if (company != null && company.getColorPrimary().length() > 0) {
            primaryColor = Color.parseColor(company.getColorPrimary());
        }
        return primaryColor;
    }

    /**
     * Called by the checkout or address screen that the edit-order card opens, which receives this
     * fragment as its RefreshListener. It restores the title and refetches.
     */
    @Override
    public void onRefresh() {
        String titleText = "Reschedule Orders";
        if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Retail Outlet")) {
            titleText = "Open Orders";
        }
        MainActivity.setToolbarTitle(titleText, false, true);
        fetchOrders();
    }

    /**
     * Binds every view and listener, then requests the map. company must be set, because its
     * charge cities are read directly. The bottom sheet stays hidden until an order is shown, and
     * the first fetch and the refresh timer start only in onMapReady.
     */
    @Override
    protected void initViews(View view, @Nullable Bundle savedInstanceState) {
        getActivity().setTitle("");
        MainActivity.setToolbarTitle("Reschedule", false, true);
        initBaseViews();

        // Resets the adapter's shared selection so that no list item appears selected from an
        // earlier visit, and registers this fragment to handle back presses.
        OrderAdapter.selectedPosition = -1;
        getHostActivity().setBackPressListener(this);

        mapView = view.findViewById(R.id.mapView);
        regularTypeface = Typeface.createFromAsset(getResources().getAssets(), "Poppins-Regular.ttf");
        mediumTypeface = Typeface.createFromAsset(getResources().getAssets(), "Poppins-Medium.ttf");
        boldTypeface = Typeface.createFromAsset(getResources().getAssets(), "Poppins-Bold.ttf");
        orders = new ArrayList<>();
        cities = company.getCharge_cities();
        addDefaultCity();


        ordersRecyclerView = view.findViewById(R.id.rv_orders_list);
        ordersRecyclerView.setHasFixedSize(true);
        ordersRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        ordersRecyclerView.setNestedScrollingEnabled(false);

        peekLayout = view.findViewById(R.id.peekLayout);
        bottomSheetLayout = (LinearLayout) view.findViewById(R.id.bottom_sheet);
        bottomSheetLayout.setOnClickListener(this);
        bottomSheetLayout.setVisibility(View.GONE);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);
        // The peek strip is hidden while the sheet is expanded and shown while it is collapsed.
        // Other states leave it unchanged.
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int state) {
                switch (state) {
                    case BottomSheetBehavior.STATE_EXPANDED: {
                        peekLayout.setVisibility(View.GONE);
                    }
                    break;
                    case BottomSheetBehavior.STATE_COLLAPSED: {
                        peekLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }

            @Override
            public void onSlide(View view, float v) {

            }
        });

        trackingDetailBlueText = view.findViewById(R.id.peek_txt_detail);
        orderNumberPeekText = view.findViewById(R.id.peek_txt_order_number);
        peekCard = view.findViewById(R.id.cvPeek);

        trackingDetailText = view.findViewById(R.id.txt_detail);
        priceLabel = view.findViewById(R.id.txt_price_label);
        priceText = view.findViewById(R.id.txt_price);
        priceBackgroundCard = view.findViewById(R.id.cvPriceBg);
        merchantNameCard = view.findViewById(R.id.cvMerchantName);
        orderDetailsCard = view.findViewById(R.id.cvOrderDetails);
        orderNumberText = view.findViewById(R.id.txt_order_number);
        codHeadText = view.findViewById(R.id.txt_head_cod);
        destinationHeadText = view.findViewById(R.id.txt_head_destination);
        subTotalHeadText = view.findViewById(R.id.txt_head_subtotal);
        additionalHeadText = view.findViewById(R.id.txt_head_additional);

        driverCallCard = view.findViewById(R.id.cvDriverCall);
        orderExpandableCard = view.findViewById(R.id.cvOrderExpandable);
        orderEditCard = view.findViewById(R.id.cvOrderEdit);
        editCard = view.findViewById(R.id.cvEdit);
        deleteCard = view.findViewById(R.id.cvDelete);

        senderDateCard = view.findViewById(R.id.cvSenderDate);
        senderDateCard.setOnClickListener(this);
        receiverDateCard = view.findViewById(R.id.cvReceiverDate);
        receiverDateCard.setOnClickListener(this);
        senderLocationCard = view.findViewById(R.id.cvSenderLocation);
        senderLocationCard.setOnClickListener(this);
        receiverLocationCard = view.findViewById(R.id.cvReceiverLocation);
        receiverLocationCard.setOnClickListener(this);

        dateTimeLayout = view.findViewById(R.id.ll_date_time);
        locationLayout = view.findViewById(R.id.ll_location);

        editTimeTitleText = view.findViewById(R.id.txt_edit_time_title);
        editLocationText = view.findViewById(R.id.txt_edit_location);
        senderLocationText = view.findViewById(R.id.txt_sender_location);
        receiverLocationText = view.findViewById(R.id.txt_receiver_location);
        editOrderText = view.findViewById(R.id.txt_edit_order);
        deleteOrderText = view.findViewById(R.id.txt_delete_order);

        orderExpandableText = view.findViewById(R.id.txt_order_expandable);
        driverNameText = view.findViewById(R.id.txt_driver_name);
        driverPhoneText = view.findViewById(R.id.txt_phone);
        driverCallText = view.findViewById(R.id.txt_driver_call);

        receiverDateHeadText = view.findViewById(R.id.txt_head_rec_date);
        receiverFromTimeHeadText = view.findViewById(R.id.txt_head_rec_from_time);
        receiverToTimeHeadText = view.findViewById(R.id.txt_head_rec_to_time);
        codLayout = view.findViewById(R.id.txt_rec_date);
        orderToTimeTextRec = view.findViewById(R.id.txt_order_rec_from_time);
        orderFromTimeTextRec = view.findViewById(R.id.txt_order_rec_to_time);

        pickupPhoneHeadText = view.findViewById(R.id.txt_head_pick_phone);
        pickupPhoneText = view.findViewById(R.id.txt_pickup_phone);

        subTotalText = view.findViewById(R.id.suttotal);
        subTotalValueText = view.findViewById(R.id.suttotalTxt);
        pickupPhoneLayout = view.findViewById(R.id.ll_pickup_phone);

        orderChargesLayout = view.findViewById(R.id.ll_order_charges);
        destinationLayout = view.findViewById(R.id.llDestination);
        additionalLayout = view.findViewById(R.id.llAdditional);
        destinationText = view.findViewById(R.id.txt_destination);
        destinationCurrencyText = view.findViewById(R.id.txt_dest_currency);
        additionalPriceText = view.findViewById(R.id.txt_addition_price);
        additionalCurrencyText = view.findViewById(R.id.txt_addition_currency);
        subTotalCurrencyText = view.findViewById(R.id.sub_total_currency);
        codCurrencyText = view.findViewById(R.id.cod_currency);
        subTotalVatCurrencyText = view.findViewById(R.id.sub_total_vat_currency);

        codAmountText = view.findViewById(R.id.cod_amount);
        codLayoutAlt = view.findViewById(R.id.ll_cod);

        subTotalLayout = view.findViewById(R.id.llSubTotal);
        titleHeaderLayout = view.findViewById(R.id.title_header_label);

        codFeeHeadText = view.findViewById(R.id.txt_head_cod_fee);
        codFeeAmountText = view.findViewById(R.id.cod_amount_fee);
        codFeeLayout = view.findViewById(R.id.ll_cod_fee);
        codFeeCurrencyText = view.findViewById(R.id.cod_fee_currency);

        orderItemListLayout = view.findViewById(R.id.order_item_list);
        orderItemsRecyclerView = view.findViewById(R.id.co_order_list);

        insuranceLayout = view.findViewById(R.id.ll_insurance);
        insuranceHeadText = view.findViewById(R.id.txt_head_ins);
        insuranceAmountText = view.findViewById(R.id.insurance_amount);

        senderSectionLayout = view.findViewById(R.id.ll_sender_section);
        receiverSectionLayout = view.findViewById(R.id.ll_receiver_section);
        deliveryTimeLayout = view.findViewById(R.id.order_delivery_time);
        dateLocationLayout = view.findViewById(R.id.ll_date_location);

        this.deliverDateHeadText = view.findViewById(R.id.txt_head_deliver_date);
        fromTimeHeadText = view.findViewById(R.id.txt_head_from_time);
        toTimeHeadText = view.findViewById(R.id.txt_head_to_time);
        deliverDateText = view.findViewById(R.id.txt_deliver_date);
        orderFromTimeText = view.findViewById(R.id.txt_order_from_time);
        orderToTimeText = view.findViewById(R.id.txt_order_to_time);

        merchantNameText = view.findViewById(R.id.txt_merchant_name);

        orderItemsRecyclerView.setHasFixedSize(true);
        orderItemsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderItemsRecyclerView.setNestedScrollingEnabled(false);

        editText = view.findViewById(R.id.tv_edit);
        dateText = view.findViewById(R.id.txt_date);
        fromTimeText = view.findViewById(R.id.tvFromTime);
        toTimeText = view.findViewById(R.id.tvToTime);
        addressText = view.findViewById(R.id.tvAddress);
        homeLocationText = view.findViewById(R.id.tvHomeLocation);
        workLocationText = view.findViewById(R.id.tvWorkLocation);
        currentLocationText = view.findViewById(R.id.tvCurrentLocation);

        dateCard = view.findViewById(R.id.cvDate);
        dateCard.setOnClickListener(this);
        fromTimeCard = view.findViewById(R.id.cvFromTime);
        fromTimeCard.setOnClickListener(this);
        toTimeCard = view.findViewById(R.id.cvToTime);
        toTimeCard.setOnClickListener(this);

        orderUpdateCard = view.findViewById(R.id.cvOrderUpdate);
        orderUpdateCard.setOnClickListener(this);

        orderCancelCard = view.findViewById(R.id.cvOrderCancel);
        orderCancelCard.setOnClickListener(this);

        orderUpdateText = view.findViewById(R.id.txt_order_update);
        orderCancelText = view.findViewById(R.id.txt_order_cancel);

        calendarIcon = view.findViewById(R.id.icon_calender);
        fromTimeIcon = view.findViewById(R.id.icon_from_time);
        toTimeIcon = view.findViewById(R.id.icon_to_time);
        homeIcon = view.findViewById(R.id.img_home);
        officeIcon = view.findViewById(R.id.img_office);
        currentIcon = view.findViewById(R.id.img_current);

        homeLocationCard = view.findViewById(R.id.cvPHomeLocation);
        homeLocationCard.setOnClickListener(this);
        workLocationCard = view.findViewById(R.id.cvPWorkLocation);
        workLocationCard.setOnClickListener(this);
        currentLocationCard = view.findViewById(R.id.cvPCurrentLocation);
        currentLocationCard.setOnClickListener(this);

        editTimeText = view.findViewById(R.id.txt_edit_time);
        senderTimeText = view.findViewById(R.id.txt_sender_time);
        receiverDateUpdateText = view.findViewById(R.id.txt_rec_date_update);
        receiverLocationUpdateText = view.findViewById(R.id.txt_rec_location_update);

        pickupAddressLayout = view.findViewById(R.id.ll_pickup_address);
        receiverAddressLayout = view.findViewById(R.id.ll_receiver_address);
        receiverPhoneLayout = view.findViewById(R.id.ll_receiver_phone);
        chargeCityCard = view.findViewById(R.id.cvChargeCity);

        receiverLayout = view.findViewById(R.id.ll_receiver);

        // Companies with courier flag 0 hide the receiver parts, the title header and the city
        // choice, and relabel the sender editor. Otherwise, companies of type "Water" hide the
        // charges block.
        if (company != null && company.getIsCourier() == 0) {
            receiverLayout.setVisibility(View.GONE);
            editTimeTitleText.setText("Availability");
            senderLocationText.setText("Location");

            receiverSectionLayout.setVisibility(View.GONE);
            titleHeaderLayout.setVisibility(View.GONE);
            chargeCityCard.setVisibility(View.GONE);
        } else if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Water")) {
            orderChargesLayout.setVisibility(View.GONE);
        }

        pickupHeadText = view.findViewById(R.id.txt_head_pickup);
        receiverHeadText = view.findViewById(R.id.txt_head_receiver);
        phoneHeadText = view.findViewById(R.id.txt_head_phone);
        pickupAddressText = view.findViewById(R.id.txt_pickup_address);
        receiverAddressText = view.findViewById(R.id.txt_receiver_address);
        receiverPhoneText = view.findViewById(R.id.txt_receiver_phone);

        citySpinner = view.findViewById(R.id.sp_charg_city);
        cityAdapter = new CityAdapter(getActivity(), cities, company);
        citySpinner.setAdapter(cityAdapter);
        citySpinner.setOnItemSelectedListener(cityItemSelectedListener);
        // A size of 1 or less means only the placeholder entry exists, so the city card is hidden.
        if (cities.size() <= 1) {
            chargeCityCard.setVisibility(View.GONE);
        }

        viewFlipper = view.findViewById(R.id.view_flipper);
        flipViewOne = view.findViewById(R.id.flip_view_one);
        flipViewTwo = view.findViewById(R.id.flip_view_two);
        flipOneText = view.findViewById(R.id.txt_flip_one);
        flipTwoText = view.findViewById(R.id.txt_flip_two);
        flipSenderLayout = view.findViewById(R.id.cvFlipSender);
        // Each tab switches the flipper only when the other child is showing, and it moves the
        // primary-colour highlight to its own strip.
        flipSenderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewFlipper.getDisplayedChild() == 1) {
                    viewFlipper.setDisplayedChild(0);
                    flipViewOne.setBackgroundColor(getPrimaryColor());
                    flipViewTwo.setBackgroundColor(getActivity().getResources().getColor(R.color.gray_very_light));
                }
            }
        });
        flipReceiverLayout = view.findViewById(R.id.cvFlipReceiver);
        flipReceiverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewFlipper.getDisplayedChild() == 0) {
                    viewFlipper.setDisplayedChild(1);
                    flipViewOne.setBackgroundColor(getActivity().getResources().getColor(R.color.gray_very_light));
                    flipViewTwo.setBackgroundColor(getPrimaryColor());
                }
            }
        });

        // MapView needs its own onCreate with the saved state before getMapAsync, and onResume is
        // called here so the map starts drawing straight away.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();

        // An initialisation failure is only printed, and the map request below still goes ahead.
        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A style that fails to load or parse is only logged, and the default style remains.
        // Ordering the list fetch and timer start here ensures googleMap exists before any order
        // can be tapped and drawn.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap gMap) {
                googleMap = gMap;
                mapInitCount = 0;
                mapReady = true;
                try {
                    boolean success = googleMap.setMapStyle(
                            MapStyleOptions.loadRawResourceStyle(
                                    getActivity(), R.raw.map_style));
                    if (!success) {
                        Log.e("MapError", "Style parsing failed.");
                    }
                } catch (Resources.NotFoundException e) {
                    Log.e("MapError", "Can't find style. Error: ", e);
                }

                fetchOrders();
                startRefreshTimer();
                googleMap.setOnInfoWindowClickListener(PendingOrdersFragment.this);
            }
        });
    }

    /**
     * Position 0 is the placeholder and gives id 0. Any other position reads the id from cities at
     * the same index, which matches because the adapter was built on that list.
     */
    private AdapterView.OnItemSelectedListener cityItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            if (i != 0) {
                selectedCityId = (int) cities.get(i).getCity_id();
            } else {
                selectedCityId = 0;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };
}
