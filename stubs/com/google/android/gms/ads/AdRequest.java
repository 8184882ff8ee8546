// Stand-in for the real ad SDK class: no network, never fills.
package com.google.android.gms.ads;

/** An ad request. As nothing is ever fetched, it carries nothing. */
public final class AdRequest {

    /** The error code an ad listener receives: nothing ever fills. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        /** Adds a test device id; with no ad server there is no one to tell. */
        public Builder addTestDevice(String testDevice) {
            return this;
        }

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
