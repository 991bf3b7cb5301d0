/*
 * Opens one help section on its own screen. Each click starts BrowserActivity with a
 * CaptionedTextPanel layout, voice output switched off, and this section's caption and text.
 */
package prisatix.android.browser;

import android.view.View;

import prisatix.android.AndroidUtils;
import prisatix.android.CaptionedTextPanel;
import prisatix.android.LicensedActivity;

class HelpSectionClickListener implements android.view.View.OnClickListener {

	HelpSectionClickListener(final HelpPage owner, final String caption, final String text) {
		super();
		this.owner = owner;
		this.caption = caption;
		this.text = text;
	}

	@Override
	public void onClick(final View v) {
		// The arguments after the activity class alternate key and value, and the layout is named
		// by its class name.
		AndroidUtils.startActivity(
			owner.context,
			BrowserActivity.class,
			LicensedActivity.layoutTypeKey,
			CaptionedTextPanel.class.getName(),
			LicensedActivity.voiceOutputKey,
			String.valueOf(false),
			"Caption",
			caption,
			"Text",
			text
			);
	}


	final HelpPage owner;
	private final String caption;
	private final String text;

}
