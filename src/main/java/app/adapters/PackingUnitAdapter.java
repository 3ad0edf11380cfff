package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.InventoryPackingUnit;
import com.belnono.app.models.LoadPackingUnit;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The load units added at checkout. Each row shows the unit's name, description and quantity over
 * ll_packing_unit, which holds one packing row (packing type spinner and quantity) to start with;
 * "Add packing" adds another. The checkout reads these rows back when the load is confirmed.
 */
public class PackingUnitAdapter extends RecyclerView.Adapter<PackingUnitAdapter.PackingUnitViewHolder> {

    private final Context context;
    private final List<LoadPackingUnit> loads;
    private final List<InventoryPackingUnit> packingUnits;
    private final Map<LoadPackingUnit, List<View>> packingRows = new IdentityHashMap<>();

    /** Implemented by the checkout screens that host the load units; it declares no callbacks. */
    public interface CouponListener {
    }

    public PackingUnitAdapter(Context context, List<LoadPackingUnit> loads, List<InventoryPackingUnit> packingUnits, CouponListener listener) {
        this.context = context;
        this.loads = loads;
        this.packingUnits = packingUnits;
    }

    public void removeItem(int position) {
        loads.remove(position);
    }

    @Override
    public PackingUnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PackingUnitViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.packing_unit_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final PackingUnitViewHolder holder, int position) {
        final LoadPackingUnit load = loads.get(position);
        holder.nameText.setText(load.getPacking_unit_name());
        holder.descriptionText.setText(load.getPacking_unit_desc());
        holder.qtyText.setText(String.valueOf(load.getPacking_unit_qty()));
        // A recycled row shows the packing rows kept for its load; a new load starts from a single packing row.
        holder.packingLayout.removeAllViews();
        List<View> rows = packingRows.get(load);
        if (rows == null) {
            rows = new ArrayList<>();
            packingRows.put(load, rows);
            addPackingRow(holder.packingLayout);
            rows.add(holder.packingLayout.getChildAt(0));
        } else {
            for (View row : rows) {
                if (row.getParent() != null) {
                    ((ViewGroup) row.getParent()).removeView(row);
                }
                holder.packingLayout.addView(row);
            }
        }
        holder.addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPackingRow(holder.packingLayout);
                packingRows.get(load).add(holder.packingLayout.getChildAt(holder.packingLayout.getChildCount() - 1));
            }
        });
    }

    private void addPackingRow(LinearLayout packingLayout) {
        View row = LayoutInflater.from(context).inflate(R.layout.packing_unit_row, packingLayout, false);
        ((Spinner) row.findViewById(R.id.sp_packing_spinner)).setAdapter(new CheckoutData(context, packingUnits));
        packingLayout.addView(row);
    }

    @Override
    public int getItemCount() {
        return loads == null ? 0 : loads.size();
    }

    public class PackingUnitViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText, descriptionText, qtyText, addText;
        final LinearLayout packingLayout;

        public PackingUnitViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.txt_unit_name_value);
            descriptionText = view.findViewById(R.id.txt_unit_description_value);
            qtyText = view.findViewById(R.id.txt_unit_qty_value);
            packingLayout = view.findViewById(R.id.ll_packing_unit);
            addText = view.findViewById(R.id.txt_add_packing);
        }
    }
}
