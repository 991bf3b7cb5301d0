// Stand-in for the market licence library's server responses.
package com.android.vending.licensing;

public enum r {
    LICENSED,
    NOT_LICENSED
}
