/*
 * Receives a selected Category together with its integer position.
 */
package app.listeners;

import com.belnono.app.models.Category;

public interface CategorySelectListener {
    void onCategorySelected(Category category, int position);
}
