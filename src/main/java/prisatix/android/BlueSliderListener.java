/*
 * Copies the blue slider's value into the dialog and recomputes the color, preview and brightness
 * through updateColorFromSliders.
 */
package prisatix.android;

import android.view.View;

class BlueSliderListener implements PositionListener {
   final ColorPickerDialog dialog;

   BlueSliderListener(final ColorPickerDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onPositionChanged(final View view) {
      dialog.blue = (int) dialog.blueSlider.getValue();
      dialog.updateColorFromSliders();
   }
}
