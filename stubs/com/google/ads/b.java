// Stand-in for the old ad SDK's ad listener.
package com.google.ads;

public interface b {

    /** An ad was received. */
    void a(a ad);

    /** An ad could not be received. */
    void a(a ad, d error);

    void b(a ad);

    void c(a ad);

    void d(a ad);
}
