/*
 * Shows a list of products as rows with a name, an optional price and a check image that the user
 * taps to select or deselect the product. Selection lives in an identity-keyed set owned by the
 * adapter. Each bind re-reads that set, so recycled rows show the state of the product they now
 * hold. The view tag mirrors that state for the click handler. Each toggle updates the set, swaps
 * the drawable and reports the change to the SelectionListener, with a type code that depends on
 * whether prices are shown.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Product;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class AdditionExtrasAdapter extends RecyclerView.Adapter<AdditionExtrasAdapter.ExtraViewHolder> {

    private List<Product> products;
    private AdditionExtrasAdapter.SelectionListener listener;
    private boolean showPrices = false;
    /**
     * Keyed by object identity, so two distinct Product objects that compare equal are still
     * tracked separately. The set is keyed by product rather than by holder, so selection survives
     * view recycling.
     */
    private final Set<Product> checkedProducts = Collections.newSetFromMap(new IdentityHashMap<Product, Boolean>());
    Context context;

    /**
     * The list reference is kept as given, so later changes to it appear after the adapter is
     * notified.
     */
    public AdditionExtrasAdapter(Context context, List<Product> addedItems, boolean showPrices, AdditionExtrasAdapter.SelectionListener additionsPageFragment) {
        products = addedItems;
        this.context = context;
        listener = additionsPageFragment;
        this.showPrices = showPrices;
    }

    @Override
    public void onBindViewHolder(final ExtraViewHolder holder, int position) {
        final Product product = products.get(position);
        boolean checked = checkedProducts.contains(product);
        // The tag must be reset here because the holder may have shown another product before;
        // otherwise the click handler would toggle from that product's state.
        holder.checkImage.setTag(checked ? "true" : "false");
        holder.checkImage.setImageResource(checked ? R.drawable.check_addition : R.drawable.un_check_additions);
        holder.nameText.setText(product.getName());
        // Concatenating with an empty string turns the numeric price into text before it is set.
        holder.priceText.setText(product.getPrice() + "");
        if (showPrices == true) {
            holder.priceText.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space of the price and divider, so the name
            // column lines up the same whether prices are shown or not.
            holder.priceText.setVisibility(View.INVISIBLE);
            holder.divider.setVisibility(View.INVISIBLE);
        }
        // A new listener is set on every bind, capturing this bind's product and holder so a
        // recycled row reports the right product.
        holder.checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag holds the current checked state as "true"/"false"
                if (holder.checkImage.getTag().equals("false")) {
                    holder.checkImage.setTag("true");
                    checkedProducts.add(product);
                    holder.checkImage.setImageResource(R.drawable.check_addition);
                    if (listener != null)
                        if (showPrices == true) {
                            // Arguments are the product, 1 for checked or 0 for unchecked, and
                            // 1001 when prices are shown or 2001 when they are not.
                            listener.onSelectionChanged(product, 1, 1001);
                        } else {
                            listener.onSelectionChanged(product, 1, 2001);
                        }
                } else {
                    holder.checkImage.setTag("false");
                    checkedProducts.remove(product);
                    holder.checkImage.setImageResource(R.drawable.un_check_additions);
                    if (listener != null)
                        if (showPrices == true) {
                            listener.onSelectionChanged(product, 0, 1001);
                        } else {
                            listener.onSelectionChanged(product, 0, 2001);
                        }
                }
            }
        });

    }

    @Override
    public AdditionExtrasAdapter.ExtraViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_addition_extras, parent, false);
        return new AdditionExtrasAdapter.ExtraViewHolder(itemView);

    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public interface SelectionListener {
        void onSelectionChanged(Product addons, int isChecked, int type);
    }

    public class ExtraViewHolder extends RecyclerView.ViewHolder {
        View rootView, divider;
        TextView nameText, priceText;
        ImageView checkImage;

        public ExtraViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            checkImage = (ImageView) rootView.findViewById(R.id.check_image);
            // The default state is unchecked until onBindViewHolder sets the real state from
            // checkedProducts.
            checkImage.setTag("false");
            priceText = (TextView) rootView.findViewById(R.id.text_price);
            nameText = (TextView) rootView.findViewById(R.id.text_name);
            divider = rootView.findViewById(R.id.divider);
        }
    }
}
