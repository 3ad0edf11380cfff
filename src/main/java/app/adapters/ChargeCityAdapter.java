package app.adapters;

import android.content.Context;

import com.belnono.app.models.ChargCities;
import com.belnono.app.models.Company;

import java.util.List;

/**
 * Spinner over the company's charge cities; the row id is the city id, which the checkout reads.
 */
public class ChargeCityAdapter extends NameSpinnerAdapter<ChargCities> {

    public ChargeCityAdapter(Context context, List<ChargCities> items, Company company) {
        super(context, items, company);
    }

    @Override
    protected String getName(ChargCities item) {
        return item.getCity_name();
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }
}
