/*
 * The modules whose sync state is logged and stamped.
 */
package com.belnono.app.models.enums;

public enum SyncModuleType {
    Orders, Customer, WorkFlow;

    /**
     * Matches ignoring case, only among the given types: find("orders", values()) gives Orders,
     * and a name not among them, or null, gives null.
     */
    public static SyncModuleType find(String name, SyncModuleType[] types) {
        for (SyncModuleType type : types) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
