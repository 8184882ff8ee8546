package com.sm.pinkprideapp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.sm.pinkprideapp.activity.WelcomeActivity;
import com.sm.pinkprideapp.splash.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallOpensTheWizardAfterTheSplashDelay() {
        AppDriver app = new AppDriver();
        app.launch(new Intent(AppDriver.app(), SplashScreen.class));
        app.waitFor(2900);
        assertEquals("SplashScreen", app.top().getClass().getSimpleName());
        app.waitFor(100);
        assertEquals(WelcomeActivity.class, app.top().getClass());
        assertEquals(1, app.stack.size());
    }
}
