/*
 * Shows merchants in a RecyclerView and lets the caller narrow them with getFilter. merchants is
 * the full source and filteredMerchants is what the rows show; both start as the same list.
 * Binding fills labels through AppUtils.getLanguageLabel and loads images with Glide. Taps become
 * listener calls carrying numeric action codes. For restaurants, when the company allows dine-in,
 * a nested horizontal list shows today's upcoming discounted slots through DineInSlotAdapter.
 * Company colours are applied once, when each holder is created.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Merchant;
import com.belnono.app.models.Product;
import com.belnono.app.models.TSlots;
import com.belnono.app.models.TimeSlots;
import com.belnono.app.util.SvgRatingBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.utils.AppUtils;
import app.utils.RatingComparator;

public class MerchantAdapter extends RecyclerView.Adapter<MerchantAdapter.MerchantViewHolder> implements Filterable {

    private Context context;
    /**
     * filteredMerchants is what getItemCount and onBindViewHolder read. merchants is only searched
     * and is never replaced.
     */
    private List<Merchant> merchants,filteredMerchants;
    private OnMerchantActionListener listener;
    private Company company;
    private ArrayList<LanguageLabels> languageLabels;
    public MerchantAdapter(Context context, List<Merchant> merchants, Company company, ArrayList<LanguageLabels> languages, OnMerchantActionListener listener) {
        this.context = context;
        this.listener = listener;
        filteredMerchants = merchants;
        this.merchants = merchants;
        this.company = company;
        this.languageLabels = languages;
    }
    /**
     * The tint is applied only when a company is set and its colour string is non-empty.
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    private void applyPrimaryColourFilter(ImageView img){
        if(company != null){
            if(company.getPrimaryTextColour().length() > 0){
                img.setColorFilter(Color.parseColor(company.getPrimaryTextColour()));
            }
        }
    }
    private void applySecondaryTextColour(TextView text){
        if(company != null){
            if(company.getSecondaryTextColour().length() > 0){
                text.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
            }
        }
    }
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String searchString = charSequence.toString();
                List<Merchant> result;
                // An empty query brings back the full merchant list.
                if (searchString.isEmpty()) {
                  result = merchants;
                } else {
                    ArrayList<Merchant> tempFilteredList = new ArrayList<>();
                    for (Merchant model : merchants) {
                        // Three exact, case-sensitive keywords switch the filter into a special
                        // mode: "favourite" keeps favourites, "Discount" keeps merchants with any
                        // promotion, and "Top Rated" keeps any rating above 0. Any other text is a
                        // name search.
                        if(searchString.equals("favourite")){
                            if(model.isIs_favorite()) {
                                tempFilteredList.add(model);
                            }
                        }else if(searchString.equals("Discount")){
                            if(model.getPromotions().size() > 0) {
                                tempFilteredList.add(model);
                            }
                        }else if(searchString.equals("Top Rated")){
                            if(model.getOverall_ratings() > 0) {
                                tempFilteredList.add(model);
                            }
                        } else {
                            // Free text matches part of the long name, ignoring case. Only the
                            // query is trimmed, not the name.
                            if (model.getLong_name().toLowerCase().contains(searchString.toLowerCase().trim())) {
                                tempFilteredList.add(model);
                            }
                            // Product names are checked only when the name did not match. The
                            // inner check adds the merchant once even when several products match:
                            // "rice" matches both "Fried Rice" and "Rice Bowl", but the merchant
                            // is added once.
                            if(!tempFilteredList.contains(model)) {
                                if (model.getMerchant_products().size() > 0) {
                                    for (int i = 0; i < model.getMerchant_products().size(); i++) {
                                        if (model.getMerchant_products().get(i).getName().toLowerCase().contains(searchString.toLowerCase().trim())) {
                                            if(!tempFilteredList.contains(model)) {
                                                tempFilteredList.add(model);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    result = tempFilteredList;
                }
                // Only the "Top Rated" mode sorts. Its result is always the new temporary list, so
                // the order of merchants itself is left as it was.
                if(searchString.equals("Top Rated")){
                    Collections.sort(result, new RatingComparator());
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The shown list is swapped for the filter result and every row is rebound.
                filteredMerchants = (ArrayList<Merchant>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
    /**
     * Action codes in use: 1001 marks a favourite and 2001 removes one, both with type 2; 3001 is
     * a tap on the row, with type 1. The same listener is handed to DineInSlotAdapter.
     */
    public interface OnMerchantActionListener {
        void onMerchantAction(Merchant merchant, int position, int action, int type);
    }

    @Override
    public int getItemCount() {
        return filteredMerchants.size();
    }

    @Override
    public void onBindViewHolder(MerchantAdapter.MerchantViewHolder holder, final int position) {
        final Merchant merchant = filteredMerchants.get(position);
        holder.merchantNameText.setText(merchant.getLong_name());
        holder.locationText.setText(merchant.getAddress());
        holder.openTimeText.setText(AppUtils.getLanguageLabel("Open", languageLabels)+ " " +merchant.getOpen_time());
        holder.closeTimeText.setText(AppUtils.getLanguageLabel("Close at", languageLabels)+ " " +merchant.getClose_time());
        holder.deliveryTimeText.setText(String.valueOf(merchant.getDelivery_mins()));
        holder.ratingBar.setRating(merchant.getOverall_ratings());
        holder.ratingValueText.setText(""+merchant.getOverall_ratings());
        holder.deliveryMinText.setText(AppUtils.getLanguageLabel("min", languageLabels));
        holder.nowOpenText.setText(AppUtils.getLanguageLabel("Now Open", languageLabels));
        holder.deliveryChargesText.setText(AppUtils.getLanguageLabel("Delivery Cost", languageLabels));
        // Only a non-empty URL that contains "http" is loaded through Glide. Anything else shows
        // the default cover.
        if (merchant.getCover_image() != null && !merchant.getCover_image().isEmpty() &&
                merchant.getCover_image().contains("http")) {
            Glide.with(context)
                    .load(merchant.getCover_image())
                    .placeholder(R.drawable.default_image_with_background)
                    .into(holder.coverImage);
        } else {
            holder.coverImage.setImageResource(R.drawable.default_image_with_background);
        }
        if (merchant.getImage_url() != null && !merchant.getImage_url().isEmpty() &&
                merchant.getImage_url().contains("http")) {
            Glide.with(context)
                    .load(merchant.getImage_url())
                    .placeholder(R.drawable.default_image)
                    .into(holder.merchantImage);
        } else {
            holder.merchantImage.setImageResource(R.drawable.default_image);
        }
        // The tag mirrors the favourite state, and the click handler reads it to choose which way
        // to toggle. It is reset on every bind because holders are recycled for other merchants.
        if (merchant.isIs_favorite()) {
            holder.favImage.setTag("true");
            holder.favImage.setImageResource(R.drawable.ic_fav_icon_selected);
        } else {
            holder.favImage.setTag("false");
            holder.favImage.setImageResource(R.drawable.ic_fav_icon_unselecte);
        }
        // The icon and tag flip at once, before the listener hears of it. The merchant's favourite
        // flag is not changed here, so a rebind draws the icon from the model again.
        holder.favImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (holder.favImage.getTag().equals("true")){
                        holder.favImage.setTag("false");
                        holder.favImage.setImageResource(R.drawable.ic_fav_icon_unselecte);
                        // position is the one captured at bind time, so the merchant is looked up
                        // again in filteredMerchants when the tap happens.
                        listener.onMerchantAction(filteredMerchants.get(position), position, 2001,2);
                    } else {
                        holder.favImage.setTag("true");
                        holder.favImage.setImageResource(R.drawable.ic_fav_icon_selected);
                        listener.onMerchantAction(filteredMerchants.get(position), position, 1001, 2);
                    }
                }
            }
        });
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMerchantAction(filteredMerchants.get(position), position, 3001, 1);
                }
            }
        });
        // The dine-in section shows only for a merchant type of "Restaurants" (any case) when a
        // company is set with is_dinein equal to 1. Every other mix hides it: non-restaurants,
        // dine-in off, or no company.
        if (!(merchant.getMerchant_type().getMerchant_name().equalsIgnoreCase("Restaurants")) && company != null
                && company.getIs_dinein() != 1) {
            holder.dineinSlotsLayout.setVisibility(View.GONE);
        } else if (merchant.getMerchant_type().getMerchant_name().equalsIgnoreCase("Restaurants") && company != null
                && company.getIs_dinein() == 1) {
            holder.dineinSlotsLayout.setVisibility(View.VISIBLE);
            ArrayList<TimeSlots> timeSlots = new ArrayList<>();
            ArrayList<TSlots> list =  new ArrayList<>();
            // The slots are copied into a local list before they are scanned.
            for (int i=0; i<merchant.getDeinin_slots().size(); i++) {
                timeSlots.add(merchant.getDeinin_slots().get(i));
            }
            if (timeSlots.size() > 0) {
                Date now = new Date();
                // Today is formatted as MM-dd-yy and compared with each slot's date string,
                // ignoring case. Slot dates must use the same format to match.
                SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yy");
                String current_date = formatter.format(now);
                // keep today's slots that carry a discount
                for (int i = 0; i < timeSlots.size(); i++) {
                    if (timeSlots.get(i).getDate().equalsIgnoreCase(current_date)) {
                        for (int j=0; j<timeSlots.get(i).getTime_slots().size(); j++) {
                            // A slot is kept when AppUtils.isUpcomingTime accepts its start and
                            // its discount string is anything other than "0".
                            if (AppUtils.isUpcomingTime(timeSlots.get(i).getTime_slots().get(j).getStart()) &&
                                    !timeSlots.get(i).getTime_slots().get(j).getDiscount().equalsIgnoreCase("0")) {
                                list.add(timeSlots.get(i).getTime_slots().get(j));
                            }
                        }
                    }
                }
                if (list.size() > 0) {
                    // A new nested adapter is built on each bind. With no slot left, the section
                    // is hidden.
                    holder.dineinRecycler.setAdapter(new DineInSlotAdapter(context, list, merchant, company, listener));
                } else {
                    holder.dineinSlotsLayout.setVisibility(View.GONE);
                }
            } else {
                holder.dineinSlotsLayout.setVisibility(View.GONE);
            }
        } else {
            holder.dineinSlotsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public MerchantAdapter.MerchantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_near_merchants, parent, false);
        return new MerchantViewHolder(v);
    }

    public class MerchantViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mainLayout;
        TextView merchantNameText, locationText, openTimeText, closeTimeText, deliveryTimeText, ratingValueText,
                deliveryMinText, nowOpenText, deliveryChargesText;
        ImageView favImage, coverImage, timeImage, merchantImage;
        SvgRatingBar ratingBar;
        LinearLayout dineinSlotsLayout;
        RecyclerView dineinRecycler;

        public MerchantViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.ll_main);
            favImage = itemView.findViewById(R.id.fav_image);
            // The tag starts as "false" until a bind sets it from the merchant.
            favImage.setTag("false");
            merchantImage = itemView.findViewById(R.id.merchant_image);
            coverImage = itemView.findViewById(R.id.img_cover);
            timeImage = itemView.findViewById(R.id.img_time);
            nowOpenText = itemView.findViewById(R.id.text_now_open);
            deliveryChargesText =  itemView.findViewById(R.id.text_delivery_charges);
            merchantNameText = itemView.findViewById(R.id.text_merchant_name);
            ratingValueText = itemView.findViewById(R.id.txt_rating_value);
            locationText = itemView.findViewById(R.id.text_merchant_location);
            openTimeText = itemView.findViewById(R.id.text_merchant_time_open);
            closeTimeText = itemView.findViewById(R.id.text_merchant_time_close);
            deliveryTimeText = itemView.findViewById(R.id.text_delivery_time);
            deliveryMinText = itemView.findViewById(R.id.text_delivery_min);
            ratingBar = itemView.findViewById(R.id.rate);
            dineinSlotsLayout = itemView.findViewById(R.id.ll_dinein_slots);
            dineinRecycler = itemView.findViewById(R.id.recycler_dinein);
            // Each holder gets its own horizontal layout manager for the nested dine-in list.
            LinearLayoutManager dineinLayoutManager
                    = new LinearLayoutManager(context);
            dineinLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            dineinRecycler.setLayoutManager(dineinLayoutManager);
            // Colours are applied only here, so changes to company after a holder exists do not
            // reach it.
            applySecondaryTextColour(merchantNameText);
            applySecondaryTextColour(openTimeText);
            applySecondaryTextColour(closeTimeText);
            applyPrimaryColourFilter(timeImage);
        }
    }
}
