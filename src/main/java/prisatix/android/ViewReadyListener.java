package prisatix.android;

/**
 * Receives the HtmlScrollView once it reports being ready.
 */
public interface ViewReadyListener {
	public void onViewReady(HtmlScrollView view);
}
