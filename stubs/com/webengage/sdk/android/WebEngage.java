package com.webengage.sdk.android;

/** Stand-in for the WebEngage analytics SDK (not served; an analytics service): records nothing. */
public final class WebEngage {
    private static final WebEngage instance = new WebEngage();
    private final User user = new User();
    private final Analytics analytics = new Analytics();

    private WebEngage() {
    }

    public static WebEngage get() {
        return instance;
    }

    public User user() {
        return user;
    }

    /** Where BaseApplication hands its trackEvent and logEvent calls. */
    public Analytics analytics() {
        return analytics;
    }
}
