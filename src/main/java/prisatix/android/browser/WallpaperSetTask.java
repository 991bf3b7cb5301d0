/*
 * Runnable that sets the layout's stored wallpaper bitmap as the system wallpaper, logging any
 * failure instead of letting it propagate.
 */
package prisatix.android.browser;

import android.util.Log;

class WallpaperSetTask implements Runnable {

	WallpaperSetTask(final BrowserLayout owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			owner.context.setWallpaper(owner.wallpaper);
		} catch (final Throwable ex) {
			Log.e(BrowserLayout.logTag+".setWallpaper", ex.getMessage(), ex);
		}
	}


	final BrowserLayout owner;

}
