/*
 * On a tap, reads the full screen check box and passes its new checked state to
 * SettingsPanel.setFullScreenMode.
 */
package prisatix.android;

import android.view.View;

class FullScreenClickListener implements View.OnClickListener {
	final SettingsPanel settings;
	FullScreenClickListener(SettingsPanel parent) {
		settings = parent;
	}
	@Override
	public void onClick(View v) {
		this.settings.setFullScreenMode(this.settings.fullScreenBox.isChecked());
	}
}
