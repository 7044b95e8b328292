/*
 * Opens tabs of TabbedMain under Robolectric, with tab 5 holding ProfileFragment and tab 1
 * RecordsFragment. It checks what the profile tab's dialog, wheels, unit buttons, switches and
 * erase button write to "mypref" and the database. tab() builds the activity on first use and
 * keeps it, so the tabs in one test share it. When a test sets activity to null, the next call
 * builds a new one over the same stored values. frames() brings scrolls to an end, and idle() runs
 * what a click posted before a dialog is looked up.
 */
package com.BeldeNex.GlucoseTestLoggerDiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.shawnlin.numberpicker.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    /**
     * JUnit makes a new test object for each test, so these come from that test's fresh
     * application.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("mypref", 0);
    private TabbedMain activity;

    @Before
    public void skipFirstRun() {
        // firstrun false keeps the first-run profile dialog from covering the tabs.
        prefs.edit().putBoolean("firstrun", false).commit();
    }

    private View tab(int index, Class<? extends Fragment> type) {
        if (activity == null) {
            activity = Robolectric.buildActivity(TabbedMain.class).setup().get();
        }
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(index).select();
        // frames() lets the pager's scroll finish, so the chosen page's fragment has its view.
        frames(activity.findViewById(R.id.pager));
        // Returns the first fragment of that type that has a view; fragments whose getView is null
        // are passed over.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search of the view tree for the first DatePicker, or null when there is none;
     * the date dialog's picker is found by its type alone.
     */
    private static DatePicker datePickerIn(View view) {
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DatePicker found = datePickerIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // Robolectric draws no frames: two frames of the parent let a running scroll (ViewPager, NumberPicker) end.
    private static void frames(View view) {
        View parent = (View) view.getParent();
        // A bitmap the size of the parent; the parent needs a non-zero size from layout, as
        // createBitmap refuses a zero width or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(parent.getWidth(), parent.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 2; i++) {
            // Each round moves the clock on one second and then draws, so scroll animations step
            // to their end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            parent.draw(canvas);
        }
        idle();
    }

    // One DPAD-down press on the wheel, as with a keyboard, raises its value by one.
    private static void stepUp(NumberPicker picker) {
        // Down and up of the same key make one press; frames() then ends the wheel's scroll.
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        frames(picker);
    }

    @Test
    public void profileDialogRefusesEmptyFieldsThenSavesBirthDateHeightAndWeight() {
        // Tab 5 holds the profile fragment.
        View profile = tab(5, ProfileFragment.class);
        profile.findViewById(R.id.profilebtn).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Set Profile", ((Toolbar) dialog.findViewById(R.id.toolbar)).getTitle().toString());

        dialog.findViewById(R.id.save).performClick();
        assertEquals("Please Enter all fields", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // The birth-date field opens the date dialog on a click, like a button.
        dialog.findViewById(R.id.edAge).performClick();
        idle();
        AlertDialog datePicker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The DatePicker is found by walking the dialog's views; month 4 is May, giving 15/5/1990.
        datePickerIn(datePicker.getWindow().getDecorView()).updateDate(1990, 4, 15);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("15/5/1990", ((EditText) dialog.findViewById(R.id.edAge)).getText().toString());
        ((EditText) dialog.findViewById(R.id.edheight)).setText("70");
        ((EditText) dialog.findViewById(R.id.edweight)).setText("80");
        dialog.findViewById(R.id.save).performClick();
        idle();

        assertEquals("Profile saved", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals("15/5/1990", prefs.getString("dob", ""));
        assertEquals(70, prefs.getInt("HEIGHT", 0));
        assertEquals(80, prefs.getInt("WEIGHT", 0));
    }

    @Test
    public void pickersAndUnitButtonsStoreTheirValuesAndRanges() {
        View profile = tab(5, ProfileFragment.class);
        NumberPicker age = profile.findViewById(R.id.npAge);
        NumberPicker height = profile.findViewById(R.id.npHeight);
        NumberPicker weight = profile.findViewById(R.id.npWeight);

        // One step from 50 gives 51, stored as AGE at once.
        stepUp(age);
        assertEquals(51, age.getValue());
        assertEquals(51, prefs.getInt("AGE", 0));

        profile.findViewById(R.id.radioCentimeters).performClick();
        assertEquals(0, prefs.getInt("HEIGHTUNIT", -1));
        // Centimetres range from 80 to 200 and inches from 30 to 96.
        assertEquals(80, height.getMinValue());
        assertEquals(200, height.getMaxValue());
        stepUp(height);
        // One step from the bottom of the centimetre range stores 81.
        assertEquals(81, prefs.getInt("HEIGHT", 0));
        profile.findViewById(R.id.radioInches).performClick();
        assertEquals(1, prefs.getInt("HEIGHTUNIT", -1));
        assertEquals(30, height.getMinValue());
        assertEquals(96, height.getMaxValue());

        profile.findViewById(R.id.radioPound).performClick();
        assertEquals(0, prefs.getInt("WEIGHTUNIT", -1));
        // Pounds range from 44 to 440 and kilograms from 20 to 200; unit 0 is pounds and unit 1
        // kilograms.
        assertEquals(44, weight.getMinValue());
        assertEquals(440, weight.getMaxValue());
        stepUp(weight);
        // One step from 50 stores 51.
        assertEquals(51, prefs.getInt("WEIGHT", 0));
        profile.findViewById(R.id.radioKilo).performClick();
        assertEquals(1, prefs.getInt("WEIGHTUNIT", -1));
        assertEquals(20, weight.getMinValue());
        assertEquals(200, weight.getMaxValue());
    }

    // Units chosen once stay chosen when the app is started again, on the tab and in the profile dialog.
    @Test
    public void chosenUnitsStayWhenTheProfileIsOpenedAgain() {
        View profile = tab(5, ProfileFragment.class);
        profile.findViewById(R.id.radioCentimeters).performClick();
        profile.findViewById(R.id.radioPound).performClick();

        // Dropping the activity makes tab() build a new TabbedMain over the stored preferences, as
        // when the app starts again.
        activity = null;
        profile = tab(5, ProfileFragment.class);
        assertTrue(((RadioButton) profile.findViewById(R.id.radioCentimeters)).isChecked());
        assertTrue(((RadioButton) profile.findViewById(R.id.radioPound)).isChecked());
        assertEquals(80, ((NumberPicker) profile.findViewById(R.id.npHeight)).getMinValue());
        profile.findViewById(R.id.profilebtn).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's spinners open on the stored units, cm and LBs, and opening the dialog
        // leaves both units stored as 0.
        assertEquals("cm", ((Spinner) dialog.findViewById(R.id.heightspin)).getSelectedItem());
        assertEquals("LBs", ((Spinner) dialog.findViewById(R.id.weightspin)).getSelectedItem());
        assertEquals(0, prefs.getInt("HEIGHTUNIT", -1));
        assertEquals(0, prefs.getInt("WEIGHTUNIT", -1));
    }

    // The settings pane is behind the "Settings" header; History is built again when its tab comes back.
    @Test
    public void pulseAndDetailSwitchesStoreTheirSettingAndHistoryFollows() {
        View profile = tab(5, ProfileFragment.class);
        // The weight header opens the settings container, whose title reads Settings.
        profile.findViewById(R.id.weight).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.containerSetting).getVisibility());
        assertEquals("Settings", ((TextView) profile.findViewById(R.id.title)).getText().toString());

        // The first click stores pulsetlater false and the second stores true again.
        profile.findViewById(R.id.pulseswitch).performClick();
        assertFalse(prefs.getBoolean("pulsetlater", true));
        profile.findViewById(R.id.pulseswitch).performClick();
        assertTrue(prefs.getBoolean("pulsetlater", false));

        // With detailview false, History shown again has its plain list visible and list1 hidden.
        profile.findViewById(R.id.detailswitch).performClick();
        assertFalse(prefs.getBoolean("detailview", true));
        View history = tab(1, RecordsFragment.class);
        assertEquals(View.VISIBLE, history.findViewById(R.id.list).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.list1).getVisibility());
    }

    @Test
    public void helpOpensTheInfoDialog() {
        View profile = tab(5, ProfileFragment.class);
        // The height header is opened first; help then opens the help dialog.
        profile.findViewById(R.id.height).performClick();
        profile.findViewById(R.id.help).performClick();
        idle();

        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertEquals("Help", ((Toolbar) help.findViewById(R.id.toolbar)).getTitle().toString());
        // textclose dismisses the dialog.
        help.findViewById(R.id.textclose).performClick();
        assertFalse(help.isShowing());
    }

    /**
     * Presses erase, then the given button of the appcompat confirm dialog, idling after each so
     * the dialog and its work have run.
     */
    private static void confirmErase(View profile, int button) {
        profile.findViewById(R.id.erase).performClick();
        idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    // "No" keeps the readings; "Yes" erases them all.
    @Test
    public void eraseAllEmptiesTheDatabaseOnlyOnceConfirmed() {
        // Two readings, today and a day back, the second without pulse.
        Readings.save(context, Readings.at(0, 10, 0), "120", "6.7", "70");
        Readings.save(context, Readings.at(1, 10, 0), "140", "7.8", "");
        View profile = tab(5, ProfileFragment.class);
        profile.findViewById(R.id.weight).performClick();

        confirmErase(profile, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, new DatabaseHandler(context).GetAllBpLogs().size());
        confirmErase(profile, DialogInterface.BUTTON_POSITIVE);

        assertEquals("All Data Erased!!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new DatabaseHandler(context).GetAllBpLogs().size());
        View history = tab(1, RecordsFragment.class);
        // list1 has no rows and the no-data view shows in their place.
        assertEquals(0, ((ListView) history.findViewById(R.id.list1)).getAdapter().getCount());
        assertEquals(View.VISIBLE, history.findViewById(R.id.noDataData).getVisibility());
    }
}
