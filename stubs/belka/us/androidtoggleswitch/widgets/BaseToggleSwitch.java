package belka.us.androidtoggleswitch.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnono.app.gotrove.R;

import java.util.ArrayList;

/**
 * Stand-in for belka's BaseToggleSwitch (not served): a row of labels of which one is selected.
 * Labels come from app:textToggleLeft/textToggleRight or setLabels; a tap selects its label and
 * tells the listener its position.
 */
public class BaseToggleSwitch extends LinearLayout {
    /**
     * These colours are fixed in this stub, while the library reads the active and inactive
     * background and text colours from its activeBgColor, inactiveBgColor, activeTextColor and
     * inactiveTextColor attributes.
     */
    private static final int SELECTED = Color.rgb(33, 150, 243);
    private static final int UNSELECTED = Color.rgb(224, 224, 224);

    public interface OnToggleSwitchChangeListener {
        void onToggleSwitchChangeListener(int position, boolean isChecked);
    }

    private OnToggleSwitchChangeListener listener;
    private int checkedPosition = -1;

    public BaseToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToggleSwitch);
        ArrayList<String> labels = new ArrayList<>();
        for (int index : new int[]{R.styleable.ToggleSwitch_textToggleLeft, R.styleable.ToggleSwitch_textToggleRight}) {
            if (a.getString(index) != null) {
                labels.add(a.getString(index));
            }
        }
        a.recycle();
        setLabels(labels);
    }

    public void setLabels(ArrayList<String> labels) {
        removeAllViews();
        checkedPosition = -1;
        for (int i = 0; i < labels.size(); i++) {
            TextView label = new TextView(getContext());
            label.setText(labels.get(i));
            label.setGravity(Gravity.CENTER);
            label.setPadding(16, 16, 16, 16);
            int position = i;
            label.setOnClickListener(view -> check(position));
            addView(label, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        paint();
    }

    public void setOnToggleSwitchChangeListener(OnToggleSwitchChangeListener listener) {
        this.listener = listener;
    }

    /** Selects the label at position and tells the listener. */
    private void check(int position) {
        checkedPosition = position;
        paint();
        if (listener != null) {
            listener.onToggleSwitchChangeListener(position, true);
        }
    }

    private void paint() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView label = (TextView) getChildAt(i);
            label.setSelected(i == checkedPosition);
            label.setBackgroundColor(i == checkedPosition ? SELECTED : UNSELECTED);
            label.setTextColor(i == checkedPosition ? Color.WHITE : Color.BLACK);
        }
    }
}
