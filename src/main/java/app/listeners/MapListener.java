package app.listeners;

import android.view.View;

import com.belnono.app.models.Product;

import java.util.ArrayList;

/** A product row asks for a scan (weight or object measure). */
public interface MapListener {
    void onScanRequested(Product product, ArrayList<View> views, int position, int tag, int mode);
}
