/*
 * Holds one shared instance. init fetches the platform's connectivity service and registers a
 * default-network callback, and its available and lost events go through notifyListeners. isOnline
 * and isLoggedIn instead ask the active network and the preferences at the time of the call. init
 * must run before isOnline, because connectivity stays null until then. isNetworkAvailable and
 * isConnected return isOnline, and isSessionActive returns isLoggedIn.
 */
package app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.shawnlin.preferencesmanager.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The session: whether the device is online (listeners are told of each change, on the main
 * thread) and whether a user is signed in (a stored "user_token_pref").
 * BaseApplication calls init with the application context.
 */
public class SessionManager {

    public interface NetworkListener {
        void onNetworkChanged(boolean isOnline);
    }

    private static final SessionManager INSTANCE = new SessionManager();

    private final List<NetworkListener> listeners = new ArrayList<>();
    /**
     * Bound to the main looper, so listeners run on the UI thread whatever thread the network
     * callback uses.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ConnectivityManager connectivity;

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        INSTANCE.connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        INSTANCE.connectivity.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                INSTANCE.notifyListeners(true);
            }

            @Override
            public void onLost(Network network) {
                INSTANCE.notifyListeners(false);
            }
        });
    }

    /**
     * Iterates a copy, so a listener may add or remove listeners during the callback without a
     * ConcurrentModificationException.
     */
    void notifyListeners(boolean isOnline) {
        mainHandler.post(() -> {
            for (NetworkListener listener : new ArrayList<>(listeners)) {
                listener.onNetworkChanged(isOnline);
            }
        });
    }

    public void addListener(NetworkListener listener) {
        // A repeated registration is ignored, so a listener is told once per change.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(NetworkListener listener) {
        listeners.remove(listener);
    }

    public boolean isOnline() {
        // A null from getActiveNetworkInfo means no active network and counts as offline.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isNetworkAvailable() { return isOnline(); }

    public boolean isConnected() { return isOnline(); }

    public boolean isLoggedIn() {
        // A missing token preference defaults to the empty string and counts as signed out.
        return !PreferencesManager.getString("user_token_pref", "").isEmpty();
    }

    public boolean isSessionActive() { return isLoggedIn(); }

    /** No customer is marked tax exempt, so product tax always applies. */
    public boolean isTaxExempt() {
        return false;
    }
}
