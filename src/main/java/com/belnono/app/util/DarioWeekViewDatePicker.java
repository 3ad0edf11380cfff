/*
 * A compound view that shows one Sunday-to-Saturday week as seven tappable day blocks, with a
 * heading for the selected date. setSelection is the single place where state changes. It stores
 * the date and rewrites the heading, adding the today label when the date is today. It highlights
 * the block for that weekday, recomputes and renumbers the seven dates of the week, places the
 * today dot, and then notifies the selection listener. The arrows move the selection by seven
 * days, a day block selects the matching date of the shown week, and the today link jumps to the
 * current time. Companion holds stateless date helpers based on the default-time-zone Calendar.
 */
package com.belnono.app.util;

import kotlin.Unit;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.collections.CollectionsKt;

import com.belnono.app.gotrove.R;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Simple weekly date picker.
 */
public final class DarioWeekViewDatePicker extends ConstraintLayout {

    /**
     * A shared helper instance. The argument passed to its constructor is ignored.
     */
    public static final Companion Companion = new Companion(null);

    // ---- Views ----
    private final AppCompatImageButton arrowLeft;
    private final AppCompatImageButton arrowRight;
    private final TextView selectedDayText;
    private final TextView todayText;
    private final String[] shortWeekdays;
    /**
     * Each of these four lists holds seven views in display order, with index 0 for Sunday.
     * setSelection relies on the indexes lining up across all of them.
     */
    private final ArrayList<TextView> dayTopTexts = new ArrayList<>();
    private final ArrayList<TextView> dayNumberTexts = new ArrayList<>();
    private final ArrayList<ConstraintLayout> dayBlocks = new ArrayList<>();
    private final ArrayList<ImageView> todayDots = new ArrayList<>();

    // ---- State ----
    private Date selectedDate;

    /**
     * Used both as the text of the today link and as the prefix of the heading. It starts as the
     * today string resource.
     */
    private String todayDateString;

    /** Dates of the currently displayed week, starting on Sunday. */
    private final ArrayList<Date> weekDates = new ArrayList<>();

    /** Listener for selection changes. */
    private Function1<? super Date, Unit> onSelectionChanged = DefaultSelectionListener.INSTANCE;

    public final Function1<Date, Unit> getOnSelectionChanged() {
        return (Function1<Date, Unit>) this.onSelectionChanged;
    }

    public final void setOnSelectionChanged(Function1<? super Date, Unit> listener) {
        this.onSelectionChanged = listener;
    }

    public DarioWeekViewDatePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bits of i mark which trailing arguments are replaced with defaults: bit 2 sets attrs to
        // null, and bits 4 and 8 set the two style values to 0.
        this(context, (i & 2 )!= 0 ? null : attrs, (i & 4) != 0 ? 0 : defStyleAttr, (i & 8) != 0 ? 0 : defStyleRes);
    }

    public DarioWeekViewDatePicker(Context context, AttributeSet attributeSet, int styleableId, int defStyleRes) {
        super(context, attributeSet, styleableId, defStyleRes);
        todayDateString = context.getString(R.string.today);
        // Inflation has to happen before the findViewById calls below, which look up children of
        // the inflated layout.
        ViewGroup.inflate(context, R.layout.weekview_datepicker, this);

        arrowLeft = findViewById(R.id.arrowLeft);
        arrowRight = findViewById(R.id.arrowRight);
        selectedDayText = findViewById(R.id.selectedDayText);
        todayText = findViewById(R.id.textViewToday);

        String[] allWeekdays = (new DateFormatSymbols(Locale.getDefault())).getShortWeekdays();
        this.shortWeekdays = allWeekdays;
        dayTopTexts.addAll(CollectionsKt.listOf(new TextView[]{
                findViewById(R.id.weekdayText1),
                findViewById(R.id.weekdayText2),
                findViewById(R.id.weekdayText3),
                findViewById(R.id.weekdayText4),
                findViewById(R.id.weekdayText5),
                findViewById(R.id.weekdayText6),
                findViewById(R.id.weekdayText7)
        }));

        dayNumberTexts.addAll(CollectionsKt.listOf(new TextView[]{
                findViewById(R.id.weekdayNumber1),
                findViewById(R.id.weekdayNumber2),
                findViewById(R.id.weekdayNumber3),
                findViewById(R.id.weekdayNumber4),
                findViewById(R.id.weekdayNumber5),
                findViewById(R.id.weekdayNumber6),
                findViewById(R.id.weekdayNumber7)
        }));

        dayBlocks.addAll(CollectionsKt.listOf(new ConstraintLayout[]{
                findViewById(R.id.block1),
                findViewById(R.id.block2),
                findViewById(R.id.block3),
                findViewById(R.id.block4),
                findViewById(R.id.block5),
                findViewById(R.id.block6),
                findViewById(R.id.block7)
        }));

        todayDots.addAll(CollectionsKt.listOf(new ImageView[]{
                findViewById(R.id.todayDot1),
                findViewById(R.id.todayDot2),
                findViewById(R.id.todayDot3),
                findViewById(R.id.todayDot4),
                findViewById(R.id.todayDot5),
                findViewById(R.id.todayDot6),
                findViewById(R.id.todayDot7)
        }));

        // getShortWeekdays() is indexed from 1 (Calendar.SUNDAY)
        for (int weekday = 1; weekday < 8; weekday++) {
            dayTopTexts.get(weekday - 1).setText(shortWeekdays[weekday]);
        }

        for (int i = 0; i < 7; i++) {
            int blockIndex = i;
            View block = dayBlocks.get(blockIndex);
            // blockIndex is a per-iteration copy, so each lambda captures its own index. The loop
            // variable i is not effectively final and could not be captured.
            block.setOnClickListener(view -> DarioWeekViewDatePicker.onDayClick(DarioWeekViewDatePicker.this, blockIndex, view));
        }

        // Needs both todayText, found above, and todayDateString, set at the start of the
        // constructor.
        updateTodayLabel();

        arrowRight.setOnClickListener(view -> onNextWeekClick(DarioWeekViewDatePicker.this, view));
        arrowLeft.setOnClickListener(view -> onPrevWeekClick(DarioWeekViewDatePicker.this, view));
        todayText.setOnClickListener(view -> onTodayClick(DarioWeekViewDatePicker.this, view));

        // Must come last because it uses every view list and todayText. It also fires the listener
        // once during construction, with the current time.
        selectedDate = new Date(System.currentTimeMillis());
        setSelection(selectedDate);
    }

    public final Date getSelectedDate() {
        return this.selectedDate;
    }

    public final void setSelection(Date date) {
        selectedDate = date;

        DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());

        if (Companion.isToday(date)) {
            todayText.setVisibility(View.GONE);
            // A selection of today shows the today label, a comma and the medium-format date. The
            // today link is hidden because tapping it would select the same day.
            selectedDayText.setText(todayDateString + ", " + dateFormatter.format(selectedDate));
        } else {
            todayText.setVisibility(View.VISIBLE);
            selectedDayText.setText(dateFormatter.format(selectedDate));
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date.getTime());
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting 1 gives the block
        // index. For example, Wednesday (4) highlights block 3.
        int selectedWeekdayIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        int blockIndex = 0;
        for (ConstraintLayout block : dayBlocks) {
            // A resource id of 0 clears the background, so only the selected block keeps the
            // highlight.
            block.setBackgroundResource(blockIndex == selectedWeekdayIndex ? R.drawable.selected_day_bg : 0);
            blockIndex++;
        }

        int topTextIndex = 0;
        for (TextView topText : dayTopTexts) {
            topText.setTextAppearance(topTextIndex == selectedWeekdayIndex ? R.style.WeekDayTopTextSelected : R.style.WeekDayTopText);
            topTextIndex++;
        }

        int numberTextIndex = 0;
        for (TextView numberText : dayNumberTexts) {
            numberText.setTextAppearance(numberTextIndex == selectedWeekdayIndex ? R.style.WeekDayTopNumberSelected : R.style.WeekDayTopNumber);
            numberTextIndex++;
        }

        // Must run before the dot loop, which reads weekDates by index and needs the new week's
        // seven entries.
        updateWeekDates();

        int dotIndex = 0;
        for (ImageView dot : todayDots) {
            dot.setVisibility(Companion.isToday(weekDates.get(dotIndex)) ? View.VISIBLE : View.GONE);
            dotIndex++;
        }

        // Fires on every call, including the one in the constructor and re-selecting the same
        // date.
        onSelectionChanged.invoke(selectedDate);
    }

    public final String getTodayDateString() {
        return this.todayDateString;
    }

    public final void setTodayDateString(String string) {
        this.todayDateString = string;
    }

    public final void setTodayResource(String todayText) {
        setTodayDateString(todayText);
        // Re-applying the current selection rebuilds the heading with the new label.
        this.setSelection(this.selectedDate);
        updateTodayLabel();
    }

    private void updateTodayLabel() {
        SpannableString underlined = new SpannableString(todayDateString);
        underlined.setSpan(new android.text.style.UnderlineSpan(), 0, underlined.length(), 0);
        todayText.setText(underlined);
    }

    private void updateWeekDates() {
        weekDates.clear();

        // The week start keeps the selected time of day, so every entry in weekDates carries that
        // time. Tapping a block therefore selects that day at the previously selected time.
        Date weekStart = Companion.startOfWeekOf(selectedDate);
        weekDates.add(weekStart);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(weekStart.getTime());

        for (int day = 1; day < 7; day++) {
            // Adding to DAY_OF_MONTH rolls over month and year ends. For example, after the 31st
            // of a 31-day month the next block shows 1.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            weekDates.add(calendar.getTime());
        }

        int index = 0;
        for (TextView numberText : dayNumberTexts) {
            calendar.setTimeInMillis(weekDates.get(index).getTime());
            numberText.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            index++;
        }
    }

    private static final void onNextWeekClick(DarioWeekViewDatePicker dws, View view) {
        // Moving by seven days keeps the same weekday selected in the adjacent week.
        dws.shiftWeek(7);
    }

    private static final void onPrevWeekClick(DarioWeekViewDatePicker dws, View view) {
        dws.shiftWeek(-7);
    }

    private static final void onDayClick(DarioWeekViewDatePicker dws, int index, View view) {
        // Selects the date stored for the tapped block, which lies in the week currently shown.
        dws.setSelection(dws.weekDates.get(index));
    }

    private static final void onTodayClick(DarioWeekViewDatePicker dws, View view) {
        dws.selectToday();
    }

    private void shiftWeek(int daysDelta) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectedDate.getTime());
        calendar.add(Calendar.DAY_OF_MONTH, daysDelta);
        Date newSelectedDate = calendar.getTime();
        setSelection(newSelectedDate);
    }

    private void selectToday() {
        Calendar calendar = Calendar.getInstance();
        // Uses the current instant, so the selection holds the present time of day rather than
        // midnight.
        Date today = calendar.getTime();
        setSelection(today);
    }

    public static final class Companion {
        private Companion() {
        }

        public final Date startOfWeekOf(Date date) {
            return this.computeWeekStart(date);
        }

        public final boolean isToday(Date date) {
            return this.isTodayDate(date);
        }

        /**
         * Steps back one day at a time until the day is Sunday. A Thursday (5) takes four steps,
         * and a Sunday takes none. The time of day is left unchanged.
         */
        private Date computeWeekStart(Date date) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(date.getTime());

            while (calendar.get(Calendar.DAY_OF_WEEK) > Calendar.SUNDAY) {
                calendar.add(Calendar.DAY_OF_MONTH, -1);
            }

            return new Date(calendar.getTimeInMillis());
        }

        /**
         * Compares local year, month and day in the default time zone, so two instants on the same
         * calendar day match whatever their hours.
         */
        private boolean isSameDay(Date firstDate, Date secondDate) {
            Calendar cal1 = Calendar.getInstance();
            cal1.setTimeInMillis(firstDate.getTime());
            Calendar cal2 = Calendar.getInstance();
            cal2.setTimeInMillis(secondDate.getTime());
            return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                    && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
                    && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
        }

        private boolean isTodayDate(Date date) {
            return isSameDay(date, new Date(System.currentTimeMillis()));
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public DarioWeekViewDatePicker(Context context, AttributeSet attributeSet) {
        // Passing 12 sets bits 4 and 8, so both style values become 0 while attrs is kept.
        this(context, attributeSet, 0, 0, 12, null);
    }
}
