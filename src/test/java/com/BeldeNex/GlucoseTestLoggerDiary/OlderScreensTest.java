/*
 * Builds each older activity in turn over three readings that saveReadings stores before every
 * test: MainActivity, Month, Year, week, Profile, Simulated, mainlayout and mainlayoutnew. It then
 * reads back what the activity's GraphView series, list rows, buttons and pickers show. points()
 * turns a titled series into ordered "x:y" text. Day graphs are therefore checked by minute of the
 * day, and month and year graphs by the day of month and month number kept in today and month.
 * checkListAndGraphs and checkProfilePane hold checks run on several screens. checkProfilePane is
 * handed the way to turn the weight wheel, since the screens use two kinds of picker.
 */
package com.BeldeNex.GlucoseTestLoggerDiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.TintableBackgroundView;

import com.github.mikephil.charting.charts.LineChart;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.Series;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Consumer;

// The older screens, each started on its own over the same saved readings.
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    private Context context;
    private SharedPreferences prefs;
    /**
     * Day of month and one-based month number of today, the x values the month and year graphs
     * use.
     */
    private int today;
    private int month;

    // Two readings today (the second without pulse) and one 405 days back: another year, month and day of month,
    // so it is in no graph of today, this month or this year and in no average of theirs.
    @Before
    public void saveReadings() {
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("mypref", 0);
        // Readings.at(0, 9, 15) is today at 9:15, which the day graphs plot at minute 9 × 60 + 15
        // = 555; 10:30 gives 630.
        Readings.save(context, Readings.at(0, 9, 15), "100", "5.5", "70");
        // An empty pulse string: no Pulse point is plotted at 630.
        Readings.save(context, Readings.at(0, 10, 30), "140", "7.7", "");
        Readings.save(context, Readings.at(405, 8, 0), "200", "11.1", "90");
        today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from zero, so one is added.
        month = Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    // The distinct points of the graph's series with that title, "x:y" in order.
    private static String points(Activity activity, int graphId, String title) {
        for (Series<?> series : ((GraphView) activity.findViewById(graphId)).getSeries()) {
            if (title.equals(series.getTitle())) {
                // A LinkedHashSet keeps the points in their first order and drops a point the
                // series holds twice.
                Set<String> points = new LinkedHashSet<>();
                // The widest x range, so every point of the series is returned.
                Iterator<? extends DataPointInterface> values = series.getValues(-Double.MAX_VALUE, Double.MAX_VALUE);
                while (values.hasNext()) {
                    DataPointInterface p = values.next();
                    // x is cut to an int, so 555.0 reads as 555.
                    points.add((int) p.getX() + ":" + p.getY());
                }
                return String.join(" ", points);
            }
        }
        // No series with that title: fail and name it.
        throw new AssertionError("no series " + title);
    }

    private static String label(Activity activity, int graphId, double x) {
        // Formats x with the graph's own label formatter; true asks for an x-axis label, as 360
        // minutes gives "6 a.m".
        return ((GraphView) activity.findViewById(graphId)).getGridLabelRenderer().getLabelFormatter().formatLabel(x, true);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainActivityGraphsTodaysReadingsByMinute() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only today's two readings: 9:15 at minute 555 and 10:30 at 630; the reading 405 days
        // back is absent.
        assertEquals("555:100.0 630:140.0", points(activity, R.id.graph, "Systolic"));
        assertEquals("555:5.5 630:7.7", points(activity, R.id.graph, "Diastolic"));
        assertEquals("555:70.0", points(activity, R.id.graph, "Pulse"));
    }

    @Test
    public void monthGraphsTodaysAverage() {
        Month activity = Robolectric.buildActivity(Month.class).setup().get();
        // One point on today's day of month: (100 + 140) / 2 = 120 systolic, and pulse 70 from the
        // only reading that has one; the line chart holds one data set.
        assertEquals(today + ":120.0", points(activity, R.id.graph, "Systolic"));
        assertEquals(today + ":70.0", points(activity, R.id.graph, "Pulse"));
        assertEquals(1, ((LineChart) activity.findViewById(R.id.linechart)).getData().getDataSets().size());
    }

    @Test
    public void yearGraphsThisMonthsPoint() {
        Year activity = Robolectric.buildActivity(Year.class).setup().get();
        // This month's point carries the same averages.
        assertEquals(month + ":120.0", points(activity, R.id.graph, "Systolic"));
        assertEquals(month + ":70.0", points(activity, R.id.graph, "Pulse"));
    }

    // A reading the device wrote in another language (Korean AM/PM) does not read back: it is left out.
    @Test
    public void monthAndYearLeaveOutAReadingStoredUnderAnotherLocale() {
        // A reading of 300 saved today at 11:00 with Korean formatting; read in, it would make the
        // average (100 + 140 + 300) / 3 = 180, so a point of 120 shows it left out on both
        // screens.
        Readings.saveIn(Locale.KOREA, context, 0, 11, 0, "300", "16.7");
        Month monthScreen = Robolectric.buildActivity(Month.class).setup().get();
        assertEquals(today + ":120.0", points(monthScreen, R.id.graph, "Systolic"));
        Year yearScreen = Robolectric.buildActivity(Year.class).setup().get();
        assertEquals(month + ":120.0", points(yearScreen, R.id.graph, "Systolic"));
    }

    @Test
    public void weekGraphsDayMonthYearAndItsButtonsSwitchThem() {
        week activity = Robolectric.buildActivity(week.class).setup().get();
        assertEquals("555:100.0 630:140.0", points(activity, R.id.graph, "Systolic"));
        // 360 minutes from midnight is labelled "6 a.m".
        assertEquals("6 a.m", label(activity, R.id.graph, 360));
        assertEquals("555:70.0", points(activity, R.id.graph, "Pulse"));
        assertEquals(today + ":120.0", points(activity, R.id.graphMonth, "Systolic"));
        assertEquals(month + ":120.0", points(activity, R.id.graphYear, "Systolic"));
        assertEquals(month + ":70.0", points(activity, R.id.graphYear, "Pulse"));

        int[] graphs = {R.id.graph, R.id.graphMonth, R.id.graphYear};
        int[] buttons = {R.id.day, R.id.month, R.id.year};
        // Month, then year, then day: each button is pressed once, and day last, after its graph
        // has been hidden.
        for (int shown : new int[] {1, 2, 0}) {
            activity.findViewById(buttons[shown]).performClick();
            for (int g = 0; g < 3; g++) {
                assertEquals(g == shown ? View.VISIBLE : View.GONE, activity.findViewById(graphs[g]).getVisibility());
                View button = activity.findViewById(buttons[g]);
                // The pressed button's background comes from buttond and the others from
                // buttongrey, with no support tint list laid over any of them.
                assertEquals(g == shown ? R.drawable.buttond : R.drawable.buttongrey, shadowOf(button.getBackground()).getCreatedFromResId());
                assertNull(((TintableBackgroundView) button).getSupportBackgroundTintList());
            }
        }
    }

    @Test
    public void profileDiaryButtonOpensMainlayout() {
        Profile activity = Robolectric.buildActivity(Profile.class).setup().get();
        activity.findViewById(R.id.diary).performClick();
        // The diary button starts mainlayout and finishes Profile; the started intent is read from
        // the shadow, not run.
        assertEquals(mainlayout.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void profileStoresUnitsAndWeightAndShowsThemNextTime() {
        // Profile's weight wheel is a stock NumberPicker, turned to 150 through its shadow's
        // listener.
        checkProfilePane(Profile.class, picker -> pick((NumberPicker) picker, 150), 150);
    }

    @Test
    public void simulatedScanSavesItsReadingThroughTheSaveDialog() {
        // Every media source reports a length of 100 ms and no preparation delay, so a MediaPlayer
        // the screen uses gets a playable source.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Simulated activity = Robolectric.buildActivity(Simulated.class).setup().get();
        View scanner = activity.findViewById(R.id.scannerLayout);
        long now = SystemClock.uptimeMillis();
        // A touch held at (10, 10) from the down event until the up event, which comes after the
        // looper has been drained.
        scanner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(); // Robolectric draws frame after frame until the sweep has run out
        scanner.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        // The shown value is read before saving, to match it against the stored rows.
        String shown = text(activity.getWindow().getDecorView(), R.id.tvSys);
        assertEquals("Scan Successful ...!", text(activity.getWindow().getDecorView(), R.id.infotv));

        // The save dialog here is appcompat's AlertDialog; its positive button confirms.
        activity.findViewById(R.id.btnSave).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Record Added", ShadowToast.getTextOfLatestToast());
        List<String> systolic = new ArrayList<>();
        for (BloodPressure bp : new DatabaseHandler(context).GetAllBpLogs()) {
            systolic.add(bp.GetSystolic());
        }
        // Three readings saved before the test plus the scanned one make four.
        assertEquals(4, systolic.size());
        // Parsing and printing the shown text turns it into plain integer digits, and fails the
        // test if it is not a number.
        assertTrue(systolic.contains(String.valueOf(Integer.parseInt(shown))));
    }

    @Test
    public void mainlayoutListsReadingsAndRebuildsItsGraphs() {
        checkListAndGraphs(mainlayout.class);
    }

    @Test
    public void mainlayoutProfileStoresUnitsAndWeightAndShowsThemNextTime() {
        // mainlayout's wheel is moved by a drag, from 50 to 51.
        checkProfilePane(mainlayout.class, OlderScreensTest::dragUpOneRow, 51);
    }

    @Test
    public void mainlayoutnewListsReadingsAndRebuildsItsGraphs() {
        checkListAndGraphs(mainlayoutnew.class);
    }

    @Test
    public void mainlayoutnewProfileStoresUnitsAndWeightAndShowsThemNextTime() {
        checkProfilePane(mainlayoutnew.class, picker -> pick((NumberPicker) picker, 150), 150);
    }

    @Test
    public void mainlayoutnewProfileButtonHidesTheTips() {
        mainlayoutnew activity = Robolectric.buildActivity(mainlayoutnew.class).setup().get();
        activity.findViewById(R.id.btnTips).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.containerTips).getVisibility());
        activity.findViewById(R.id.profile).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.containerTips).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.profilecontainer).getVisibility());
    }

    private void checkListAndGraphs(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ListView list = activity.findViewById(R.id.list);
        Set<String> rows = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no view to reuse builds each row fresh, outside the list's own layout.
            rows.add(text(list.getAdapter().getView(i, null, list), R.id.sys));
        }
        // The list holds all three readings, the one 405 days back too; a set leaves their row
        // order unchecked.
        assertEquals(new HashSet<>(Arrays.asList("100 MG/DL", "140 MG/DL", "200 MG/DL")), rows);
        assertEquals("555:100.0 630:140.0", points(activity, R.id.graph, "Systolic"));
        assertEquals("6 a.m", label(activity, R.id.graph, 360));

        // statistic is pressed first, before month, day and year are used.
        activity.findViewById(R.id.statistic).performClick();
        activity.findViewById(R.id.month).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.graphMonth).getVisibility());
        assertEquals(today + ":120.0", points(activity, R.id.graphMonth, "Systolic"));
        activity.findViewById(R.id.day).performClick();
        // Systolic, diastolic and pulse: three series once the day graph is rebuilt.
        assertEquals(3, ((GraphView) activity.findViewById(R.id.graph)).getSeries().size());
        assertEquals("555:70.0", points(activity, R.id.graph, "Pulse"));
        activity.findViewById(R.id.year).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.graphYear).getVisibility());
        assertEquals(month + ":120.0", points(activity, R.id.graphYear, "Systolic"));
    }

    // Profile, mainlayout and mainlayoutnew each carry their own copy of this pane.
    private void checkProfilePane(Class<? extends Activity> screen, Consumer<View> turnWeight, int weight) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        activity.findViewById(R.id.profile).performClick();
        activity.findViewById(R.id.weight).performClick();
        activity.findViewById(R.id.radioPound).performClick();
        // Pounds give the weight wheel 44 to 440, showing 50 before it is turned.
        assertEquals("44..440:50", picker(activity, R.id.npWeight));
        turnWeight.accept(activity.findViewById(R.id.npWeight));
        activity.findViewById(R.id.height).performClick();
        activity.findViewById(R.id.radioCentimeters).performClick();
        // For height only the centimetre range, 80 to 200, is compared.
        assertEquals("80..200", picker(activity, R.id.npHeight).split(":")[0]);
        // Pound and centimetre are both stored as unit 0, next to the weight the wheel was turned
        // to.
        assertEquals(0, prefs.getInt("WEIGHTUNIT", -1));
        assertEquals(weight, prefs.getInt("WEIGHT", -1));
        assertEquals(0, prefs.getInt("HEIGHTUNIT", -1));

        // A second activity of the same screen reads the stored units and weight back into its
        // buttons and wheel.
        Activity again = Robolectric.buildActivity(screen).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.radioPound)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.radioCentimeters)).isChecked());
        assertEquals("44..440:" + weight, picker(again, R.id.npWeight));
    }

    // "min..max:value" of either kind of picker.
    private static String picker(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view instanceof NumberPicker) {
            NumberPicker p = (NumberPicker) view;
            return p.getMinValue() + ".." + p.getMaxValue() + ":" + p.getValue();
        }
        // Otherwise it must be ShawnLin's picker, a separate class with the same getters, so it
        // needs its own cast.
        com.shawnlin.numberpicker.NumberPicker p = (com.shawnlin.numberpicker.NumberPicker) view;
        return p.getMinValue() + ".." + p.getMaxValue() + ":" + p.getValue();
    }

    // Robolectric's NumberPicker keeps the listener in its shadow: turn the wheel, then tell it as Android does.
    private static void pick(NumberPicker picker, int value) {
        // The old value is taken before setValue, so the listener hears the change from it.
        int old = picker.getValue();
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    // A finger dragging the wheel up by about one row (mainlayout's pickers are ShawnLin's, no shadow).
    private static void dragUpOneRow(View picker) {
        // Idle first, so work posted while the screen was built has run before the drag.
        idle();
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 90, moves to 70 and then 30 within 40 ms, and lifts 500 ms
        // after the down: a 60-pixel drag upwards.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 90, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 70, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 50, 30, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 50, 30, 0));
        // Lets the wheel settle onto its new value after the drag.
        idle();
    }
}
