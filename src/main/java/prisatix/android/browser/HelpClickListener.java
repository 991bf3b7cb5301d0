/*
 * Menu button handler that dismisses the options menu before asking its owning layout to open the
 * help page.
 */
package prisatix.android.browser;

import android.view.View;

class HelpClickListener implements android.view.View.OnClickListener {

	HelpClickListener(final OptionsMenu owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		owner.dismiss();
		owner.owner.openHelp();
	}


	final OptionsMenu owner;

}
