/*
 * Robolectric checks of TabbedMain's Stats tab (tab index 3). Each test saves readings with the
 * Readings helper, whose first argument the tests use as days back from today, then builds a fresh
 * activity and reads the StatsFragment's view. They check the count and the max, min, mean and
 * best table, and for today, this week and this month either a not-enough-data message or the
 * period's means with change amounts, percentages and coloured arrows against the period before.
 */
package com.BeldeNex.GlucoseTestLoggerDiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class StatsFragmentTest {

    /**
     * A new instance is made for each test, and the same application context serves the preference
     * write and Readings.save.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void skipFirstRun() {
        context.getSharedPreferences("mypref", 0).edit().putBoolean("firstrun", false).commit();
    }

    /**
     * Readings have to be saved before this is called, since it builds a new activity that shows
     * them; it returns the view of the first StatsFragment found and fails with an AssertionError
     * if none is attached.
     */
    private View statsTab() {
        TabbedMain activity = Robolectric.buildActivity(TabbedMain.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StatsFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("Stats tab not shown");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // A rise is red with the upward arrow, a drop green with the downward one.
    private static void assertChange(View root, int change, int percent, int arrow,
                                     String amount, String percentText, boolean rise) {
        int colour = rise ? Color.RED : Color.GREEN;
        TextView changeView = root.findViewById(change);
        TextView percentView = root.findViewById(percent);
        ImageView arrowView = root.findViewById(arrow);
        assertEquals(amount, changeView.getText().toString());
        assertEquals(colour, changeView.getCurrentTextColor());
        assertEquals(percentText, percentView.getText().toString());
        assertEquals(colour, percentView.getCurrentTextColor());
        // getCreatedFromResId gives the resource the drawable was loaded from, which tells the up
        // arrow from the down arrow.
        assertEquals(rise ? R.drawable.upward : R.drawable.downward,
                shadowOf(arrowView.getDrawable()).getCreatedFromResId());
        // The arrow must be tinted in the same colour as its text, with SRC_ATOP.
        assertEquals(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_ATOP), arrowView.getColorFilter());
    }

    /**
     * A period's block is visible and its not-enough-data message removed from layout.
     */
    private static void assertShown(View root, int block, int notEnough) {
        assertEquals(View.VISIBLE, root.findViewById(block).getVisibility());
        assertEquals(View.GONE, root.findViewById(notEnough).getVisibility());
    }

    @Test
    public void noReadingsHidesTheTable() {
        View root = statsTab();

        assertEquals("0", text(root, R.id.count));
        // With no readings the table is gone entirely, not just empty.
        assertEquals(View.GONE, root.findViewById(R.id.table).getVisibility());
    }

    // Readings a day apart; the empty pulse is left out of the pulse mean, and only 100 / 5.5 is in the target range.
    @Test
    public void countMaxMinMeanAndBestOfTheSavedReadings() {
        Readings.save(context, Readings.at(0, 10, 0), "200", "11.1", "90");
        Readings.save(context, Readings.at(1, 10, 0), "100", "5.5", "70");
        Readings.save(context, Readings.at(2, 10, 0), "60", "3.3", "");
        View root = statsTab();

        assertEquals(View.VISIBLE, root.findViewById(R.id.table).getVisibility());
        assertEquals("3", text(root, R.id.count));
        assertEquals("200", text(root, R.id.maxsys));
        assertEquals("11.1", text(root, R.id.maxdia));
        assertEquals("90", text(root, R.id.maxpul));
        assertEquals("60", text(root, R.id.minsys));
        assertEquals("3.3", text(root, R.id.mindia));
        // (200 + 100 + 60) / 3 = 120.
        assertEquals("120", text(root, R.id.meansys));
        // (11.1 + 5.5 + 3.3) / 3 is about 6.63, shown without its fraction as "6".
        assertEquals("6", text(root, R.id.meandia));
        // (90 + 70) / 2 = 80: the third reading's empty pulse counts neither in the sum nor in the
        // divisor.
        assertEquals("80", text(root, R.id.meanpul));
        assertEquals("100", text(root, R.id.bestsys));
        assertEquals("5.5", text(root, R.id.bestdia));
        assertEquals("70", text(root, R.id.bestpulse));
    }

    @Test
    public void bestFallsBackToTheLowestWhenNoReadingIsInRange() {
        Readings.save(context, Readings.at(0, 10, 0), "200", "11.1", "90");
        Readings.save(context, Readings.at(1, 10, 0), "150", "8.3", "75");
        View root = statsTab();

        // Neither reading is in range, so best takes the reading with the lower first value, 150,
        // together with its 8.3.
        assertEquals("150", text(root, R.id.bestsys));
        assertEquals("8.3", text(root, R.id.bestdia));
    }

    // Only today has a reading: yesterday, last week and last month have none.
    @Test
    public void aPeriodWithoutReadingsShowsNotEnoughData() {
        // A single reading at 10:00 today fills the table but no period has two sides to compare.
        Readings.save(context, Readings.at(0, 10, 0), "120", "6.7", "70");
        View root = statsTab();

        assertEquals(View.VISIBLE, root.findViewById(R.id.table).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.todaynotenough).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.today).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.weeknotenough).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.weekcontainer).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.monthnotenough).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.month).getVisibility());
    }

    @Test
    public void todayAgainstYesterdayShowsRisesRedAndDropsGreen() {
        Readings.save(context, Readings.at(0, 9, 0), "140", "9.0", "70");
        Readings.save(context, Readings.at(0, 18, 0), "160", "9.4", "70");
        Readings.save(context, Readings.at(1, 10, 0), "100", "12.0", "70");
        View root = statsTab();

        assertShown(root, R.id.today, R.id.todaynotenough);
        // Today's two readings give (140 + 160) / 2 = 150 and (9.0 + 9.4) / 2 = 9.2, shown as "9".
        assertEquals("150", text(root, R.id.todaysys));
        assertEquals("9", text(root, R.id.todaydia));
        // Against yesterday's 100: 150 - 100 = 50, and 50 / 100 gives 50.0%, a rise.
        assertChange(root, R.id.todaychangesys, R.id.todaypercentchangesys, R.id.todaysysview, "50", "(50.0%)", true);
        // Against yesterday's 12.0: 12 - 9 = 3, and 3 / 12 gives 25.0%, a drop; the percentage is
        // taken against the earlier period.
        assertChange(root, R.id.todaychangedia, R.id.todaypercentchangedia, R.id.todaydiaview, "3", "(25.0%)", false);
        // Pulse is 70 on both days, so no change text and no arrow drawable at all.
        assertEquals("", text(root, R.id.todaychangepul));
        assertNull(((ImageView) root.findViewById(R.id.todaypulchangeview)).getDrawable());
    }

    // This week runs from today back DAY_OF_WEEK days; the reading one day further back is only in last week.
    @Test
    public void thisWeekAgainstLastWeekShowsRisesRedAndDropsGreen() {
        // DAY_OF_WEEK runs from 1 on Sunday to 7 on Saturday.
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        Readings.save(context, Readings.at(0, 10, 0), "100", "12.0", "");
        Readings.save(context, Readings.at(dayOfWeek + 1, 10, 0), "150", "9.0", "");
        View root = statsTab();

        assertShown(root, R.id.weekcontainer, R.id.weeknotenough);
        assertEquals("100", text(root, R.id.weeksys));
        assertEquals("12", text(root, R.id.weekdia));
        // 150 last week to 100 now is a drop of 50, and 50 / 150 gives 33.3%.
        assertChange(root, R.id.weekchangesys, R.id.weekpercentchangesys, R.id.weeksysview, "50", "(33.3%)", false);
        // 9 to 12 is a rise of 3, and 3 / 9 gives 33.3%.
        assertChange(root, R.id.weekchangedia, R.id.weekpercentchangedia, R.id.weekdiaview, "3", "(33.3%)", true);
    }

    // Going back today's day-of-month days lands on the last day of the previous month.
    @Test
    public void thisMonthAgainstLastMonthShowsRisesRedAndDropsGreen() {
        int dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        Readings.save(context, Readings.at(0, 10, 0), "120", "6.0", "80");
        Readings.save(context, Readings.at(dayOfMonth, 10, 0), "150", "5.0", "90");
        View root = statsTab();

        assertShown(root, R.id.month, R.id.monthnotenough);
        assertEquals("120", text(root, R.id.monthsys));
        assertEquals("6", text(root, R.id.monthdia));
        // 150 to 120 is a drop of 30, and 30 / 150 gives 20.0%.
        assertChange(root, R.id.monthchangesys, R.id.monthpercentchangesys, R.id.monthsysview, "30", "(20.0%)", false);
        // 5 to 6 is a rise of 1, and 1 / 5 gives 20.0%.
        assertChange(root, R.id.monthchangedia, R.id.monthpercentchangedia, R.id.monthdiaview, "1", "(20.0%)", true);
        // 90 to 80 is a drop of 10, and 10 / 90 gives 11.1%.
        assertChange(root, R.id.monthchangepul, R.id.monthpercentchangepul, R.id.monthpulchangeview, "10", "(11.1%)", false);
    }
}
