/*
 * Menu button handler that dismisses the options menu, then asks the owning layout to set the
 * wallpaper.
 */
package prisatix.android.browser;

import android.view.View;

class SetWallpaperClickListener implements android.view.View.OnClickListener {

	SetWallpaperClickListener(final OptionsMenu owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		owner.dismiss();
		owner.owner.setWallpaper();
	}


	final OptionsMenu owner;

}
