/*
 * Compares two GoTrove products by the price inside their GoTrovePrice objects; a product without
 * one throws on compare.
 */
package app.utils;

import com.belnono.app.models.GoTroveProduct;

import java.util.Comparator;

/** Quoted products by price, lowest first. */
public class ProductComparator implements Comparator<GoTroveProduct> {
    @Override
    public int compare(GoTroveProduct a, GoTroveProduct b) {
        return Double.compare(a.getGoTrovePrice().getPrice(), b.getGoTrovePrice().getPrice());
    }
}
