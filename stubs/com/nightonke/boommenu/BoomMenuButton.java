package com.nightonke.boommenu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.PopupMenu;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;

import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for boommenu's BoomMenuButton (not served): a button that opens its entries, in the
 * order they were added, as a menu under it, and reports the clicked entry's index to the
 * OnBoomListener. There is no boom animation, so the enums only describe the layout asked for.
 */
public class BoomMenuButton extends AppCompatButton {
    private final List<TextOutsideCircleButton.Builder> builders = new ArrayList<>();
    private OnBoomListener onBoomListener;
    private PopupMenu menu;

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("Menu");
        }
        setOnClickListener(view -> boom());
    }

    public void setButtonEnum(ButtonEnum buttonEnum) {
    }

    public void setPiecePlaceEnum(PiecePlaceEnum piecePlaceEnum) {
    }

    public void setButtonPlaceEnum(ButtonPlaceEnum buttonPlaceEnum) {
    }

    public void setNormalColor(int color) {
        ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(color));
    }

    public void setHighlightedColor(int color) {
    }

    public void setUnableColor(int color) {
    }

    public void setShadowColor(int color) {
    }

    public void setOnBoomListener(OnBoomListener onBoomListener) {
        this.onBoomListener = onBoomListener;
    }

    public void addBuilder(TextOutsideCircleButton.Builder builder) {
        builders.add(builder);
    }

    /** Opens the entries; a click hands its index and entry to the listener. */
    public void boom() {
        menu = new PopupMenu(getContext(), this);
        for (int i = 0; i < builders.size(); i++) {
            menu.getMenu().add(0, i, i, builders.get(i).build().getText());
        }
        menu.setOnMenuItemClickListener(item -> {
            if (onBoomListener != null) {
                onBoomListener.onClicked(item.getItemId(), builders.get(item.getItemId()).build());
            }
            return true;
        });
        menu.show();
    }

    /** Closes the entries if they are open. */
    public void reboom() {
        if (menu != null) {
            menu.dismiss();
        }
    }
}
