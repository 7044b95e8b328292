/*
 * Walks the first-run path and mainlayout's add pane. Each activity is built from the intent the
 * previous one started, found and checked by next. The "mypref" preferences carry AGE and firstrun
 * from one activity to the next. The second test checks that saving is refused while a field is
 * blank and accepted once all three are filled.
 */
package com.BeldeNex.GlucoseTestLoggerDiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

// Set-up: mainlayout's fab -> Age -> Congrats -> TabbedMain, and mainlayout's own add pane.
@RunWith(RobolectricTestRunner.class)
public class SetupFlowTest {

    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mypref", 0);

    private static Intent next(Activity activity, Class<?> expected) {
        // Taking the next started intent removes it, so consecutive calls see the activities in
        // the order they were started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void fabLeadsThroughAgeAndCongratsToTheTabs() {
        mainlayout diary = Robolectric.buildActivity(mainlayout.class).setup().get();
        diary.findViewById(R.id.fab).performClick();
        Intent toAge = next(diary, Age.class);

        Age age = Robolectric.buildActivity(Age.class, toAge).setup().get();
        NumberPicker picker = age.findViewById(R.id.npAge);
        assertEquals(0, picker.getMinValue());
        assertEquals(100, picker.getMaxValue());
        // With no AGE stored, the picker spans 0 to 100 and starts at 50.
        assertEquals(50, picker.getValue());
        // Robolectric's NumberPicker keeps the listener in its shadow: turn the wheel, then tell it as Android does
        picker.setValue(42);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 50, 42);
        // The value-change listener stores the age right away, before Next is pressed.
        assertEquals(42, prefs.getInt("AGE", -1));
        Age again = Robolectric.buildActivity(Age.class).setup().get();
        // A new Age built without an intent must restore 42 from the preferences.
        assertEquals(42, ((NumberPicker) again.findViewById(R.id.npAge)).getValue());

        age.findViewById(R.id.nextButton).performClick();
        // Age finishes itself as it starts Congrats, so Back does not return to it.
        assertTrue(age.isFinishing());
        Congrats congrats = Robolectric.buildActivity(Congrats.class, next(age, Congrats.class)).setup().get();
        // By the time Congrats is set up, firstrun has been stored as false.
        assertFalse(prefs.getBoolean("firstrun", true));
        congrats.findViewById(R.id.nextButton).performClick();
        assertTrue(congrats.isFinishing());
        next(congrats, TabbedMain.class);
    }

    @Test
    public void addPaneSavesAFilledReadingAndRefusesAnEmptyField() {
        mainlayout diary = Robolectric.buildActivity(mainlayout.class).setup().get();
        diary.findViewById(R.id.add).performClick();
        ((EditText) diary.findViewById(R.id.systolicInput)).setText("120");
        ((EditText) diary.findViewById(R.id.diastolicInput)).setText("6.7");
        // The pulse field is still empty, so the save is refused and nothing is written.
        diary.findViewById(R.id.saveEntryButton).performClick();
        assertEquals("Please Add some data!!!", ShadowToast.getTextOfLatestToast());
        assertTrue(new DatabaseHandler(diary).GetAllBpLogs().isEmpty());

        ((EditText) diary.findViewById(R.id.pulseInput)).setText("72");
        diary.findViewById(R.id.saveEntryButton).performClick();
        assertEquals("Record Added", ShadowToast.getTextOfLatestToast());
        List<BloodPressure> saved = new DatabaseHandler(diary).GetAllBpLogs();
        assertEquals(1, saved.size());
        // Each input maps to a model field: systolicInput to GetSystolic, diastolicInput to
        // Getdiastolic, pulseInput to GetHeartrate.
        assertEquals("120", saved.get(0).GetSystolic());
        assertEquals("6.7", saved.get(0).Getdiastolic());
        assertEquals("72", saved.get(0).GetHeartrate());
        // After a save, the activity finishes and starts a fresh mainlayout in its place.
        assertTrue(diary.isFinishing());
        next(diary, mainlayout.class);
    }
}
