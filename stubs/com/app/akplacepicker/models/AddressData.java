package com.app.akplacepicker.models;

import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for akplacepicker's AddressData (not served): the picked point and its address, in the
 * picker's result extra "ADDRESS_INTENT".
 */
public class AddressData implements Parcelable {
    private double latitude;
    private double longitude;
    private List<Address> addressList = new ArrayList<>();

    public AddressData() {
    }

    public AddressData(double latitude, double longitude, List<Address> addressList) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addressList = addressList;
    }

    public List<Address> getAddressList() {
        return addressList;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The address lines of the first address, joined by ", "; empty when there is none. */
    public String getFullAddress() {
        StringBuilder full = new StringBuilder();
        if (!addressList.isEmpty()) {
            Address address = addressList.get(0);
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                full.append(i > 0 ? ", " : "").append(address.getAddressLine(i));
            }
        }
        return full.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(latitude);
        out.writeDouble(longitude);
        out.writeTypedList(addressList);
    }

    public static final Creator<AddressData> CREATOR = new Creator<AddressData>() {
        @Override
        public AddressData createFromParcel(Parcel in) {
            return new AddressData(in.readDouble(), in.readDouble(), in.createTypedArrayList(Address.CREATOR));
        }

        @Override
        public AddressData[] newArray(int size) {
            return new AddressData[size];
        }
    };
}
