package com.BeldeNex.GlucoseTestLoggerDiary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//Set 12 hours after a rewarded video: turns ads back on
public class AdReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putBoolean("isdisabled", true).commit();
    }
}
