/*
 * Lists the assets of the customer whose id was given to newInstance, loading them with
 * ApiService.getCustomerItems. The adapter is built over this fragment's own list before the
 * request, so the answer only refills that list and notifies the adapter.
 */
package app.checkout;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.local.CustomerAsset;

import java.util.ArrayList;
import java.util.List;

import app.adapters.CustomerAssetAdapter;
import app.base.BaseFragment;

/**
 * A route customer's assets (coolers, dispensers, …) with their deposits and delivery dates, as
 * the back end keeps them.
 */
public class CustomerAssetsFragment extends BaseFragment {

    /**
     * The only list the adapter reads. It is cleared and refilled in place, not replaced, so the
     * adapter keeps reading the same object.
     */
    private final List<CustomerAsset> assets = new ArrayList<>();

    public static CustomerAssetsFragment newInstance(long customerId) {
        CustomerAssetsFragment fragment = new CustomerAssetsFragment();
        Bundle args = new Bundle();
        args.putLong("customer_id", customerId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_assets;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        getActivity().setTitle(getString(R.string.title_customer_assets));
        RecyclerView assetList = view.findViewById(R.id.rv_customer_assets);
        assetList.setLayoutManager(new LinearLayoutManager(getActivity()));
        List<Company> companies = getDatabase().getCompanies();
        // The first stored company, or null when none is stored, goes to the adapter; the third
        // argument is left null.
        CustomerAssetAdapter adapter = new CustomerAssetAdapter(getActivity(), assets, null, companies.isEmpty() ? null : companies.get(0));
        assetList.setAdapter(adapter);
        // The progress indicator is hidden on every answer, success or failure, before the result
        // is checked.
        showProgress(getString(R.string.loading), false);
        getApiService().getCustomerItems(getArguments().getLong("customer_id"), (items, success, message) -> {
            hideProgress();
            if (success && items != null) {
                // Clearing first means a repeated answer replaces the assets instead of adding to
                // them; only the assets part of the response is used.
                assets.clear();
                assets.addAll(items.getCustomerAssets());
                adapter.notifyDataSetChanged();
            } else if (getActivity() != null) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
