// Stand-in for akplacepicker's intent builder (the library is not served): builds the Intent that opens
// the picker stand-in, com.app.akplacepicker.PlacePickerActivity, at the given point with the given
// texts. The stand-in picker shows no map, so the key, zoom and colours change nothing.
package app.placepicker;

import android.app.Activity;
import android.content.Intent;

import com.app.akplacepicker.PlacePickerActivity;

public class AddressPickerBuilder {
    private double latitude;
    private double longitude;
    private String searchHint;
    private String confirmButtonText;

    public AddressPickerBuilder setLatLong(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        return this;
    }

    public AddressPickerBuilder setSearchHint(String searchHint) {
        this.searchHint = searchHint;
        return this;
    }

    public AddressPickerBuilder setConfirmButtonText(String confirmButtonText) {
        this.confirmButtonText = confirmButtonText;
        return this;
    }

    public AddressPickerBuilder setMapApiKey(String apiKey) {
        return this;
    }

    public AddressPickerBuilder setMapZoom(float zoom) {
        return this;
    }

    public AddressPickerBuilder setAddressRequired(boolean required) {
        return this;
    }

    public AddressPickerBuilder setMarkerColor(int colorRes) {
        return this;
    }

    public AddressPickerBuilder setPrimaryTextColor(int colorRes) {
        return this;
    }

    public AddressPickerBuilder setPrimaryColor(int color) {
        return this;
    }

    public AddressPickerBuilder setSearchTextColor(int colorRes) {
        return this;
    }

    public AddressPickerBuilder setButtonTextColor(int colorRes) {
        return this;
    }

    public Intent build(Activity activity) {
        return new Intent(activity, PlacePickerActivity.class)
                .putExtra(PlacePickerActivity.EXTRA_LATITUDE, latitude)
                .putExtra(PlacePickerActivity.EXTRA_LONGITUDE, longitude)
                .putExtra(PlacePickerActivity.EXTRA_SEARCH_HINT, searchHint)
                .putExtra(PlacePickerActivity.EXTRA_CONFIRM_TEXT, confirmButtonText);
    }
}
