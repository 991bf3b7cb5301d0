/*
 * Click handler that asks the owning layout to open its info text.
 */
package prisatix.android.browser;

import android.view.View;

class ReadMoreClickListener implements android.view.View.OnClickListener {

	ReadMoreClickListener(final BrowserLayout owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		owner.openInfoText();
	}


	final BrowserLayout owner;

}
