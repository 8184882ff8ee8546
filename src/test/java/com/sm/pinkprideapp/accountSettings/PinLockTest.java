/*
 * Robolectric tests of the PIN lock. They cover setting a PIN with an email from Settings, the
 * lock at launch and after returning to the app, changing and removing a PIN, and PIN recovery by
 * email. PINs are entered by tapping keypad views through AppDriver, and results are read from
 * toasts, heading text and stored preferences. The setup step resets the static PIN state and
 * marks the profile as saved, so each test starts unlocked on the main screen unless it stores a
 * PIN first. The recovery test starts a local RecoveryServer on a free port and reads the mail it
 * writes to a temporary outbox file.
 */
package com.sm.pinkprideapp.accountSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Switch;
import android.widget.TextView;

import com.sm.pinkprideapp.AppDriver;
import com.sm.pinkprideapp.activity.MainActivity;
import com.sm.pinkprideapp.activity.SettingActivity;
import com.sm.pinkprideapp.forgroundConfig.MyApplication;
import com.sm.pinkprideapp.prefs.PrefsHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import pinrecovery.RecoveryServer;

@RunWith(RobolectricTestRunner.class)
public class PinLockTest {

    /**
     * The toast expected whenever the lock screen or the remove screen gets a wrong PIN.
     */
    private static final String WRONG_PIN = "Wrong PIN. Please enter the correct PIN";

    @Before
    public void savedProfile() {
        MyApplication.pinEnabled = false;
        EnterPinActivity.pinEnabled = false;
        // The statics on EnterPinActivity hold PIN state outside the preferences, so each test
        // resets them to no PIN.
        EnterPinActivity.savedPin = 0;
        PrefsHelper.putBoolean(AppDriver.app(), "isfirsttime", false);
        PrefsHelper.putBoolean(AppDriver.app(), "islangfirsttime", false);
    }

    private static void lockWith2468() {
        // Stores an enabled lock with PIN 2468 before launch; the lock screen shows only when this
        // is stored.
        PrefsHelper.putBoolean(AppDriver.app(), "is_pin_enable", true);
        PrefsHelper.putInt(AppDriver.app(), "password", 2468);
    }

    private static void pin(AppDriver app, String digits) {
        // Each digit taps its own keypad key, so "2468" is four taps.
        for (char c : digits.toCharArray()) app.tap("t9_key_" + c);
    }

    private static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void settingAPinFromSettingsStoresItWithTheEmail() {
        AppDriver app = AppDriver.startApp();
        app.tap("more");
        app.tap("tvSetting");
        app.tap("swEnablePin");
        app.type("email", "asha@example.com");
        pin(app, "2468");
        // After the first four digits the heading asks for the PIN again to confirm it.
        assertEquals("Re-Enter PIN", text(app, "head1"));
        pin(app, "2468");
        assertEquals("PIN set", app.newToast());
        assertEquals(SettingActivity.class, app.top().getClass());
        assertTrue(((Switch) app.find("swEnablePin")).isChecked());
        assertEquals(2468, PrefsHelper.getInt(AppDriver.app(), "password", 0));
        assertEquals("asha@example.com", PrefsHelper.getString(AppDriver.app(), "email", ""));
    }

    @Test
    public void lockShowsAtLaunchAndOnReturnAndTheRightPinUnlocks() {
        lockWith2468();
        AppDriver app = AppDriver.startApp();
        assertEquals(EnterPinActivity.class, app.top().getClass());
        pin(app, "1357");
        assertEquals(WRONG_PIN, app.newToast());
        // A wrong PIN also empties the entry field.
        assertEquals("", text(app, "et_pin"));
        pin(app, "2468");
        Activity main = app.top();
        assertEquals(MainActivity.class, main.getClass());
        // Unlocking leaves only the main screen on the stack.
        assertEquals(1, app.stack.size());

        ActivityController<? extends Activity> screen = app.stack.get(0);
        screen.pause().stop();
        // Stopping and restarting the main screen stands for leaving and returning, which must
        // bring the lock back.
        screen.restart().resume();
        app.settle();
        assertEquals(EnterPinActivity.class, app.top().getClass());
        pin(app, "13");
        app.tap("t9_key_backspace");
        assertEquals("1", text(app, "et_pin"));
        // Backspace removes only the last digit, while clear empties the field.
        app.tap("t9_key_clear");
        assertEquals("", text(app, "et_pin"));
        pin(app, "2468");
        // Unlocking the second time returns to the same main instance instead of starting a new
        // one.
        assertSame(main, app.top());
        assertEquals(1, app.stack.size());
    }

    @Test
    public void changingThePinAsksForTheOldOneFirst() {
        lockWith2468();
        AppDriver app = AppDriver.startApp();
        pin(app, "2468");
        // Started directly, without going through Settings, while a PIN is stored.
        app.launch(new Intent(AppDriver.app(), EnableChangePin.class));
        assertEquals("Enter Old PIN", text(app, "head1"));
        pin(app, "2468");
        assertEquals("Add New PIN", text(app, "head1"));
        pin(app, "1357");
        pin(app, "1357");
        assertEquals("PIN set", app.newToast());
        assertEquals(MainActivity.class, app.top().getClass());
        assertEquals(1357, PrefsHelper.getInt(AppDriver.app(), "password", 0));
        app.launch(new Intent(AppDriver.app(), EnableChangePin.class));
        pin(app, "1357");
        // The new PIN is now the one accepted as the old PIN.
        assertEquals("Add New PIN", text(app, "head1"));
    }

    @Test
    public void removingThePinTurnsTheLockOff() {
        lockWith2468();
        AppDriver app = AppDriver.startApp();
        pin(app, "2468");
        app.tap("more");
        app.tap("tvSetting");
        app.tap("swEnablePin");
        pin(app, "1111");
        // Removing the PIN needs the current PIN, so a wrong one is refused.
        assertEquals(WRONG_PIN, app.newToast());
        pin(app, "2468");
        assertEquals(SettingActivity.class, app.top().getClass());
        assertFalse(((Switch) app.find("swEnablePin")).isChecked());
        assertFalse(PrefsHelper.getBoolean(AppDriver.app(), "is_pin_enable", true));
        // Removal clears both the stored flag and the static copy.
        assertFalse(EnterPinActivity.pinEnabled);
    }

    @Test
    public void forgotPinMailsItThroughTheRecoveryServer() throws Exception {
        lockWith2468();
        PrefsHelper.putString(AppDriver.app(), "email", "asha@example.com");
        // The server writes outgoing mail to the file named by the "outbox" property.
        File outbox = File.createTempFile("outbox", ".txt");
        outbox.deleteOnExit();
        System.setProperty("outbox", outbox.getPath());
        // Port 0 lets the system choose a free port, which is read back below.
        HttpServer server = RecoveryServer.start(0);
        try {
            AppDriver app = AppDriver.startApp();
            // Points this lock screen at the actual port the server bound.
            app.top(EnterPinActivity.class).recoveryUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/pinrecover/index.php";
            app.tap("forgot_pin");
            String toast = null;
            // The reply arrives without blocking the test, so it polls up to 200 times at 25 ms
            // intervals (about 5 s), settling the looper each time until a toast shows.
            for (int i = 0; i < 200 && toast == null; i++) {
                Thread.sleep(25);
                app.settle();
                toast = app.newToast();
            }
            assertEquals("PIN sent to asha@example.com", toast);
            assertTrue(new String(Files.readAllBytes(outbox.toPath())).contains("Pin for Pink Pride is 2468"));
        } finally {
            // The server is stopped and the property cleared even when an assertion fails.
            RecoveryServer.stop(server);
            System.clearProperty("outbox");
        }
    }

    @Test
    public void pinMismatchAndWrongOldPinAreRefused() {
        AppDriver app = new AppDriver();
        app.launch(new Intent(AppDriver.app(), EnableChangePin.class));
        pin(app, "1234");
        pin(app, "1235");
        assertEquals("The PINs do not match. Please try again", app.newToast());
        assertEquals("", text(app, "et_pin"));
        // After a mismatched confirmation, nothing is stored and no lock is enabled.
        assertFalse(PrefsHelper.getBoolean(AppDriver.app(), "is_pin_enable", false));

        EnterPinActivity.pinEnabled = true;
        // Setting the statics directly makes the change screen ask for the old PIN without going
        // through the preferences.
        EnterPinActivity.savedPin = 2468;
        app.launch(new Intent(AppDriver.app(), EnableChangePin.class));
        pin(app, "1234");
        assertEquals("Wrong PIN. Please enter your current PIN", app.newToast());
        assertEquals("Enter Old PIN", text(app, "head1"));
    }

    @Test
    public void forgotPinWithoutEmailOrNetworkSaysSo() {
        AppDriver app = new AppDriver();
        app.launch(new Intent(AppDriver.app(), EnterPinActivity.class));
        app.tap("forgot_pin");
        // With no email stored, recovery stops before any network check.
        assertEquals("Email not registered", app.newToast());

        PrefsHelper.putString(AppDriver.app(), "email", "asha@example.com");
        ConnectivityManager cm = (ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        // With no Wi-Fi or mobile network, the app reports that there is no connection instead of
        // sending.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        app.launch(new Intent(AppDriver.app(), EnterPinActivity.class));
        app.tap("forgot_pin");
        assertEquals("Check your Internet Connection", app.newToast());
    }
}
