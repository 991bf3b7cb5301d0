// Stand-in for the market licence library's policy.
package com.android.vending.licensing;

import android.content.Context;

public class u {

    public u(Context context, a_2 obfuscator) {
    }
}
