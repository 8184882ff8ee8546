/*
 * Keeps Robolectric activity controllers as a back stack and moves them through the same lifecycle
 * steps a device would. launch builds and sets up an activity for an intent, pausing and stopping
 * the one below. settle repeatedly idles the main looper, launches in-app intents recorded by the
 * shadow application, collects intents for other apps, and pops finishing activities, resuming the
 * one beneath. Every user action ends in settle, so the stack matches what the app asked for.
 * Views are looked up in a showing dialog first, then in the top activity's window.
 */
package com.sm.pinkprideapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app in Robolectric as a user would see it: a stack of activities started from each
 * other's intents, taps, typing, back and menu items by id name or shown text. Shared by the start
 * command (StartApp) and the tests.
 */
public class AppDriver {

    /**
     * Controllers in start order. The last one is the visible screen, and settle removes any whose
     * activity is finishing.
     */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents for screens outside the app (chooser, store, browser), in the order they were sent. */
    public final List<Intent> external = new ArrayList<>();
    /**
     * The toast newToast last returned, so the same toast is never reported twice.
     */
    private Toast lastToast;

    public AppDriver() {
        // AsyncTask work runs at once on the posting thread, its result when the main looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Launches the manifest's launcher, SplashScreen, and lets its delay pass. */
    public static AppDriver startApp() {
        AppDriver driver = new AppDriver();
        driver.launch(new Intent(Intent.ACTION_MAIN).setClassName(app(), "com.sm.pinkprideapp.splash.SplashScreen"));
        // Moving the looper clock 3000 ms runs every post due within that time, then settle
        // follows any intent those posts sent.
        driver.waitFor(3000);
        return driver;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public Activity top() {
        // Returns null once every activity has been dropped.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public <T extends Activity> T top(Class<T> type) {
        // type.cast returns null on an empty stack and throws ClassCastException when the top
        // activity is of another class.
        return type.cast(top());
    }

    public void launch(Intent intent) {
        try {
            // The intent must name a component. An activity class that cannot be loaded ends as an
            // IllegalStateException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity below = top();
            // The order follows a real start: the old top pauses, setup() creates, starts and
            // resumes the new one, and only then does the old one stop.
            if (below != null) stack.get(stack.size() - 1).pause();
            stack.add(Robolectric.buildActivity(type, intent).setup());
            // An activity that already called finish() is not stopped here. settle stops and
            // destroys it when it drops it.
            if (below != null && !below.isFinishing()) stack.get(stack.indexOf(controllerOf(below))).stop();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Work posted or intents sent during the new activity's setup are handled before launch
        // returns. This can recurse through settle into launch.
        settle();
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> c : stack) if (c.get() == activity) return c;
        return null;
    }

    /** Runs posted work, starts requested screens and drops finished ones until nothing changes. */
    public void settle() {
        // The cap of 50 rounds keeps an app that keeps starting or finishing screens from looping
        // forever.
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity takes the intent off the shadow's queue, so each recorded
            // start is handled once.
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null) {
                // An implicit intent with no component, or one naming another package, is only
                // recorded in external and never launched.
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app().getPackageName())) {
                    launch(next);
                } else {
                    external.add(next);
                }
                continue;
            }
            boolean dropped = false;
            // Walking from the top down means removing index i does not shift entries not yet
            // visited.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    // Only the visible activity is still resumed, so only it is paused before
                    // stopping.
                    if (wasTop) c.pause();
                    stack.remove(i);
                    // The activity now on top was stopped when the finished one was launched over
                    // it, so it restarts and resumes like a screen the user returned to.
                    if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
                    c.stop().destroy();
                    dropped = true;
                }
            }
            // After any drop another round runs, because resuming a screen can post work or start
            // another one.
            if (!dropped) return;
        }
    }

    public void waitFor(long millis) {
        // idleFor advances the looper's clock and runs every post due by then, so timed delays
        // pass without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    public Dialog dialog() {
        // The shadow keeps every dialog ever shown, including dismissed ones, so only one still
        // showing counts.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) return d;
        return null;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog d = dialog();
        // The dialog's window comes first, so an id or text present in both resolves to the
        // dialog's view.
        if (d != null) roots.add(d.getWindow().getDecorView());
        if (top() != null) roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /** Finds a shown view by its id name, or by its shown text when the target is in quotes. */
    public View find(String target) {
        boolean byText = target.startsWith("\"");
        // A quoted target such as "\"Hygiene tips\"" is matched by exact text once its first and
        // last characters are stripped.
        String text = byText ? target.substring(1, target.length() - 1) : null;
        // An unknown id name gives 0 from getIdentifier.
        int id = byText ? 0 : app().getResources().getIdentifier(target, "id", app().getPackageName());
        for (View root : roots()) {
            View v = byText ? findText(root, text) : root.findViewById(id);
            if (v != null) return v;
        }
        // Building the message calls describe(), which also uses up the latest toast and clears
        // external.
        throw new AssertionError("no view " + target + " on " + describe());
    }

    private static View findText(View v, String text) {
        // Hidden views and everything under them are skipped. The search is depth first, so the
        // first match in layout order wins.
        if (!v.isShown()) return null;
        // contentEquals compares characters only, so styled text matches its plain string.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the target, or the row, tab or control that holds it. */
    public void tap(String target) {
        View v = find(target);
        // Climbs to the nearest ancestor that would react to a tap: one with a click listener, a
        // CompoundButton, or a tab of a TabLayout. The climb stops at the root.
        while (!v.hasOnClickListeners() && !(v instanceof CompoundButton) && !v.getClass().getName().endsWith("TabLayout$TabView") && v.getParent() instanceof View) {
            View parent = (View) v.getParent();
            // A view inside a list row is tapped through the AdapterView's item click with that
            // row's position and id, as a finger on the row would trigger.
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
            v = parent;
        }
        // When no ancestor qualifies, performClick runs on the last view reached.
        v.performClick();
        settle();
    }

    public void longPress(String target) {
        View v = find(target);
        while (!v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        // A finger held past the long-press timeout, then lifted: what the row's listeners return
        // decides whether the lift also clicks.
        long down = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The 200 ms past the timeout lets the view's delayed long-press check run before the up
        // event is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
    }

    /** Types text into a field, sets a number picker, or a date picker (yyyy-mm-dd). */
    public void type(String target, String value) {
        // setText runs the field's TextWatchers, as typing would. NumberPicker.setValue clamps to
        // the picker's range and does not call its OnValueChangeListener.
        View v = find(target);
        if (v instanceof NumberPicker) {
            ((NumberPicker) v).setValue(Integer.parseInt(value));
        } else if (v instanceof DatePicker) {
            // The middle part is a month counted from 1, so 1 is subtracted for DatePicker's
            // months counted from 0.
            String[] ymd = value.split("-");
            ((DatePicker) v).updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        } else {
            ((TextView) v).setText(value);
        }
        settle();
    }

    /** Presses the keyboard's Done key in a text field. */
    public void done(String target) {
        ((TextView) find(target)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // onEditorAction runs the field's OnEditorActionListener with the Done action.
        settle();
    }

    public void back() {
        Dialog d = dialog();
        // A showing dialog takes the back press instead of the activity.
        if (d != null) d.onBackPressed();
        else top().onBackPressed();
        settle();
    }

    public void menu(String idName) {
        // The id name is resolved like find's. An unknown name becomes 0.
        shadowOf(top()).clickMenuItem(app().getResources().getIdentifier(idName, "id", app().getPackageName()));
        settle();
    }

    /** The shown toast's text, once per toast. */
    public String newToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast == lastToast) return null;
        lastToast = toast;
        View v = toast.getView();
        // A toast with a view is read from the texts of that view, and a plain text toast through
        // ShadowToast.
        return v != null ? texts(v).trim() : ShadowToast.getTextOfLatestToast();
    }

    /** The screen now showing: activity, dialog and toast with their shown texts. */
    public String describe() {
        // Reading the screen also uses up the pending toast and the outside intents, so each is
        // reported once.
        StringBuilder out = new StringBuilder("Screen: " + (top() == null ? "(none)" : top().getClass().getSimpleName()) + "\n");
        if (top() != null) out.append(texts(top().getWindow().getDecorView()));
        Dialog d = dialog();
        if (d != null) out.append("Dialog:\n").append(texts(d.getWindow().getDecorView()));
        String toast = newToast();
        if (toast != null) out.append("Toast: ").append(toast.replace('\n', ' ')).append("\n");
        for (Intent i : external) out.append("Sent outside the app: ").append(i).append("\n");
        external.clear();
        return out.toString();
    }

    private static String texts(View v) {
        StringBuilder out = new StringBuilder();
        // Views that are not visible, and everything under them, add no text.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof WebView) {
            // A WebView reports the last url it loaded, and its children are still walked.
            out.append("  [page] ").append(shadowOf((WebView) v).getLastLoadedUrl()).append("\n");
        } else if (v instanceof NumberPicker) {
            out.append("  [").append(((NumberPicker) v).getValue()).append("]\n");
            // Pickers return early, so the text fields and buttons inside them are not listed as
            // well.
            return out.toString();
        } else if (v instanceof DatePicker) {
            DatePicker p = (DatePicker) v;
            // getMonth counts from 0, so 1 is added to print months from 1 as type() expects them.
            out.append(String.format("  [%04d-%02d-%02d]%n", p.getYear(), p.getMonth() + 1, p.getDayOfMonth()));
            return out.toString();
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Checkboxes, switches and radio buttons are marked [x] when checked and [ ] when not.
            String mark = v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") : "";
            out.append("  ").append(mark).append(((TextView) v).getText().toString().replace('\n', ' ')).append("\n");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) out.append(texts(g.getChildAt(i)));
        }
        return out.toString();
    }

    /** Writes a PNG of the screen now showing, with its dialog on top. */
    public void screenshot(File file) throws IOException {
        View screen = top().getWindow().getDecorView();
        // Width and height are at least 1 because createBitmap rejects a size of 0, as for a view
        // that was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog d = dialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            // The dialog is drawn centred over the screen, shifted by half the difference in each
            // dimension.
            canvas.translate((screen.getWidth() - dv.getWidth()) / 2f, (screen.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        // A bare file name has no parent, so no directory is created for it.
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
