package com.webengage.sdk.android;

import java.util.Map;

/** Stand-in for WebEngage's Analytics (not served; an analytics service): track records nothing. */
public final class Analytics {
    Analytics() {
    }

    public void track(String eventName, Map<String, ? extends Object> attributes) {
    }
}
