package com.BeldeNex.GlucoseTestLoggerDiary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

// Test helper: readings saved through the app's own DatabaseHandler, dated relative to now.
final class Readings {

    /**
     * Static helpers only; never instantiated.
     */
    private Readings() {
    }

    /** "dd/MM/yyyy hh:mm aa" for the given number of days back, at hour:minute. */
    static String at(int daysAgo, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // A negative add rolls back across month and year ends. One day back from 1 March is the
        // last day of February.
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        // "hh" is the 12-hour clock and "aa" the AM/PM marker. Both follow Locale.getDefault(),
        // which saveIn relies on.
        return new SimpleDateFormat("dd/MM/yyyy hh:mm aa").format(c.getTime());
    }

    /** Saves one reading (pulse may be "") with a 65 inch, 60 kg profile. */
    static void save(Context context, String dateTime, String mgdl, String mmol, String pulse) {
        // Height and weight go in as text with their unit names. 65 in and 60 kg give a BMI of
        // 22.0.
        new DatabaseHandler(context).addBP(new BloodPressure(pulse, mgdl, mmol, dateTime, "65.0", "inches", "60.0", "kg"));
    }

    /** Saves one reading as a device set to that locale writes it (its AM/PM too); returns its date text. */
    static String saveIn(Locale locale, Context context, int daysAgo, int hour, int minute, String mgdl, String mmol) {
        // Restored in finally so a failed save cannot leave another locale in place for the rest
        // of the test.
        Locale before = Locale.getDefault();
        Locale.setDefault(locale);
        try {
            String dateTime = at(daysAgo, hour, minute);
            save(context, dateTime, mgdl, mmol, "");
            return dateTime;
        } finally {
            Locale.setDefault(before);
        }
    }

    /** Writes a version-1 database: bplog without time-stamp, height and weight, rows {pulse, mg/dL, mmol/L, date} in id order. */
    static void version1Database(Context context, String[]... rows) {
        File file = context.getDatabasePath("bpmanager");
        // openOrCreateDatabase fails if the databases folder does not exist yet.
        file.getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        v1.execSQL("CREATE TABLE bplog(id INTEGER PRIMARY KEY, heartrate TEXT, systolic TEXT,"
                + " diastolic TEXT, datetime TEXT)");
        for (String[] row : rows) {
            // Values bind in column order: heartrate, systolic, diastolic, datetime. Ids come out
            // 1, 2, … in row order.
            v1.execSQL("INSERT INTO bplog(heartrate, systolic, diastolic, datetime) VALUES (?, ?, ?, ?)", row);
        }
        // The version is set last and the file is closed before the app opens it. That way the app
        // finds a version-1 database rather than creating a new one.
        v1.setVersion(1);
        v1.close();
    }
}
