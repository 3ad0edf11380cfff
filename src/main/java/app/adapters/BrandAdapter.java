/*
 * Shows a list of brands as tappable rows in a RecyclerView, with one row highlighted as selected.
 * onCreateViewHolder builds each row view and also reloads the stored brand list from
 * AppDataStore. onBindViewHolder then fills each row, taking its image URL from that stored list
 * when the list is non-empty. A tap reports the brand to the BrandSelectListener and records its
 * position in the static selectedPosition. It then rebinds every row so the highlight moves.
 * Company colours, when present, tint the name text and the selected bar.
 */
package app.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Brand;
import com.belnono.app.models.Company;

import java.util.List;

import app.data.AppDataStore;
import app.listeners.BrandSelectListener;
import app.utils.AppUtils;
import app.utils.ImageLoader;

public class BrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The rows shown. Row count, item ids, binding and taps all index into this list, which is
     * kept as the reference passed to the constructor.
     */
    private final List<Brand> allBrands;
    private final BrandSelectListener listener;
    private Company company;
    private AppDataStore repository;
    /**
     * Static, so the selection is shared by every BrandAdapter instance and outlives any single
     * adapter. It starts at 0, so the first row shows as selected before any tap.
     */
    public static int selectedPosition = 0;
    /**
     * Brands read from AppDataStore on each onCreateViewHolder call and used only as an image URL
     * lookup keyed by brand id. It is null until the first holder is created.
     */
    private List<Brand> brands;

    public BrandAdapter(List<Brand> allBrands, Company company, BrandSelectListener listener) {
        this.allBrands = allBrands;
        this.listener = listener;
        this.company = company;
    }
    /**
     * Scans the stored brands in order and returns the URL of the first one whose id matches. It
     * returns an empty string when the list is null or empty, or when no brand has that id.
     */
    private String findImageUrl(long brandId) {
        if (brands != null) {
            if (brands.size() > 0) {
                for (int i = 0; i <brands.size(); i++) {
                    if (brands.get(i).getId() == brandId) {
                        return brands.get(i).getImage_url();
                    }
                }
            }
        }
        return "";
    }
    /**
     * Applies the colour only when a company is set and its secondary colour string is non-empty.
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    private void applySecondaryTextColor(TextView textView) {
        if (company != null && company.getSecondaryTextColour().length() > 0) textView.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows.
        if (allBrands == null) return 0;
        if (allBrands.size() == 0) return 0;
        return allBrands == null ? 0:allBrands.size();
    }

    @Override
    public long getItemId(int position) {
        // With no list this returns -1. Otherwise it returns the brand's own id, so an item id
        // follows the brand rather than its row position.
        if (allBrands == null) return (long) -1;
        return allBrands.get(position).getId();
    }


    /**
     * Starts from a fixed default colour and replaces it with the company primary colour only when
     * a company exists and that string is non-empty.
     */
    public int getPrimaryColor() {
        int primaryColor = Color.parseColor("#7E57C2");
        if (company != null && company.getColorPrimary().length()>0) {
            primaryColor = Color.parseColor(company.getColorPrimary());
        }
        return primaryColor;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BrandHolder) {
            BrandHolder brandHolder = (BrandHolder) holder;
            // Holders are recycled, so the brand stored on the holder is overwritten on every
            // bind.
            brandHolder.brand = allBrands.get(position);

            if (allBrands.get(position) != null) {
                brandHolder.brandNameText.setText(allBrands.get(position).getName());
            }
            if (allBrands.get(position) != null && allBrands.get(position).getImage_url() !=  null) {
                // The stored brands decide the URL. With any stored brands, the URL is looked up
                // by id. With none, the brand's
                // own URL is used. `brands` is always loaded before this runs, because
                // onCreateViewHolder fills it and creation precedes binding.
                ImageLoader.loadImage(
                        brands.size() != 0 ? findImageUrl(allBrands.get(position).getId()) :
                                allBrands.get(position).getImage_url(), R.drawable.default_image_loading, brandHolder.productImage);
            }
            else{
                ImageLoader.loadPlaceholder(R.drawable.default_image_loading, brandHolder.productImage);
            }

            // Three looks are possible. A selected row in the light theme gets a primary-colour
            // bar. A selected row in the dark theme gets a black bar and black text. Any other row
            // gets the shade bar and icon-coloured text. Each branch sets the bar, so a recycled
            // holder gets its bar colour from the current bind.
            if (selectedPosition == position ) {
                if (!AppUtils.isDarkTheme()){
                    brandHolder.bottomBar.setBackgroundColor(getPrimaryColor());
                }
                else {
                    brandHolder.bottomBar.setBackgroundResource(R.color.black);
                    brandHolder.brandNameText.setTextColor(brandHolder.brandNameText.getContext().getResources().getColor(R.color.black));
                }
            }else {
                brandHolder.bottomBar.setBackgroundResource(R.color.default_shade_color);
                brandHolder.brandNameText.setTextColor(brandHolder.brandNameText.getContext().getResources().getColor(R.color.icon_color));
            }
            // The click handler captures the position at bind time. After reporting,
            // notifyDataSetChanged rebinds all rows, so the old row loses the highlight and the
            // new one gains it. With no listener set, a tap does nothing, and the selection does
            // not move either.
            brandHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onBrandSelected(allBrands.get(position), position);
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A new AppDataStore is built and the brands are reloaded for every holder created, so the
        // lookup reflects storage as of the most recent holder creation.
        repository = new AppDataStore(parent.getContext());
        brands = repository.getBrands();
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.brand_item_row_new, parent, false);
        return new BrandHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single constant view type, and onCreateViewHolder ignores viewType.
        return 2;
    }


    public class BrandHolder extends RecyclerView.ViewHolder {

        public Brand brand;
        public final View rootView;
        public final TextView brandNameText;
        public final ImageView productImage;
        public final RelativeLayout bottomBar;
        public View bottomView;

        /**
         * The secondary text colour is applied once here. Binding may later override it with the
         * selected or unselected text colour.
         */
        public BrandHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            bottomView = rootView.findViewById(R.id.bottom_view);
            productImage = (ImageView) rootView.findViewById(R.id.iv_product_image);
            brandNameText = (TextView) rootView.findViewById(R.id.tv_brand_name);
            bottomBar = (RelativeLayout) rootView.findViewById(R.id.bottom_bar);
            applySecondaryTextColor(brandNameText);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + brandNameText.getText() + "'";
        }
    }

}
