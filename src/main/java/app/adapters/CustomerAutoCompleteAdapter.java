/*
 * Feeds an auto-complete drop-down with customers read from the repository. The list shown is
 * items. Filtering always searches originalItems and then swaps items for the matches. A query
 * shorter than 3 characters gives an empty list, and every new query first tells the listener the
 * selection is cleared. Tapping a row reports that customer to the listener, then empties items so
 * the drop-down has nothing left to show.
 */
package app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Customer;

import java.util.ArrayList;
import java.util.List;

import app.checkout.CreateOrderFragment2;
import app.data.RealmRepository;
import app.utils.AppUtils;

public class CustomerAutoCompleteAdapter extends ArrayAdapter<Customer> {

    private final CreateOrderFragment2.CustomerSelectionListener listener;
    private List<Customer> items;
    private List<Customer> originalItems;
    private final LayoutInflater inflater;
    Activity activity;
    public CustomerAutoCompleteAdapter(Activity context, RealmRepository repository,
                            CreateOrderFragment2.CustomerSelectionListener listener) {
        super(context, R.layout.auto_complete_item, repository.getCustomers());
        this.items = repository.getCustomers();
        this.originalItems =  repository.getCustomers();
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        activity = context;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused.
        View view = inflater.inflate(R.layout.auto_complete_item, null);
        // items can be replaced by a shorter filter result or cleared after a tap, so the position
        // is checked before it is read.
        if (this.items.size() > position) {
            view.setClickable(true);
            ((TextView) view.findViewById(R.id.drop_down_text)).setText(this.items.get(position) != null ?
                    this.items.get(position).getName() : "");
            ((TextView) view.findViewById(R.id.drop_down_id)).setText(String.valueOf(this.items.get(position) != null ?
                    this.items.get(position).getId() : ""));
            ((TextView) view.findViewById(R.id.drop_down_textinfo)).setText(this.items.get(position) != null ?
                    describeCustomer(this.items.get(position)) : "");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured when the row was bound. Clearing items right
                    // after the tap makes getCount return 0, so the drop-down empties.
                    listener.onCustomerSelected(items.get(position));
                    items.clear();
                    notifyDataSetChanged();
                }
            });
        }
        return view;
    }

    /**
     * Joins contact person, mobile and phone and skips any null part. For example, contact "A", a
     * null mobile and phone "123" give "A, 123". A null phone leaves a trailing ", ".
     */
    private String describeCustomer(Customer customer){
        String address = "";
        if(customer != null){
            if(customer.getContactPerson() != null){
                address += customer.getContactPerson() + ", ";
            }
            if(customer.getMobileNumber() != null){
                address += customer.getMobileNumber() + ", ";
            }
            if(customer.getPhoneNumber() != null){
                address += customer.getPhoneNumber();
            }
        }
        return address;
    }

    @Override
    public int getCount() {
        // The count follows items, the filtered list, not the list handed to the superclass.
        return items.size();
    }
    @Override
    public Filter getFilter() {
        // A new filter is built on each call, but they all read the same originalItems.
        return new CustomerFilter();
    }
    private class CustomerFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence word) {
            // Every change to the query clears the customer already picked, even when the query is
            // too short to search.
            listener.onCustomerCleared();
            List<Customer> filtered = new ArrayList<>();
            // Fewer than 3 characters, or a null query, gives zero results.
            if(word != null && word.toString().length() >= 3) {
                filtered.addAll(AppUtils.filterCustomers(originalItems, word.toString()));
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = filtered;
            filterResults.count = filtered.size();
            return filterResults;
        }
        @Override
        protected void publishResults(CharSequence charSequence, final FilterResults filterResults) {
            activity.runOnUiThread(new Runnable() {
                @Override
                @SuppressWarnings("unchecked")
                public void run() {
                    // items is replaced as a whole by the filter's list, and getView and getCount
                    // read it from then on.
                    items = (List<Customer>) filterResults.values;
                    if (filterResults.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        // Zero matches marks the data invalid instead of just changed.
                        notifyDataSetInvalidated();
                    }
                }
            });
        }
    }
}
