/*
 * Click handler that forwards a tap to SettingsPanel.pickBackgroundColor, opening the background
 * color picker.
 */
package prisatix.android;

import android.view.View;

class BackgroundColorButtonListener implements View.OnClickListener {
	final SettingsPanel settings;
	BackgroundColorButtonListener(SettingsPanel parent) {
		settings = parent;
	}
	@Override
	public void onClick(View view) {
		settings.pickBackgroundColor();
	}
}
