/*
 * Displays categories as selectable cards with a name and an image, and reports taps to a
 * CategorySelectListener. Creating a holder reads the stored category list from AppDataStore into
 * categoryCache. Binding then prefers the image URL found in that cache by category id, falling
 * back to the category's own URL when the cache is empty. The selected position drives both the
 * row background and the border card colour; a tap moves it and rebinds all rows, while
 * setSelectedIndex changes it without triggering a redraw by itself.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Category;
import com.belnono.app.models.Company;

import java.util.List;

import app.data.AppDataStore;
import app.listeners.CategorySelectListener;
import app.utils.ImageLoader;

public class CategoryAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Category> categoryCache;
    private AppDataStore categoryRepository;
    private final List<Category> categories;
    private Context context;
    /**
     * -1 means no row is highlighted, since positions start at zero.
     */
    private int selectedIndex = -1;
    private final CategorySelectListener clickListener;
    private Company company;

    public CategoryAdapter3(Context context, List<Category> items, CategorySelectListener clickListener,
                            Company company) {
        this.context = context;
        categories = items;
        this.clickListener = clickListener;
        this.company = company;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same view type, so onCreateViewHolder never has to branch on
        // viewType.
        return 2;
    }

    @Override
    public long getItemId(int position) {
        // Returns the category's id, or -1 when there is no list at all.
        if (categories == null) return -1;
        return categories.get(position).getId();
    }

    @Override
    public int getItemCount() {
        // A null or empty list still reports one row; onBindViewHolder returns early for it, so
        // that row stays as inflated, with no name or image set.
        if (categories == null)
            return 1;
        if (categories.size() == 0)
            return 1;

        return categories.size();
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CategoryViewHolder) {
            final CategoryViewHolder cvh = (CategoryViewHolder) holder;

            if (categories == null || categories.size() == 0)
                return;

            cvh.category = categories.get(position);
            if (categories.get(position) != null) {
                cvh.productName.setText(categories.get(position).getName());
            }
            // Both sides of the parity check choose the image the same way: a category with no
            // image URL gets only the loading placeholder; otherwise a non-empty cache is searched
            // by id (id 7 yields the URL of the cached category with id 7, or an empty string if
            // none matches), and an empty cache means the category's own URL is used.
            if (position % 2 == 0) {
                if (categories.get(position) != null && categories.get(position).getImage_url() != null) {

                    // categoryCache is filled in onCreateViewHolder, which runs before this
                    // adapter binds any holder it created, so the cache has been read by this
                    // point.
                    if (categoryCache.size() != 0) {
                        ImageLoader.loadImage(getImageUrlById((int) categories.get(position).getId()), R.drawable.default_image_loading, cvh.productImage);
                    } else {
                        ImageLoader.loadImage(categories.get(position).getImage_url(), R.drawable.default_image_loading, cvh.productImage);
                    }
                } else {
                    ImageLoader.loadPlaceholder(R.drawable.default_image_loading, cvh.productImage);
                }
            } else {
                if (categories.get(position) != null && categories.get(position).getImage_url() != null) {
                    if (categoryCache.size() != 0) {
                        ImageLoader.loadImage(getImageUrlById((int) categories.get(position).getId()), R.drawable.default_image_loading, cvh.productImage);
                    } else {
                        ImageLoader.loadImage(categories.get(position).getImage_url(), R.drawable.default_image_loading, cvh.productImage);
                    }
                } else {
                    ImageLoader.loadPlaceholder(R.drawable.default_image_loading, cvh.productImage);
                }
            }
            // Selection shows in two places: a darker stroke drawable on the row and the company
            // primary colour on the border card; unselected rows are reset to the plain stroke and
            // grey card because recycled rows keep their old styling.
            if (selectedIndex == position) {
                cvh.itemView.setBackgroundResource(R.drawable.gray_rect_stroke_dark);
            } else {
                cvh.itemView.setBackgroundResource(R.drawable.gray_rect_stroke);
            }

            if (selectedIndex == position) {
                applyPrimaryColour(cvh.borderCard);
            } else {
                cvh.borderCard.setCardBackgroundColor(context.getResources().getColor(R.color.bg_grey));
            }

            cvh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Selection changes only when a listener is set: the listener is told first,
                    // then selectedIndex moves, and notifyDataSetChanged rebinds every row so the
                    // old highlight is cleared and the new one drawn.
                    if (clickListener != null) {
                        clickListener.onCategorySelected(categories.get(position), position);
                        selectedIndex = position;
                        notifyDataSetChanged();
                    }


                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // The store and cache are rebuilt each time a holder is created, so binding uses the
        // category list as read when the latest holder was inflated.
        categoryRepository = new AppDataStore(parent.getContext());
        categoryCache = categoryRepository.getCategories();

        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.products_item_layout_new, parent, false);
        return new CategoryAdapter3.CategoryViewHolder(view);

    }


    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public final View itemView;
        public final ImageView productImage;
        public final TextView productName;
        public final RelativeLayout bottomBar;
        public Category category;
        public CardView productCard, borderCard;

        public CategoryViewHolder(View view) {
            super(view);
            itemView = view;
            productImage = view.findViewById(R.id.iv_product_image);
            productCard = view.findViewById(R.id.cv);
            borderCard = view.findViewById(R.id.cvBorder);
            productName = view.findViewById(R.id.tv_product_name);
            bottomBar = view.findViewById(R.id.bottom_bar);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + productName.getText() + "'";
        }


    }

    /**
     * Linear search of the cache for the first category with a matching id, returning its image
     * URL.
     */
    private String getImageUrlById(int id) {
        for (int i = 0; i < categoryCache.size(); i++) {
            Category p = categoryCache.get(i);
            if (p.getId() == id) {
                return p.getImage_url();
            }
        }
        return "";
    }

    /**
     * When there is no company or the primary colour is empty, the card is left unchanged; a
     * non-empty value that Color.parseColor cannot read throws.
     */
    private void applyPrimaryColour(CardView view) {

        if (company != null) {
            if (company.getColorPrimary().length() > 0) {
                view.setCardBackgroundColor(Color.parseColor(company.getColorPrimary()));
            }
        }
    }
}
