// Stand-in for the old ad SDK's ad request.
package com.google.ads;

import java.util.Set;

public class c {

    /** The test device id. */
    public static final String a = "TEST_EMULATOR";

    private Set<String> testDevices = null;

    /** Sets the test devices. */
    public void a(Set<String> testDevices) {
        // Only stored here; the real request sends these with the ad request.
        this.testDevices = testDevices;
    }
}
