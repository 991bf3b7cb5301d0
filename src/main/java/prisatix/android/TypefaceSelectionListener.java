/*
 * Reacts to a spinner choice by mapping the position to a name in SettingsPanel.typefaceNames,
 * applying it to the panel, then telling the adapter which name to highlight in the drop-down.
 */
package prisatix.android;

import android.view.View;
import android.widget.AdapterView;

class TypefaceSelectionListener implements AdapterView.OnItemSelectedListener {
	final SettingsPanel settings;
	private final TypefaceAdapter adapter;
	
	TypefaceSelectionListener(SettingsPanel parent, TypefaceAdapter adapter) {
		this.settings = parent;
		this.adapter = adapter;
	}
	@Override
	public void onItemSelected(final AdapterView parent, final View view, final int position, final long id) {
		// Any exception from the lookup or the update is swallowed, leaving the highlight as it
		// was.
		try {
			final String typefaceName = (String)settings.typefaceNames.get(position);
			settings.setTypefaceByName(typefaceName);
			adapter.setSelectedName(settings.typefaceName);
		}
		catch (Exception x) {}
	}
	@Override
	public void onNothingSelected(AdapterView parent) {
		// do nothing
	}
}
