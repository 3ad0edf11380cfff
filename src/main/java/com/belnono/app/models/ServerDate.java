/*
 * Turns the back end's date text into a Calendar and into a display string. Nothing is cached, so
 * each call parses the text again.
 */
package com.belnono.app.models;

import io.realm.RealmObject;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import lombok.Getter;

/**
 * A date as the back end sends it: an object whose "date" reads "yyyy-MM-dd HH:mm:ss.000000".
 */
@Getter
public class ServerDate extends RealmObject implements Serializable {
    private String date;

    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        try {
            // The pattern stops at the seconds and parse(String) accepts a match at the start of
            // the text, so the trailing fraction is left unread; the time is read in the device's
            // time zone.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date));
        } catch (ParseException e) {
            // Text that does not match falls back to the epoch, so callers get a Calendar and not
            // an exception.
            calendar.setTimeInMillis(0);
        }
        return calendar;
    }

    /**
     * Day, short month name and year in the device's locale; a date that failed to parse shows the
     * epoch's day.
     */
    public String getDateFormated() {
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(getCalendar().getTime());
    }
}
