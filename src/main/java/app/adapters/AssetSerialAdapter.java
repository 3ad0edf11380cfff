/*
 * Shows a list with one header row on top and one row per asset serial below it. Position 0 always
 * maps to view type 1 and the header layout. Every later position maps to view type 2, and
 * position p shows serials.get(p - 1). onCreateViewHolder picks the layout by view type.
 * onBindViewHolder fills only serial rows with the serial number, the serial type and an asset
 * name chosen from the asset id.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.AssetsSerialNo;

import java.util.List;

import app.listeners.SerialSelectListener;

public class AssetSerialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<AssetsSerialNo> serials;
    private final SerialSelectListener listener;

    public AssetSerialAdapter(List<AssetsSerialNo> items, SerialSelectListener listener) {
        serials = items;
        this.listener = listener;
    }

    // position 0 is always the header row
    @Override
    public int getItemCount() {
        // A null or empty list still counts the header row, so the header always shows and no
        // serial is ever read. For example, 3 serials give 4 rows: the header plus positions 1 to
        // 3.
        if (serials == null) return 1;
        return serials.size() == 0 ? 1 : serials.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // The header and a null list give -1, which is RecyclerView.NO_ID. Each other row uses its
        // adapter position as its id.
        if (serials == null || position == 0) return -1;
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof SerialItemViewHolder){
            final SerialItemViewHolder serialItemViewHolder = (SerialItemViewHolder) holder;
            // The minus one skips the header, so position 1 binds the first serial.
            serialItemViewHolder.serial = serials.get(position-1);
            serialItemViewHolder.serialNoText.setText(String.valueOf(serials.get(position-1).getSerialNo()));
            serialItemViewHolder.conditionText.setText(String.valueOf(serials.get(position-1).getSerialType()));
            String assetName = "";
            // Only asset ids 1 to 4 have a fixed label. Any other id leaves the asset name text
            // empty.
            switch (serials.get(position-1).getAssetId()){
                case 1:
                    assetName = "5 Gln Bottle";
                    break;
                case 2:
                    assetName = "Cooler Dispenser";
                    break;
                case 3:
                    assetName = "Cup Holder";
                    break;
                case 4:
                    assetName = "Plastic Dispenser";
                    break;
            }
            serialItemViewHolder.assetNameText.setText(assetName);
        } else if(holder instanceof HeaderViewHolder){

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 is returned by getItemViewType only for position 0.
        if(viewType == 1){
            View headerView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.specific_serial_item_header, parent, false);
            return new HeaderViewHolder(headerView);
        }
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.specific_serial_item_layout, parent, false);
        return new SerialItemViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return 1;
        }
        return 2;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder{
        public final View headerView;
        public HeaderViewHolder(View headerView){
            super(headerView);
            this.headerView = headerView;
        }

        @Override
        public String toString() {
            return super.toString() + " 'Header'";
        }
    }

    public class SerialItemViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView serialNoText, assetNameText, conditionText;
        /**
         * Holds the serial bound to this row, so code that has the holder can tell which serial it
         * shows.
         */
        public AssetsSerialNo serial;

        public SerialItemViewHolder(View view) {
            super(view);
            rootView = view;
            serialNoText = view.findViewById(R.id.tv_serial_no);
            assetNameText = view.findViewById(R.id.tv_assetname);
            conditionText = view.findViewById(R.id.tv_condition);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + serialNoText.getText() + "'";
        }
    }
}
