/*
 * Drives the week-strip date picker under Robolectric with the app theme applied, recording every
 * date its selection listener receives. The first test sets a selection, then reads the seven day
 * numbers, the weekday labels and the highlight backgrounds from the inflated views. The second
 * clicks a day block and both week arrows. It then checks that the listener saw each step in order
 * and that the last one is the picker's own selection.
 */
package com.belnono.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.belnono.app.gotrove.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class DarioWeekViewDatePickerTest {
    private DarioWeekViewDatePicker picker;
    private final List<Date> picked = new ArrayList<>();

    @Before
    public void setUp() {
        // The theme is applied before the picker is built, so it is in force when the picker's
        // layout is inflated.
        RuntimeEnvironment.getApplication().setTheme(R.style.AppTheme);
        picker = new DarioWeekViewDatePicker(RuntimeEnvironment.getApplication(), null);
        picker.setOnSelectionChanged(date -> {
            picked.add(date);
            // The listener is a Kotlin function type, so the Java lambda has to return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
    }

    private static Date date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear zeroes seconds and milliseconds, so each date sits at exactly 10:30 on the given
        // day in the default time zone.
        calendar.clear();
        calendar.set(year, month, day, 10, 30);
        return calendar.getTime();
    }

    private String text(int id) {
        return ((TextView) picker.findViewById(id)).getText().toString();
    }

    @Test
    public void weekStripStartsOnSundayAndRollsIntoTheNextMonth() {
        // Tuesday 1 October 2024: the strip runs Sunday 29 September to Saturday 5 October.
        picker.setSelection(date(2024, Calendar.OCTOBER, 1));

        int[] numbers = {R.id.weekdayNumber1, R.id.weekdayNumber2, R.id.weekdayNumber3,
                R.id.weekdayNumber4, R.id.weekdayNumber5, R.id.weekdayNumber6, R.id.weekdayNumber7};
        // The selected day is the third number, so block3 is the one highlighted below; the first
        // two numbers are the last days of the previous month.
        String[] expected = {"29", "30", "1", "2", "3", "4", "5"};
        for (int i = 0; i < 7; i++) {
            assertEquals(expected[i], text(numbers[i]));
        }
        // Labels are compared with the default locale's short weekday names, indexed by the
        // Calendar constants (SUNDAY is 1, SATURDAY is 7).
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        assertEquals(weekdays[Calendar.SUNDAY], text(R.id.weekdayText1));
        assertEquals(weekdays[Calendar.SATURDAY], text(R.id.weekdayText7));
        // Only the selected Tuesday block is highlighted.
        assertNotNull(picker.findViewById(R.id.block3).getBackground());
        assertNull(picker.findViewById(R.id.block1).getBackground());
    }

    @Test
    public void pickedDayAndWeekArrowsReachTheListener() {
        picker.setSelection(date(2024, Calendar.MAY, 15));
        // Clearing drops any callback fired by setSelection, so only the three clicks are counted.
        picked.clear();

        picker.findViewById(R.id.block1).performClick();
        picker.findViewById(R.id.arrowRight).performClick();
        picker.findViewById(R.id.arrowLeft).performClick();

        Calendar calendar = Calendar.getInstance();
        // The array is sized from what arrived, so a missing or extra callback shows up in the
        // string comparison rather than as an index error.
        int[] days = new int[picked.size()];
        for (int i = 0; i < days.length; i++) {
            calendar.setTime(picked.get(i));
            days[i] = calendar.get(Calendar.DAY_OF_MONTH);
        }
        // Sunday 12 May, then a week on (19), then back (12).
        assertEquals("[12, 19, 12]", Arrays.toString(days));
        // The last reported date must equal the picker's own selection, so the arrows move the
        // selection itself and not only what the listener hears.
        assertEquals(picked.get(2), picker.getSelectedDate());
    }
}
