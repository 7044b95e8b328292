/*
 * Tests TabbedMain's daily reminder and its ad-reward timer under Robolectric. Each test clicks
 * through the real views, then reads the shadowed AlarmManager, the NotificationManager and the
 * "mypref" preferences. startOnTab sets firstrun to false before it builds the activity, selects a
 * tab and drains the main looper. fire runs an alarm as the system would, by sending its
 * PendingIntent and idling, so the receiver's effects can be asserted right after. The reminder
 * check is shared by the history settings pane and the profile fragment, which must both behave
 * the same on the same stored state.
 */
package com.BeldeNex.GlucoseTestLoggerDiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("mypref", 0);
    /**
     * getNextScheduledAlarm on this shadow returns null once nothing is scheduled, which the
     * "switched off" assertions rely on.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    private TabbedMain startOnTab(int tab) {
        // commit writes synchronously, so the activity built on the next line reads false.
        prefs.edit().putBoolean("firstrun", false).commit();
        TabbedMain activity = Robolectric.buildActivity(TabbedMain.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(tab).select();
        // Without draining the looper, the fragment transaction for the selected tab has not run,
        // and its views and fragments cannot be found yet.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        // Sending the PendingIntent stands in for the alarm going off, and idling lets the
        // broadcast receiver finish before any assertions.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reminderSetsADailyAlarmWhoseNotificationOpensTheApp() throws Exception {
        TabbedMain activity = startOnTab(1);
        activity.findViewById(R.id.settings).performClick();
        activity.findViewById(R.id.reminder).performClick();
        // Saving the dialog untouched must turn the reminder on, as the alarm and the "alarm"
        // preference assertions below require.
        ShadowDialog.getLatestDialog().findViewById(R.id.savebtn).performClick();

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertTrue(prefs.getBoolean("alarm", false));

        fire(alarm);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fired alarm must have posted at least one notification, or get(0) throws.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(context.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(TabbedMain.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // Reopening the same reminder view and saving with the switch off must cancel the alarm
        // and store false.
        activity.findViewById(R.id.reminder).performClick();
        Dialog off = ShadowDialog.getLatestDialog();
        ((Switch) off.findViewById(R.id.reminderswitch)).setChecked(false);
        off.findViewById(R.id.savebtn).performClick();
        assertNull(alarms.getNextScheduledAlarm());
        // The default of true makes this fail if the key was removed instead of being set to
        // false.
        assertFalse(prefs.getBoolean("alarm", true));
    }

    // Stored off at 00:30: the dialog shows it off and saving keeps it off; switched on, it shows 0:30 and
    // saving without picking a time sets the next 00:30, not now.
    private void checkReminderKeepsItsSwitchAndTime(View reminder) {
        prefs.edit().putBoolean("alarm", false).putInt("hour", 0).putInt("minutes", 30).commit();
        reminder.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(((Switch) dialog.findViewById(R.id.reminderswitch)).isChecked());
        dialog.findViewById(R.id.savebtn).performClick();
        assertNull(alarms.getNextScheduledAlarm());
        assertFalse(prefs.getBoolean("alarm", true));

        prefs.edit().putBoolean("alarm", true).commit();
        reminder.performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("0:30", ((TextView) dialog.findViewById(R.id.time_id)).getText().toString());
        // now is taken before saving, so the trigger must be strictly later and at most a day
        // ahead. At 10:00, for example, the next 00:30 is tomorrow, 14.5 hours away.
        long now = System.currentTimeMillis();
        dialog.findViewById(R.id.savebtn).performClick();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.getNextScheduledAlarm().triggerAtTime);
        assertTrue(at.getTimeInMillis() > now);
        assertTrue(at.getTimeInMillis() <= now + AlarmManager.INTERVAL_DAY);
        assertEquals(0, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // Saving without picking a time must leave the stored 0 and 30 unchanged.
        assertEquals(0, prefs.getInt("hour", -1));
        assertEquals(30, prefs.getInt("minutes", -1));
    }

    @Test
    public void historyReminderKeepsItsSwitchAndTime() {
        TabbedMain activity = startOnTab(1);
        activity.findViewById(R.id.settings).performClick();
        checkReminderKeepsItsSwitchAndTime(activity.findViewById(R.id.reminder));
    }

    @Test
    public void profileReminderKeepsItsSwitchAndTime() {
        // The loop keeps the last ProfileFragment it finds. If none is attached, reminder stays
        // null and the shared check fails on its first click.
        TabbedMain activity = startOnTab(5);
        View reminder = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ProfileFragment) {
                reminder = fragment.getView().findViewById(R.id.reminder);
            }
        }
        checkReminderKeepsItsSwitchAndTime(reminder);
    }

    // The ads stand-in never rewards: only this test's own call reaches the unlock.
    @Test
    public void rewardTurnsAdsOffUntilAdReceiverTurnsThemBackOn() throws Exception {
        TabbedMain activity = startOnTab(3);
        StatsFragment stats = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StatsFragment) {
                stats = (StatsFragment) fragment;
            }
        }
        long now = System.currentTimeMillis();
        // The reward callback is invoked directly with a null argument, so the code under test
        // must not need the reward item.
        stats.onRewarded(null);

        assertFalse(prefs.getBoolean("isdisabled", true));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The trigger must be at least 12 hours past the time taken before the call.
        assertTrue(alarm.triggerAtTime >= now + 12 * AlarmManager.INTERVAL_HOUR);
        fire(alarm);
        // Running the receiver sets isdisabled back to true.
        assertTrue(prefs.getBoolean("isdisabled", false));
    }
}
