// Stand-in for the real ad SDK class: no network, never fills.
package com.facebook.ads.internal.s.a;

import org.json.JSONObject;

import java.util.Map;

/** Helpers for touch data. */
public final class k {

    private k() {
    }

    /** The touch data as a JSON object string, e.g. {"x":"12","y":"40"}; null data gives {}. */
    public static String a(Map<String, String> touchData) {
        return touchData == null ? "{}" : new JSONObject(touchData).toString();
    }
}
