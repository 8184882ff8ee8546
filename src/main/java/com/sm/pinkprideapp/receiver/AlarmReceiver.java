package com.sm.pinkprideapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sm.pinkprideapp.model.AlarmNotification;
import com.sm.pinkprideapp.prefs.PrefsHelper;
import com.sm.pinkprideapp.utility.AppUtils;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // A remind_day of 0, or the Notifications switch off in Settings, switches reminders off.
        // Alarms already scheduled still fire but show nothing. A missing remind_day counts as 3
        // and a missing switch as on, so reminders stay on by default.
        final int remind_day = PrefsHelper.getInt(context, "remind_day", 3);
        if (remind_day == 0 || !PrefsHelper.getBoolean(context, "is_notifi_enable", true)) return;

        // These keys must match the extras written in AppUtils.scheduleAlarm. A missing id becomes
        // 0 and a missing auto-cancel flag becomes true.
        AlarmNotification data = new AlarmNotification(
                intent.getIntExtra("notifiID", 0),
                intent.getStringExtra("title"),
                intent.getStringExtra("content"),
                intent.getStringExtra("bigtitle"),
                intent.getStringExtra("bigtext"),
                intent.getStringExtra("sumtext"),
                intent.getBooleanExtra("isautocancel", true)
        );
        AppUtils.showNotification(context, data);
    }

}
