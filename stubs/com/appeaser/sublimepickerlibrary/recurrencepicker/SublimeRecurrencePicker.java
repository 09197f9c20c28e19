// Stand-in for SublimePicker's SublimeRecurrencePicker: only its recurrence choices are used.
package com.appeaser.sublimepickerlibrary.recurrencepicker;

public class SublimeRecurrencePicker {
    public enum RecurrenceOption { DOES_NOT_REPEAT }
}
