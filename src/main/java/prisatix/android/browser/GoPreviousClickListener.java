/*
 * Click handler that sends every click on its view to goPrevious of the BrowserLayout given at
 * construction. The clicked view is not used.
 */
package prisatix.android.browser;

import android.view.View;

/**
 * Any click steps the owner back to the previous item.
 */
class GoPreviousClickListener implements android.view.View.OnClickListener {

	GoPreviousClickListener(final BrowserLayout owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		owner.goPrevious();
	}


	final BrowserLayout owner;

}
