/*
 * Loads an image asset off the UI thread and shows it in the owning layout. doInBackground decodes
 * a downscaled bitmap, then onPostExecute runs on the UI thread. There it stores the bitmap as the
 * layout's wallpaper, puts it in the image view and switches the content type to IMAGE. Any
 * failure is logged, and a failed load leaves the layout unchanged.
 */
package prisatix.android.browser;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import prisatix.android.AndroidUtils;

class ImageLoadTask extends AsyncTask<Object, Object, Bitmap> {
	
	ImageLoadTask(final BrowserLayout owner, final String imagePath) {
		super();
		this.owner = owner;
		this.imagePath = imagePath;
	}
	
	@Override
	protected Bitmap doInBackground(final Object... params)  {
		return loadBitmap(params);
	}
	
	protected Bitmap loadBitmap(final Object... params) {
		Bitmap result = null;
		try {
			// Both width and height are capped at the larger of four times the smaller side and
			// twice the larger side, e.g. 480x800 gives max(1920, 1600) = 1920.
			int maxSize = Math.max(owner.smallerSide*4, owner.largerSide*2);
			result = AndroidUtils.loadDownscaledBitmap(owner.assets, imagePath, maxSize, maxSize);
		} catch (final Throwable ex) {
			Log.e(BrowserLayout.logTag+".loadImage|doInBackground", ex.getMessage(), ex);
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(final Bitmap result) {
		applyBitmap(result);
	}
	
	protected void applyBitmap(final Bitmap result) {
		// A null bitmap from a failed load is ignored, so the previous content stays visible.
		if (result != null) {
			try {
				owner.wallpaper = result;
				owner.imageView.setImageBitmap(owner.wallpaper);
				owner.setContentType(ContentType.IMAGE);
			} catch (final Throwable ex) {
				Log.e(BrowserLayout.logTag+".loadImage|onPostExecute", ex.getMessage(), ex);
			}
		}
	}
	
	
	final BrowserLayout owner;
	private final String imagePath;


}
