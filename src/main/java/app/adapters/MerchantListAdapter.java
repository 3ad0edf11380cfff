/*
 * Shows merchant types as cards in a RecyclerView, each with a name label styled from an optional
 * Company and an image from the merchant's URL or, failing that, a local icon. Filtering by text
 * narrows visibleMerchants, which binding and getItemCount read, while allMerchants stays the full
 * source. Tapping a card stores its position in the static selectedPosition and reports the
 * merchant to the listener. Binding then highlights whichever card sits at that position.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.MerchantTypes;

import java.util.ArrayList;
import java.util.List;

import app.utils.AppUtils;

public class MerchantListAdapter extends RecyclerView.Adapter<MerchantListAdapter.MerchantViewHolder> implements Filterable {
    /**
     * Starts as the same list object as allMerchants; the filter replaces it with either that list
     * or a new list of matches and never modifies allMerchants.
     */
    private List<MerchantTypes> visibleMerchants;
    private List<MerchantTypes> allMerchants;
    private OnMerchantSelectedListener listener;
    private Context context;
    private Company company;
    /**
     * Static, so all instances share one selected index; it indexes visibleMerchants as it stood
     * at the tap, so after filtering the highlight stays on the position, not on the merchant.
     */
    public static int selectedPosition;

    public MerchantListAdapter(Context context, List<MerchantTypes> listMerchant, Company merchantInfo, OnMerchantSelectedListener onMerchantSelectedListener) {
        this.context = context;
        this.listener = onMerchantSelectedListener;
        this.allMerchants = listMerchant;
        this.visibleMerchants = listMerchant;
        this.company = merchantInfo;
    }

    private void applyPrimaryText(TextView label) {
        if (company != null && company.getPrimaryTextColour().length() > 0)
            label.setTextColor(Color.parseColor(company.getPrimaryTextColour()));
    }

    private void applyPrimaryBackground(TextView view) {
        if (company != null && company.getColorPrimary().length() > 0) {
            view.setBackgroundColor(Color.parseColor(company.getColorPrimary()));
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query restores the full list; otherwise matching is a case-insensitive
                // substring test, so the query "STO" matches "Corner Store".
                String charString = charSequence.toString();
                List<MerchantTypes> result;
                if (charString.isEmpty()) {
                    result = allMerchants;
                } else {
                    List<MerchantTypes> filteredList = new ArrayList<>();
                    for (MerchantTypes merchant : allMerchants) {
                        // case-insensitive match on the merchant name
                        if (merchant.getMerchant_name().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(merchant);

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
                // Runs on the main thread with the list built in performFiltering, then rebinds
                // every row against the new list.
                visibleMerchants = (ArrayList<MerchantTypes>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return visibleMerchants.size();
    }

    @Override
    public void onBindViewHolder(MerchantViewHolder holder, final int position) {
        MerchantTypes merchantTypes = visibleMerchants.get(position);
        holder.categoryName.setText(merchantTypes.getMerchant_name());
        // A missing URL, or one without "http" in it, falls back to the app's own launcher icon
        // instead of going through Glide.
        if (merchantTypes.getImage_url() == null || merchantTypes.getImage_url().isEmpty() || !merchantTypes.getImage_url().contains("http")) {
            try {
                final String packageName = context.getApplicationContext().getPackageName();
                final Drawable SplashLogoImage = context
                        .getPackageManager()
                        .getApplicationIcon(packageName);

                holder.categoryImage.setImageDrawable(SplashLogoImage);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // If the icon lookup fails, custom builds choose between two bundled drawables by
                // AppUtils.useDefaultImage, and other builds use default_image.
                if (AppUtils.isCustomBuild()) {
                    if (AppUtils.useDefaultImage())
                        holder.categoryImage.setImageResource(R.drawable.default_image);
                    else
                        holder.categoryImage.setImageResource(R.drawable.default_whoosh_icon);
                } else
                    holder.categoryImage.setImageResource(R.drawable.default_image);
            }
        } else {
            Glide.with(context).load(merchantTypes.getImage_url()).into(holder.categoryImage);
        }
        holder.cardLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Uses the position captured at bind time; the highlight for the new selection
                    // appears only once rows are bound again, since nothing here notifies the
                    // adapter.
                    selectedPosition = position;
                    listener.onMerchantSelected(visibleMerchants.get(position), position);
                }
            }
        });

        // Both branches set a colour, so a recycled card never keeps a previous row's highlight.
        if (selectedPosition == position) {
            holder.cardLabel.setCardBackgroundColor(context.getResources().getColor(R.color.deliver_bg));
        } else {
            holder.cardLabel.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        }

    }

    @Override
    public MerchantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_merchants, parent, false);
        return new MerchantViewHolder(v);
    }

    public class MerchantViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initialisers run after super(itemView) returns, so itemView is already set when
         * these lookups run.
         */
        ImageView categoryImage = (ImageView) itemView.findViewById(R.id.category_image);
        TextView categoryName;
        CardView cardLabel = (CardView) itemView.findViewById(R.id.cv_txt_label);

        public MerchantViewHolder(View itemView) {
            super(itemView);
            categoryName = (TextView) itemView.findViewById(R.id.text_category_name);
            // Styling is applied once per holder, so a recycled card keeps the Company colours
            // without onBindViewHolder having to apply them again.
            applyPrimaryBackground(categoryName);
            applyPrimaryText(categoryName);
        }
    }

    public interface OnMerchantSelectedListener {
        void onMerchantSelected(MerchantTypes merchantTypes,int selectedPosition);
    }
}
