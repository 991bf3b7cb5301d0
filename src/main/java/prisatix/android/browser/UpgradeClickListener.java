package prisatix.android.browser;

import android.view.View;

/**
 * Closes the menu first, then opens the page of the PRO edition.
 */
class UpgradeClickListener implements android.view.View.OnClickListener {

	UpgradeClickListener(final OptionsMenu owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		owner.dismiss();
		owner.owner.openProDetails();
	}


	final OptionsMenu owner;

}
