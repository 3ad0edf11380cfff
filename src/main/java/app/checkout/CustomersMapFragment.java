/*
 * Shows every customer from the local database as a colored marker and follows the device's
 * location with a driver marker. setupView creates the MapView; once the map is ready,
 * addCustomerMarkers places the markers, fits the camera to them and installs the info-window
 * adapter and click listener. getCustomerStatus picks each marker's hue from the customer's
 * approval and whether today is one of their days. onLocationChanged adds a driver marker built
 * from the stored user and recenters the camera. Every marker added goes into markerCustomers,
 * which the adapter and click handler read.
 */
package app.checkout;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.base.BaseFragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.belnono.app.fragments.CustomersFragment;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Customer;
import com.belnono.app.models.User;
import com.shawnlin.preferencesmanager.PreferencesManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * A layout button jumps to the customer list, and location updates follow the resume and pause
 * lifecycle.
 */
public class CustomersMapFragment extends BaseFragment implements View.OnClickListener,
        GoogleMap.OnInfoWindowClickListener {

    MapView mapView;

    private GoogleMap googleMap;
    /**
     * Holds both customer and driver markers, so every marker this fragment adds has an entry.
     */
    HashMap<Marker, Customer> markerCustomers = new HashMap();

    Button customersButton;

    /**
     * Does nothing until the map is ready. With no customers it only animates to the last fix at
     * zoom 12, if there is one, and returns before the adapter and listener are set, so driver
     * markers then use the default info window.
     */
    private void addCustomerMarkers() {
        com.google.android.gms.maps.model.LatLng sydney = new com.google.android.gms.maps.model.LatLng(25.2, 55.2);
        if (googleMap != null) {
            Marker marker;
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            List<Customer> customers = getDatabase().getCustomers();
            if(customers.size() == 0){
                if(lastLocation != null){
                    LatLng currentLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(currentLatLng).zoom(12).build();
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
                return;
            }

            for (Customer customer: customers) {
                com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(customer.getLatitude(), customer.getLongitude());
                builder.include(latLng);
                // 0 equals HUE_RED, so status 0 and any unmatched value both give red; status 1 is
                // green and 2 is blue.
                float color = 0;
                if(getCustomerStatus(customer) == 2){
                    color = BitmapDescriptorFactory.HUE_BLUE;
                }else if(getCustomerStatus(customer) == 1){
                    color = BitmapDescriptorFactory.HUE_GREEN;
                }else if(getCustomerStatus(customer) == 0){
                    color = BitmapDescriptorFactory.HUE_RED;
                }
                MarkerOptions markerOptions = new MarkerOptions().position(latLng).title(customer.getName()).icon(BitmapDescriptorFactory.defaultMarker(color));

                marker = googleMap.addMarker(markerOptions);
                markerCustomers.put(marker, customer);
            }
            LatLngBounds bounds = builder.build();
            // Padding is 40% of the shorter screen side: on a 1080x1920 screen the minimum is
            // 1080, and 1080 times 0.40 gives 432 pixels.
            int padding = (int) (Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels)
                    * 0.40); // offset from edges of the map in pixels
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;

            // The width/height form fits the bounds to the given screen size rather than to the
            // map view's measured size.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);

            googleMap.animateCamera(cameraUpdate, new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    // Runs a zero zoom step after the fit ends, leaving the zoom level unchanged.
                    CameraUpdate cameraUpdate = CameraUpdateFactory.zoomBy(0);
                    googleMap.animateCamera(cameraUpdate);
                }

                @Override
                public void onCancel() {

                }
            });
            // Listener and adapter are installed only once customer markers exist.
            googleMap.setOnInfoWindowClickListener(this);
            googleMap.setInfoWindowAdapter(new CustomersMarkerAdapter(LayoutInflater.from(this.getActivity())));
        }
    }

    /**
     * Returns 0 for unapproved customers, 1 when approved and today appears in getCustomerDays,
     * and 2 when approved and it does not; any other approval value, or an exception such as a
     * null days string, gives 0.
     */
    private int getCustomerStatus(Customer customer){
        try{
            if(customer.getIs_approved() == 0){
                return 0; //red
            }

            Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            // Maps Calendar's Sunday=1..Saturday=7 onto Monday=1..Sunday=7: Wednesday (4) becomes
            // "3", and Sunday (1) becomes "7".
            String currentDay = String.valueOf(day != 1 ? day - 1 : 7);

            String customerDays = customer.getCustomerDays();
            // contains is a substring test on the days string, so the stored format decides what
            // matches.
            if(customerDays.contains(currentDay) && customer.getIs_approved() == 1){
                return  1; //green
            }else if(customerDays.contains(currentDay) == false && customer.getIs_approved() == 1){
                return  2; //blue
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

        return 0;
    }

    public static CustomersMapFragment newInstance() {
        CustomersMapFragment fragment = new CustomersMapFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_customers_map;
    }

    @Override
    public void onClick(View v) {
        // Selects tab 1 first, then pushes the customer list for that tab.
        if (R.id.cm_btn_customer == v.getId()) {
            getNavigator().selectTab(1);
            getNavigator().navigateTo(CustomersFragment.newInstance(1), true, true);
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        super.onConnected(bundle);
        // Starts updates once the location client connects, in addition to onResume.
        startLocationUpdates();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        prepareView();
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
        // Opens the detail screen only for ids above zero, taken from the customer mapped to the
        // marker.
        if(markerCustomers.get(marker).getId() > 0){
            getNavigator().navigateTo(CustomerDetailFragment.newInstanceById(markerCustomers.get(marker).getId()), true, true);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        super.onLocationChanged(location);
        if (googleMap == null) {
            return;
        }
        LatLng latLng = new LatLng(25.2, 55.2);
        if (lastLocation != null) {
            latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            MarkerOptions markerOptions = new MarkerOptions().position(latLng).title("driver").icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_driver));
            Marker marker = googleMap.addMarker(markerOptions);
            // A Customer serves as the info-window model so the same adapter can render the
            // driver, filled from the user stored under "user_pref" or with placeholders.
            Customer driverCustomer = new Customer();
            User user = PreferencesManager.getObject("user_pref", User.class);
            if(user != null){
                driverCustomer.setName(user.getName()!= null ? user.getName() : "");
                driverCustomer.setContactPerson(user.getSalesmanName()!= null ? user.getSalesmanName() : "" );
                driverCustomer.setEmail(user.getEmail() != null ? user.getEmail() : "");
                driverCustomer.setMobileNumber(user.getMobileNumber() != null ? user.getMobileNumber() : "");
            }else {
                driverCustomer.setName("driver");
                driverCustomer.setMobileNumber("");
                driverCustomer.setContactPerson("");
                driverCustomer.setEmail("");
            }

            markerCustomers.put(marker, driverCustomer);
            Log.i("", "");
        }

        // Jumps to the position at zoom 11, starts a zoom-in, then animates back to zoom 11 over
        // 2000 ms.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 11f));
        googleMap.animateCamera(CameraUpdateFactory.zoomIn());
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(11), 2000, null);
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
        getActivity().setTitle(getString(R.string.title_customers));
        customersButton = view.findViewById(R.id.cm_btn_customer);
        customersButton.setOnClickListener(this);
        prepareView();
        mapView = (MapView) view.findViewById(R.id.map_view_customer);
        mapView.onCreate(savedInstanceState);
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
                addCustomerMarkers();
            }
        });

    }

    /**
     * Relies on every marker this fragment adds having a markerCustomers entry, and turns null
     * customer fields into empty strings.
     */
    public class CustomersMarkerAdapter implements GoogleMap.InfoWindowAdapter{

        private Customer customer;
        private View view;

        public CustomersMarkerAdapter(LayoutInflater layoutInflater){
            // One view inflated per adapter and refilled on each call.
            view = layoutInflater.inflate(R.layout.customer_map_marker, null);
        }

        /**
         * Provides custom contents for the default info window frame of a marker.
         * Return null to allow the infoWindow's content to be rendered with the default frame.
         */

        public View getInfoContents(Marker marker){
            customer = markerCustomers.get(marker);

            TextView txtCustomerName = view.findViewById(R.id.cm_customer_name);
            txtCustomerName.setText(customer.getName() != null ? customer.getName() : "");

            TextView txtEmail = view.findViewById(R.id.cm_email);
            txtEmail.setText(customer.getEmail() != null ? customer.getEmail() : "");

            TextView txtPhone = view.findViewById(R.id.cm_phone);
            txtPhone.setText(customer.getMobileNumber() != null ? customer.getMobileNumber() : "");

            TextView txtContactname = view.findViewById(R.id.cm_contactname);
            txtContactname.setText(customer.getContactPerson() != null ? customer.getContactPerson() : "");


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
