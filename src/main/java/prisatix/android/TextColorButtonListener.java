/*
 * Click handler that opens the text color picker, seeded with the current color, via
 * SettingsPanel.pickTextColor.
 */
package prisatix.android;

import android.view.View;

class TextColorButtonListener implements View.OnClickListener {
	final SettingsPanel settings;
	TextColorButtonListener(SettingsPanel parent) {
		settings = parent;
	}
	@Override
	public void onClick(View view) {
		settings.pickTextColor();
	}
}
