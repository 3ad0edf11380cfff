package app.adapters;

import android.content.Context;

import com.belnono.app.models.VehicleType;

import java.util.List;

/**
 * Spinner over vehicle types; the row id is the vehicle type id.
 */
public class VehicleAdapter extends NameSpinnerAdapter<VehicleType> {

    public VehicleAdapter(Context context, List<VehicleType> items) {
        super(context, items, null);
    }

    @Override
    protected String getName(VehicleType item) {
        return item.getName();
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }
}
