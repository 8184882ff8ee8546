// Stand-in for the real ad SDK class: no network, never fills.
package com.facebook.ads;

/** Any ad; passed back to the listeners. */
public interface Ad {
}
