/*
 * Shows a customer's history in a RecyclerView: row 0 is a fixed header of localized column
 * titles, and each later row shows one entry from the orders list. The list can mix subtypes of
 * OrderItemDetail, and onBindViewHolder checks each entry's runtime type (invoice transaction,
 * asset or coupon code) to fill the same item layout in a different way. getItemViewType returns 1
 * for the header and 2 for items, and onCreateViewHolder uses that value to pick the layout.
 * Tapping the container of a delivered transaction passes that transaction's invoice id to the
 * listener.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.local.CustomerAsset;
import com.belnono.app.models.local.CustomerCouponCode;
import com.belnono.app.models.local.InvoicesTransaction;
import com.belnono.app.models.local.OrderItemDetail;

import java.util.ArrayList;
import java.util.List;

import app.data.AppDataStore;
import app.listeners.CustomerIdListener;
import app.utils.AppUtils;

public class CustomerDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Entries are read at adapter position minus one, because position 0 is taken by the header.
     */
    private final List<OrderItemDetail> orders;
    private Company company;
    private CustomerIdListener listener;
    private Context context;
    /**
     * Used only to read the currency on every bind; it is built once from the context in the
     * constructor.
     */
    private AppDataStore strings ;
    private ArrayList<LanguageLabels> languageLabels;

    public CustomerDetailAdapter(Context context, List<OrderItemDetail> items, Company company, ArrayList<LanguageLabels> languageLabels, CustomerIdListener listener) {
        this.orders = items;
        this.company = company;
        this.listener = listener;
        this.context = context;
        this.languageLabels = languageLabels;
        strings = new AppDataStore(context);
    }

    /**
     * One item row, with columns for date, tracking id, description, amount, tax and balance, plus
     * a clickable invoice container.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public CardView mainCard;
        public TextView createDate,invoiceId,description,amount,tax,balance;
        public LinearLayout container;

        public ItemViewHolder(View view) {
            super(view);
            rootView = view;
            createDate = (TextView) view.findViewById(R.id.createDateTxt);
            invoiceId  = (TextView) view.findViewById(R.id.invoice_idtext);
            description = (TextView) view.findViewById(R.id.descTxt);
            amount = (TextView) view.findViewById(R.id.amountTxt);
            balance = (TextView) view.findViewById(R.id.balanceTxt);
            tax = (TextView) view.findViewById(R.id.taxTxt);
            container = (LinearLayout) view.findViewById(R.id.cvInvoice);
            mainCard = (CardView) view.findViewById(R.id.main_layout) ;

            // Runs once, when the holder is created, so the card colour is not reapplied on later
            // binds; it reads the adapter's company because this is an inner class.
            applyBrandColor(mainCard);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + createDate.getText() + "'";
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;

        public TextView createDate, description, invoice , totalPrice ,invoiceId, amount;

        public HeaderViewHolder(View view) {
            super(view);
            rootView = view;
            createDate = (TextView)view.findViewById(R.id.createdate);
            description = (TextView)view.findViewById(R.id.description);
            invoiceId = (TextView)view.findViewById(R.id.invoice_id);
            amount = (TextView) view.findViewById(R.id.amount);
            totalPrice = (TextView) view.findViewById(R.id.cdh_total_price);

            invoice = (TextView) view.findViewById(R.id.invoice);
        }

        @Override
        public String toString() {
            return super.toString() + " 'Header'";
        }
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder relies on these literal values, so any change must be made in both
        // places.
        return position == 0 ? 1 : 2;
    }

    // the first row is the header, so one extra row is counted
    @Override
    public int getItemCount() {
        // Worked values: a null list gives 1, an empty list gives 1, and a list of three gives 4,
        // so the header is always shown.
        return orders == null ? 1 : orders.size() == 0? 1 : orders.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // The header and every row of a null list report -1; other rows report their adapter
        // position, not anything taken from the entry.
        return orders == null ? -1 : position == 0 ? -1 : position ;
    }


    /**
     * Leaves the card unchanged when there is no company or its primary colour string is empty;
     * otherwise the string must be in a format Color.parseColor accepts.
     */
    private void applyBrandColor(final CardView cardView){
        if(company != null){

            if(company.getColorPrimary().length() > 0) {
                cardView.setCardBackgroundColor(Color.parseColor(company.getColorPrimary()));
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Passed to localizeDigits as its second argument when the tracking number is formatted.
        String currency = strings.getCurrency(context);

        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;




                // Row 1 maps to index 0. An entry that matches none of the three types leaves the
                // recycled holder's views as they were.
                if(orders.get(position -1) instanceof InvoicesTransaction){
                    final InvoicesTransaction invoice = (InvoicesTransaction) orders.get(position -1) ;

                    itemHolder.createDate.setText(AppUtils.formatDateTime(invoice.getCreatedDate()));
                    itemHolder.invoiceId.setText( AppUtils.localizeDigits(invoice.getTracking_number(), currency));
                    // Transaction type 1 is labelled Delivered, and any other value is labelled
                    // Payment.
                    itemHolder.description.setText(invoice.getTransactiontype() == 1 ? AppUtils.getLabel("Delivered", languageLabels) : AppUtils.getLabel("Payment", languageLabels));

                    // A zero after-tax amount falls back to the plain amount; for example,
                    // after-tax 0 and amount 50 shows 50.
                    if(invoice.getAmountAfterTax() == 0){
                        itemHolder.amount.setText(String.valueOf(invoice.getAmount()));
                    }else{
                        itemHolder.amount.setText(String.valueOf(invoice.getAmountAfterTax()));
                    }

                    // Only type 1 shows the container, and INVISIBLE still keeps its space in the
                    // row.
                    itemHolder.container.setVisibility(invoice.getTransactiontype() == 1 ? View.VISIBLE : View.INVISIBLE);

                    // The listener is replaced on every bind, so a recycled holder reports the
                    // invoice it currently shows.
                    itemHolder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != listener) {
                                listener.onCustomerId(invoice.getInvoice_id());
                            }
                        }
                    });


                    itemHolder.tax.setText(String.valueOf(invoice.getAmountTax()));
                    itemHolder.balance.setText(String.valueOf(invoice.getBalance()));
                }else if(orders.get(position - 1) instanceof CustomerAsset){
                    final CustomerAsset asset  = (CustomerAsset) orders.get(position - 1) ;

                    // In asset rows, the amount column holds the quantity and the balance column
                    // holds the deposit after tax.
                    itemHolder.createDate.setText(AppUtils.formatDate(asset.getDeliverOn().getDate()));
                    // Columns that don't apply are cleared, because the holder may still hold text
                    // from a transaction row.
                    itemHolder.invoiceId.setText( "");
                    itemHolder.description.setText(asset.getName().toString());
                    itemHolder.amount.setText(String.valueOf(asset.getQuantity()));
                    itemHolder.balance.setText(String.valueOf(asset.getDepositAmountAfterTax()));
                    itemHolder.tax.setText("");
                    itemHolder.container.setVisibility(View.INVISIBLE);


                }  else if(orders.get(position - 1) instanceof CustomerCouponCode){
                    final CustomerCouponCode code  = (CustomerCouponCode) orders.get(position - 1) ;

                    itemHolder.createDate.setText("");
                    // The book and leaflet labels are looked up in languageLabels, and the book
                    // name and leaflet code are placed between them.
                    itemHolder.description.setText(   AppUtils.getLabel("Book", languageLabels) + " : " + code.getBookName() + " " + AppUtils.getLabel("Leaf#", languageLabels)+ " " + code.getLeafletCode() );
                    // An isRedeamed value of 0 shows "Avl", and any other value shows "Rdm".
                    itemHolder.amount.setText(code.getIsRedeamed() == 0 ? "Avl" : "Rdm" );
                    itemHolder.balance.setText("");
                    itemHolder.invoiceId.setText("");
                    itemHolder.tax.setText("");
                    itemHolder.container.setVisibility(View.INVISIBLE);


                }


        } else if (holder instanceof HeaderViewHolder) {


            final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

            // The labels are looked up by key in languageLabels. The totalPrice view shows the Tax
            // label and the amount view shows "w VAT".
            headerViewHolder.createDate.setText(  AppUtils.getLabel("Date", languageLabels));
            headerViewHolder.description.setText( AppUtils.getLabel("Desc", languageLabels));
            headerViewHolder.amount.setText( AppUtils.getLabel("w VAT", languageLabels));
            headerViewHolder.totalPrice.setText( AppUtils.getLabel("Tax", languageLabels));
            headerViewHolder.invoiceId.setText(  AppUtils.getLabel("Track #", languageLabels));
            headerViewHolder.invoice.setText(  AppUtils.getLabel("Invoice", languageLabels));

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates the header layout, and any other type inflates the item layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.customer_detail_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.customer_detail_layout, parent, false);
            return new ItemViewHolder(view);
        }
    }
}
