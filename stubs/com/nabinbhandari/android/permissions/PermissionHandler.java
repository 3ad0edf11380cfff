package com.nabinbhandari.android.permissions;

import android.content.Context;

import java.util.ArrayList;

/** Stand-in for nabinbhandari's PermissionHandler (not served): what check reports. */
public abstract class PermissionHandler {
    public abstract void onGranted();

    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
    }
}
