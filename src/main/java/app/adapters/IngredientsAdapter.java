package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Company;
import com.belnono.app.models.ProductIngredients;

import java.util.List;

/**
 * The ingredients of an ordered product, nested under its order line: each row shows the
 * ingredient's name and whether it was selected. Read-only, in the item_addition_extras layout
 * with the price column left out.
 */
public class IngredientsAdapter extends RecyclerView.Adapter<IngredientsAdapter.IngredientViewHolder> {

    private final List<ProductIngredients> ingredients;

    /** Callers pass false for the flag; nothing here is priced. */
    public IngredientsAdapter(Context context, List<ProductIngredients> ingredients, boolean showPrices, Company company) {
        this.ingredients = ingredients;
    }

    @Override
    public IngredientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IngredientViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_addition_extras, parent, false));
    }

    @Override
    public void onBindViewHolder(IngredientViewHolder holder, int position) {
        ProductIngredients ingredient = ingredients.get(position);
        holder.nameText.setText(ingredient.getName());
        holder.checkImage.setImageResource(ingredient.isSelected() ? R.drawable.check_addition : R.drawable.un_check_additions);
    }

    @Override
    public int getItemCount() {
        return ingredients.size();
    }

    public class IngredientViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final ImageView checkImage;

        public IngredientViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.text_name);
            checkImage = view.findViewById(R.id.check_image);
            view.findViewById(R.id.text_price).setVisibility(View.GONE);
            view.findViewById(R.id.divider).setVisibility(View.GONE);
        }
    }
}
