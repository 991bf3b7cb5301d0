/*
 * When the padding slider moves, truncates its value to whole pixels and applies it through
 * SettingsPanel.setTextPadding.
 */
package prisatix.android;

import android.view.View;

class TextPaddingChangeListener implements PositionListener {
	final SettingsPanel settings;
	TextPaddingChangeListener(SettingsPanel parent) {
		settings = parent;
	}
	@Override
	public void onPositionChanged(View view) {
		settings.setTextPadding((int)settings.paddingSlider.getValue());
	}
}
