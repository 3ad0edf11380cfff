/*
 * Shows product names as tiles with a picture and, for three named products, an available asset
 * count, and it tracks one highlighted tile. selectedPosition is static, so the highlight is
 * shared by every instance of the adapter. A tap, when a listener is set, reports the position,
 * moves the highlight and redraws all tiles. The picture is first chosen by even or odd position
 * and then replaced when the name matches a known product, ignoring case. Counts are read from
 * RealmRepository.getAssetCount on each bind.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;

import java.util.List;

import app.data.RealmRepository;
import app.listeners.ProductClickListener;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<String> items;
    private final ProductClickListener listener;
    private RealmRepository repository;
    /**
     * The first tile starts selected. Static, as the checkout resets it between orders.
     */
    public static int selectedPosition = 0;

    public ProductAdapter(List<String> items, ProductClickListener listener, RealmRepository repository) {
        this.items = items;
        this.listener = listener;
        this.repository = repository;
    }

    @Override
    public int getItemCount() {
        // There is no header row here: adapter positions map directly to indexes in items.
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ProductAdapter.ProductViewHolder) {
            ProductAdapter.ProductViewHolder productItemViewHolder = (ProductAdapter.ProductViewHolder) holder;
            // productName keeps the raw string, which may be null, for the name checks that
            // follow.
            productItemViewHolder.productName = items.get(position);
            if (items.get(position) != null) {
                productItemViewHolder.name.setText(items.get(position));
            }
            // Alternating default pictures: positions 0, 2 and 4 get the bottle picture, and 1, 3
            // and 5 get the dispenser, unless a name match below replaces it.
            if (position % 2 == 0) {
                productItemViewHolder.image.setImageResource(R.drawable.demo_5gallon_bottle_1);
            } else {
                productItemViewHolder.image.setImageResource(R.drawable.cooler_dispenser_1);
            }
            // Both branches set a background, so a recycled tile loses a highlight it showed for
            // an earlier position.
            if (selectedPosition == position) {
                productItemViewHolder.view.setBackgroundResource(R.drawable.gray_rect_stroke_dark);
            } else {
                productItemViewHolder.view.setBackgroundResource(R.drawable.gray_rect_stroke);
            }
            // Calling equalsIgnoreCase on the literal means a null name matches nothing; "stand"
            // and "STAND" both get the stand icon, and unknown names keep the alternating picture.
            if ("5Gln Bottle".equalsIgnoreCase(items.get(position))) {
                productItemViewHolder.image.setImageResource(R.drawable.demo_5gallon_bottle_1);
            } else if ("Cooler Dispenser".equalsIgnoreCase(items.get(position))) {
                productItemViewHolder.image.setImageResource(R.drawable.cooler_dispenser_1);
            } else if ("Cup Holder".equalsIgnoreCase(items.get(position))) {
                productItemViewHolder.image.setImageResource(R.drawable.ic_cup_holder);
            } else if ("Plastic Dispenser".equalsIgnoreCase(items.get(position))) {
                productItemViewHolder.image.setImageResource(R.drawable.ic_plastic_dispenser);
            } else if ("Stand".equalsIgnoreCase(items.get(position))) {
                productItemViewHolder.image.setImageResource(R.drawable.ic_stand);
            }

            // only these products show an available asset count
            if ("Stand".equalsIgnoreCase(productItemViewHolder.productName) || "Plastic Dispenser".equalsIgnoreCase(productItemViewHolder.productName) || "Cup Holder".equalsIgnoreCase(productItemViewHolder.productName)) {
                // The repository is queried on every bind of these tiles; a result of -1 or less
                // shows "--", otherwise the double is concatenated, so 3 appears as "3.0".
                double count = repository.getAssetCount(productItemViewHolder.productName);
                productItemViewHolder.availableCount.setVisibility(View.VISIBLE);
                productItemViewHolder.availableCount.setText(count > -1 ? "" + count : "--");
            } else {
                productItemViewHolder.availableCount.setVisibility(View.GONE);
            }

            productItemViewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The listener hears the tap first, then the highlight moves and
                        // notifyDataSetChanged rebinds every tile so the old highlight clears;
                        // with no listener a tap does nothing.
                        listener.onProductSelected(position);
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.products_item_layout, parent, false);
        return new ProductAdapter.ProductViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, so every row is built from the one product tile layout.
        return 2;
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public final View view;

        public final ImageView image;
        public final TextView name;
        public final TextView availableCount;
        public String productName;

        public ProductViewHolder(View view) {
            super(view);
            this.view = view;
            image = view.findViewById(R.id.iv_product_image);
            name = view.findViewById(R.id.tv_product_name);
            availableCount = view.findViewById(R.id.txtAvailableAssetCount);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + name.getText() + "'";
        }
    }

}
