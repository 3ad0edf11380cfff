package com.nightonke.boommenu;

import com.nightonke.boommenu.BoomButtons.BoomButton;

/**
 * Stand-in for boommenu's OnBoomListener (not served). onClicked gets the index of the clicked
 * entry. a to f are the menu's show and hide callbacks under the names the callers override; this
 * stand-in has no animation and never calls them.
 */
public interface OnBoomListener {
    void onClicked(int index, BoomButton boomButton);

    default void a() {
    }

    default void b() {
    }

    default void c() {
    }

    default void d() {
    }

    default void f() {
    }
}
