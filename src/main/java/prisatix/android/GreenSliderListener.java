/*
 * Copies the green slider's value into the dialog and recomputes the color, preview and brightness
 * through updateColorFromSliders.
 */
package prisatix.android;

import android.view.View;

class GreenSliderListener implements PositionListener {

   final ColorPickerDialog dialog;

   GreenSliderListener(final ColorPickerDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onPositionChanged(final View view) {
      dialog.green = (int) dialog.greenSlider.getValue();
      dialog.updateColorFromSliders();
   }
}
