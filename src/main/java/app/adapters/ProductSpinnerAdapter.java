/*
 * Shows products in a spinner by name and reports each row's id as that product's id.
 */
package app.adapters;

import android.content.Context;

import com.belnono.app.models.Product;

import java.util.List;

/**
 * Spinner over products; the row id is the product id.
 */
public class ProductSpinnerAdapter extends NameSpinnerAdapter<Product> {

    public ProductSpinnerAdapter(Context context, List<Product> items) {
        super(context, items, null);
    }

    @Override
    protected String getName(Product item) {
        return item.getName();
    }

    @Override
    public long getItemId(int position) {
        // A selection listener's id argument is therefore the product id itself, not the row
        // position.
        return getItem(position).getId();
    }
}
