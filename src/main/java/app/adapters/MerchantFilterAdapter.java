/*
 * Shows a searchable list of merchants as tappable cards and highlights the card whose merchant id
 * matches selectedId. getFilter narrows the full list by a case-insensitive substring of the
 * merchant name into filteredMerchants, which getItemCount and onBindViewHolder read. A card click
 * toggles selection, updates selectedId, tells MerchantSelectListener, and rebinds every row so
 * the highlight moves. Images come from an http URL through Glide, otherwise from the app's own
 * icon.
 */
package app.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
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

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.MerchantFilterTypes;

import java.util.ArrayList;
import java.util.List;

import app.utils.AppUtils;

public class MerchantFilterAdapter extends RecyclerView.Adapter<MerchantFilterAdapter.MerchantViewHolder> implements Filterable {

    /** The id of the selected merchant, so a new filter keeps it on the same merchant; -1 for none. */
    private long selectedId = -1;
    /**
     * The full list, which filtering never changes. filteredMerchants starts out as this same list
     * object.
     */
    private List<MerchantFilterTypes> merchants;
    private List<MerchantFilterTypes> filteredMerchants;
    private Context context;
    private Company company;
    private MerchantSelectListener listener;
    /**
     * Passed to AppUtils.translate to turn each merchant name into its displayed text.
     */
    private ArrayList<LanguageLabels> labels;

    public MerchantFilterAdapter(Context context, List<MerchantFilterTypes> merchants, Company company, MerchantSelectListener listener, ArrayList<LanguageLabels> labels) {
        this.context = context;
        this.listener = listener;
        this.merchants = merchants;
        this.filteredMerchants = merchants;
        this.company = company;
        this.labels = labels;

    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Example: the query "bak" keeps "Corner Bakery" and "BAKE HOUSE" but drops
                // "Deli", because both sides are lower-cased before contains is checked. An empty
                // query returns the full list itself.
                String charString = charSequence.toString();
                List<MerchantFilterTypes> result;
                if (charString.isEmpty()) {
                    result = merchants;
                } else {
                    List<MerchantFilterTypes> filteredList = new ArrayList<>();
                    for (MerchantFilterTypes row : merchants) {

                        if (row.getMerchant_name().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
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
                // Filter calls this on the UI thread after performFiltering has run in the
                // background. Swapping the list and notifying redraws every row.
                filteredMerchants = (ArrayList<MerchantFilterTypes>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return filteredMerchants.size();
    }

    @Override
    public void onBindViewHolder(final MerchantViewHolder holder, final int position) {
        MerchantFilterTypes merchantFilterTypes = filteredMerchants.get(position);

        // The displayed name is translated, but filtering matches the untranslated merchant name.
        holder.nameText.setText(AppUtils.translate(merchantFilterTypes.getMerchant_name(), labels));

        // Only a non-empty URL containing "http" is loaded with Glide. Anything else falls back to
        // the application icon, looked up by the app's own package name.
        if (merchantFilterTypes.getImage_url() != null && !merchantFilterTypes.getImage_url().isEmpty() && merchantFilterTypes.getImage_url().contains("http")) {
            com.bumptech.glide.Glide.with(context)
                    .load(merchantFilterTypes.getImage_url())
                    .into(holder.categoryImage);
        } else {
            try {
                String pkgNmae = context.getApplicationContext().getPackageName();
                Drawable logo = context.getPackageManager().getApplicationIcon(pkgNmae);
                holder.categoryImage.setImageDrawable(logo);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                if (AppUtils.isTablet()) {
                    if (AppUtils.isLandscape()) {
                        holder.categoryImage.setImageResource(R.drawable.default_image);
                    } else {
                        holder.categoryImage.setImageResource(R.drawable.default_whoosh_icon);
                    }
                } else {
                    holder.categoryImage.setImageResource(R.drawable.default_image);
                }
            }
        }

        // The "true"/"false" tag this click reads is set at the end of the same bind from
        // selectedId, so it tells whether this card is currently the selected one.
        holder.cardLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Tapping the selected card clears selectedId to -1 and reports false. Tapping
                    // any other card makes it the selection and reports true. Without a listener,
                    // the click changes no state.
                    if (holder.cardLabel.getTag().equals("true")) {
                        holder.cardLabel.setTag("false");
                        selectedId = -1;
                        listener.onMerchantSelected(filteredMerchants.get(position), false, position);
                    } else {
                        selectedId = filteredMerchants.get(position).getId();
                        holder.cardLabel.setTag("true");
                        listener.onMerchantSelected(filteredMerchants.get(position), true, position);
                    }
                }
                // Rebinding every row is what repaints both the newly selected card and the one
                // that lost its selection.
                notifyDataSetChanged();
            }
        });

        // Example: after a tap on a merchant with id 12, selectedId is 12. Only rows whose
        // merchant id is 12 get the deliver colours and tag "true", even after a new filter moves
        // that merchant to another position.
        if (selectedId == merchantFilterTypes.getId()) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.deliver_img));
            holder.cardLabel.setCardBackgroundColor(context.getResources().getColor(R.color.deliver_bg));
            holder.cardLabel.setTag("true");
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.black));
            holder.cardLabel.setCardBackgroundColor(context.getResources().getColor(R.color.white));
            holder.cardLabel.setTag("false");
        }

    }

    @Override
    public MerchantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filter_item_merchants, parent, false);
        return new MerchantViewHolder(view);
    }

    /**
     * Receives the merchant from the filtered list, whether it is now selected, and its position
     * in the filtered list.
     */
    public interface MerchantSelectListener {
        void onMerchantSelected(MerchantFilterTypes types, boolean selected, int position);
    }

    public class MerchantViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        ImageView categoryImage;
        CardView cardLabel;

        public MerchantViewHolder(View itemView) {
            super(itemView);
            cardLabel = itemView.findViewById(R.id.cv_txt_label);
            nameText = itemView.findViewById(R.id.text_category_name);
            categoryImage = itemView.findViewById(R.id.category_image);
        }
    }
}
