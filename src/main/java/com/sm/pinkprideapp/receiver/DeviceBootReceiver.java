/*
 * Broadcast receiver whose onReceive takes no action, so every broadcast delivered here is
 * ignored.
 */
package com.sm.pinkprideapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DeviceBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
