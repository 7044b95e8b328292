/*
 * Robolectric checks of TabbedMain started as the app's launcher activity. They cover the six tab
 * titles and the first-run profile dialog, a saved reading moving the user to History and listing
 * it, the Charts tab's day, month and year GraphViews plotting saved readings, and rows from a
 * version-1 database getting time stamps on first start. The start helper resolves the launch
 * intent and builds the activity, and ys reads the plotted points back out of a graph by series
 * title.
 */
package com.BeldeNex.GlucoseTestLoggerDiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.Series;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabbedMainTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private TabbedMain start() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails unless the manifest's launcher entry is TabbedMain, so the activity below is the
        // one the launcher would open.
        assertEquals(TabbedMain.class.getName(), launch.getComponent().getClassName());
        TabbedMain activity = Robolectric.buildActivity(TabbedMain.class, launch).setup().get();
        // Runs work posted during setup, such as showing a dialog, before the test looks at the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Collects the y values of every series with this title, in series order and then point order;
     * the infinite bounds take every point, and a graph with no such series gives an empty list.
     */
    private static List<Double> ys(GraphView graph, String title) {
        List<Double> ys = new ArrayList<>();
        for (Series<?> series : graph.getSeries()) {
            if (series.getTitle().equals(title)) {
                Iterator<? extends DataPointInterface> points = series.getValues(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
                while (points.hasNext()) {
                    ys.add(points.next().getY());
                }
            }
        }
        return ys;
    }

    @Test
    public void startOpensTheTabsWithTheFirstRunProfileDialog() {
        TabbedMain activity = start();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        String[] titles = {"Add", "History", "Charts", "Stats", "Scan", "Profile"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        // The first tab, Add, starts selected.
        assertEquals(0, tabs.getSelectedTabPosition());
        // No firstrun flag is set in this test, so the first-run Set Profile dialog is the latest
        // dialog and is showing.
        Dialog profile = ShadowDialog.getLatestDialog();
        assertTrue(profile.isShowing());
        assertEquals("Set Profile", ((Toolbar) profile.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void addingAReadingSelectsHistoryWhichListsIt() {
        context.getSharedPreferences("mypref", 0).edit().putBoolean("firstrun", false).commit();
        TabbedMain activity = start();

        ((EditText) activity.findViewById(R.id.etsys)).setText("126");
        activity.findViewById(R.id.save1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Record Added", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.tabs)).getSelectedTabPosition());
        assertEquals(View.GONE, activity.findViewById(R.id.noDataData).getVisibility());
        ListView detailed = activity.findViewById(R.id.list1);
        assertEquals(1, detailed.getAdapter().getCount());
        BloodPressure saved = (BloodPressure) detailed.getAdapter().getItem(0);
        assertEquals("126", saved.GetSystolic());
        // The second value is filled in even though only the first field was typed.
        assertEquals("7.0", saved.Getdiastolic());
    }

    // Readings come newest first from the database, and a reading saved with pulse off has an empty pulse.
    @Test
    public void chartsTabGraphsTheSavedReadings() {
        context.getSharedPreferences("mypref", 0).edit().putBoolean("firstrun", false).commit();
        Readings.save(context, Readings.at(0, 8, 15), "100", "5.6", "");
        Readings.save(context, Readings.at(0, 9, 30), "140", "7.8", "80");
        Calendar now = Calendar.getInstance();
        // DAY_OF_YEAR counts from 1, so this many days back lands on 1 January of the current
        // year.
        int daysIntoYear = now.get(Calendar.DAY_OF_YEAR) - 1;
        Readings.save(context, Readings.at(daysIntoYear, 10, 0), "200", "11.1", "70");
        boolean firstOfYear = daysIntoYear == 0;
        TabbedMain activity = start();

        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();

        GraphView day = activity.findViewById(R.id.graph);
        // On 1 January the third reading is also today, so it joins the day graph after 08:15 and
        // 09:30, in time order.
        assertEquals(firstOfYear ? List.of(100.0, 140.0, 200.0) : List.of(100.0, 140.0), ys(day, "Systolic"));
        // The 08:15 reading has an empty pulse, so it adds no point to the Pulse series.
        assertEquals(firstOfYear ? List.of(80.0, 70.0) : List.of(80.0), ys(day, "Pulse"));
        // The 1 January reading is in this month only when now is January.
        int inThisMonth = now.get(Calendar.MONTH) == Calendar.JANUARY ? 3 : 2;
        assertEquals(inThisMonth, ys((GraphView) activity.findViewById(R.id.graphMonth), "Systolic").size());
        // All three readings fall in the current year, so the year graph always holds three.
        assertEquals(3, ys((GraphView) activity.findViewById(R.id.graphYear), "Systolic").size());
    }

    // GraphView keeps at most maxDataPoints points: more readings than today's day of month, the first at 12:00 AM.
    @Test
    public void chartsTabKeepsEveryReadingOfTodayFromMidnight() {
        // For example on the 15th this saves 16 readings, at 00:00 through 00:15 today.
        int count = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 1;
        for (int minute = 0; minute < count; minute++) {
            Readings.save(context, Readings.at(0, 0, minute), "100", "5.6", "");
        }
        TabbedMain activity = start();

        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();

        // Every one of the count readings must survive in each of the three graphs.
        assertEquals(count, ys((GraphView) activity.findViewById(R.id.graph), "Systolic").size());
        assertEquals(count, ys((GraphView) activity.findViewById(R.id.graphMonth), "Systolic").size());
        assertEquals(count, ys((GraphView) activity.findViewById(R.id.graphYear), "Systolic").size());
    }

    // Upgraded rows have no time stamp until the first start stamps them; the graphs need them in date order.
    @Test
    public void firstStartStampsReadingsUpgradedFromVersion1() {
        String yesterday = Readings.at(1, 10, 0);
        String morning = Readings.at(0, 8, 0);
        String later = Readings.at(0, 9, 0);
        Readings.version1Database(context, new String[] {"70", "100", "5.5", yesterday},
                new String[] {"", "120", "6.7", morning}, new String[] {"80", "140", "7.8", later});
        TabbedMain activity = start();

        List<String> dates = new ArrayList<>();
        for (BloodPressure bp : new DatabaseHandler(context).GetAllBpLogs()) {
            dates.add(bp.GetDateTime());
        }
        // After the first start the rows come back newest first: 09:00 today, 08:00 today, then
        // yesterday.
        assertEquals(List.of(later, morning, yesterday), dates);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The day graph holds only today's two readings, in time order, so 120 from 08:00 comes
        // before 140 from 09:00.
        assertEquals(List.of(120.0, 140.0), ys((GraphView) activity.findViewById(R.id.graph), "Systolic"));
    }
}
