/*
 * Robolectric checks of TabbedMain's Scan tab (tab index 4). Each test starts a fresh activity on
 * that tab, presses and releases scannerLayout with synthetic touch events, and moves the main
 * looper's clock forward to play the sweep. One test holds to the end, saves the reading and reads
 * the row back from DatabaseHandler; the other lets go early and expects an interrupted, reset
 * screen.
 */
package com.BeldeNex.GlucoseTestLoggerDiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;

// Scan tab: the scanner's sweep is a TranslateAnimation of 6 x 800 ms; holding 6 s finishes it.
@RunWith(RobolectricTestRunner.class)
public class SimulatedFragmentTest {

    private TabbedMain activity;

    @Before
    public void openScanTab() {
        // With firstrun false the first-run profile dialog is not shown, so it cannot cover the
        // tab; commit() writes the flag before the activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("mypref", 0).edit().putBoolean("firstrun", false).commit();
        // Every data source gets a 100 ms clip with no preparation delay, so any sound the scan
        // plays can be set up under ShadowMediaPlayer.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        activity = Robolectric.buildActivity(TabbedMain.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(4).select();
        // Runs the work the tab switch posts, so the Scan fragment's views exist before a test
        // looks them up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touchScanner(int action) {
        long now = SystemClock.uptimeMillis();
        // Down and event time are both now, at (10, 10) with no meta state; the event goes through
        // the view's normal dispatch, so its touch listener sees it.
        activity.findViewById(R.id.scannerLayout).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    private void hold(long millis) {
        // Advances the looper clock and runs every task that falls due in that span, so animations
        // and delayed steps behave as if the finger stayed down that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void holdingTheScannerGivesAReadingThatSavesToHistory() {
        View screen = activity.getWindow().getDecorView();
        touchScanner(MotionEvent.ACTION_DOWN);
        assertEquals(activity.getString(R.string.calculating), text(screen, R.id.infotv));
        // 6000 ms is 1200 ms past the 4800 ms sweep, so the scan has ended before the finger
        // lifts.
        hold(6000);
        touchScanner(MotionEvent.ACTION_UP);
        assertEquals("Scan Successful ...!", text(screen, R.id.infotv));
        View save = activity.findViewById(R.id.btnSave);
        assertEquals(View.VISIBLE, save.getVisibility());

        save.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(text(screen, R.id.tvSys) + " MG/DL", text(dialog.getWindow().getDecorView(), R.id.sys));
        dialog.findViewById(R.id.textSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<BloodPressure> saved = new DatabaseHandler(activity).GetAllBpLogs();
        assertEquals(1, saved.size());
        // The stored value is reformatted to one decimal to match the screen, e.g. a stored "7"
        // becomes "7.0".
        assertEquals(text(screen, R.id.tvSys), String.format("%.1f", Double.parseDouble(saved.get(0).GetSystolic())));
        assertEquals(text(screen, R.id.tvDiaSys), String.format("%.1f", Double.parseDouble(saved.get(0).Getdiastolic())));
        // Compared as integers, so a zero-padded screen value such as "072" still matches a stored
        // "72".
        assertEquals(Integer.parseInt(text(screen, R.id.tvHb)), Integer.parseInt(saved.get(0).GetHeartrate()));
        assertFalse(dialog.isShowing());
        assertEquals(View.INVISIBLE, save.getVisibility());
        // After saving, the History tab (index 1) is selected.
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.tabs)).getSelectedTabPosition());
    }

    @Test
    public void releasingBeforeTheSweepEndsInterruptsTheScan() {
        View screen = activity.getWindow().getDecorView();
        touchScanner(MotionEvent.ACTION_DOWN);
        // Robolectric runs a whole sweep within one idle(): step frame by frame while the counter counts up
        while (!text(screen, R.id.tvSys).equals("005")) {
            // Runs one queued main-looper task at a time; if the counter never reaches "005" this
            // loop does not end.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        touchScanner(MotionEvent.ACTION_UP);
        // 5000 ms is longer than the whole sweep, so a scan that kept going would have finished
        // and the interrupted text would not be shown.
        hold(5000);
        assertEquals(activity.getString(R.string.interupted), text(screen, R.id.infotv));
        assertEquals("000", text(screen, R.id.tvSys));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnSave).getVisibility());
    }
}
