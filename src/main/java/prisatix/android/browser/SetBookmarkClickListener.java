/*
 * Menu button handler that dismisses the options menu, then asks the owning layout to save a
 * bookmark.
 */
package prisatix.android.browser;

import android.view.View;

class SetBookmarkClickListener implements android.view.View.OnClickListener {

	SetBookmarkClickListener(final OptionsMenu owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		owner.dismiss();
		owner.owner.saveBookmark();
	}


	final OptionsMenu owner;

}
