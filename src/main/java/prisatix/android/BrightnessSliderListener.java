/*
 * Stores the brightness slider value on the dialog and lets adjustBrightness move all three
 * channels toward that sum.
 */
package prisatix.android;

import android.view.View;

class BrightnessSliderListener implements PositionListener {
   final ColorPickerDialog dialog;

   BrightnessSliderListener(final ColorPickerDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onPositionChanged(final View view) {
      dialog.brightness = (int) dialog.brightnessSlider.getValue();
      dialog.adjustBrightness();
   }
}
