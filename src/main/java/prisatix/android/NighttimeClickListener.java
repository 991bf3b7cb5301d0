/*
 * Click handler that switches the panel to white text on black by calling
 * SettingsPanel.applyNighttimeTheme.
 */
package prisatix.android;

import android.view.View;

class NighttimeClickListener implements View.OnClickListener {
	final SettingsPanel settings;
	NighttimeClickListener(SettingsPanel parent) {
		settings = parent;
	}
	@Override
	public void onClick(View v) {
		settings.applyNighttimeTheme();
	}
}
