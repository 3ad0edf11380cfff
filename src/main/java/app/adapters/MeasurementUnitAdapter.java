/*
 * Shows measurement units by name in a spinner. When a company with a non-empty button colour is
 * given, NameSpinnerAdapter paints the dropdown rows with that colour.
 */
package app.adapters;

import android.content.Context;

import com.belnono.app.models.Company;
import com.belnono.app.models.MeasurementUnit;

import java.util.List;

/**
 * Spinner over measurement units; the row id is the unit id.
 */
public class MeasurementUnitAdapter extends NameSpinnerAdapter<MeasurementUnit> {

    public MeasurementUnitAdapter(Context context, List<MeasurementUnit> items, Company company) {
        super(context, items, company);
    }

    @Override
    protected String getName(MeasurementUnit item) {
        return item.getName();
    }

    /**
     * The row id is the unit id rather than the position.
     */
    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }
}
