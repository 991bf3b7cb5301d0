/*
 * Copies the red slider's value into the dialog and recomputes the color, preview and brightness
 * through updateColorFromSliders.
 */
package prisatix.android;

import android.view.View;

class RedSliderListener implements PositionListener {
   final ColorPickerDialog dialog;

   RedSliderListener(final ColorPickerDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onPositionChanged(final View view) {
      dialog.red = (int) dialog.redSlider.getValue();
      dialog.updateColorFromSliders();
   }
}
