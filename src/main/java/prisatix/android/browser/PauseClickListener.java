package prisatix.android.browser;

import android.view.View;

/**
 * Any click steps the owner back to the previous item.
 */
class PauseClickListener implements android.view.View.OnClickListener {

	PauseClickListener(final BrowserLayout owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		owner.goPrevious();
	}


	final BrowserLayout owner;

}
