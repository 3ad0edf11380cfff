package app.merchant;

import com.belnono.app.models.Product;

import java.util.ArrayList;
import java.util.List;

/** The toppings chosen for a product, shared by the topping rows (ToppingAdapter). */
public class ToppingSelection {
    public static List<Product> selectedToppings = new ArrayList<>();
}
