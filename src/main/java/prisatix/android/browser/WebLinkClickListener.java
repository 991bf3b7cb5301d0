/*
 * Menu button handler that dismisses the options menu, then asks the owning layout to open its web
 * link.
 */
package prisatix.android.browser;

import android.view.View;

class WebLinkClickListener implements android.view.View.OnClickListener {

	WebLinkClickListener(final OptionsMenu owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		owner.dismiss();
		owner.owner.openWebLink();
	}


	final OptionsMenu owner;

}
