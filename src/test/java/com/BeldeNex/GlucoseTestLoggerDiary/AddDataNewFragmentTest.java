/*
 * Drives the add-reading form inside TabbedMain under Robolectric. A value typed into the mg/dL
 * field (etsys) is converted into the mmol/L field (etdia), and the other way round. The save
 * button either shows a refusing toast or writes a BloodPressure row, which saved() reads back
 * through DatabaseHandler. Preferences are written before the activity is built, since the pulse
 * row, units and profile must already follow them. startAfterFirstRun clears firstrun so no
 * profile dialog covers the form; start alone lets the dialog show.
 */
package com.BeldeNex.GlucoseTestLoggerDiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddDataNewFragmentTest {

    /**
     * Exact toast texts for an empty required field and for a value outside the accepted range.
     */
    private static final String ENTER_ALL = "Enter All values to add record";
    private static final String IN_RANGE = "Please Enter values in Range";

    private Context context;
    private SharedPreferences prefs;
    private TabbedMain activity;

    @Before
    public void setUp() {
        // Robolectric gives each test a fresh application, so these preferences and the app
        // database begin empty, which the isEmpty checks rely on.
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("mypref", 0);
    }

    private void start() {
        // setup() takes the activity through create, start, resume and visible; idle() then runs
        // what those steps posted, so a dialog or page set up by them is in place.
        activity = Robolectric.buildActivity(TabbedMain.class).setup().get();
        idle();
    }

    private void startAfterFirstRun() {
        // commit() writes at once, so the flag is in place before the activity is built.
        prefs.edit().putBoolean("firstrun", false).commit();
        start();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    private void save(String toast) {
        // Click, then idle, so a toast posted by the click's work is already the latest when its
        // text is compared.
        activity.findViewById(R.id.save1).performClick();
        idle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private List<BloodPressure> saved() {
        return new DatabaseHandler(context).GetAllBpLogs();
    }

    @Test
    public void mgdlAndMmolFillEachOther() {
        // The other field is filled right after setText, with no idling: 180 mg/dL gives 10.0 and
        // 5.5 mmol/L gives 99.0, both a factor of 18, and emptying one field empties the other.
        startAfterFirstRun();
        field(R.id.etsys).setText("180");
        assertEquals("10.0", field(R.id.etdia).getText().toString());
        field(R.id.etdia).setText("5.5");
        assertEquals("99.0", field(R.id.etsys).getText().toString());
        field(R.id.etsys).setText("");
        assertEquals("", field(R.id.etdia).getText().toString());
    }

    @Test
    public void emptyOrOutOfRangeReadingIsRefused() {
        startAfterFirstRun();
        // With pulsetlater unset the pulse row is hidden, so only the glucose value is needed.
        assertEquals(View.GONE, activity.findViewById(R.id.pulselayout).getVisibility());
        save(ENTER_ALL);
        // 39 lies below and 1000 above the accepted range; none of the three refused saves reaches
        // the database.
        field(R.id.etsys).setText("39");
        save(IN_RANGE);
        field(R.id.etsys).setText("1000");
        save(IN_RANGE);
        assertTrue(saved().isEmpty());
    }

    @Test
    public void pulseSwitchOnMakesPulseRequiredAndInRange() {
        // pulsetlater false shows the pulse row and makes the pulse required.
        prefs.edit().putBoolean("pulsetlater", false).commit();
        startAfterFirstRun();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pulselayout).getVisibility());
        field(R.id.etsys).setText("100");
        save(ENTER_ALL);
        // Pulse 39 and 201 are refused as out of range; 72 is saved, and GetHeartrate returns it
        // as text.
        field(R.id.etpul).setText("39");
        save(IN_RANGE);
        field(R.id.etpul).setText("201");
        save(IN_RANGE);
        assertTrue(saved().isEmpty());
        field(R.id.etpul).setText("72");
        save("Record Added");
        assertEquals("72", saved().get(0).GetHeartrate());
    }

    // A lone point is read as nothing yet, in either field.
    @Test
    public void aLonePointClearsTheOtherFieldAndIsRefused() {
        startAfterFirstRun();
        field(R.id.etsys).setText(".");
        assertEquals("", field(R.id.etdia).getText().toString());
        field(R.id.etsys).setText("");
        field(R.id.etdia).setText(".");
        assertEquals("", field(R.id.etsys).getText().toString());
        save(ENTER_ALL);
        assertTrue(saved().isEmpty());
    }

    // A device that writes decimals with a comma still fills, saves and stores the weight with a point.
    @Test
    public void commaLocaleStillFillsAndSaves() {
        prefs.edit().putInt("WEIGHTUNIT", 1).putInt("WEIGHT", 60).commit();
        startAfterFirstRun();
        // The default locale changes only after the activity is built, so the check covers how
        // numbers are read and written while typing and saving, where German formatting would put
        // a comma.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            field(R.id.etsys).setText("126");
            // 126 / 18 = 7.0, written with a point under the German locale.
            assertEquals("7.0", field(R.id.etdia).getText().toString());
            field(R.id.etdia).setText("5.5");
            assertEquals("99.0", field(R.id.etsys).getText().toString());
            save("Record Added");
        } finally {
            // Restored in finally so a failed assertion does not leave the German locale for later
            // tests.
            Locale.setDefault(before);
        }
        assertEquals("5.5", saved().get(0).Getdiastolic());
        assertEquals("60.0", saved().get(0).GetWeight());
    }

    // Picks the date, then the time dialog that follows; the profile here is in cm and lbs.
    @Test
    public void goodReadingIsSavedWithChosenDateTimeAndProfile() {
        // Height unit 0 and weight unit 0 come out as cm and lbs in the saved row.
        prefs.edit().putInt("HEIGHTUNIT", 0).putInt("HEIGHT", 165)
                .putInt("WEIGHTUNIT", 0).putInt("WEIGHT", 132).commit();
        startAfterFirstRun();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -3);

        activity.findViewById(R.id.datetime).performClick();
        idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based like DatePicker's, so the values pass straight through.
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the date opens the time dialog, now the latest one.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 15);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        field(R.id.etsys).setText("120");
        save("Record Added");
        List<BloodPressure> logs = saved();
        assertEquals(1, logs.size());
        BloodPressure bp = logs.get(0);
        assertEquals(Readings.at(3, 9, 15), bp.GetDateTime());
        assertEquals("120", bp.GetSystolic());
        // 120 / 18 = 6.67, stored as 6.7 although only the mg/dL field was typed.
        assertEquals("6.7", bp.Getdiastolic());
        assertEquals("165.0", bp.GetHeight());
        assertEquals("cm", bp.GetHeightUnit());
        assertEquals("132.0", bp.GetWeight());
        assertEquals("lbs", bp.GetWeightUnit());
        // After a save the pager is on page 1 and the form is emptied.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("", field(R.id.etsys).getText().toString());
    }

    @Test
    public void firstRunProfileDialogSavesBirthDate() {
        // No firstrun flag is set, so the profile dialog shows, and firstrun is already stored
        // false by then.
        start();
        Dialog profile = ShadowDialog.getLatestDialog();
        assertTrue(profile.isShowing());
        assertEquals("Set Profile", ((Toolbar) profile.findViewById(R.id.toolbar)).getTitle().toString());
        assertFalse(prefs.getBoolean("firstrun", true));

        profile.findViewById(R.id.save).performClick();
        // Empty fields are refused with a toast and the dialog stays open.
        assertEquals("Please Enter all fields", ShadowToast.getTextOfLatestToast());
        assertTrue(profile.isShowing());

        profile.findViewById(R.id.datepop).performClick();
        idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 4 is May, as months count from zero, so the date reads back as 12/5/1980.
        date.updateDate(1980, 4, 12);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("12/5/1980", ((TextView) profile.findViewById(R.id.edAge)).getText().toString());
        ((EditText) profile.findViewById(R.id.edheight)).setText("170");
        ((EditText) profile.findViewById(R.id.edweight)).setText("70");
        profile.findViewById(R.id.save).performClick();
        idle();

        assertEquals("Profile saved", ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isShowing());
        assertEquals("12/5/1980", prefs.getString("dob", ""));
        assertEquals(170, prefs.getInt("HEIGHT", 0));
        assertEquals(70, prefs.getInt("WEIGHT", 0));
    }
}
