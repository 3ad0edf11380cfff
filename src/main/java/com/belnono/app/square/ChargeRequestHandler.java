/*
 * Takes the card details entered on the card-entry screen and turns them into a command that tells
 * the screen to finish successfully or to show an error. If no server host is configured, the
 * nonce is stored as the host, the listener is told, and Success is returned without any charge.
 * Otherwise the nonce is charged synchronously through a ChargeCall, and the outcome is mapped to
 * Success or to Failure.
 */
package com.belnono.app.square;

import android.content.res.Resources;

import com.belnono.app.gotrove.R;

import sqip.CardDetails;
import sqip.CardEntryActivityCommand;
import sqip.CardNonceBackgroundHandler;
import checkout.AsyncCall;

import charge.ChargeOutcome;
import app.config.ServerConfig;

import app.listeners.SearchListener;

public class ChargeRequestHandler implements CardNonceBackgroundHandler {
    private final ChargeCall.ChargeCallFactory factory;
    private SearchListener listener;
    private final Resources resources;

    public ChargeRequestHandler(ChargeCall.ChargeCallFactory factory, Resources resources, SearchListener listener) {
        this.factory = factory;
        this.resources = resources;
        this.listener = listener;
    }

    @Override
    public CardEntryActivityCommand handleEnteredCardInBackground(CardDetails actionRequest) {
        if (!ServerConfig.isHostSet()) {
            ServerConfig.setHost(actionRequest.getNonce());
            // The listener may be null, in which case the host is still stored and success is
            // still returned.
            if (null != listener) {
                listener.onHostNotSet(actionRequest.getNonce());
            }
            return new CardEntryActivityCommand.Success();
        } else {
            AsyncCall<ChargeOutcome> chargeCall = factory.newCall(actionRequest.getNonce());
            // Uses the blocking execute because this method must return a command directly, not
            // through a callback.
            ChargeOutcome chargeOutcome = chargeCall.execute();
            if (chargeOutcome.success) {
                return new CardEntryActivityCommand.Success();
            } else if (chargeOutcome.networkError) {
                // A network error gets a fixed localized message, while a server failure passes
                // the server's own message through.
                return new CardEntryActivityCommand.Failure(resources.getString(R.string.network_failure));
            } else {
                return new CardEntryActivityCommand.Failure(chargeOutcome.message);
            }
        }
    }
}
