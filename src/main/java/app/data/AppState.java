package app.data;

import android.Manifest;

import com.belnono.app.models.Product;

/** State handed between screens: the product opened in its detail screen, and the invoice's permissions. */
public class AppState {
    public static Product selectedProduct;
    public static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
}
