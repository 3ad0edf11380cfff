package app.adapters;

import android.content.Context;

import com.belnono.app.models.Company;
import com.belnono.app.models.EmiratesStatesProvinces;

import java.util.List;

/**
 * Spinner over emirates, states and provinces; the row id is the state id, which the customer form stores.
 */
public class EmirateAdapter extends NameSpinnerAdapter<EmiratesStatesProvinces> {

    public EmirateAdapter(Context context, List<EmiratesStatesProvinces> items, Company company) {
        super(context, items, company);
    }

    @Override
    protected String getName(EmiratesStatesProvinces item) {
        return item.getName();
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }
}
