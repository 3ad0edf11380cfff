// Stand-in for Google Maps' Marker (play-services-maps): a marker on the stand-in map, holding its
// position, title, rotation, visibility and tag. The stand-in draws nothing, so the drawing options
// change nothing.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> map;
    private final String title;
    private LatLng position;
    private float rotation;
    private boolean visible;
    private Object tag;

    /** Made by GoogleMap.addMarker; map is the list of markers on the map, which remove leaves. */
    public Marker(MarkerOptions options, List<Marker> map) {
        if (options.position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.map = map;
        title = options.title;
        position = options.position;
        visible = options.visible;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setAnchor(float u, float v) {
    }

    public void setFlat(boolean flat) {
    }

    public void remove() {
        map.remove(this);
    }
}
