package prisatix.android.browser;

import android.view.View;

/**
 * Closes the menu first, then opens the developer's page of all apps.
 */
class AllAppsClickListener implements android.view.View.OnClickListener {

	AllAppsClickListener(final OptionsMenu owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		owner.dismiss();
		owner.owner.openDeveloperPage();
	}


	final OptionsMenu owner;

}
