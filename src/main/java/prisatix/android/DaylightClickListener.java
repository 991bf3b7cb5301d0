/*
 * Click handler that switches the panel to black text on white by calling
 * SettingsPanel.applyDaylightTheme.
 */
package prisatix.android;

import android.view.View;

class DaylightClickListener implements View.OnClickListener {
	final SettingsPanel settings;
	DaylightClickListener(SettingsPanel parent) {
		settings = parent;
	}
	@Override
	public void onClick(View view) {
		settings.applyDaylightTheme();
	}
}
