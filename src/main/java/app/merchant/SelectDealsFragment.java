/*
 * Lists deals in a vertical list on the categories layout, with the search box hidden. initViews
 * reads deals from AppDataStore through loadDeals and attaches a DealsAdapter only when at least
 * one deal exists. A tap stores the chosen deal with the repository and opens ProductListFragment
 * with this fragment as its listener. onRefresh restores the toolbar and back button and counts
 * the order items again, and goBack tells the opener's callback to refresh before the back press.
 */
package app.merchant;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.activities.MainActivity;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.Deals;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Order;

import app.adapters.DealsAdapter;

import app.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import app.data.AppDataStore;

import app.utils.AppUtils;

import app.listeners.OrderListener;
import app.listeners.RefreshListener;

public class SelectDealsFragment extends BaseFragment implements OrderListener, TextWatcher, RefreshListener, DealsAdapter.OnDealClickListener {

    private EditText searchInput;
    /**
     * Replaced with a new empty list in initViews, then filled by loadDeals.
     */
    private List<Deals> deals = new ArrayList<>();

    private AppDataStore repository;

    private RecyclerView recyclerView;
    private DealsAdapter dealsAdapter;
    private Company company;
    /**
     * Set by updateItemCount to the plain number of order items; deals and quantities are not
     * counted separately here.
     */
    private int itemCount = 0;

    private String language = "";
    private ArrayList<LanguageLabels> labels;
    private long languageId = 0;

    private RefreshListener callback;

    public SelectDealsFragment() {
        labels = new ArrayList<>();
    }


    /**
     * Every order item counts, whatever its quantity or deal value; an order that is missing or
     * has no items gives 0. The options menu is then rebuilt.
     */
    private void updateItemCount() {

        Order order = getDatabase().getOrder();
        if(order != null && order.getOrderItems().size() > 0) {
            itemCount = order.getOrderItems().size();
        } else {
            itemCount = 0;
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
     * Keeps the first stored company, or leaves company null when there are none.
     */
    private void loadCompany() {
        List<Company> companies = getDatabase().getCompanies();
        if (companies != null && companies.size() > 0) {
            company = companies.get(0);
        }
    }

    /**
     * Requires repository from onCreate; English, id 0 and id -1 keep the empty labels list.
     */
    private void loadLabels() {

        languageId = repository.getLanguageId(getActivity());
        language = repository.getLanguage(getActivity());

        if(!language.equalsIgnoreCase("English") && languageId != 0 && languageId != -1) {

            if(getDatabase() != null) {
                if(labels != null) {
                    labels.clear();
                }
                labels = getDatabase().getLanguageLabels("212", languageId);
            }
        }
    }

    /**
     * Empties deals and refills it from repository.getDeals(); an empty result leaves deals empty,
     * and initViews then attaches no adapter.
     */
    private void loadDeals() {

        List<Deals> dealsList = repository.getDeals();
        if (deals != null) {
            deals.clear();
        }
        if (dealsList.size() > 0) {
            deals.addAll(dealsList);
        }
    }


    /**
     * The callback is kept by the new instance.
     */
    public static SelectDealsFragment newInstance(RefreshListener listener) {
        SelectDealsFragment fragment = new SelectDealsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.callback = listener;
        return fragment;
    }


    @Override
    @LayoutRes
    protected int getLayoutId() {
        // Reuses the categories layout, so edit_search and recycler_categories below come from
        // that layout.
        return R.layout.fragment_select_categories;
    }


    @Override
    protected void initViews(@NonNull View view, @Nullable Bundle savedInstanceState) {

        getBackHandler().setBackListener(this);
        getMainActivity().setTitle("");
        getMainActivity().getSupportActionBar().show();

        MainActivity.setToolbarTitle("Select Deals", false, true);

        MainActivity.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        searchInput = view.findViewById(R.id.edit_search);
        searchInput.addTextChangedListener(this);
        // The box is hidden, and onTextChanged does nothing, so typing never filters deals.
        searchInput.setVisibility(View.GONE);

        // initializing adapter and recycler views
        repository = new AppDataStore(getActivity());
        deals = new ArrayList<>();

        loadDeals();

        recyclerView = view.findViewById(R.id.recycler_categories);
        // A vertical list with nested scrolling turned off.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        // With no deals, no adapter is set and the list shows nothing.
        if(deals.size() > 0) {
            dealsAdapter = new DealsAdapter(getActivity(), deals, this, labels, company, false, false);
            recyclerView.setAdapter(dealsAdapter);
        }
    }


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

        // Clears the menu without inflating one, so this screen adds no toolbar items of its own.
        menu.clear();

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == R.id.ic_basket) {
            openBasket();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the title and hint are translated here; unlike the other selection screens, no text
     * colour is applied.
     */
    private void updateSearchHint() {
        if (labels != null && labels.size() > 0) {
            MainActivity.setToolbarTitle(AppUtils.getLabel("Select Deals", labels), false, true);
            searchInput.setHint(AppUtils.getLabel("Search Deals", labels));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        updateSearchHint();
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
     * Restores the title and the shared back-button handler after a child screen, then counts the
     * items again.
     */
    @Override
    public void onRefresh() {
        MainActivity.setToolbarTitle(AppUtils.getLabel("Select Deals", labels), false, true);
        MainActivity.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        updateItemCount();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void onDealClick(Deals deal, int position, int quantity) {
        // The deal is stored with the repository before ProductListFragment is created, so the
        // selection is already saved when that screen opens.
        repository.setSelectedDeal(deal);
        getMainActivity().openFragment(ProductListFragment.newInstance(this), true, true);
    }
}
