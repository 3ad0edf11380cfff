package app.checkout;

import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import com.google.android.gms.maps.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Category;
import com.belnono.app.models.Miscellaneous;
import com.belnono.app.models.ObjectMeasures;
import com.belnono.app.models.Order;
import com.belnono.app.models.Product;

import app.adapters.CategoryAdapter3;
import app.adapters.MiscellaneousAdapter;
import app.adapters.PackingUnitAdapter;
import app.adapters.ProductPickupAdapter;
import base.BaseFragment;
import common.AppFlags;
import data.AppDataStore;
import data.DataLoader;
import java.util.ArrayList;
import java.util.List;

import listeners.AddressListener;
import listeners.AddressListener2;
import listeners.BrandSelectListener;
import listeners.CategorySelectListener;
import listeners.CouponListener;
import listeners.DateListener;
import listeners.MapListener;
import listeners.OrderListener;
import listeners.PaymentListener;
import listeners.SearchListener;
import utils.AppUtils;

public class CheckoutFragment5 extends BaseFragment implements View.OnClickListener,
        OrderListener, CouponListener, AddressListener,
        AddressListener2, DateListener, CategorySelectListener, BrandSelectListener,
        CompoundButton.OnCheckedChangeListener, PaymentListener, DataLoader.Callback, TextWatcher,
        SearchListener, MapListener, PackingUnitAdapter.CouponListener, MiscellaneousAdapter.MiscSelectListener {

    /**
     * These statics outlive the fragment and are shared with other code; onDestroy resets them,
     * with -1 meaning nothing is selected.
     */
    public static ObjectMeasures measures = new ObjectMeasures();
    public static int selectedProductId = 0;
    public static int productPosition = 0;


    private Order order = new Order();
    private List<Product> products = new ArrayList<>(), productMasters = new ArrayList<>();
    private boolean categorySelected = false;
    private List<Miscellaneous> miscellaneouses;

    private Menu optionsMenu;
    private MapView customerMapView, mapView;
    private AppDataStore addressPicker2;

    //ui views
    private CardView cardDateTime;
    private RelativeLayout contentLayout;
    private CategoryAdapter3 cartAdapter;
    private FloatingActionButton checkoutButton;
    private TextView productCount, deliveryAmount, grandTotal, dateLabel, mapTitle;
    private ProductPickupAdapter productAdapter;
    private TextView pickupAddressText;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays true from creation until onDestroy.
        AppFlags.isCheckoutActive = true;
        setHasOptionsMenu(true);
        initFragment();
        loadCompanies();
        configurePayPal();

        addressPicker2 = new AppDataStore(getActivity());

        loadLanguageLabels();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items already in the menu, so inflating chat_menu does not add a
        // second chat item.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.chat_menu, menu);
        this.optionsMenu = menu;
        optionsMenu.findItem(R.id.ic_chat).setVisible(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppFlags.isCheckoutActive = false;
        releaseViews();
        getHostActivity().setActiveFragment(null);
        // measures is only initialised when the class loads, so after this it stays null until
        // something assigns it again.
        measures = null;
        // The selection lists and adapter statics are global, so they are cleared here or the next
        // checkout would start with this one's picks.
        AppUtils.selectedProducts.clear();
        AppUtils.selectedMeasures.clear();
        selectedProductId = -1;
        productPosition = -1;
        ProductPickupAdapter.discountPrice = "-1";
        ProductPickupAdapter.selectedPosition = -1;
        ProductPickupAdapter.selectedProductId = -1L;

        // MapView needs the host to forward lifecycle calls; either map may never have been
        // created, hence the null checks.
        if (customerMapView != null) {
            customerMapView.onDestroy();
        }

        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onLocationChanged(final Location location) {
        super.onLocationChanged(location);
        // A null fix keeps the last known location instead of clearing it.
        if (location != null) currentLocation = location;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        if (customerMapView != null) {
            customerMapView.onLowMemory();
        }

        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.ic_chat) {
            String selectedOrderId = "-1";
            // Without a chat order id a placeholder is stored, but the chat is still opened with "-1"
            if (AppUtils.chatOrderId.equalsIgnoreCase("-1")) {
                AppUtils.chatOrderId = "1234";
            } else {
                selectedOrderId = AppUtils.chatOrderId;
            }
            getNavigator().showFragment(ChatFragment.newInstance(selectedOrderId, this), true, true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (customerMapView != null)
            customerMapView.onPause();

        if (mapView != null)
            mapView.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (customerMapView != null)
            customerMapView.onResume();

        if (mapView != null)
            mapView.onResume();

        // The menu can outlive a pause, so the chat item is hidden again on every resume, not only
        // when the menu is created.
        if (optionsMenu != null) optionsMenu.findItem(R.id.ic_chat).setVisible(false);

        applyLabels();
    }

    @Override
    public void onStop() {
        super.onStop();
        // A draft is saved only when the order was not submitted and has an id above zero.
        if (!AppUtils.isOrderSubmitted && order != null && order.getId() > 0L)
            getOrderRepository().saveOrder(order);
    }

    @Override
    public void onCategoryClick(Category category, int position) {
        // The flag is set before the brands load, so it is already true when they arrive.
        categorySelected = true;
        loadBrandsForCategory(position);
    }

    public void showServerHostNotSetMessage() {
        // Html.fromHtml lets markup in the string resource show as formatting in the toast.
        Toast.makeText(getActivity(), Html.fromHtml(getString(R.string.server_host_not_set_message)), Toast.LENGTH_LONG).show();
    }


    public void showOrderSuccessMessage() {
        Toast.makeText(getActivity(), getString(R.string.successful_order_message), Toast.LENGTH_LONG).show();
    }

}
