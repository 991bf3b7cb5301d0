/*
 * Relays the slider's position callback to the owning LabeledSlider, which notifies its own
 * listener and refreshes its text.
 */
package prisatix.android;

import android.view.View;

class SliderForwarder implements PositionListener {
	
	final LabeledSlider owner;
	
	SliderForwarder(LabeledSlider owner) {
		this.owner = owner;
	}//constr

	@Override 
	public void onPositionChanged(View view) {
		owner.onSliderMoved(view);
	}//onPositionChanged
	
}//class
