// Stand-in for the market licence library's checker callback.
package com.android.vending.licensing;

public interface l {

    /** Allow. */
    void a();

    /** Don't allow. */
    void b();

    /** The check failed with an application error. */
    void a(m errorCode);
}
