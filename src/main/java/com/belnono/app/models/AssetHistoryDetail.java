/*
 * One asset's history line with name, deposit, quantity and serial numbers; Lombok generates the
 * getters.
 */
package com.belnono.app.models;

import java.util.ArrayList;

import lombok.Getter;

@Getter
public class AssetHistoryDetail {
    private int assetId;
    private String assetsName;
    private ArrayList<AssetsSerialNo> assetsSerialNos;
    private double depositAmount;
    private double quantity;
}
