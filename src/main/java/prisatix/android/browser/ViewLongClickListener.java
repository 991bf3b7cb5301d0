/*
 * Forwards long clicks to the owning layout's onContentLongClick and returns its result, which
 * tells Android whether the click was consumed.
 */
package prisatix.android.browser;

import android.view.View;

class ViewLongClickListener implements android.view.View.OnLongClickListener {

	ViewLongClickListener(final BrowserLayout owner) {
		super();
		this.owner = owner;
	}

	@Override
	public boolean onLongClick(final View v) {
		return owner.onContentLongClick(v);
	}


	final BrowserLayout owner;

}
