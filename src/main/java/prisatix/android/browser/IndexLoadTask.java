/*
 * An AsyncTask that builds the buttons for an IndexView's items and then puts them into the view.
 * doInBackground calls loadItems, which shows the loading state for the subdirectory and creates
 * the buttons with IndexView.loadItems. onPostExecute passes them to populateIndex, which holds
 * viewLock while it refills itemsContainer.
 */
package prisatix.android.browser;

import android.os.AsyncTask;
import android.util.Log;

import prisatix.android.ScaledButton;

class IndexLoadTask extends AsyncTask {
	final IndexView view;

	private final String subdirectory;
	private final String[] items;
	private final IndexView viewLock;
	private final String caption;

	IndexLoadTask(IndexView view, String subdirectory, String[] items, IndexView viewLock, String caption) {
		this.view = view;
		this.subdirectory = subdirectory;
		this.items = items;
		this.viewLock = viewLock;
		this.caption = caption;
	}

	protected void populateIndex(ScaledButton[] buttons) {
		synchronized(viewLock) {
			try {
				view.imageView.setImageBitmap(view.indexImage);
				view.captionView.setText(caption);

				// The container is emptied before anything is added, so each run replaces the
				// previous listing. The index image is added only when one is present, followed by
				// the caption and then the buttons.
				view.itemsContainer.removeAllViews();

				if(view.indexImage != null ) {
					view.itemsContainer.addView(view.imageView);
				}

				view.itemsContainer.addView(view.captionView);

				IndexView.populate(view.itemsContainer, buttons);

				// The view is scrolled back to the top so a new listing starts at its first entry.
				view.scrollView.scrollTo(0, 0);
			} catch(Throwable throwable) {
				Log.e(IndexView.TAG + ".initializeIndex|onPostExecute", throwable.getMessage(), throwable);
			}
		}
	}

	protected ScaledButton[] loadItems(Object... params) {
		view.showLoading(subdirectory);

		return IndexView.loadItems(view.context, subdirectory, items);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadItems(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		populateIndex((ScaledButton[])result);
	}
}
