/*
 * Passes the dialog's current color to its callback, if one is set, and then dismisses the dialog.
 */
package prisatix.android;

import android.view.View;

class OkClickListener implements View.OnClickListener {
   final ColorPickerDialog dialog;

   OkClickListener(final ColorPickerDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(final View v) {
      if (dialog.callback != null) {
         dialog.callback.onColorSelected(dialog.color);
      }
      dialog.dismiss();
   }
}
