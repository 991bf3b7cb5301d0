/*
 * Cancels the alert's dialog when its positive button is pressed.
 */
package prisatix.android;

import android.content.DialogInterface;

/*package*/ class CancelListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int id) { dialog.cancel(); }
}
