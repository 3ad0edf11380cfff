/*
 * Shows asset serial numbers as checkable rows beneath a single header row. Adapter positions are
 * offset by one from list indexes: position 0 is the header, and position p shows serials.get(p -
 * 1). Checked serials are kept in selectedIndexes by list index, so checkbox state is restored
 * when views are recycled. Each check change is reported to the SerialSelectListener.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.AssetsSerialNo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.listeners.SerialSelectListener;

public class SerialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<AssetsSerialNo> serials;
    private final SerialSelectListener listener;
    /**
     * Holds the list indexes of checked serials, not adapter positions. Binding reads each
     * checkbox's state back from here.
     */
    private final Set<Integer> selectedIndexes = new HashSet<>();

    public SerialAdapter(List<AssetsSerialNo> serials, SerialSelectListener listener) {
        this.serials = serials;
        this.listener = listener;
    }

    // Position 0 is always the header row
    @Override
    public int getItemCount() {
        // With a null or empty list only the header row remains. Otherwise there is one row per
        // serial plus the header, so 3 serials give 4 rows.
        if (serials == null) return 1;
        if (serials.size() == 0) return 1;
        return serials.size() == 0 ? 1:serials.size()+1;
    }

    @Override
    public long getItemId(int position) {
        // The header and a null list both give -1. A serial row uses its adapter position as its
        // id, so ids are tied to positions rather than to serials.
        if (serials == null) return (long) -1;
        return position == 0 ? -1 : position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header row has no data to bind.
        if (holder instanceof HeaderHolder) {

        } else if (holder instanceof SerialHolder) {
            SerialHolder serialHolder = (SerialHolder) holder;
            serialHolder.serial = serials.get(position - 1);
            serialHolder.serialNoText.setText(String.valueOf(serials.get(position - 1).getSerialNo()));
            serialHolder.conditionText.setText(String.valueOf(serials.get(position - 1).getSerialType()));
            String assetName = "";
            // Asset ids 1 to 4 map to fixed display names. Any other id leaves the asset name
            // blank.
            switch (serials.get(position - 1).getAssetId()) {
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
            serialHolder.assetNameText.setText(assetName);
            // Clearing the listener before setChecked stops the previous bind's callback from
            // firing on this recycled checkbox. That callback would otherwise alter
            // selectedIndexes with a stale position.
            serialHolder.selectCheckBox.setOnCheckedChangeListener(null);
            serialHolder.selectCheckBox.setChecked(selectedIndexes.contains(position - 1));
            // Each change adds or removes the list index first, then passes the serial, its list
            // index and the new checked state to the listener.
            serialHolder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedIndexes.add(position - 1);
                    } else {
                        selectedIndexes.remove(position - 1);
                    }
                    listener.onSerialSelected(serials.get(position - 1), position - 1, isChecked);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 1 comes from getItemViewType for position 0 and inflates the header layout.
        // Every other position gets 2 and the serial row layout.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.used_serial_item_header, parent, false);
            return new HeaderHolder(itemView);
        }
        else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.used_serial_item_layout, parent, false);
            return new SerialHolder(itemView);
        }
    }

    @Override
    public int getItemViewType(int i) {
        return i == 0 ? 1 : 2;
    }

    public class SerialHolder extends RecyclerView.ViewHolder {

        public AssetsSerialNo serial;
        public final View rootView;
        public final TextView serialNoText;
        public final TextView assetNameText;
        public final TextView conditionText;
        CheckBox selectCheckBox;

        public SerialHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            serialNoText = (TextView) rootView.findViewById(R.id.tv_serial_no);
            assetNameText = (TextView) rootView.findViewById(R.id.tv_assetname);
            conditionText = (TextView) rootView.findViewById(R.id.tv_condition);
            selectCheckBox = (CheckBox) rootView.findViewById(R.id.cb_select);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + serialNoText.getText() + "'";
        }
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {

        public final View headerView;

        public HeaderHolder(View headerView) {
            super(headerView);
            this.headerView = headerView;
        }

        @Override
        public String toString() {
            return super.toString() + " 'Header'";
        }
    }

}
