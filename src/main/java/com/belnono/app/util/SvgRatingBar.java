/*
 * A rating bar that converts its progress drawable, vector drawables included, into tiled bitmap
 * shapes, so stars from vector resources repeat like bitmap stars. At construction,
 * applyProgressDrawable walks the drawable tree. Wrappers get their inner drawable converted,
 * layer lists are rebuilt layer by layer, and vectors are rasterized. Each bitmap becomes a
 * rounded shape painted with a horizontally repeating shader, clipped for the progress layers. The
 * first bitmap met is kept as starBitmap, and onMeasure uses its width times the star count as the
 * desired width.
 */
package com.belnono.app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.VectorDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.karumi.dexter.R;

import androidx.appcompat.graphics.drawable.DrawableWrapper;

/**
 * A ratingbar that allows you to customize to use your svg/vector drawables.
 */
public class SvgRatingBar extends AppCompatRatingBar {
    /**
     * Set once, to the first bitmap met during conversion. If no bitmap is found it stays null,
     * and onMeasure keeps the standard size.
     */
    private Bitmap starBitmap;

    public SvgRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.ratingBarStyle);
    }

    public SvgRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyProgressDrawable();
    }

    @SuppressLint("RestrictedApi")
    private Drawable toRatingDrawable(Drawable drawable, boolean clip) {
        if (drawable instanceof DrawableWrapper) {
            DrawableWrapper wrapper = (DrawableWrapper) drawable;
            Drawable wrapped = wrapper.getWrappedDrawable();
            if (wrapped != null) {
                Drawable convertedWrapped = toRatingDrawable(wrapped, clip);
                // The wrapper is changed in place and then returned itself at the end, so its
                // outer type is kept.
                wrapper.setWrappedDrawable(convertedWrapped);
            }
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable background = (LayerDrawable) drawable;
            int N = background.getNumberOfLayers();
            Drawable[] outDrawables = new Drawable[N];

            for (int i = 0; i < N; ++i) {
                int id = background.getId(i);
                // Only layers with the progress or secondaryProgress id are clipped. The
                // background layer is drawn at full width, while the others are cut to the rating.
                outDrawables[i] = toRatingDrawable(
                        background.getDrawable(i),
                        id == android.R.id.progress || id == android.R.id.secondaryProgress);
            }

            LayerDrawable newBg = new LayerDrawable(outDrawables);

            for (int i = 0; i < N; ++i) {
                // The ids are copied onto the new LayerDrawable so the progress bar can still find
                // its progress layers by id.
                newBg.setId(i, background.getId(i));
            }

            return newBg;
        } else if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap tileBitmap = bitmapDrawable.getBitmap();

            if (starBitmap == null) {
                starBitmap = tileBitmap;
            }
            ShapeDrawable shapeDrawable = new ShapeDrawable(getDrawableShape());

            // REPEAT on x tiles the star bitmap along the bar, one copy per bitmap width. CLAMP on
            // y extends the edge pixels instead of repeating vertically.
            BitmapShader bitmapShader = new BitmapShader(
                    tileBitmap,
                    Shader.TileMode.REPEAT,
                    Shader.TileMode.CLAMP);
            shapeDrawable.getPaint().setShader(bitmapShader);
            // Carries over any color filter set on the original bitmap drawable.
            shapeDrawable.getPaint().setColorFilter(bitmapDrawable.getPaint().getColorFilter());
            // A ClipDrawable with START gravity shows only the leading part in proportion to its
            // level, which the rating bar sets from the progress.
            return (clip) ? new ClipDrawable(shapeDrawable, Gravity.START,
                    ClipDrawable.HORIZONTAL) : shapeDrawable;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && drawable instanceof VectorDrawable) {
            // A vector cannot feed a BitmapShader directly, so it is rasterized first and the
            // result goes through the bitmap branch.
            return toRatingDrawable(toBitmapDrawable(drawable), clip);
        } else if (drawable instanceof VectorDrawableCompat) {
            return toRatingDrawable(toBitmapDrawable(drawable), clip);
        }
        // Drawables of any other type are returned unchanged.
        return drawable;
    }

    private BitmapDrawable toBitmapDrawable(Drawable drawable) {
        // Rasterizes at the drawable's intrinsic size, and createBitmap throws if either dimension
        // is not positive.
        Bitmap drawableBitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(drawableBitmap);
        drawable.setBounds(
                0,
                0,
                canvas.getWidth(),
                canvas.getHeight());
        drawable.draw(canvas);
        return new BitmapDrawable(getResources(), drawableBitmap);
    }

    private void applyProgressDrawable() {
        Drawable background = getProgressDrawable();
        // The cast holds only when conversion yields a LayerDrawable, which is the case when the
        // original progress drawable is a layer list.
        setProgressDrawable((LayerDrawable) toRatingDrawable(background, false));
    }

    /**
     * Rounded rectangle used as the shape of each tiled bitmap.
     */
    private Shape getDrawableShape() {
        // The eight values are x and y radii for the four corners, all set to 5 pixels.
        float[] r = new float[]{5, 5, 5, 5, 5, 5, 5, 5};
        return new RoundRectShape(r, null, null);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (starBitmap != null) {
            // For example, a 48-pixel star with 5 stars asks for 240 pixels. resolveSizeAndState
            // then limits that to what the parent allows, and the height from the standard
            // measurement is kept.
            int w = starBitmap.getWidth() * getNumStars();
            setMeasuredDimension(resolveSizeAndState(w, widthMeasureSpec, 0),
                    getMeasuredHeight());
        }
    }
}
