package com.belnono.app.models.enums;

/** The push types stored as "notif_type"; each opens its own screen from a notification. */
public enum NotificationType {
    DELIVERED, CHAT, EDIT_ORDER, BID, CUSTOMER_UPDATE;

    public String getValue() {
        return name();
    }
}
