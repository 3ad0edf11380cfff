package app.pendingorders;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.belnono.app.activities.AppStart;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.models.Customer;
import com.belnono.app.models.Order;
import com.belnono.app.models.dto.OrderDTO;
import com.shawnlin.preferencesmanager.PreferencesManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import app.data.ApiService;
import app.data.AppDataStore;
import app.network.ResponseCallback;

/**
 * The order screens' tests from the start: the seeded customer, who has accepted the privacy
 * policy, signs in to a company on the launcher, and the MainActivity it opens hosts the screens.
 */
public class ScreenHarness {

    public final AppStart start;
    public final ApiService api;
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;

    public ScreenHarness(long companyId) throws Exception {
        start = new AppStart();
        api = new ApiService(RuntimeEnvironment.getApplication());
        new AppDataStore(RuntimeEnvironment.getApplication()).setPolicyAccepted(RuntimeEnvironment.getApplication(), true);
        PreferencesManager.putLong("company_id", companyId);
        controller = Robolectric.buildActivity(MainActivity.class, AppStart.submit(start.openLogin(), "amal@example.com", "amal1234")).setup();
        activity = controller.get();
    }

    public void stop() {
        controller.pause().stop().destroy();
        start.stop();
    }

    /** Places an order of one product through the back end, as checkout does; returns it placed. */
    public Order placeOrder(long productId) throws Exception {
        Customer customer = PreferencesManager.getObject("customer_pref", Customer.class);
        Order order = await(cb -> api.initiateOrder(false, customer, cb));
        OrderDTO dto = new OrderDTO();
        dto.setItemsString("[{\"productId\":" + productId + ",\"quantity\":1}]");
        return await(cb -> api.updateOrder(dto, order, cb));
    }

    /** Opens a screen as the host opens them. */
    public void show(Fragment fragment) {
        activity.addFragment(fragment, true, true);
        idle();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void until(BooleanSupplier condition) {
        AppStart.waitFor(condition);
    }

    /** A back-end call's answer, once it has arrived on the main looper. */
    public <T> T await(Consumer<ResponseCallback<T>> call) {
        Object[] answer = new Object[2];
        call.accept((data, ok, text) -> {
            answer[0] = data;
            answer[1] = true;
        });
        until(() -> answer[1] != null);
        @SuppressWarnings("unchecked") T data = (T) answer[0];
        return data;
    }
}
