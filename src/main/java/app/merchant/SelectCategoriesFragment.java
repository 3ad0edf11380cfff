/*
 * Shows the visible categories in a three-column grid, with a horizontal row of merchant filters
 * above it. initViews calls loadCategories, which keeps categories whose visibility flag is 1,
 * attaches each one's products, removes merchant names from the display names and moves the Deals
 * category with AppUtils.moveCategory; both adapters are then built on these lists. Search text
 * and merchant selection both feed the same category filter, so each new query replaces the last.
 * Tapping Deals opens SelectDealsFragment; other categories open CreateOrderFragment or show a
 * toast. onRefresh restores the toolbar and basket count for child screens.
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
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.BaseApplication;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Category;
import com.belnono.app.models.Company;
import com.belnono.app.models.Deals;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Merchant;
import com.belnono.app.models.MerchantFilterTypes;
import com.belnono.app.models.Order;
import com.belnono.app.models.Product;

import app.adapters.CategoryAdapter;
import app.adapters.MerchantFilterAdapter;
import app.adapters.ProductAdapter2;

import app.base.BaseFragment;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import app.data.AppDataStore;

import app.utils.AppUtils;
import app.utils.SpacingDecoration;

import app.checkout.CreateOrderFragment;

import app.listeners.OrderListener;
import app.listeners.RefreshListener;

/**
 * Listens to its own category and merchant-filter adapters, and serves as the RefreshListener for
 * the screens it opens.
 */
public class SelectCategoriesFragment extends BaseFragment implements OrderListener, TextWatcher, CategoryAdapter.OnCategoryClickListener, RefreshListener, MerchantFilterAdapter.MerchantSelectListener {

    private EditText searchInput;
    private LinearLayout searchLayout;
    /**
     * Reassigned to the repository's product list on each hasProductsInCategory call.
     */
    private List<Product> products = new ArrayList<>();

    private AppDataStore repository;

    private RecyclerView recyclerView;
    private CategoryAdapter categoryAdapter;
    /**
     * Created in initViews and filled by loadCategories; it may be replaced by the list
     * AppUtils.moveCategory returns before CategoryAdapter receives it.
     */
    private List<Category> categories;
    private int dealCount = 0;
    private List<MerchantFilterTypes> filterOptions;

    private Company company;
    private RecyclerView filtersRecyclerView;
    private MerchantFilterAdapter filterAdapter;
    /**
     * Items of the merchant filter row; replaced in place by the merchant's own filter types when
     * the repository has a merchant.
     */
    private List<MerchantFilterTypes> filterTypes;

    private String language = "";
    private ArrayList<LanguageLabels> labels;
    private long languageId = 0;

    /**
     * Set in newInstance; goBack calls its onRefresh before the back press.
     */
    private RefreshListener callback;

    public SelectCategoriesFragment() {
        labels = new ArrayList<>();
    }


    /**
     * Counts the deals plus each item with a nonzero quantity whose deal field equals "0",
     * ignoring case. For example, 1 deal and items (qty 2, "0") and (qty 0, "0") give 1 + 1 = 2.
     * With no deals, every item counts. The options menu is then rebuilt.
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

        getActivity().invalidateOptionsMenu();
    }

    /**
     * Opens checkout if a delivery address exists, otherwise address confirmation, passing this
     * fragment to either one.
     */
    private void openBasket() {
        if (AppUtils.hasDeliveryAddress()) {
            getMainActivity().openFragment(CheckoutScreen.newInstance(this), true, true);
        } else {
            getMainActivity().openFragment(AddressConfirmScreen.newInstance(this), true, true);
        }
    }

    /**
     * Uses the first stored company; it stays null when none exist, and the company-dependent
     * steps below check for that.
     */
    private void loadCompany() {
        List<Company> companies = getDatabase().getCompanies();
        if (companies != null && companies.size() > 0) {
            company = companies.get(0);
        }
    }

    /**
     * Requires repository, which onCreate creates first. English, id 0 and id -1 leave labels as
     * the empty list from the constructor.
     */
    private void loadLabels() {

        languageId = repository.getLanguageId(getActivity());
        language = repository.getLanguage(getActivity());

        if(!language.equalsIgnoreCase("English") && languageId != 0 && languageId != -1) {

            if(getDatabase() != null) {
                if(labels != null) {
                    labels.clear();
                }
                labels = getDatabase().getLanguageLabels("198", languageId);
            }
        }
    }

    /**
     * Uses #4a4a4a unless the company has a non-empty secondary colour, which Color.parseColor
     * must be able to parse.
     */
    private int getSecondaryTextColor() {
        int secondaryTextColor = Color.parseColor("#4a4a4a");
        if(company != null && company.getSecondaryTextColour().length() > 0) {
            secondaryTextColor = Color.parseColor(company.getSecondaryTextColour());
        }
        return secondaryTextColor;
    }


    /**
     * callback is held per instance, so each fragment notifies the listener it was created with.
     */
    public static SelectCategoriesFragment newInstance(RefreshListener listener) {
        SelectCategoriesFragment fragment = new SelectCategoriesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.callback = listener;
        return fragment;
    }

    /**
     * Scans the repository's products in order, comparing each product's category id, and returns
     * true at the first match. A null or empty list gives false. Every product must have a
     * non-null category, or getCategory().getId() throws.
     */
    private boolean hasProductsInCategory(long categoryId) {
        if(products != null) {
            products.clear();
        }

        products = repository.getProducts();
        if(products != null && products.size() > 0) {
            for(int i=0; i<products.size(); i++) {
                if(products.get(i).getCategory().getId() == categoryId) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    private void loadCategories() {

        // The new ArrayList is replaced at once by the repository's list.
        List<Category> categoriesList = new ArrayList<>();
        categoriesList = repository.getCategories();

        for(int i=0; i<categoriesList.size(); i++) {
            // Only categories whose is_category_visible equals 1 are added. categories must
            // already be a list, so initViews creates it before calling this method.
            if(categoriesList.get(i).getIs_category_visible() == 1) {
                categories.add(categoriesList.get(i));
            }
        }

        // Overwrites the lists initViews created with the database's merchant filter types.
        filterTypes = getDatabase().getMerchantFilterTypes();
        filterOptions = getDatabase().getMerchantFilterTypes();

        Merchant merchant = repository.getMerchant();
        if(merchant != null) {

            // With a merchant, its merchant_type_filters replace the database entries in the same
            // list object (clear, then addAll), so no new list is created.
            if(filterTypes != null) {
                filterTypes.clear();
            }
            filterTypes.addAll(merchant.getMerchant_type_filters());
        }

        Category category = null;
        if(categories != null && categories.size() > 0) {

            String catName = "";

            for(int i=0; i<categories.size(); i++) {

                // Adding products to each category
                List<Product> productsList = new ArrayList<>();
                // Products are fetched per category; a category with none keeps whatever
                // categories_products it already had.
                productsList = getDatabase().getProductsByCategory(categories.get(i).getId());
                if(productsList != null && productsList.size() > 0) {
                    // The fetched products are copied into a new RealmList before being set on the
                    // category.
                    RealmList<Product> tempProducts = new RealmList<>();
                    tempProducts.addAll(productsList);
                    categories.get(i).setCategories_products(tempProducts);
                }

                // A category named Deals, ignoring case, keeps its own name for display and is
                // remembered for the move below; if several match, the last one wins.
                if(categories.get(i).getName().equalsIgnoreCase("Deals")) {
                    category = categories.get(i);
                    categories.get(i).setDisplayName(category.getName());
                } else {
                    // Strip merchant names from the displayed category name
                    catName = categories.get(i).getName();
                    if(filterTypes != null && filterTypes.size() > 0) {
                        for(int j=0; j<filterTypes.size(); j++) {
                            // Each merchant name preceded by a space becomes a single space. For
                            // example, "Milk Fresh" with merchant "Fresh" becomes "Milk " with a
                            // trailing space, while "Fresh Milk" is unchanged because no space
                            // precedes the merchant name.
                            catName = catName.replace(" " + filterTypes.get(j).getMerchant_name(), " ");
                        }
                    }
                    categories.get(i).setDisplayName(catName);
                }
            }

            if(category != null) {
                // The returned list is assigned back to the field; this happens before initViews
                // gives categories to CategoryAdapter.
                categories = AppUtils.moveCategory(categories, category);
            }
        }
    }

    @Override
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.fragment_select_categories;
    }


    /**
     * The order is: the lists are created, loadCategories fills them, and the adapters are built
     * on the filled lists.
     */
    @Override
    protected void initViews(@NonNull View view, @Nullable Bundle savedInstanceState) {

        getBackHandler().setBackListener(this);
        getMainActivity().setTitle("");
        getMainActivity().getSupportActionBar().show();

        // Sets the untranslated title; updateSearchHint in onResume replaces it when labels exist.
        MainActivity.setToolbarTitle("Category", false, true);

        MainActivity.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        searchLayout = view.findViewById(R.id.layout_search);

        searchInput = view.findViewById(R.id.edit_search);
        searchInput.addTextChangedListener(this);

        // initializing adapter and recycler views
        repository = new AppDataStore(getActivity());
        categories = new ArrayList<>();
        filterTypes = new ArrayList<>();
        filterOptions = new ArrayList<>();

        loadCategories();

        // filterTypes here is the list loadCategories left behind, not the empty one created
        // above.
        filterAdapter = new MerchantFilterAdapter(getActivity(), filterTypes, company, this, labels);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        filtersRecyclerView = view.findViewById(R.id.recycler_merchants_filters);
        filtersRecyclerView.setLayoutManager(linearLayoutManager);
        filtersRecyclerView.setAdapter(filterAdapter);

        categoryAdapter = new CategoryAdapter(getActivity(), categories, company, this);

        recyclerView = view.findViewById(R.id.recycler_categories);
        // A three-column grid.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpacingDecoration(3, 3, false));
        recyclerView.setAdapter(categoryAdapter);
    }


    /**
     * loadCompany needs getDatabase(), and loadLabels needs the repository created just before it.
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

        // Removes existing items so only this screen's inflated menu shows.
        menu.clear();
        inflater.inflate(R.menu.whoosh_bucket_search, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // The basket item opens checkout or address entry; the search item flips the search bar
        // between VISIBLE and GONE.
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

    /**
     * The translated title and hint apply only when labels were loaded; the text colour is always
     * set.
     */
    private void updateSearchHint() {
        if (labels != null && labels.size() > 0) {
            MainActivity.setToolbarTitle(AppUtils.getLabel("Category", labels), false, true);
            searchInput.setHint(AppUtils.getLabel("Search Category", labels));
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
            BaseApplication.logEvent(getActivity(), company.getFullName() + "_categories_screen", "categories_screen_status", "end");
        }
    }

    /**
     * Logs "start" here and "end" in onDestroyView, only when a company exists.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (company != null) {
            BaseApplication.logEvent(getActivity(), company.getFullName() + "_categories_screen", "categories_screen_status", "start");
        }
    }

    /**
     * Skipped when detached; otherwise notifies the callback, clears this back listener, then
     * presses back.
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
     * Restores the title and the shared back-button handler that child screens replace in their
     * own setup, then counts the basket again.
     */
    @Override
    public void onRefresh() {
        MainActivity.setToolbarTitle(AppUtils.getLabel("Category", labels), false, true);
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

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // A typed query replaces any merchant filter query, because both go to the same filter.
        categoryAdapter.getFilter().filter(charSequence);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    /**
     * Logs the tapped category name first when a company exists.
     */
    @Override
    public void onCategoryClick(Category category, int position) {

        if (company != null) {
            BaseApplication.logEvent(getActivity(), company.getFullName() + "_categories_screen", "categories_screen_selection", category.getName());
        }

        if(category.getName().equalsIgnoreCase("Deals")) {

            List<Deals> deals = repository.getDeals();
            // Deals are read again from the repository on each tap; with none, a translated toast
            // appears and nothing opens.
            if(deals != null && deals.size() > 0) {
                getMainActivity().addFragment(SelectDealsFragment.newInstance(this), true, true);
            } else {
                Toast.makeText(getActivity(), AppUtils.getLabel("No deal found.", labels), Toast.LENGTH_LONG).show();
            }

        } else {

            if(hasProductsInCategory(category.getId())) {
                // Resets the static ProductAdapter2.selectedPosition to -1 before opening the
                // order screen.
                ProductAdapter2.selectedPosition = -1;
                getMainActivity().addFragment(CreateOrderFragment.newInstance(category.getId(), this), true, true);
            } else {
                // For a company whose type name is Water, ignoring case, the order screen opens
                // even when no product matches; this needs a non-null company type.
                if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Water")) {
                    getMainActivity().addFragment(CreateOrderFragment.newInstance(category.getId(), this), true, true);
                } else {
                    Toast.makeText(getActivity(), AppUtils.getLabel("No Items found against this category. Please select other category", labels), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onMerchantSelected(MerchantFilterTypes merchantFilterTypes, boolean isSelected, int position) {
        if (company != null) {
            BaseApplication.logEvent(getActivity(), company.getFullName() + "_categories_screen", "categories_screen_filter", merchantFilterTypes.getMerchant_name());
        }
        // Selecting a filter filters categories by that merchant's name. Deselecting sends the
        // empty string, which replaces any typed query while the search box keeps its text.
        if(isSelected) {
            categoryAdapter.getFilter().filter(merchantFilterTypes.getMerchant_name());
        } else {
            categoryAdapter.getFilter().filter("");
        }
    }
}
