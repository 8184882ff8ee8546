/*
 * A single Robolectric test of the Settings screen. The notification switch writes
 * is_notifi_enable. Choosing the current language in the language dialog only closes it, while
 * choosing Hindi stores the index and code and recreates both the main and the settings
 * activities. The PIN switch opens EnableChangePin or RemovePin depending on the stored
 * is_pin_enable, and shows that stored state again on return.
 */
package com.sm.pinkprideapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Switch;
import android.widget.TextView;

import com.sm.pinkprideapp.accountSettings.EnableChangePin;
import com.sm.pinkprideapp.accountSettings.RemovePin;
import com.sm.pinkprideapp.activity.MainActivity;
import com.sm.pinkprideapp.activity.SettingActivity;
import com.sm.pinkprideapp.forgroundConfig.MyApplication;
import com.sm.pinkprideapp.prefs.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void languageNotificationAndPinSwitchesAreStored() {
        // This static is cleared before launch so that no value left by another test in the same
        // run decides whether the lock screen shows.
        MyApplication.pinEnabled = false;
        PrefsHelper.putBoolean(AppDriver.app(), "isfirsttime", false);
        PrefsHelper.putBoolean(AppDriver.app(), "islangfirsttime", false);
        AppDriver app = AppDriver.startApp();
        app.tap("more");
        app.tap("tvSetting");
        // English is what the screen shows when no language has been saved.
        assertEquals("English", ((TextView) app.find("langValue")).getText().toString());

        app.tap("swNotification");
        // The stored flag defaults to true, so reading false proves the tap wrote it.
        assertFalse(PrefsHelper.getBoolean(AppDriver.app(), "is_notifi_enable", true));

        // The same language only closes the dialog.
        MainActivity main = MainActivity.instance;
        // The main and settings instances are kept so the test can tell a recreation from a dialog
        // that merely closed.
        Activity settings = app.top();
        app.tap("langLinLay");
        app.tap("\"English\"");
        assertNull(app.dialog());
        assertSame(main, MainActivity.instance);
        assertSame(settings, app.top());

        app.tap("langLinLay");
        app.tap("\"Hindi\"");
        // Hindi is stored as index 1 with code "hi".
        assertEquals(1, PrefsHelper.getInt(AppDriver.app(), "language", 0));
        assertEquals("hi", PrefsHelper.getString(AppDriver.app(), "language_code", ""));
        // Changing the language rebuilds both the main screen and the settings screen, so new
        // instances appear.
        assertNotSame(main, MainActivity.instance);
        assertNotSame(settings, app.top());
        assertEquals("Hindi", ((TextView) app.find("langValue")).getText().toString());
        app.back();
        app.tap("info");
        // Finding a Hindi label on the info screen shows that the new locale reached screens
        // beyond Settings.
        app.find("\"पोषण\"");

        // The PIN switch opens the screen for the stored state and shows that state on return.
        app.tap("more");
        app.tap("tvSetting");
        // With no is_pin_enable stored, the switch opens the screen for setting a new PIN.
        app.tap("swEnablePin");
        assertEquals(EnableChangePin.class, app.top().getClass());
        app.back();
        // Leaving without setting a PIN leaves the switch off, because it reflects the stored
        // state.
        assertFalse(((Switch) app.find("swEnablePin")).isChecked());
        // Writing the preference directly stands for a PIN that is already set.
        PrefsHelper.putBoolean(AppDriver.app(), "is_pin_enable", true);
        app.tap("swEnablePin");
        assertEquals(RemovePin.class, app.top().getClass());
        app.back();
        assertEquals(SettingActivity.class, app.top().getClass());
        // Back on Settings, the switch is checked because it is read from the stored true.
        assertTrue(((Switch) app.find("swEnablePin")).isChecked());
    }
}
