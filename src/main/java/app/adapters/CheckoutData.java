/*
 * Shows inventory packing units by name in a spinner. PackingUnitAdapter gives a new one to each
 * packing row's spinner, and all of them read the same unit list.
 */
package app.adapters;

import android.content.Context;

import com.belnono.app.models.InventoryPackingUnit;

import java.util.List;

/**
 * Spinner over inventory packing units. getSelectedItem() gives the InventoryPackingUnit itself.
 */
public class CheckoutData extends NameSpinnerAdapter<InventoryPackingUnit> {

    public CheckoutData(Context context, List<InventoryPackingUnit> items) {
        super(context, items, null);
    }

    @Override
    protected String getName(InventoryPackingUnit item) {
        return item.getName();
    }

    /**
     * The row id is the unit's id, not its row position.
     */
    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }
}
