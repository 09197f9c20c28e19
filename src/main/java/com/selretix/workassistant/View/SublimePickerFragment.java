/*
 * Wraps a date-and-time picker in a plain dialog and hands the chosen date, hour and minute to a
 * caller-supplied callback, along with a view and tag the caller registered. The caller constructs
 * the dialog, calls setCallback, then shows it. onCreate builds the picker, and the listener
 * adapter forwards a confirmed choice and then dismisses the dialog. A cancel only dismisses it.
 */
package com.selretix.workassistant.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.appeaser.sublimepickerlibrary.SublimePicker;
import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeListenerAdapter;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.selretix.workassistant.R;

import java.text.DateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class SublimePickerFragment extends Dialog {
    private String mTag;
    Callback mCallback;
    SublimePicker mSublimePicker;
    private View mview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSublimePicker = (SublimePicker) LayoutInflater.from(getContext()).inflate(R.layout.sublime_picker, null);
        SublimeOptions options = new SublimeOptions();
        // Only the date and time pickers are activated and recurrence stays off, so the listener
        // ignores its recurrence arguments.
        int displayOptions = SublimeOptions.ACTIVATE_DATE_PICKER;//日期选择
        displayOptions |= SublimeOptions.ACTIVATE_TIME_PICKER;//时间选择
        options.setDisplayOptions(displayOptions);
        mSublimePicker.initializePicker(options, mListener);
        setContentView(mSublimePicker);
    }
    public SublimePickerFragment(Context context) {
        super(context);
        // Field initializers run before this body, so mTimeFormatter already exists here. Pinning
        // it to GMT+0 keeps formatted times from being shifted by the device time zone.
        mTimeFormatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
    }

    public void setCallback(Callback callback, View view, String tag) {
        mCallback = callback;
        mview = view;
        mTag=tag;
    }

    public interface Callback {
        void onDateTimeRecurrenceSet(SelectedDate selectedDate,
                                     int hourOfDay, int minute, View view,String tag);
    }

    SublimeListenerAdapter mListener = new SublimeListenerAdapter() {
        @Override
        public void onCancelled() {
            dismiss();
        }

        @Override
        public void onDateTimeRecurrenceSet(SublimePicker sublimeMaterialPicker,
                                            SelectedDate selectedDate,
                                            int hourOfDay, int minute, SublimeRecurrencePicker.RecurrenceOption recurrenceOption, String recurrenceRule) {


            // If setCallback was never called, the selection is dropped and the dialog just
            // closes.
            if (mCallback != null) {
                mCallback.onDateTimeRecurrenceSet(selectedDate, hourOfDay, minute,mview,mTag);
            }
            dismiss();
        }
    };
    DateFormat mDateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
    DateFormat mTimeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
}
