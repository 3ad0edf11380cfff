package app.utils;

import android.app.ProgressDialog;
import android.content.Context;

/** The one modal progress dialog of the app; showing a new one replaces the one on screen. */
public class LoaderHelper {

    private static ProgressDialog dialog;

    public static void show(Context context, String message) {
        show(context, message, false);
    }

    public static void show(Context context, String message, boolean cancelable) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // its window is already gone with its activity
            }
        }
        dialog = null;
    }

    public static void hide() { dismiss(); }
}
