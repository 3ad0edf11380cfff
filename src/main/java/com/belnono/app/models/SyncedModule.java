package com.belnono.app.models;

import lombok.Getter;

/**
 * When a module (a SyncModuleType name) was last synced.
 */
@Getter
public class SyncedModule {
    private String module;
    private long syncedAt = System.currentTimeMillis();

    public SyncedModule(String module) {
        this.module = module;
    }
}
