/*
 * Lists submitted requests in a RecyclerView, one row per request. Each row shows the request type
 * name and then, depending on the numeric type id, either an asset section or a person's name
 * together with the request id. Binding first blanks every text and hides the detail sections. It
 * then fills the row inside a try block whose exceptions are swallowed, so a request with missing
 * data shows as a partly empty row. The three status markers are hidden after every bind. The
 * holder looks up all row views once and prepares the nested item list with a vertical linear
 * layout.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.OrderItem;
import com.belnono.app.models.SubmitRequest;

import java.util.List;

import app.listeners.CouponListener;
import app.listeners.RequestActionListener;

public class OutgoingRequestAdapter extends RecyclerView.Adapter<OutgoingRequestAdapter.OutgoingRequestViewHolder> implements CouponListener {
    private final List<SubmitRequest> requests;
    private final RequestActionListener listener;
    private final Context context;

    public OutgoingRequestAdapter(Context context, List<SubmitRequest> requests, RequestActionListener listener) {
        this.requests = requests;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public OutgoingRequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.outgoing_item, parent, false);
        return new OutgoingRequestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OutgoingRequestViewHolder holder, int position) {
        // Kept on the holder so holder code can reach the request it currently shows.
        holder.request = requests.get(position);
        // Every field is cleared first. Any exception here is caught and ignored, and the skipped
        // updates then leave blanks instead of whatever a recycled holder showed before.
        holder.requestNameLabel.setText("");
        holder.customerName.setText("");
        holder.requestIdLabel.setText("");
        holder.type.setText("");
        holder.reason.setText("");
        holder.amountLabel.setText("");
        holder.quantityLabel.setText("");
        holder.assetLayout.setVisibility(View.GONE);
        holder.quantityLayout.setVisibility(View.GONE);
        holder.amountLayout.setVisibility(View.GONE);
        holder.statusLayout.setVisibility(View.GONE);
        try {
            // Underscores in the type name become spaces, e.g. "A_B_C" shows as "A B C".
            holder.requestNameLabel.setText(holder.request.getRequestType().getName().replaceAll("_", " "));

            // Type ids 14 to 17 inclusive show the asset section: asset name, status, deposit
            // amount and quantity, and the asset's id in place of the request id.
            if (holder.request.getRequestType().getId() >= 14 && holder.request.getRequestType().getId() <= 17) {
                holder.customerName.setText(holder.request.getCustomer().getName());
                holder.assetLayout.setVisibility(View.VISIBLE);
                holder.quantityLayout.setVisibility(View.VISIBLE);
                holder.amountLayout.setVisibility(View.VISIBLE);
                holder.statusLayout.setVisibility(View.VISIBLE);

                holder.type.setText(holder.request.getRequestIssuedAsset().getName());
                holder.reason.setText(holder.request.getRequestIssuedAsset().getStatus());
                holder.amountLabel.setText(String.valueOf(holder.request.getRequestIssuedAsset().getDepositAmount()));
                holder.quantityLabel.setText(String.valueOf(holder.request.getRequestIssuedAsset().getQuantity()));
                holder.requestIdLabel.setText(String.valueOf(holder.request.getRequestIssuedAsset().getId()));

            } else {
                // For these five ids the name comes from the customer. When the customer is null
                // the name view keeps the blank it was given above.
                if (holder.request.getRequestType().getId() == 2
                        || holder.request.getRequestType().getId() == 6
                        || holder.request.getRequestType().getId() == 10
                        || holder.request.getRequestType().getId() == 11
                        || holder.request.getRequestType().getId() == 13) {

                    if(holder.request.getCustomer() != null){
                        holder.customerName.setText(holder.request.getCustomer().getName());
                    }
                } else {
                    // Every other type id shows the creator's name; a null creator throws inside
                    // the try and leaves the rest of the row blank.
                    holder.customerName.setText(holder.request.getCreatedBy().getName());
                }
                // Types that are not asset types show the request's own id.
                holder.requestIdLabel.setText(String.valueOf(holder.request.getId()));
                holder.assetLayout.setVisibility(View.GONE);
                holder.quantityLayout.setVisibility(View.GONE);
                holder.amountLayout.setVisibility(View.GONE);
                holder.statusLayout.setVisibility(View.GONE);

            }

        } catch (Exception e) {
        }

        // Sits outside the try, so the status markers are hidden even when binding stopped part
        // way.
        holder.pendingLabel.setVisibility(View.GONE);
        holder.approvedIcon.setVisibility(View.GONE);
        holder.rejectLabel.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return requests.size();
    }

    @Override
    public void onItemSelected(OrderItem data) {

    }

    /**
     * Holds one row's views, looked up once per inflated row, plus the request bound to it.
     */
    public class OutgoingRequestViewHolder extends RecyclerView.ViewHolder{
        public final View rootView;
        public final TextView customerName;
        public final TextView reason;
        private final TextView type;
        public final ImageView approvedIcon;
        public final TextView rejectLabel;
        public final TextView pendingLabel;
        public final TextView amountLabel;
        public final TextView requestIdLabel;
        public final TextView quantityLabel;
        final LinearLayout assetLayout;
        final LinearLayout quantityLayout;
        final LinearLayout statusLayout;
        final LinearLayout amountLayout;
        public final TextView requestNameLabel;
        private final RelativeLayout requestStatusLayout;
        public final TextView totalLabel;
        final LinearLayout productsLayout;
        final LinearLayout requestLayout;
        final RecyclerView itemsList;
        /**
         * Replaced on each bind with the request at the holder's current position.
         */
        public SubmitRequest request;

        public OutgoingRequestViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            customerName = itemView.findViewById(R.id.og_name);
            reason = itemView.findViewById(R.id.og_reason);
            type = itemView.findViewById(R.id.og_type);
            approvedIcon = itemView.findViewById(R.id.og_approved);
            rejectLabel = itemView.findViewById(R.id.og_reject);
            pendingLabel = itemView.findViewById(R.id.og_pending);
            amountLabel = itemView.findViewById(R.id.og_amount);
            requestIdLabel = itemView.findViewById(R.id.og_req_id);
            quantityLabel = itemView.findViewById(R.id.og_qty);
            assetLayout = itemView.findViewById(R.id.assset_ll);
            quantityLayout = itemView.findViewById(R.id.quantity_ll);
            statusLayout = itemView.findViewById(R.id.status_ll);
            amountLayout = itemView.findViewById(R.id.amount_ll);
            requestNameLabel = itemView.findViewById(R.id.request_name);
            requestStatusLayout = itemView.findViewById(R.id.request_status);
            totalLabel = itemView.findViewById(R.id.og_total);
            productsLayout = itemView.findViewById(R.id.ll_products);
            requestLayout = itemView.findViewById(R.id.ll_request);
            itemsList  = itemView.findViewById(R.id.og_items_list);
            itemsList.setHasFixedSize(true);
            // The nested list is laid out vertically, and with nested scrolling off it moves with
            // the outer list instead of scrolling on its own.
            itemsList.setLayoutManager(new LinearLayoutManager(context));
            itemsList.setNestedScrollingEnabled(false);
            itemsList.setVisibility(View.VISIBLE);
        }

        @Override
        public String toString() {
            // Appends the reason text so debug output identifies the row.
            return super.toString() + " '" + reason.getText() + "'";
        }
    }
}
