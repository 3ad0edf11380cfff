package app.checkout;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.maps.MapView;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Category;
import com.belnono.app.models.Company;
import com.belnono.app.models.Customer;
import com.belnono.app.models.EWallet;
import app.adapters.BrandSpinnerAdapter;
import app.adapters.CategorySpinnerAdapter;
import app.adapters.VehicleCoverAdapter;
import app.adapters.VehicleAdapter;
import app.adapters.CategoryCoverAdapter;
import base.BaseFragment;
import config.AppFlags;
import data.AddressLookup;
import data.AppDataStore;
import utils.AppUtils;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

import listeners.OrderListener;
import listeners.AddressListener;
import listeners.BrandSelectListener;
import listeners.CategorySelectListener;
import listeners.AddressListener2;
import listeners.MapListener;
import listeners.DateListener;
import listeners.PaymentListener;
import listeners.SearchListener;
import listeners.CouponListener;
import listeners.CartListener;

public class CheckoutFragment4 extends BaseFragment implements View.OnClickListener, OrderListener, CategorySelectListener,
        BrandSelectListener, DateListener, CouponListener, AddressListener, AddressListener2, CompoundButton.OnCheckedChangeListener,
        PaymentListener, AddressLookup.PaymentListener, TextWatcher, SearchListener, CartListener, MapListener {

    private LinearLayout llDateGroup;
    private Customer customer;
    private AppDataStore chatManager;
    private EWallet eWallet;
    public Company company;
    private BrandSpinnerAdapter brandAdapter;
    private CategorySpinnerAdapter categoryAdapter;
    private VehicleAdapter vehicleAdapter;
    private ImageView addItemButton;
    private FeatureCoverFlow coverFlow;
    private TextView stepSevenLabel;
    private VehicleCoverAdapter addressStore;
    private LinearLayout cartStepLayout;
    private CategoryCoverAdapter categoryCoverAdapter;
    private MapView mapView;
    private MapView secondMapView;
    private int onlinePaymentEnabled = 0;
    private String currencyCode = "AED";
    private boolean pendingPayment = false;

    /**
     * Raises the global checkout flag for as long as this fragment exists; onDestroy is the only
     * place that lowers it again.
     */
    @Override
    public void onCreate(Bundle _SavedInstanceState) {
        super.onCreate(_SavedInstanceState);
        AppFlags.checkoutActive = true;
        this.setHasOptionsMenu(true);

        initialize();
        loadCompany();
        loadPayPalConfig();

        chatManager = new AppDataStore(getActivity());
        loadInitialData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items added by the activity or other fragments, so this screen
        // shows only the chat menu.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.chat_menu, menu);
    }

    @Override
    public void onDestroy() {
        // The flag is lowered and the location holder cleared even when the map views were never
        // created.
        super.onDestroy();
        AppFlags.checkoutActive = false;
        release();

        getLocationHolder().setLocation(null);
        // MapView does not follow the fragment lifecycle by itself, so each map gets onDestroy,
        // onLowMemory, onPause and onResume forwarded. The null checks cover maps that were never
        // inflated.
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (secondMapView != null) {
            secondMapView.onDestroy();
        }
    }


    @Override
    public void onLocationChanged(Location _Location) {

        super.onLocationChanged(_Location);

        // A null fix keeps the previous lastLocation rather than erasing it.
        if (null != _Location) {
            lastLocation = _Location;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
        if (secondMapView != null) {
            secondMapView.onLowMemory();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int i = item.getItemId();

        // Returning true marks the chat item as handled. Any other id goes to the superclass.
        if (i == R.id.ic_chat) {
            getNavigator().showFragment(
                    ChatFactory.newInstance(AppUtils.chatOrigin, this),
                    true,
                    true);

        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
        if (secondMapView != null) {
            secondMapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        if (secondMapView != null) {
            secondMapView.onResume();
        }
    }

    @Override
    public void onCategorySelected(Category category, int index) {
        // pendingPayment is set before moving to the products step.
        pendingPayment = true;
        moveToProducts(index);
    }

    /**
     * Sums both balances, for example 10.5 + 4.5 = 15.0. customer and eWallet must already be set.
     */
    public double getTotalBalance() {
        return customer.getBalance() + eWallet.getCurrent_bal();
    }

    public void showServerHostMessage() {
        Toast.makeText(
                getActivity(),
                Html.fromHtml(
                        getString(R.string.server_host_not_set_message)
                ),
                Toast.LENGTH_LONG
        )
                .show();
    }

    public int getPrimaryColor() {

        int theme_color = Color.parseColor("#7E57C2");

        // An empty company color keeps the default purple. A non-empty value must be in a format
        // Color.parseColor accepts, or it throws IllegalArgumentException.
        if ((company != null)
                && (company.getColorPrimary().length() > 0)) {

            theme_color = Color.parseColor(company.getColorPrimary());
        }

        return theme_color;
    }

    public void showOrderSuccess() {
        Toast.makeText(getActivity(), getString(R.string.successful_order_message), Toast.LENGTH_LONG).show();
    }
}
