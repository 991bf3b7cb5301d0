/*
 * A one-method callback, so any class can follow an HtmlScrollView's scrolling.
 */
package prisatix.android;

/**
 * Receives the HtmlScrollView each time it scrolls, after it has saved its reading position.
 */
public interface ScrollChangeListener {
	public void onScrollChanged(HtmlScrollView view);
}
