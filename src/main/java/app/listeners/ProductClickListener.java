/*
 * Receives only the position of the product that was selected.
 */
package app.listeners;

public interface ProductClickListener {
    void onProductSelected(int position);
}
