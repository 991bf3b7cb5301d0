/*
 * Caches the resources and package name of the first context for which both lookups succeed; later
 * calls do nothing, and a null context leaves it uninitialized.
 */
package prisatix.android;

import android.content.Context;
import android.content.res.Resources;

public class ResourceHolder {
	
	private static boolean initialized = false;
	private static String packageName = null;
	private static Resources resources = null;
	
	public synchronized static void initialize(Context context) {
		if (!initialized) {
			try {
				resources = context.getResources();
				packageName = context.getPackageName();
				initialized = true;
			} catch (Throwable T) {}
		}//if
	}//initialize
	
}//class
