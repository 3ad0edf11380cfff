package com.nightonke.boommenu;

import com.nightonke.boommenu.BoomButtons.BoomButton;

/**
 * Stand-in for boommenu's OnBoomListener (not served). onClicked gets the index of the clicked
 * entry. The others are the menu's background-click, show and hide callbacks; this stand-in has no
 * animation and never calls them.
 */
public interface OnBoomListener {
    void onClicked(int index, BoomButton boomButton);

    void onBackgroundClick();

    void onBoomWillHide();

    void onBoomDidHide();

    void onBoomWillShow();

    void onBoomDidShow();
}
