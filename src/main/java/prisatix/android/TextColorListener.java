/*
 * Receives the color chosen in the text picker and applies it through SettingsPanel.setTextColor.
 */
package prisatix.android;

class TextColorListener implements OnColorSelectedListener {
	final SettingsPanel settings;
	TextColorListener(SettingsPanel parent) {
		settings = parent;
	}
	@Override
	public void onColorSelected(int argb) {
		settings.setTextColor(argb);
	}
}
