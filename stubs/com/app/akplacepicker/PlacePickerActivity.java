package com.app.akplacepicker;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.akplacepicker.models.AddressData;

import java.util.Collections;
import java.util.Locale;

/**
 * Stand-in for akplacepicker's picker screen (not served; its map and place search are Google's).
 * It keeps the point it is opened with (extras EXTRA_LATITUDE, EXTRA_LONGITUDE) and lets the user
 * type the address (hint EXTRA_SEARCH_HINT); the confirm button (EXTRA_CONFIRM_TEXT) returns them
 * as an AddressData in "ADDRESS_INTENT". An empty address becomes the coordinates.
 */
public class PlacePickerActivity extends Activity {
    public static final String EXTRA_LATITUDE = "latitude";
    public static final String EXTRA_LONGITUDE = "longitude";
    public static final String EXTRA_SEARCH_HINT = "search_hint";
    public static final String EXTRA_CONFIRM_TEXT = "confirm_text";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        double latitude = intent.getDoubleExtra(EXTRA_LATITUDE, 0);
        double longitude = intent.getDoubleExtra(EXTRA_LONGITUDE, 0);
        EditText addressField = new EditText(this);
        addressField.setHint(intent.getStringExtra(EXTRA_SEARCH_HINT));
        Button confirm = new Button(this);
        String confirmText = intent.getStringExtra(EXTRA_CONFIRM_TEXT);
        confirm.setText(confirmText != null ? confirmText : "Confirm");
        confirm.setOnClickListener(view -> {
            Address address = new Address(Locale.getDefault());
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            String typed = addressField.getText().toString().trim();
            address.setAddressLine(0, typed.isEmpty() ? latitude + ", " + longitude : typed);
            setResult(RESULT_OK, new Intent().putExtra("ADDRESS_INTENT",
                    new AddressData(latitude, longitude, Collections.singletonList(address))));
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(addressField);
        layout.addView(confirm);
        setContentView(layout);
    }
}
