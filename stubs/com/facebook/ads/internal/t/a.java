// Stand-in for the real ad SDK class: no network, never fills.
package com.facebook.ads.internal.t;

import android.view.View;

import java.util.Map;

/**
 * Tracks whether a view has been seen. The stand-in does not look at the view on screen: a() counts
 * as the view becoming visible and runs the callback once.
 */
public class a {

    /** Called once, when the tracked view counts as visible. */
    public interface a_2 {
        void a();
    }

    private final int minVisiblePercent;
    private final a_2 callback;
    private int minVisibleMillis;
    private int checkIntervalMillis;
    private boolean seen;
    private boolean dropped;

    public a(View view, int minVisiblePercent, a_2 callback) {
        this.minVisiblePercent = minVisiblePercent;
        this.callback = callback;
    }

    /** Sets how long the view must stay visible, in milliseconds. */
    public void a(int minVisibleMillis) {
        this.minVisibleMillis = minVisibleMillis;
    }

    /** Sets how often visibility is checked, in milliseconds. */
    public void b(int checkIntervalMillis) {
        this.checkIntervalMillis = checkIntervalMillis;
    }

    /** Starts tracking: here the view counts as visible at once. */
    public void a() {
        if (seen || dropped) {
            return;
        }
        seen = true;
        if (callback != null) {
            callback.a();
        }
    }

    /** Whether the view has been seen, that is the callback has run. */
    public boolean b() {
        return seen;
    }

    /** Drops the tracker: a later a() does nothing. */
    public void c() {
        dropped = true;
    }

    /** Puts this tracker's settings and state into event params. */
    public void a(Map<String, String> params) {
        params.put("min_visible_percent", String.valueOf(minVisiblePercent));
        params.put("min_visible_ms", String.valueOf(minVisibleMillis));
        params.put("check_interval_ms", String.valueOf(checkIntervalMillis));
        params.put("seen", String.valueOf(seen));
    }
}
