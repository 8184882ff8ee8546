/*
 * Registers pinListener with the Foreground object in onCreate; each onForeground callback starts
 * EnterPinActivity when the stored "is_pin_enable" flag is true, and a missing flag counts as
 * false.
 */
package com.sm.pinkprideapp.forgroundConfig;

import android.app.Application;
import android.content.Intent;

import com.sm.pinkprideapp.accountSettings.EnterPinActivity;
import com.sm.pinkprideapp.prefs.PrefsHelper;

public class MyApplication extends Application {

    public static boolean pinEnabled = false;

    Foreground.PinCallback pinListener = new Foreground.PinCallback() {
        @Override
        public void onForeground() {
            if (PrefsHelper.getBoolean(MyApplication.this, "is_pin_enable", false)) {
                // The flag is required because this starts an activity from the application
                // context, which has no task of its own.
                Intent enterPin = new Intent(MyApplication.this, EnterPinActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(enterPin);
            }
        }

        @Override
        public void onBackground() {

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Foreground pinObserver = Foreground.get(this);
        pinObserver.addListener(pinListener);
    }

}
