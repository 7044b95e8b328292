package com.BeldeNex.GlucoseTestLoggerDiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

// Fixed dates in 2021 (1 March 2021 was a Monday): every call under test takes its reference date
// as an argument, so results don't depend on today.
@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    private Context context;
    private DatabaseHandler db;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        db = new DatabaseHandler(context);
    }

    private static Date date(String dateTime) throws Exception {
        // "hh" is the 12-hour clock, so "12:00 PM" is noon; the AM/PM text follows the default
        // locale.
        return new SimpleDateFormat("dd/MM/yyyy hh:mm aa").parse(dateTime);
    }

    private void save(String dateTime, String mgdl, String mmol, String pulse) {
        Readings.save(context, dateTime, mgdl, mmol, pulse);
    }

    private static void assertBp(String pulse, String sys, String dia, BloodPressure bp) {
        assertEquals(pulse, bp.GetHeartrate());
        assertEquals(sys, bp.GetSystolic());
        assertEquals(dia, bp.Getdiastolic());
    }

    // Order is by the parsed time stamp, not by the "dd/MM/yyyy hh:mm aa" text nor by insertion.
    @Test
    public void savedReadingsComeBackNewestFirstByTimestamp() {
        save("30/04/2021 10:00 AM", "100", "5.5", "70");
        save("02/05/2021 09:00 PM", "130", "7.2", "");
        save("15/12/2020 10:00 AM", "90", "5.0", "60");
        save("02/05/2021 10:00 AM", "110", "6.1", "72");

        List<BloodPressure> all = db.GetAllBpLogs();
        assertEquals(4, db.getLogCount());
        // As text, "02/05/2021 10:00 AM" would come before "09:00 PM" and "15/12/2020" before
        // "02/05"; parsed times put them the other way.
        assertEquals("02/05/2021 09:00 PM", all.get(0).GetDateTime());
        assertEquals("02/05/2021 10:00 AM", all.get(1).GetDateTime());
        assertEquals("30/04/2021 10:00 AM", all.get(2).GetDateTime());
        assertEquals("15/12/2020 10:00 AM", all.get(3).GetDateTime());
        assertBp("", "130", "7.2", all.get(0));
        // Height and weight are copied into each reading as text with one decimal.
        assertEquals("65.0", all.get(0).GetHeight());
        assertEquals("inches", all.get(0).GetHeightUnit());
        assertEquals("60.0", all.get(0).GetWeight());
        assertEquals("kg", all.get(0).GetWeightUnit());
    }

    @Test
    public void updateRestampsReadingAndDeleteAndEraseAllRemoveReadings() {
        save("01/03/2021 10:00 AM", "100", "5.5", "70");
        save("02/03/2021 10:00 AM", "120", "6.5", "75");
        List<BloodPressure> all = db.GetAllBpLogs();
        // Newest first, so index 1 is the reading from 01/03.
        BloodPressure older = all.get(1);
        older.SetSystolic("150");
        older.SetDateTime("05/03/2021 10:00 AM");
        // Returns the number of rows changed; the new date moves the reading to the front.
        assertEquals(1, db.updateBloodpressure(older));

        all = db.GetAllBpLogs();
        assertEquals("05/03/2021 10:00 AM", all.get(0).GetDateTime());
        // Diastolic and pulse keep their old values; only the changed fields move.
        assertBp("70", "150", "5.5", all.get(0));

        db.deleteBloodpressure(all.get(1));
        all = db.GetAllBpLogs();
        assertEquals(1, all.size());
        assertEquals("150", all.get(0).GetSystolic());

        save("03/03/2021 10:00 AM", "110", "6.0", "");
        // Returns the now empty list.
        assertEquals(0, db.DeleteAllBpLogs().size());
        assertEquals(0, db.getLogCount());
        assertEquals(0, db.GetAllBpLogs().size());
    }

    // Means are truncated to whole numbers; an empty pulse is left out of the pulse mean.
    @Test
    public void averageSkipsMissingPulseAndTruncates() {
        // An empty table gives "0" in every field, not null.
        assertBp("0", "0", "0", db.GetAverage());

        save("01/03/2021 10:00 AM", "100", "5.0", "70");
        save("02/03/2021 10:00 AM", "111", "6.0", "");
        save("03/03/2021 10:00 AM", "120", "7.9", "81");
        // Systolic (100 + 111 + 120) / 3 = 110.3 → 110; diastolic (5.0 + 6.0 + 7.9) / 3 = 6.3 → 6;
        // pulse (70 + 81) / 2 = 75.5 → 75, not 151 / 3.
        assertBp("75", "110", "6", db.GetAverage());
    }

    // The same day of another month or of another year is not that day, for the day's average and for today's logs.
    @Test
    public void dayAverageAndTodayLogsMatchTheDate() throws Exception {
        save("15/03/2021 08:00 AM", "100", "5.0", "60");
        save("15/03/2021 06:00 PM", "120", "7.0", "");
        save("15/04/2021 08:00 AM", "300", "20.0", "90");
        save("15/03/2020 08:00 AM", "300", "20.0", "90");
        save("16/03/2021 08:00 AM", "300", "20.0", "100");
        List<BloodPressure> all = db.GetAllBpLogs();

        BloodPressure day = db.GetAverageDay(all, date("15/03/2021 12:00 PM"));
        // Only the two readings of 15/03/2021: (100 + 120) / 2 = 110, (5 + 7) / 2 = 6, pulse 60
        // from the one reading that has it.
        assertBp("60", "110", "6", day);
        // The result carries the reference date as its time stamp.
        assertEquals("15/03/2021 12:00 PM", day.GetDateTime());
        // A day with no readings gives zeros, not null.
        assertBp("0", "0", "0", db.GetAverageDay(all, date("20/03/2021 12:00 PM")));

        List<BloodPressure> today = db.getTodayBpLogs(date("15/03/2021 12:00 PM"));
        assertEquals(2, today.size());
        // Today's logs come newest first.
        assertEquals("15/03/2021 06:00 PM", today.get(0).GetDateTime());
        assertEquals("15/03/2021 08:00 AM", today.get(1).GetDateTime());
    }

    @Test
    public void monthAverageMatchesMonthAndYear() throws Exception {
        save("05/03/2021 10:00 AM", "100", "5.0", "70");
        save("20/03/2021 10:00 AM", "120", "7.0", "");
        save("20/03/2020 10:00 AM", "300", "20.0", "90");
        save("05/04/2021 10:00 AM", "300", "20.0", "100");

        BloodPressure month = db.GetAverageMonth(db.GetAllBpLogs(), date("10/03/2021 12:00 PM"));
        // 05/03 and 20/03/2021 only: (100 + 120) / 2 = 110, diastolic 6, pulse 70 from the one
        // reading that has it.
        assertBp("70", "110", "6", month);
        assertEquals("10/03/2021 12:00 PM", month.GetDateTime());
    }

    // Month: one daily mean per day from the reference day back to the 1st; week: Sunday..Saturday
    // around the reference day (Wednesday 10/03/2021), newest first, days without readings left out.
    @Test
    public void monthAndWeekLogsGiveOneMeanPerDayWithReadings() throws Exception {
        save("01/03/2021 10:00 AM", "100", "5.0", "");
        save("06/03/2021 10:00 AM", "90", "4.8", "");
        save("10/03/2021 10:00 AM", "110", "6.0", "");
        save("10/03/2021 08:00 PM", "130", "8.0", "");
        save("11/03/2021 10:00 AM", "140", "9.0", "");
        save("14/03/2021 10:00 AM", "200", "12.0", "");

        // The 11th and 14th come after the reference day and are left out.
        List<BloodPressure> month = db.getMonthBpLogs(date("10/03/2021 12:00 PM"));
        assertEquals(3, month.size());
        // Two readings on the 10th: (110 + 130) / 2 = 120 and (6 + 8) / 2 = 7.
        assertEquals("120", month.get(0).GetSystolic());
        assertEquals("7", month.get(0).Getdiastolic());
        // Each daily mean is stamped with its day at 12:00 PM.
        assertEquals("10/03/2021 12:00 PM", month.get(0).GetDateTime());
        assertEquals("90", month.get(1).GetSystolic());
        assertEquals("06/03/2021 12:00 PM", month.get(1).GetDateTime());
        assertEquals("100", month.get(2).GetSystolic());

        List<BloodPressure> week = db.getWeekBpLogs(date("10/03/2021 12:00 PM"));
        // Sunday 07/03 to Saturday 13/03: only the 10th and 11th; the 6th and 14th fall in the
        // weeks on either side.
        assertEquals(2, week.size());
        assertEquals("140", week.get(0).GetSystolic());
        assertEquals("11/03/2021 12:00 PM", week.get(0).GetDateTime());
        assertEquals("120", week.get(1).GetSystolic());
    }

    // Mean of the daily means. Last week of Wednesday 10/03/2021 is Sunday 28/02..Saturday 06/03,
    // and that Saturday is not also counted in this week; days without a pulse are left out of the pulse mean.
    @Test
    public void weekAveragesTakeMeanOfDailyMeans() throws Exception {
        save("27/02/2021 10:00 AM", "300", "20.0", "");
        save("01/03/2021 10:00 AM", "90", "4.0", "");
        save("05/03/2021 10:00 AM", "110", "6.0", "");
        save("06/03/2021 10:00 AM", "130", "8.0", "");
        save("07/03/2021 10:00 AM", "100", "5.0", "");
        save("10/03/2021 08:00 AM", "120", "7.0", "70");
        save("10/03/2021 10:00 AM", "140", "9.0", "");
        save("11/03/2021 10:00 AM", "300", "20.0", "");

        // Sunday 07/03 up to the reference day: (100 + 130) / 2 = 115, (5 + 8) / 2 = 6.5 → 6,
        // pulse 70 from the 10th alone.
        assertBp("70", "115", "6", db.GetThisWeekAvg(date("10/03/2021 12:00 PM")));
        // Days 01, 05 and 06: (90 + 110 + 130) / 3 = 110, (4 + 6 + 8) / 3 = 6; no pulse that week
        // gives 0; 27/02 belongs to the week before.
        assertBp("0", "110", "6", db.GetLastWeekAvg(date("10/03/2021 12:00 PM")));
    }

    // Best: the last reading of the newest-first list inside 76 < mg/dL < 126 and 4.4 <= mmol/L <= 10.5.
    @Test
    public void highestLowestAndBestInTargetRange() {
        // 76 and 126 sit on the open mg/dL bounds; 4.3 and 10.6 sit just outside the mmol/L ones.
        save("01/03/2021 10:00 AM", "76", "5.0", "");
        save("02/03/2021 10:00 AM", "126", "5.0", "");
        save("03/03/2021 10:00 AM", "100", "4.3", "");
        save("04/03/2021 10:00 AM", "100", "10.6", "");
        // Null, not a zeroed reading, when nothing is in range.
        assertNull(db.GetBest());

        save("05/03/2021 10:00 AM", "125", "10.5", "80");
        // 10.5 mmol/L is still inside.
        assertEquals("125", db.GetBest().GetSystolic());

        save("20/02/2021 10:00 AM", "77", "4.4", "");
        // The 20/02 reading is the oldest, so it is last in the list and wins over 125.
        assertEquals("77", db.GetBest().GetSystolic());
        // Highest and lowest look at every reading, in range or not.
        assertEquals("126", db.GetHighestWorst().GetSystolic());
        assertEquals("76", db.GetLowest().GetSystolic());
    }

    // Upgraded rows have no time stamp, so they sort after stamped ones (TabbedMain's first start stamps them).
    @Test
    public void upgradeFromVersion1KeepsReadingsWithoutTimeStamp() {
        Readings.version1Database(context, new String[] {"70", "100", "5.5", "01/03/2021 10:00 AM"},
                new String[] {"", "120", "6.5", "05/03/2021 10:00 AM"});

        List<BloodPressure> all = db.GetAllBpLogs();
        assertEquals(2, all.size());
        // Without time stamps the two rows have no set order, so the one with id 1 is picked by
        // id.
        BloodPressure first = all.get(0).GetId() == 1 ? all.get(0) : all.get(1);
        assertBp("70", "100", "5.5", first);
        assertEquals("01/03/2021 10:00 AM", first.GetDateTime());
        // Upgraded rows have no height.
        assertNull(first.GetHeight());

        save("01/01/2021 10:00 AM", "90", "5.0", "");
        // 01/01/2021 is older than both upgraded readings' texts, yet as the only stamped row it
        // comes first.
        assertEquals("01/01/2021 10:00 AM", db.GetAllBpLogs().get(0).GetDateTime());
    }
}
