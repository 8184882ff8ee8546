/*
 * Runs the app under Robolectric as a scripted session rather than as a check. It prints the first
 * screen, runs each step from the "steps" system property in order, and prints the screen after
 * each one. Each step is a verb, optionally followed by ":" and an argument. Before every step,
 * each EnterPinActivity on the stack has its private recoveryUrl replaced with RECOVERY_URL. When
 * the steps finish and an activity remains, a screenshot goes to the "shot" property, or
 * target/screen.png by default.
 */
package com.sm.pinkprideapp;

import com.sm.pinkprideapp.accountSettings.EnterPinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;

/**
 * The start command: launches the app from SplashScreen in Robolectric, prints each screen and
 * writes a PNG of the last one. Steps come from -Dsteps, separated by ';' (see README).
 * "Forgot PIN" posts to the README's recovery stand-in on this machine, not to the app's own host.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Written into every EnterPinActivity's recoveryUrl by reflection before each step.
     */
    static final String RECOVERY_URL = "http://127.0.0.1:8089/pinrecover/index.php";

    @Test
    public void run() throws Exception {
        AppDriver app = AppDriver.startApp();
        System.out.print(app.describe());
        // With no property set, the split yields a single empty step, which is skipped.
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
            // The verb is the text before the first colon and the argument is the rest without
            // that colon; "type:email=x" gives verb "type" and argument "email=x", while "back"
            // gives an empty argument.
            String arg = step.substring(verb.length()).replaceFirst("^:", "");
            System.out.println("> " + step);
            // The override runs before every step, not once, because any step can put a new lock
            // screen on the stack.
            Field recoveryUrl = EnterPinActivity.class.getDeclaredField("recoveryUrl");
            recoveryUrl.setAccessible(true);
            for (ActivityController<?> c : app.stack) {
                if (c.get() instanceof EnterPinActivity) recoveryUrl.set(c.get(), RECOVERY_URL);
            }
            switch (verb) {
                case "tap": app.tap(arg); break;
                case "long": app.longPress(arg); break;
                // The argument splits at its first '=' into a view id and the text to type.
                case "type": app.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1)); break;
                case "done": app.done(arg); break;
                case "menu": app.menu(arg); break;
                case "back": app.back(); break;
                // Stands for leaving the app and coming back: the top activity is paused and
                // stopped, then restarted and resumed.
                case "home": {
                    ActivityController<?> top = app.stack.get(app.stack.size() - 1);
                    top.pause().stop();
                    top.restart().resume();
                    app.settle();
                    break;
                }
                // Sleeps in real time and then advances the scheduler by the same amount, so both
                // background work and delayed main-thread tasks move forward.
                case "wait": Thread.sleep(Long.parseLong(arg)); app.waitFor(Long.parseLong(arg)); break;
                // A shot step skips the screen printout that follows every other step.
                case "shot": app.screenshot(new File(arg)); System.out.println("Screenshot: " + arg); continue;
                default: throw new IllegalArgumentException("unknown step " + step);
            }
            System.out.print(app.describe());
        }
        // When the steps closed every activity, there is nothing to capture.
        if (app.top() == null) return;
        String shot = System.getProperty("shot", "target/screen.png");
        app.screenshot(new File(shot));
        System.out.println("Screenshot: " + shot);
    }
}
