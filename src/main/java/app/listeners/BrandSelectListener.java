/*
 * Receives a selected Brand together with its integer position.
 */
package app.listeners;

import com.belnono.app.models.Brand;

public interface BrandSelectListener {
    void onBrandSelected(Brand brand, int position);
}
