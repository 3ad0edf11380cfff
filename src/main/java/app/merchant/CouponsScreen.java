/*
 * Lists the promotion codes that the database stores as one JSON text, parsed with Gson into
 * CouponsAndPromos. The general, customer-specific and product promos are joined in that order
 * into a single list for CouponAdapter2. The search bar of the shared layout is hidden.
 */
package app.merchant;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Coupons;
import com.belnono.app.models.CouponsAndPromos;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.adapters.CouponAdapter2;
import app.base.BaseFragment;

/**
 * The promotion codes of the selected merchant's promos group, as its catalogue brought them:
 * the general, the customer's own and the product ones.
 */
public class CouponsScreen extends BaseFragment {

    public static CouponsScreen newInstance() {
        CouponsScreen fragment = new CouponsScreen();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_categories;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.layout_search).setVisibility(View.GONE);
        List<Coupons> coupons = new ArrayList<>();
        String promosGroup = getDatabase().getPromoGroups();
        // When no text is stored there is no group, and the list stays empty.
        CouponsAndPromos group = promosGroup == null ? null : new Gson().fromJson(promosGroup, CouponsAndPromos.class);
        if (group != null) {
            // Any of the three lists may be null and is then skipped. For example, 2 general and 3
            // product promos with no customer ones give 5 rows.
            for (List<Coupons> list : new List[] {group.getGeneral_promos(), group.getCustomer_specific_promos(), group.getProduct_promos()}) {
                if (list != null) {
                    coupons.addAll(list);
                }
            }
        }
        RecyclerView recyclerView = view.findViewById(R.id.recycler_categories);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new CouponAdapter2(getActivity(), coupons));
    }
}
