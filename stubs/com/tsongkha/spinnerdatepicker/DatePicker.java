// Stand-in for spinnerdatepicker's DatePicker: android.widget.DatePicker in its spinner form
// (made without a style attribute, it takes the spinner mode), calendar hidden.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.view.View;

public class DatePicker extends android.widget.DatePicker {

    public DatePicker(Context context, boolean showDaySpinner) {
        super(context, null, 0);
        setCalendarViewShown(false);
        if (!showDaySpinner) {
            View day = findViewById(getResources().getIdentifier("day", "id", "android"));
            if (day != null) {
                day.setVisibility(View.GONE);
            }
        }
    }
}
