package prisatix.android.browser;

import android.view.View;

/**
 * Any click steps the owner forward to the next item.
 */
class ResumeClickListener implements android.view.View.OnClickListener {

	ResumeClickListener(final BrowserLayout owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		owner.goNext();
	}


	final BrowserLayout owner;

}
