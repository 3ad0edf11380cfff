/*
 * Shows a one-column brand list whose source depends on the static offline flag set in
 * newInstance: AppDataStore when offline, otherwise the getDatabase() store. onCreate loads the
 * first company and, for a non-English language, the translated labels. initViews then builds the
 * list and sends every search keystroke to the adapter's filter. The basket item opens checkout or
 * address confirmation with this fragment as their listener, and onRefresh restores the toolbar,
 * back button and basket count. goBack tells the opener's callback to refresh before the back
 * press.
 */
package app.merchant;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.BaseApplication;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Brand;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Order;
import com.belnono.app.models.Product;

import app.adapters.BrandAdapter2;

import app.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import app.data.AppDataStore;

import app.utils.AppUtils;
import app.utils.SpacingDecoration;

import app.listeners.OrderListener;
import app.listeners.RefreshListener;

/**
 * Brand picker screen. It lists brands in one column, filters them by the search text, and reports
 * back to the screen that opened it through its callback.
 */
public class SelectBrandsFragment extends BaseFragment implements OrderListener, TextWatcher, BrandAdapter2.BrandClickListener, RefreshListener {

    private EditText searchInput;
    /**
     * Shown or hidden by the ic_search toolbar item in onOptionsItemSelected.
     */
    private LinearLayout searchLayout;
    private List<Product> products = new ArrayList<>();

    private AppDataStore repository;

    private RecyclerView recyclerView;
    private BrandAdapter2 adapter;
    /**
     * Set in initViews from AppDataStore when isOffline is true, otherwise from getDatabase();
     * this same list object is handed to BrandAdapter2.
     */
    private List<Brand> brands;
    private Company company;
    /**
     * Set by updateBasketCount; it is 0 when there is no order or the order has no items.
     */
    private int dealCount = 0;

    private String language = "";
    /**
     * Stays the empty list made in the constructor unless loadLabels finds a language that is not
     * English, with an id other than 0 and -1.
     */
    private ArrayList<LanguageLabels> labels;
    private long languageId = 0;

    /**
     * Set only through newInstance; goBack calls its onRefresh before going back.
     */
    private RefreshListener callback;
    /**
     * Read in initViews to choose where the brands come from.
     */
    private static boolean isOffline;

    public SelectBrandsFragment() {
        labels = new ArrayList<>();
    }

    /**
     * With deals on the order, the count is the number of deals plus each item with a nonzero
     * quantity whose deal field equals "0", ignoring case. For example, 2 deals and items (qty 3,
     * deal "0"), (qty 1, deal "7") and (qty 0, deal "0") give 2 + 1 = 3. Without deals, every item
     * counts, including items with zero quantity.
     */
    private void updateBasketCount() {

        Order order = getDatabase().getOrder();
        if(order != null && order.getOrderItems().size() > 0) {

            if(order.getDealsArray() != null && order.getDealsArray().size() > 0) {

                dealCount = order.getDealsArray().size();

                for(int i=0; i<order.getOrderItems().size(); i++) {

                    if(order.getOrderItems().get(i).getQuantity() != 0 && order.getOrderItems().get(i).getDeal().equalsIgnoreCase("0")) {
                        dealCount += 1;
                    }
                }
            } else {
                dealCount = order.getOrderItems().size();
            }

        } else {
            dealCount = 0;
        }

        // Rebuilds the options menu after the count changes; getActivity() must be non-null, so
        // this only works while the fragment is attached.
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Picks checkout when AppUtils.hasDeliveryAddress() is true and address confirmation
     * otherwise; both receive this fragment as their listener argument.
     */
    private void openBasket() {
        if (AppUtils.hasDeliveryAddress()) {
            getMainActivity().openFragment(CheckoutScreen.newInstance(this), true, true);
        } else {
            getMainActivity().openFragment(AddressConfirmScreen.newInstance(this), true, true);
        }
    }

    /**
     * Takes the first stored company; if the list is null or empty, company stays null and the
     * logging and colour code skip it.
     */
    private void loadCompany() {
        List<Company> companies = getDatabase().getCompanies();
        if (companies != null && companies.size() > 0) {
            company = companies.get(0);
        }
    }

    private void loadLabels() {

        // Needs repository, so onCreate creates the AppDataStore before calling this.
        languageId = repository.getLanguageId(getActivity());
        language = repository.getLanguage(getActivity());

        // English, id 0 and id -1 all keep the empty labels list, so updateSearchHint leaves the
        // default title and hint.
        if(!language.equalsIgnoreCase("English") && languageId != 0 && languageId != -1) {

            if(getDatabase() != null) {
                if(labels != null) {
                    labels.clear();
                }
                labels = getDatabase().getLanguageLabels("710", languageId);
            }
        }
    }

    /**
     * Falls back to #4a4a4a when there is no company or its colour string is empty. A non-empty
     * value goes straight to Color.parseColor, which throws IllegalArgumentException on text it
     * cannot parse.
     */
    private int getSecondaryTextColor() {
        int secondaryTextColor = Color.parseColor("#4a4a4a");
        if(company != null && company.getSecondaryTextColour().length() > 0) {
            secondaryTextColor = Color.parseColor(company.getSecondaryTextColour());
        }
        return secondaryTextColor;
    }


    /**
     * isOffline is static, so every instance uses the value from the most recent newInstance call.
     * The bundle stays empty.
     */
    public static SelectBrandsFragment newInstance(RefreshListener listener, boolean isOfflineOrder) {
        SelectBrandsFragment fragment = new SelectBrandsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        // Stored on this instance, unlike isOffline, which is written to the shared static field.
        fragment.callback = listener;
        isOffline = isOfflineOrder;
        return fragment;
    }

    private void prepareData() {
    }


    @Override
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.fragment_select_brands;
    }


    /**
     * Registers as the back listener and points the static MainActivity.backButton at this
     * screen's goBack, because that one button is shared by every screen that sets it.
     */
    @Override
    protected void initViews(View view, @Nullable Bundle savedInstanceState) {

        getBackHandler().setBackListener(this);
        getMainActivity().setTitle("");

        MainActivity.setToolbarTitle("Brands", false, true);

        MainActivity.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        searchLayout = view.findViewById(R.id.layout_search);

        searchInput = view.findViewById(R.id.edit_search);
        // Each edit reaches onTextChanged, which passes the whole current text to the adapter
        // filter.
        searchInput.addTextChangedListener(this);

        // initializing adapter and recycler views
        repository = new AppDataStore(getActivity());
        brands = new ArrayList<>();

        if (isOffline) {
            brands = repository.getBrands();
        } else {
            brands = getDatabase().getBrands();
        }

        prepareData();

        // company may still be null here if no company was stored.
        adapter = new BrandAdapter2(getActivity(), brands, company, this);

        recyclerView = view.findViewById(R.id.recycler_brands);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpacingDecoration(1, 1, false));
        recyclerView.setAdapter(adapter);
    }


    /**
     * The order matters: loadCompany reads getDatabase(), and loadLabels needs the repository
     * created just before it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        setupFragment();

        loadCompany();

        repository = new AppDataStore(getActivity());

        loadLabels();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clears any items already in the menu before inflating this screen's menu, so items from
        // earlier screens do not remain.
        menu.clear();
        inflater.inflate(R.menu.whoosh_bucket_search, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // The basket item opens checkout or address entry. The search item flips the search bar
        // between VISIBLE and GONE. Any other item goes to the superclass.
        if (id == R.id.ic_basket) {
            openBasket();
            return true;
        }  else if (id == R.id.ic_search) {

            if(searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
            } else {
                searchLayout.setVisibility(View.VISIBLE);
            }

            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBrandClicked(Brand brand, int position) {

    }

    /**
     * The translated title and hint are applied only when loadLabels found labels; the text colour
     * is set either way.
     */
    private void updateSearchHint() {
        if (labels != null && labels.size() > 0) {
            MainActivity.setToolbarTitle(AppUtils.getLabel("Brands", labels), false, true);
            searchInput.setHint(AppUtils.getLabel("Search Brand", labels));
        }
        searchInput.setTextColor(getSecondaryTextColor());
    }

    @Override
    public void onResume() {
        super.onResume();

        updateSearchHint();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (company != null) {
            BaseApplication.logEvent(getActivity(), company.getFullName() + "_brand_screen", "brands_screen_status", "end");
        }
    }

    /**
     * Logs "start" here and "end" in onDestroyView under an event name built from the company's
     * full name; nothing is logged without a company.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (company != null) {
            BaseApplication.logEvent(getActivity(), company.getFullName() + "_brand_screen", "brands_screen_status", "start");
        }
    }

    /**
     * Does nothing once detached, because getActivity() is then null. The opener's callback runs
     * before the back press, and this fragment is removed as the back listener first.
     */
    @Override
    public void goBack() {
        if(getActivity() != null) {
            if (callback != null) {
                callback.onRefresh();
            }
            getBackHandler().setBackListener(null);
            getActivity().onBackPressed();
        }
    }

    /**
     * Restores the toolbar title and the shared back-button handler that a child screen may have
     * replaced, then counts the basket again.
     */
    @Override
    public void onRefresh() {
        MainActivity.setToolbarTitle(AppUtils.getLabel("Brands", labels), false, true);
        MainActivity.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        updateBasketCount();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Filters on every change, including deletion down to an empty string.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        adapter.getFilter().filter(charSequence);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

}
