/*
 * When the size slider moves, passes its float value unchanged to SettingsPanel.setTextSizeFactor.
 */
package prisatix.android;

import android.view.View;

class TextSizeChangeListener implements PositionListener {
	final SettingsPanel settings;
	TextSizeChangeListener(SettingsPanel parent) {
		settings = parent;
	}
	@Override
	public void onPositionChanged(View view) {
		settings.setTextSizeFactor(settings.sizeSlider.getValue());
	}
}
