package it.moondroid.coverflow.components.ui.containers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * Stand-in for moondroid's FeatureCoverFlow (not served): the platform's horizontal Gallery over
 * the adapter, with item clicks, and the centred position reported to an OnScrollPositionListener.
 * Positions past the end wrap round, as in the endless original.
 */
@SuppressWarnings("deprecation")
public class FeatureCoverFlow extends Gallery {
    public interface OnScrollPositionListener {
        void onScrolledToPosition(int position);

        void onScrolling();
    }

    public FeatureCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollPositionListener(OnScrollPositionListener listener) {
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listener.onScrolledToPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void setSeletedItemPosition(int position) {
        scrollToPosition(position);
    }

    /** Centres the item at position; a negative position or an empty adapter changes nothing. */
    public void scrollToPosition(int position) {
        if (getCount() > 0 && position >= 0) {
            setSelection(position % getCount());
        }
    }
}
