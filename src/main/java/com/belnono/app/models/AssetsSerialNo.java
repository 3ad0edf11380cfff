/*
 * One serial number of an asset, with its type, keyed by assetId.
 */
package com.belnono.app.models;

import lombok.Getter;

@Getter
public class AssetsSerialNo {
    private int assetId;
    private String serialNo;
    private String serialType;
}
