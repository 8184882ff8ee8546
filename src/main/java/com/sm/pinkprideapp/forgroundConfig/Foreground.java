/*
 * Counts the started activities of one Application through its lifecycle callbacks. It calls every
 * registered PinCallback when the count rises from zero (onForeground) or falls back to zero
 * (onBackground). get() keeps a single static instance and registers it for callbacks only when it
 * creates it. Listeners are called in the order addListener received them. Only the started and
 * stopped callbacks change state.
 */
package com.sm.pinkprideapp.forgroundConfig;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the app comes to the foreground (the first of its activities starts)
 * and when it goes to the background (the last one stops).
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    public interface PinCallback {
        void onForeground();

        void onBackground();
    }

    private static Foreground instance;
    private Application application;
    private final List<PinCallback> listeners = new ArrayList<>();
    private int startedActivities = 0;

    public static Foreground get(Application application) {
        // A different Application gets a new instance with a zero count and no listeners. The
        // earlier instance stays registered with its own application.
        if (instance == null || instance.application != application) {
            instance = new Foreground();
            instance.application = application;
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void addListener(PinCallback listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment tests the old count, so only the step from 0 to 1 calls onForeground.
        // A second activity starting (1 to 2) stays silent.
        if (startedActivities++ == 0) {
            for (PinCallback listener : listeners) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The pre-decrement means only the stop that reaches 0 calls onBackground. When one
        // activity opens another, the new one starts before the old one stops, so the count goes
        // 1, 2, 1 and no background event fires.
        if (--startedActivities == 0) {
            for (PinCallback listener : listeners) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
