// Stand-in for SublimePicker's SublimeOptions: which pickers to show, as bit flags.
package com.appeaser.sublimepickerlibrary.helpers;

public class SublimeOptions {
    public static final int ACTIVATE_DATE_PICKER = 1;
    public static final int ACTIVATE_TIME_PICKER = 2;
    private int mDisplayOptions = ACTIVATE_DATE_PICKER | ACTIVATE_TIME_PICKER;

    public SublimeOptions setDisplayOptions(int displayOptions) {
        mDisplayOptions = displayOptions;
        return this;
    }

    public int getDisplayOptions() {
        return mDisplayOptions;
    }
}
