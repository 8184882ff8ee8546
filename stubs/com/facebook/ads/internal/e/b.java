// Stand-in for the real ad SDK class: no network, never fills.
package com.facebook.ads.internal.e;

import java.util.HashMap;
import java.util.Map;

/** Resolves a remote URL to a local copy (a cached file), if it has one. */
public class b {

    private final Map<String, String> localCopies = new HashMap<>();

    /** Records that url has a local copy at localUrl. */
    public void put(String url, String localUrl) {
        localCopies.put(url, localUrl);
    }

    /** The local copy of url, or null when there is none. */
    public String b(String url) {
        return localCopies.get(url);
    }
}
