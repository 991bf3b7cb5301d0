package prisatix.android;

/**
 * Receives the HtmlScrollView each time it scrolls, after it has saved its reading position.
 */
public interface ViewReadyListener {
	public void onViewReady(HtmlScrollView view);
}
