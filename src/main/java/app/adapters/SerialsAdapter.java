/*
 * Lists asset serial numbers under a single header row and hands taps on a row's action icon to a
 * SerialListener. Adapter position 0 is the header and position n shows serial n-1, so
 * getItemCount, getItemViewType, getItemId and onBindViewHolder all shift by one.
 * onCreateViewHolder picks the header or serial layout from the type that getItemViewType returns.
 * A null or empty list still yields the header alone.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.AssetsSerialNo;

import java.util.List;

import app.listeners.SerialListener;

public class SerialsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<AssetsSerialNo> serials;
    /**
     * May be null; taps on the action icon are then ignored.
     */
    private final SerialListener listener;

    public SerialsAdapter(List<AssetsSerialNo> serials, SerialListener listener) {
        this.serials = serials;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Counts the header plus one row per serial: three serials give 4, and a null or empty
        // list gives 1, the header only.
        if (serials == null) {
            return 1;
        } else {
            if (serials.size() == 0) {
                return 1;
            } else {
                return serials.size() + 1;
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The header and a null list have no stable id; serial rows use their adapter position, so
        // a row's id changes when serials are inserted or removed before it.
        if (serials == null) {
            return RecyclerView.NO_ID;
        } else if (position == 0) {
            return RecyclerView.NO_ID;
        } else {
            return position;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SerialViewHolder) {
            final SerialViewHolder serialHolder = (SerialViewHolder) holder;
            // position 0 is the header row
            serialHolder.serial = serials.get(position - 1);
            // Serial number and type both go through String.valueOf, so whatever those getters
            // return is shown as text.
            serialHolder.serialNoText.setText(String.valueOf(serials.get(position - 1).getSerialNo()));
            serialHolder.conditionText.setText(String.valueOf(serials.get(position - 1).getSerialType()));
            String name = "";
            // Asset ids 1 to 4 map to fixed display names; any other id leaves the name empty.
            switch (serials.get(position - 1).getAssetId()) {
                case 1:
                    name = "5 Gln Bottle";
                    break;
                case 2:
                    name = "Cooler Dispenser";
                    break;
                case 3:
                    name = "Cup Holder";
                    break;
                case 4:
                    name = "Plastic Dispenser";
                    break;
            }


            serialHolder.assetNameText.setText(name);

            // The listener receives the serial, its index in the list (adapter position minus one,
            // captured at bind time) and a fixed 0 as the third argument.
            serialHolder.actionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onSerialClicked(serials.get(position - 1), (position - 1), 0);
                    }
                }
            });
        } else if (holder instanceof HeaderViewHolder) {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 1, returned only for position 0, gets the header layout; every other type gets the
        // serial row layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.serial_item_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.serial_item_layout, parent, false);
            return new SerialViewHolder(view);
        }

    }




    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Holds the serial row's views; serial is reassigned on each bind so it matches the row shown.
     */
    public class SerialViewHolder extends RecyclerView.ViewHolder {
        public final TextView serialNoText;
        public final View rootView;
        ImageView actionIcon;
        public AssetsSerialNo serial;
        private final TextView conditionText;
        public final TextView assetNameText;

        public SerialViewHolder(View view) {
            super(view);
            rootView = view;
            serialNoText = (TextView) view.findViewById(R.id.tv_serial_no);
            assetNameText = (TextView) view.findViewById(R.id.tv_assetname);
            conditionText = (TextView) view.findViewById(R.id.tv_condition);
            actionIcon = (ImageView) view.findViewById(R.id.tv_action);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + serialNoText.getText() + "'";
        }
    }

    /**
     * The header shows only its inflated layout; onBindViewHolder binds nothing into it.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public final View rootView;

        public HeaderViewHolder(View view) {
            super(view);

            rootView = view;
        }

        @Override
        public String toString() {
            return super.toString() + " 'Header'";
        }
    }
}
