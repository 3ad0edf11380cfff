/*
 * Lists a deal's order items in a RecyclerView, each row showing either a heading card or an item
 * line in deal_order_item. A heading shows its name and raw after-tax value, with the value hidden
 * for the heading "Other". An item line shows the product name and its after-tax amount, formatted
 * with the currency from AppDataStore. Text colours come from the company, or a fallback when it
 * has none. onCreateViewHolder must run before onBindViewHolder, because it creates the data store
 * that binding reads.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.OrderItem;

import java.util.List;

import app.data.AppDataStore;
import app.utils.AppUtils;

public class DealOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<OrderItem> items;
    private Context context;
    private Company company;
    /**
     * Computed once in the constructor, so the item text colour reflects the company as it was
     * when the adapter was built.
     */
    private int secondaryTextColor;

    /**
     * Stays null until the first onCreateViewHolder, which assigns a new store on every call.
     */
    private AppDataStore dataStore;

    public DealOrderAdapter(Context context, List<OrderItem> items, Company company) {
        this.items = items;
        this.company = company;
        this.context = context;
        this.secondaryTextColor = secondaryTextColor();
    }

    /**
     * Uses the fallback unless the company exists and has a non-empty primary text colour;
     * Color.parseColor throws IllegalArgumentException if that string cannot be parsed.
     */
    private int primaryTextColor() {
        int primaryTextColor = Color.parseColor("#4a4a4a");
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            primaryTextColor = Color.parseColor(company.getPrimaryTextColour());
        }
        return primaryTextColor;
    }

    private int secondaryTextColor() {
        int secondaryTextColor = Color.parseColor("#4a4a4a");
        if (company != null && company.getSecondaryTextColour().length() > 0) {
            secondaryTextColor = Color.parseColor(company.getSecondaryTextColour());
        }
        return secondaryTextColor;
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports no rows.
        if (items == null) {
            return 0;
        } else {
            if (items.size() == 0) {
                return  0;
            }
            return items.size();
        }
    }

    @Override
    public long getItemId(int position) {
        // A null list reports -1; otherwise the item's own id is used, and a position outside the
        // list throws.
        if (items == null) {
            return -1;
        } else {
            return items.get(position).getId();
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Read on every bind; this needs dataStore, which onCreateViewHolder sets.
        String currency = dataStore.getCurrency(context);
        if (holder instanceof DealOrderViewHolder) {
            ((DealOrderViewHolder) holder).item = items.get(position);
            // Both branches set the visibility of both the heading card and the item layout, so a
            // recycled holder never keeps the other row kind's layout.
            if (((DealOrderViewHolder) holder).item.isHeading()) {
                ((DealOrderViewHolder) holder).headingCard.setVisibility(View.VISIBLE);
                ((DealOrderViewHolder) holder).itemLayout.setVisibility(View.GONE);
                ((DealOrderViewHolder) holder).headingText.setText(((DealOrderViewHolder) holder).item.getHeadingName());
                // The match ignores case, so "other" or "OTHER" also hide the price; other
                // headings show getAfterTax through String.valueOf, unformatted, so 12.5 shows as
                // "12.5".
                if (((DealOrderViewHolder) holder).item.getHeadingName().equalsIgnoreCase("Other")) {
                    ((DealOrderViewHolder) holder).headingPrice.setVisibility(View.GONE);
                } else {
                    ((DealOrderViewHolder) holder).headingPrice.setVisibility(View.VISIBLE);
                    ((DealOrderViewHolder) holder).headingPrice.setText(String.valueOf(((DealOrderViewHolder) holder).item.getAfterTax()));
                }
            } else {
                ((DealOrderViewHolder) holder).itemLayout.setVisibility(View.VISIBLE);
                ((DealOrderViewHolder) holder).headingCard.setVisibility(View.GONE);
                // The price line is formatted with the currency by AppUtils.formatAmount, while
                // the name depends on the item having a product.
                if (items.get(position).getProduct() != null) {
                    ((DealOrderViewHolder) holder).nameText.setText(items.get(position).getProduct().getName());
                }
                ((DealOrderViewHolder) holder).priceText.setText(AppUtils.formatAmount(String.valueOf(items.get(position).getAfterTax()), currency));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        dataStore = new AppDataStore(parent.getContext());
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.deal_order_item, parent, false);
        return new DealOrderViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // One view type only, so every holder is a DealOrderViewHolder and the instanceof check in
        // binding always passes.
        return 2;
    }


    public class DealOrderViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public  OrderItem item;
        public  TextView nameText;
        public  TextView priceText;
        public  LinearLayout itemLayout;

        public CardView headingCard;
        public TextView headingText;
        public TextView headingPrice;

        public DealOrderViewHolder(View view) {
            super(view);
            rootView = view;
            itemLayout = (LinearLayout) view.findViewById(R.id.item_view);
            nameText = (TextView) view.findViewById(R.id.deal_name);
            priceText = (TextView) view.findViewById(R.id.deal_price);
            headingCard = view.findViewById(R.id.top_heading);
            headingText = view.findViewById(R.id.tv_deal_heading);
            headingPrice = view.findViewById(R.id.tv_deal_price);

            // Colours are set once, when the holder is created: headings use the primary text
            // colour and item lines the precomputed secondary colour.
            headingText.setTextColor(primaryTextColor());
            headingPrice.setTextColor(primaryTextColor());

            nameText.setTextColor(secondaryTextColor);
            priceText.setTextColor(secondaryTextColor);
        }

        @Override
        public String toString() {
            // Appends the shown name for logging, e.g. "ViewHolder{...} 'Soup'".
            return super.toString() + " '" + nameText.getText() + "'";
        }
    }
}
