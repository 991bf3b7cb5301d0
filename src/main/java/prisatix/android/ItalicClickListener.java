/*
 * On a tap, reads both style check boxes, so the bold state is kept, and passes them to
 * SettingsPanel.applyFontStyle.
 */
package prisatix.android;

import android.view.View;

class ItalicClickListener implements View.OnClickListener {
	final SettingsPanel settings;
	ItalicClickListener(SettingsPanel parent) {
		settings = parent;
	}
	@Override
	public void onClick(View v) {
		this.settings.applyFontStyle(this.settings.boldBox.isChecked(), this.settings.italicBox.isChecked());
	}
}
