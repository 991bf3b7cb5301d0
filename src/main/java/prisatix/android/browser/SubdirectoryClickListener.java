/*
 * Opens a subdirectory entry in a new browser screen. Each click starts BrowserActivity with the
 * BrowserLayout layout and voice output switched on. The subdirectory, the item index and a text
 * offset of zero are passed as string key-value pairs.
 */
package prisatix.android.browser;

import android.content.Context;
import android.view.View;

import prisatix.android.AndroidUtils;
import prisatix.android.LicensedActivity;

class SubdirectoryClickListener implements android.view.View.OnClickListener {

	SubdirectoryClickListener(final Context context, final String subdirectory, final int itemIndex) {
		super();
		this.context = context;
		this.subdirectory = subdirectory;
		this.itemIndex = itemIndex;
	}

	@Override
	public void onClick(final View v) {
		// The layout is named by a literal class-name string, so renaming or moving BrowserLayout
		// requires changing this string as well.
		AndroidUtils.startActivity(
			context,
			BrowserActivity.class,
			LicensedActivity.layoutTypeKey,
			"prisatix.android.browser.BrowserLayout",
			LicensedActivity.voiceOutputKey,
			String.valueOf(true),
			"Subdirectory",
			subdirectory,
			"ItemIndex",
			String.valueOf(itemIndex),
			"TextOffset",
			String.valueOf(0)
		);
	}


	private final Context context;
	private final String subdirectory;
	private final int itemIndex;

}
