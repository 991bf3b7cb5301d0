package prisatix.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Static access to one private SharedPreferences file. Getters return the default until
 * initialized or on error; setters write and commit at once.
 */
public final class Preferences {

	private static final String tag = Preferences.class.getSimpleName();
	/**
	 * Resolves to "Preferences.txt". Renaming the class changes the file and loses stored values.
	 */
	private static final String prefsFileName = tag + ".txt";
	private static SharedPreferences preferences = null;
	private static SharedPreferences.Editor editor = null;
	
	
	
	// C O N S T R U C T O R 
	
	private Preferences() {}

	// 	P U B L I C   S T A T I C   M E T H O D S

	public synchronized static float getFloat(String key, float defValue) {
		if (preferences != null) {
			try {
				// A stored value of another type throws ClassCastException; it is logged and the
				// default is returned.
				defValue = preferences.getFloat(key, defValue);
			} catch (Throwable T) {
				Log.e(tag + ".getFloat", T.getMessage(), T);
			}//try
		}//if
		return defValue;
	}//getFloat

	public synchronized static int getInt(String key, int defValue) {
		if (preferences != null) {
			try {
				defValue = preferences.getInt(key, defValue);
			} catch (Throwable T) {
				Log.e(tag + ".getInt", T.getMessage(), T);
			}//try
		}//if
		return defValue;
	}//getInt

	public synchronized static String getString(String key, String defValue) {
		if (preferences != null) {
			try {
				defValue = preferences.getString(key, defValue);
			} catch (Throwable T) {
				Log.e(tag + ".getString", T.getMessage(), T);
			}//try
		}//if
		return defValue;
	}//getString

	/** Initializes preferences. 
	 * If <i>context</i> parameter is not <b>null</b>, 
	 * and preferences are not already initialized, 
	 * context's shared preferences are used as preferences. */
	public synchronized static void initialize(Context context) {
		// Runs once. A null context is ignored, and a later call may still succeed.
		if (!isInitialized()) {
			if (context != null) {
				try {
					synchronized (context) {
						// Preference variables
						preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
					}//syn
					// One editor is kept and reused by all setters.
					editor = preferences.edit();
					if (isInitialized())
						Log.e(tag + ".initialize", "# Initialized successfully");
					else
						Log.e(tag + ".initialize", "### Not initialized successfully" + 
								"(shared preferences = " + preferences + ", edit = " + editor + ")");
				} catch (Throwable T) { 
					Log.e(tag + ".initialize", T.getMessage(), T);
				}
			}//if
		}//if
	}//initialize

	/** Returns initialization state. <i>true</i> 
	 * if and only if the shared preferences 
	 * and their editor are not null. */
	public synchronized static boolean isInitialized() {
		// Setters need the editor; getters need only preferences.
		return preferences != null && editor != null;
	}//isInitialized

	public synchronized static boolean getBoolean(String key, boolean defValue) {
		if (preferences != null) {
			try {
				defValue = preferences.getBoolean(key, defValue);
			} catch (Throwable T) {
				Log.e(tag + ".getBoolean", T.getMessage(), T);
			}//try
		}//if
		return defValue;
	}//getBoolean

	public synchronized static void setFloat(String key, float value) {
		if (editor != null) {
			try {
				editor.putFloat(key, value);
				// commit writes synchronously on the calling thread; its boolean result is
				// ignored.
				editor.commit();
			} catch (Throwable T) {
				Log.e(tag + ".setFloat", T.getMessage(), T);
			}//try
		} else {
			// Before initialization the value is dropped and only logged.
			Log.e(tag + ".setFloat(" + key + ", " + value + ")", "# Preference could not get saved because shared preference editor is null.");
		}//if
	}//setFloat

	public synchronized static void setInt(String key, int value) {
		if (editor != null) {
			try {
				editor.putInt(key, value);
				editor.commit();
			} catch (Throwable T) {
				Log.e(tag + ".setInt", T.getMessage(), T);
			}//try
		} else {
			Log.e(tag + ".setInt(" + key + ", " + value + ")", "# Preference could not get saved because shared preference editor is null.");
		}//if
	}//setInt

	public synchronized static void setString(String key, String value) {
		if (editor != null) {
			try {
				editor.putString(key, value);
				editor.commit();
			} catch (Throwable T) {
				Log.e(tag + ".setString", T.getMessage(), T);
			}//try
		} else {
			Log.e(tag + ".setString(" + key + ", " + value + ")", "# Preference could not get saved because shared preference editor is null.");
		}//if
	}//setString

	public synchronized static void setBoolean(String key, boolean value) {
		if (editor != null) {
			try {
				editor.putBoolean(key, value);
				editor.commit();
			} catch (Throwable T) {
				Log.e(tag + ".setBoolean", T.getMessage(), T);
			}//try
		} else {
			Log.e(tag + ".setBoolean(" + key + ", " + value + ")", "# Preference could not get saved because shared preference editor is null.");
		}//if
	}//setBoolean

}//class
