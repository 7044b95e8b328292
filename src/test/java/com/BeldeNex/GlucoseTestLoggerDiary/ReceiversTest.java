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
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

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
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    private TabbedMain startOnTab(int tab) {
        prefs.edit().putBoolean("firstrun", false).commit();
        TabbedMain activity = Robolectric.buildActivity(TabbedMain.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reminderSetsADailyAlarmWhoseNotificationOpensTheApp() throws Exception {
        TabbedMain activity = startOnTab(1);
        activity.findViewById(R.id.settings).performClick();
        activity.findViewById(R.id.reminder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.savebtn).performClick();

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertTrue(prefs.getBoolean("alarm", false));

        fire(alarm);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(context.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(TabbedMain.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        activity.findViewById(R.id.reminder).performClick();
        Dialog off = ShadowDialog.getLatestDialog();
        ((Switch) off.findViewById(R.id.reminderswitch)).setChecked(false);
        off.findViewById(R.id.savebtn).performClick();
        assertNull(alarms.getNextScheduledAlarm());
        assertFalse(prefs.getBoolean("alarm", true));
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
        stats.onRewarded(null);

        assertFalse(prefs.getBoolean("isdisabled", true));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertTrue(alarm.triggerAtTime >= now + 12 * AlarmManager.INTERVAL_HOUR);
        fire(alarm);
        assertTrue(prefs.getBoolean("isdisabled", false));
    }
}
