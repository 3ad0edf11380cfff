/*
 * Shows a list of customers in a RecyclerView, one customer_item row per entry, and passes row
 * taps back to the owning CustomersFragment. onCreateViewHolder inflates the row, and
 * CustomerViewHolder looks up its child views once. onBindViewHolder then fills those views from
 * the customer at the given position and stores that customer on the holder, so the click
 * listeners report whichever customer the holder currently shows. The adapter keeps the caller's
 * list reference, so counts and binding follow that list as it stands.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.fragments.CustomersFragment;
import com.belnono.app.gotrove.R;
import com.belnono.app.models.Customer;

import java.util.List;

public class CustomersAdapter extends RecyclerView.Adapter<CustomersAdapter.CustomerViewHolder> {
    /**
     * Read on every bind and count, so changes the caller makes to this list appear once the
     * adapter is notified of them.
     */
    private final List<Customer> customers;
    /**
     * May be null; the click handlers then do nothing.
     */
    private final CustomersFragment fragment;


    public CustomersAdapter(List<Customer> customers, CustomersFragment fragment) {
        this.customers = customers;
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(final CustomerViewHolder holder, int position) {
        // Storing the customer on the holder lets the listeners below read it at click time, so a
        // recycled holder reports its current customer, not the one it first showed.
        holder.customer = customers.get(position);
        holder.nameText.setText(holder.customer.getName());
        // Appends the unit with no space, so an amount of 120.5 reads "120.5AED".
        holder.lastPurchaseText.setText(String.valueOf(holder.customer.getLastPurchaseAmount() + "AED"));
        if (holder.customer.getContactPerson() != null) {
            holder.contactPersonText.setText(holder.customer.getContactPerson());
            holder.mobileText.setText(holder.customer.getMobileNumber());

        } else {
            // Holders are reused, so without clearing, a row for a customer with no contact person
            // would keep the previous customer's contact name.
            holder.contactPersonText.setText("");
        }
        holder.mobileText.setText(holder.customer.getMobileNumber());

        // Synced and unsynced customers get different icons; both branches set one so a reused row
        // never keeps the icon of an earlier customer.
        if (holder.customer.isSynced()) {
            holder.syncIcon.setImageResource(2131232023);
        } else {
            holder.syncIcon.setImageResource(2131232025);
        }
        // Only a value of exactly 1 counts as approved; any other value, such as 0 or 2, shows the
        // reject drawable.
        if (holder.customer.getIs_approved() == 1) {
            holder.approveIcon.setBackgroundResource(R.drawable.customer_approve_1);
        } else {
            holder.approveIcon.setBackgroundResource(R.drawable.customer_reject_1);
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fragment != null) {
                    fragment.openCustomerDetail(holder.customer);
                }
            }
        });

        // A tap on the pin icon opens the editor, while a tap elsewhere on the row opens the
        // detail view.
        holder.mapPinIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fragment != null) {
                    fragment.openCustomerEditor(holder.customer);

                }
            }
        });
        // Balance is shown as the plain String.valueOf text, with no currency or formatting.
        holder.balanceText.setText(String.valueOf(holder.customer.getBalance()));
        // Visibility is set in both branches because a reused row may have been hidden for an
        // earlier customer with no category.
        if (holder.customer.getCustomerCategory() != null) {
            holder.paymentTypeText.setText(holder.customer.getCustomerCategory().getName());
            holder.paymentTypeText.setVisibility(View.VISIBLE);
        } else {
            holder.paymentTypeText.setVisibility(View.GONE);
        }
    }

    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_item, parent, false);
        return new CustomerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return customers.size();
    }

    /**
     * Caches the row's child views so binding avoids repeated findViewById lookups; customer is
     * reassigned on each bind.
     */
    public class CustomerViewHolder extends RecyclerView.ViewHolder {
        public final TextView contactPersonText;
        public final TextView nameText;
        public final View rootView;
        public ImageView syncIcon;
        public ImageView mapPinIcon;
        public Customer customer;
        public ImageView approveIcon;
        private final TextView paymentTypeText;
        private final TextView balanceText;
        private final TextView mobileText;
        private final TextView lastPurchaseText;
        private final TextView approvedText;
        private final TextView rejectedText;

        public CustomerViewHolder(View view) {
            super(view);
            rootView = view;
            nameText = (TextView) view.findViewById(R.id.cu_customer_name);
            contactPersonText = (TextView) view.findViewById(R.id.cu_contact_person);
            mobileText = (TextView) view.findViewById(R.id.cu_contact_number);
            lastPurchaseText = (TextView) view.findViewById(R.id.cu_total_qty);
            syncIcon = (ImageView) view.findViewById(R.id.cu_sync);
            mapPinIcon = (ImageView) view.findViewById(R.id.mapPinImage);
            approvedText = (TextView) view.findViewById(R.id.cu_cust_status_approved);
            rejectedText = (TextView) view.findViewById(R.id.cu_cust_status_rejected);
            approveIcon = (ImageView) view.findViewById(R.id.iv_approve_src);
            paymentTypeText = (TextView) view.findViewById(R.id.paymentTypeTxt);
            balanceText = (TextView) view.findViewById(R.id.balanceTxt);
        }

        @Override
        public String toString() {
            // Debug text is the holder's default description plus the contact person currently
            // shown.
            return super.toString() + " '" + contactPersonText.getText() + "'";
        }
    }
}
