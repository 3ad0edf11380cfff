package com.belnono.app.square;

import android.content.res.Resources;

import com.belnono.app.gotrove.R;

import checkout.ActionHandler;
import checkout.ActionRequest;
import checkout.ActionResult;
import checkout.AsyncCall;

import charge.ChargeOutcome;
import app.config.ServerConfig;

import app.listeners.SearchListener;

/**
 * Runs one checkout action, charging through the factory's calls. The listener is optional and may
 * be null.
 */
public class ChargeRequestHandler implements ActionHandler {
    private final ChargeCall.ChargeCallFactory factory;
    private SearchListener listener;
    private final Resources resources;

    public ChargeRequestHandler(ChargeCall.ChargeCallFactory factory, Resources resources, SearchListener listener) {
        this.factory = factory;
        this.resources = resources;
        this.listener = listener;
    }

    @Override
    public ActionResult handle(ActionRequest actionRequest) {
        // With no host configured, no charge is made. The order id is passed to setHost and the
        // result is still Success.
        if (!ServerConfig.isHostSet()) {
            ServerConfig.setHost(actionRequest.getOrderId());
            if (null != listener) {
                listener.onHostNotSet(actionRequest.getOrderId());
            }
            return new ActionResult.Success();
        } else {
            AsyncCall<ChargeOutcome> chargeCall = factory.newCall(actionRequest.getOrderId());
            // execute() runs the HTTP request synchronously on the calling thread.
            ChargeOutcome chargeOutcome = chargeCall.execute();
            if (chargeOutcome.success) {
                return new ActionResult.Success();
            } else if (chargeOutcome.networkError) {
                return new ActionResult.Failure(resources.getString(R.string.network_failure));
            } else {
                return new ActionResult.Failure(chargeOutcome.message);
            }
        }
    }
}
