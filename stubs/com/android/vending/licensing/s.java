// Stand-in for the market licence library's response cache, kept in the given SharedPreferences.
package com.android.vending.licensing;

import android.content.SharedPreferences;

public class s {

    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor = null;

    public s(SharedPreferences preferences, a_2 obfuscator) {
        this.preferences = preferences;
    }

    /** Puts a value; a() commits it. */
    public void a(String key, String value) {
        if (editor == null) {
            editor = preferences.edit();
        }
        editor.putString(key, value);
    }

    /** Commits the values put since the last commit. */
    public void a() {
        if (editor != null) {
            editor.commit();
            editor = null;
        }
    }

    /** Reads a committed value, or the default when there is none. */
    public String b(String key, String defaultValue) {
        // Gives the raw value; the library's reader gives the default when a value fails its
        // check.
        return preferences.getString(key, defaultValue);
    }
}
