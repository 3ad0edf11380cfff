/*
 * Shows a searchable list of products, each with image, name, category name, and a selection icon
 * tinted by whether its row is the selected one. getFilter narrows the full list by a
 * case-insensitive substring of the product name into filteredProducts, which getItemCount and
 * onBindViewHolder read. Selection is stored as a row position in a static field, so every
 * instance of this adapter shares it and it outlives any one adapter. A row click stores its
 * position and passes the product to ProductSelectListener.
 */
package app.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.Product;

import java.util.ArrayList;
import java.util.List;

import app.utils.AppUtils;

public class ProductAdapter3 extends RecyclerView.Adapter<ProductAdapter3.ProductViewHolder> implements Filterable {

    /**
     * -1 means no row is selected. The value is a position in filteredProducts as bound, not a
     * product id. Being public, it can be set or reset from outside this class.
     */
    public static int selectedPosition = -1;
    private List<Product> products;
    private List<Product> filteredProducts;
    private Context context;
    private Company company;
    private ProductSelectListener listener;

    /**
     * filteredProducts starts as the same list object as products, so until a filter runs both
     * fields refer to the caller's list.
     */
    public ProductAdapter3(Context context, List<Product> products, Company company, ProductSelectListener listener) {
        this.context = context;
        this.listener = listener;
        this.products = products;
        this.filteredProducts = products;
        this.company = company;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Example: the query "tea" keeps "Green Tea" and "TEAPOT" but drops "Coffee". An
                // empty query hands back the full list itself.
                String charString = charSequence.toString();
                List<Product> resultList;
                if (charString.isEmpty()) {
                    resultList = products;
                } else {
                    List<Product> filteredList = new ArrayList<>();
                    for (Product row : products) {

                        if (row.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread after performFiltering. Replacing the list and notifying
                // redraws every row at its new position.
                filteredProducts = (ArrayList<Product>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return filteredProducts.size();
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {
        final Product product = filteredProducts.get(position);

        holder.nameText.setText(product.getName());
        // If the product has no category, the description is cleared.
        if (product.getCategory() != null) {
            holder.descriptionText.setText(product.getCategory().getName());
        } else {
            holder.descriptionText.setText("");
        }

        // Only a non-empty URL containing "http" goes to Glide. Otherwise the app's own icon is
        // used, and if that lookup fails a default drawable is chosen by device type and
        // orientation.
        if (product.getImage_url() != null && !product.getImage_url().isEmpty() && product.getImage_url().contains("http")) {
            com.bumptech.glide.Glide.with(context)
                    .load(product.getImage_url())
                    .into(holder.productImage);
        } else {
            try {
                String pkgNmae = context.getApplicationContext().getPackageName();
                Drawable logo = context.getPackageManager().getApplicationIcon(pkgNmae);
                holder.productImage.setImageDrawable(logo);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // Portrait tablets get default_whoosh_icon; landscape tablets and phones get
                // default_image.
                if (AppUtils.isTablet()) {
                    if (AppUtils.isLandscape()) {
                        holder.productImage.setImageResource(R.drawable.default_image);
                    } else {
                        holder.productImage.setImageResource(R.drawable.default_whoosh_icon);
                    }
                } else {
                    holder.productImage.setImageResource(R.drawable.default_image);
                }
            }
        }

        // With no listener, the click neither records the position nor reports anything. The click
        // makes no notify call, so icon tints change only when rows are next bound.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    selectedPosition = position;
                    listener.onProductSelected(product, position);
                }
            }
        });

        // Example: with selectedPosition 2, the third row's icon gets the accept colour and every
        // other row gets grey. SRC_IN keeps the icon's shape and replaces its colours.
        if (selectedPosition == position) {
            holder.selectionIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.accept), PorterDuff.Mode.SRC_IN);
        } else {
            holder.selectionIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.colorGrey500), PorterDuff.Mode.SRC_IN);
        }
    }


    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ride_item_layout, parent, false);

        return new ProductViewHolder(view);
    }

    /**
     * Receives the tapped product and its position in the filtered list.
     */
    public interface ProductSelectListener {
        void onProductSelected(Product product, int position);
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView productImage;
        ImageView selectionIcon;
        TextView nameText;
        TextView descriptionText;
        View rootView;

        /**
         * rootView is the whole row; it serves as the click target and as the source for the
         * remaining view lookups.
         */
        public ProductViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            productImage = (ImageView) itemView.findViewById(R.id.iv_product_image);
            selectionIcon = (ImageView) rootView.findViewById(R.id.img_selection);
            nameText = (TextView) rootView.findViewById(R.id.tv_product_name);
            descriptionText = (TextView) rootView.findViewById(R.id.tv_product_description);

        }
    }
}
