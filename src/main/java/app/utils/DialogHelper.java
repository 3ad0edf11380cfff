package app.utils;

import android.view.View;

/** Holder of the callback the customer forms implement. */
public class DialogHelper {

    public interface DialogCallback {
        void onOrderClicked(View view);
    }
}
