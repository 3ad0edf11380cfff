/*
 * Shows a product menu in a RecyclerView, where each row is either a heading card with a
 * translated name or a product card with name, description, tags, image, price, favourite icon and
 * quantity stepper. The price comes from the customer's special price in preferences, otherwise
 * the first promo's price, otherwise the list price; a non-zero promo code then shows promo_price
 * with the list price struck. Taps go to the ProductActionListener as action codes: 0 for a row
 * tap, 1 and 2 for clearing and setting a favourite, 3 for a quantity change and -1111 for a tap
 * on "Remove". The chosen quantity is stored on the product, so a rebound row shows it again.
 * onCreateViewHolder creates the AppDataStore that binding reads, so it must run first.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.Customer;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Product;
import com.belnono.app.models.ProductPromos;
import com.belnono.app.models.SpecialPrices;
import com.shawnlin.preferencesmanager.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import app.data.AppDataStore;
import app.listeners.ProductActionListener;
import app.utils.AppUtils;
import app.utils.ImageLoader;

public class ProductListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Product> products;
    private final ProductActionListener listener;
    private Company company;
    /**
     * Replaced with the stored customer's list on each getSpecialPrice call; it starts as an empty
     * list.
     */
    private List<SpecialPrices> specialPrices = new ArrayList<>();
    private Context context;
    private AppDataStore dataStore;
    private int primaryColor;
    private int secondaryTextColor;
    /**
     * Used by AppUtils.translate for the heading, name, description, tag and "Available" texts.
     */
    private ArrayList<LanguageLabels> languageLabels;
    /**
     * The value "-1", compared ignoring case, means no override; any other value is formatted into
     * promoPriceText after the price block.
     */
    private String priceOverride = "-1";

    public ProductListAdapter2(Context context, List<Product> entries, ProductActionListener listener,
                              Company company, ArrayList<LanguageLabels> languageLabels) {
        products = entries;
        this.listener = listener;
        this.company = company;
        this.context = context;
        // These run after company is assigned, because both colour helpers read it.
        secondaryTextColor = getSecondaryTextColor();
        primaryColor = getPrimaryColor();
        this.languageLabels = languageLabels;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type only, so binding always takes the ProductViewHolder path.
        return 2;
    }

    /**
     * A label of "Add" or "Remove" counts as 0, so pressing minus on "Add" gives -1, which
     * setQuantity clamps to 0. Any other non-numeric label makes Integer.valueOf throw
     * NumberFormatException.
     */
    private double decrementQuantity(TextView quantityTextView, ImageView subImage) {
        String quantity = quantityTextView.getText().toString();
        if (quantity.equalsIgnoreCase("Remove") || quantity.equalsIgnoreCase("Add")) {
            quantity = "0";
        }
        int newQuantity = Integer.valueOf(quantity) - 1;
        return setQuantity(newQuantity, quantityTextView, subImage);
    }

    /**
     * Uses the fallback unless the company has a non-empty colour; Color.parseColor throws
     * IllegalArgumentException on an unparseable string.
     */
    private int getPrimaryTextColor() {
        int returnColor = Color.parseColor("#4a4a4a");
        if (company != null && company.getPrimaryTextColour().length() > 0) {
            returnColor = Color.parseColor(company.getPrimaryTextColour());
        }
        return returnColor;
    }

    private int getSecondaryTextColor() {
        int returnColor = Color.parseColor("#4a4a4a");
        if (company != null && company.getSecondaryTextColour().length() > 0) {
            returnColor = Color.parseColor(company.getSecondaryTextColour());
        }
        return returnColor;
    }

    /**
     * Reads the customer from preferences under "customer_pref" on every call and returns the
     * price of the first entry whose product id matches. The result is 0 when there is no
     * customer, no list or no match, and the caller also treats 0 as "no special price", so a
     * special price of exactly 0 counts as none.
     */
    private double getSpecialPrice(int productId) {
        double returnAmount = 0;
        Customer customerModel = PreferencesManager.getObject("customer_pref", Customer.class);
        if (customerModel != null) {
            specialPrices = customerModel.getSpecialPrices();
            if (specialPrices != null) {
                for (int x = 0; x < specialPrices.size(); x++) {
                    if (specialPrices.get(x).getProductId() == productId) {
                        returnAmount = specialPrices.get(x).getPrice();
                        break;
                    }
                }
            }
        }

        return returnAmount;
    }

    /**
     * A label of "Add" counts as 0, so the first press on plus gives 1.
     */
    private double incrementQuantity(TextView quantityTextView, ImageView subImage) {
        String quantity = quantityTextView.getText().toString();
        if (quantity.equalsIgnoreCase("Remove") || quantity.equalsIgnoreCase("Add")) {
            quantity = "0";
        }
        int newQuantity = Integer.valueOf(quantity) + 1;
        return setQuantity(newQuantity, quantityTextView, subImage);
    }

    /**
     * Writes the value, then reads it back and parses it as a double. A positive value shows the
     * minus button; zero or less shows "0", hides minus and returns 0. For example, 2 returns 2.0,
     * and -1 returns 0.0 with the label "0".
     */
    private double setQuantity(int newQuantity, TextView quantityTextView, ImageView subImage) {
        quantityTextView.setText(String.valueOf(newQuantity));
        String stringQuantity = quantityTextView.getText().toString();
        double quantity = Double.valueOf(stringQuantity);
        if (newQuantity > 0) {
            subImage.setVisibility(View.VISIBLE);
        }
        if (newQuantity <= 0) {
            quantity = 0;
            subImage.setVisibility(View.GONE);
            quantityTextView.setText("0");
        }
        return quantity;
    }

    private void applyPrimaryBackground(View view) {
        if (company != null && company.getColorPrimary().length() > 0) {
            view.setBackgroundColor(Color.parseColor(company.getColorPrimary()));
        }
    }

    /**
     * The colour filter is posted to the view's message queue, so it is applied after the current
     * work on the UI thread rather than at once.
     */
    private void tintIcon(ImageView icon) {
        if (company != null && company.getIconColour().length() > 0) {
            final int iconColour = Color.parseColor(company.getIconColour());
            icon.post(new Runnable() {
                @Override
                public void run() {
                    icon.setColorFilter(iconColour);
                }
            });
        }
    }

    private void applyCardBackground(CardView view) {
        if (company != null && company.getColorPrimary().length() > 0) {
            view.setCardBackgroundColor(Color.parseColor(company.getColorPrimary()));
        }
    }

    @Override
    public int getItemCount() {
        int itemCount;
        // A null or empty list reports no rows.
        if (products == null) {
            itemCount = 0;
        } else {
            if (products.size() == 0) {
                itemCount = 0;
            } else {
                itemCount = products.size();
            }
        }
        return itemCount;

    }

    @Override
    public long getItemId(int position) {

        // A null list reports -1; otherwise the product's id, and a position outside the list
        // throws.
        if (products == null) {
            return -1;
        } else {
            return products.get(position).getId();
        }


    }

    /**
     * Its fallback differs from the text colours' fallback; the constructor stores the result in
     * primaryColor.
     */
    public int getPrimaryColor() {
        int retunColor = Color.parseColor("#7E57C2");
        if (company != null && company.getColorPrimary().length() > 0) {
            retunColor = Color.parseColor(company.getColorPrimary());
        }
        return retunColor;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ProductListAdapter2.ProductViewHolder viewHolder;
        // Needs dataStore, which onCreateViewHolder assigns.
        String currencySymbol = dataStore.getCurrency(context);
        if (holder instanceof ProductViewHolder) {
            viewHolder = (ProductViewHolder) holder;
            viewHolder.product = products.get(position);

            // Heading rows hide the divider and the product card; product rows set all three
            // visibilities back, so a recycled holder shows the right kind.
            if (viewHolder.product.isHeading()) {
                viewHolder.divider.setVisibility(View.GONE);
                viewHolder.cardView.setVisibility(View.GONE);
                viewHolder.headingCard.setVisibility(View.VISIBLE);
                viewHolder.headingText.setText(AppUtils.translate(viewHolder.product.getName(), languageLabels));

            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
                viewHolder.headingCard.setVisibility(View.GONE);
                viewHolder.cardView.setVisibility(View.VISIBLE);
                viewHolder.availableText.setText(AppUtils.translate("Available", languageLabels));

                // Each tag is shown only when its string is non-null and non-empty, and is hidden
                // otherwise so a recycled row drops old tags.
                if (products.get(position).getImage_description() != null && products.get(position).getImage_description().length() > 0) {
                    viewHolder.descriptionTagText.setVisibility(View.VISIBLE);
                    viewHolder.descriptionTagText.setText(AppUtils.translate(products.get(position).getImage_description(), languageLabels));
                } else {
                    viewHolder.descriptionTagText.setVisibility(View.GONE);
                }
                if (products.get(position).getImage_chilli() != null && products.get(position).getImage_chilli().length() > 0) {
                    viewHolder.tagOneText.setVisibility(View.VISIBLE);
                    viewHolder.tagOneText.setText(AppUtils.translate(products.get(position).getImage_chilli(), languageLabels));
                } else {
                    viewHolder.tagOneText.setVisibility(View.GONE);
                }

                if (products.get(position).getImage_healthy() != null && products.get(position).getImage_healthy().length() > 0) {
                    viewHolder.tagTwoText.setVisibility(View.VISIBLE);
                    viewHolder.tagTwoText.setText(AppUtils.translate(products.get(position).getImage_healthy(), languageLabels));
                } else {
                    viewHolder.tagTwoText.setVisibility(View.GONE);
                }

                // The id is cast to int for the lookup; a result of 0 means no special price
                // applies.
                double price = getSpecialPrice((int) products.get(position).getId());

                if (price == 0) {
                    // Only the first promo is checked; its price string must parse with
                    // Double.parseDouble, which throws NumberFormatException otherwise.
                    if (products.get(position).getPromos().size() > 0 && ((ProductPromos) products.get(position).getPromos().get(0)).getPrice() != null) {
                        price = Double.parseDouble(((ProductPromos) products.get(position).getPromos().get(0)).getPrice());
                    }
                }

                if (products.get(position) != null) {
                    // Names over 35 characters are cut to their first 35 plus " ..." without
                    // translation; a 40-character name shows 35 characters then " ...". Shorter
                    // names are translated.
                    if (products.get(position).getName().length() > 35) {
                        viewHolder.nameText.setText(products.get(position).getName().substring(0, 35) + " ...");
                    } else {
                        viewHolder.nameText.setText(AppUtils.translate(products.get(position).getName(), languageLabels));
                    }
                    viewHolder.descriptionText.setText(AppUtils.translate(products.get(position).getDescription(), languageLabels));
                    // Unlike the colour helpers, this line needs a non-null company.
                    viewHolder.currencyText.setText(company.getCompany_currency().getCurrencyCode());
                    // With a special or promo price, that price is shown plainly and the list
                    // price appears struck through in red in promoPriceText. Without one, the list
                    // price is formatted and any strike flag left on priceText by an earlier bind
                    // is cleared.
                    if (price != 0) {
                        viewHolder.priceText.setText(AppUtils.formatPrice(String.valueOf(price), currencySymbol));
                        viewHolder.priceText.setPaintFlags(viewHolder.priceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                        String priceStrike = "<strike><font color='#d43127'> " + products.get(position).getPrice() + "</font></strike>";
                        viewHolder.promoPriceText.setText(Html.fromHtml(priceStrike));
                        // The flags are read from priceText, whose strike flag was just cleared,
                        // and the strike flag is then added.
                        viewHolder.promoPriceText.setPaintFlags(viewHolder.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        viewHolder.priceText.setText(AppUtils.formatPrice(AppUtils.formatAmount(Double.valueOf(products.get(position).getPrice())), currencySymbol));
                        viewHolder.priceText.setPaintFlags(viewHolder.priceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    }

                    if (!priceOverride.equalsIgnoreCase("-1"))
                        viewHolder.promoPriceText.setText(AppUtils.formatPrice(priceOverride, currencySymbol));

                }

                // A non-zero promo code overwrites what the price block set: promo_price goes into
                // promoPriceText and the list price is struck in priceText. promo_price must parse
                // as a double. Both branches reset the quantity to "Add" and hide the minus
                // button, so a reused row never shows another product's count; a quantity already
                // chosen for this product is then shown again.
                if (products.get(position).getPromo_code() != 0) {
                    viewHolder.quantityText.setText("Add");
                    viewHolder.subButton.setVisibility(View.GONE);
                    final double promoPrice = Double.valueOf(products.get(position).getPromo_price());
                    viewHolder.promoPriceText.setText(AppUtils.formatPrice(String.valueOf(promoPrice), currencySymbol));
                    viewHolder.promoPriceText.setPaintFlags(viewHolder.promoPriceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    String priceStrike = "<strike><font color='#d43127'>" + products.get(position).getPrice() + "</font></strike>";
                    viewHolder.priceText.setText(Html.fromHtml(priceStrike));
                    viewHolder.priceText.setPaintFlags(viewHolder.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    viewHolder.promoPriceText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.quantityText.setText("Add");
                    viewHolder.subButton.setVisibility(View.GONE);
                    // Without a promo code, the struck list price in promoPriceText is visible
                    // only when a special or promo price was found.
                    if (price != 0) {
                        viewHolder.promoPriceText.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.promoPriceText.setVisibility(View.GONE);
                    }
                }
                if (products.get(position).getSelectedQty() > 0) {
                    setQuantity((int) products.get(position).getSelectedQty(), viewHolder.quantityText, viewHolder.subButton);
                }

                // A product without an image URL shows the app's own icon. If the package lookup
                // fails, the row falls back to default_image.
                try {
                    final String packageName = context.getApplicationContext().getPackageName();
                    final Drawable SplashLogoImage = context
                            .getPackageManager()
                            .getApplicationIcon(packageName);

                    if (products.get(position) == null || products.get(position).getImage_url() == null || products.get(position).getImage_url().length() <= 0) {
                        viewHolder.productImage.setImageDrawable(SplashLogoImage);
                    } else {
                        ImageLoader.load(products.get(position).getImage_url(), R.drawable.default_image, viewHolder.productImage);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    viewHolder.productImage.setImageResource(R.drawable.default_image);
                }

                // Each bind replaces the click listeners, and they use the position captured at
                // bind time.
                viewHolder.addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The quantity travels on the product as its selected quantity, with action
                        // 3, so it never reads as one of the action codes 0, 1 and 2.
                        double quantity = incrementQuantity(viewHolder.quantityText, viewHolder.subButton);
                        products.get(position).setSelectedQty((long) quantity);
                        if (null != listener) {
                            listener.onProductAction(products.get(position), position, 3);
                        }
                    }
                });

                // Lowers the quantity, clamped at 0, stores it on the product and reports action
                // 3, like the plus button.
                viewHolder.subButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        double quantity = decrementQuantity(viewHolder.quantityText, viewHolder.subButton);
                        products.get(position).setSelectedQty((long) quantity);
                        if (null != listener) {
                            listener.onProductAction(products.get(position), position, 3);
                        }

                    }
                });

                // Only a label reading "Remove", compared ignoring case, triggers action -1111;
                // numeric labels and "Add" do nothing here.
                viewHolder.quantityText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewHolder.quantityText.getText().toString().equalsIgnoreCase("Remove")) {
                            if (null != listener) {
                                int operatorType;
                                operatorType = -1111;
                                listener.onProductAction(products.get(position), position, operatorType);
                            }
                        }
                    }
                });

                // A tap on the row itself reports action 0.
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.onProductAction(products.get(position), position, 0);
                        }
                    }
                });

                // The tag string holds the shown favourite state, so the click handler below
                // toggles by reading the tag instead of the product.
                if (products.get(position).isIs_favorite()) {
                    viewHolder.favIcon.setTag("true");
                    viewHolder.favIcon.setImageResource(R.drawable.ic_fav_icon_selected);
                } else {
                    viewHolder.favIcon.setTag("false");
                    viewHolder.favIcon.setImageResource(R.drawable.ic_fav_icon_unselecte);
                }

                // Toggles the favourite state: 1 when it is cleared, 2 when it is set
                viewHolder.favIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int operatorType;
                        // Tag "true" means the item is shown as a favourite, so a click clears it;
                        // otherwise a click sets it. The icon and tag change even when there is no
                        // listener.
                        if (viewHolder.favIcon.getTag().equals("true")) {

                            viewHolder.favIcon.setTag("false");
                            viewHolder.favIcon.setImageResource(R.drawable.ic_fav_icon_unselecte);
                            if (null != listener) {
                                operatorType = 1;
                                listener.onProductAction(products.get(position), position, operatorType);
                            }
                        } else {

                            viewHolder.favIcon.setTag("true");
                            viewHolder.favIcon.setImageResource(R.drawable.ic_fav_icon_selected);
                            if (null != listener) {
                                operatorType = 2;
                                listener.onProductAction(products.get(position), position, operatorType);
                            }

                        }

                    }
                });

            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView;
        RecyclerView.ViewHolder viewHolder;
        // A new store is made for every holder, so it exists before the first bind.
        dataStore = new AppDataStore(parent.getContext());
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_item_list, parent, false);
        viewHolder = new ProductListAdapter2.ProductViewHolder(rootView);
        return viewHolder;
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView availableText;
        public final ImageView productImage;
        public final ImageView favIcon;
        public final TextView nameText;
        public final TextView priceText;
        public final TextView currencyText;
        public final TextView promoPriceText;
        public final TextView descriptionText;
        public final TextView descriptionTagText;
        public final TextView tagOneText;
        public final TextView tagTwoText;
        public View divider;
        public CardView cardView;
        public CardView headingCard;
        public CardView priceCard;
        public TextView headingText;

        public TextView quantityText;
        public ImageView addIcon;
        public ImageView addButton;
        public ImageView subButton;
        public Product product;


        public ProductViewHolder(View view) {
            super(view);
            rootView = view;

            availableText = (TextView) view.findViewById(R.id.tv_product_available);
            productImage = (ImageView) view.findViewById(R.id.iv_product_image);
            favIcon = (ImageView) view.findViewById(R.id.img_product_fav);
            nameText = (TextView) view.findViewById(R.id.tv_product_name);
            priceText = (TextView) view.findViewById(R.id.tv_product_price);
            currencyText = (TextView) view.findViewById(R.id.tv_price_currency);
            promoPriceText = (TextView) view.findViewById(R.id.tv_product_promo_price);
            descriptionText = (TextView) view.findViewById(R.id.tv_product_description);
            descriptionTagText = (TextView) view.findViewById(R.id.img_description_tag);
            tagOneText = (TextView) view.findViewById(R.id.img_tag_1);
            tagTwoText = (TextView) view.findViewById(R.id.img_tag_2);
            divider = view.findViewById(R.id.divider);
            cardView = (CardView) view.findViewById(R.id.cv);
            headingCard = (CardView) view.findViewById(R.id.cvHeading);
            priceCard = (CardView) view.findViewById(R.id.cvPrice);
            headingText = (TextView) view.findViewById(R.id.tv_product_heading);

            quantityText = (TextView) view.findViewById(R.id.text_quantity);
            addIcon = (ImageView) view.findViewById(R.id.img_product_add);
            addButton = (ImageView) view.findViewById(R.id.image_add);
            subButton = (ImageView) view.findViewById(R.id.image_sub);

            // The minus button starts hidden; setQuantity shows it once the quantity is positive.
            subButton.setVisibility(View.GONE);

            // Colours are applied once, when the holder is created. Quantity, heading, price and
            // currency text use the company's primary text colour, while the name and promo text
            // use the colour precomputed in the constructor.
            quantityText.setTextColor(getPrimaryTextColor());
            headingText.setTextColor(getPrimaryTextColor());

            nameText.setTextColor(secondaryTextColor);
            promoPriceText.setTextColor(secondaryTextColor);

            // Tint the icons with the company's icon colour...
            tintIcon(addButton);
            tintIcon(subButton);

            // Colour some cards with the theme's primary colour...
            applyCardBackground(headingCard);
            applyCardBackground(priceCard);

            priceText.setTextColor(getPrimaryTextColor());
            currencyText.setTextColor(getPrimaryTextColor());

            // Colour divider with the theme's primary colour...
            applyPrimaryBackground(divider);

        }

        @Override
        public String toString() {
            // Appends the shown name for logging.
            String value = super.toString();
            return value + " '" + nameText.getText() + "'";
        }
    }
}
