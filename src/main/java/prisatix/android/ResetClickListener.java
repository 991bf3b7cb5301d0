/*
 * Click handler that restores every panel setting to its default through
 * SettingsPanel.resetAllSettings.
 */
package prisatix.android;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
	final SettingsPanel settings;
	ResetClickListener(SettingsPanel parent) {
		settings = parent;
	}
	@Override
	public void onClick(View view) {
		settings.resetAllSettings();
	}
}
