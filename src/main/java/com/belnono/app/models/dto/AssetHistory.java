/*
 * Wraps a list of AssetHistoryDetail entries.
 */
package com.belnono.app.models.dto;

import com.belnono.app.models.AssetHistoryDetail;

import java.util.List;

import lombok.Getter;

@Getter
public class AssetHistory {
    private List<AssetHistoryDetail> assetHistoryList;
}
