/*
 * Shows a filterable RecyclerView list of brands, one row per brand with an image and a name, and
 * reports taps on the name to a BrandClickListener with the brand and its row position. The filter
 * narrows visibleBrands from originalBrands by a case-insensitive name match and rebinds the list.
 * Each row's image is chosen in turn from the brand's own http URL, then a URL found in the list
 * that AppDataStore.getBrands() returns, then the app icon or default drawables. That stored list
 * is loaded in onCreateViewHolder, so binding depends on RecyclerView creating a holder before it
 * binds one. Name text takes the company's primary text colour, or grey if the company or its
 * colour is missing.
 */
package app.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import com.belnono.app.models.Brand;
import com.belnono.app.models.Company;

import app.data.AppDataStore;
import app.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class BrandAdapter2 extends RecyclerView.Adapter<BrandAdapter2.BrandViewHolder>
implements Filterable{

    private Context context;
    /**
     * The full list passed to the constructor, kept by reference; every filter pass searches this
     * list.
     */
    private List<Brand> originalBrands;
    /**
     * Rows actually shown; it starts as the same list object as originalBrands and is swapped by
     * publishResults.
     */
    private List<Brand> visibleBrands;
    private BrandClickListener listener;
    private int selectedPosition = -1;
    private AppDataStore helper;
    private Company company;
    /**
     * Set by each onCreateViewHolder call and read while binding to find a fallback image URL by
     * brand id.
     */
    private List<Brand> allBrands;


    /**
     * Both lists point at the caller's list until the first filter with a non-empty query produces
     * a new one.
     */
    public BrandAdapter2(Context context, List<Brand> brands, Company company, BrandClickListener listener) {
        this.context = context;
        this.listener = listener;
        originalBrands = brands;
        visibleBrands = originalBrands;
        this.company = company;


    }

    /**
     * Starts at #4a4a4a and uses the company's primary text colour only when a company is set and
     * the colour string is non-empty; Color.parseColor throws IllegalArgumentException for a
     * string it cannot parse.
     */
    private int getPrimaryTextColor(){
        int color = Color.parseColor("#4a4a4a");
        if(company != null) {
            if(company.getPrimaryTextColour().length() > 0) {
                color = Color.parseColor(company.getPrimaryTextColour());
            }
        }
        return color;
    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            //Automatic on background thread
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Case-insensitive substring match against the full list; an empty query restores
                // the full list. visibleBrands is assigned only in publishResults, on the UI
                // thread.
                String query = charSequence.toString();
                List<Brand> filtered;
                if (query.isEmpty()) {
                    //show default items
                    filtered = originalBrands;
                } else {
                    List<Brand> newItems = new ArrayList<>();
                    for (Brand item : originalBrands) {
                        // The brand name and the query are both lowercased, so the query "Ab"
                        // matches a brand named "Cabin".
                        if (item.getName().toLowerCase().contains(query.toLowerCase()))
                            newItems.add(item);
                    }
                    filtered = newItems;
                }

                //save data to FilterResults object
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The filtered result replaces the visible list on the UI thread, and
                // notifyDataSetChanged rebinds every row against it.
                visibleBrands = (ArrayList<Brand>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return visibleBrands.size();
    }

    /**
     * Scans allBrands in order and returns the image URL of the first brand with the same id, or
     * an empty string when none matches, which leads onBindViewHolder to the default drawables.
     */
    private String findImageUrl(long brand_id) {

        String found = "";
        for (int i = 0; i < allBrands.size(); i++) {
            Brand item = allBrands.get(i);
            if (item.getId() == brand_id) {
                found = item.getImage_url();
                break;
            }
        }
        return found;
    }

    @Override
    public void onBindViewHolder(final BrandViewHolder holder, final int position) {

        final Brand brand = visibleBrands.get(position);

        if (TextUtils.isEmpty(brand.getName())) {
            holder.nameText.setText(brand.getName());
        } else {
            holder.nameText.setText(brand.getName());
        }


        // A URL is used only if it is non-null, non-empty and contains "http"; any other value
        // falls through to the stored-list lookup.
        if (brand.getImage_url() != null && !brand.getImage_url().isEmpty() && brand.getImage_url().contains("http")) {
            Glide.with(context)
                    .load(brand.getImage_url())
                    .into(holder.image);
        } else if (allBrands.size() != 0) {
            String impUrl = findImageUrl(brand.getId());
            if (impUrl != null && !impUrl.isEmpty() && impUrl.contains("http")) {
                Glide.with(context)
                        .load(impUrl)
                        .into(holder.image);
            } else {
                // Custom builds show default_image or default_whoosh_icon depending on
                // AppUtils.useDefaultImage(); other builds always show default_image.
                if (AppUtils.isCustomBuild()) {
                    if (AppUtils.useDefaultImage()) {
                        holder.image.setImageResource(R.drawable.default_image);
                    } else {
                        holder.image.setImageResource(R.drawable.default_whoosh_icon);
                    }
                } else {
                    holder.image.setImageResource(R.drawable.default_image);
                }
            }
        } else {
            // With an empty stored brand list the row shows the app's own launcher icon; if the
            // package cannot be found, the default drawable is picked by build type.
            try {
                final String PACKAGE_NAME = context.getApplicationContext().getPackageName();
                final PackageManager pm = context.getPackageManager();
                final Drawable appIcon = pm.getApplicationIcon(PACKAGE_NAME);
                holder.image.setImageDrawable(appIcon);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                if (AppUtils.isCustomBuild()) {
                    holder.image.setImageResource(R.drawable.default_whoosh_icon);
                } else {
                    holder.image.setImageResource(R.drawable.default_image);
                }

            }
        }


        // Only the name text reacts to taps, and the position passed to the listener is the one
        // captured when this row was bound.
        holder.nameText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (BrandAdapter2.this.listener != null) {
                    BrandAdapter2.this.listener.onBrandClicked(brand, position);
                }
            }
        });
    }

    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The store is re-read for every holder created, so allBrands reflects the latest stored
        // brands at creation time.
        helper = new AppDataStore(parent.getContext());
        allBrands = helper.getBrands();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand_layout, parent, false);
        return new BrandViewHolder(view);
    }

    public interface BrandClickListener {
        void onBrandClicked(Brand brand, int position);
    }

    public class BrandViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView nameText;
        View itemView;

        public BrandViewHolder(View view) {
            super(view);
            itemView = view;
            image = (ImageView) itemView.findViewById(R.id.category_image);
            nameText = (TextView) itemView.findViewById(R.id.text_category_name);
            // The text colour is set once when the holder is built; it is not reapplied when the
            // holder is rebound.
            nameText.setTextColor(getPrimaryTextColor());
        }
    }
}
