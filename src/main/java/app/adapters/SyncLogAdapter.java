/*
 * Lists sync log entries with a success or failure status, sync time, message, and an optional
 * object id. For Orders and Customer entries, a button looks up the record in RealmRepository, by
 * local or server id depending on the log's flag. It then asks MainActivity to show that record's
 * fragment, so the activity passed in must be a MainActivity. Each holder saves the layout's id
 * label text so rows of other types can get it back after reuse.
 */
package app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.checkout.CreateOrderFragment2;
import app.checkout.CustomerDetailFragment;
import app.data.RealmRepository;

import com.belnono.app.activities.MainActivity;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Customer;
import com.belnono.app.models.Order;
import com.belnono.app.models.SyncLogger;
import com.belnono.app.models.enums.SyncModuleType;

import java.util.List;

public class SyncLogAdapter extends  RecyclerView.Adapter<SyncLogAdapter.SyncLogViewHolder> {
    List<SyncLogger> logs;
    Activity activity;
    RealmRepository repository;

    /**
     * The first argument is the list of sync log entries, held by reference.
     */
    public SyncLogAdapter(List<SyncLogger> imageUrls, RealmRepository repository, Activity activity) {
        this.logs = imageUrls;
        this.activity = activity;
        this.repository = repository;
    }

    @Override
    public void onBindViewHolder(SyncLogViewHolder holder, int position) {
        final SyncLogger log = logs.get(position);

        // isSynced() alone chooses between the fixed "Success" and "Failed" texts.
        holder.statusText.setText(log.isSynced() ? "Success" : "Failed");
        holder.syncedAtText.setText(log.getSyncedAt());
        // An object id of 0 means the entry has no related record, so the label and the id are
        // both hidden.
        if (log.getModuleObjectId() == 0){
            holder.itemIdLabel.setVisibility(View.GONE);
            holder.itemIdText.setVisibility(View.GONE);
        }else{
            holder.itemIdLabel.setVisibility(View.VISIBLE);
            holder.itemIdText.setVisibility(View.VISIBLE);
            holder.itemIdText.setText(String.valueOf(log.getModuleObjectId()));
            // Types are matched case-insensitively against the enum constant names; getType() must
            // be non-null.
            if (log.getType().equalsIgnoreCase(SyncModuleType.Orders.toString())) {
                holder.itemIdLabel.setText("Order Id");
            }else if (log.getType().equalsIgnoreCase(SyncModuleType.Customer.toString())) {
                holder.itemIdLabel.setText("Customer Id");
            }else{
                // Restores the layout's label, because a recycled holder may still show "Order Id"
                // or "Customer Id".
                holder.itemIdLabel.setText(holder.defaultItemIdLabel);
            }
        }
        holder.syncMessageText.setText(log.getSyncMessage());

        // The button is shown and wired only for Orders and Customer entries. Other types hide it
        // and clear its listener.
        if (log.getType().equalsIgnoreCase(SyncModuleType.Orders.toString())){
            holder.viewItemButton.setVisibility(View.VISIBLE);
            holder.viewItemButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isIdLocal picks the lookup by local id or by server id. Whatever the
                    // repository returns is passed to the fragment unchanged.
                    Order order = log.isIdLocal() ? repository.getOrderByLocalId(log.getModuleObjectId()) : repository.getOrderById(log.getModuleObjectId());
                    ((MainActivity)activity).showFragment(CreateOrderFragment2.newInstanceForOrder(order), true, true);
                }
            });
        }else if (log.getType().equalsIgnoreCase(SyncModuleType.Customer.toString())){
            holder.viewItemButton.setVisibility(View.VISIBLE);
            holder.viewItemButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same choice as for orders, using the customer lookups.
                    Customer customer = log.isIdLocal() ? repository.getCustomerByLocalId(log.getModuleObjectId()) : repository.getCustomer(log.getModuleObjectId());
                    ((MainActivity)activity).showFragment(CustomerDetailFragment.newInstance(customer), true, true);
                }
            });
        }else{
            holder.viewItemButton.setVisibility(View.GONE);
            // Clearing the listener stops a recycled holder from opening the record of an earlier
            // entry.
            holder.viewItemButton.setOnClickListener(null);
        }

    }

    @Override
    public SyncLogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sync_log_item, parent, false);

        return new SyncLogViewHolder(itemView);
    }


    @Override
    public int getItemCount() {
        return logs.size();
    }

    public class SyncLogViewHolder extends RecyclerView.ViewHolder{
        private TextView statusText, syncedAtText, itemIdText, syncMessageText, itemIdLabel;
        private Button viewItemButton;
        /**
         * Read once at creation, before any bind changes the label.
         */
        private CharSequence defaultItemIdLabel;
        public SyncLogViewHolder(View view) {
            super(view);
            statusText = (TextView)view.findViewById(R.id.statusText);
            syncedAtText = (TextView)view.findViewById(R.id.syncedAt);
            itemIdText = (TextView)view.findViewById(R.id.itemId);
            syncMessageText = (TextView)view.findViewById(R.id.syncMessage);
            viewItemButton = (Button)view.findViewById(R.id.viewItem);
            itemIdLabel = (TextView)view.findViewById(R.id.itemIdLable);
            defaultItemIdLabel = itemIdLabel.getText();
        }
    }
}
