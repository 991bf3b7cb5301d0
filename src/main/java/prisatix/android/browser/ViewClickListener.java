/*
 * Forwards clicks on a content view to the owning layout's onContentClick.
 */
package prisatix.android.browser;

import android.view.View;

class ViewClickListener implements android.view.View.OnClickListener {

	ViewClickListener(final BrowserLayout owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		owner.onContentClick(v);
	}


	final BrowserLayout owner;

}
