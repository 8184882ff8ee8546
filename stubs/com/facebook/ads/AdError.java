// Stand-in for the real ad SDK class: no network, never fills.
package com.facebook.ads;

/** Why an ad did not load. */
public class AdError {

    /** The only error these stand-ins report. */
    public static final AdError NO_FILL = new AdError("No fill");

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    /** The error message. */
    public String getErrorMessage() {
        return message;
    }
}
