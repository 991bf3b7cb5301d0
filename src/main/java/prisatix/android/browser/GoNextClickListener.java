/*
 * Click handler that sends every click on its view to goNext of the BrowserLayout given at
 * construction. The clicked view is not used.
 */
package prisatix.android.browser;

import android.view.View;

/**
 * Any click steps the owner forward to the next item.
 */
class GoNextClickListener implements android.view.View.OnClickListener {

	GoNextClickListener(final BrowserLayout owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		owner.goNext();
	}


	final BrowserLayout owner;

}
