/*
 * Shows merchant types as tiles with a name and an image, narrowed by a text filter, and reports
 * taps through MerchantClickListener. Two lists are kept: merchants is the full source, and
 * filteredMerchants is what the count and bind read. The filter builds a subset from merchants,
 * and publishResults swaps that subset in and redraws every tile. Images load with Glide when the
 * merchant has a URL containing "http", with this app's own application icon as the placeholder
 * and as the fallback.
 */
package app.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.MerchantTypes;

import java.util.ArrayList;
import java.util.List;

import app.data.AppDataStore;

public class MerchantAdapter2 extends RecyclerView.Adapter<MerchantAdapter2.MerchantViewHolder> implements Filterable {

    /**
     * Both start as the same list reference; filtering reassigns filteredMerchants and leaves
     * merchants unchanged.
     */
    private List<MerchantTypes> merchants, filteredMerchants;
    private MerchantClickListener listener;
    private AppDataStore loader;
    private Context context;
    private Company company;
    private int selectedIndex = -1;

    public MerchantAdapter2(Context context, List<MerchantTypes> merchants, Company company, MerchantClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.merchants = merchants;
        this.filteredMerchants = merchants;
        this.company = company;
    }

    public interface MerchantClickListener {
        void onMerchantSelected(MerchantTypes merchant, int position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query returns the full merchants list itself; otherwise a new list is
                // built, so "pi" keeps "Pizza Place" and "Spice Hub" but drops "Bakery".
                String charString = charSequence.toString();
                List<MerchantTypes> result;
                if (charString.isEmpty()) {
                    result = merchants;
                } else {
                    ArrayList<MerchantTypes> filteredList = new ArrayList<>();
                    for (MerchantTypes row : merchants) {

                        // case-insensitive match on the merchant name
                        if (row.getMerchant_name().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter delivers publishResults on the main thread, and notifyDataSetChanged
                // redraws every tile because the new subset can differ from the old one at any
                // position.
                filteredMerchants = (ArrayList<MerchantTypes>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    public class MerchantViewHolder extends RecyclerView.ViewHolder {
        View root;

        TextView name;
        ImageView image;

        public MerchantViewHolder(View itemView) {
            super(itemView);
            root = itemView;

            image = itemView.findViewById(R.id.category_image);
            name = root.findViewById(R.id.text_category_name);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the filtered list, so after filtering the count is the number of matches, or 0
        // when nothing matches.
        return filteredMerchants.size();
    }

    @Override
    public MerchantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        loader = new AppDataStore(parent.getContext());
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_layout, parent, false);
        return new MerchantViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final MerchantViewHolder holder, final int position) {
        // position indexes filteredMerchants, so the same position can show a different merchant
        // once a filter has been applied.
        MerchantTypes merchant = filteredMerchants.get(position);

        holder.name.setText(merchant.getMerchant_name());

        // load category image, falling back to the app icon
        try {
            // This app's own package name is used to fetch its application icon, which serves as
            // the Glide placeholder and as the image when there is no usable URL.
            String BASE_PACKAGE_URI = context.getApplicationContext().getPackageName();
            Drawable icon = context.getPackageManager().getApplicationIcon(BASE_PACKAGE_URI);

            // The URL must be non-null, non-empty and contain "http" to be loaded; anything else,
            // such as a bare file name, shows the icon instead.
            if (merchant.getImage_url() != null && !merchant.getImage_url().isEmpty() && merchant.getImage_url().contains("http")) {
                Glide.with(context)
                        .load(merchant.getImage_url())
                        .placeholder(icon)
                        .into(holder.image);
            } else {
                holder.image.setImageDrawable(icon);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package manager cannot resolve the package name, the tile shows the bundled
            // default image instead of the icon.
            e.printStackTrace();
            holder.image.setImageResource(R.drawable.default_image);
        }

        // The listener captures this bind's merchant and position; the position counts within the
        // filtered list, not within merchants.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMerchantSelected(merchant, position);
                }
            }
        });

    }
}
