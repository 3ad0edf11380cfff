/*
 * Binds a list of cart products into cards that show the name, an image, the original and reduced
 * price, a tax-inclusive price and a quantity stepper. For each row the unit price is chosen in
 * order: the customer's special price, else the first promo price, else a custom price, and
 * finally a promo-code price if the product has one; tax is then added to that chosen price. The
 * plus and minus buttons change the quantity shown in the row and report it to the DateListener,
 * and tapping the quantity while it shows the Remove label also notifies the listener.
 * onCreateViewHolder must run before onBindViewHolder, because it creates the AppDataStore that
 * binding reads the language from. Company colors are resolved in the constructor before any
 * holder reads them.
 */
package app.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.List;

import app.data.AppDataStore;
import app.utils.AppUtils;
import app.utils.ImageLoader;
import app.listeners.DateListener;

public class ProductBucketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    private Context context;
    private final List<Product> products;
    private final DateListener listener;
    /**
     * Resolved once in the constructor from the company, falling back to a fixed default when the
     * company gives no value.
     */
    private int primaryColor, secondaryTextColor;
    public static int counter = 0;
    private Company company;
    /**
     * getSpecialPrice overwrites this on each bind with the stored customer's list.
     */
    private List<SpecialPrices> specialPrices = new ArrayList<>();
    private AppDataStore appDataStore;
    /**
     * The string "-1" means there is no custom price; any other value replaces the displayed promo
     * price and the discounted price used for tax.
     */
    private String customPrice = "-1";
    private ArrayList<LanguageLabels> languageLabels;

    /**
     * languageLabels supplies translated strings for the Add, Remove and tax labels. The company
     * is dereferenced for the currency code on every bind, so binding needs a non-null company.
     */
    public ProductBucketAdapter(Context context, List<Product> dataSet, DateListener listener,ArrayList<LanguageLabels> languageLabels, Company company) {
        this.products = dataSet;
        this.listener = listener;
        this.company = company;
        this.context = context;

        // These resolvers read the company field, so the company must be assigned first, as it is
        // just above.
        secondaryTextColor = resolveSecondaryTextColor();
        primaryColor = resolvePrimaryColor();
        this.languageLabels= languageLabels;
    }



    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows.
        return products==null?0:products.size();
    }

    /**
     * Returns the product's own id, or -1 when the list is null.
     */
    @Override
    public long getItemId(int i) {
        return products==null?-1:
                products.get(i).getId();
    }

    /**
     * Uses a fixed fallback color unless the company gives a non-empty primary color;
     * Color.parseColor throws IllegalArgumentException on an unparsable company value.
     */
    public int resolvePrimaryColor() {
        int color = Color.parseColor("#7E57C2");
        if (company != null && company.getColorPrimary().length() > 0) {
            color = Color.parseColor(company.getColorPrimary());
        }
        return color;
    }

    /**
     * Follows the same fallback pattern as resolvePrimaryColor; the result is applied to priceText
     * and currencyText.
     */
    private int resolvePrimaryTextColor() {
        int color = Color.parseColor("#4a4a4a");
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            color = Color.parseColor(company.getPrimaryTextColour());
        }
        return color;

    }

    private int resolveSecondaryTextColor()
    {
        int color = Color.parseColor("#4a4a4a");
        if (company != null && company.getSecondaryTextColour().length() > 0)
            color = Color.parseColor(company.getSecondaryTextColour());
        return color;
    }

    /**
     * In either style mode the image is tinted with the company's dark primary color using
     * SRC_ATOP, which recolors only the icon's drawn pixels. Posting the runnable defers setting
     * the filter to the view's message queue. Without a company color the icon keeps its own
     * colors.
     */
    private void applyPrimaryDarkFilter(ImageView imageView)
    {
        if (AppUtils.useAlternateStyle())
        {
            if (company != null && company.getColorPrimaryDark().length() > 0)
            {
                final int color = Color.parseColor(company.getColorPrimaryDark());
                imageView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    }
                });


            }
        } else
        {
            if (company != null && company.getColorPrimaryDark().length() > 0)
            {
                final int color = Color.parseColor(company.getColorPrimaryDark());
                imageView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    }
                });

            }
        }
    }

    /**
     * Leaves the card's layout color in place when the company has no primary color.
     */
    private void applyCardColor(CardView cardView)
    {
        if (company != null && company.getColorPrimary().length() > 0)
        {
            int color = Color.parseColor(company.getColorPrimary());
            cardView.setCardBackgroundColor(color);
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        // fixPrice holds the special or promo price, where 0 means none; discountPrice holds the
        // unit price that the tax line is computed from.
        double fixPrice = 0.0,discountPrice=0.0;
        // appDataStore is created in onCreateViewHolder, which RecyclerView calls before binding
        // the first holder.
        final String language = appDataStore.getLanguage(context);
        if (holder instanceof ProductBucketViewHolder) {

            final ProductBucketViewHolder productsViewHolder = ((ProductBucketViewHolder) holder);
            productsViewHolder.product = products.get(position);
            // A special price of exactly 0 is treated as absent, so the first promo price is tried
            // next.
            fixPrice = getSpecialPrice((int) products.get(position).getId());
            if(fixPrice == 0)
            {
                // Only the first promo is considered, and its price string is parsed with
                // Double.parseDouble, which throws NumberFormatException on non-numeric text.
                if(products.get(position).getPromos()!=null && products.get(position).getPromos().size()>0)
                {

                    if(products.get(position).getPromos().get(0).getPrice()!=null)
                    {
                        fixPrice = Double.parseDouble(products.get(position).getPromos().get(0).getPrice());
                    }
                }
            }

            if (products.get(position) != null) {
                // Names longer than 35 characters are cut; for example, a 40-character name shows
                // its first 35 characters followed by " ...".
                if (products.get(position).getName().length()>35)
                    productsViewHolder.nameText.setText(products.get(position).getName().substring(0,35) +" ...");
                else
                    productsViewHolder.nameText.setText(products.get(position).getName());

				productsViewHolder.currencyText.setText(company.getCompany_currency().getCurrencyCode());



                // With a special or promo price, the original price is shown struck through in
                // red, by both the HTML and the paint flag, and the reduced price goes into
                // promoPriceText.
                if(fixPrice!=0)
                {
                    String strpriceHtml = "<strike><font color='#d43127'>"+products.get(position).getPrice()+"</font></strike>";
                    productsViewHolder.priceText.setText(Html.fromHtml(strpriceHtml));
                    productsViewHolder.priceText.setPaintFlags(productsViewHolder.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    if (AppUtils.isDefaultLanguage() )
                        productsViewHolder.promoPriceText.setText(company.getCompany_currency().getCurrencyCode()+" "+AppUtils.formatPrice(fixPrice+""));
                    else
                        productsViewHolder.promoPriceText.setText(company.getCompany_currency().getCurrencyCode()+" "+AppUtils.formatPriceLocalized(String.valueOf(fixPrice),language));

                    discountPrice = fixPrice;
                }
                else
                {

                    if (AppUtils.isDefaultLanguage() )
                        productsViewHolder.priceText.setText(AppUtils.formatPrice(String.valueOf(products.get(position).getPrice())));
                    else
                        productsViewHolder.priceText.setText(AppUtils.formatPriceLocalized(String.valueOf(products.get(position).getPrice()),language));

                    // Holders are recycled and may still carry the strike flag from a product that
                    // had a discount, so the flag is cleared here.
                    productsViewHolder.priceText.setPaintFlags(productsViewHolder.priceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

                    discountPrice =products.get(position).getPrice();
                }

                // This runs after the special and promo cases, so a custom price wins over both of
                // them.
                if(!customPrice.equalsIgnoreCase("-1")){

                    if (AppUtils.isDefaultLanguage() )
                        productsViewHolder.promoPriceText.setText(company.getCompany_currency().getCurrencyCode()+" "+AppUtils.formatPrice(customPrice));
                    else
                        productsViewHolder.promoPriceText.setText(company.getCompany_currency().getCurrencyCode()+" "+AppUtils.formatPriceLocalized(customPrice,language));

                    discountPrice = Double.parseDouble(customPrice);
                }


            }

            // A nonzero promo code overrides every earlier price with getPromo_price, and this
            // branch always shows the promo price text.
            if(products.get(position).getPromo_code()!=0) {

                productsViewHolder.quantityText.setText(String.valueOf(products.get(position).getSelectedQty()));
                productsViewHolder.subButton.setVisibility(View.VISIBLE);
                discountPrice=Double.valueOf(products.get(position).getPromo_price());


                if (AppUtils.isDefaultLanguage() )
                    productsViewHolder.promoPriceText.setText(company.getCompany_currency().getCurrencyCode()+" "+AppUtils.formatPrice(String.valueOf(discountPrice)));
                else
                    productsViewHolder.promoPriceText.setText(company.getCompany_currency().getCurrencyCode()+" "+AppUtils.formatPriceLocalized(String.valueOf(discountPrice),language));


                String strpriceHtml = "<strike><font color='#d43127'>"+products.get(position).getPrice()+"</font></strike>";
                productsViewHolder.priceText.setText(Html.fromHtml(strpriceHtml));
                productsViewHolder.priceText.setPaintFlags(productsViewHolder.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                productsViewHolder.promoPriceText.setVisibility(View.VISIBLE);
            }
            else  {
                productsViewHolder.quantityText.setText(String.valueOf(products.get(position).getSelectedQty()));
                productsViewHolder.subButton.setVisibility(View.VISIBLE);
                // Resets the add icon, because updateQuantity may have swapped in the cart icon on
                // this recycled holder when its quantity reached zero.
                productsViewHolder.addButton.setImageResource(R.drawable.img_qty_plus);

                // promoPriceText is hidden only when neither a special nor a promo price was
                // found.
                if(fixPrice!=0)
                    productsViewHolder.promoPriceText.setVisibility(View.VISIBLE);
                else
                    productsViewHolder.promoPriceText.setVisibility(View.GONE);
            }

            // Tax is a percentage of the chosen unit price: a discountPrice of 20.0 with getTax()
            // of 10 gives 20.0 + 200.0 / 100 = 22.0.
            double taxprice = discountPrice+((products.get(position).getTax()*discountPrice)/100);
            productsViewHolder.taxText.setText(AppUtils.getLanguageLabel("w TAX",languageLabels)+"\n"+AppUtils.formatPrice(taxprice) +" "+company.getCompany_currency().getCurrencyCode() );

            // A zero tax rate hides the tax line entirely.
            if(products.get(position).getTax()==0) {
                productsViewHolder.taxText.setVisibility(View.GONE);
            } else {
                productsViewHolder.taxText.setVisibility(View.VISIBLE);

            }
            // The application icon is looked up first, so if that lookup throws, the row shows
            // default_image even when the product has an image URL.
            try {
                String packageName = context.getApplicationContext().getPackageName();
                Drawable drawable = context.getPackageManager().getApplicationIcon(packageName);
                if (products.get(position) != null && products.get(position).getImage_url() != null && products.get(position).getImage_url().length() > 0) {
                    ImageLoader.loadImage(products.get(position).getImage_url(), R.drawable.default_image, productsViewHolder.productImage);
                } else {
                    productsViewHolder.productImage.setImageDrawable(drawable);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                productsViewHolder.productImage.setImageResource(R.drawable.default_image);
            }


            // The listener gets the position captured when this row was bound, and the quantity is
            // truncated to an int before it is reported.
            productsViewHolder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                   double  quantityInt =incrementQuantity(productsViewHolder.quantityText, productsViewHolder.subButton, productsViewHolder.addButton);
                    if (listener != null) {
                        listener.onProductAction(products.get(position), position, (int) quantityInt);

                    }
                }
            });

            // The listener is still called when the count drops to zero or below, and then
            // receives quantity 0.
            productsViewHolder.subButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    double  quantityInt =decrementQuantity(productsViewHolder.quantityText, productsViewHolder.subButton, productsViewHolder.addButton);

                    if (listener != null) {
                        listener.onProductAction(products.get(position), position, (int) quantityInt);

                    }
                }
            });

            productsViewHolder.quantityText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {

                    // Acts only while the quantity text shows the translated Remove label, which
                    // updateQuantity sets when the quantity reaches zero or below.
                    if (productsViewHolder.quantityText.getText().toString().equalsIgnoreCase(AppUtils.getLanguageLabel("Remove",languageLabels)))
                    {


                        if (listener != null)
                        {
                            // -1111 tells the listener to remove the product
                            listener.onProductAction(products.get(position), position, -1111);
                        }
                    }


                }
            });

        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        // Reassigned each time a holder is created, using the parent view's context.
        appDataStore = new AppDataStore(viewGroup.getContext());
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.products_bucket_item, viewGroup, false);

        return new ProductBucketViewHolder(itemView);
    }

    /**
     * Reads the saved customer from the "customer_pref" preference and returns the price of the
     * first special price entry whose product id matches. It returns 0 when there is no customer,
     * no list or no match, and it replaces the specialPrices field as it goes.
     */
    private double getSpecialPrice(int specialProdID) {
        double price = 0;
        Customer customer = PreferencesManager.getObject("customer_pref",Customer.class);
        if (customer!=null)
        {
            specialPrices = customer.getSpecialPrices();
            if (specialPrices != null) {
                for (int a = 0; a < specialPrices.size(); a++) {
                    if (specialPrices.get(a).getProductId() == specialProdID) {
                        price = specialPrices.get(a).getPrice();
                        break;
                    }
                }
            }
        }


        return price;
    }

    /**
     * Text showing the translated Remove or Add label counts as 0, so the first tap gives 1; any
     * other non-numeric text makes Integer.valueOf throw NumberFormatException.
     */
    private double  incrementQuantity(TextView quantityText, ImageView subtractButton, ImageView addButton)
    {
        String quantityString = quantityText.getText().toString();
        if (quantityString.equalsIgnoreCase(AppUtils.getLanguageLabel("Remove",languageLabels)) || quantityString.equalsIgnoreCase(AppUtils.getLanguageLabel("Add",languageLabels)))
            quantityString = "0";
        int quantityInt = Integer.valueOf(quantityString);
        quantityInt = quantityInt + 1;
        return updateQuantity(quantityInt, quantityText, subtractButton, addButton);
    }

    /**
     * Mirrors incrementQuantity: "3" becomes 2, and "1" becomes 0, which updateQuantity turns into
     * the Remove state.
     */
    private double decrementQuantity(TextView quantityText, ImageView subtractButton, ImageView addButton)
    {
        String quantityString = quantityText.getText().toString();
        if (quantityString.equalsIgnoreCase(AppUtils.getLanguageLabel("Remove",languageLabels)) || quantityString.equalsIgnoreCase(AppUtils.getLanguageLabel("Add",languageLabels)))
            quantityString = "0";
        int quantityInt = Integer.valueOf(quantityString);
        quantityInt = quantityInt - 1;
        return updateQuantity(quantityInt, quantityText, subtractButton, addButton);
    }

    /**
     * Writes the new count to the text and returns it as a double. A count above zero shows the
     * minus button and the plus icon. A count of zero or below returns 0, hides the minus button,
     * shows the Remove label and switches the add button to the cart icon; for example,
     * decrementing from the Remove label gives -1, which returns 0.
     */
    private double updateQuantity(int quantityInt, TextView quantityText, ImageView subtractButton, ImageView addButton)
    {
        quantityText.setText(String.valueOf(quantityInt));
        double quantity = Double.valueOf(quantityText.getText().toString());
        if (quantityInt > 0)
        {
            subtractButton.setVisibility(View.VISIBLE);
            quantityText.setVisibility(View.VISIBLE);
            addButton.setImageResource(R.drawable.img_qty_plus);
        }
        if (quantityInt <= 0)
        {
            quantity = 0;
            subtractButton.setVisibility(View.GONE);
            quantityText.setText(AppUtils.getLanguageLabel("Remove",languageLabels));
            addButton.setImageResource(R.drawable.ic_cart_icon_light);
        }

        return quantity;
    }


    /**
     * Every row reports the same view type, so the instanceof check in onBindViewHolder always
     * sees holders made by onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position)
    {

        return 2;

    }

    /**
     * An inner class, so the constructor can use the adapter's resolved colors and tint helpers;
     * this styling happens once per holder rather than on every bind.
     */
    public class ProductBucketViewHolder extends RecyclerView.ViewHolder
    {
        public final TextView nameText,priceText,taxText,promoPriceText,currencyText;
        public final ImageView productImage;
        public final View itemView;
        public ImageView subButton, addButton;
        public Product product;
        public TextView quantityText;
        public CardView priceCard;

        public ProductBucketViewHolder(View view) {
            super(view);
            itemView = view;
            productImage = view.findViewById(R.id.iv_product_image);
            nameText = view.findViewById(R.id.tv_product_name);
            priceText = view.findViewById(R.id.tv_product_price);
            currencyText = view.findViewById(R.id.tv_price_currency);
            promoPriceText = view.findViewById(R.id.tv_product_promo_price);
            taxText = view.findViewById(R.id.tv_product_tax);
            priceCard = view.findViewById(R.id.cvPrice);
            quantityText = (TextView) view.findViewById(R.id.text_quantity);
            addButton = (ImageView) view.findViewById(R.id.image_add);
            subButton = (ImageView) view.findViewById(R.id.image_sub);
            // The minus button starts visible, and updateQuantity hides it when the quantity
            // reaches zero.
            subButton.setVisibility(View.VISIBLE);
            quantityText.setTextColor(secondaryTextColor);
            nameText.setTextColor(secondaryTextColor);
            promoPriceText.setTextColor(secondaryTextColor);
            taxText.setTextColor(secondaryTextColor);
            applyPrimaryDarkFilter(addButton);
            applyPrimaryDarkFilter(subButton);
            applyCardColor(priceCard);
            priceText.setTextColor(resolvePrimaryTextColor());
            currencyText.setTextColor(resolvePrimaryTextColor());
        }

        /**
         * Appends the current name text to the default holder description.
         */
        @Override
        public String toString() {
            return super.toString() + " '" + nameText.getText() + "'";
        }
    }
}
