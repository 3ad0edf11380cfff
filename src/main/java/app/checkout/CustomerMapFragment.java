/*
 * Shows a driving route from the device's latest location to one customer who is passed in as
 * JSON. setupView restores the customer and starts the map. Whichever of onMapReady or
 * onLocationChanged first finds both the map and a location calls drawRoute, which enables map
 * features once (guarded by needsSetup) and starts a directions request on an AsyncTask. Back on
 * the main thread, the result is drawn as gray alternate lines under a wider blue primary route,
 * the camera moves to the route's start, and start and end markers are added. The end marker is
 * mapped to the customer in markerCustomers, which the info-window adapter and the click handler
 * read.
 */
package app.checkout;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.base.BaseFragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.maps.DirectionsApi;
import com.google.maps.GeoApiContext;
import com.google.maps.android.PolyUtil;
import com.google.maps.model.DirectionsResult;
import com.google.maps.model.DirectionsRoute;
import com.google.maps.model.LatLng;
import com.google.maps.model.TravelMode;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Customer;

import app.utils.MapsConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

/**
 * Location fixes arrive through the inherited onLocationChanged and lastLocation, and the
 * lifecycle overrides keep those updates and the MapView in step with the fragment.
 */
public class CustomerMapFragment extends BaseFragment implements View.OnClickListener,
        GoogleMap.OnInfoWindowClickListener {

    /**
     * Created in setupView; the lifecycle overrides forward resume, pause, low-memory and destroy
     * to it only once it is non-null.
     */
    MapView mapView;
    /**
     * True from setupView until drawRoute first runs; it makes enableMapFeatures run once and lets
     * onLocationChanged start the first route draw.
     */
    boolean needsSetup;
    /**
     * Set in onMapReady and null until then, which onLocationChanged checks before drawing.
     */
    private GoogleMap googleMap;
    /**
     * newInstance passes the customer as JSON under "Customer" in the arguments Bundle, and
     * setupView reads it back here, so each instance keeps its own customer.
     */
    private Customer selectedCustomer;
    /**
     * Links markers to customers so the info-window adapter and onInfoWindowClick can find them;
     * only the route's end marker is put here.
     */
    HashMap<Marker, Customer> markerCustomers = new HashMap();
    /**
     * Directions-API LatLng, not the Android maps type, holding the latest fix; drawRoute reads it
     * without a null check, so its callers make sure it is set.
     */
    private LatLng currentLocation;
    @Override
    public void onClick(View v) {

    }

    /**
     * Reads only the first leg of the first route. The start marker gets the driver icon and the
     * start address as its title, while the end marker's title is the leg's readable distance.
     */
    private void addRouteMarkers(DirectionsResult results, GoogleMap mMap) {
        //Marker source marker when route drawn from current location to customer
        mMap.addMarker(new MarkerOptions().position(new com.google.android.gms.maps.model.LatLng(results.routes[0].legs[0].startLocation.lat, results.routes[0].legs[0].startLocation.lng))
                .title(results.routes[0].legs[0].startAddress)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_driver)));

        //Marker destination for route
        Marker marker1 = mMap.addMarker(new MarkerOptions().position(new com.google.android.gms.maps.model.LatLng(results.routes[0].legs[0].endLocation.lat, results.routes[0].legs[0].endLocation.lng))
                .title(results.routes[0].legs[0].distance.humanReadable));

        // Only the end marker is mapped, so the start marker shows default info contents and
        // clicks on it do nothing.
        markerCustomers.put(marker1, selectedCustomer);

    }

    /**
     * Routes from index 1 onward are drawn gray, width 10, with default joints; route 0 is drawn
     * last, blue, width 25, with bevel joints, so three routes give two gray lines then one blue.
     * Any exception is printed and stops the remaining drawing.
     */
    private void drawRoutePolylines(DirectionsResult results, GoogleMap mMap) {
        try {
            DirectionsRoute[] routes = results.routes;
            int size = routes.length;
            int color = Color.GRAY;

            List<com.google.android.gms.maps.model.LatLng> decodePath = PolyUtil.decode(results.routes[0].overviewPolyline.getEncodedPath());

            if (size > 1) {
                for (int i = 1; i < size; ++i) {
                    decodePath = PolyUtil.decode(results.routes[i].overviewPolyline.getEncodedPath());
                    Polyline polyLine = mMap.addPolyline(new PolylineOptions().color(color).zIndex(10).jointType(JointType.DEFAULT).addAll(decodePath));
                    polyLine.setWidth(10);
                }
            }


            //Always show first route details at end (on top) for visibility
            decodePath = PolyUtil.decode(results.routes[0].overviewPolyline.getEncodedPath());

            Polyline polyLine = mMap.addPolyline(new PolylineOptions().color(Color.BLUE).zIndex(10).jointType(JointType.BEVEL).addAll(decodePath));
            polyLine.setWidth(25);

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Runs the lookup on an AsyncTask so the blocking await call stays off the main thread;
     * results are handled in onPostExecute and the method itself always returns null, so callers
     * ignore its value.
     */
    private DirectionsResult requestDirections(final LatLng mySourceLatLon, final LatLng customerLatLon, TravelMode mode, final GoogleMap mMap){
        DateTime now = new DateTime();

        final CustomerMapFragment fragment = this;


        try{
            // A fresh context per request, because the background task shuts it down in its
            // finally block.
            final GeoApiContext geoApiContext = buildGeoApiContext();
            new AsyncTask<Void, Void, DirectionsResult>() {
                @Override
                protected DirectionsResult doInBackground(Void... voids) {
                    try {
                        // await blocks this background thread until a response arrives or a
                        // 60-second timeout passes; API, interrupt and I/O errors are printed and
                        // become a null result.
                        return DirectionsApi.newRequest(geoApiContext)
                                .mode(mode)
                                .origin(mySourceLatLon)
                                .destination(customerLatLon)
                                .await();
                    } catch (com.google.maps.errors.ApiException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs after success and failure alike, releasing the context once its
                        // single request has ended.
                        geoApiContext.shutdown();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(DirectionsResult result) {
                    super.onPostExecute(result);
                    // If the fragment has left its activity before the response arrives, nothing
                    // is drawn and hideProgress is not called.
                    if (CustomerMapFragment.this.getActivity() == null) {
                        return;
                    }
                    // A null result or an empty routes array shows the error toast instead of
                    // drawing.
                    if(result != null && fragment!= null && result.routes.length > 0){
                        // Lines first, then camera and markers; the listener and adapter are
                        // attached only once a route exists, since only its end marker has a
                        // customer.
                        drawRoutePolylines(result, mMap);
                        moveCameraToRoute(result.routes[0], mMap);
                        addRouteMarkers(result, mMap);
                        googleMap.setOnInfoWindowClickListener(fragment);
                        googleMap.setInfoWindowAdapter(new CustomerMarkerAdapter(LayoutInflater.from(CustomerMapFragment.this.getActivity())));
                    }else{
                        Toast.makeText(CustomerMapFragment.this.getActivity(), "Google Location Api Error", Toast.LENGTH_SHORT).show();
                    }
                    // Clears the progress shown in onMapReady whether the request succeeded or
                    // failed.
                    fragment.hideProgress();
                }


            }.execute();
        }catch(Exception e){
            // Covers failures before the task starts, for example building the context when
            // getActivity() returns null.
            hideProgress();
            Toast.makeText(CustomerMapFragment.this.getActivity(), "Error occured while loading map", Toast.LENGTH_SHORT).show();
            e.printStackTrace();

        }
        return null;
    }

    /**
     * Called from requestDirections on the main thread, so each route lookup builds its own
     * context, which is shut down when the request ends. The key comes from
     * resources, queries are limited to 3 per second, and connect, read and write each time out
     * after 60 seconds.
     */
    private GeoApiContext buildGeoApiContext() {
        // baseUrlOverride sends every request to MapsConfig.baseUrl instead of the library's
        // default host.
        return new GeoApiContext.Builder()
                .apiKey(getActivity().getResources().getString(R.string.map_key))
                .queryRateLimit(3)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .baseUrlOverride(MapsConfig.baseUrl)
                .build();
    }

    /**
     * The customer is serialized with Gson here and read back in setupView.
     */
    public static CustomerMapFragment newInstance(Customer customer) {
        CustomerMapFragment fragment = new CustomerMapFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        // Adding the string after setArguments still works because the fragment holds this same
        // Bundle object.
        args.putString("Customer", new Gson().toJson(customer));
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_customer_map;
    }

    /**
     * Centers on the start of the route's first leg at zoom 12, not on the whole route.
     */
    private void moveCameraToRoute(DirectionsRoute route, GoogleMap mMap) {
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new com.google.android.gms.maps.model.LatLng(route.legs[0].startLocation.lat, route.legs[0].startLocation.lng), 12f));
    }

    /**
     * Buildings and indoor maps are enabled in every case; the my-location layer, traffic and all
     * listed controls and gestures only when fine or coarse location is granted, since
     * setMyLocationEnabled throws a SecurityException without it.
     */
    private void enableMapFeatures(GoogleMap mMap) {
        mMap.setBuildingsEnabled(true);
        mMap.setIndoorEnabled(true);

        // Either permission is enough; a null activity falls through to the toast branch.
        if (getActivity() != null && (ContextCompat.checkSelfPermission(getActivity(), ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            mMap.setMyLocationEnabled(true);
            mMap.setTrafficEnabled(true);
            UiSettings uiSettings = mMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(true);
            uiSettings.setCompassEnabled(true);
            uiSettings.setMyLocationButtonEnabled(true);
            uiSettings.setScrollGesturesEnabled(true);
            uiSettings.setZoomGesturesEnabled(true);
            uiSettings.setTiltGesturesEnabled(true);
            uiSettings.setRotateGesturesEnabled(true);
        }else{
            Toast.makeText(getActivity(), "Please approve location permission", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Reached from onMapReady or onLocationChanged once both the map and a location exist.
     */
    public void drawRoute(GoogleMap mMap) {

        if(selectedCustomer == null){
            Toast.makeText(CustomerMapFragment.this.getActivity(), "No Customer Found", Toast.LENGTH_SHORT).show();
            // Clearing the flag stops onLocationChanged from retrying on every fix when there is
            // no customer.
            needsSetup = false;
            hideProgress();
            return;
        }

        if(needsSetup){
            enableMapFeatures(mMap);
            needsSetup = false;
        }

        // Setup LatLongs
        LatLng currentLoc = new LatLng(currentLocation.lat, currentLocation.lng);
        LatLng customerLatLike = new LatLng(selectedCustomer.getLatitude(), selectedCustomer.getLongitude());

        //Start the process to get directions between customer and current location
        requestDirections(currentLoc, customerLatLike, TravelMode.DRIVING, mMap);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        Customer customer = markerCustomers.get(marker);
        if(customer != null && customer.getId() > 0){
            getNavigator().navigateTo(CustomerDetailFragment.newInstanceById(markerCustomers.get(marker).getId()), true, true);
        }
        
    }

    @Override
    public void onLocationChanged(Location location) {
        super.onLocationChanged(location);
        com.google.android.gms.maps.model.LatLng myCurrenntLatLong = new com.google.android.gms.maps.model.LatLng(25.2, 55.2);
        if (lastLocation != null){
            myCurrenntLatLong = new com.google.android.gms.maps.model.LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            currentLocation = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());

            if(googleMap != null && needsSetup){
                drawRoute(googleMap);
            }
            Log.i("", "");
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Location updates stop while paused and restart in onResume.
        stopLocationUpdates();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startLocationUpdates();
        if (mapView != null) {
            mapView.onResume();
        }
    }


    @Override
    protected void setupView(View view, @Nullable Bundle savedInstanceState) {
        // A missing argument string makes Gson return null, which gives the default title and
        // later the "No Customer Found" toast.
        selectedCustomer = new Gson().fromJson(getArguments().getString("Customer"), Customer.class);
        if(selectedCustomer != null){
            getActivity().setTitle(selectedCustomer.getName());
        }else{
            getActivity().setTitle("Customer Map");
        }

        prepareView();
        mapView = (MapView) view.findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
        needsSetup = true;
        // MapView needs onCreate and onResume forwarded to render; onResume is called here
        // directly as well as from the fragment's onResume.
        mapView.onResume();

        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                    googleMap = mMap;
                    // Progress stays visible until the directions request finishes or fails, or
                    // until drawRoute finds no customer.
                    CustomerMapFragment.this.showProgress("Loading map", false);

                if(currentLocation != null){
                    drawRoute(googleMap);
                }
            }
        });

    }

    /**
     * Fills one inflated customer_map_marker view with the mapped customer's name, email, mobile
     * number and contact person, turning null fields into empty strings.
     */
    public class CustomerMarkerAdapter implements GoogleMap.InfoWindowAdapter{

        private Customer customer;
        private View view;

        public CustomerMarkerAdapter(LayoutInflater layoutInflater){
            // Inflated once and reused for every marker, so each call overwrites the previous
            // texts.
            view = layoutInflater.inflate(R.layout.customer_map_marker, null);
        }

        /**
         * Provides custom contents for the default info window frame of a marker.
         * Return null to allow the infoWindow's content to be rendered with the default frame.
         */

        public View getInfoContents(Marker marker){
            try{
                customer = markerCustomers.get(marker);
                if(customer == null){
                    // Markers with no customer, such as the route start, fall back to the default
                    // contents showing their title.
                    return null;
                }

                TextView txtCustomerName = view.findViewById(R.id.cm_customer_name);
                txtCustomerName.setText(customer.getName() != null ? customer.getName() : "");

                TextView txtEmail = view.findViewById(R.id.cm_email);
                txtEmail.setText(customer.getEmail() != null ? customer.getEmail() : "");

                TextView txtPhone = view.findViewById(R.id.cm_phone);
                txtPhone.setText(customer.getMobileNumber() != null ? customer.getMobileNumber() : "");

                TextView txtContactname = view.findViewById(R.id.cm_contactname);
                txtContactname.setText(customer.getContactPerson() != null ? customer.getContactPerson() : "");
            } catch (Exception e) {

            }
            // Returned even after a swallowed exception, possibly with texts left from an earlier
            // marker.
            return view;
        }

        /**
         * Provides a custom info window for a marker.
         * If this method returns a view, it will be placed in the default info window frame.
         * Return null to allow the info window's frame and contents to be rendered by the default adapter.
         */
        @Override
        public View getInfoWindow(Marker marker){
            return null;
        }
    }


}
