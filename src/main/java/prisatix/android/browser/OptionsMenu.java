/*
 * Options dialog for the browser layout, whose buttons depend on the layout's current state.
 * buildButtons adds each entry with a symbol prefix and a listener that holds this menu. That
 * listener can then dismiss the menu and call back into the layout through owner. Buttons are
 * built only while the layout's self is not null, and only while holding a lock on it.
 */
package prisatix.android.browser;

import android.content.Context;
import android.os.Build;

import prisatix.android.AndroidUtils;
import prisatix.android.AppInfo;
import prisatix.android.BaseDialog;
import prisatix.android.Edition;
import prisatix.android.Preferences;

class OptionsMenu extends BaseDialog {

	public OptionsMenu(final BrowserLayout owner, final Context context, final String title) {
		super(context, title);
		this.owner = owner;
	}

	@Override
	public synchronized void buildButtons() {
		// With self null there is nothing to lock on, and the dialog gets no buttons at all.
		if (owner.self != null) {
			// Below ICE_CREAM_SANDWICH, different characters are chosen for the start and stop
			// reading prefixes.
			final String startIcon = AndroidUtils.API_LEVEL < Build.VERSION_CODES.ICE_CREAM_SANDWICH
				? "\u00bb  "
				: "\u25ba  "
			;
			final String stopIcon = AndroidUtils.API_LEVEL < Build.VERSION_CODES.ICE_CREAM_SANDWICH
				? "\u25aa  "
				: "\u25a0  "
			;
			synchronized(owner.self) {
				// The upgrade entry appears only for editions other than PRO, and only when a PRO
				// version is available.
				if(
						AppInfo.getEdition() != Edition.PRO
						&& AppInfo.isProVersionAvailable()
						) {
					addButton("\u2666 "+Translations.translate3("UpgradeButtonText"), new UpgradeClickListener(this));
				}
				if(
						Preferences.getBoolean("HasBookmark", false)
						) {
					addButton("\u2192  "+Translations.translate3("Go to Bookmark"), new GoToBookmarkClickListener(this));
				}
				addButton("\u2193  "+Translations.translate3("Set Bookmark"), new SetBookmarkClickListener(this));
				// The reading-aloud listeners use textView and voiceOutput without checks, so both
				// buttons are added only when these exist and text is showing.
				if (
						owner.textView != null
						&& owner.voiceOutput != null
						&& owner.voiceOutput.isReady()
						&& owner.isTextContent()
						) {
					addButton(startIcon+Translations.translate3("Start Reading Aloud"), new VoiceOutputClickListener(this));
					addButton(stopIcon+Translations.translate3("Stop Reading Aloud"), new StopVoiceOutputClickListener(this));
				}
				addButton("?  "+Translations.translate3("Help"), new HelpClickListener(this));
				addButton("\u00b1  "+Translations.translate3("Settings"), new SettingsClickListener(this));
				// The wallpaper and web link entries appear only when the layout reports it has a
				// wallpaper or a web link.
				if(owner.hasWallpaper()) {
					addButton("\u2592  "+Translations.translate3("Set Wallpaper"), new SetWallpaperClickListener(this));
				}
				if(owner.hasWebLink()) {
					addButton("\u25cb  "+Translations.translate3("Web Link"), new WebLinkClickListener(this));
				}
				addButton("\u2026  "+Translations.translate3("All Apps"), new AllAppsClickListener(this));
			}
		}
	}
	

	final BrowserLayout owner;

}
