/*
 * Reads key values from a settings block on a web page. downloadSettings fetches the page, keeps
 * the text between [settings] and [/settings] and tidies it. The result is cached in a static
 * field and fetched again only while that field is null. getString finds a key's value between its
 * [key] and [/key] markers, and getInt and getBoolean parse that string, keeping the default when
 * parsing throws. All members are static and synchronized on the class.
 */
package prisatix.android;

import android.util.Log;

import prisatix.util.HttpUtils;
import prisatix.util.TextUtils2;

/**
 * The RemoteSettings class allows developers to access settings in an Android application from a published web page.
 * The settings would be contained in your web page in this format: [settings][mykey]myval[/mykey][/settings].
 * Then, in your Android code, you may access the value your keys with the getString method: RemoteSettings.getString("mykey", null);
 */
public final class RemoteSettings { // web settings!
	private RemoteSettings() {}
	private static final String TAG = RemoteSettings.class.getSimpleName();
	/**
	 * While true, every getter returns its default and downloadSettings returns an empty string
	 * without making a request.
	 */
	private static boolean enabled = true;
	
	private static String cachedSettings = fetchSettings();
	/**
	 * Counts download attempts; once it reaches 10, no more requests are made.
	 */
	private static int attemptCount = 0;
	
	public static synchronized int getInt(String key, int defaultVal) {
		if (enabled || key == null || key.length() < 1) return defaultVal;
		int val = defaultVal;
		try {
			String anyVal = getString(key, null);
			if (anyVal != null && anyVal.length() >= 1) val = Integer.parseInt(anyVal.trim());
		}
		catch (Throwable th) { Log.e(TAG + ".getInt", th.getMessage(), th); }
		return val;
	}
	
	private static synchronized String fetchSettings() { return downloadSettings("http://settings.example/", "", 3000); } //3 seconds max
	
	private static synchronized String parseSettings(String text) {
		String retVal = text;
		try {
			// cleanup spaces
			retVal = TextUtils2.decodeString(retVal);
			retVal = retVal.trim();
			retVal = TextUtils2.cleanText(retVal);
			// Spaces just inside brackets are removed, so markers written as '[ key ]' still match
			// the lookup.
			retVal = TextUtils2.replaceText(retVal, "[ ", "[");
			retVal = TextUtils2.replaceText(retVal, " ]", "]");
			retVal = retVal.trim();
		}
		catch (Throwable th) {}
		return retVal;
	}
	
	public static synchronized String getString(String key, String defaultVal) {
		String retVal = defaultVal;
		if (enabled || key == null || key.length() < 1) return retVal;
		// An empty string is not null, so a failed or empty download is not retried here.
		if (cachedSettings == null && AppInfo.hasInternetPermission()) cachedSettings = fetchSettings();
		if (cachedSettings != null && cachedSettings.length() >= 1) {
			try {
				// For key "mykey" the markers are "[mykey]" and "[/mykey]".
				String keyStart = "[" + key + "]";
				String keyEnd = "[/" + key + "]";
				retVal = TextUtils2.extractBetween(cachedSettings, keyStart, keyEnd);
			}
			catch (Throwable th) { Log.e(TAG + ".getString", th.getMessage(), th); }
		}
		return retVal;
	}
	
	private static synchronized String downloadSettings(String url, String defaultVal, long timeoutMS) {
		String retVal = "";
		if (enabled) return retVal;
		// The permission check applies only once AppInfo is initialized; before that, the download
		// is attempted.
		if (AppInfo.isInitialized() && !AppInfo.hasInternetPermission()) Log.e(TAG + ".getAllData", "ERROR: No permission to access internet!");
		else if (attemptCount >= 10) Log.e(TAG + ".getAllData", "ERROR: The maximum number of download attempts has been reached!");
		else {
			++attemptCount;
			try {
				if (url != null) {
					retVal = HttpUtils.download(url, null, timeoutMS);
					retVal = TextUtils2.extractBetween(retVal, "[settings]", "[/settings]");
					retVal = parseSettings(retVal);
				}
			}
			catch (Throwable th) {
				// On failure, the caller's default replaces any partial text.
				if (defaultVal != null) retVal = defaultVal;
				Log.e(TAG + ".getAllData", th.getMessage(), th);
			}
		}
		return retVal;
	}
	
	public static synchronized boolean getBoolean(String key, boolean defaultVal) {
		if (enabled || key == null || key.length() < 1) return defaultVal;
		boolean val = defaultVal;
		try {
			String anyVal = getString(key, null);
			if (anyVal != null && anyVal.length() >= 1) val = Boolean.parseBoolean(anyVal.trim());
		}
		catch (Throwable th) { Log.e(TAG + ".getBoolean", th.getMessage(), th); }
		return val;
	}
}
