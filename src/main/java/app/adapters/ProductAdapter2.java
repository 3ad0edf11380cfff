/*
 * Shows products in a RecyclerView list with name, brand, price, a tax-inclusive price and an
 * image, lets the user change a cart quantity per row, and reports each change to a DateListener.
 * The full product list is filtered by name into a visible list that every position indexes. A
 * row's price starts as the product price. A customer special price read from preferences replaces
 * it, and so can an override price string, with extra rules for the selected row; tax is then
 * added on top. The selected position is static and so shared by all instances, and in cart-action
 * mode a set of checked product ids keeps each row's checked state across rebinds.
 * onCreateViewHolder creates the data store that onBindViewHolder reads, so a holder must be
 * created first.
 */
package app.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.Customer;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Product;
import com.belnono.app.models.SpecialPrices;
import com.shawnlin.preferencesmanager.PreferencesManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.data.AppDataStore;
import app.listeners.DateListener;
import app.utils.AppUtils;
import app.utils.ImageLoader;

public class ProductAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private final List<Product> allProducts;
    private List<Product> visibleProducts;

    private final DateListener listener;
    /**
     * Static, so it is shared by all instances; the row at this position binds as selected with
     * quantity 1.
     */
    public static int selectedPosition = -1;
    /**
     * Override price as text; the value "-1" means no override is set.
     */
    private String overridePrice = "-1";
    private AppDataStore dataStore;
    private Context context;
    private Company company;
    /**
     * When true, the add button is hidden and tapping a row toggles it checked instead.
     */
    private boolean showCartActions = false;
    private List<SpecialPrices> specialPrices = new ArrayList<>();
    /**
     * Ids of the rows checked in cart-action mode; keyed by id so the state survives recycling and
     * filtering.
     */
    private final Set<Long> checkedProductIds = new HashSet<>();
    /**
     * Computed once in the constructor, after company is assigned, and used by every holder.
     */
    private int textColor;
    private int accentColor;
    private ArrayList<LanguageLabels> languageLabels;
    public ProductAdapter2(Context context, List<Product> products, DateListener listener, Company company, ArrayList<LanguageLabels> labels, boolean showCartActions) {
        this.allProducts = products;
        this.visibleProducts = products;
        this.listener = listener;
        this.company=company;
        this.context = context;
        this.showCartActions = showCartActions;
        this.languageLabels = labels;
        textColor = getSecondaryTextColor();
        accentColor = getPrimaryColor();
    }

    /**
     * Writes the new count, then parses it back as a double. A positive count shows the minus
     * button and the count, with a plus icon. Zero or less returns 0, hides both and shows the
     * cart icon with the localized "Add" text, e.g. 1 minus 1 gives 0 and the row goes back to its
     * empty look.
     */
    private double updateQuantity(int by, TextView quantityText, ImageView subButton, ImageView addButton) {
        quantityText.setText(String.valueOf(by));
        String value = quantityText.getText().toString();
        double quantity = Double.valueOf(value);
        if(by > 0){
            subButton.setVisibility(View.VISIBLE);
            quantityText.setVisibility(View.VISIBLE);
            addButton.setImageResource(R.drawable.img_qty_plus);
        }
        if(by <= 0){
            quantity = 0;
            addButton.setImageResource(R.drawable.ic_cart_icon_light);
            subButton.setVisibility(View.GONE);
            quantityText.setVisibility(View.GONE);
            quantityText.setText(AppUtils.getLabel("Add",languageLabels));
        }
        return quantity;
    }
    /**
     * Reads the stored customer on every call, caches its special prices in the field and returns
     * the first price whose product id matches; 0 means no special price.
     */
    private double getSpecialPrice(int product_id){
        Customer customer = PreferencesManager.getObject("customer_pref", Customer.class);
        if(customer != null){
            specialPrices = customer.getSpecialPrices();
            if(specialPrices != null){
                for(int i = 0; i < specialPrices.size(); i++){
                    if(specialPrices.get(i).getProductId() == product_id){
                        return specialPrices.get(i).getPrice();
                    }
                }
            }
        }
        return 0;
    }
    /**
     * Company's secondary text colour if set, else a fixed default; an unparsable non-empty string
     * throws IllegalArgumentException.
     */
    private int getSecondaryTextColor() {
        int color = Color.parseColor("#4a4a4a");
        if (company != null && company.getSecondaryTextColour().length() > 0) {
            color = Color.parseColor(company.getSecondaryTextColour());
        }
        return color;
    }
    /**
     * Same fallback pattern as the text colour, with its own fixed default.
     */
    public int getPrimaryColor() {
        int primaryColor = Color.parseColor("#7E57C2");
        if (company != null && company.getColorPrimary().length() > 0) {
            primaryColor = Color.parseColor(company.getColorPrimary());
        }
        return primaryColor;
    }
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<Product> result;
                // An empty query restores the full list object; otherwise the names that contain
                // the query, ignoring case, are kept in their original order.
                if (charString.isEmpty()) {
                    result = allProducts;
                } else {
                    List<Product> filteredList = new ArrayList<>();
                    for (Product product : allProducts) {
                        if (product.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(product);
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
                // Runs on the main thread after filtering and redraws every row.
                visibleProducts = (ArrayList<Product>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
    @Override
    public int getItemCount() {
        return visibleProducts.size();
    }
    @Override
    public long getItemId(int position) {
        // Uses the product id as the item id.
        if (visibleProducts == null) {
            return -1;
        }
        Product product = visibleProducts.get(position);
        return product.getId();
    }
    @Override
    public int getItemViewType(int position) {
        // Every row uses the one product view type, so onCreateViewHolder ignores viewType.
        return 2;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Currency text for the formatted prices comes from the data store; currency_code below is
        // used only in the tax label.
        String currency=dataStore.getCurrency(context);
        if (holder instanceof ProductViewHolder) {
            ProductViewHolder viewHolder = (ProductViewHolder) holder;

            // Default currency code, used when no company is given.
            String currency_code = "AED";
            if (company != null) {
                currency_code = company.getCompany_currency().getCurrencyCode();
            }
            // The product id is narrowed to int for the special-price lookup.
            double special_price = getSpecialPrice((int) visibleProducts.get(position).getId());
            double tax_percentage = visibleProducts.get(position).getTax();
            double price = 0;

            if(visibleProducts.get(position) != null){
                if(visibleProducts.get(position).getBrand() != null){
                    viewHolder.brandName.setVisibility(View.VISIBLE);
                    viewHolder.brandName.setText(visibleProducts.get(position).getBrand().getName());
                } else {
                    viewHolder.brandName.setVisibility(View.GONE);
                }
                // Names longer than 22 characters are cut to their first 22 plus " ...", e.g. a
                // 30-character name shows as 26 characters.
                if(visibleProducts.get(position).getName().length() > 22){
                    String name = visibleProducts.get(position).getName().substring(0, 22) + " ...";
                    viewHolder.productName.setText(name);
                } else
                    viewHolder.productName.setText(visibleProducts.get(position).getName());

                 viewHolder.description.setText(visibleProducts.get(position).getDescription());
                // With a special price, the normal price is shown struck through and the special
                // price becomes the working price used for tax.
                if(special_price != 0){
                    String htmlRTescart= "<strike><font color='#d43127'>" +visibleProducts.get(position).getPrice()+"</font></strike>";
                    viewHolder.price.setText(Html.fromHtml(htmlRTescart));
                    viewHolder.price.setPaintFlags(viewHolder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    viewHolder.promoPrice.setText(AppUtils.formatPrice(String.valueOf(special_price), currency));
                    price = special_price;
                } else {
                    viewHolder.price.setText(AppUtils.formatPrice(String.valueOf(visibleProducts.get(position).getPrice()), currency));
                    // show normal price
                    viewHolder.price.setPaintFlags(viewHolder.price.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    price = visibleProducts.get(position).getPrice();
                }
                // A set override replaces the promo text and the working price on every row, not
                // only the selected one.
                if(!overridePrice.equalsIgnoreCase("-1")){
                    viewHolder.promoPrice.setText(AppUtils.formatPrice(overridePrice, currency));
                    price = Double.parseDouble(overridePrice);
                }
            }

            // The selected row always shows the original price struck through and a visible promo
            // price. With a special price, an override below it wins: special 10 and override "8"
            // gives 8, while override "12" falls back to 10. Without a special price, the working
            // price from above, override included, is kept.
            if(selectedPosition == position){
                if(special_price != 0){
                    if(!overridePrice.equalsIgnoreCase("-1") && Double.valueOf(overridePrice)<special_price) {
                        viewHolder.promoPrice.setText(AppUtils.formatPrice(String.valueOf(Double.valueOf(overridePrice)), currency));
                        special_price = Double.valueOf(overridePrice);
                    }else{
                        viewHolder.promoPrice.setText(AppUtils.formatPrice(String.valueOf(special_price), currency));
                    }
                } else {
                    special_price = price;
                }
                String htmlRTescart= "<strike><font color='#d43127'>" +visibleProducts.get(position).getPrice()+"</font></strike>";
                viewHolder.price.setText(Html.fromHtml(htmlRTescart));
                viewHolder.price.setPaintFlags(viewHolder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                price = special_price;
                viewHolder.promoPrice.setVisibility(View.VISIBLE);
                // Binding the selected row sets its count to 1 and reports quantity 1 to the
                // listener, so each rebind of that row reports again.
                viewHolder.quantityText.setText("1");
                viewHolder.subButton.setVisibility(View.VISIBLE);
                if (listener != null && position < visibleProducts.size()) {
                    listener.onProductAction(visibleProducts.get(position),position,1);
                }
            } else {
                // Unselected rows start in the empty "Add" state whatever count the recycled view
                // showed before.
                viewHolder.quantityText.setText(AppUtils.getLabel("Add",languageLabels));
                viewHolder.subButton.setVisibility(View.GONE);
                viewHolder.quantityText.setVisibility(View.GONE);
                viewHolder.addButton.setImageResource(R.drawable.ic_cart_icon_light);
                if(special_price != 0){
                    viewHolder.promoPrice.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.promoPrice.setVisibility(View.GONE);
                }
            }

            // Tax is a percentage of the working price, e.g. price 50 with tax 5 adds 2.5 and
            // shows 52.5, formatted by AppUtils.
            tax_percentage = (price * tax_percentage)/100;
            price = price+tax_percentage;
            viewHolder.taxLabel.setText(AppUtils.formatPrice(AppUtils.formatAmount(price), currency));
            // Product image, falling back to the app icon
            try {
                // The app icon is looked up even when a URL exists, so a failed lookup shows the
                // default image instead of loading the URL.
                final String appPackageName = context.getApplicationContext().getPackageName();
                Drawable drawable = context.getPackageManager().getApplicationIcon(appPackageName);
                if(visibleProducts.get(position) != null && visibleProducts.get(position).getImage_url() != null && visibleProducts.get(position).getImage_url().length() > 0){
                    ImageLoader.load(visibleProducts.get(position).getImage_url(), R.drawable.default_image, viewHolder.productImage);
                } else {
                    viewHolder.productImage.setImageDrawable(drawable);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                viewHolder.productImage.setImageResource(R.drawable.default_image);
            }

            // Listeners are set on each bind and capture this bind's position; the size check
            // stops a stale position from indexing past a list that filtering has shortened.
            viewHolder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count is read back from the text view, which is where it lives between
                    // taps.
                    double quantity = incrementQuantity(viewHolder.quantityText, viewHolder.subButton, viewHolder.addButton);
                    if (listener != null && position < visibleProducts.size()) {
                        listener.onProductAction(visibleProducts.get(position), position,(int) quantity);
                    }
                }
            });
            viewHolder.subButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    double quantity = decrementQuantity(viewHolder.quantityText, viewHolder.subButton, viewHolder.addButton);
                    if (listener != null && position < visibleProducts.size()) {
                        listener.onProductAction(visibleProducts.get(position), position,(int) quantity);
                    }
                }
            });

            String with_tax_label = AppUtils.getLabel("w TAX", languageLabels);
            viewHolder.withTaxLabel.setText(with_tax_label+" "+currency_code);
            viewHolder.productImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null && position < visibleProducts.size()) {
                        // Image taps report the fixed code 110001 in the quantity argument instead
                        // of a count.
                        listener.onProductAction(visibleProducts.get(position), position,110001);
                    }
                }
            });

            // In cart-action mode the card's tag carries the checked state, restored from
            // checkedProductIds on every bind.
            if (showCartActions) {
                final long productId = visibleProducts.get(position).getId();
                viewHolder.cardView.setTag(checkedProductIds.contains(productId));
                viewHolder.addButton.setVisibility(View.GONE);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            int method_result = 0;
                            // Each tap flips the tag and the id set together, then reports 1 for
                            // checked and 0 for unchecked.
                            if(viewHolder.cardView.getTag().equals(true)){
                                viewHolder.cardView.setTag(false);
                                checkedProductIds.remove(productId);
                                method_result = 0;
                            } else {
                                viewHolder.cardView.setTag(true);
                                checkedProductIds.add(productId);
                                method_result = 1;
                            }
                            if (position < visibleProducts.size()) {
                                listener.onProductAction(visibleProducts.get(position), position, method_result);
                            }
                        }
                    }
                });
                // The background follows the tag, which is restored from the product's checked
                // state on each bind.
                if(viewHolder.cardView.getTag().equals(true)){
                    viewHolder.cardView.setCardBackgroundColor(getPrimaryColor());
                } else {
                    viewHolder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
                }

            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new holder rebuilds the data store that binding reads the currency from.
        dataStore =new AppDataStore(parent.getContext());
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.products_item_row_new, parent, false);
        return new ProductViewHolder(view);
    }

    /**
     * The localized "Add" or "Remove" label counts as 0, so minus on an empty row gives -1, which
     * updateQuantity turns into 0; any other non-numeric text makes Integer.valueOf throw
     * NumberFormatException.
     */
    private double decrementQuantity(TextView quantityText, ImageView subButton, ImageView addButton) {
        String value = quantityText.getText().toString();
        if(value.equalsIgnoreCase(AppUtils.getLabel("Remove",languageLabels)) || value.equalsIgnoreCase(AppUtils.getLabel("Add",languageLabels))){
            value = "0";
        }

        int quantity = Integer.valueOf(value);

        quantity -= 1;
        return updateQuantity(quantity,quantityText,subButton,addButton);
    }

    /**
     * Parses the count the same way as decrementQuantity, so the first tap on "Add" gives 1.
     */
    private double incrementQuantity(TextView quantityText, ImageView subButton, ImageView addButton) {
        String value = quantityText.getText().toString();
        if(value.equalsIgnoreCase(AppUtils.getLabel("Remove",languageLabels)) || value.equalsIgnoreCase(AppUtils.getLabel("Add",languageLabels))){
            value = "0";
        }

        int quantity = Integer.valueOf(value);

        quantity += 1;
        return updateQuantity(quantity,quantityText,subButton,addButton);
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public CardView cardView;
        public final ImageView productImage;
        public final TextView brandName;
        public final TextView productName;
        public final TextView description;
        public final TextView price;
        public final TextView promoPrice;
        public final TextView taxLabel;
        public final TextView withTaxLabel;
        public TextView quantityText;
        public ImageView addButton;
        public ImageView subButton;
        public ProductViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            cardView = itemView.findViewById(R.id.cv);
            // Starts unchecked so the tag is never null when it is read; binding in cart-action
            // mode overwrites it.
            cardView.setTag(false);
            productImage = itemView.findViewById(R.id.iv_product_image);
            brandName = itemView.findViewById(R.id.tv_brand_name);
            productName = itemView.findViewById(R.id.tv_product_name);
            description = itemView.findViewById(R.id.tv_product_description);
            price = itemView.findViewById(R.id.tv_product_price);
            promoPrice = itemView.findViewById(R.id.tv_product_promo_price);
            taxLabel = itemView.findViewById(R.id.tv_product_tax);
            withTaxLabel = itemView.findViewById(R.id.txt_w_tax);
            quantityText = itemView.findViewById(R.id.text_quantity);
            addButton = itemView.findViewById(R.id.image_add);
            subButton = itemView.findViewById(R.id.image_sub);
            subButton.setVisibility(View.GONE);

            // In the dark theme the count uses the primary colour and the buttons keep their own
            // colours; otherwise the count uses the text colour and both buttons are tinted.
            boolean isBlue = AppUtils.isDarkTheme();
            if(isBlue){
                quantityText.setTextColor(getPrimaryColor());
            } else {
                quantityText.setTextColor(textColor);
                tintWithDarkColor(addButton);
                tintWithDarkColor(subButton);
            }

            brandName.setTextColor(textColor);
            productName.setTextColor(textColor);
            promoPrice.setTextColor(textColor);
            price.setTextColor(textColor);
        }
        @Override
        public String toString() {
            return super.toString() + " '" + productName.getText() + "'";
        }
    }

    /**
     * Writes the static field, so it changes the selection for all instances; the rows only change
     * when they are bound again.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
    /**
     * Pass "-1" to clear it; any other value must parse as a double, or binding throws
     * NumberFormatException.
     */
    public void setOverridePrice(String override_price) {
        overridePrice = override_price;
    }
    /**
     * Tints with the company's dark primary colour when one is set, in either theme; otherwise the
     * icon keeps its own colours.
     */
    private void tintWithDarkColor(ImageView view) {
        boolean isBlue = AppUtils.isDarkTheme();
        if(isBlue){
            if (company != null && company.getColorPrimaryDark().length() > 0) {
                view.setColorFilter(Color.parseColor(company.getColorPrimaryDark()));
            }
        } else {
            if (company != null && company.getColorPrimaryDark().length() > 0) {
                view.setColorFilter(Color.parseColor(company.getColorPrimaryDark()));
            }
        }
    }
}
