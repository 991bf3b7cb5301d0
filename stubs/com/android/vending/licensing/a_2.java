// Stand-in for the market licence library's obfuscator; it hides nothing, so values are stored as given.
package com.android.vending.licensing;

public class a_2 {

    public a_2(byte[] salt, String packageName, String deviceId) {
    }
}
