// Stand-in for SublimePicker: the platform DatePicker and 24-hour TimePicker with 取消 / 确定 buttons.
package com.appeaser.sublimepickerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeListenerAdapter;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

import java.util.Calendar;

public class SublimePicker extends LinearLayout {
    public SublimePicker(Context context) {
        super(context);
    }

    public SublimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initializePicker(SublimeOptions options, SublimeListenerAdapter listener) {
        Context c = getContext();
        removeAllViews();
        setOrientation(VERTICAL);
        DatePicker date = new DatePicker(c, null, 0, android.R.style.Widget_DatePicker);
        TimePicker time = new TimePicker(c);
        time.setIs24HourView(true);
        LinearLayout pickers = new LinearLayout(c);
        pickers.setOrientation(VERTICAL);
        pickers.setGravity(Gravity.CENTER_HORIZONTAL);
        int shown = options.getDisplayOptions();
        if ((shown & SublimeOptions.ACTIVATE_DATE_PICKER) != 0) pickers.addView(date);
        if ((shown & SublimeOptions.ACTIVATE_TIME_PICKER) != 0) pickers.addView(time);
        ScrollView scroll = new ScrollView(c);
        scroll.addView(pickers);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
        LinearLayout bar = new LinearLayout(c);
        bar.setGravity(Gravity.END);
        addView(bar);
        Button cancel = new Button(c, null, android.R.attr.borderlessButtonStyle);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> listener.onCancelled());
        bar.addView(cancel);
        Button ok = new Button(c, null, android.R.attr.borderlessButtonStyle);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            Calendar day = Calendar.getInstance();
            day.clear();
            day.set(date.getYear(), date.getMonth(), date.getDayOfMonth());
            // Recurrence is always reported as not repeating, with a null rule, because no
            // recurrence picker is shown; the library's own picker lets the user choose a
            // recurrence.
            listener.onDateTimeRecurrenceSet(this, new SelectedDate(day), time.getHour(), time.getMinute(),
                    SublimeRecurrencePicker.RecurrenceOption.DOES_NOT_REPEAT, null);
        });
        bar.addView(ok);
    }
}
