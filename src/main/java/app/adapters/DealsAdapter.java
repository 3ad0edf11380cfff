/*
 * Binds a list of deals to rows of the deal_order_item layout, hiding the heading card once when
 * each holder is created. Each bind translates the deal name with the language labels and puts the
 * company currency code before the amount. It also sets a click listener that passes the deal and
 * its position to the listener. The adapter keeps the caller's list rather than a copy, so later
 * changes to that list show up in later binds.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.Deals;
import com.belnono.app.models.LanguageLabels;

import java.util.ArrayList;
import java.util.List;

import app.utils.AppUtils;

/**
 * A merchant's deals, one row each with the deal's name and amount (in the deal_order_item layout,
 * heading card hidden). Tapping a row hands the deal to the listener with action 0.
 */
public class DealsAdapter extends RecyclerView.Adapter<DealsAdapter.DealViewHolder> {

    private final List<Deals> deals;
    private final OnDealClickListener listener;
    private final ArrayList<LanguageLabels> labels;
    private final Company company;

    /**
     * This adapter always passes 0 as the action.
     */
    public interface OnDealClickListener {
        void onDealClick(Deals deal, int position, int action);
    }

    /** Every caller passes false for both flags, and nothing reads them. */
    public DealsAdapter(Context context, List<Deals> deals, OnDealClickListener listener, ArrayList<LanguageLabels> labels,
                        Company company, boolean first, boolean second) {
        this.deals = deals;
        this.listener = listener;
        this.labels = labels;
        this.company = company;
    }

    @Override
    public DealViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DealViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.deal_order_item, parent, false));
    }

    @Override
    public void onBindViewHolder(DealViewHolder holder, final int position) {
        // Final, so the click listener below reports the deal that was bound to this row.
        final Deals deal = deals.get(position);
        holder.nameText.setText(AppUtils.translate(deal.getName(), labels));
        // Falls back to an empty code when there is no company or no company currency, so the text
        // then starts with a space before the amount.
        String currency = company != null && company.getCompany_currency() != null ? company.getCompany_currency().getCurrencyCode() : "";
        holder.priceText.setText(currency + " " + deal.getDeal_amount());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps do nothing.
                if (listener != null) {
                    // The position is the one captured when this row was bound.
                    listener.onDealClick(deal, position, 0);
                }
            }
        });
    }

    /**
     * Reads the size straight from the list, so the list passed in must not be null.
     */
    @Override
    public int getItemCount() {
        return deals.size();
    }

    public class DealViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText, priceText;

        public DealViewHolder(View view) {
            super(view);
            // Hidden only here; binding never shows it again, so reused holders stay free of
            // headings.
            view.findViewById(R.id.top_heading).setVisibility(View.GONE);
            nameText = view.findViewById(R.id.deal_name);
            priceText = view.findViewById(R.id.deal_price);
        }
    }
}
