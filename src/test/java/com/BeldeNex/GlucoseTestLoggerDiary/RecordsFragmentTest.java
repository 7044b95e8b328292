/*
 * Drives the history tab's RecordsFragment inside TabbedMain. Readings are seeded with Readings or
 * DatabaseHandler before start, so the fragment loads them when it is created. start builds a
 * fresh activity on tab 1 and remembers that fragment's root. view, click and detailOf all search
 * that root, so start must run first, and again when a test wants to check what a new activity
 * reads back. setUp stores firstrun as false for every test. Most checks run on both lists: list,
 * the simple one, and list1, the detailed one, which show the same readings in two layouts.
 */
package com.BeldeNex.GlucoseTestLoggerDiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RecordsFragmentTest {

    /**
     * The store page address that the share text embeds and the rate intent opens.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.BeldeNex.GlucoseTestLoggerDiary";

    private Context context;
    private SharedPreferences prefs;
    private TabbedMain activity;
    private View root;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("mypref", 0);
        prefs.edit().putBoolean("firstrun", false).commit();
    }

    /**
     * Each call replaces activity and root. A test that calls start twice sees only the newest
     * fragment, which is how persisted preferences are checked.
     */
    private void start() {
        activity = Robolectric.buildActivity(TabbedMain.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecordsFragment) {
                root = f.getView();
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The return type is inferred from the caller's variable, so a wrong id or wrong target type
     * fails as a ClassCastException at the call site.
     */
    private <T extends View> T view(int id) {
        return root.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    /**
     * Assumes the newest dialog is an androidx AlertDialog and presses its positive button. The
     * idle lets the delete or erase it triggers finish.
     */
    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private Dialog detailOf(ListView list, int position) {
        // performItemClick needs a row view, so one is built from the adapter. The position
        // doubles as the item id, and the click handler's detail dialog is then the newest dialog.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void changeTogglesListsAndRemembersTheView() {
        Readings.save(context, Readings.at(1, 9, 30), "100", "5.6", "");
        start();
        ListView simple = view(R.id.list);
        ListView detailed = view(R.id.list1);
        // With no "detailview" stored, the detailed list is the one shown.
        assertEquals(View.VISIBLE, detailed.getVisibility());
        assertEquals(View.GONE, simple.getVisibility());

        click(R.id.change);
        assertEquals(View.VISIBLE, simple.getVisibility());
        assertEquals(View.GONE, detailed.getVisibility());
        assertFalse(prefs.getBoolean("detailview", true));
        // The firstrunrecord flag is only written after a delay, so the clock is advanced 300 ms
        // before checking it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(prefs.getBoolean("firstrunrecord", true));

        click(R.id.change);
        assertEquals(View.GONE, simple.getVisibility());
        assertEquals(View.VISIBLE, detailed.getVisibility());
        assertTrue(prefs.getBoolean("detailview", false));

        click(R.id.change);
        // After a third toggle the simple view is current. The rebuilt activity must restore it
        // from "detailview" being false.
        start();
        assertEquals(View.VISIBLE, view(R.id.list).getVisibility());
        assertEquals(View.GONE, view(R.id.list1).getVisibility());
    }

    // Newest first: positions 0..5 hold the mg/dL values at the stage bounds; 6 is a cm/lbs profile.
    @Test
    public void itemClickShowsStageAndBmi() {
        // These values straddle each band edge seen in the expected stages: 75 LOW, 76 NORMAL, 140
        // NORMAL, 141 BORDER LINE, 200 BORDER LINE, 201 HIGH.
        String[] mgdl = {"75", "76", "140", "141", "200", "201"};
        for (int i = 0; i < mgdl.length; i++) {
            // Dating reading i at i+1 days back makes index 0 the newest, so list position i holds
            // mgdl[i].
            Readings.save(context, Readings.at(i + 1, 9, 30), mgdl[i], "5.0", "");
        }
        new DatabaseHandler(context).addBP(new BloodPressure("", "100", "5.6", Readings.at(7, 9, 30),
                "170.0", "cm", "198.0", "lbs"));
        // The simple list is made current, but both adapters are still clicked, so both detail
        // dialogs are compared.
        prefs.edit().putBoolean("detailview", false).commit();
        start();

        String[] stage = {"LOW", "NORMAL", "NORMAL", "BORDER LINE", "BORDER LINE", "HIGH"};
        for (int i = 0; i < mgdl.length; i++) {
            Dialog dialog = detailOf(view(R.id.list), i);
            // The mg/dL value is the assertion message, so a failure names the reading.
            assertEquals(mgdl[i], stage[i], text(dialog, R.id.stage));
            dialog.dismiss();
            dialog = detailOf(view(R.id.list1), i);
            assertEquals(mgdl[i], stage[i], text(dialog, R.id.stage));
            dialog.dismiss();
        }

        Dialog dialog = detailOf(view(R.id.list), 0);
        assertEquals("75 MG/dl", text(dialog, R.id.sys));
        assertEquals("60.0 KG", text(dialog, R.id.weight));
        assertEquals("65.0 IN", text(dialog, R.id.height));
        // 65 in is 1.651 m and 1.651² ≈ 2.7258, so 60 / 2.7258 ≈ 22.01, shown as "22.0".
        assertEquals("22.0", text(dialog, R.id.bmi));
        assertEquals("Normal", text(dialog, R.id.bmistage));
        dialog = detailOf(view(R.id.list1), 6);
        assertEquals("198.0 Lbs.", text(dialog, R.id.weight));
        assertEquals("170.0 cm", text(dialog, R.id.height));
        // 198 lb ≈ 89.81 kg and 1.70² = 2.89, so 89.81 / 2.89 ≈ 31.08, shown as "31.1".
        assertEquals("31.1", text(dialog, R.id.bmi));
        assertEquals("Obese Class I(Moderately obese)", text(dialog, R.id.bmistage));
    }

    // 7.8 mmol/L fills in 140.4 mg/dL, between the whole-number bounds of the bands.
    @Test
    public void aReadingAddedInMmolGetsItsStage() {
        // start gives root for the lists later; tab 0 is then selected to reach the entry form.
        start();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(0).select();
        idle();
        ((EditText) activity.findViewById(R.id.etdia)).setText("7.8");
        activity.findViewById(R.id.save1).performClick();
        idle();

        ListView detailed = view(R.id.list1);
        // The mg/dL value sits in the systolic slot. 7.8 × 18 = 140.4.
        assertEquals("140.4", ((BloodPressure) detailed.getAdapter().getItem(0)).GetSystolic());
        View row = detailed.getAdapter().getView(0, null, detailed);
        // 140.4 is above the 140 that still counts as NORMAL, so it must fall in the next band.
        assertEquals("BORDER LINE", ((TextView) row.findViewById(R.id.stagetx)).getText().toString());
        ListView simple = view(R.id.list);
        row = simple.getAdapter().getView(0, null, simple);
        // The simple row's stage badge must use the circularbuttonnorm background for this
        // reading.
        assertEquals(R.drawable.circularbuttonnorm, shadowOf(row.findViewById(R.id.stage).getBackground()).getCreatedFromResId());
        assertEquals("BORDER LINE", text(detailOf(detailed, 0), R.id.stage));
        assertEquals("BORDER LINE", text(detailOf(simple, 0), R.id.stage));
    }

    // A reading the device wrote in another language (Korean AM/PM) does not read back here: both rows and both
    // detail dialogs show its stored text for the date.
    @Test
    public void aReadingStoredUnderAnotherLocaleShowsItsStoredDate() {
        new PrefManager(context).setFirstTimeLaunch(false);
        // saveIn formats the date under the Korean default locale, saves it, restores the previous
        // locale and returns the exact stored text.
        String stored = Readings.saveIn(Locale.KOREA, context, 1, 9, 30, "100", "5.6");
        start();
        for (int id : new int[] {R.id.list, R.id.list1}) {
            ListView list = view(id);
            // The row's date view must show the stored text unchanged, with no reformatting.
            assertEquals(stored, ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.date)).getText().toString());
            assertEquals(stored, text(detailOf(list, 0), R.id.date));
        }
    }

    @Test
    public void longPressDeletesTheReading() {
        Readings.save(context, Readings.at(1, 9, 30), "100", "5.6", "");
        Readings.save(context, Readings.at(2, 9, 30), "150", "8.3", "");
        start();
        ListView detailed = view(R.id.list1);
        // Newest first, so the first child is the 100 reading and the 150 one must survive.
        detailed.getChildAt(0).performLongClick();
        idle();
        confirm();

        assertEquals(1, new DatabaseHandler(context).GetAllBpLogs().size());
        assertEquals("150", new DatabaseHandler(context).GetAllBpLogs().get(0).GetSystolic());
        // Both adapters must drop the row, not just the database.
        assertEquals(1, detailed.getAdapter().getCount());
        assertEquals(1, ((ListView) view(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void settingsIconSwapsThePanes() {
        start();
        click(R.id.settings);
        assertEquals(View.VISIBLE, view(R.id.containerSetting).getVisibility());
        assertEquals(View.GONE, view(R.id.containerData).getVisibility());
        assertEquals("Settings", ((TextView) view(R.id.title)).getText().toString());
        click(R.id.settings);
        assertEquals(View.GONE, view(R.id.containerSetting).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.containerData).getVisibility());
        assertEquals("History", ((TextView) view(R.id.title)).getText().toString());
    }

    @Test
    public void eraseAllEmptiesTheHistory() {
        Readings.save(context, Readings.at(1, 9, 30), "100", "5.6", "");
        Readings.save(context, Readings.at(2, 9, 30), "150", "8.3", "");
        start();
        // The empty-state view stays hidden while readings exist.
        assertEquals(View.GONE, view(R.id.noDataData).getVisibility());
        click(R.id.settings);
        click(R.id.erase);
        confirm();

        assertTrue(new DatabaseHandler(context).GetAllBpLogs().isEmpty());
        assertEquals(View.VISIBLE, view(R.id.noDataData).getVisibility());
        assertEquals(0, ((ListView) view(R.id.list1)).getAdapter().getCount());
    }

    @Test
    public void shareRateAndMoreStartTheirIntents() {
        start();
        click(R.id.settings);

        // getNextStartedActivity removes the intent it returns, so each click is checked against
        // its own intent in order.
        click(R.id.share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Hey check out this app at: " + STORE, share.getStringExtra(Intent.EXTRA_TEXT));

        click(R.id.rate);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());

        click(R.id.more);
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio+Team", more.getDataString());
    }
}
