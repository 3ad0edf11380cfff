/*
 * Shows a product catalogue as rows with name, price, an optional promotional or customer-specific
 * price, an image and a quantity control, and reports quantity changes to a DateListener. Colours
 * come from the Company in the constructor and are applied as each ProductViewHolder is built.
 * onCreateViewHolder loads the typeface and AppDataStore that onBindViewHolder later reads, so
 * binding depends on creation having run first. Per row, binding looks up a special price for the
 * product in CustomerSession.selectedCustomer and formats prices with the company currency code.
 * It strikes through the list price when a special price exists or the row is selected. A promo
 * price set through setPromoPrice and the static selectedPosition decide which row shows the
 * promotion.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.base.ui.views.QuantityView;
import app.checkout.CustomerSession;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.Customer;
import com.belnono.app.models.Product;
import com.belnono.app.models.SpecialPrices;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import app.listeners.DateListener;
import app.data.AppDataStore;
import app.utils.AppUtils;
import app.utils.ImageLoader;

public class ProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so every ProductsAdapter instance shares one selected row; setSelectedPosition
     * writes it through the instance.
     */
    public static int selectedPosition;
    private Typeface typeface;
    private final List<Product> products;
    private AppDataStore currencyHelper;
    private final DisplayImageOptions imageOptions;
    private final DateListener productListener;
    private Company company;
    private Context context;
    /**
     * The string "-1" means no promotion is set; binding compares against it before showing or
     * parsing a promo price.
     */
    private String promoPrice = "-1";
    private List<SpecialPrices> specialPrices = new ArrayList<SpecialPrices>();
    private int textColor;
    private int primaryColor;

    public ProductsAdapter(Context context, List<Product> products, DateListener productListener, Company company) {
        this.products = products;
        this.productListener = productListener;
        this.imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(2131231454).showImageForEmptyUri(2131231454)
                .showImageOnFail(2131231454).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

        this.company = company;
        this.context = context;
        textColor = resolveTextColor();
        primaryColor = resolvePrimaryColor();
    }
    /**
     * Uses the company's primary text colour when the company is present and the string is
     * non-empty, else the fixed default; Color.parseColor throws IllegalArgumentException if the
     * company string is not a colour it understands.
     */
    private int resolveTextColor() {
        int defaultColor = Color.parseColor("#4a4a4a"); //default color
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            return Color.parseColor(company.getPrimaryTextColour());
        }
        return defaultColor;
    }
    /**
     * Returns the price of the first entry in the selected customer's special prices whose product
     * id matches, or 0.0 when there is no customer, no list or no match. Callers treat 0 as no
     * special price, so a special price of exactly 0 is shown like none. As a side effect it
     * replaces the specialPrices field with the customer's list.
     */
    private double getSpecialPrice(int productId) {
        Customer customer = CustomerSession.selectedCustomer;
        if (customer != null) {
            specialPrices = customer.getSpecialPrices();
            if (specialPrices != null) {
                for (int i = 0; i < specialPrices.size(); i++) {
                    if (specialPrices.get(i).getProductId() == productId) {
                        return specialPrices.get(i).getPrice();
                    }
                }
            }
        }
        return 0.0;

    }




    /**
     * Reports no rows when the list is null or empty, otherwise one row per product.
     */
    @Override
    public int getItemCount() {
        if (products == null) {
            return 0;
        } else {
            if (products.size() == 0) {
                return 0;
            } else {
                return products.size();
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // A product's own id serves as its stable id; a null list gives NO_ID.
        if (products == null) {
            return RecyclerView.NO_ID;
        } else {
            return products.get(position).getId();
        }
    }


    /**
     * Same pattern as resolveTextColor, for the company's primary colour, which tints the quantity
     * control.
     */
    public  int resolvePrimaryColor(){
        int defaultColor= Color.parseColor("#7E57C2");
        if(company!=null&&company.getColorPrimary().length()>0){
            return Color.parseColor(company.getColorPrimary());
        }
        return defaultColor;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * Pass "-1" to clear; any other value must parse as a double, because the selected row's
     * binding calls Double.valueOf on it when the product has a special price.
     */
    public void setPromoPrice(String promoPrice) {
        this.promoPrice = promoPrice;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // currencyHelper is only created in onCreateViewHolder, which RecyclerView runs for a
        // holder before binding it, so this call relies on that order.
        String currencySetting = currencyHelper.getCurrency(context);
        if (holder instanceof ProductViewHolder) {
            final ProductViewHolder viewHolder = (ProductViewHolder) holder;
            viewHolder.product = products.get(position);
            // Looked up once per bind and reused by both the general branch and the selected-row
            // branch below.
            double specialPrice = getSpecialPrice((int) products.get(position).getId());
            if (products.get(position) != null) {
                // Names over 35 characters are cut: a 40-character name shows its first 35
                // characters followed by " ...".
                if (products.get(position).getName().length() > 35) {
                    viewHolder.nameText.setText(products.get(position).getName().substring(0, 35) + " ...");
                } else {
                    viewHolder.nameText.setText(products.get(position).getName());
                }
                viewHolder.nameText.setTypeface(typeface);
                // With a special price, the list price is shown struck through in red and
                // unformatted, and the special price goes into the promo text through
                // AppUtils.formatAmount with the currency setting.
                if (specialPrice != 0) {
                    String htmlString = "<strike><font color='#d43127'>" + company.getCompany_currency().getCurrencyCode() + " " + products.get(position).getPrice() + "</font></strike>";
                    viewHolder.priceText.setText(Html.fromHtml(htmlString));
                    viewHolder.priceText.setPaintFlags(viewHolder.priceText.getPaintFlags()
                            | Paint.STRIKE_THRU_TEXT_FLAG);
                    viewHolder.promoPriceText.setText(company.getCompany_currency().getCurrencyCode() + " " + AppUtils.formatAmount(String.valueOf(specialPrice), currencySetting));
                } else {
                    viewHolder.priceText.setText(company.getCompany_currency().getCurrencyCode() + " " +
                            AppUtils.formatAmount(String.valueOf(products.get(position).getPrice()), currencySetting));
                    // Clearing the strike-through flag is needed because a reused holder may still
                    // carry it from a row that had a special price.
                    viewHolder.priceText.setPaintFlags(viewHolder.priceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

                }

                viewHolder.priceText.setTypeface(typeface);
                // A set promo price overwrites the promo text on every row, including one just
                // filled with a special price.
                if (!promoPrice.equalsIgnoreCase("-1")) {
                    viewHolder.promoPriceText.setText(company.getCompany_currency().getCurrencyCode() + " " + AppUtils.formatAmount(promoPrice, currencySetting));
                }
                viewHolder.promoPriceText.setTypeface(typeface);
            }

            // The selected row always shows the list price struck through and makes the promo text
            // visible. If the product has a special price, the promo text shows the lower of that
            // price and the promo price: special 8.0 with promo "7.5" shows 7.5, while promo "9"
            // or "-1" shows 8.0.
            if (selectedPosition == position) {

                if (specialPrice != 0) {
                    // Parsing happens before the "-1" check, so a promo string that is not a
                    // number throws NumberFormatException here.
                    Double tempPromoPrice = Double.valueOf(promoPrice);
                    if (!promoPrice.equalsIgnoreCase("-1") && tempPromoPrice < specialPrice) {
                        viewHolder.promoPriceText.setText(company.getCompany_currency().getCurrencyCode() + " " + AppUtils.formatAmount(String.valueOf(tempPromoPrice), currencySetting));
                    } else {
                        viewHolder.promoPriceText.setText(company.getCompany_currency().getCurrencyCode() + " " + AppUtils.formatAmount(String.valueOf(specialPrice), currencySetting));
                    }
                }
                String htmlString = "<strike><font color='#d43127'>" + company.getCompany_currency().getCurrencyCode() + " " + (products.get(position).getPrice()) + "</font></strike>";
                viewHolder.priceText.setText(Html.fromHtml(htmlString));
                viewHolder.priceText.setPaintFlags(viewHolder.priceText.getPaintFlags()
                        | Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.promoPriceText.setVisibility(View.VISIBLE);

                Log.d("PromoProduct", "------------------------Promotion Values :" + promoPrice);
            } else {
                viewHolder.quantityBound = true;
                viewHolder.quantityView.setQuantity((int) products.get(position).getSelectedQty());
                if (specialPrice != 0.0) {
                    viewHolder.promoPriceText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.promoPriceText.setVisibility(View.GONE);
                }

            }

            // Rows without an image URL get the placeholder explicitly, so a reused holder does
            // not keep the previous product's image.
            if(products.get(position) != null && products.get(position).getImage_url()!=null) {
                ImageLoader.loadImage(products.get(position).getImage_url(), R.drawable.default_image_loading, viewHolder.productImage);
            }else{
                ImageLoader.loadPlaceholder(R.drawable.default_image_loading, viewHolder.productImage);
            }
            // A new listener replaces the old one on every bind. It captures the position bound
            // now and reports that product with the control's quantity truncated to int, and skips
            // the call if the list has since shrunk to that position or below.
            viewHolder.quantityView.setOnChangeListener(new QuantityView.OnChangeListener() {
                @Override
                public void onChange(double qty) {
                    Log.d("resetValue", "----------------------Before: " + viewHolder.quantityBound);
                    if (productListener != null && position < products.size()) {
                        productListener.onProductAction(products.get(position), position, (int) viewHolder.quantityView.getQuantity());

                    }
                }
            });




        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The typeface and currency helper are recreated for each new holder and stored on the
        // adapter, where onBindViewHolder reads them.
        typeface = Typeface.createFromAsset(parent.getContext().getResources().getAssets(), "DidactGothic-Regular.ttf");
        this.currencyHelper = new AppDataStore(parent.getContext());
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.products_item_new, parent, false);
        return new ProductViewHolder(view);
    }



    /**
     * Text colours and the quantity control's tint are applied once here, from the colours the
     * adapter resolved in its constructor.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder{
        public final TextView nameText;
        public final TextView priceText;
        public final View rootView;
        public final ImageView productImage;
        public final TextView promoPriceText;
        public Product product;
        private QuantityView quantityView;
        private boolean quantityBound = false;

        public ProductViewHolder(View view){
            super(view);
            rootView=view;
            productImage= (ImageView) view.findViewById(R.id.iv_product_image);
            nameText = (TextView) view.findViewById(R.id.tv_product_name);
            priceText = (TextView) view.findViewById(R.id.tv_product_price);
            promoPriceText = (TextView) view.findViewById(R.id.tv_product_promo_price);
            quantityView = (QuantityView) view.findViewById(R.id.product_quantity);
            nameText.setTextColor(textColor);
            promoPriceText.setTextColor(textColor);
            priceText.setTextColor(textColor);
            quantityView.setPrimaryColor(primaryColor);

        }

        @Override
        public String toString(){
            return super.toString()+" '"+nameText.getText()+"'";
        }
    }
    /**
     * Every row has type 2; onCreateViewHolder ignores the type and always builds a
     * ProductViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return 2;
    }




}
