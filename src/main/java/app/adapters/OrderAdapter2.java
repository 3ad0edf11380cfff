/*
 * Renders orders as cards showing customer details, the order id, a category name, totals,
 * quantity, a sequence label and a status icon. Taps are forwarded to an OrderActionListener. Each
 * bind sets or clears every text field, so a recycled card shows no text from an earlier order.
 * The holder keeps its current order, and the click handlers read it from there.
 */
package app.adapters;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Order;

import java.util.List;

import app.listeners.OrderActionListener;
import app.utils.AppUtils;

public class OrderAdapter2 extends RecyclerView.Adapter<OrderAdapter2.OrderHolder> {

    private final List<Order> orders;
    private final OrderActionListener listener;
    private Context context;

    public OrderAdapter2(List<Order> orders, OrderActionListener listener, Context context) {
        this.orders = orders;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_item, parent, false);
        return new OrderHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final OrderHolder holder, final int position) {

        // Kept on the holder so the click listeners read holder.order at tap time, which is the
        // order most recently bound to that card.
        holder.order = orders.get(position);
        holder.customerName.setText("");
        holder.customerAddress.setText("");
        // Name and address are cleared first. The address is filled only when it is non-null, so a
        // customer without one shows a blank address.
        if (holder.order.getCustomer() != null) {

            holder.customerName.setText(holder.order.getCustomer().getName());
            if (holder.order.getCustomer().getAddress()!= null) {
                holder.customerAddress.setText(holder.order.getCustomer().getAddress());
            }
        }
        holder.orderIdText.setText(""+holder.order.getIdOrMId());
        if (holder.order.getCustomer() != null) {
            // The customer category id is narrowed to int before AppUtils turns it into a name. An
            // order without a customer gets an empty label.
            holder.paymentType.setText(AppUtils.getCategoryName((int) holder.order.getCustomer().getCustomerCategory().getId()));
        } else {
            holder.paymentType.setText("");
        }
        // totalPrice shows the total after discount and totalPriceTax shows the after-tax amount,
        // each followed by a literal " AED" suffix.
        holder.totalPrice.setText(holder.order.getTotalAfterDiscount()+" AED");
        holder.totalPriceTax.setText(holder.order.getAfterTax()+" AED");
        holder.totalQty.setText(String.valueOf(holder.order.getTotalQty()));
        // Number and person are shown only when a customer exists and has a non-null contact
        // person. Otherwise both are cleared.
        if(holder.order.getCustomer() != null && holder.order.getCustomer().getContactPerson() != null){
            holder.contactNumber.setText(holder.order.getCustomer().getMobileNumber());
            holder.contactPerson.setText(holder.order.getCustomer().getContactPerson());
        } else {
            holder.contactNumber.setText("");
            holder.contactPerson.setText("");
        }
        String seqNo = "";
        if(holder.order.getSequenceNumber() >= 0) {
            seqNo = String.valueOf(holder.order.getSequenceNumber());
        }

        // The label comes from the row position counted from one, so the third row reads "Seq: 3"
        // whatever the order's own sequence number is.
        holder.sequenceText.setText("Seq: "+String.valueOf(position+1));

        // Tapping the address sends action 1 with the holder's current order. Tapping the card
        // body sends action 0.
        holder.customerAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onOrderAction(holder.order, 1);
                }
            }
        });

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onOrderAction(holder.order,0);
                }
            }
        });

        // The checks run in order on the status name. A name containing "Pending", or one
        // containing neither word, gets the deliver icon, and a name containing "Open" gets the
        // open icon. A name containing both words matches "Pending" first. Below API 23 (M), no
        // background is set in any branch.
        if (holder.order.getStatus().getName().contains("Pending")){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.statusImage.setBackgroundResource(R.drawable.deliver_order_jp_1);
            }
        }else if (holder.order.getStatus().getName().contains("Open")){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.statusImage.setBackgroundResource(R.drawable.open_order_jp_1);
            }
        }
        else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.statusImage.setBackgroundResource(R.drawable.deliver_order_jp_1);
            }
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public class OrderHolder extends RecyclerView.ViewHolder {

        public Order order;
        public final View rootView;
        public final TextView customerName;
        public final TextView orderIdText;
        public final TextView customerAddress;
        public final TextView contactPerson;
        public final TextView totalPrice;
        public final TextView totalQty;
        public final TextView paymentType;
        public final TextView contactNumber;
        public final TextView sequenceText;
        public final TextView totalPriceTax;
        public ImageView statusImage,mapPinImage;
        public  LinearLayout mainLayout;

        public OrderHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            customerName = (TextView) rootView.findViewById(R.id.or_customer_name);
            orderIdText = (TextView) rootView.findViewById(R.id.orderidTxt);
            customerAddress = (TextView) rootView.findViewById(R.id.or_customer_address);
            contactPerson =  rootView.findViewById(R.id.or_contact_person);
            contactNumber =  rootView.findViewById(R.id.or_contact_number);
            totalQty =  rootView.findViewById(R.id.or_total_qty);
            totalPrice =  rootView.findViewById(R.id.or_total_price);
            paymentType = rootView.findViewById(R.id.or_payment_type);
            statusImage =  rootView.findViewById(R.id.status_img);
            mapPinImage =  rootView.findViewById(R.id.mapPinImage);
            mainLayout = rootView.findViewById(R.id.mainLayout);
            sequenceText = rootView.findViewById(R.id.new_seq_val_txt);
            totalPriceTax = rootView.findViewById(R.id.or_total_price_tax);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + customerAddress.getText() + "'";
        }
    }

}
