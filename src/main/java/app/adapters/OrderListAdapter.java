/*
 * Binds a list of orders into cards in a RecyclerView, one card per order, showing date, order
 * number, total, merchant, status, address, reward points, line items and delivery price details.
 * The adapter holds the order list, company branding and localised labels. The nested holder reads
 * those same outer fields when it is built, so colours and header labels are set once per inflated
 * view. onBindViewHolder resets every per-order field on each bind, because recycled views keep
 * their old state. Line items go into a nested RecyclerView, grouped by deal through
 * DealOrderAdapter or listed flat through OrderItemsAdapter, and icon taps reach the
 * OrderActionListener with an id and an action code.
 */
package app.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Order;
import com.belnono.app.models.OrderItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.data.AppDataStore;
import app.utils.AppUtils;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderViewHolder> {
    /**
     * Backing list, kept by reference rather than copied, so changes made to the caller's list
     * show on the next count or bind.
     */
    private List<Order> orders;
    /**
     * Branding and settings source. It may be null, and every use checks for that, falling back to
     * fixed colours, a fixed currency code, and hidden rewards and chat.
     */
    private Company company;
    private Context context;
    private OrderActionListener actionListener;
    private ArrayList<LanguageLabels> languageLabels;
    /**
     * Built from the context in the constructor and used only to read the current language name
     * for localising dates and digits.
     */
    private AppDataStore localeSettings;

    /**
     * Receives taps from a card: the first argument is the invoice id for action 1, and the order
     * id for actions 2 and 3.
     */
    public interface OrderActionListener {
        void onOrderAction(long orderId, int actionType);
    }

    public OrderListAdapter(Context context, List<Order> dataList, Company company,
                            ArrayList<LanguageLabels> languageLabels, OrderActionListener actionListener) {
        this.orders = dataList;
        this.company = company;
        this.context = context;
        this.actionListener = actionListener;
        this.languageLabels = languageLabels;
        this.localeSettings = new AppDataStore(context);
    }

    /**
     * Formats the device's current date as yyyy-MM-dd, the form handed to AppUtils.formatDate for
     * orders that have no id yet.
     */
    private String todayDate() {
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(c);
    }

    /**
     * Returns the company's icon colour when one is set, else a fixed default. An empty string
     * also selects the default, while a non-empty string that Color.parseColor cannot read throws
     * IllegalArgumentException. The two text colour helpers below follow the same rule.
     */
    private int iconColour() {
        int colour = Color.parseColor("#4a4a4a");
        if (company != null && company.getIconColour().length() > 0)
            colour = Color.parseColor(company.getIconColour());
        return colour;
    }

    private int primaryTextColour() {
        int colour = Color.parseColor("#4a4a4a");
        if (company != null && company.getPrimaryTextColour().length() > 0)
            colour = Color.parseColor(company.getPrimaryTextColour());
        return colour;
    }

    private int secondaryTextColour() {
        int colour = Color.parseColor("#4a4a4a");
        if (company != null && company.getSecondaryTextColour().length() > 0)
            colour = Color.parseColor(company.getSecondaryTextColour());
        return colour;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_order_item_row, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Accent used to tint the card icons. It defaults to a fixed colour when there is no company
     * or the company's primary colour is empty.
     */
    public int accentColour() {
        int colour = Color.parseColor("#7E57C2");
        if (company != null && company.getColorPrimary().length() > 0)
            colour = Color.parseColor(company.getColorPrimary());
        return colour;
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, final int position) {
        // The order is stored on the holder so that the click listeners set below read whichever
        // order the view is bound to at tap time.
        holder.order = orders.get(position);
        // Fallback currency code, used only when there is no company.
        String currencySymbol = "AED";
        if (company != null) {
            currencySymbol = company.getCompany_currency().getCurrencyCode();
        }
        String currentLocale = localeSettings.getLanguageName(context);

        // An id of -1 marks an order with no id yet. Such an order shows today's date and its
        // 1-based list position as its number, so position 0 shows as 1.
        if (holder.order.getId() == -1) {
            holder.dateText.setText("" + AppUtils.formatDate(todayDate(), currentLocale));
            holder.orderNoText.setText("" + AppUtils.localizeDigits(String.valueOf((position + 1)), currentLocale));
        } else {
            holder.dateText.setText("" + AppUtils.formatDate(holder.order.getDelivery_date(), currentLocale));
            holder.orderNoText.setText("" + AppUtils.localizeDigits(String.valueOf((holder.order.getId())), currentLocale));
        }
        // For example, an after-tax amount of 120.5 with code AED shows the translated Total
        // label, then 120.5 in localised digits, then AED.
        holder.totalText.setText(AppUtils.getLabel("Total :", languageLabels) + " " +
                AppUtils.localizeDigits(String.valueOf(holder.order.getAfterTax()), currentLocale) + " " + currencySymbol);

        // The merchant row is shown only when the order has a merchant with a long name, and the
        // text and its layout are toggled together.
        if (holder.order.getOrder_merchant() != null && holder.order.getOrder_merchant().getLong_name() != null) {
            holder.merchantText.setText(AppUtils.getLabel("Merchant Name", languageLabels) +" (" + holder.order.getOrder_merchant().getLong_name()+")");
            holder.merchantText.setVisibility(View.VISIBLE);
            holder.merchantLayout.setVisibility(View.VISIBLE);
        } else {
            holder.merchantText.setVisibility(View.GONE);
            holder.merchantLayout.setVisibility(View.GONE);
        }
        // Points are the after-tax total per hundred times the company accrual rate, so 250 with
        // an accrual of 2 gives 250 / 100 * 2 = 5 points.
        if (company != null && company.getIs_reward_points() == 1) {
            holder.rewardsText.setVisibility(View.VISIBLE);
            double rewardPoint = 0;
            rewardPoint = (holder.order.getAfterTax() / 100.0) * company.getPoints_accrual();
            holder.rewardsText.setText( AppUtils.getLabel(" Earned POINTS :", languageLabels) + " " + AppUtils.formatDecimal(rewardPoint));
        } else {
            holder.rewardsText.setVisibility(View.GONE);
        }
        // Bid orders hide the total and show the bid icon instead, which sends action 2.
        if (holder.order.getIs_bid() == 1) {
            holder.totalText.setVisibility(View.GONE);
            holder.bidImage.setVisibility(View.VISIBLE);
        } else {
            holder.totalText.setVisibility(View.VISIBLE);
            holder.bidImage.setVisibility(View.GONE);
        }
        // The status name goes through the label lookup so it can be shown translated. With no
        // status the text is cleared, so a recycled card keeps no old status.
        if(holder.order.getStatus() != null) {
        holder.statusText.setText(AppUtils.getLabel(String.valueOf(holder.order.getStatus().getName()), languageLabels));
        } else {
            holder.statusText.setText("");
        }
        String address = "";
        String type = "";
        // Order type codes 4, 3 and 5 each get a type line. Any other code, or none, leaves the
        // line empty, so the address is followed by a blank line.
        if(holder.order.getOrder_type()!=null&&holder.order.getOrder_type().equalsIgnoreCase(("4"))) {
            type ="Order Type: Customer Pickup";
        }
        else if(holder.order.getOrder_type()!=null&&holder.order.getOrder_type().equalsIgnoreCase(("3"))) {
            type ="Order Type: Dine In";
        }
        else if(holder.order.getOrder_type()!=null&&holder.order.getOrder_type().equalsIgnoreCase(("5"))) {
            type ="Order Type: Taxi Ride";
        }
        // The receiver address wins over the creation address. When both are null or empty, the
        // address view is hidden.
        if (holder.order.getReceiver_address() != null && holder.order.getReceiver_address().length() > 0) {
            address = holder.order.getReceiver_address();
            holder.addressText.setText(address + "\n"+type);
            holder.addressText.setVisibility(View.VISIBLE);
        } else if (holder.order.getCreate_address() != null && holder.order.getCreate_address().length() > 0) {
            address = holder.order.getCreate_address();
            holder.addressText.setText(address + "\n"+type);
            holder.addressText.setVisibility(View.VISIBLE);
        } else {
            holder.addressText.setVisibility(View.GONE);
        }

        // Both branches hide the deal layout and show the item layout, so items always appear in
        // the nested list.
        if (holder.order.getIsDeal() == 1) {
            holder.dealLayout.setVisibility(View.GONE);
            holder.itemLayout.setVisibility(View.VISIBLE);
            if (holder.order.getDealsArray() != null && holder.order.getDealsArray().size() > 0) {
                // Each deal gets a heading row followed by its items; items without a deal go under "Other"
                List<OrderItem> itemList = new ArrayList<>();
                // Builds a flat list for DealOrderAdapter: for each deal, a heading row carrying
                // the deal's name and amount, followed by the order items that belong to that
                // deal.
                for (int j = 0; j < holder.order.getDealsArray().size(); j++) {
                    OrderItem orderItem = new OrderItem();
                    orderItem.setHeading(true);
                    orderItem.setHeadingName(holder.order.getDealsArray().get(j).getName());
                    // The deal amount arrives as a string, and Double.parseDouble throws if it is
                    // not numeric.
                    orderItem.setAfterTax(Double.parseDouble(holder.order.getDealsArray().get(j).getDeal_amount()));
                    itemList.add(orderItem);
                    for (int k = 0; k < holder.order.getOrderItems().size(); k++) {
                        OrderItem item = holder.order.getOrderItems().get(k);
                        // An item belongs to deal j when its deal id matches. For the first deal
                        // the item must also have deal index -1; for later deals its deal index
                        // must equal j. With deals A then B, A's items with index -1 follow
                        // heading A, and B's items with index 1 follow heading B.
                        if (item.getItemDeal() != null && item.getItemDeal().getId() == holder.order.getDealsArray().get(j).getId()) {
                            if (j == 0) {
                                if (item.getItemDeal().getDeal_index() == -1) {
                                    itemList.add(item);
                                }
                            } else {
                                if (item.getItemDeal().getDeal_index() == j) {
                                    itemList.add(item);
                                }
                            }
                        }
                    }
                }
                OrderItem headerItem = new OrderItem();
                headerItem.setHeading(true);
                headerItem.setHeadingName("Other");

                // Items with no deal, or a deal id of 0, go into an "Other" group. The "Delivery
                // Service" line is left out, because its figures show in the price details block.
                List<OrderItem> otherItemList = new ArrayList<>();
                for (int m = 0; m < holder.order.getOrderItems().size(); m++) {
                    OrderItem item = holder.order.getOrderItems().get(m);
                    if (item.getItemDeal() == null || item.getItemDeal().getId() == 0) {
                        if (!item.getProduct().getName().equalsIgnoreCase("Delivery Service")) {
                            otherItemList.add(item);
                        }
                    }
                }
                // The Other heading is added only when at least one such item exists, so an order
                // made only of deal items shows no empty Other heading.
                if (otherItemList.size() > 0) {
                    itemList.add(headerItem);
                    itemList.addAll(otherItemList);
                }
                // Each deal adds a heading row, so the list here always has at least one entry.
                if (itemList.size() > 0) {
                    holder.itemsRecycler.setVisibility(View.VISIBLE);
                    DealOrderAdapter orderDealItemsAdapter = new DealOrderAdapter(context, itemList, company);
                    holder.itemsRecycler.setAdapter(orderDealItemsAdapter);
                }

            } else {
                // With the deal flag set but no deals, the nested list is emptied.
                holder.itemsRecycler.setAdapter(null);
            }
        } else {
            holder.dealLayout.setVisibility(View.GONE);
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.itemsRecycler.setVisibility(View.VISIBLE);
            // "Delivery Service" lines are filtered out here as well, since their figures appear
            // in the price details block. With no items at all, the recycler's adapter is
            // cleared.
            if (holder.order.getOrderItems().size() > 0) {
                List<OrderItem> itemList = new ArrayList<>();
                for (int i = 0; i < holder.order.getOrderItems().size(); i++) {
                    OrderItem item = holder.order.getOrderItems().get(i);
                    if (!item.getProduct().getName().equalsIgnoreCase("Delivery Service")) {
                        itemList.add(item);
                    }
                }

                // Flat list without "Delivery Service" lines, shown through OrderItemsAdapter with
                // the shared company and labels.
                OrderItemsAdapter orderItemsAdapter = new OrderItemsAdapter(context, itemList, null, false, company, 3, languageLabels);
                holder.itemsRecycler.setAdapter(orderItemsAdapter);
            } else {
                holder.itemsRecycler.setAdapter(null);
            }
        }
        // The charges text shows the tax-inclusive destination charge, but only when the plain
        // destination charge string is non-empty.
        if (holder.order.getDestination_charges() != null && holder.order.getDestination_charges().length() > 0) {
            holder.chargesText.setVisibility(View.VISIBLE);
            String chargesAfterTax = holder.order.getDestination_charges_with_tax();

            holder.chargesText.setText(" " + currencySymbol + " " + AppUtils.localizeDigits(chargesAfterTax, currentLocale));
        } else {
            holder.chargesText.setVisibility(View.GONE);
        }
        // The price details block is filled from the order's "Delivery Service" line. With several
        // such lines the last one wins, since each match overwrites the values.
        double valuePrice = 0;
        double additionalPrice = 0;
        double destinationCharges = 0;
        double unitPrice = 0;
        String price = "";
        String additional = "";
        String destination = "";
        String total = "";
        // Reset on every bind because the holder is reused across orders.
        holder.hasDeliveryService = false;
        if (holder.order.getOrderItems().size() > 0) {
            for (int i = 0; i < holder.order.getOrderItems().size(); i++) {
                if (holder.order.getOrderItems().get(i).getProduct().getName().equalsIgnoreCase("Delivery Service")) {
                    holder.hasDeliveryService = true;
                    valuePrice = holder.order.getOrderItems().get(i).getUnitPrice();
                    price = "" + holder.order.getOrderItems().get(i).getUnitPrice();
                    additionalPrice = holder.order.getOrderItems().get(i).getAdditional_price();
                    additional = "" + holder.order.getOrderItems().get(i).getAdditional_price();
                    destinationCharges = holder.order.getOrderItems().get(i).getTax();
                    destination = "" + holder.order.getOrderItems().get(i).getTax();
                    // The row total is unit price plus additional price plus tax, so 10 + 2 + 0.5
                    // gives 12.5.
                    unitPrice = valuePrice + additionalPrice + destinationCharges;
                }
            }
        }
        // Without a delivery line, the three value texts are empty and the total reads 0.0, but
        // the block is hidden below in that case.
        total = "" + unitPrice;
        holder.valuePriceText.setText(price);
        holder.valueAdditionalText.setText(additional);
        holder.valueDestinationText.setText(destination);
        holder.valueVatText.setText(total);

        if (holder.hasDeliveryService) {
            holder.priceDetailsLayout.setVisibility(View.VISIBLE);
        } else {
            holder.priceDetailsLayout.setVisibility(View.GONE);
        }
        // Under custom branding the tax value is hidden, matching the tax header hidden in the
        // holder constructor.
        if (AppUtils.isCustomBranding()) {
            holder.valueDestinationText.setVisibility(View.GONE);
        } else {
            holder.valueDestinationText.setVisibility(View.VISIBLE);
        }
        // Orders without an invoice hide the invoice icon and the feedback layout. The feedback
        // check right after can show the feedback layout again if a rating exists.
        if (holder.order.getInvoice_id() != 0) {
            holder.invoiceImage.setVisibility(View.VISIBLE);
        } else {
            holder.invoiceImage.setVisibility(View.GONE);
            holder.feedbackLayout.setVisibility(View.GONE);
        }
        if (holder.order.getFeedback() != null && holder.order.getFeedback().getRating() != null && holder.order.getFeedback().getRating().length() != 0) {
            holder.feedbackLayout.setVisibility(View.VISIBLE);

            // Ratings 1 to 5 pick the matching selected face, and any other non-empty rating uses
            // the same image as 5.
            if(holder.order.getFeedback().getRating().equalsIgnoreCase("1")){
                holder.ratingImage.setImageResource(R.drawable.terribleselected);
            } else if(holder.order.getFeedback().getRating().equalsIgnoreCase("2")){
                holder.ratingImage.setImageResource(R.drawable.badselected);
            }else if(holder.order.getFeedback().getRating().equalsIgnoreCase("3")){
                holder.ratingImage.setImageResource(R.drawable.okayselected);
            }else if(holder.order.getFeedback().getRating().equalsIgnoreCase("4")){
                holder.ratingImage.setImageResource(R.drawable.goodselected);
            }else if(holder.order.getFeedback().getRating().equalsIgnoreCase("5")){
                holder.ratingImage.setImageResource(R.drawable.excellentselected);
            }else {
                holder.ratingImage.setImageResource(R.drawable.excellentselected);
            }
            holder.commentsText.setText(AppUtils.getLabel("Feedback :", languageLabels) + holder.order.getFeedback().getComments());
        } else {
            holder.feedbackLayout.setVisibility(View.GONE);
        }
        // Listeners are reattached on every bind and read holder.order when tapped, so a recycled
        // view reports the order it currently shows.
        holder.invoiceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onOrderAction(holder.order.getInvoice_id(), 1);
                }
            }
        });
        holder.bidImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onOrderAction(holder.order.getId(), 2);
                }
            }
        });
        // The chat icon shows only when the company has chat enabled, though its listener is
        // attached either way.
        if(company != null && company.getIs_chat_enabled() ==1){
            holder.chatImage.setVisibility(View.VISIBLE);
        } else {
            holder.chatImage.setVisibility(View.GONE);
        }
        holder.chatImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onOrderAction(holder.order.getId(), 3);
                }
            }
        });
        // An empty listener makes the card take clicks without doing anything.
        holder.orderCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }


    /**
     * Inner rather than static because its constructor reads the adapter's context, labels and
     * colour helpers. Those settings are applied once per inflated view, not on each bind.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText, orderNoText, totalText, chargesText, merchantText,rewardsText,
                statusText, addressText, detailText, headPriceText, valuePriceText, headAdditionalText, valueAdditionalText,
                headDestinationText, valueDestinationText, headVatText, valueVatText, commentsText,
                dealNameHeader, headDealName, headPrice, dealName, dealPrice;
        public RecyclerView itemsRecycler;
        private LinearLayout merchantLayout,feedbackLayout;
        private CardView orderCard;
        public LinearLayout priceDetailsLayout;
        /**
         * Set during each bind. It is true when the bound order has a "Delivery Service" line, and
         * it decides whether the price details block shows.
         */
        public boolean hasDeliveryService = false;
        public Order order;
        private ImageView merchantImage,dateImage,pinImage,bidImage,invoiceImage,chatImage,ratingImage;
        private LinearLayout itemLayout, dealLayout;


        public OrderViewHolder(View view) {
            super(view);
            this.dateText = (TextView)view.findViewById(R.id.tv_order_date);
            this.orderNoText = (TextView)view.findViewById(R.id.tv_order_no);
            this.totalText = (TextView)view.findViewById(R.id.tv_total_amount);
            this.rewardsText = (TextView)view.findViewById(R.id.tv_order_rewards);
            this.statusText = (TextView)view.findViewById(R.id.tv_order_status);
            this.addressText = (TextView) view.findViewById(R.id.tv_delivery_address);
            this.chargesText = (TextView) view.findViewById(R.id.tv_delivery_charges);
            this.merchantText = (TextView) view.findViewById(R.id.tv_merchant_name);
            this.orderCard = (CardView) view.findViewById(R.id.cv);
            this.priceDetailsLayout = (LinearLayout) view.findViewById(R.id.layout_price_details);
            this.merchantLayout = (LinearLayout) view.findViewById(R.id.ll_merchant_name);
            this.detailText = (TextView) view.findViewById(R.id.txt_detail);
            // Header texts are set once here through the label list, since they do not depend on
            // the order.
            detailText.setText(AppUtils.getLabel("Delivery charges for your order", languageLabels));
            detailText.setTextColor(secondaryTextColour());
            this.headPriceText = (TextView) view.findViewById(R.id.txt_head_price);
            headPriceText.setText(AppUtils.getLabel("Dlv. Charge", languageLabels));
            headPriceText.setTextColor(primaryTextColour());
            this.headAdditionalText = (TextView) view.findViewById(R.id.txt_head_additional);
            headAdditionalText.setText(AppUtils.getLabel("Add. Price", languageLabels));
            headAdditionalText.setTextColor(primaryTextColour());
            this.headDestinationText = (TextView) view.findViewById(R.id.txt_head_destination);
            headDestinationText.setText(AppUtils.getLabel("Tax", languageLabels));
            headDestinationText.setTextColor(primaryTextColour());
            this.headVatText = (TextView) view.findViewById(R.id.txt_head_vat);
            headVatText.setText(AppUtils.getLabel("Total Amt", languageLabels));
            headVatText.setTextColor(primaryTextColour());
            this.valuePriceText = (TextView) view.findViewById(R.id.txt_value_price);
            valuePriceText.setTextColor(secondaryTextColour());
            this.valueAdditionalText = (TextView) view.findViewById(R.id.txt_value_additional);
            valueAdditionalText.setTextColor(secondaryTextColour());
            this.valueDestinationText = (TextView) view.findViewById(R.id.txt_vale_destination);
            valueDestinationText.setTextColor(secondaryTextColour());
            this.valueVatText = (TextView) view.findViewById(R.id.txt_value_vat);
            valueVatText.setTextColor(secondaryTextColour());
            this.feedbackLayout = (LinearLayout) view.findViewById(R.id.ll_feedback);
            this.ratingImage = (ImageView) view.findViewById(R.id.order_ratting);
            this.invoiceImage = (ImageView) view.findViewById(R.id.img_invoice);
            this.bidImage = (ImageView) view.findViewById(R.id.img_bid);
            this.chatImage = (ImageView) view.findViewById(R.id.img_chat);
            this.dateImage = (ImageView) view.findViewById(R.id.img_date);
            this.pinImage = (ImageView) view.findViewById(R.id.img_pin);
            this.merchantImage = (ImageView) view.findViewById(R.id.img_merchant);
            this.commentsText = (TextView) view.findViewById(R.id.order_commits);
            this.itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
            this.dealLayout = (LinearLayout) view.findViewById(R.id.deal_layout);
            this.dealNameHeader = (TextView) view.findViewById(R.id.deal_name_header);
            this.headDealName = (TextView) view.findViewById(R.id.head_deal_name);
            this.headPrice = (TextView) view.findViewById(R.id.head_price);
            this.dealName = (TextView) view.findViewById(R.id.deal_name);
            this.dealPrice = (TextView) view.findViewById(R.id.deal_price);

            // The nested list gets its own vertical layout manager, and nested scrolling is off so
            // the outer list does the scrolling.
            this.itemsRecycler = (RecyclerView) view.findViewById(R.id.recycler_order_items);
            itemsRecycler.setHasFixedSize(true);
            itemsRecycler.setLayoutManager(new LinearLayoutManager(context));
            itemsRecycler.setNestedScrollingEnabled(false);

            // The rating face is tinted with the company icon colour, while the date, pin,
            // merchant and action icons get the accent colour below.
            ImageViewCompat.setImageTintList(ratingImage, ColorStateList.valueOf(iconColour()));
            dateText.setTextColor(secondaryTextColour());
            // Custom branding colours the order number and merchant with a fixed colour resource
            // instead of the company's secondary text colour.
            if (AppUtils.isCustomBranding()) {
                orderNoText.setTextColor(context.getResources().getColor(R.color.speedo_yellow));
                merchantText.setTextColor(context.getResources().getColor(R.color.speedo_yellow));
            } else {
                orderNoText.setTextColor(secondaryTextColour());
                merchantText.setTextColor(secondaryTextColour());
            }
            totalText.setTextColor(secondaryTextColour());
            rewardsText.setTextColor(secondaryTextColour());
            addressText.setTextColor(secondaryTextColour());
            chargesText.setTextColor(secondaryTextColour());
            if (AppUtils.isCustomBranding()) {
                headDestinationText.setVisibility(View.GONE);
            } else {
                headDestinationText.setVisibility(View.VISIBLE);
            }
            bidImage.setColorFilter(accentColour());
            invoiceImage.setColorFilter(accentColour());
            chatImage.setColorFilter(accentColour());
            dateImage.setColorFilter(accentColour());
            pinImage.setColorFilter(accentColour());
            merchantImage.setColorFilter(accentColour());

        }
    }
}
