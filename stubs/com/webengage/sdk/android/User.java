package com.webengage.sdk.android;

/** Stand-in for WebEngage's User (not served; an analytics service): logout records nothing. */
public final class User {
    User() {
    }

    public void logout() {
    }
}
