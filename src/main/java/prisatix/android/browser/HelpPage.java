/*
 * Builds the help screen as a captioned text panel with the translated help caption and intro
 * text, followed by one button per help section. Each section button gets a
 * HelpSectionClickListener, which opens that section's caption and text in a new activity.
 * addSections runs only after the superclass constructor returns, so the context and bodyContainer
 * it uses are set by then.
 */
package prisatix.android.browser;

import android.os.Bundle;

import prisatix.android.CaptionedTextPanel;
import prisatix.android.LicensedActivity;
import prisatix.android.ScaledButton;

public class HelpPage extends CaptionedTextPanel {

	public HelpPage(final LicensedActivity context, final Bundle startState) {
		super(
			context,
			startState,
			Translations.translate3("Help"),
			Translations.translate3("HelpText")
			);
		addSections();
	}

	/**
	 * Passes the given padding for the first three sides and a fixed 20 for the last, so a padding
	 * of 8 becomes (8, 8, 8, 20).
	 */
	@Override
	public synchronized void setTextPadding(final int padding) {
		super.setPadding2(padding, padding, padding, 20);
	}

	/**
	 * The order of these calls is the order of the section buttons on screen, top to bottom.
	 */
	private synchronized void addSections() {
		addSection(Translations.translate3("Navigation"), Translations.translate3("NavigationText"));
		addSection(Translations.translate3("Voice output"), Translations.translate3("VoiceOutputInfoText"));
		addSection(Translations.translate3("Troubleshooting"), Translations.translate3("TroubleshootingText"));
		addSection(Translations.translate3("About this software"), Translations.translate3("AboutThisSoftwareText"));
		addSection(Translations.translate3("About the contents"), Translations.translate3("AboutTheContentsText"));
		addSection(Translations.translate3("License agreement"), Translations.translate3("EulaText"));
	}

	private synchronized void addSection(final String caption, final String text) {
		final ScaledButton button = new ScaledButton(this.context);
		button.setText(caption);
		button.setOnClickListener(new HelpSectionClickListener(this, caption, text));
		bodyContainer.addView(button);
	}

}
