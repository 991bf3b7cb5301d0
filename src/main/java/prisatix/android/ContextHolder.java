/*
 * Stores the given context in a static field and passes it to ResourceHolder.initialize; any
 * throwable is silently swallowed.
 */
package prisatix.android;

import android.content.Context;

public class ContextHolder {
	
	private static boolean initialized = false;
	private static Context context = null;
	
	public synchronized static void initialize(Context context) {
		if (!initialized) {
			try {
				ContextHolder.context = context;
				ResourceHolder.initialize(context);
			} catch (Throwable T) {}
		}//if
	}//initialize
	
}//class
