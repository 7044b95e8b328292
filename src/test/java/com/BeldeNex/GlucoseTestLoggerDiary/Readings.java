package com.BeldeNex.GlucoseTestLoggerDiary;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;

// Test helper: readings saved through the app's own DatabaseHandler, dated relative to now.
final class Readings {

    private Readings() {
    }

    /** "dd/MM/yyyy hh:mm aa" for the given number of days back, at hour:minute. */
    static String at(int daysAgo, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return new SimpleDateFormat("dd/MM/yyyy hh:mm aa").format(c.getTime());
    }

    /** Saves one reading (pulse may be "") with a 65 inch, 60 kg profile. */
    static void save(Context context, String dateTime, String mgdl, String mmol, String pulse) {
        new DatabaseHandler(context).addBP(new BloodPressure(pulse, mgdl, mmol, dateTime, "65.0", "inches", "60.0", "kg"));
    }
}
