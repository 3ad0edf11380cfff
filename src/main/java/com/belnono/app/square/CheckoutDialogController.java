/*
 * Drives a checkout from session request to order charge and shows the result in alert dialogs on
 * the attached activity. startSession queues a session request, a successful session queues a
 * charge for the session id, and the charge result opens a success, failure or retry dialog. The
 * sessionCall and orderCall fields mark which request is in flight. A new session is refused while
 * either is set, and each result handler ignores a result whose field is already cleared, then
 * clears the field before acting. attach must be called before results arrive, because both
 * handlers drop results when no activity is attached.
 */
package com.belnono.app.square;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Html;

import androidx.appcompat.app.AlertDialog;

import com.karumi.dexter.R;

import checkout.AsyncCall;
import checkout.GooglePayRequests;
import checkout.SessionResult;

import charge.ChargeOutcome;
import app.config.ServerConfig;

import app.listeners.SearchListener;

public class CheckoutDialogController {
    private final ChargeCall.ChargeCallFactory chargeCallFactory;
    private Activity activity;
    private SearchListener listener;
    private AsyncCall<ChargeOutcome> orderCall;
    private AsyncCall<SessionResult> sessionCall;

    public CheckoutDialogController(ChargeCall.ChargeCallFactory factory) {
        this.chargeCallFactory = factory;
    }

    public void attach(Activity activity, SearchListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Top-level entry point: requests a session for the given id. */
    public void startSession(String id) {
        // A second start while either request is pending is ignored silently, so only one checkout
        // runs at a time.
        if (isSessionInFlight() || isOrderInFlight()) return;
        sessionCall = GooglePayRequests.createSession(id);
        sessionCall.enqueue(result -> onSessionResult(id, result));
    }

    /** Handle retryable failures vs terminal ones. */
    private void onSessionResult(String orderId, SessionResult result) {
        if (!isSessionInFlight()) return;
        // The field is cleared before branching so that a retry from the network dialog can start
        // a fresh session instead of being refused by startSession.
        sessionCall = null;
        if (activity == null) return; // no activity attached; stop.

        if (result.isSuccess()) {
            // The session id, not the id originally passed to startSession, becomes the order id
            // that gets charged.
            submitOrder(result.getSession().getId());
        } else if (result.isError()) {
            SessionResult.SessionError error = result.getError();
            // Any error type not listed here falls through the switch without showing a dialog.
            switch (error.getType()) {
                case NO_NETWORK:
                    showNetworkError(() -> retrySession(orderId));
                    break;

                case USAGE_ERROR:
                case UNSUPPORTED_SDK_VERSION:
                    // Cannot recover; tell the user.
                    showFailure(error.getMessage());
                    break;
            }
        }
    }

    // region Order charge pipeline

    private void submitOrder(String orderId) {
        // With no host configured, the id is stored as the host and an explanation dialog is shown
        // instead of a charge. No orderCall is set in that case, so a new session can start right
        // away.
        if (!ServerConfig.isHostSet()) {
            if (null == activity) {
                return;
            }
            ServerConfig.setHost(orderId);
            showHostNotSet();
        } else {
            orderCall = chargeCallFactory.newCall(orderId);
            // orderCall is assigned before the result can arrive, so the in-flight check in
            // onOrderResult passes.
            orderCall.enqueue(chargeOutcome -> onOrderResult(orderId, chargeOutcome));
        }
    }

    private void onOrderResult(String orderId, ChargeOutcome result) {
        if (!isOrderInFlight()) return;
        orderCall = null;
        if (activity == null) return;

        if (result.success) {
            showSuccess();
        } else if (result.networkError) {
            // The retry reuses the same order id and goes through submitOrder, so the host setting
            // is checked again before charging.
            showNetworkError(() -> retryOrder(orderId));
        } else {
            showFailure(result.message);
        }

    }
    // endregion

    private boolean isOrderInFlight() {
        return orderCall != null;
    }

    // region helpers

    private boolean isSessionInFlight() {
        return sessionCall != null;
    }

    // region UI dialogs

    private static void invokeRunnable(Runnable runnable, DialogInterface dialog, int idx) {
        runnable.run();
    }

    /**
     * Each of these dialogs has a single OK button with no listener, so tapping it only dismisses
     * the dialog.
     */
    private void showDialog(int title, CharSequence message) {
        new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void showFailure(String message) {
        showDialog(com.belnono.app.gotrove.R.string.unsuccessful_order, message);
    }

    public void showNetworkError(Runnable retry) {
        new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle(com.belnono.app.gotrove.R.string.network_failure_title)
                .setMessage(activity.getString(com.belnono.app.gotrove.R.string.network_failure))
                .setPositiveButton(com.belnono.app.gotrove.R.string.retry, (dialog, which) -> invokeRunnable(retry, dialog, which))
                .show();
    }

    public void showHostNotSet() {
        // The message resource is parsed as HTML, so any markup in it renders as styled text.
        showDialog(com.belnono.app.gotrove.R.string.server_host_not_set_title,
                Html.fromHtml(activity.getString(com.belnono.app.gotrove.R.string.server_host_not_set_message)));
    }

    public void showSuccess() {
        showDialog(com.belnono.app.gotrove.R.string.successful_order_title,
                activity.getString(com.belnono.app.gotrove.R.string.successful_order_message));
    }

    private void retryOrder(String orderId) {
        submitOrder(orderId);
    }

    private void retrySession(String id) {
        // Goes through the in-flight guard again. sessionCall was already cleared in
        // onSessionResult, so the retry is accepted.
        startSession(id);
    }
}
