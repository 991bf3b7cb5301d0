/*
 * Menu button handler that dismisses the options menu first, then asks the menu's owning layout to
 * restore the saved bookmark.
 */
package prisatix.android.browser;

import android.view.View;

class GoToBookmarkClickListener implements android.view.View.OnClickListener {

	GoToBookmarkClickListener(final OptionsMenu owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		owner.dismiss();
		owner.owner.restoreBookmark();
	}


	final OptionsMenu owner;

}
