/*
 * Builds the index screen for one asset folder. setSubdirectory lists the folder without its side
 * files and derives a caption from the folder's path. It then loads the folder's first image
 * scaled to the screen width and hands the names and caption to an IndexLoadTask. The static
 * helpers form a chain: listItems turns a folder into names, loadItems turns names into labelled
 * buttons whose clicks carry the folder and position, and populate adds the buttons to a
 * container. The constructor adds only the scroll view, which holds the vertical item container.
 * setSubdirectory and setTextColor are synchronized on the view.
 */
package prisatix.android.browser;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import prisatix.android.AndroidUtils;
import prisatix.android.AppInfo;
import prisatix.android.ScaledButton;
import prisatix.util.TextUtils2;

import java.util.ArrayList;

/**
 * Shows the items of one asset directory as a caption and one button per item, with the
 * directory's first image above them.
 */
public class IndexView extends LinearLayout {
	///////////////////////////////////////////////////////////////////////////

	// constants

	static final String TAG = IndexView.class.getSimpleName();

	///////////////////////////////////////////////////////////////////////////

	// fields

	final Context context;
	final ScrollView scrollView;
	final LinearLayout itemsContainer;
	final ImageView imageView;
	final TextView captionView;

	/**
	 * Set by setSubdirectory. It holds either null or the folder's first image file in list order,
	 * downscaled to fit a square as wide as the display.
	 */
	Bitmap indexImage = null;

	///////////////////////////////////////////////////////////////////////////

	// methods

	public IndexView(Context context) {
		super(context);

		synchronized(this) {
			this.context = context;

			scrollView = new ScrollView(context);
			itemsContainer = new LinearLayout(context);
			imageView = new ImageView(context);
			captionView = new TextView(context);

			itemsContainer.setOrientation(LinearLayout.VERTICAL);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

			scrollView.addView(itemsContainer);
			// MATCH_PARENT in both directions, so the scroll view fills the IndexView and the item
			// list scrolls inside it.
			scrollView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			addView(scrollView);
		}
	}

	/**
	 * The folder's entries in AssetManager.list order; with hideSideFiles, the web link and info
	 * text files, also in their language variants, are left out.
	 */
	public static String[] listItems(AssetManager assets, String folder, boolean hideSideFiles) {
		ArrayList<String> items = new ArrayList<String>();

		try {
			for(String item : assets.list(folder)) {
				// A name is dropped only when hideSideFiles is set and the name contains one of
				// the two markers. All other names keep the order assets.list returned them in.
				if(!hideSideFiles || !(item.contains(".[weblink]") || item.contains(".[infotext]"))) {
					items.add(item);
				}
			}
		} catch(Throwable throwable) {
			// Any failure, such as a missing folder, is logged, and the names gathered so far are
			// still returned. The result is therefore never null, at worst empty.
			Log.e(TAG + ".listItems(" + folder + ")", throwable.getMessage(), throwable);
		}

		return items.toArray(new String[items.size()]);
	}

	public synchronized void setSubdirectory(String folder) {
		String[] items = listItems(context.getAssets(), folder, true);

		// With withFolders false, only the last path part is kept, so "000000_data/000020_Birds"
		// gives "Birds". For the root "000000_data" the only part equals the asset prefix and is
		// skipped, so the caption is empty and the app label is used.
		String caption = TextUtils2.formatPath(folder, false, true, true, "000000_data");

		if(caption == null || caption.length() < 1) {
			caption = AppInfo.getAppLabel();
		}

		// Cleared first, so that a folder with no image does not keep the previous folder's
		// picture.
		indexImage = null;

		for(String item : items) {
			if(TextUtils2.isImageFile(item)) {
				int width = getResources().getDisplayMetrics().widthPixels;

				// The display width is passed as both bounds, so the image is scaled to fit a
				// square as wide as the screen.
				indexImage = AndroidUtils.loadDownscaledBitmap(context.getAssets(), TextUtils2.joinPath(folder, item), width, width);

				break;
			}
		}

		new IndexLoadTask(this, folder, items, this, caption).execute();
	}

	/**
	 * Called from the load task's worker thread, so the caption is changed on the UI thread, ahead
	 * of the task's result.
	 */
	void showLoading(String folder) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				captionView.setText(Translations.translate3("Loading") + "...");
			}
		});
	}

	static ScaledButton[] loadItems(Context context, String folder, String[] items) {
		ScaledButton[] buttons = new ScaledButton[items.length];

		for(int index = 0; index < items.length; ++index) {
			buttons[index] = new ScaledButton(context);
			// Uses the same formatPath settings as the caption, so an item "000010_Blue_tit.jpg"
			// loses its sort number and extension and is labelled "Blue tit".
			buttons[index].setText(TextUtils2.formatPath(TextUtils2.joinPath(folder, items[index]), false, true, true, "000000_data"));
			// The listener gets the folder and the item's index within items, not the item name.
			buttons[index].setOnClickListener(new SubdirectoryClickListener(context, folder, index));
		}

		return buttons;
	}

	static void populate(LinearLayout container, ScaledButton[] buttons) {
		// Null adds nothing. Buttons are appended after the container's existing children, and
		// none are removed.
		if(buttons != null) {
			for(ScaledButton button : buttons) {
				container.addView(button);
			}
		}
	}

	/**
	 * The caption takes the text colour the settings chose; the item buttons keep their own, like
	 * the browser's other buttons, so that their labels stay readable on the button background.
	 */
	public synchronized void setTextColor(int color) {
		captionView.setTextColor(color);
	}
}
