package app.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.belnono.app.activities.MainActivity;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.MerchantTypes;
import com.google.android.gms.common.ConnectionResult;

import app.checkout.LocationTrack;
import app.data.ApiService;
import app.data.RealmRepository;
import app.utils.LoaderHelper;
import app.utils.SessionManager;

/**
 * Base of the app's screens: inflates the screen's layout and hands its views to initViews, gives
 * the host activity, the local store and the back-end client, shows a progress dialog, and sends
 * location updates to onLocationChanged while they are started.
 * The screens name the hooks and getters in several ways; each name below leads to the same one.
 */
public abstract class BaseFragment extends Fragment {

    /** The merchant type the customer is browsing, shared by the merchant screens. */
    public static MerchantTypes selectedMerchantType;

    /** The last location received; lastLocation is the name some screens read it by. */
    protected Location currentLocation, lastLocation;
    private RealmRepository repository;
    private ApiService apiService;
    private final LocationListener locationListener = this::onLocationChanged;

    // ---- the layout and its views ----

    protected int getLayoutId() { return getLayoutResId(); }

    protected int getLayoutResId() { return getLayoutResource(); }

    protected int getLayoutResource() { return 0; }

    protected void initViews(View view, Bundle savedInstanceState) { setUpViews(view, savedInstanceState); }

    protected void setUpViews(View view, Bundle savedInstanceState) { setupViews(view, savedInstanceState); }

    protected void setupViews(View view, Bundle savedInstanceState) { setupView(view, savedInstanceState); }

    protected void setupView(View view, Bundle savedInstanceState) { bindViews(view, savedInstanceState); }

    protected void bindViews(View view, Bundle savedInstanceState) { onViewReady(view, savedInstanceState); }

    protected void onViewReady(View view, Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view, savedInstanceState);
        return view;
    }

    // ---- the host activity ----

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    public MainActivity getHostActivity() { return getMainActivity(); }

    public MainActivity getNavigator() { return getMainActivity(); }

    public MainActivity getBaseActivity() { return getMainActivity(); }

    public MainActivity getHomeActivity() { return getMainActivity(); }

    public MainActivity getBackHandler() { return getMainActivity(); }

    public MainActivity getOrderEvents() { return getMainActivity(); }

    public MainActivity getOrderController() { return getMainActivity(); }

    public MainActivity getOrderManager() { return getMainActivity(); }

    protected Toolbar getToolbar() {
        return requireActivity().findViewById(R.id.toolbar);
    }

    // ---- the local store and the back end ----

    public RealmRepository getDatabase() {
        if (repository == null) repository = new RealmRepository();
        return repository;
    }

    public RealmRepository getRepository() { return getDatabase(); }

    public RealmRepository getDbHelper() { return getDatabase(); }

    public RealmRepository getDatabaseHelper() { return getDatabase(); }

    public RealmRepository getDataManager() { return getDatabase(); }

    public RealmRepository getCompanyStore() { return getDatabase(); }

    public ApiService getApiService() {
        if (apiService == null) apiService = new ApiService(requireContext());
        return apiService;
    }

    public ApiService getApiClient() { return getApiService(); }

    public ApiService getApi() { return getApiService(); }

    public ApiService getBookingService() { return getApiService(); }

    public static boolean isNetworkAvailable() {
        return SessionManager.getInstance().isOnline();
    }

    // ---- progress dialog ----

    public void showProgress(String message, boolean cancelable) {
        LoaderHelper.show(requireContext(), message, cancelable);
    }

    public void showLoading(String message, boolean cancelable) { showProgress(message, cancelable); }

    public void showProgressDialog(String message, boolean cancelable) { showProgress(message, cancelable); }

    public static void hideProgress() {
        LoaderHelper.dismiss();
    }

    public static void hideLoading() { hideProgress(); }

    public static void hideProgressDialog() { hideProgress(); }

    // ---- location: the platform's location service stands for the location client ----

    /** Connects the location client: the location service is always there, so onConnected follows. */
    protected void buildGoogleApiClient() {
        onConnected(null);
    }

    protected void disconnectGoogleApiClient() {
        stopLocationUpdates();
    }

    protected void buildLocationClient() { buildGoogleApiClient(); }

    protected void releaseLocationClient() { disconnectGoogleApiClient(); }

    protected void attachListeners() { buildGoogleApiClient(); }

    protected void detachListeners() { disconnectGoogleApiClient(); }

    /** The map screens connect the location client before their map is set up. */
    protected void prepareView() { buildGoogleApiClient(); }

    public void onConnected(Bundle connectionHint) {
    }

    public void onConnectionSuspended(int cause) {
    }

    public void onConnectionFailed(ConnectionResult result) {
    }

    /** Starts sending the enabled providers' fixes to onLocationChanged, if the location may be used. */
    public void startLocationUpdates() {
        Context context = requireContext();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getProviders(true)) {
            manager.requestLocationUpdates(provider, 10000, 10, locationListener, Looper.getMainLooper());
            Location last = manager.getLastKnownLocation(provider);
            // Handed on after the screen's set-up and what it posted (its map), as a location
            // client's first fix comes after them.
            Handler main = new Handler(Looper.getMainLooper());
            if (last != null && currentLocation == null) main.post(() -> main.post(() -> onLocationChanged(last)));
        }
    }

    public void stopLocationUpdates() {
        Context context = getContext();
        if (context != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
        }
    }

    public void onLocationChanged(Location location) {
        currentLocation = location;
        lastLocation = location;
        LocationTrack.update(location);
    }

    /** Stops what the screen started: location updates and its progress dialog. */
    protected void releaseResources() {
        stopLocationUpdates();
        hideProgress();
    }
    protected void setupFragment() {} protected void initDatabase() {} protected void initFragment() {} protected void setupBase() {}
    protected void clearData() {} protected void refreshState() {} protected void handlePause() {} protected void initBaseViews() {}
}
