/*
 * Shows a product's topping options in a RecyclerView, where rows flagged as headings show a
 * heading card and other rows show a topping card with name, optional price, image and checkbox.
 * Selection lives in the static list ToppingSelection.selectedToppings, which is shared beyond
 * this adapter: binding reads it to draw each checkbox, and checkbox taps add to or remove from
 * it. Adding is allowed only within the max_required or max_included limits, and every change is
 * reported to ToppingListener with a flag and mode. Colours come from the Company with grey and
 * purple fallbacks, and onCreateViewHolder creates the AppDataStore that binding uses for the
 * price format.
 */
package app.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Product;

import app.merchant.ToppingSelection;
import app.data.AppDataStore;
import app.utils.AppUtils;
import app.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ToppingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * May be null; getItemCount then reports no rows.
     */
    private final List<Product> products;
    private ToppingListener listener;
    private static int selectedPosition = -1;
    /**
     * Created in onCreateViewHolder and used for the currency format in onBindViewHolder, so
     * binding relies on a holder having been created first.
     */
    private AppDataStore helper;
    private Company company;
    private Context context;
    private int secondaryTextColor;
    private ArrayList<LanguageLabels> languageLabels;

    public ToppingAdapter(Context context,List<Product> products, ToppingListener listener,Company company, ArrayList<LanguageLabels> languageLabels) {

        this.products = products;
        this.listener = listener;
        this.company = company;
        this.context = context;
        // Computed once here, which needs company to be assigned first; otherwise it falls back to
        // grey.
        this.secondaryTextColor = getSecondaryTextColor();
        this.languageLabels = languageLabels;

    }

    // mode 1 counts selected required toppings, mode 2 counts selected included toppings
    private int countFlagged(int mode) {
        int count = 0;

        if (ToppingSelection.selectedToppings.size() > 0) {
            if (mode == 1) {
                for (int i = 0; i < ToppingSelection.selectedToppings.size(); i++) {
                    if (ToppingSelection.selectedToppings.get(i).getRequired() == 1) {
                        count++;
                    }
                }
            } else if (mode == 2) {
                for (int i = 0; i < ToppingSelection.selectedToppings.size(); i++) {
                    if (ToppingSelection.selectedToppings.get(i).getIncluded() == 1) {
                        count++;
                    }
                }

            }
        }
        return count;

    }

    /**
     * Matches by product id rather than by object, so a different Product instance with the same
     * id counts as selected; returns -1 when nothing matches.
     */
    private int indexOfProduct(Product product) {

        if (ToppingSelection.selectedToppings.size() > 0) {
            for (int i = 0; i < ToppingSelection.selectedToppings.size(); i++) {
                if (ToppingSelection.selectedToppings.get(i).getId() == product.getId()) {
                    return i;
                }
            }
        }
        return -1;
    }

    private int getPrimaryTextColor() {
        int color = Color.parseColor("#4a4a4a");
        if (company != null) {
            if (company.getPrimaryTextColour().length() > 0) {
                color = Color.parseColor(company.getPrimaryTextColour());
            }
        }
        return color;
    }

    /**
     * Same rule as the primary text colour but reads the company's secondary text colour.
     */
    private int getSecondaryTextColor() {
        int color = Color.parseColor("#4a4a4a");
        if (company != null) {
            if (company.getSecondaryTextColour().length() > 0) {
                color = Color.parseColor(company.getSecondaryTextColour());
            }
        }
        return color;
    }

    /**
     * The colour filter is posted to the view's queue rather than set at once, and only when the
     * company has a non-empty primary colour.
     */
    private void tintImage(final ImageView img) {
        if (company != null) {
            if (company.getColorPrimary().length() > 0) {
                final int primaryColor = Color.parseColor(company.getColorPrimary());
                img.post(new Runnable() {
                    @Override
                    public void run() {
                        img.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
                    }
                });
            }
        }
    }

    /**
     * Reports no rows when products is null or empty.
     */
    @Override
    public int getItemCount() {
        if (products == null) {
            return 0;
        } else if (products.size() == 0) {
            return 0;
        } else {
            return products.size();
        }
    }

    /**
     * The product's own id, or -1 when there is no product list.
     */
    @Override
    public long getItemId(int position) {
        if (products == null) {
            return -1;
        } else {
            return products.get(position).getId();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {

        // The currency format is read from the store on every bind.
        String priceFormat = helper.getCurrency(context);

        if (vh instanceof ToppingViewHolder) {

            final ToppingAdapter.ToppingViewHolder holder = (ToppingAdapter.ToppingViewHolder) vh;
            holder.topping = products.get(position);

            if (holder.topping.isHeading()) {

                holder.topCard.setVisibility(View.GONE);
                holder.headingCard.setVisibility(View.VISIBLE);
                holder.headingText.setText(AppUtils.getLabel(holder.topping.getName(), languageLabels));

                // A heading named "Extra", in any case, shows only the main title; any other
                // heading shows limits, for example "Included" with max_included 3 and
                // min_included 1 shows "You can select 3" and the Choose label followed by 1,
                // while other names use the required limits.
                if (!holder.topping.getName().equalsIgnoreCase("Extra")) {
                    holder.mainTitle.setVisibility(View.INVISIBLE);
                    holder.headingTwo.setVisibility(View.VISIBLE);
                    holder.requiredText.setVisibility(View.VISIBLE);

                    if(holder.topping.getName().equalsIgnoreCase("Included")){
                        holder.headingTwo.setText("You can select " + holder.topping.getMax_included());
                        holder.requiredText.setText(AppUtils.getLabel("Choose", languageLabels) + " " + holder.topping.getMin_included());
                    }else{
                        holder.headingTwo.setText("You can select " + holder.topping.getMax_required());
                        holder.requiredText.setText(AppUtils.getLabel("Choose", languageLabels) + " " + holder.topping.getMin_required());
                    }

                } else {
                    holder.headingTwo.setVisibility(View.GONE);
                    holder.requiredText.setVisibility(View.GONE);
                    holder.headingText.setVisibility(View.VISIBLE);
                    holder.mainTitle.setVisibility(View.VISIBLE);
                }

            } else {

                holder.topCard.setVisibility(View.VISIBLE);
                holder.headingCard.setVisibility(View.GONE);

                // Names longer than 35 characters are cut to their first 35 plus " ...", so a
                // 40-character name shows 35 characters and the ellipsis.
                if(products.get(position).getName().length() > 35){
                    String first35 = products.get(position).getName().substring(0, 35);
                    holder.nameText.setText(first35+" ...");
                }else{
                    holder.nameText.setText(products.get(position).getName());
                }


                // Only extras show a price, prefixed with the company currency code. Both branches
                // set the blank checkbox icon; the icon and tag then follow the current selection.
                if (holder.topping.getExtras() == 1) {
                    holder.priceText.setVisibility(View.VISIBLE);
                    holder.priceText.setText(company.getCompany_currency().getCurrencyCode() + " " + AppUtils.formatPrice(String.valueOf(products.get(position).getPrice()), priceFormat));
                    holder.checkIcon.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);

                } else {
                    holder.priceText.setVisibility(View.GONE);
                    holder.checkIcon.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
                }

                // Holders are recycled, so the icon and tag are reset from the shared selection on
                // every bind; tag "1" means selected and "0" means not selected.
                boolean isSelected = indexOfProduct(holder.topping) != -1;
                holder.checkIcon.setImageResource(isSelected ? R.drawable.ic_check_box_black_24dp : R.drawable.ic_check_box_outline_blank_black_24dp);
                holder.checkIcon.setTag(isSelected ? "1" : "0");

                // The app icon is fetched before the URL is checked, so a NameNotFoundException
                // shows default_image even for a topping that has an image URL.
                try {
                    final String PACKAGE_NAME = context.getApplicationContext().getPackageName();
                    final PackageManager pm = context.getPackageManager();
                    final Drawable appIcon = pm.getApplicationIcon(PACKAGE_NAME);
                    if (products.get(position) != null && products.get(position).getImage_url() != null &&
                            products.get(position).getImage_url().length() > 0) {
                        ImageLoader.loadImage(products.get(position).getImage_url(),
                                R.drawable.default_image, holder.productImage);
                    } else {
                        holder.productImage.setImageDrawable(appIcon);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    holder.productImage.setImageResource(R.drawable.default_image);
                }

                if (selectedPosition == position) {
                    holder.topping.getExtras();
                }

                // Tapping the image reports the topping with flag 1 and mode 1 without touching
                // the selection list.
                holder.productImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (ToppingAdapter.this.listener != null) {
                            ToppingAdapter.this.listener.onToppingChecked(products.get(position), 1, 1);
                        }
                    }
                });

                holder.checkIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // The three checks run one after another rather than as alternatives, so a
                        // later check overwrites an earlier one; a required topping already at its
                        // max_required of 2 gets false, but if it is also an extra it ends up
                        // true.
                        boolean done = false;

                        if (holder.topping.getRequired() == 1)  {
                            if (countFlagged(1) < holder.topping.getMax_required()) {
                                done = true;
                            }
                        } if (holder.topping.getIncluded() == 1)  {
                            done = countFlagged(2) < holder.topping.getMax_included();
                        } if (holder.topping.getExtras() == 1)  {
                            done = true;
                        }

                        // A tag of "0" means unchecked, and the tap adds the topping only if the
                        // limit check passed; otherwise the tap does nothing. Unchecking is never
                        // limited.
                        if (holder.checkIcon.getTag().toString().equalsIgnoreCase("0")) {

                            if (done) {
                                ToppingSelection.selectedToppings.add(holder.topping);
                                holder.checkIcon.setImageResource(R.drawable.ic_check_box_black_24dp);
                                holder.checkIcon.setTag("1");
                                if (ToppingAdapter.this.listener != null) {
                                    // Checking reports flag 1 and mode 0; unchecking below reports
                                    // flag 0 and mode 0.
                                    ToppingAdapter.this.listener.onToppingChecked(products.get(position), 1, 0);
                                }
                            }
                        } else {
                            // Removes by the index indexOfProduct finds, which is the first
                            // selected entry with the same id.
                            ToppingSelection.selectedToppings.remove(indexOfProduct(holder.topping));
                            holder.checkIcon.setTag("0");
                            holder.checkIcon.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
                            if (ToppingAdapter.this.listener != null) {
                                ToppingAdapter.this.listener.onToppingChecked(products.get(position), 0, 0);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A new store is created for each holder, and the last one created is the one binding
        // uses.
        helper = new AppDataStore(parent.getContext());
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.food_topping_item, parent, false);
        return new ToppingViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {

        // Every row reports the same view type, so each holder comes from onCreateViewHolder as a
        // ToppingViewHolder and passes the instanceof check in onBindViewHolder.
        return 2;

    }

    /**
     * Starts at #7E57C2 and uses the company's primary colour when a company is set and the colour
     * string is non-empty; the heading card background uses this value.
     */
    public int getPrimaryColor() {
        int color = Color.parseColor("#7E57C2");
        if (company != null) {
            if (company.getColorPrimary().length() > 0) {
                color = Color.parseColor(company.getColorPrimary());
            }
        }
        return color;
    }

    public interface ToppingListener {
        /**
         * In this adapter flag is 1 when a topping is checked and 0 when it is unchecked, and mode
         * is 1 for image taps and 0 for checkbox changes.
         */
        void onToppingChecked(Product obj, int flag, int mode);
    }

    public class ToppingViewHolder extends RecyclerView.ViewHolder {

        public final View itemView;
        public final ImageView productImage;
        public final TextView nameText;
        public final TextView priceText;
        public final ImageView checkIcon;
        public Product topping;
        public CardView topCard, headingCard;
        public TextView headingText, headingTwo, requiredText;
        public LinearLayout mainTitle;


        public ToppingViewHolder(View view) {
            super(view);
            itemView = view;
            productImage = (ImageView) view.findViewById(R.id.iv_product_image);
            nameText = (TextView) view.findViewById(R.id.tv_product_name);
            priceText = (TextView) view.findViewById(R.id.tv_product_price);
            checkIcon = (ImageView) view.findViewById(R.id.img_check);
            // Every new checkbox starts tagged as unchecked, so getTag in the click handler has a
            // value even before the first bind.
            checkIcon.setTag("0");
            topCard = (CardView) view.findViewById(R.id.cv);
            headingCard = (CardView) view.findViewById(R.id.top_heading);
            mainTitle = (LinearLayout) view.findViewById(R.id.main_title);
            headingText = (TextView) view.findViewById(R.id.tv_product_heading);
            headingTwo = (TextView) view.findViewById(R.id.tv_heading_two);
            requiredText = (TextView) view.findViewById(R.id.tv_product_required);
            // Text colours, the heading background and the checkbox tint are applied once per
            // holder, not on each bind.
            nameText.setTextColor(secondaryTextColor);
            priceText.setTextColor(secondaryTextColor);
            headingCard.setCardBackgroundColor(getPrimaryColor());
            headingText.setTextColor(getPrimaryTextColor());
            headingTwo.setTextColor(getPrimaryTextColor());
            requiredText.setTextColor(getPrimaryTextColor());
            tintImage(checkIcon);
        }

        @Override
        public String toString() {
            // Adds the current name text to the default description.
            return super.toString() + " '" + nameText.getText() + "'";
        }
    }
}
