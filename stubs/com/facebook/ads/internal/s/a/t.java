// Stand-in for the real ad SDK class: no network, never fills.
package com.facebook.ads.internal.s.a;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Ad info that carries the touch data of the ad's view (names and values, e.g. coordinates). */
public class t {

    private final Map<String, String> touchData;

    public t(Map<String, String> touchData) {
        this.touchData = Collections.unmodifiableMap(new LinkedHashMap<>(touchData));
    }

    /** The touch data. */
    public Map<String, String> e() {
        return touchData;
    }
}
