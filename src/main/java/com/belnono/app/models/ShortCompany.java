/*
 * Short company record that Realm stores, built from the JSON keys full_name, short_name, logo,
 * phone, cities, address and thumbnail.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class ShortCompany extends RealmObject {

    @Expose
    @SerializedName("full_name")
    private String fullName;
    @Expose
    @SerializedName("short_name")
    private String shortName;
    /**
     * Several JSON keys differ from the field names, for example logo becomes company_logo_path,
     * and the Lombok accessors follow the field names.
     */
    @Expose
    @SerializedName("logo")
    private String company_logo_path;
    @Expose
    @SerializedName("phone")
    private String company_phone;
    @Expose
    @SerializedName("cities")
    private RealmList<Cities> charge_cities;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("thumbnail")
    private String company_small_logo;
}
