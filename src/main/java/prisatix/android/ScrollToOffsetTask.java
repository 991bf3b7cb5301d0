/*
 * Runnable that scrolls an HtmlScrollView so the line holding a character offset sits at the top,
 * then records that offset.
 */
package prisatix.android;

import android.text.Layout;
import android.util.Log;

class ScrollToOffsetTask implements Runnable {

	final HtmlScrollView view;
	private final int offset;

	ScrollToOffsetTask(HtmlScrollView view, int characterOffset) {
		this.view = view;
		this.offset = characterOffset;
	}

	@Override
	public void run() {
		Layout layout = view.textView.getLayout();
		// Without a layout the offset cannot be mapped to a line, so it is queued in
		// pendingOffsets and a relayout is requested.
		if (layout==null) {
			view.pendingOffsets.add(offset);
			view.resetLayout();
			Log.e(HtmlScrollView.TAG + ".setCharacterOffset(" + offset + ")",
					"# ERROR: layout==null - scrolling enqueued again");
		}
		else {
			// Offset maps to its line and the line to its top pixel; only vertical scroll changes.
			int lineIndex = layout.getLineForOffset(offset);
			int yPos = layout.getLineTop(lineIndex);
			view.scrollTo(0, yPos);
			view.saveCharacterOffset(offset);
		}
	}
}
