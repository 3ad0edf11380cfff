package app.checkout;

import android.os.Bundle;

/**
 * The bid order: the courier order screen, which takes bids on its items. Opened for an order
 * that exists already (a bid on it came in, or it is picked from My Orders), Back leaves it as it
 * is instead of offering to discard it.
 */
public class CheckoutFragment3 extends CheckoutFragment5 {

    public static CheckoutFragment3 newInstance() {
        return new CheckoutFragment3();
    }

    public static CheckoutFragment3 newInstanceSkipDiscard() {
        CheckoutFragment3 fragment = new CheckoutFragment3();
        Bundle args = new Bundle();
        args.putBoolean("skip_discard", true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void goBack() {
        if (getArguments() != null && getArguments().getBoolean("skip_discard") && getActivity() != null) {
            getOrderEvents().setOrderListener(null);
            getActivity().onBackPressed();
        } else {
            super.goBack();
        }
    }
}
