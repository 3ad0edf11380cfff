/*
 * Shows categories in a RecyclerView, each row with a name and an image, and narrows the shown
 * rows with a case-insensitive name search. The adapter keeps the full list given to the
 * constructor and a visible list. The filter swaps in a new visible list and refreshes, and the
 * item count, binding and clicks all index that visible list. A row's image comes from the
 * category's own URL; otherwise it comes from the category with the same id in the list the data
 * store returns. onCreateViewHolder loads that store list and onBindViewHolder reads it, so a
 * holder must be created before binding. Row text and background colours come from the company,
 * with a fixed default.
 */
package app.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import com.belnono.app.models.Category;
import com.belnono.app.models.Company;

import java.util.ArrayList;
import java.util.List;

import app.data.AppDataStore;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> implements Filterable {
    private Context context;
    private OnCategoryClickListener clickListener;
    /**
     * Full list from the constructor; the filter always searches this list, never the visible one.
     */
    private List<Category> allCategories;
    /**
     * Starts as the very same list object as allCategories and is replaced by the filter; every
     * adapter position indexes this list.
     */
    private List<Category> visibleCategories;
    private int selectedPosition = -1;
    private AppDataStore dataStore;
    /**
     * Categories from the data store, reloaded on each onCreateViewHolder and used only to look up
     * images by id.
     */
    private List<Category> categories;
    private Company company;

    public CategoryAdapter(Context context, List<Category> categoryList, Company company,OnCategoryClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.allCategories = categoryList;
        this.visibleCategories = categoryList;
        this.company=company;
    }
    /**
     * Uses the company's primary colour when one is set, else the fixed default; a non-empty
     * string that Color.parseColor cannot read throws IllegalArgumentException.
     */
    private int getPrimaryColor() {
        int primaryColor = Color.parseColor("#4a4a4a");
        if (company != null && company.getColorPrimary().length() > 0) {
            primaryColor = Color.parseColor(company.getColorPrimary());
        }
        return primaryColor;
    }
    /**
     * Same fallback as getPrimaryColor, but for the company's primary text colour.
     */
    private int getPrimaryTextColor() {
        int primaryColor = Color.parseColor("#4a4a4a");
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            primaryColor = Color.parseColor(company.getPrimaryTextColour());
        }
        return primaryColor;
    }
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<Category> result;
                // An empty query restores the full list object itself; otherwise matches are
                // collected in their original order, e.g. "BEV" keeps both "Beverages" and "Soft
                // Beverages" because each lowercased name contains "bev".
                if (charString.isEmpty()) {
                    result = allCategories;
                } else {
                    List<Category> filteredList = new ArrayList<>();
                    for (Category category : allCategories) {
                        if (category.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(category);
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
                // Runs on the main thread after performFiltering; the whole list is redrawn
                // because any row may have changed.
                visibleCategories = (ArrayList<Category>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
    @Override
    public int getItemCount() {
        return visibleCategories.size();
    }
    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        Category category = visibleCategories.get(position);
        holder.nameView.setText(category.getName());


        // Only a non-empty URL that contains "http" is loaded directly from the category.
        if(category.getImage_url() != null && !category.getImage_url().isEmpty() && category.getImage_url().contains("http")){
            Glide.with(context)
                    .load(category.getImage_url())
                    .into(holder.imageView);
        } else {
            // If the store returned no categories, the app's own launcher icon is shown, and if
            // that lookup fails the bundled default image is used.
            if(categories.size() == 0){
                // Fall back to the app icon
                try {
                    final String appPackageName = context.getApplicationContext().getPackageName();
                    Drawable drawable = context.getPackageManager().getApplicationIcon(appPackageName);
                    holder.imageView.setImageDrawable(drawable);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    holder.imageView.setImageResource(R.drawable.default_image);
                }
            } else {
                // Otherwise the URL comes from the stored category with the same id; when none
                // matches, an empty string is passed to Glide.
                String imageUrl = findImageUrl(category.getId());
                Glide.with(context)
                        .load(imageUrl)
                        .into(holder.imageView);
            }
        }
    }
    /**
     * Linear scan that stops at the first id match, so with duplicate ids the earliest entry wins.
     */
    private String findImageUrl(long category_id){
        String url = "";
        for (int i = 0; i < categories.size(); i++) {
            Category cat = categories.get(i);
            if(cat.getId() == category_id){
                url = cat.getImage_url();
                break;
            }
        }
        return url;
    }
    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new holder rebuilds the store and reloads the list, so later image lookups use the
        // data as of the most recent holder creation.
        dataStore = new AppDataStore(parent.getContext());
        categories = dataStore.getCategories();

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_categories, parent, false);
        return new CategoryViewHolder(itemView);
    }
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView imageView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.category_image);
            nameView = itemView.findViewById(R.id.text_category_name);


            // The listener is set once per holder and reads the position at click time, so a
            // recycled holder reports the row it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (clickListener != null && position != RecyclerView.NO_POSITION) {
                        // The adapter position indexes the visible (possibly filtered) list.
                        clickListener.onCategoryClick(visibleCategories.get(position), position);
                    }
                }
            });
            // Colours are applied once, when the holder is created, from the company given to the
            // constructor.
            nameView.setTextColor(getPrimaryTextColor());
            nameView.setBackgroundColor(getPrimaryColor());
        }
    }
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
    /**
     * Receives the clicked category and its position in the visible list.
     */
    public interface OnCategoryClickListener {
        void onCategoryClick(Category category, int position);
    }
}
