/*
 * Shows one merchant's storefront: a header, rating, delivery estimate, a map pin, three tab pages
 * (menu, reviews, info) held in a ViewFlipper, and optional strips for deals and dine-in time
 * slots. onCreate loads the first stored company, the AppDataStore repository and the translated
 * labels. initViews then reads the saved merchant, deals, categories and reviews from the
 * repository, builds the sectioned menu list, binds every view and starts the MapView, whose async
 * callback drops the marker. The cart badge number lives in bucketValue; updateCartCount
 * recomputes it and invalidates the options menu so that onCreateOptionsMenu redraws the icon.
 * Adapter callbacks route taps to other fragments through the main activity, and goBack returns to
 * merchant selection.
 */
package app.merchant;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Brand;
import com.belnono.app.models.Category;
import com.belnono.app.models.Company;
import com.belnono.app.models.Deals;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Merchant;
import com.belnono.app.models.Order;
import com.belnono.app.models.Product;
import com.belnono.app.models.Reviews;
import com.belnono.app.models.TSlots;
import com.belnono.app.models.TimeSlots;
import com.belnono.app.util.SvgRatingBar;

import app.adapters.DealsAdapter;
import app.adapters.DineInSlotAdapter;
import app.adapters.MerchantAdapter;
import app.adapters.ProductListAdapter2;
import app.adapters.ReviewsAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.utils.AppUtils;
import app.utils.ImageLoader;
import app.utils.SessionManager;

import app.checkout.DashboardFragment;

import app.listeners.ProductActionListener;
import app.listeners.OrderListener;
import app.listeners.RefreshListener;

import app.base.BaseFragment;
import app.data.AppDataStore;
import app.data.AppState;

/**
 * Adapters, the dine-in slot list and child fragments call back into this fragment through the
 * listener interfaces it implements. The three TextWatcher methods have empty bodies.
 */
public class MerchantDetailFragment extends BaseFragment implements OrderListener, TextWatcher, RefreshListener, View.OnClickListener, ProductActionListener, DealsAdapter.OnDealClickListener, MerchantAdapter.OnMerchantActionListener {

    /**
     * Passed on to ProductDetailFragment, ProductListFragment and any new MerchantDetailFragment,
     * and told onRefresh in goBack. It is kept only in this field, not in the arguments bundle, so
     * it can be null.
     */
    private RefreshListener callback;
    private Merchant merchant;
    private ImageView merchantImage, coverImage;
    private SvgRatingBar ratingBar;
    private TextView infoTabText;
    private TextView reviewsTabText;
    private TextView menuTabText;
    private ViewFlipper viewFlipper;
    private LinearLayout menuTabView;
    private LinearLayout reviewsTabView;
    private LinearLayout infoTabView;
    private ImageView closeImage;
    private RelativeLayout headerView;
    private LinearLayout menuBarView;
    private View menuUnderLineView, infoUnderLineView, reviewUnderLineView;
    private TextView headerText, nameText, addressText, statusText, descriptionText, totalItemsText, deliveryTimeText, statusLabeltext;
    private ImageView logoImage;
    private List<Category> categories;
    private List<Brand> brands;
    private List<Product> products;
    private AppDataStore repository;
    /**
     * Badge count shown on the cart menu icon. Only updateCartCount writes it, and
     * onCreateOptionsMenu reads it.
     */
    private int bucketValue = 0;
    private RecyclerView dineinRecycler, recyclerMenu, recyclerDeals, recyclerReviews;
    private ProductListAdapter2 productAdapter;
    private DealsAdapter dealAdapter;
    private List<Reviews> reviews;
    private ReviewsAdapter reviewAdapter;
    private TextView dealsHeadingText, dineinHeadingText;
    private MapView mapView;
    /**
     * Null until the getMapAsync callback in initViews assigns it. showMerchantOnMap is called
     * only from that callback, so the marker code never sees a null map.
     */
    private GoogleMap googleMap;
    private ImageView iconBucket;
    private LinearLayout dealsLayout, dineinLayout;
    private List<Deals> deals;
    private Company company;
    private String language = "";
    /**
     * Translated UI strings looked up by key through AppUtils.getLabel. The list stays empty when
     * the language is English or no language id is set, and updateTabLabels then leaves the
     * layout's own texts in place.
     */
    private ArrayList<LanguageLabels> labels = new ArrayList<>();
    /**
     * loadLanguageLabels treats 0 and -1 as "no language chosen" and loads no labels for them.
     */
    private long languageId = 0;
    private CardView cvDeals, cvDinein;

    /**
     * The listener is kept by the new instance. The arguments bundle is empty.
     */
    public static MerchantDetailFragment newInstance(RefreshListener listener) {
        MerchantDetailFragment fragment = new MerchantDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.callback = listener;
        return fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }
    /**
     * The coordinates are stored as strings and parsed here, so a non-numeric latitude or
     * longitude throws NumberFormatException. The marker is green, titled with the merchant's long
     * name, and the camera animates to it at zoom 11.
     */
    private void showMerchantOnMap() {
        if (merchant != null) {
            LatLng latLng = new LatLng(Double.parseDouble(merchant.getLatitude()), Double.parseDouble(merchant.getLongitude()));
            googleMap.addMarker(new MarkerOptions().position(latLng).title(merchant.getLong_name()).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
            CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(11).build();
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    private void applyHeaderBackground() {
        applyPrimaryBackground(headerView);
    }

    /**
     * Builds the cart badge bitmap offscreen. It inflates the badge layout, sets its count, then
     * measures it with UNSPECIFIED specs so it takes its natural size and lays it out at that
     * size. The view is never attached, so without measure and layout it would have zero size and
     * no drawing cache to copy. The bitmap is taken from the drawing cache while caching is
     * enabled, and caching is switched off again afterwards.
     */
    private Drawable createCartIcon(int itemCount, int drawableId) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View viewDrink = layoutInflater.inflate(R.layout.bucket_layout, null);
        viewDrink.setBackgroundResource(drawableId);

        // A zero count hides the whole counter panel, giving a plain cart icon. Otherwise the
        // number is shown as text; for example, 3 becomes "3".
        if (itemCount == 0) {
            View counterLayout = viewDrink.findViewById(R.id.counterValuePanel);
            counterLayout.setVisibility(View.GONE);
        } else {
            TextView tvDrawCount = (TextView) viewDrink.findViewById(R.id.count);
            tvDrawCount.setText("" + itemCount);
        }

        viewDrink.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        viewDrink.layout(0, 0, viewDrink.getMeasuredWidth(),
                viewDrink.getMeasuredHeight());

        viewDrink.setDrawingCacheEnabled(true);
        viewDrink.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Bitmap bDrink = Bitmap.createBitmap(viewDrink.getDrawingCache());
        viewDrink.setDrawingCacheEnabled(false);

        return new BitmapDrawable(getResources(), bDrink);
    }

    /**
     * Counts what the badge shows. With no order or no order items the count is 0, even if deals
     * exist. Without deals it is the number of order items, whatever their quantities. With deals,
     * each deal counts once, plus each item with a nonzero quantity whose deal field is "0".
     * Example: 2 deals and items (qty 2, deal "0"), (qty 1, deal "5"), (qty 0, deal "0") give 2 +
     * 1 = 3.
     */
    private void updateCartCount() {
        Order order = getDatabase().getOrder();
        if (order != null && order.getOrderItems().size() > 0) {
            if (order.getDealsArray() != null && order.getDealsArray().size() > 0) {
                bucketValue = order.getDealsArray().size();
                for (int i = 0; i < order.getOrderItems().size(); i++) {
                    if (order.getOrderItems().get(i).getQuantity() != 0 && order.getOrderItems().get(i).getDeal().equalsIgnoreCase("0")) {
                        bucketValue = bucketValue + 1;
                    }
                }
            } else {
                bucketValue = order.getOrderItems().size();
            }
        } else {
            bucketValue = 0;
        }

        // invalidateOptionsMenu makes the activity rebuild the menu, which runs
        // onCreateOptionsMenu with the new bucketValue. The check skips this while the fragment is
        // detached.
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Dispatches by identity on the views registered with this listener in initViews. Each tab
     * branch acts only when its page is not already shown. The child indexes 0, 1 and 2 must match
     * the order of the menu, reviews and info pages inside the flipper layout. The active tab gets
     * black text and underline, and the others get half-black text and light grey underlines.
     */
    @Override
    public void onClick(View v) {
        if (v == closeImage) {
            goBack();
        } else if (v == menuTabView) {
            if (viewFlipper.getDisplayedChild() != 0) {
                viewFlipper.setDisplayedChild(0);
                menuUnderLineView.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
                menuTabText.setTextColor(getActivity().getResources().getColor(R.color.black));
                reviewsTabText.setTextColor(getActivity().getResources().getColor(R.color.half_black));
                infoTabText.setTextColor(getActivity().getResources().getColor(R.color.half_black));
                infoUnderLineView.setBackgroundColor(getActivity().getResources().getColor(R.color.lighter_grey));
                reviewUnderLineView.setBackgroundColor(getActivity().getResources().getColor(R.color.lighter_grey));
            }
        } else if (v == reviewsTabView) {
            if (viewFlipper.getDisplayedChild() != 1) {
                viewFlipper.setDisplayedChild(1);
                reviewUnderLineView.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
                menuTabText.setTextColor(getActivity().getResources().getColor(R.color.half_black));
                reviewsTabText.setTextColor(getActivity().getResources().getColor(R.color.black));
                infoTabText.setTextColor(getActivity().getResources().getColor(R.color.half_black));
                menuUnderLineView.setBackgroundColor(getActivity().getResources().getColor(R.color.lighter_grey));
                infoUnderLineView.setBackgroundColor(getActivity().getResources().getColor(R.color.lighter_grey));
            }
        } else if (v == infoTabView) {
            if (viewFlipper.getDisplayedChild() != 2) {
                viewFlipper.setDisplayedChild(2);
                infoUnderLineView.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
                menuTabText.setTextColor(getActivity().getResources().getColor(R.color.half_black));
                reviewsTabText.setTextColor(getActivity().getResources().getColor(R.color.half_black));
                infoTabText.setTextColor(getActivity().getResources().getColor(R.color.black));
                menuUnderLineView.setBackgroundColor(getActivity().getResources().getColor(R.color.lighter_grey));
                reviewUnderLineView.setBackgroundColor(getActivity().getResources().getColor(R.color.lighter_grey));
            }

        } else if (v == iconBucket) {
            showCheckoutDialog();
        }
    }

    /**
     * Opens a confirmation only when the stored order has at least one item; otherwise a
     * translated toast asks the user to add one. The dialog is not cancelable, so only its two
     * buttons close it.
     */
    private void showCheckoutDialog() {
        Order order = getDatabase().getOrder();
        if (order != null && order.getOrderItems().size() > 0) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);

            dialog.setContentView(R.layout.custom_alert_layout);
            // A transparent window background leaves only the custom layout's own background
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            String confirm = AppUtils.getLabel("Confirmation", labels);
            String dialogMessage = AppUtils.getLabel("Want to checkout?", labels);
            String checkoutText = AppUtils.getLabel("Checkout", labels);
            String addMoreText = AppUtils.getLabel("Add More", labels);

            TextView dialogTitle = (TextView) dialog.findViewById(R.id.txt_title);
            dialogTitle.setTextColor(getPrimaryTextColor());
            dialogTitle.setText(confirm);
            TextView dialogLabel = (TextView) dialog.findViewById(R.id.txt_message);
            dialogLabel.setTextColor(getPrimaryTextColor());
            dialogLabel.setText(dialogMessage);
            TextView checkoutButton = (TextView) dialog.findViewById(R.id.btn_ok);
            checkoutButton.setBackgroundColor(getButtonBackgroundColor());
            checkoutButton.setText(checkoutText);
            checkoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // AppUtils.isBasketEnabled picks the next screen: the basket, or the chat
                    // screen. Both receive this fragment as their listener.
                    if (AppUtils.isBasketEnabled()) {
                        getMainActivity().addFragment(BasketFragment.newInstance(MerchantDetailFragment.this), true, true);
                    } else {
                        getMainActivity().addFragment(ChatFactory.newInstance(MerchantDetailFragment.this), true, true);
                    }
                }
            });

            TextView addMoreButton = (TextView) dialog.findViewById(R.id.btn_cancel);
            addMoreButton.setBackgroundColor(getButtonBackgroundColor());
            addMoreButton.setText(addMoreText);

            addMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.show();
        } else {
            String message = AppUtils.getLabel("No items added. Please add a item.", labels);
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Order matters here. initDatabase must run before loadCompany, which reads companies through
     * getDatabase. The repository must exist before loadLanguageLabels reads the language from it.
     * setHasOptionsMenu(true) lets this fragment supply the cart menu.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        initDatabase();
        loadCompany();
        repository = new AppDataStore(getActivity());
        loadLanguageLabels();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears items left by earlier inflations before the cart menu is inflated again, so
        // repeated rebuilds do not stack duplicate items.
        menu.clear();
        inflater.inflate(R.menu.menu_bucket, menu);
        // bucketValue was counted by updateCartCount, which rebuilds this menu; counting here
        // again would rebuild it without end.
        menu.findItem(R.id.ic_basket).setIcon(createCartIcon(bucketValue, R.drawable.ic_cart_icon));
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * MapView needs its host to forward lifecycle calls. This method, together with onLowMemory,
     * onResume and onStop, forwards them when the map has been created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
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
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar cart item opens the same checkout dialog as the header's bucket icon.
        if (itemId == R.id.ic_basket) {
            showCheckoutDialog();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The fragment draws its own header, so the action bar is hidden. Header color and tab labels
     * are re-applied on every resume, using the company and labels loaded in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        getMainActivity().getSupportActionBar().hide();
        applyHeaderBackground();
        updateTabLabels();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * Action codes from the product rows: 0 opens the product detail, 1 clears and 2 sets the
     * favorite flag, 3 changes the quantity. For 1 and 2, position indexes the adapter's list,
     * heading rows included. The flag is updated both in the repository's products and in that
     * row, then the whole list is redrawn.
     */
    @Override
    public void onProductAction(Product product, int position, int action) {
        if (action == 0) {
            // The chosen product is handed over through the static AppState field before the
            // detail fragment is created.
            AppState.selectedProduct = product;
            getMainActivity().replaceFragment(ProductDetailFragment.newInstance(callback), true, true);
        } else if (action == 1) {
            setProductFavorite(product.getId(), false);
            products.get(position).setIs_favorite(false);
            productAdapter.notifyDataSetChanged();
        } else if (action == 2) {
            setProductFavorite(product.getId(), true);
            products.get(position).setIs_favorite(true);
            productAdapter.notifyDataSetChanged();
        } else if (action == 3) {
            // "+" and "-" carry the row's new quantity on the product.
            BasketFragment.setQuantity(getDatabase(), product, (int) product.getSelectedQty(), null);
            updateCartCount();
        }
    }

    /**
     * Puts back the toolbar title and its back-on-tap behavior, then recounts the cart, since a
     * child screen may have changed the order.
     */
    @Override
    public void onRefresh() {
        MainActivity.setToolbarTitle(AppUtils.getLabel("Select category", labels), false, true);
        MainActivity.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        updateCartCount();
    }

    /**
     * The callback is told first, then the tab is switched and the merchant picker replaces
     * this fragment with this fragment as its callback.
     */
    @Override
    public void goBack(){
        if(getActivity() != null){
            if(callback != null) {
                callback.onRefresh();
            }

            getHomeActivity().selectTab(1);
            getMainActivity().replaceFragment(SelectMerchantFragment.newInstanceWithCallback(MerchantDetailFragment.this), true, true);
        }
    }


    /**
     * Binding order matters here. loadDeals needs the deals list allocated first, buildProductList
     * needs categories and the products list, and updateLogo needs closeImage, logoImage and
     * headerText already found. merchant comes from repository.getMerchant, which onMerchantAction
     * sets before opening a new instance.
     */
    @Override
    protected void initViews(View view, Bundle savedInstanceState) {

        getHomeActivity().setFragmentListener(this);
        getMainActivity().setTitle("");
        MainActivity.setToolbarTitle(getString(R.string.select_category), false, true);
        MainActivity.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        repository = new AppDataStore(getActivity());
        merchant = repository.getMerchant();
        merchantImage = (ImageView) view.findViewById(R.id.merchant_image);
        coverImage = (ImageView) view.findViewById(R.id.merchant_image_cover);
        products = new ArrayList<>();
        deals = new ArrayList<>();
        reviews = new ArrayList<>();
        loadDeals();
        brands = repository.getBrands();
        categories = repository.getCategories();
        reviews = repository.getReviews();

        buildProductList();
        logoImage = (ImageView) view.findViewById(R.id.logo_image);
        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the logo goes to the merchant picker when the company type name is
                // "Marketplace". Otherwise it goes to the dashboard, as it also does when no
                // company is loaded.
                if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")) {
                    getMainActivity().replaceFragment(SelectMerchantFragment.newInstance(), false, true);
                } else {
                    getMainActivity().replaceFragment(DashboardFragment.newInstance(), false, true);
                }
            }
        });

        updateCartCount();
        iconBucket = (ImageView) view.findViewById(R.id.image_bucket);
        iconBucket.setOnClickListener(this);
        iconBucket.setColorFilter(getPrimaryTextColor());
        closeImage = (ImageView) view.findViewById(R.id.image_close);
        closeImage.setOnClickListener(this);
        applyLogoTint(closeImage);
        ratingBar = (SvgRatingBar) view.findViewById(R.id.rate);
        headerView = (RelativeLayout) view.findViewById(R.id.ll_header);
        menuBarView = (LinearLayout) view.findViewById(R.id.menu_bar);
        headerText = (TextView) view.findViewById(R.id.txt_header);
        nameText = (TextView) view.findViewById(R.id.txt_name);
        addressText = (TextView) view.findViewById(R.id.txt_address);
        statusText = (TextView) view.findViewById(R.id.txt_status);
        descriptionText = (TextView) view.findViewById(R.id.txt_description);
        totalItemsText = (TextView) view.findViewById(R.id.txt_total_items);
        deliveryTimeText = (TextView) view.findViewById(R.id.txt_delivery_time);
        statusLabeltext = (TextView) view.findViewById(R.id.txt_status_label);
        menuTabText = (TextView) view.findViewById(R.id.txt_flip_one);
        reviewsTabText = (TextView) view.findViewById(R.id.txt_flip_two);
        infoTabText = (TextView) view.findViewById(R.id.txt_flip_three);
        viewFlipper = (ViewFlipper) view.findViewById(R.id.view_flipper);

        menuTabView = (LinearLayout) view.findViewById(R.id.cvMenu);
        menuTabView.setOnClickListener(this);
        reviewsTabView = (LinearLayout) view.findViewById(R.id.cvReview);
        reviewsTabView.setOnClickListener(this);
        infoTabView = (LinearLayout) view.findViewById(R.id.cvInfo);
        infoTabView.setOnClickListener(this);

        menuUnderLineView = view.findViewById(R.id.flip_view_one);
        reviewUnderLineView = view.findViewById(R.id.flip_view_two);
        infoUnderLineView = view.findViewById(R.id.flip_view_three);

        menuUnderLineView.setBackgroundColor(getResources().getColor(R.color.black));

        dealsLayout = (LinearLayout) view.findViewById(R.id.ll_deals);
        dineinLayout = (LinearLayout) view.findViewById(R.id.ll_dinein_slots);

        cvDeals = (CardView) view.findViewById(R.id.cvDeals);
        cvDinein = (CardView) view.findViewById(R.id.cvDinein);

        applyCardColor(cvDeals);
        applyCardColor(cvDinein);

        dealsHeadingText = (TextView) view.findViewById(R.id.tv_deals_heading);
        dealsHeadingText.setTextColor(getPrimaryTextColor());

        dineinHeadingText = (TextView) view.findViewById(R.id.tv_dinein_heading);
        dineinHeadingText.setTextColor(getPrimaryTextColor());

        recyclerDeals = (RecyclerView) view.findViewById(R.id.recycler_deals);
        recyclerDeals.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerDeals.setNestedScrollingEnabled(false);

        dineinRecycler = (RecyclerView) view.findViewById(R.id.recycler_dinein);
        dineinRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        dineinRecycler.setNestedScrollingEnabled(false);

        recyclerMenu = (RecyclerView) view.findViewById(R.id.recycler_menu);
        recyclerMenu.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerMenu.setNestedScrollingEnabled(false);
        recyclerReviews = (RecyclerView) view.findViewById(R.id.recycler_review);
        recyclerReviews.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerReviews.setNestedScrollingEnabled(false);
        // mapView outlives the view hierarchy as a field, so a map from an earlier view is
        // destroyed before the new one is bound.
        if (mapView != null) {
            mapView.onDestroy();
        }
        mapView = (MapView) view.findViewById(R.id.mapView);
        // The map gets the saved state and is resumed at once so it starts drawing. onResume and
        // onStop forward later lifecycle changes to it.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        updateLogo();

        // Initialization failures are only printed; the fragment carries on and still requests the
        // map.
        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                googleMap = mMap;
                showMerchantOnMap();
            }
        });

        if (merchant != null) {
            headerText.setText(merchant.getLong_name() + " " + "Main Menu");
            nameText.setText(merchant.getLong_name());
            addressText.setText(merchant.getAddress());
            String minsLabel = AppUtils.getLabel("mins", labels);
            String stateLabel = AppUtils.getLabel("State:", labels);
            String openLabel = AppUtils.getLabel("Now Open", labels);

            statusText.setText(openLabel);
            statusLabeltext.setText(stateLabel);
            descriptionText.setText(merchant.getAddress());
            totalItemsText.setText(repository.getProducts().size() + " " + "Items listed");
            // The estimate is a five-minute range ending at the merchant's delivery minutes; for
            // example, "30" gives "25 - 30 mins". A value that is not an integer makes parseInt
            // throw NumberFormatException.
            deliveryTimeText.setText((Integer.parseInt(merchant.getDelivery_mins()) - 5) + " - " + merchant.getDelivery_mins() + " " + minsLabel);
            ratingBar.setRating(merchant.getOverall_ratings());
            // Glide loads the image only when the URL contains "http"; a null, empty or other
            // value shows the default image. The cover image below follows the same rule.
            if (merchant.getImage_url() == null || merchant.getImage_url().isEmpty() || !merchant.getImage_url().contains("http")) {
                merchantImage.setImageResource(R.drawable.default_image);
            } else {
                Glide.with(getActivity()).load(merchant.getImage_url()).into(merchantImage);
            }

            if (merchant.getCover_image() == null || merchant.getCover_image().isEmpty() || !merchant.getCover_image().contains("http")) {
                coverImage.setImageResource(R.drawable.default_image);
            } else {
                Glide.with(getActivity()).load(merchant.getCover_image()).into(coverImage);
            }

            headerText.setTextColor(getPrimaryTextColor());
            nameText.setTextColor(getSecondaryTextColor());
            descriptionText.setTextColor(getSecondaryTextColor());

            // The deals strip is hidden when there are no deals. The menu and review lists below
            // get an adapter only when they have rows, so an empty list leaves its RecyclerView
            // without one.
            if (deals != null && deals.size() > 0) {
                dealsLayout.setVisibility(View.VISIBLE);
                dealAdapter = new DealsAdapter(getActivity(), deals, this, null, company, false, false);
                recyclerDeals.setAdapter(dealAdapter);
            } else {
                dealsLayout.setVisibility(View.GONE);
            }

            if (products != null && products.size() > 0) {
                productAdapter = new ProductListAdapter2(getActivity(), products, this, company, labels);
                recyclerMenu.setAdapter(productAdapter);
            }

            if (reviews != null && reviews.size() > 0) {
                reviewAdapter = new ReviewsAdapter(getActivity(), reviews, company);
                recyclerReviews.setAdapter(reviewAdapter);
            } 

            // The dine-in strip is shown only when all of these hold: the merchant type name is
            // "Restaurants", the company's dine-in flag is 1, and at least one of today's slots is
            // upcoming and has a discount other than "0". In every other case it is hidden.
            if (merchant.getMerchant_type().getMerchant_name().equalsIgnoreCase("Restaurants")) {
                if (company != null && company.getIs_dinein() == 1) {
                    dineinLayout.setVisibility(View.VISIBLE);
                    ArrayList<TimeSlots> allTimeSlots = new ArrayList<>();
                    ArrayList<TSlots> tSlots = new ArrayList<TSlots>();

                    allTimeSlots.addAll(merchant.getDeinin_slots());
                    if (allTimeSlots.size() > 0) {
                        java.util.Date date = new Date();
                        // A slot day matches only when its date string equals today formatted as
                        // two-digit month, day and year joined by hyphens; the comparison ignores
                        // case.
                        SimpleDateFormat format = new SimpleDateFormat("MM-dd-yy");
                        String currentDate = format.format(date);
                        for (int i = 0; i < allTimeSlots.size(); i++) {
                            TimeSlots timeSlot = allTimeSlots.get(i);
                            if (timeSlot.getDate().equalsIgnoreCase(currentDate)) {
                                for (int j = 0; j < timeSlot.getTime_slots().size(); j++) {
                                    if (AppUtils.isUpcomingTime(timeSlot.getTime_slots().get(j).getStart()) && !timeSlot.getTime_slots().get(j).getDiscount().equalsIgnoreCase("0")) {
                                        tSlots.add(timeSlot.getTime_slots().get(j));
                                    }
                                }
                            }
                        }

                        if (tSlots.size() > 0) {
                            DineInSlotAdapter dineInSlotAdapter = new DineInSlotAdapter(getActivity(), tSlots, merchant, company, this);
                            dineinRecycler.setAdapter(dineInSlotAdapter);
                        } else {
                            dineinLayout.setVisibility(View.GONE);
                        }
                    } else {
                        dineinLayout.setVisibility(View.GONE);
                    }

                } else {
                    dineinLayout.setVisibility(View.GONE);
                }
            } else {
                dineinLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Takes the first stored company only. company stays null when none exists, and every color
     * helper then falls back to its default.
     */
    private void loadCompany() {
        List<Company> companies = getDatabase().getCompanies();
        if (companies != null && companies.size() > 0) {
            company = companies.get(0);
        }
    }

    /**
     * Returns the company's primary text color when it is set, otherwise a fixed grey.
     * Color.parseColor throws IllegalArgumentException on a malformed color string.
     */
    private int getPrimaryTextColor() {
        int px = Color.parseColor("#4a4a4a");
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            px = Color.parseColor(company.getPrimaryTextColour());
        }
        return px;
    }

    /**
     * Labels are loaded only for a language other than English and a language id other than 0 or
     * -1. The old list is cleared and then replaced by the one the database returns.
     */
    private void loadLanguageLabels() {
        languageId = repository.getLanguageId(getActivity());
        language = repository.getLanguage(getActivity());
        if (!language.equalsIgnoreCase("English")) {
            if (languageId != 0 && languageId != -1 && getDatabase() != null) {
                if (labels != null) {
                    labels.clear();
                }
                labels = getDatabase().getLanguageLabels("213", languageId);
            }
        }
    }

    /**
     * Refills the existing deals list in place from the repository. With no stored deals it is
     * left empty, which hides the deals strip.
     */
    private void loadDeals() {
        List<Deals> allDeals = repository.getDeals();
        if (deals != null) {
            deals.clear();
        }
        if (allDeals != null && allDeals.size() > 0) {
            deals.addAll(allDeals);
        }
    }

    /**
     * Falls back to the activity's theme color when the company has no button color.
     */
    public int getButtonBackgroundColor() {
        int px = AppUtils.getThemeColor(getActivity());
        if (company != null && company.getButtonsBackgroundColour().length() > 0) {
            px = Color.parseColor(company.getButtonsBackgroundColour());
        }
        return px;
    }

    /**
     * When there is no company text color the icon keeps its current tint.
     */
    private void applyLogoTint(ImageView icon) {
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            icon.setColorFilter(Color.parseColor(company.getPrimaryTextColour()));
        }
    }

    private void applyCardColor(CardView cv) {
        if (company != null && company.getColorPrimary().length() > 0) {
            cv.setCardBackgroundColor(Color.parseColor(company.getColorPrimary()));
        }
    }

    /**
     * Sets the flag on every repository product with the given id, so duplicate ids all change
     * together.
     */
    private void setProductFavorite(long productId, boolean isFav) {
        if (repository.getProducts().size() > 0) {
            for (int i = 0; i < repository.getProducts().size(); i++) {
                if (repository.getProducts().get(i).getId() == productId) {
                    repository.getProducts().get(i).setIs_favorite(isFav);
                }
            }
        }
    }

    /**
     * Paints the view with the company's primary color, or with the activity's theme color when
     * none is set.
     */
    private void applyPrimaryBackground(View view) {
        int primaryBackgroundColor = AppUtils.getThemeColor(getActivity());
        if (company != null && company.getColorPrimary().length() > 0) {
            primaryBackgroundColor = Color.parseColor(company.getColorPrimary());
        }
        view.setBackgroundColor(primaryBackgroundColor);
    }

    /**
     * Flattens products into one list grouped by category, in category order, each group led by a
     * heading row. A category named "Deals" is skipped. Only products in that category whose brand
     * is the category's first listed brand are taken, and a category with no match gets no
     * heading. Example: for categories Pizza, Deals, Drinks with Pizza matching two products, the
     * list is heading "Pizza", product, product, then the Drinks rows.
     */
    private void buildProductList() {
        if (categories != null && categories.size() > 0) {
            List<Product> allProducts = repository.getProducts();
            for (int i = 0; i < categories.size(); i++) {
                if (!categories.get(i).getName().equalsIgnoreCase("Deals")) {
                    // heading row shown before the first product of each category
                    Product heading = new Product();
                    heading.setId(12345);
                    heading.setHeading(true);
                    heading.setName(categories.get(i).getName());

                    // The heading is added only right before the first matching product, so empty
                    // categories show no header.
                    boolean isFirstProduct = true;

                    if (allProducts.size() > 0) {
                        for (int j = 0; j < allProducts.size(); j++) {
                            if (allProducts.get(j).getCategory().getId() == categories.get(i).getId() && allProducts.get(j).getBrand().getId() == categories.get(i).getListBrands().get(0).getId()) {
                                if (isFirstProduct) {
                                    products.add(heading);
                                    isFirstProduct = false;
                                }
                                products.add(allProducts.get(j));
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Runs only when translated labels exist; otherwise the tab and deals titles keep the layout's
     * own texts.
     */
    private void updateTabLabels() {
        if (labels != null && labels.size() > 0) {
            menuTabText.setText(AppUtils.getLabel("Menu", labels));
            reviewsTabText.setText(AppUtils.getLabel("Reviews", labels));
            infoTabText.setText(AppUtils.getLabel("Info", labels));
            dealsHeadingText.setText(AppUtils.getLabel("Deals", labels));
        }

    }

    /**
     * When the company's second logo URL contains "http", the logo replaces both the close button
     * and the header text. Otherwise the close button and header text are shown and the logo is
     * hidden.
     */
    private void updateLogo() {
        if (company != null && company.getSecondCompanyLogo() != null && company.getSecondCompanyLogo().contains("http")) {
            ImageLoader.load(company.getSecondCompanyLogo(), logoImage);
            closeImage.setVisibility(View.GONE);
            logoImage.setVisibility(View.VISIBLE);
            headerText.setVisibility(View.GONE);
        } else {
            closeImage.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.GONE);
            headerText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Stores the tapped deal in the repository before opening the product list. For a user who is
     * not logged in, the stored basket is cleared first.
     */
    @Override
    public void onDealClick(Deals deal, int position, int actionType) {
        repository.setSelectedDeal(deal);
        if (!SessionManager.getInstance().isLoggedIn()) {
            getDatabase().clearBasket();
        }
        getMainActivity().replaceFragment(ProductListFragment.newInstance(callback), true, true);
    }


    /**
     * Returns the company's secondary text color when it is set, otherwise a fixed default color.
     */
    public int getSecondaryTextColor() {
        int px = Color.parseColor("#7E57C2");
        if (company != null && company.getSecondaryTextColour().length() > 0) {
            px = Color.parseColor(company.getSecondaryTextColour());
        }
        return px;
    }

    /**
     * Only action type 3 is handled; other types are ignored. It saves the merchant as the current
     * one and opens a fresh detail screen, whose initViews reads that merchant back from the
     * repository.
     */
    @Override
    public void onMerchantAction(Merchant merchant, int position, int action, int type) {
        if (type == 3) {
            repository.saveMerchant(merchant);
            getMainActivity().replaceFragment(MerchantDetailFragment.newInstance(callback), true, true);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_restaurants;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

}
