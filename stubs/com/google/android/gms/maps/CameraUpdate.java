// Stand-in for Google Maps' CameraUpdate (play-services-maps): a change of camera, applied to the
// map's present camera and viewport size.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public interface CameraUpdate {
    CameraPosition apply(CameraPosition camera, int width, int height);
}
