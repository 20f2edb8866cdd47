/*
 * Shows a DatePickerDialog on a Calendar seeded from initialTime, optionally bounded, and reports
 * the chosen date to the activity as a string in the given SimpleDateFormat pattern.
 */
package com.norvirex.android.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date and hands it to the listener (the activity) formatted with the given pattern.
 */
public class DateTimePicker {

    public interface DateTimePickerListener {
        void onDateSelected(String date);

        default void onPickerDismissed(String tag) {
        }

        default void onPickerCancelled(String tag) {
        }

        default void onDateTimeSet(String dateTime) {
        }

        default void onTimeSet(String time) {
        }
    }

    /**
     * Opens on initialTime; minTime and maxTime bound the choice (0 = no bound).
     */
    public void show(final Activity activity, final String format, long minTime, long maxTime, long initialTime) {
        // The activity must implement DateTimePickerListener, or this cast throws
        // ClassCastException.
        final DateTimePickerListener listener = (DateTimePickerListener) activity;
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(initialTime);
        DatePickerDialog dialog = new DatePickerDialog(activity, (view, year, month, day) -> {
            // Only the date fields change, so the time of day still comes from initialTime; month
            // is 0-based, as Calendar expects.
            calendar.set(year, month, day);
            listener.onDateSelected(new SimpleDateFormat(format, Locale.US).format(calendar.getTime()));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Zero or a negative value leaves that side unbounded.
        if (minTime > 0) {
            dialog.getDatePicker().setMinDate(minTime);
        }
        if (maxTime > 0) {
            dialog.getDatePicker().setMaxDate(maxTime);
        }
        // Cancelling also dismisses the dialog, so a cancel reaches both callbacks; the tag is
        // always null here.
        dialog.setOnCancelListener(d -> listener.onPickerCancelled(null));
        dialog.setOnDismissListener(d -> listener.onPickerDismissed(null));
        dialog.show();
    }
}
