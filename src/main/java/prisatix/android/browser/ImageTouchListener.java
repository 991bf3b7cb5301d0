/*
 * Forwards touch events on the content to the owning layout's onContentTouch, whose return value
 * decides whether the event counts as consumed.
 */
package prisatix.android.browser;

import android.view.MotionEvent;
import android.view.View;

class ImageTouchListener implements android.view.View.OnTouchListener {

	ImageTouchListener(final BrowserLayout owner) {
		super();
		this.owner = owner;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		return owner.onContentTouch(v, event);
	}


	final BrowserLayout owner;

}
