/*
 * Displays merchants in a searchable list. Each card shows the merchant's long name, address and
 * overall rating with an image. Taps on parts of the card are forwarded to a MerchantClickListener
 * with an action code. The full list and the filtered list start as the same reference. getFilter
 * builds a Filter whose results replace filteredMerchants, and that list drives both the item
 * count and binding. Images load through Glide, with the app's own icon as placeholder and
 * fallback.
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

import com.bumptech.glide.Glide;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.Merchant;

import java.util.ArrayList;
import java.util.List;

import app.data.AppDataStore;

public class MerchantAdapter3 extends RecyclerView.Adapter<MerchantAdapter3.MerchantHolder> implements Filterable {
    private int selectedPosition = -1;
    private List<Merchant> merchants;
    /**
     * The list actually displayed. Positions in onBindViewHolder and in the click callbacks index
     * this list, not merchants.
     */
    private List<Merchant> filteredMerchants;
    private AppDataStore repository;
    private Context context;
    private MerchantClickListener listener;
    private Company company;


    public MerchantAdapter3(Context context, List<Merchant> merchants, Company company, MerchantClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.merchants = merchants;
        this.filteredMerchants = merchants;
        this.company = company;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();

                List<Merchant> result;

                // An empty query shows the full list again
                if (charString.isEmpty()) {
                    result = merchants;
                } else {
                    List<Merchant> tempList = new ArrayList<>();
                    // Every call rescans the full merchants list, so editing a query gives the
                    // same result as typing the new text from scratch.
                    for (Merchant merchant : merchants) {

                        // Case-insensitive match on the merchant's long name
                        if (merchant.getLong_name().toLowerCase().contains(charString.toLowerCase())) {

                            tempList.add(merchant);
                        }
                    }

                    result = tempList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread. Swapping in the results and notifying rebinds every row
                // against the new list.
                filteredMerchants = (ArrayList<Merchant>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so the row count follows the current query.
        return filteredMerchants.size();
    }

    @Override
    public void onBindViewHolder(MerchantHolder holder, final int position) {
        // The merchant is captured as final so each click handler reports the merchant bound at
        // this position.
        final Merchant merchant = filteredMerchants.get(position);
        holder.categoryNameText.setText(merchant.getLong_name());
        holder.categoryDistanceText.setText(merchant.getAddress());
        holder.ratingValueText.setText(""+merchant.getOverall_ratings());

        try {
            // The app's own icon is used as the Glide placeholder, and it is shown directly when
            // the merchant has no usable URL. A URL counts as usable only when it is non-null,
            // non-empty and contains "http".
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getApplicationContext().getPackageName();
            Drawable drawable = packageManager.getApplicationIcon(packageName);
            if (merchant.getImage_url() != null && !merchant.getImage_url().isEmpty() && merchant.getImage_url().contains("http") ) {
                Glide.with(context)
                        .load(merchant.getImage_url())
                        .placeholder(drawable)
                        .into(holder.categoryImage);
            }else{
                holder.categoryImage.setImageDrawable(drawable);
            }

        } catch (PackageManager.NameNotFoundException e) {
            // The icon lookup is the only call here declared to throw NameNotFoundException. In
            // that case the bundled default image is shown and no Glide load starts.
            e.printStackTrace();
            holder.categoryImage.setImageResource(R.drawable.default_image);
        }

        // The card body and the arrow both send 1001, the message text sends 1002 and the call
        // text sends 1003. The position passed is the bind-time index into the filtered list.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onMerchantAction(merchant, position, 1001);
                }
            }
        });

        holder.moveArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onMerchantAction(merchant, position, 1001);
                }
            }
        });

        holder.messageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onMerchantAction(merchant, position, 1002);
                }
            }
        });

        holder.callText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onMerchantAction(merchant, position, 1003);
                }
            }
        });
    }

    @Override
    public MerchantHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        repository = new AppDataStore(parent.getContext());
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_doctor_layout, parent, false);
        return new MerchantHolder(itemView);
    }

    public class MerchantHolder extends RecyclerView.ViewHolder {

        View rootView;
        CardView mainLayout;
        ImageView moveArrow;
        ImageView categoryImage;
        TextView categoryNameText;
        TextView categoryDistanceText;
        TextView ratingValueText;
        TextView messageText;
        TextView callText;

        public MerchantHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            mainLayout =  rootView.findViewById(R.id.main_layout);
            moveArrow =  this.rootView.findViewById(R.id.move_arrow);
            categoryImage =  this.rootView.findViewById(R.id.category_image);
            categoryNameText =  this.rootView.findViewById(R.id.text_category_name);
            categoryDistanceText = this.rootView.findViewById(R.id.text_category_dis);
            ratingValueText = this.rootView.findViewById(R.id.txt_rating_value);
            messageText = this.rootView.findViewById(R.id.txt_message);
            callText = this.rootView.findViewById(R.id.txt_call);
        }
    }

    /**
     * A single callback for every card action. The int tells which view was tapped, using the
     * codes sent in onBindViewHolder.
     */
    public interface MerchantClickListener {
        void onMerchantAction(Merchant merchant, int position, int type);
    }
}
