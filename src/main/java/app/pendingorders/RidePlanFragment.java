/*
 * Lets a customer plan a ride: pick a destination and a pickup from text place search, confirm
 * trip details, choose a product, get a quote and place the order. tripStep decides which sections
 * show; onPlaceSelected and the confirm card advance it, and goBack steps it back. The first
 * submit creates a draft order and sends it as a quote; the next, once draftOrder holds a server
 * id, sends it as final. Each location update also restarts a 60-second poll that shows nearby
 * drivers or, once the static activeOrder is set, the assigned driver's route and vehicle marker.
 */
package app.pendingorders;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.akplacepicker.models.AddressData;
import com.bumptech.glide.Glide;
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.maps.GeoApiContext;
import com.google.maps.RoadsApi;
import com.google.maps.android.PolyUtil;
import com.google.maps.model.DirectionsResult;
import com.google.maps.model.DirectionsRoute;
import com.google.maps.model.SnappedPoint;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.Customer;
import com.belnono.app.models.DeliverBy;
import com.belnono.app.models.DriverLogs;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Order;
import com.belnono.app.models.Product;
import com.belnono.app.models.SearchPlace;
import com.belnono.app.models.VehicleType;
import com.belnono.app.models.dto.OrderDTO;
import com.belnono.app.models.dto.OrderItemDTO;
import com.belnono.app.models.responces.GetDriverDataResponce;
import com.belnono.app.models.responces.GetDriverLocationsResponce;
import com.shawnlin.preferencesmanager.PreferencesManager;

import app.adapters.OrderAdapter;
import app.adapters.ProductAdapter3;
import app.adapters.SearchPlaceAdapter;
import app.data.ApiService;

import app.base.BaseFragment;
import app.network.ResponseCallback;
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
import app.data.AppDataStore;
import app.helpers.ChoiceListener;
import app.placepicker.AddressPickerBuilder;
import app.utils.AppUtils;
import app.utils.DirectionsTask;
import app.utils.MapsConfig;
import app.utils.PlacesApi;
import app.utils.SessionManager;
import app.listeners.DirectionsListener;
import app.listeners.MarkerAnimator;
import app.listeners.OrderListener;

import io.realm.RealmList;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Implements the listener and callback interfaces itself, so address-field clicks and edits,
 * nearby-driver responses, place picks from the search list, reverse-geocoded addresses and
 * product picks all arrive as methods of this class.
 */
public class RidePlanFragment extends BaseFragment implements View.OnClickListener, OrderListener, ResponseCallback<GetDriverDataResponce>, TextWatcher, SearchPlaceAdapter.OnPlaceSelectedListener, ChoiceListener.AddressCallback, ProductAdapter3.ProductSelectListener {

    /**
     * Static, so the chosen order outlives this fragment instance. Once set, polling switches from
     * nearby drivers to active orders, and loadActiveOrders refreshes it on each poll.
     */
    private static Order activeOrder;
    /**
     * Receives the MapView lifecycle calls forwarded from onViewReady, onResume, onPause,
     * onDestroy and onLowMemory.
     */
    private MapView mapView;
    private TextView placeRideText;
    /**
     * Null until onMapReady fires after getMapAsync in onViewReady. moveToCurrentLocation,
     * animateCameraTo and the route listener check it, while the marker helpers expect it to be
     * set.
     */
    private GoogleMap googleMap;
    private TextView fromAddressView;
    private TextView toAddressView;
    private TextView responseView;
    private TextView submitText;
    private Company company;
    private TextView detailsText;
    private TextView additionalChargeText;
    private CardView placeRideCard;
    private CardView submitCard;
    private LinearLayout bottomSheetView;
    private BottomSheetBehavior bottomSheet;
    private CardView selectedProductCard;
    private LinearLayout searchSection;
    private LinearLayout tripDetailsSection;
    private LinearLayout pickupSection;

    private LinearLayout dateSection;
    private TextView dateText;

    private LinearLayout finalPriceSection;
    private TextView finalLabelText;
    private TextView finalValueText;

    /**
     * Holds the one live polling timer; startPolling cancels and replaces it on every location
     * update, and onDestroy cancels it.
     */
    private Timer pollTimer;

    private PlacesApi placesApi;
    private boolean mapSetupPending = false;
    private boolean routeStale = false;

    /**
     * Filled only from the address picker result in onActivityResult; afterTextChanged needs both
     * to carry a non-empty full address before the confirm card shows. placeOrder does not read
     * them: it sends pickupPlace and destinationPlace.
     */
    private AddressData fromAddress = null;
    private AddressData toAddress = null;

    /**
     * The places placeOrder sends. pickupPlace gets the device coordinates on each location update
     * and the reverse-geocoded text through onAddressResolved; onPlaceSelected replaces
     * destinationPlace at step 0 and pickupPlace at step 1.
     */
    private SearchPlace pickupPlace = null;
    private SearchPlace destinationPlace = null;

    /**
     * 0 while searching for a destination, 1 while searching for a pickup, 2 once trip details
     * show; onPlaceSelected and the confirm card move it forward and goBack moves it back one
     * step.
     */
    private int tripStep = 0;

    /**
     * Stays null until onProductSelected; the submit click refuses to go on while it is null,
     * which placeOrder relies on when it reads the product id.
     */
    private Product selectedProduct = null;
    private RecyclerView productList;
    private ProductAdapter3 productAdapter;
    private List<Product> productChoices = new ArrayList<>();

    private EditText placeSearchField;

    // vehicle in fragment
    private ImageView productImage;
    private TextView productNameText;
    private TextView productDescriptionText;
    private TextView productPriceText;

    /**
     * After a vehicle icon download, decides between drawing the full route (true) and animating
     * the existing marker through updateCamera (false); updateCamera clears it after its first
     * camera move.
     */
    private boolean firstLocationUpdate = true;

    //language
    private String language = "";
    /**
     * Empty unless loadLanguage finds a non-English language with a usable id. AppUtils.getLabel
     * is passed this list for every visible string, and refreshLabels takes its fallback branch
     * while it is empty.
     */
    private ArrayList<LanguageLabels> labels = new ArrayList<>();
    private AppDataStore labelStore;
    private long languageId = 0;
    /**
     * Lets refreshLabels set the heading, date and submit defaults only once per view, so a return
     * from the address picker does not wipe what the user chose; onDestroyView resets it for the
     * next view.
     */
    private boolean defaultLabelsShown = false;

    /**
     * Runs on the Timer's own background thread, first at once and then every 60 seconds; the
     * static activeOrder decides each run between refreshing the active order and fetching nearby
     * drivers.
     */
    class DriverPollTask extends TimerTask {
        @Override
        public void run() {
            // Code to fetch drivers from backend

            if (activeOrder != null) {

                loadActiveOrders();
            } else {

                fetchDrivers();
            }

        }
    }

    /**
     * Draws the assigned driver at driverPosition, the last logged point set by showActiveRide,
     * and removes any earlier moving marker so only one exists. The marker is turned toward
     * startPosition, the first logged point, and then moved there; without vehicleIcon
     * createDriverMarker falls back to a default pin.
     */
    private void showDriverMarker(String driverName, Order activeOrder) {

        // Create a marker for the driver's initial position
        if (movingMarker != null) {
            movingMarker.remove();
        }
        movingMarker = createDriverMarker(driverPosition, driverName, vehicleIcon);
        movingMarker.setTag("Driver");

        // Calculate the bearing between the driver's initial position and destination
        float bearing = (float) greatCircleBearing(driverPosition, startPosition);

        // Rotate and move the marker towards the destination
        rotateAndMoveMarker(movingMarker, bearing, startPosition);
    }

    /**
     * Executed from showActiveRide with the image URL and the driver name; doInBackground reads
     * only the first argument, and onPostExecute runs on the main thread, where it may touch the
     * map.
     */
    private class VehicleIconTask extends AsyncTask<String, Void, Bitmap> {
        // Asynchronously download the vehicle icon
        protected Bitmap doInBackground(String... imageUrl) {
            // downloadBitmap returns null on an IO failure or an undecodable image, and
            // onPostExecute then skips all drawing.
            return downloadBitmap(imageUrl[0]);
        }

        // After the icon is downloaded, proceed with map setup
        @Override
        protected void onPostExecute(Bitmap icon) {


            if (icon != null) {
                // Doubles each side before use as the marker icon, so a 48 by 48 download becomes
                // 96 by 96.
                int width = icon.getWidth() * 2;
                int height = icon.getHeight() * 2;
                Bitmap scaledIcon = scaleBitmap(icon, width, height);
                vehicleIcon = scaledIcon;

                // Nothing is drawn while SessionManager reports the device offline, though
                // vehicleIcon has already been replaced.
                if (SessionManager.getInstance().isOnline()) {
                    if (firstLocationUpdate) {

                        // Draw the route and follow it on the map
                        requestRoute(originPosition, "", destinationPosition, "", googleMap);
                    } else {
                        // Later icon loads keep the drawn marker and let updateCamera animate it
                        // instead of clearing the map again.
                        updateCamera();
                    }


                }
            }
        }
    }

    private Bitmap vehicleIcon = null;

    /**
     * Alternatives, indices 1 and up, go below in gray at width 10 and z-index 10; routes[0] goes
     * on top in black at width 15 and z-index 15. Polylines are only added, so callers clear the
     * map first; with no routes or no map only a toast is shown.
     */
    private void drawRoutes(DirectionsResult results, GoogleMap mMap) {
        final int colorAlternative = Color.GRAY;
        final int colorPrimary = Color.BLACK;
        final float basePolylineWidth = 10;
        final float primaryPolylineWidth = 15;

        int routeNumbers = results.routes.length;
        if (routeNumbers > 0 && mMap != null) {

            if (routeNumbers > 1) {

                // Draw all alternative routes
                for (int i = 1; i < routeNumbers; i++) {
                    // Decode the polyline and create PolylineOptions
                    DirectionsRoute route = results.routes[i];
                    // PolyUtil turns the encoded overview polyline string into the LatLng list
                    // that PolylineOptions needs.
                    List<LatLng> decodedPath = PolyUtil.decode(route.overviewPolyline.getEncodedPath());
                    PolylineOptions options = new PolylineOptions()
                            .color(colorAlternative)
                            .zIndex(10)
                            .jointType(JointType.DEFAULT)
                            .addAll(decodedPath);

                    // Add the polyline to the map
                    Polyline polyline = mMap.addPolyline(options);
                    polyline.setWidth(basePolylineWidth);
                }
            }

            // Decode the polyline of the main route
            DirectionsRoute mainRoute = results.routes[0];
            List<LatLng> decodedMainPath = PolyUtil.decode(mainRoute.overviewPolyline.getEncodedPath());
            PolylineOptions mainPathPolylineOptions = new PolylineOptions()
                    .color(colorPrimary)
                    .zIndex(15)
                    .jointType(JointType.BEVEL)
                    .addAll(decodedMainPath);

            // Add the main polyline to the map
            Polyline polyline = mMap.addPolyline(mainPathPolylineOptions);
            polyline.setWidth(primaryPolylineWidth);
        } else {
            Toast.makeText(getActivity(), "Route not found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Treats latitude as y and longitude as x on a flat plane and returns a compass heading: 0
     * north, 90 east, 180 south, 270 west. Example: from (0,0) to (1,1) the first branch gives
     * atan(1/1) = 45; from (0,0) to (0,1) deltaY is 0, so the second branch gets atan(infinity) =
     * 90 and returns 90 - 90 + 90 = 90. animateDriverMarker uses it for rotation.
     */
    public static float planarAngle(LatLng firstLatLng, LatLng secondLatLng) {
        // Both deltas are absolute, so the quadrant comes from the sign tests below and
        // atan(deltaX / deltaY) only gives the angle inside it.
        double deltaY = Math.abs(firstLatLng.latitude - secondLatLng.latitude);
        double deltaX = Math.abs(firstLatLng.longitude - secondLatLng.longitude);

        // First Quadrant (0-90 degrees)
        if (firstLatLng.latitude < secondLatLng.latitude && firstLatLng.longitude < secondLatLng.longitude) {
            return (float) Math.toDegrees(Math.atan(deltaX / deltaY));
        }
        // Second Quadrant (90-180 degrees)
        else if (firstLatLng.latitude >= secondLatLng.latitude && firstLatLng.longitude < secondLatLng.longitude) {
            return (float) ((90 - Math.toDegrees(Math.atan(deltaX / deltaY))) + 90);
        }
        // Third Quadrant (180-270 degrees)
        else if (firstLatLng.latitude >= secondLatLng.latitude && firstLatLng.longitude >= secondLatLng.longitude) {
            return (float) (Math.toDegrees(Math.atan(deltaX / deltaY)) + 180);
        }
        // Fourth Quadrant (270-360 degrees)
        else if (firstLatLng.latitude < secondLatLng.latitude && firstLatLng.longitude >= secondLatLng.longitude) {
            return (float) ((90 - Math.toDegrees(Math.atan(deltaX / deltaY))) + 270);
        }
        // Special cases
        else {
            return -1;
        }
    }

    private LatLng newPosition;
    private LatLng cameraPosition;
    private float animFraction;
    private Marker movingMarker;

    private double animLng;
    private double animLat;

    /**
     * Returns 0 for equal bearings, -1 when finish exceeds start by more than 180 degrees,
     * otherwise 1. Example: start 10, finish 350 gives delta 340 and -1; start 350, finish 10
     * gives delta -340 and 1; start 10, finish 100 gives 1.
     */
    private float turnDirection(float start, float finish) {
        float delta = finish - start;

        if (Math.abs(delta) == 0) {
            return 0;
        }
        if (delta > 180) {
            return -1;
        } else {
            return 1;
        }
    }

    // Define a method to rotate and move a marker towards a target position
    public void rotateAndMoveMarker(Marker marker, float finalBearing, LatLng destination) {
        if (marker != null) {
            // Get the starting position of the marker
            LatLng fromPosition = marker.getPosition();

            // Create a marker animator
            final MarkerAnimator markerAnimator = new MarkerAnimator.Builder();

            // Create a property animator
            final ValueAnimator markerRotation = new ValueAnimator();

            // Calculate the rotation angle between the current bearing and the final bearing
            float currentBearing = marker.getRotation();
            float rotationAngle = 90 - Math.abs(Math.abs(currentBearing - finalBearing) - 90);

            final float numTurns = turnDirection(currentBearing, finalBearing);

            // Add an update listener to the property animator
            markerRotation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        if (marker != null) {
                            // Get the animated value from the property animator
                            float animatedValue = animation.getAnimatedFraction();

                            // Move the marker along its path using the marker animator
                            markerAnimator.move(animatedValue, fromPosition, destination);
                            // Example: going from rotation 0 to a final bearing of 90, fraction
                            // 0.5 sets 45.
                            marker.setRotation(currentBearing + (finalBearing - currentBearing) * animatedValue);
                        } else {
                            return;
                        }
                    } catch (Exception ex) {
                        // A failure on one frame is only logged, so later frames and the end
                        // listener still run.
                        ex.printStackTrace();
                    }
                }
            });

            // Add an animator listener to the property animator
            markerRotation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator anim) {


                    // Move the marker to the destination position
                    animateMarkerTo(marker, destination, false);
                }
            });

            // Set the initial and final values of the property animator
            markerRotation.setFloatValues(0, 1);

            // Set the duration of the property animator
            markerRotation.setDuration(1000);

            // Start the property animator
            markerRotation.start();
        }
    }

    /**
     * Initial great-circle bearing from p1 to p2 in degrees. Example: from (0,0) to (0,1), y =
     * sin(dLong) is positive and x is 0, so atan2 gives 90 degrees, due east; from (0,0) to (1,0),
     * y is 0 and x is positive, giving 0, due north.
     */
    private double greatCircleBearing(LatLng p1, LatLng p2) {
        // Convert degrees to radians
        double lat1 = p1.latitude * 3.14159 / 180;
        double long1 = p1.longitude * 3.14159 / 180;
        double lat2 = p2.latitude * 3.14159 / 180;
        double long2 = p2.longitude * 3.14159 / 180;

        // Calculate the difference in longitudes
        double differenceLong = long2 - long1;

        // Calculate the bearing using the Great Circle algorithm
        double y = Math.sin(differenceLong) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(differenceLong);
        double bearingRadians = Math.atan2(y, x);

        // Convert the final bearing to degrees and adjust for compass direction
        double bearingDegrees = Math.toDegrees(bearingRadians);
        // atan2 yields -180 to 180 degrees; adding 360 and taking the remainder maps -90 to 270
        // and leaves 45 as 45.
        bearingDegrees = (bearingDegrees + 360) % 360;

        return bearingDegrees;
    }

    /**
     * Moves the marker in a straight lat/lng line over 5000 ms, posting itself every 16 ms on a
     * Handler bound to the calling thread's Looper, so the caller must run on a thread with one,
     * such as the main thread. Example: 2500 ms in, progress is 0.5 and the marker sits halfway.
     * At the end visibility follows hideMarkerAtEnd. Requires googleMap to be set.
     */
    public void animateMarkerTo(final Marker marker, final LatLng finalPosition, final boolean hideMarkerAtEnd) {
        // Define the animation duration for the marker movement
        final int ANIMATION_DURATION_MS = 5000;
        // Create a new handler to post the animation runnable on the main thread
        final Handler handler = new Handler();
        // Record the start time of the animation
        final long startTime = SystemClock.uptimeMillis();

        // Get the start position of the marker in screen coordinates
        final Projection projection = googleMap.getProjection();
        // The start point goes through the map projection to integer screen pixels and back, so it
        // is the marker's position at call time rounded to the pixel grid of the current view.
        final Point startPoint = projection.toScreenLocation(marker.getPosition());
        final LatLng startPosition = projection.fromScreenLocation(startPoint);

        // Create a linear interpolator to interpolate the progress of the animation
        final Interpolator interpolator = new LinearInterpolator();

        // Create a runnable to perform the animation
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Calculate the time elapsed since the start of the animation
                long currentTime = SystemClock.uptimeMillis();
                long elapsedTime = currentTime - startTime;
                // Calculate the progress of the animation using the interpolator
                final float moveProgress = interpolator.getInterpolation((float) elapsedTime / ANIMATION_DURATION_MS);

                // Interpolate between the start and final positions to get the current position of the marker
                double lng = moveProgress * finalPosition.longitude + (1 - moveProgress) * startPosition.longitude;
                double lat = moveProgress * finalPosition.latitude + (1 - moveProgress) * startPosition.latitude;

                // Set the new position of the marker and adjust its anchor point
                marker.setPosition(new LatLng(lat, lng));
                marker.setFlat(true);
                marker.setAnchor(0.5f, 0.5f);

                // Continue the animation if it hasn't finished yet, or hide/show the marker based on the 'hideMarkerAtEnd' flag
                if (moveProgress < 1.0) {
                    // Post the runnable again after a delay to continue the animation
                    handler.postDelayed(this, 16);
                } else {
                    if (hideMarkerAtEnd) {
                        marker.setVisible(false);
                    } else {
                        marker.setVisible(true);
                    }
                }
            }
        });
    }

    /**
     * The first five drivers keep one marker each across polls and are moved rather than
     * recreated; showDrivers fills these slots by list index.
     */
    private Marker firstDriverMarker;
    private Marker secondDriverMarker;
    private Marker thirdDriverMarker;
    private Marker fourthDriverMarker;
    private Marker fifthDriverMarker;
    private List<Marker> extraDriverMarkers = new ArrayList<>();

    /**
     * With an icon the marker is flat, centred on the position and drawn with that bitmap; without
     * one it uses the default pin, still flat but with the default anchor. Needs googleMap to be
     * set.
     */
    private Marker createDriverMarker(LatLng location, String title, Bitmap icon) {
        if (icon != null) {
            return googleMap.addMarker(new MarkerOptions()
                    .position(location)
                    .title(title)
                    .anchor(0.5f, 0.5f)
                    .flat(true)
                    .icon(BitmapDescriptorFactory.fromBitmap(icon)));
        } else {
            return googleMap.addMarker(
                    new MarkerOptions()
                            .position(location)
                            .title(title)
                            .flat(true));
        }
    }

    /**
     * Indices 0 to 4 go to the first to fifth slots. Indices above 4 fall to the last branch and
     * get a new marker on every call, replacing those of the previous call.
     */
    private void showDrivers() {
        for (Marker marker : extraDriverMarkers) {
            marker.remove();
        }
        extraDriverMarkers.clear();
        if (drivers != null && drivers.size() > 0) {
            for (int i = 0; i < drivers.size(); i++) {
                DeliverBy driver = drivers.get(i);
                // Coordinates arrive as strings, and parseDouble throws NumberFormatException on a
                // non-numeric value. Each position is then snapped to the nearest road through
                // snapToRoad, one blocking Roads request per driver.
                com.google.maps.model.LatLng snapped = snapToRoad(Double.parseDouble(driver.getLatitude()),
                        Double.parseDouble(driver.getLongitude()));
                LatLng position = new LatLng(snapped.lat, snapped.lng);

                if (i == 0) {
                    if (firstDriverMarker == null) {
                        // A new slot marker decodes the van icon from resources; an existing slot
                        // only changes position and keeps its first title and icon.
                        firstDriverMarker = createDriverMarker(position, driver.getName(),
                                BitmapFactory.decodeResource(getResources(), R.drawable.van_delivery_icon));
                    } else {
                        firstDriverMarker.setPosition(position);
                    }
                } else if (i == 1) {
                    if (secondDriverMarker == null) {
                        secondDriverMarker = createDriverMarker(position, driver.getName(),
                                BitmapFactory.decodeResource(getResources(), R.drawable.van_delivery_icon));
                    } else {
                        secondDriverMarker.setPosition(position);
                    }
                } else if (i == 2) {
                    if (thirdDriverMarker == null) {
                        thirdDriverMarker = createDriverMarker(position, driver.getName(),
                                BitmapFactory.decodeResource(getResources(), R.drawable.van_delivery_icon));
                    } else {
                        thirdDriverMarker.setPosition(position);
                    }
                } else if (i == 3) {
                    if (fourthDriverMarker == null) {
                        fourthDriverMarker = createDriverMarker(position, driver.getName(),
                                BitmapFactory.decodeResource(getResources(), R.drawable.van_delivery_icon));
                    } else {
                        fourthDriverMarker.setPosition(position);
                    }
                } else if (i == 4) {
                    if (fifthDriverMarker == null) {
                        fifthDriverMarker = createDriverMarker(position, driver.getName(),
                                BitmapFactory.decodeResource(getResources(), R.drawable.van_delivery_icon));
                    } else {
                        fifthDriverMarker.setPosition(position);
                    }
                } else {
                    extraDriverMarkers.add(createDriverMarker(position, driver.getName(),
                            BitmapFactory.decodeResource(getResources(), R.drawable.van_delivery_icon)));
                }
            }
        }
    }


    /**
     * filter false means nearest-neighbour scaling, so a doubled icon keeps hard pixel edges.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        return Bitmap.createScaledBitmap(bitmap, wantedWidth, wantedHeight, false);
    }

    /**
     * Static and free of fragment state, so VehicleIconTask can call it from its worker thread.
     * Any IOException, from connecting or reading, gives null; decodeStream also gives null for
     * data that is not an image. try-with-resources closes the stream before finally disconnects.
     */
    public static Bitmap downloadBitmap(String url) {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(url)
                    .openConnection();
            con.setDoInput(true);
            con.connect();
            try (InputStream in = con.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_ride_plan;
    }

    /**
     * Takes the first company in the local database; with none it stays null, and searchPlaces and
     * getThemeColor then fall back to an empty region code and the default colour.
     */
    private void loadCompany() {
        List<Company> companyList = getDatabase().getCompanies();
        if (companyList != null && companyList.size() > 0) {
            this.company = companyList.get(0);
        }
    }

    /**
     * Builds the listener and hands it, with both ends and the map key, to a new DirectionsTask
     * kept in directionsTask. Every caller here passes empty titles. The listener captures the map
     * passed in, so a call made before onMapReady does nothing when its result arrives.
     */
    private void requestRoute(final LatLng origin, String originTitle, final LatLng dest, String destinationTitle, final GoogleMap googleMap) {

        final DirectionsListener listener = new DirectionsListener() {
            @Override
            public void onDirectionsResult(DirectionsResult directionsResults) {
                if (directionsResults != null && directionsResults.routes.length > 0 && null != googleMap) {

                    // Clear previous routes and markers from the map
                    googleMap.clear();
                    // Configure the map
                    configureMap(googleMap);

                    // Add markers for the origin and destination of the route
                    googleMap.addMarker(new MarkerOptions().position(new LatLng(origin.latitude, origin.longitude)).title(originTitle));
                    googleMap.addMarker(new MarkerOptions().position(new LatLng(dest.latitude, dest.longitude)).title(destinationTitle));

                    // Draw the route and follow it on the map
                    drawRoutes(directionsResults, googleMap);
                    // Zoom 15 on the route's origin, the driver's first logged point.
                    animateCameraTo(origin.latitude, origin.longitude, googleMap);
                }
            }
        };

        String apiKey = getString(R.string.map_key);
        directionsTask = new DirectionsTask(origin, dest, apiKey, listener);
    }

    private DirectionsTask directionsTask;

    private List<DriverLogs> driverLogs;
    private DeliverBy deliverBy;
    private List<Order> orders;
    /**
     * Set by the latest showActiveRide that found at least three logs: the last log, the first log
     * twice, and the chosen destination; VehicleIconTask and showDriverMarker read them later.
     */
    private LatLng driverPosition;
    private LatLng startPosition;
    private LatLng originPosition;
    private LatLng destinationPosition;

    private void animateCameraTo(double latitude, double longitude, GoogleMap mMap) {
        if (mMap != null) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15));
        }
    }


    private List<DeliverBy> drivers;

    /**
     * currentLocation is set before the first poll, because only onLocationChanged starts polling
     * and only with a non-null location. The fixed "25" is passed through as given.
     */
    private void fetchDrivers() {
        ApiService apiService = new ApiService(getActivity());
        apiService.getNearbyDrivers(currentLocation.getLatitude(), currentLocation.getLongitude(), "25", RidePlanFragment.this);

    }

    @Override
    public void onResponse(GetDriverDataResponce response, boolean isSuccessful, String errorMessage) {
        if (response != null && isAdded()) {
            drivers = response.getDrivers();
            showDrivers();
        }
    }

    /**
     * The region sent with the query is the company country's ISO alpha-2 code, or empty without a
     * company. The result is parsed where the callback runs and only the display step moves to the
     * UI thread through runOnUiThread; if the fragment has left its activity the result is
     * dropped. Network failures are only logged.
     */
    private void searchPlaces(String query) {
        String code = "";
        if (null != company)
            code = company.getCo_country().getIsoalpha2();

        Log.d("CountryRegion", "------------Code : " + code);

        placesApi.textSearch(query, code, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An OkHttp body can be read only once, so it is kept in this string for both the
                // log and the parse.
                String responseData = response.body().string();
                Log.d("Places API Response", responseData);

                List<SearchPlace> places = RidePlanFragment.parsePlaces(responseData);

                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(() -> showPlaces(places));
            }

            // Each search installs a new adapter with this fragment as its selection listener and
            // shows the list if it was hidden.
            private void showPlaces(List places) {
                SearchPlaceAdapter adapter = new SearchPlaceAdapter(places);
                adapter.setOnPlaceSelectedListener(RidePlanFragment.this);
                placesList.setAdapter(adapter);
                if (placesList.getVisibility() == View.GONE) {
                    placesList.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Expects a results array whose entries carry name, formatted_address and
     * geometry.location.lat/lng. A JSONException stops the loop and keeps what was parsed: with
     * three results and the second lacking formatted_address, the list holds one place. Invalid
     * JSON or a missing results key gives an empty list, never null.
     */
    public static List<SearchPlace> parsePlaces(String responseData) {
        List<SearchPlace> places = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(responseData);
            JSONArray results = jsonObject.getJSONArray("results");

            for (int i = 0; i < results.length(); i++) {
                JSONObject result = results.getJSONObject(i);

                String name = result.getString("name");
                String address = result.getString("formatted_address");

                JSONObject geometry = result.getJSONObject("geometry");
                JSONObject location = geometry.getJSONObject("location");

                double latitude = location.getDouble("lat");
                double longitude = location.getDouble("lng");

                SearchPlace place = new SearchPlace(name, address, latitude, longitude);
                places.add(place);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return places;
    }

    /**
     * Picks the first order whose type is "5" (the type placeOrder submits) and whose status id is
     * not 3, 9 or 10, preferring the fresh copy of an order already chosen. This is called both
     * from the Timer thread and from onLocationChanged.
     */
    private void loadActiveOrders() {
        ApiService apiService = new ApiService(getActivity());
        apiService.getDriverLocations(new ResponseCallback<GetDriverLocationsResponce>() {
            @Override
            public void onResponse(GetDriverLocationsResponce response, boolean isSuccessful, String errorMessage) {
                if (response != null && isAdded()) {
                    orders = response.getOrders();

                    // An empty order list leaves activeOrder untouched; only a non-empty list
                    // recomputes it below.
                    if (orders.size() > 0) {
                        Order chosenOrder = null;
                        // Example: with A (type 5, status 2) then B (type 5, status 4, same id as
                        // activeOrder), chosenOrder starts as A and switches to B, where the loop
                        // stops. Without a match for the old id the first qualifying order wins.
                        for (int i = 0; i < orders.size(); i++) {
                            if (orders.get(i).getOrder_type().equalsIgnoreCase("5") && (orders.get(i).getStatus().getId() != 3 && orders.get(i).getStatus().getId() != 9 && orders.get(i).getStatus().getId() != 10)) {
                                if (chosenOrder == null) {
                                    chosenOrder = orders.get(i);
                                }
                                // Ids are compared as strings, so the test works whatever type
                                // getId returns.
                                if (activeOrder != null && String.valueOf(orders.get(i).getId()).equals(String.valueOf(activeOrder.getId()))) {
                                    chosenOrder = orders.get(i);
                                    break;
                                }
                            }
                        }
                        // If no order qualifies, activeOrder becomes null, the next poll goes back
                        // to nearby drivers, and showActiveRide shows the no-active-ride message.
                        activeOrder = chosenOrder;

                        showActiveRide(activeOrder);
                    }
                }
            }
        });
    }

    /**
     * The parameter shadows the static field; its one caller passes that field. Nothing is drawn
     * unless the assigned driver has at least three logs. The first log becomes start and origin,
     * the last the driver's position, and the destination depends on the order flags below. The
     * vehicle type then picks between downloading an icon, drawing the driver marker with the
     * bundled icon, and drawing the route.
     */
    private void showActiveRide(Order activeOrder) {
        if (orders != null && orders.size() > 0 && activeOrder != null) {
            deliverBy = activeOrder.getDeliverBy();
            List<LatLng> path = new ArrayList<>();

            if (deliverBy != null && deliverBy.getDriverlogs().size() >= 3) {
                path.clear();
                driverLogs = deliverBy.getDriverlogs();
                for (int j = 0; j < deliverBy.getDriverlogs().size(); j++) {
                    path.add(new LatLng(Double.valueOf(driverLogs.get(j).getLatitude()), Double.valueOf(driverLogs.get(j).getLongitude())));
                }

                driverPosition = new LatLng(Double.valueOf(driverLogs.get(driverLogs.size() - 1).getLatitude()), Double.valueOf(driverLogs.get(driverLogs.size() - 1).getLongitude()));
                startPosition = new LatLng(Double.valueOf(driverLogs.get(0).getLatitude()), Double.valueOf(driverLogs.get(0).getLongitude()));
                originPosition = new LatLng(Double.valueOf(driverLogs.get(0).getLatitude()), Double.valueOf(driverLogs.get(0).getLongitude()));

                // For pickup orders the target is the pickup point on a redelivery, else the
                // receiver point, falling back to the creation point when no receiver latitude is
                // given.
                if (activeOrder.getIspickup() == 1) {
                    double pickup_latitude = Double.parseDouble(activeOrder.getPickup_latitude());
                    double pickup_longitude = Double.parseDouble(activeOrder.getPickup_longitude());
                    double dest_latitude;
                    double dest_longitude;
                    if (activeOrder.getReceiver_latitude() == null || activeOrder.getReceiver_latitude().isEmpty()) {
                        dest_latitude = Double.parseDouble(activeOrder.getCreate_latitude());
                        dest_longitude = Double.parseDouble(activeOrder.getCreate_longitude());
                    } else {
                        dest_latitude = Double.parseDouble(activeOrder.getReceiver_latitude());
                        dest_longitude = Double.parseDouble(activeOrder.getReceiver_longitude());
                    }

                    if (activeOrder.getIs_redeliver() == 1) {
                        destinationPosition = new LatLng(pickup_latitude, pickup_longitude);
                    } else {
                        destinationPosition = new LatLng(dest_latitude, dest_longitude);
                    }
                } else {
                    double dest_latitude = Double.parseDouble(activeOrder.getCreate_latitude());
                    double dest_longitude = Double.parseDouble(activeOrder.getCreate_longitude());

                    // A creation latitude of exactly 0 switches the destination to the device
                    // location.
                    if (dest_latitude != 0) {
                        destinationPosition = new LatLng(dest_latitude, dest_longitude);
                    } else {
                        destinationPosition = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                    }
                }

                VehicleType vehicleType = deliverBy.getTruck().getVehicleType();
                if (vehicleType != null) {
                    // The first image entry is downloaded only when it contains "http"; otherwise
                    // the bundled van icon is used and the marker is drawn at once. On the
                    // download path VehicleIconTask draws the route or animates instead.
                    if (vehicleType.getImage()[0].contains("http")) {
                        new VehicleIconTask().execute(vehicleType.getImage()[0], deliverBy.getName());
                    } else {
                        vehicleIcon = BitmapFactory.decodeResource(getResources(), R.drawable.van_delivery_icon);

                        showDriverMarker(deliverBy.getName(), activeOrder);
                    }
                } else {
                    // Without a vehicle type the route is drawn but no driver marker.
                    vehicleIcon = BitmapFactory.decodeResource(getResources(), R.drawable.van_delivery_icon);

                    requestRoute(originPosition, "", destinationPosition, "", googleMap);
                }

            }
        } else {
            // Also reached when loadActiveOrders finds no qualifying order and passes null.
            if (getActivity() != null && !getActivity().isFinishing()) {
                Toast.makeText(getActivity(), AppUtils.getLabel("No active Ride found", labels), Toast.LENGTH_SHORT).show();
                moveToCurrentLocation();
            }
        }
    }

    private void startPolling() {
        // Only one polling timer may run at a time
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        pollTimer = new Timer();
        TimerTask timerTask = new DriverPollTask();
        // The first run has no delay, then one every 60 seconds at a fixed rate, so a late run is
        // followed by catch-up runs. Since onLocationChanged calls this on every update, frequent
        // updates keep restarting the schedule, each time with an immediate poll right after the
        // direct loadActiveOrders call there.
        pollTimer.scheduleAtFixedRate(timerTask, 0, TimeUnit.SECONDS.toMillis(60));
    }

    /**
     * configureMap runs once, on the first call after the view is created at which googleMap is
     * ready. The flag is cleared even when configureMap stops early for lack of
     * permission, so the setup is not retried here.
     */
    private void moveToCurrentLocation() {
        if (mapSetupPending && googleMap != null) {
            configureMap(googleMap);
            mapSetupPending = false;
        }


        // Without a location fix the camera is left where it is.
        if (currentLocation != null) {
            animateCameraTo(currentLocation.getLatitude(), currentLocation.getLongitude(), googleMap);
        }

    }

    public static RidePlanFragment newInstance() {

        // The arguments bundle is empty.
        Bundle args = new Bundle();

        RidePlanFragment fragment = new RidePlanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        getActivity().setTitle("");

        MainActivity.setToolbarTitle("Rides", false);

        // Registers this fragment as the host's back listener so presses reach goBack; goBack
        // clears it before letting the activity go back.
        getHostActivity().setBackListener(RidePlanFragment.this);
        // Location updates start here as well as in onResume; onLocationChanged then drives
        // polling, geocoding and camera moves.
        startLocationUpdates();
        // submitCustomerOrder checks this for null before sending any request.
        customer = PreferencesManager.getObject("customer_pref", Customer.class);
        drivers = new ArrayList<>();
        orders = new ArrayList<>();

        pickupPlace = new SearchPlace();
        destinationPlace = new SearchPlace();

        placeRideText = view.findViewById(R.id.txt_place_ride);
        fromAddressView = view.findViewById(R.id.ed_from_address);
        fromAddressView.setOnClickListener(this);
        fromAddressView.addTextChangedListener(this);
        toAddressView = view.findViewById(R.id.ed_to_address);
        toAddressView.setOnClickListener(this);
        toAddressView.addTextChangedListener(this);
        placeRideCard = view.findViewById(R.id.cvPlaceRide);
        placeRideCard.setOnClickListener(this);
        submitCard = view.findViewById(R.id.cvSubmit);
        submitCard.setOnClickListener(this);
        submitText = view.findViewById(R.id.txt_submit_text);
        mapView = view.findViewById(R.id.mapView);
        // MapView needs its host's lifecycle forwarded; this is the create step, with onResume
        // further down and pause, destroy and low-memory in the matching callbacks.
        mapView.onCreate(savedInstanceState);
        // Makes moveToCurrentLocation apply configureMap once the map is ready.
        mapSetupPending = true;
        responseView = view.findViewById(R.id.responseView);
        detailsText = view.findViewById(R.id.txt_details);
        searchSection = view.findViewById(R.id.ll_search_section);
        finalPriceSection = view.findViewById(R.id.final_ride_price);
        finalLabelText = view.findViewById(R.id.tv_final_label);
        finalValueText = view.findViewById(R.id.tv_final_value);
        tripDetailsSection = view.findViewById(R.id.tripDetails);
        tripDetailsSection.setVisibility(View.GONE);
        pickupSection = view.findViewById(R.id.pickup_Section);
        dateSection = view.findViewById(R.id.ll_date_section);
        dateSection.setOnClickListener(this);
        dateText = view.findViewById(R.id.txt_date);

        additionalChargeText = view.findViewById(R.id.txt_add_price);

        bottomSheetView = view.findViewById(R.id.bottom_sheet);
        bottomSheetView.setOnClickListener(this);
        bottomSheet = BottomSheetBehavior.from(bottomSheetView);

        productList = view.findViewById(R.id.rv_product_list);
        productList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        productList.setNestedScrollingEnabled(false);

        placesList = view.findViewById(R.id.places_recycler_view);
        placesList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        placeSearchField = view.findViewById(R.id.place_search);
        placeSearchField.addTextChangedListener(placeSearchWatcher);
        // Any touch on the search field expands the bottom sheet; returning false lets the field
        // still take focus and place the cursor.
        placeSearchField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                return false;
            }
        });

        notesField = view.findViewById(R.id.tv_notes);

        selectedProductCard = view.findViewById(R.id.cvSelectedProduct);
        productImage = view.findViewById(R.id.iv_product_image);
        productNameText = view.findViewById(R.id.tv_product_name);
        productDescriptionText = view.findViewById(R.id.tv_product_description);
        productPriceText = view.findViewById(R.id.tv_product_price);

        // Product choices come from the local database for a fixed category id, and the adapter
        // receives the company loaded in onCreate.
        products = getDatabase().getProductsByCategory(700515L);
        productAdapter = new ProductAdapter3(getActivity(), products, company, RidePlanFragment.this);
        productList.setAdapter(productAdapter);

        mapView.onResume();

        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // googleMap stays null until this runs, and configureMap then waits for the next location
        // update, through moveToCurrentLocation.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                RidePlanFragment.this.googleMap = googleMap;
            }
        });

        fromAddress = new AddressData();
        toAddress = new AddressData();
    }

    /**
     * Falls back to the default colour when there is no company or its primary colour string is
     * empty; Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    public int getThemeColor() {
        int color = Color.parseColor("#b51f23");

        if (company != null && company.getColorPrimary().length() > 0) {
            color = Color.parseColor(company.getColorPrimary());
        }
        return color;
    }

    @Override
    public void onClick(View v) {
        // Request codes 1001 (pickup) and 1002 (destination) travel through the picker and come
        // back into onActivityResult.
        if (v == fromAddressView) {
            launchAddressPicker(1001);
        } else if (v == toAddressView) {
            launchAddressPicker(1002);
        } else if (v == placeRideCard) {
            // The confirm card jumps straight to step 2, skipping the place search.
            tripStep = 2;
            updateTripUi();
        } else if (v == dateSection) {
            showDateTimePicker(getActivity());
        } else if (v == submitCard) {
            // Stopping here means placeOrder can read the selected product without a null check.
            if (selectedProduct == null) {
                Toast.makeText(getActivity(), AppUtils.getLabel("Please select Product", labels), Toast.LENGTH_SHORT).show();
                return;
            }

            // A positive id exists once initiateOrder has succeeded, even if the quote that
            // followed failed, so this tap sends the order as final; a first tap takes the other
            // branch and ends in a quote.
            if (draftOrder != null && draftOrder.getId() > 0) {
                placeOrder(2);
            } else {

                submitCustomerOrder(customer, 1);
            }
        }
    }

    /**
     * The picker opens centred on currentLocation, so it needs a location fix first; the request
     * code also picks the search hint.
     */
    private void launchAddressPicker(int type) {
        String addressHeader = AppUtils.getLabel("Confirm Address", labels);

        String heading = "";

        if (type == 1001) {
            heading = AppUtils.getLabel("Select Pickup location", labels);
        } else {
            heading = AppUtils.getLabel("Select Destination location", labels);
        }

        Intent intent = new AddressPickerBuilder()
                .setMapApiKey(getString(R.string.map_key))
                .setLatLong(currentLocation.getLatitude(), currentLocation.getLongitude()) // lat lng
                .setMapZoom(19.0F) // zoom level
                .setAddressRequired(true)
                .setMarkerColor(R.color.reject)
                .setPrimaryTextColor(R.color.black)
                .setPrimaryColor(getThemeColor())
                .setSearchTextColor(R.color.white)
                .setButtonTextColor(R.color.white)
                .setSearchHint(heading)
                .setConfirmButtonText(addressHeader)
                .build(getActivity());
        startActivityForResult(intent, type);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any returned intent is read. Setting the field text fires
        // afterTextChanged, which shows the confirm card once both addresses are filled.
        if (data != null) {
            AddressData addressData = data.getParcelableExtra("ADDRESS_INTENT");
            addressData.getAddressList();
            if (requestCode == 1001) {
                routeStale = false;
                fromAddress = addressData;
                fromAddressView.setText(addressData.getFullAddress());
            } else if (requestCode == 1002) {
                routeStale = false;
                toAddress = addressData;
                toAddressView.setText(addressData.getFullAddress());

            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing the menu hides every item the host adds while this fragment is shown.
        menu.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Company and labels load before the view exists, because onViewReady hands company to the
        // product adapter and onResume reads labels through refreshLabels.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        loadCompany();
        placesApi = new PlacesApi();
        labelStore = new AppDataStore(getActivity());
        loadLanguageLabels();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ProductAdapter3 keeps its selection in a static field, which would otherwise carry into
        // the next view.
        ProductAdapter3.selectedPosition = -1;
        defaultLabelsShown = false;
    }

    @Override
    public void onDestroy() {
        // The static activeOrder is left as it is, so a new instance polls active orders from its
        // first location update.
        super.onDestroy();
        stopLocationUpdates();
        if (mapView != null)
            mapView.onDestroy();

        if (pollTimer != null)
            pollTimer.cancel();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null)
            mapView.onLowMemory();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location updates stop in onPause and restart here, each time alongside the MapView's
        // matching call.
        startLocationUpdates();

        if (mapView != null)
            mapView.onResume();
        refreshLabels();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopLocationUpdates();
        if (mapView != null)
            mapView.onPause();
    }


    @Override
    public void onLocationChanged(Location location) {
        super.onLocationChanged(location);
        if (location != null) {
            currentLocation = location;
            loadActiveOrders();
            startPolling();

            pickupPlace.setLatitude(currentLocation.getLatitude());
            pickupPlace.setLongitude(currentLocation.getLongitude());

            reverseGeocodeCurrent();
            moveToCurrentLocation();
        }
    }

    private void configureMap(GoogleMap googleMap) {
        googleMap.setBuildingsEnabled(true);
        googleMap.setIndoorEnabled(true);
        // Returns early only when both fine and coarse permission are denied; the map then keeps
        // its defaults apart from buildings and indoor maps.
        if (getActivity() != null && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity(), "Please approve location permission", Toast.LENGTH_SHORT).show();
            return;
        }
        googleMap.setMyLocationEnabled(true);

        googleMap.setTrafficEnabled(true);

        UiSettings settings = googleMap.getUiSettings();
        settings.setZoomControlsEnabled(true);
        settings.setCompassEnabled(true);
        settings.setMyLocationButtonEnabled(true);
        settings.setScrollGesturesEnabled(true);
        settings.setZoomGesturesEnabled(true);
        settings.setTiltGesturesEnabled(true);
        settings.setRotateGesturesEnabled(true);
        // Padding is in pixels; 300 at the top and 200 at the bottom move the controls and the
        // camera centre away from those edges.
        googleMap.setPadding(0, 300, 0, 200);
    }

    private void reverseGeocodeCurrent() {
        // Skipped when offline. ChoiceListener receives this fragment as its AddressCallback,
        // whose method here is onAddressResolved.
        if (SessionManager.getInstance().isOnline()) {
            new ChoiceListener(RidePlanFragment.this).fetchAddress(new com.google.maps.model.LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
        }
    }

    /**
     * Builds a fresh GeoApiContext against MapsConfig.baseUrl, blocks on await until the Roads
     * request finishes, and shuts the context down in finally. Returns the first snapped point, or
     * the input unchanged when nothing comes back or the request fails.
     */
    private com.google.maps.model.LatLng snapToRoad(double latitude, double longitude) {
        GeoApiContext context = new GeoApiContext.Builder()
                .apiKey(getString(R.string.map_key))
                .baseUrlOverride(MapsConfig.baseUrl)
                .build();

        com.google.maps.model.LatLng latLng = new com.google.maps.model.LatLng(latitude, longitude);
        try {
            SnappedPoint[] snappedPoints = RoadsApi.snapToRoads(context, true, latLng).await();

            if (snappedPoints.length > 0) {
                latLng = snappedPoints[0].location;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            context.shutdown();
        }

        return latLng;
    }


    @Override
    public void afterTextChanged(Editable s) {
        if (fromAddress != null && toAddress != null) {
            if (!TextUtils.isEmpty(fromAddress.getFullAddress()) && !TextUtils.isEmpty(toAddress.getFullAddress())) {
                placeRideCard.setVisibility(View.VISIBLE);
                placeRideText.setText(AppUtils.getLabel("Confirm Addresses", labels));
            } else {
                placeRideCard.setVisibility(View.GONE);
                routeStale = false;
            }

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onAddressResolved(String address) {
        pickupPlace.setName(address);
        pickupPlace.setAddress(address);

        responseView.setText(address);
    }

    /**
     * The first call places the camera at zoom 12 on currentLat and currentLng and stores that
     * point; later calls animate the moving marker from the stored point to the new one, and only
     * when they differ.
     */
    private void updateCamera() {
        if (firstLocationUpdate) {
            cameraPosition = new LatLng(currentLat, currentLng);
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                    .target(cameraPosition)
                    .zoom(12)
                    .build()));
            firstLocationUpdate = false;
        } else {
            newPosition = new LatLng(currentLat, currentLng);
            if (cameraPosition.latitude != newPosition.latitude || cameraPosition.longitude != newPosition.longitude) {
                animateDriverMarker(cameraPosition, newPosition);
            }
        }
    }

    /**
     * Moves movingMarker linearly over three seconds, with the camera following at zoom 15.5.
     * Example: from (0,0) to (4,8), fraction 0.25 gives (1,2). The rotation is one planar heading
     * for the whole move, and cameraPosition ends at the marker's last position so the next call
     * starts there.
     */
    private void animateDriverMarker(final LatLng startPosition, final LatLng finalPosition) {

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(3000);
        valueAnimator.setInterpolator(new LinearInterpolator());

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                animFraction = valueAnimator.getAnimatedFraction();

                animLng =
                        animFraction * finalPosition.longitude + (1 - animFraction) * startPosition.longitude;
                animLat = animFraction * finalPosition.latitude + (1 - animFraction) * startPosition.latitude;

                LatLng latLng = new LatLng(animLat, animLng);
                movingMarker.setPosition(latLng);
                movingMarker.setAnchor(0.5f, 0.5f);

                movingMarker.setRotation(planarAngle(startPosition, finalPosition));
                googleMap.moveCamera(CameraUpdateFactory
                        .newCameraPosition
                                (new CameraPosition.Builder()
                                        .target(latLng)
                                        .zoom(15.5f)
                                        .build()));


                cameraPosition = movingMarker.getPosition();
            }
        });
        valueAnimator.start();

    }

    private RecyclerView placesList;
    private TextWatcher placeSearchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Not needed
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Not needed
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Searches only past four characters: "abcd" hides the list and "abcde" searches.
            // Every further keystroke sends another request.
            if (!s.toString().equals("") && s.length() > 4) {
                searchPlaces(s.toString());
            } else {
                if (placesList.getVisibility() == View.VISIBLE) {
                    placesList.setVisibility(View.GONE);
                }
            }
        }
    };

    // Coordinates of the driver used by updateCamera
    private Double currentLat;
    private Double currentLng;

    @Override
    public void onPlaceSelected(SearchPlace selectedPlace) {
        if (tripStep == 0) {
            tripStep = 1;
            destinationPlace = selectedPlace;
            updateTripUi();
        } else if (tripStep == 1) {
            tripStep = 2;
            pickupPlace = selectedPlace;
            updateTripUi();
        }
    }

    private void updateTripUi() {
        if (tripStep == 1) {
            detailsText.setText(AppUtils.getLabel("Pickup Details", labels));
            // Clearing the text makes placeSearchWatcher hide the result list, since zero
            // characters are below its threshold.
            placeSearchField.setText("");
            pickupSection.setVisibility(View.VISIBLE);
        } else if (tripStep == 2) {
            detailsText.setText(AppUtils.getLabel("Trip Details", labels));
            // Copies the chosen places into the address fields for display; afterTextChanged still
            // judges by fromAddress and toAddress.
            fromAddressView.setText(pickupPlace.getAddress());
            toAddressView.setText(destinationPlace.getAddress());
            placesList.setVisibility(View.GONE);
            pickupSection.setVisibility(View.GONE);
            searchSection.setVisibility(View.GONE);
            tripDetailsSection.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProductSelected(Product selectedProduct, int position) {
        this.selectedProduct = selectedProduct;
        // Notifies the whole adapter so every row can redraw its selected state.
        productAdapter.notifyDataSetChanged();
    }


    @Override
    public void goBack() {
        // Back first collapses an expanded bottom sheet, then steps tripStep back by one, and
        // leaves the screen only from step 0.
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            if (tripStep == 1) {
                tripStep = 0;
                detailsText.setText(AppUtils.getLabel("Where to?", labels));
                pickupSection.setVisibility(View.GONE);
                searchSection.setVisibility(View.VISIBLE);
            } else if (tripStep == 2) {
                tripStep = 1;
                detailsText.setText(AppUtils.getLabel("Pickup Details", labels));
                placeSearchField.setText("");
                pickupSection.setVisibility(View.VISIBLE);
                placeRideCard.setVisibility(View.VISIBLE);
                searchSection.setVisibility(View.VISIBLE);
                tripDetailsSection.setVisibility(View.GONE);
            } else {
                if (getActivity() != null) {
                    OrderAdapter.selectedPosition = -1;
                    // Unregisters itself as back listener and resets OrderAdapter's static
                    // selection before passing the press to the activity.
                    getHostActivity().setBackListener(null);

                    getActivity().onBackPressed();
                }
            }
        }
    }

    /**
     * The progress dialog shown here stays up through both requests, and placeOrder's response
     * hides it. On success the server id goes into the existing draftOrder, which keeps its local
     * lists, and placeOrder runs with submitType, which the click handler passes as 1, so a quote.
     */
    private void submitCustomerOrder(Customer customer, int submitType) {
        showProgress(getString(R.string.submitting_request), false);

        if (customer == null) {
            hideProgress();
            Toast.makeText(getActivity(), AppUtils.getLabel("Please select Customer", labels), Toast.LENGTH_SHORT).show();

            return;
        }

        getApiService().initiateOrder(false, customer, new ResponseCallback<Order>() {
            @Override
            public void onResponse(Order order, boolean isSuccessful, String errorMessage) {
                if (isSuccessful) {

                    draftOrder.setId(order.getId());

                    placeOrder(submitType);

                } else {
                    hideProgress();
                    // Any failure shows the inactive-customer message, whatever errorMessage
                    // holds.
                    Toast.makeText(getActivity(), AppUtils.getLabel("Customer is inActive, Please wait for approval", labels), Toast.LENGTH_SHORT).show();

                }

            }
        });

    }

    /**
     * Sends draftOrder's id with one unit of the selected product, the pickup and destination
     * places, the date, the notes and fixed type fields. quote 1 sends is_quote 1 and shows the
     * returned tariff and total; any other value sends 0 and ends the ride flow.
     */
    private void placeOrder(int quote) {
        if (draftOrder != null) {

            OrderDTO orderDTO = new OrderDTO();

            orderDTO.setOrderId(draftOrder.getId());
            orderDTO.setRecurring(0);

            OrderItemDTO itemDTO = new OrderItemDTO();
            // A tap on submit without a selected product stops before this.
            itemDTO.setProductId(selectedProduct.getId());
            itemDTO.setQuantity(1L);

            orderDTO.getItems().add(itemDTO);

            Gson gson = new Gson();
            // The items go out twice: as the list and as a JSON string with every backslash
            // removed.
            String itemsJson = gson.toJson(orderDTO.getItems());
            orderDTO.setItemsString(itemsJson.replace("\\", ""));

            // The "Now" label becomes the current time in dd-MM-yyyy HH:mm:ss form; any other text
            // is sent as written by the date picker, in that same form.
            if (dateText.getText().toString().equalsIgnoreCase(AppUtils.getLabel("Now", labels))) {
                orderDTO.setPickup_date(currentDateTime());
            } else {
                orderDTO.setPickup_date(dateText.getText().toString());
            }

            if (pickupPlace != null) {
                // Empty string concatenation turns the double into text, so 12.5 becomes "12.5".
                // The pickup point is sent both as the order location and in the pickup fields.
                orderDTO.setLatitude("" + pickupPlace.getLatitude());
                orderDTO.setLongitude("" + pickupPlace.getLongitude());
                orderDTO.setAddress(pickupPlace.getAddress());

                orderDTO.setPickup_latitude("" + pickupPlace.getLatitude());
                orderDTO.setPickup_longitude("" + pickupPlace.getLongitude());
                orderDTO.setPickup_address(pickupPlace.getAddress());
            }

            if (destinationPlace != null) {
                orderDTO.setReceiver_latitude("" + destinationPlace.getLatitude());
                orderDTO.setReceiver_longitude("" + destinationPlace.getLongitude());
                orderDTO.setReceiver_address(destinationPlace.getAddress());
            }

            orderDTO.setIsOnlinePayment("0");
            // Type "5" is what loadActiveOrders looks for when choosing an active ride.
            orderDTO.setOrder_type("5");
            orderDTO.setIspickup(1);
            orderDTO.setNotes(notesField.getText().toString().trim());

            if (quote == 1) {
                orderDTO.setIs_quote(1);
            } else {
                orderDTO.setIs_quote(0);
            }

            getApiService().updateOrder(orderDTO, draftOrder, new ResponseCallback<Order>() {
                @Override
                public void onResponse(Order order, boolean isSuccessful, String errorMessage) {
                    // Progress is hidden on any response; a failed response leaves draftOrder and
                    // the screen unchanged.
                    hideProgress();

                    if (isSuccessful && null != order) {
                        // The server's order replaces the draft, so its id sends the next tap to
                        // placeOrder(2).
                        draftOrder = order;
                        if (quote == 1) {
                            // Only the first order item's tariff is read; the unit is Km for a
                            // distance product and Kg otherwise.
                            if (draftOrder.getOrderItems().get(0).getOrder_tariff() != null) {
                                String addtionalOneCharge = draftOrder.getOrderItems().get(0).getOrder_tariff().getAdditional_charges1();
                                String addtionalTwoCharge = draftOrder.getOrderItems().get(0).getOrder_tariff().getAdditional_charges2();
                                String weightOneLimit = draftOrder.getOrderItems().get(0).getOrder_tariff().getThreshold1();
                                String weightTwoLimit = draftOrder.getOrderItems().get(0).getOrder_tariff().getThreshold2();
                                String addedLabel = AppUtils.getLabel("Added", labels);
                                String overLabel = AppUtils.getLabel("over", labels);
                                String currency = company.getCompany_currency().getCurrencyCode();
                                String distanceUnit = "";
                                if (draftOrder.getOrderItems().get(0).getProduct().getIsDistance() == 1) {
                                    distanceUnit = AppUtils.getLabel("Km", labels);
                                } else {
                                    distanceUnit = AppUtils.getLabel("Kg", labels);
                                }


                                // TextUtils.isEmpty also treats null as empty, so a tariff without
                                // either charge, or with only zero charges, hides the line.
                                if ((TextUtils.isEmpty(addtionalOneCharge) || addtionalOneCharge.equalsIgnoreCase("0.00")) && (TextUtils.isEmpty(addtionalTwoCharge) || addtionalTwoCharge.equalsIgnoreCase("0.00"))) {
                                    additionalChargeText.setVisibility(View.GONE);
                                } else if (!TextUtils.isEmpty(addtionalOneCharge) && !TextUtils.isEmpty(addtionalTwoCharge) && !addtionalOneCharge.equalsIgnoreCase("0.00") && !addtionalTwoCharge.equalsIgnoreCase("0.00")) {
                                    additionalChargeText.setText(addedLabel + " " + currency + " " + addtionalOneCharge + "/" + distanceUnit + " " + overLabel + " " + weightOneLimit + distanceUnit + " & " + currency + " " + addtionalTwoCharge + "/" + distanceUnit + " " + overLabel + " " + weightTwoLimit + distanceUnit);
                                } else if (!TextUtils.isEmpty(addtionalOneCharge) && (TextUtils.isEmpty(addtionalTwoCharge) || addtionalTwoCharge.equalsIgnoreCase("0.00"))) {
                                    // Example: charge1 "2.00" with charge2 "0.00" fails the first
                                    // two tests and lands here, giving the Added label, "USD
                                    // 2.00/Km", the over label and "10Km" for currency USD, unit
                                    // Km and threshold1 10.
                                    additionalChargeText.setText(addedLabel + " " + currency + " " + addtionalOneCharge + "/" + distanceUnit + " " + overLabel + " " + weightOneLimit + distanceUnit);
                                } else if (!TextUtils.isEmpty(addtionalOneCharge) && (!addtionalOneCharge.equalsIgnoreCase("0.00") || TextUtils.isEmpty(addtionalTwoCharge))) {
                                    additionalChargeText.setVisibility(View.GONE);
                                } else {
                                    // Reached when only the second charge is set, for example
                                    // charge1 "0.00" or empty with charge2 "3.00".
                                    additionalChargeText.setText(addedLabel + " " + currency + " " + addtionalTwoCharge + "/" + distanceUnit + " " + overLabel + " " + weightTwoLimit + distanceUnit);
                                }

                                // The product carousel gives way to a card for the chosen product.
                                productList.setVisibility(View.GONE);
                                selectedProductCard.setVisibility(View.VISIBLE);
                                // Remote images load through Glide; otherwise the application icon
                                // stands in, and default_image only if the package lookup fails.
                                if (selectedProduct.getImage_url() != null && !selectedProduct.getImage_url().isEmpty() && selectedProduct.getImage_url().contains("http")) {
                                    Glide.with(getActivity()).load(selectedProduct.getImage_url()).into(productImage);
                                } else {
                                    try {
                                        String packageName = getActivity().getApplicationContext().getPackageName();
                                        Drawable icon = getActivity().getPackageManager().getApplicationIcon(packageName);
                                        productImage.setImageDrawable(icon);
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                        productImage.setImageResource(R.drawable.default_image);
                                    }
                                }

                                productNameText.setText(selectedProduct.getName());
                                productDescriptionText.setText(selectedProduct.getDescription());
                                productPriceText.setText(selectedProduct.getPrice() + " " + currency);

                                finalPriceSection.setVisibility(View.VISIBLE);
                                // The total is the server's after-tax amount, not the product
                                // price shown above it.
                                finalValueText.setText(String.valueOf(draftOrder.getAfterTax()));

                            } else {
                                additionalChargeText.setVisibility(View.GONE);
                            }

                            // The submit label changes because the next tap, now with a server id,
                            // places the ride.
                            submitText.setText(AppUtils.getLabel("Place Ride", labels));

                        } else {
                            // A final order closes the screen the same way goBack does from step
                            // 0.
                            Toast.makeText(getActivity(), AppUtils.getLabel("Ride has been placed successfully.", labels), Toast.LENGTH_LONG).show();
                            if (getActivity() != null) {
                                OrderAdapter.selectedPosition = -1;
                                getHostActivity().setBackListener(null);

                                getActivity().onBackPressed();
                            }
                        }
                    }
                }
            });
        }
    }

    private List<Product> products;

    private EditText notesField;

    /**
     * The chosen date goes into dateText in the same dd-MM-yyyy HH:mm:ss form that placeOrder
     * sends unchanged.
     */
    private void showDateTimePicker(Activity activity) {

        new SingleDateAndTimePickerDialog.Builder(activity)
                .bottomSheet()
                .curved()
                .displayListener(new SingleDateAndTimePickerDialog.DisplayListener() {
                    @Override
                    public void onDisplayed(SingleDateAndTimePicker picker) {
                    }
                }).title("Select Date & Time")
                .listener(
                        new SingleDateAndTimePickerDialog.Listener() {
                            @Override
                            public void onDateSelected(Date date) {
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                                String selectedDate = sdf.format(date);
                                dateText.setText(selectedDate);
                            }
                        }
                ).display();
    }

    /**
     * Uses the device's default time zone and the picker's format, so both pickup date paths
     * produce the same shape.
     */
    private String currentDateTime() {
        Calendar calendar = Calendar.getInstance();
        Date pickedDate = calendar.getTime();
        // Format the Date using SimpleDateFormat
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDate = sdf.format(pickedDate);

        return formattedDate;
    }

    private Order draftOrder;
    private Customer customer;

    /**
     * Reads the stored language and its id; only a non-English language with an id other than 0
     * and -1 replaces labels with rows from the local database for the fixed "11" argument. In
     * every other case labels keeps what it held, empty on the first load.
     */
    private ArrayList<LanguageLabels> loadLanguage() {
        languageId = labelStore.getLanguageId(getActivity());
        language = labelStore.getLanguage(getActivity());

        if (!language.equalsIgnoreCase("English") && languageId != 0 && languageId != -1) {
            if (getDatabase() != null) {
                if (labels != null) {
                    labels.clear();
                }
                labels = getDatabase().getLanguageLabels("11", languageId);
            }
        }

        return labels;
    }

    private void loadLanguageLabels() {
        // The returned list is discarded, since loadLanguage already stores it in labels.
        loadLanguage();
    }

    /**
     * Runs on every resume, including return from the address picker. When labels exist, the
     * heading, the date text and the submit text are set to their defaults once per view.
     */
    private void refreshLabels() {
        if (labels != null && labels.size() > 0) {
            MainActivity.updateToolbar(AppUtils.getLabel("Rides", labels), false, true);

            if (!defaultLabelsShown) {
                detailsText.setText(AppUtils.getLabel("Where to?", labels));
                dateText.setText(AppUtils.getLabel("Now", labels));
                submitText.setText(AppUtils.getLabel("Continue", labels));
                defaultLabelsShown = true;
            }
            placeSearchField.setHint(AppUtils.getLabel("Enter your destination", labels));

            finalLabelText.setText(AppUtils.getLabel("Total", labels));
            notesField.setHint(AppUtils.getLabel("Special instructions", labels));
            placeRideText.setText(AppUtils.getLabel("CONFIRM PICKUP", labels));
        } else {
            MainActivity.updateToolbar("Rides", false, true);
        }
    }

    /**
     * Starts draftOrder with empty RealmLists for order items and coupon books. It is only ever
     * replaced by a non-null server order, so submit and placeOrder always find it non-null.
     */
    public RidePlanFragment() {
        draftOrder = new Order();
        draftOrder.setOrderItems(new RealmList<>());
        draftOrder.setCouponBooks(new RealmList<>());
    }
}
