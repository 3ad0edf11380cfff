/*
 * Lists the stored merchant's reviews in a vertical RecyclerView, or shows an empty view when
 * there is no merchant or it has no reviews. onCreate loads the first company through a
 * RealmRepository and the merchant through AppDataStore, and initViews, which runs later, uses
 * both to build the ReviewsAdapter.
 */
package app.checkout;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.activities.MainActivity;
import app.adapters.ReviewsAdapter;
import app.data.RealmRepository;
import app.base.BaseFragment;
import com.belnono.app.gotrove.R;
import app.listeners.OrderListener;
import com.belnono.app.models.Company;
import com.belnono.app.models.Merchant;
import com.belnono.app.models.Reviews;
import app.data.AppDataStore;

import java.util.List;

public class ReviewsFragment extends BaseFragment implements OrderListener {
    private RecyclerView recyclerView;
    private ReviewsAdapter adapter;
    /**
     * Used only to read the stored companies in loadCompany.
     */
    private RealmRepository apiService;
    private List<Reviews> reviews;
    private Merchant merchant;
    private AppDataStore sessionHelper;
    private RelativeLayout emptyView;
    private Company company;

    public static ReviewsFragment newInstance() {
        ReviewsFragment fragment = new ReviewsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Clears the order listener that initViews registered before triggering the back press.
     */
    @Override
    public void goBack()
    {
        getHostActivity().setOrderListener(null);
        if (getActivity() != null) getActivity().onBackPressed();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_review;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before loadCompany, which reads companies through it.
        apiService = new RealmRepository();
        loadCompany();
        sessionHelper = new AppDataStore(getActivity());
        merchant = sessionHelper.getMerchant();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        menu.clear();
        // The screen's own items replace whatever the menu held.
        inflater.inflate(R.menu.reviews_menu, menu);
        super.onCreateOptionsMenu(menu,inflater);
    }

    @Override
    protected void initViews(View view, Bundle icicle) {
        getHostActivity().setOrderListener(this);
        getToolbar().setTitle("");
        MainActivity.setToolbarTitle("Reviews",false);
        emptyView = (RelativeLayout) view.findViewById(R.id.ll_empty_view);
        recyclerView = (RecyclerView)view.findViewById(R.id.recycler_review);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        // Turns off nested scrolling for the list.
        recyclerView.setNestedScrollingEnabled(false);
        // A missing merchant and an empty or null review list both end in the empty view.
        if (merchant != null)
        {
            reviews = merchant.getReviews();
            if (reviews != null && reviews.size() > 0)
            {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // The company may still be null here when none is stored.
                adapter = new ReviewsAdapter(getActivity(),reviews,company);
                recyclerView.setAdapter(adapter);

            } else {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps only the first company; company stays null for a null or empty list.
     */
    private void loadCompany(){
        List<Company> companies = apiService.getCompanies();
        if (companies != null && companies.size() > 0){
            company = companies.get(0);
        }
    }
}
