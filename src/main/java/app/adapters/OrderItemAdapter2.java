/*
 * Shows an order's lines as a table: a header row at position 0, followed by one row per OrderItem
 * with product name, unit price, quantity, tax, final price and total after tax. Item rows map
 * position p to items.get(p - 1), and a null or empty list still gives the header alone. The font
 * file is loaded from assets in onCreateViewHolder and applied to the header's column captions
 * when the header binds. Tapping an item row passes that OrderItem to the CouponListener.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.OrderItem;

import java.util.List;

import app.listeners.CouponListener;

public class OrderItemAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<OrderItem> items;
    private final CouponListener listener;
    /**
     * Assigned whenever a holder is created, which happens before that holder is first bound, so
     * the header binds with a loaded font.
     */
    private Typeface typeface;

    public OrderItemAdapter2(List<OrderItem> items, CouponListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The count includes the header: three items give 4, and a null or empty list gives 1.
        if (items == null) return 1;
        if (items.size() == 0) return 1;
        return items.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        if (items == null) return -1;

        if (position == 0) {
            return -1;
        }
        // Ids come from each OrderItem's getId; the header row and a missing list both report -1.
        return items.get(position - 1).getId();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OrderItemViewHolder) {
            OrderItemViewHolder orderItemViewHolder = (OrderItemViewHolder) holder;
            // Offset by one for the header, so position 1 binds the first order item.
            orderItemViewHolder.item = items.get(position - 1);

            // With no product the name view is cleared.
            if (items.get(position - 1).getProduct() != null) {
                orderItemViewHolder.productName.setText(items.get(position - 1).getProduct().getName());
            } else {
                // Clearing is needed because holders are recycled; leaving the text unset would
                // keep the previous row's product name.
                orderItemViewHolder.productName.setText("");
            }
            orderItemViewHolder.totalPrice.setText(String.valueOf(items.get(position - 1).getFinalPrice()));
            orderItemViewHolder.qty.setText(String.valueOf(items.get(position - 1).getQuantity()));
            orderItemViewHolder.price.setText(String.valueOf(items.get(position - 1).getUnitPrice()));
            // A tax of zero or less is shown as "--" rather than as a number; a positive tax is
            // shown as its String.valueOf text.
            if (items.get(position - 1).getTax() <= 0) {
                orderItemViewHolder.taxPrice.setText("--");
            } else {
                orderItemViewHolder.taxPrice.setText(String.valueOf(items.get(position - 1).getTax()));
            }

            // The same rule applies to the total after tax: a value of zero or below shows "--".
            if (items.get(position - 1).getAfterTax() <= 0) {
                orderItemViewHolder.totalWithTax.setText("--");
            } else {
                orderItemViewHolder.totalWithTax.setText(String.valueOf(items.get(position - 1).getAfterTax()));
            }

            // The click captures the bound position and looks up items.get(position - 1) when
            // tapped, and only calls the listener when one was supplied.
            orderItemViewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onItemSelected(items.get(position - 1));
                    }
                }
            });

        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder orderItemViewHolder = (HeaderViewHolder) holder;
            // Only the header captions receive the custom font; item rows keep whatever font their
            // layout defines.
            orderItemViewHolder.productName.setTypeface(typeface);
            orderItemViewHolder.price.setTypeface(typeface);
            orderItemViewHolder.qty.setTypeface(typeface);
            orderItemViewHolder.taxPrice.setTypeface(typeface);
            orderItemViewHolder.totalPrice.setTypeface(typeface);
            orderItemViewHolder.totalTax.setTypeface(typeface);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A new Typeface is created from the asset on every holder creation, and createFromAsset
        // throws if the named file is not present in the app's assets.
        typeface = Typeface.createFromAsset(parent.getContext().getResources().getAssets(), "FredokaOne-Regular.ttf");
        Context context = parent.getContext();
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.new_order_item_header, parent, false);
            return new HeaderViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.new_order_item_layout, parent, false);
        return new OrderItemViewHolder(view);
    }

    // the first row is the header
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        }
        return 2;
    }

    public class OrderItemViewHolder extends RecyclerView.ViewHolder {
        public final View view;

        public final TextView productName, price, qty;
        public TextView totalPrice;
        public TextView taxPrice;
        public TextView totalWithTax;

        public OrderItem item;

        public OrderItemViewHolder(View view) {
            super(view);
            this.view = view;
            productName = view.findViewById(R.id.oi_product_name);
            price = view.findViewById(R.id.oi_price);
            qty = view.findViewById(R.id.oi_qty);
            totalPrice = view.findViewById(R.id.oi_total_price);
            taxPrice = view.findViewById(R.id.oi_tax_price);
            totalWithTax = view.findViewById(R.id.oi_total_with_tax);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + productName.getText() + "'";
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final View view;

        public TextView productName;
        public TextView price, qty;
        public TextView taxPrice;
        public TextView totalPrice;
        public TextView totalTax;

        public HeaderViewHolder(View view) {
            super(view);
            this.view = view;
            productName = view.findViewById(R.id.oih_product_name);
            price = view.findViewById(R.id.oih_price);
            qty = view.findViewById(R.id.oih_qty);
            taxPrice = view.findViewById(R.id.oih_tax_price);
            totalPrice = view.findViewById(R.id.oih_total_price);
            totalTax = view.findViewById(R.id.oih_total_tax);
        }

        @Override
        public String toString() {
            return super.toString() + " 'Header'";
        }
    }

}
