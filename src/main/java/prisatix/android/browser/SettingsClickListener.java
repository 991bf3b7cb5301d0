/*
 * Menu button handler that dismisses the options menu, then asks the owning layout to open the
 * settings.
 */
package prisatix.android.browser;

import android.view.View;

class SettingsClickListener implements android.view.View.OnClickListener {

	SettingsClickListener(final OptionsMenu owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		owner.dismiss();
		owner.owner.openSettings();
	}


	final OptionsMenu owner;

}
