/*
 * The company profile kept in Realm. It holds logos and colours as strings, feature switches as
 * ints, and points rates as doubles. It also nests the currency, the country, the gateways, the
 * cities, the complaint types and the packing units. Lombok supplies getters only, and no setters
 * are declared.
 */
package com.belnono.app.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

import lombok.Getter;

@Getter
public class Company extends RealmObject implements Serializable {
    private long id;
    @SerializedName("full_name")
    private String fullName;
    private String website;
    private String logoUrl;
    private String secondCompanyLogo;
    private String buttonsBackgroundColour;
    private String menuTextColour;
    private String iconColour;
    private String primaryTextColour;
    private String secondaryTextColour;
    private String colorPrimary;
    private String colorPrimaryDark;
    private String consumerTermsConditionsUrl;
    /**
     * From here on the switches are ints, not booleans, so a test compares against a number.
     */
    private int isCourier;
    private int isCreditCard;
    private int is_chat_enabled;
    private int isMLKitenable;
    private Currency company_currency;
    private CoCountry co_country;
    /**
     * RealmList fields keep these nested lists inside the same Realm object graph.
     */
    private RealmList<Gateway> gateway;
    private int isWtVolRequired;
    private int isCodEnable;
    private int isCashEnable;
    private int isVehicleVisible;
    private int is_promotion_off;
    private int isMarketPlaceRestaurantView;
    private int consumerReschedule;
    private int is_bid;
    private int is_ticket;
    private int is_reward_points;
    private double points_accrual;
    private double points_redeem;
    private RealmList<Cities> charge_cities;
    private RealmList<ComplaintsType> complain_types;
    private CompanyType company_type;
    private int is_dinein;
    private RealmList<InventoryPackingUnit> inventory_category;
    private RealmList<InventoryPackingUnit> packing_units;
}
