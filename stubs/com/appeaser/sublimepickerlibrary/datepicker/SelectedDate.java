// Stand-in for SublimePicker's SelectedDate: the day the user picked.
package com.appeaser.sublimepickerlibrary.datepicker;

import java.util.Calendar;

public class SelectedDate {
    private final Calendar mStart;

    public SelectedDate(Calendar start) {
        mStart = start;
    }

    public Calendar getStartDate() {
        return mStart;
    }
}
