// Stand-in for the old ad SDK's ad type (the banner g and the interstitial h are ads).
package com.google.ads;

public interface a {

    /** Loads an ad for the request. */
    void a(c request);
}
