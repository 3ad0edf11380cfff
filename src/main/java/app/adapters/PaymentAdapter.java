/*
 * Shows payment gateways by name in a spinner. Dropdown rows take the company's button colour when
 * it is set.
 */
package app.adapters;

import android.content.Context;

import com.belnono.app.models.Company;
import com.belnono.app.models.Gateway;

import java.util.List;

/**
 * Spinner over the company's payment gateways, by gateway name.
 */
public class PaymentAdapter extends NameSpinnerAdapter<Gateway> {

    public PaymentAdapter(Context context, List<Gateway> items, Company company) {
        super(context, items, company);
    }

    /**
     * There is no getItemId override, so row ids are positions, not gateway ids.
     */
    @Override
    protected String getName(Gateway item) {
        return item.getGateway_name();
    }
}
