/*
 * Click handler that sends every click on its view to goFirst of the BrowserLayout given at
 * construction. The clicked view is not used.
 */
package prisatix.android.browser;

import android.view.View;

/**
 * Any click jumps the owner back to the first item.
 */
class GoFirstClickListener implements android.view.View.OnClickListener {

	GoFirstClickListener(final BrowserLayout owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		owner.goFirst();
	}


	final BrowserLayout owner;

}
