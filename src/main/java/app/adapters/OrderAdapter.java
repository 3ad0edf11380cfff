/*
 * Shows orders as cards, each with an order or tracking number and a price summary, and highlights
 * one selected card. The selection is kept in the static selectedPosition, so every instance
 * shares it. A card click sets that position, reports the order to the listener with action code
 * 1, and rebinds every row. Each holder saves its original text colors at creation so an
 * unselected row can be restored after it was shown in white.
 */
package app.adapters;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.OrderActionListener;
import app.data.AppDataStore;
import app.utils.AppUtils;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Order;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {
    private final OrderActionListener listener;
    private List<Order> orders;
    private AppDataStore localeHelper;
    private Company company;
    private Activity activity;
    /**
     * Static, so the selection carries over to any new adapter instance; -1 means no card is
     * selected.
     */
    public static int selectedPosition = -1;
    private ArrayList<LanguageLabels> labels;

    public OrderAdapter(List<Order> orders, OrderActionListener listener, Activity activity, ArrayList<LanguageLabels> labelsArrayList, Company company) {
        this.orders = orders;
        this.listener=listener;
        this.activity = activity;
        this.company = company;
        this.labels = labelsArrayList;
        // Used on each bind to read the current language for digit localization.
        localeHelper = new AppDataStore(this.activity);

    }
    class OrderViewHolder extends RecyclerView.ViewHolder{
        public Order order;
        public TextView locality,orderIdText,subLocalityText;
        public CardView card;
        public ColorStateList localityColors, orderIdColors, subLocalityColors;
        public OrderViewHolder(View view) {
            super(view);
            locality = (TextView) view.findViewById(R.id.txt_locality);
            orderIdText = (TextView) view.findViewById(R.id.txt_order_id);
            subLocalityText = (TextView) view.findViewById(R.id.txt_sub_locality);
            card = (CardView)view.findViewById(R.id.cvMain);
            // Saved before applySecondaryText changes them, so onBindViewHolder can restore the
            // layout's colors.
            localityColors = locality.getTextColors();
            orderIdColors = orderIdText.getTextColors();
            subLocalityColors = subLocalityText.getTextColors();
            applySecondaryText(locality);
            applySecondaryText(orderIdText);
            applySecondaryText(subLocalityText);

        }
    }

    private void applySecondaryText(TextView text){
        if (company != null && company.getSecondaryTextColour().length() > 0){
            text.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
        }
    }


    @Override
    public void onBindViewHolder(final OrderViewHolder holder, final int position) {


        holder.order = orders.get(position);
        String lan = localeHelper.getLanguage(this.activity);
        // Courier companies of the "Marketplace" type show the "Order No." label and the id on two
        // lines and hide the price line. Other courier companies show the tracking number, or the
        // id when there is none. Non-courier companies and a null company show an "Order #" style
        // prefix.
        if (this.company != null && this.company.getIsCourier() == 1) {
            // For a courier company, getCompany_type() must be non-null for this check to run.
            if (this.company != null && this.company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Marketplace")) {
                holder.orderIdText.setText(AppUtils.getLabel("Order No.", this.labels) + "\n" + AppUtils.localizeDigits(String.valueOf(holder.order.getId()), lan));
                holder.subLocalityText.setVisibility(View.GONE);
            } else {
                if (holder.order.getTracking_no() != null)
                    holder.orderIdText.setText(AppUtils.localizeDigits(holder.order.getTracking_no(), lan));
                else
                    holder.orderIdText.setText(AppUtils.localizeDigits(String.valueOf(holder.order.getId()), lan));
            }
        } else {
            // A substring test, so "en" and any language code containing it give "Ord # 42" for id
            // 42; other codes use the looked-up "Order #" label.
            if (lan.contains("en"))
                holder.orderIdText.setText("Ord # " + AppUtils.localizeDigits(String.valueOf(holder.order.getId()), lan));
            else
                holder.orderIdText.setText(AppUtils.getLabel("Order #",this.labels) + " " + AppUtils.localizeDigits(String.valueOf(holder.order.getId()), lan));
        }

        // Without a company or items, the price line is not set here and keeps the text it already
        // has.
        if (this.company != null && holder.order.getOrderItems() !=null && holder.order.getOrderItems().size() > 0){
            // Only the first item's product decides the format. A value of "false" shows that
            // item's unit price; null or any other value shows the order's after-tax total. Both
            // append the item count, so code USD with 3 items gives "USD <amount> (item : 3 )",
            // using the looked-up "item" label.
            if (holder.order.getOrderItems().get(0).getProduct().getQtyMultiPlyByUnitPrice() != null &&
                    holder.order.getOrderItems().get(0).getProduct().getQtyMultiPlyByUnitPrice().equalsIgnoreCase("false")){
                holder.subLocalityText.setText(this.company.getCompany_currency().getCurrencyCode() + " " + AppUtils.localizeDigits(String.valueOf(holder.order.getOrderItems().get(0).getUnitPrice()),lan) + " ("+ AppUtils.getLabel("item",this.labels) +" : " + AppUtils.localizeDigits(String.valueOf(holder.order.getOrderItems().size()),lan)+" )");
            }else{
                holder.subLocalityText.setText(this.company.getCompany_currency().getCurrencyCode() + " " + AppUtils.localizeDigits(String.valueOf(holder.order.getAfterTax()),lan) + " ("+ AppUtils.getLabel("item",this.labels) +" : " + AppUtils.localizeDigits(String.valueOf(holder.order.getOrderItems().size()),lan)+" )");
            }
        }


        // The selected card gets the accept color and white text. Other cards return to white, get
        // their saved colors back, and then have the company secondary colour applied again.
        if (selectedPosition == position) {
            holder.card.setCardBackgroundColor(activity.getResources().getColor(R.color.accept));
            holder.locality.setTextColor(activity.getResources().getColor(R.color.white));
            holder.orderIdText.setTextColor(activity.getResources().getColor(R.color.white));
            holder.subLocalityText.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            holder.card.setCardBackgroundColor(activity.getResources().getColor(R.color.white));
            holder.locality.setTextColor(holder.localityColors);
            holder.orderIdText.setTextColor(holder.orderIdColors);
            holder.subLocalityText.setTextColor(holder.subLocalityColors);
            applySecondaryText(holder.locality);
            applySecondaryText(holder.orderIdText);
            applySecondaryText(holder.subLocalityText);
        }

        // With a null listener, a click does nothing and the selection is unchanged.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Uses the position captured when the row was bound.
                    selectedPosition = position;
                    listener.onOrderAction(holder.order, 1);
                    // Rebinds every row so the previously selected card loses its highlight.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_item_row, parent, false);

        return new OrderViewHolder(itemView);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type means a holder is only ever reused for the same
        // position.
        return position;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }
}
