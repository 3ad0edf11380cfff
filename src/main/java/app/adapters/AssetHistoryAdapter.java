/*
 * Shows a list of asset history entries in a RecyclerView, with one header row in front of them.
 * Row 0 is inflated from the header layout and binds nothing. Each later row at adapter position p
 * shows the entry at list index p - 1. The item count is therefore the list size plus one, and a
 * null or empty list still yields the lone header row.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.AssetHistoryDetail;

import java.util.List;

public class AssetHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference as given; because of the header offset, index i of this list appears at
     * adapter position i + 1.
     */
    private final List<AssetHistoryDetail> items;

    public AssetHistoryAdapter(List<AssetHistoryDetail> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // With no list, or an empty one, the adapter still reports one row so the header stays
        // visible; three entries give a count of 4.
        if (items == null) return 1;
        if (items.size() == 0) return 1;
        return items.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids here are the adapter position itself, not a value taken from the entry, with -1 for
        // the header row or when there is no list.
        if (items == null) return -1;

        if (position == 0) {
            return -1;
        }
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AssetHistoryAdapter.AssetItemViewHolder) {
            AssetHistoryAdapter.AssetItemViewHolder assetItemViewHolder = (AssetHistoryAdapter.AssetItemViewHolder) holder;
            // Subtracting one undoes the header offset: position 1 binds entry 0, and position 3
            // binds entry 2.
            assetItemViewHolder.item = items.get(position - 1);


            // String.valueOf turns each value into text, so an object value that is null shows as
            // the word null rather than as blank.
            assetItemViewHolder.summary.setText(String.valueOf(items.get(position - 1).getAssetsName()));
            assetItemViewHolder.quantity.setText(String.valueOf(items.get(position - 1).getQuantity()));
            assetItemViewHolder.deposit.setText(String.valueOf(items.get(position - 1).getDepositAmount()));
        } else if (holder instanceof AssetHistoryAdapter.HeaderViewHolder) {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // getItemViewType returns type 1 only for position 0; any other type builds an entry row
        // from the item layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.asset_history_item_header, parent, false);
            return new AssetHistoryAdapter.HeaderViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.asset_history_item_layout, parent, false);
        return new AssetHistoryAdapter.AssetItemViewHolder(view);
    }

    // the first row is the header
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        }
        return 2;
    }

    public class AssetItemViewHolder extends RecyclerView.ViewHolder {
        public final View view;

        public final TextView summary, quantity, deposit;
        public AssetHistoryDetail item;

        public AssetItemViewHolder(View view) {
            super(view);
            this.view = view;
            summary = view.findViewById(R.id.tv_summary);
            quantity = view.findViewById(R.id.tv_qty);
            deposit = view.findViewById(R.id.tv_deposit);

        }

    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final View view;

        public HeaderViewHolder(View view) {
            super(view);
            this.view = view;
        }

        @Override
        public String toString() {
            return super.toString() + " 'Header'";
        }
    }

}
