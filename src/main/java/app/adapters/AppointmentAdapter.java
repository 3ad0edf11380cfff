/*
 * Shows a list of orders as appointment cards in a RecyclerView, with each bound row filling one
 * of two sections of the same item view. An order that has order items becomes a test appointment,
 * and its items are listed in a nested RecyclerView backed by an AlertOrderAdapter. Any other
 * order becomes a doctor appointment showing its slot, visit type and order number. The cancel
 * card of every row reports back through OrderClickListener with the order, its position and a
 * fixed type code.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.Order;

import java.util.ArrayList;
import java.util.List;

public class AppointmentAdapter extends RecyclerView.Adapter<AppointmentAdapter.AppointmentViewHolder> {

    private Context context;
    private List<Order> orders;
    private OrderClickListener listener;
    private Company company;
    private ArrayList<LanguageLabels> languageLabels;

    /**
     * Callback for row actions; the type argument lets one listener tell actions apart, and this
     * adapter sends only 1001, from the cancel card.
     */
    public interface OrderClickListener {
        void onOrderClick(Order order, int pos, int type);
    }

    public AppointmentAdapter(Context context, List<Order> orders,  Company company, ArrayList<LanguageLabels> labels, OrderClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.orders= orders;
        languageLabels = labels;
        this.company = company;

    }

    @Override
    public AppointmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.appointment_item_row, parent, false);
        return new AppointmentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AppointmentViewHolder holder, final int position) {
        final Order order = orders.get(position);

        // Rows are recycled, so both branches set the visibility of both sections; without either
        // call a reused row could keep showing the other appointment kind's section.
        if(order.getOrderItems().size()>0) {
            holder.llTest.setVisibility(View.VISIBLE);
            holder.llAppointment.setVisibility(View.GONE);
            holder.txtAppointmentLabel.setText("Test Appointment");

            // A new nested adapter is built on every bind, so the inner list shows this order's
            // items and not those of the row's previous occupant.
            AlertOrderAdapter orderAdapter = new AlertOrderAdapter(context, order.getOrderItems(), null, false, company,3, languageLabels);
            holder.recyclerOrderItems.setAdapter(orderAdapter);
        }else{
            holder.llTest.setVisibility(View.GONE);
            holder.llAppointment.setVisibility(View.VISIBLE);
            holder.txtAppointmentLabel.setText("Doctor Appointment");
            holder.txtSlotId.setText("Slot # : " + order.getSlot_id());
            // Maps the type code: "1" shows In Hospital, "2" shows Home Visit, and any other
            // value, null included, clears the text; putting the constant first keeps a null type
            // from throwing.
            holder.txtType.setText("1".equals(order.getAppointment_type()) ? "In Hospital" : "2".equals(order.getAppointment_type()) ? "Home Visit" : "");
            holder.txtOrderId.setText("Order # : " + order.getIdOrMId());
        }


        // The click handler is replaced on each bind so it reports the order and position of the
        // current binding; with a null listener the click does nothing.
        holder.cvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOrderClick(order, position, 1001);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public class AppointmentViewHolder extends RecyclerView.ViewHolder {

        public CardView cvTxtLabel, cvCancel;
        public TextView txtAppointmentLabel, txtSlotId, txtType, txtOrderId;
        public LinearLayout llAppointment, llTest;
        public RecyclerView recyclerOrderItems;

        public AppointmentViewHolder(View itemView) {
            super(itemView);
            cvTxtLabel = itemView.findViewById(R.id.cv_txt_label);
            cvCancel = itemView.findViewById(R.id.cvCancel);
            txtAppointmentLabel = itemView.findViewById(R.id.txt_appointment_label);
            llAppointment = itemView.findViewById(R.id.ll_appointment);
            txtSlotId = itemView.findViewById(R.id.txt_slot_id);
            txtType = itemView.findViewById(R.id.txt_type);
            txtOrderId = itemView.findViewById(R.id.txt_order_id);
            llTest = itemView.findViewById(R.id.ll_test);
            recyclerOrderItems = itemView.findViewById(R.id.recycler_order_items);

            // The nested list gets a vertical linear layout and has nested scrolling off, so it
            // does not scroll on its own inside the outer list.
            recyclerOrderItems.setHasFixedSize(true);
            recyclerOrderItems.setLayoutManager(new LinearLayoutManager(context));
            recyclerOrderItems.setNestedScrollingEnabled(false);
            applyCardColour(cvCancel);
        }

    }

    /**
     * Colours the card only when a company is present and its button colour is non-empty; a
     * non-empty string that Color.parseColor cannot read throws.
     */
    private void applyCardColour(CardView view) {
        if (company != null) {
            if (company.getButtonsBackgroundColour().length() > 0) {
                view.setCardBackgroundColor(Color.parseColor(company.getButtonsBackgroundColour()));
            }
        }
    }
}
