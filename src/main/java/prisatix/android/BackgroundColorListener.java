/*
 * Receives the color chosen in the background picker and applies it through
 * SettingsPanel.setBackgroundColor.
 */
package prisatix.android;

class BackgroundColorListener implements OnColorSelectedListener {
	final SettingsPanel settings;
	BackgroundColorListener(SettingsPanel parent) {
		settings = parent;
	}
	@Override
	public void onColorSelected(int argb) {
		settings.setBackgroundColor(argb);
	}
}
