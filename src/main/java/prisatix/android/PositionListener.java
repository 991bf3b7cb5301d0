/*
 * Callback notified with the view whose slider position has changed.
 */
package prisatix.android;

import android.view.View;

public interface PositionListener {
	
	public void onPositionChanged(View view);
	
}//intf
