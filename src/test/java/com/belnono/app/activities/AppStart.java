package com.belnono.app.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.gotrove.R;
import com.belnono.app.models.Customer;
import com.belnono.app.models.Order;
import com.belnono.app.models.dto.OrderDTO;
import com.shawnlin.preferencesmanager.PreferencesManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import app.data.ApiService;
import app.utils.MapsConfig;
import backend.BackendServer;
import standin.GoogleServicesStandIn;

/**
 * The app run from its launcher against the back end's stand-in on this machine, as a user runs
 * it: for the tests and for StartApp, the README's start command.
 */
public class AppStart {

    public final BackendServer server;
    public final GoogleServicesStandIn maps;

    public AppStart() throws IOException {
        // The JVM's locale outlives a test: a language picked in one must not carry into the next.
        java.util.Locale.setDefault(java.util.Locale.ENGLISH);
        server = BackendServer.start();
        PreferencesManager.putString("api_base_url", server.url());
        maps = GoogleServicesStandIn.start();
        MapsConfig.baseUrl = maps.url();
    }

    public void stop() {
        server.stop();
        maps.stop(); // a look-up still running after the test finds the stand-in gone, not Google's hosts
    }

    /** Puts the device at the point, as its GPS reports it, with the location permission granted. */
    public static void locate(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
    }

    /** Idles the main looper, where the back end's answers arrive, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    public LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Types the user name and password and signs in; the intent it starts, or null when it stays. */
    public static Intent submit(LoginActivity login, String username, String password) {
        ((TextView) login.findViewById(R.id.login_username)).setText(username);
        ((TextView) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        TextView message = login.findViewById(R.id.login_message);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || message.length() > 0);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Signs in to the company and returns the MainActivity that opens, its privacy policy accepted. */
    public MainActivity signIn(String username, String password, long companyId) {
        PreferencesManager.putLong("company_id", companyId);
        return acceptPolicy(open(submit(openLogin(), username, password)));
    }

    public static MainActivity open(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Accepting the privacy policy, while it is asked, restarts MainActivity; the one shown is returned. */
    public static MainActivity acceptPolicy(MainActivity main) {
        boolean asked = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                asked = true;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent restart = asked ? shadowOf(main).getNextStartedActivity() : null;
        while (restart != null && !MainActivity.class.getName().equals(restart.getComponent().getClassName())) {
            restart = shadowOf(main).getNextStartedActivity();
        }
        return restart == null ? main : open(restart);
    }

    /** An order the signed-in customer places with the back end, as the checkout screens do. */
    public static Order placeOrder(Context context, long productId) {
        ApiService api = new ApiService(context);
        Order[] placed = new Order[1];
        api.initiateOrder(false, PreferencesManager.getObject("customer_pref", Customer.class), (order, ok, message) -> {
            OrderDTO dto = new OrderDTO();
            dto.setItemsString("[{\"productId\":" + productId + ",\"quantity\":1}]");
            api.updateOrder(dto, order, (done, isPlaced, text) -> placed[0] = done);
        });
        waitFor(() -> placed[0] != null);
        return placed[0];
    }

    /** Opens the menu of the boom button under the view and clicks its entry at the index, which is returned. */
    public static MenuItem clickBoom(View root, int index) {
        root.findViewById(R.id.right_bmb_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().getItem(index);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        return item;
    }

    /** Types the card on Square's open card entry and pays; what the form shows then, before it is cancelled. */
    public static String payOnCardEntry(String number) {
        android.app.AlertDialog form = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = form.findViewById(android.R.id.message);
        String asked = message.getText().toString();
        ((TextView) form.findViewById(android.R.id.edit)).setText(number);
        form.getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !message.getText().toString().equals(asked));
        form.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        return message.getText().toString();
    }

    /**
     * Asserts that the cart badge shown is the screen's own drawing of the count: its private
     * method of the given name draws the cart icon with a count into a bitmap.
     */
    public static void assertCartShows(int count, Drawable shown, Object screen, String draw, int icon) {
        try {
            Method method = screen.getClass().getDeclaredMethod(draw, int.class, int.class);
            method.setAccessible(true);
            Bitmap expected = ((BitmapDrawable) method.invoke(screen, count, icon)).getBitmap();
            assertTrue("the cart does not show " + count, ((BitmapDrawable) shown).getBitmap().sameAs(expected));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The list's row at the position, laid out. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the shown views, one a line: what the screen shows. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.append(((TextView) view).getText().toString().trim()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    public static String screen(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = texts(activity.getWindow().getDecorView());
        return dialog != null && dialog.isShowing() ? shown + texts(dialog.getWindow().getDecorView()) : shown;
    }

    /** Draws the activity's window into a PNG file; false where Robolectric cannot draw. */
    public static boolean savePng(Activity activity, File file) {
        try {
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception | LinkageError e) {
            return false;
        }
    }
}
