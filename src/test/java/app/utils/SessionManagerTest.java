/*
 * Checks the SessionManager singleton in two ways. Its network listeners must be told of
 * connectivity changes reported through the ConnectivityManager's registered callbacks. Its
 * isLoggedIn must follow whether a token is stored under user_token_pref.
 */
package app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.shawnlin.preferencesmanager.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The session tells its listeners of each connectivity change and knows whether a user signed in. */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void listenersAreToldOfEachChangeUntilRemoved() {
        SessionManager session = SessionManager.getInstance();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        List<Boolean> told = new ArrayList<>();
        SessionManager.NetworkListener listener = told::add;
        session.addListener(listener);

        // Fires every callback registered with the shadow connectivity manager, the session's own
        // among them.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(connectivity.getActiveNetwork());
        }
        // Runs whatever was posted to the main looper before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(false), told);

        session.removeListener(listener);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The removed listener hears nothing more, yet isOnline still follows the onAvailable
        // above.
        assertEquals(1, told.size());
        assertTrue(session.isOnline());
    }

    @Test
    public void aStoredTokenMeansSignedIn() {
        // Starts from no stored token, whatever an earlier test left.
        PreferencesManager.remove("user_token_pref");
        assertFalse(SessionManager.getInstance().isLoggedIn());
        PreferencesManager.putString("user_token_pref", "abc");
        assertTrue(SessionManager.getInstance().isLoggedIn());
        // AppUtils.isLoggedIn agrees with the session on the same stored token.
        assertTrue(AppUtils.isLoggedIn());
    }
}
