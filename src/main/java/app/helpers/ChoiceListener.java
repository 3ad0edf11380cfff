package app.helpers;

import app.data.AddressLookup;

/**
 * Reverse geocoder like AddressLookup, for screens that take the address, or only the locality
 * ("City, Country"), of their current location.
 */
public class ChoiceListener extends AddressLookup {
    public interface AddressCallback extends PaymentListener {
    }

    public interface Callback {
        void onLocalityResolved(String locality);
    }

    public ChoiceListener(AddressCallback callback) {
        super(callback, false);
    }

    public ChoiceListener(Callback callback) {
        super(callback::onLocalityResolved, true);
    }
}
