/*
 * Holds text labels with confidence scores and results with bounding boxes, each in a nested
 * getter-only type; str_length is kept as text.
 */
package com.belnono.app.models;

import android.graphics.Rect;

import java.util.List;

import lombok.Getter;

@Getter
public class MLObject {
    private List<Label> object_labels;
    private List<Result> results;
    private String str_length;

    @Getter
    public static class Label {
        private String text;
        private float confidence;
    }

    @Getter
    public static class Result {
        private Rect boundingBox;
    }
}
