/*
 * On a tap, reads both style check boxes and passes their current states together to
 * SettingsPanel.applyFontStyle.
 */
package prisatix.android;

import android.view.View;

class BoldClickListener implements View.OnClickListener {
	final SettingsPanel settings;
	BoldClickListener(SettingsPanel parent) {
		settings = parent;
	}
	@Override
	public void onClick(View v) {
		this.settings.applyFontStyle(this.settings.boldBox.isChecked(), this.settings.italicBox.isChecked());
	}
}
