/*
 * Lets the user pick a color with red, green and blue sliders plus a brightness slider, shows it
 * on a preview button and passes it to an OnColorSelectedListener on OK. The constructor creates
 * the widgets and onCreate lays them out. The slider listeners write the package-private channel
 * fields and then call updateColorFromSliders or adjustBrightness. Brightness is always the sum
 * red+green+blue (0 to 765), so it and the channels must be updated together. showWithColor loads
 * a new color into the sliders before showing.
 */
package prisatix.android;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import prisatix.util.MathUtils;

public class ColorPickerDialog extends Dialog {

   /**
    * May be null; OK then just dismisses the dialog.
    */
   final OnColorSelectedListener callback;

   private final ScrollView scrollView;
   private final LinearLayout contentLayout;
   private final LinearLayout buttonLayout;
   private final ScaledButton preview;
   private final ScaledButton okButton;
   private final ScaledButton cancelButton;

   final LabeledSlider redSlider;
   final LabeledSlider greenSlider;
   final LabeledSlider blueSlider;
   final LabeledSlider brightnessSlider;

   /**
    * Package-private so the slider listeners can write the channels directly.
    */
   int color = 0;
   int red = 0;
   int green = 0;
   int blue = 0;
   int brightness = 0;

   public ColorPickerDialog(final Context context, final String title, final int color,
                            final OnColorSelectedListener callback) {
      super(context);

      this.callback = callback;
      this.color = color;
      // A null title is shown as an empty one.
      setTitle(title == null ? "" : title);

      scrollView = new ScrollView(context);
      contentLayout = new LinearLayout(context);
      buttonLayout = new LinearLayout(context);

      preview = new ScaledButton(context);
      okButton = new ScaledButton(context);
      cancelButton = new ScaledButton(context);
      redSlider = new LabeledSlider(context, GermanTranslations.translate2("Red") + ": ", "%1.0f", true);
      greenSlider = new LabeledSlider(context, GermanTranslations.translate2("Green") + ": ", "%1.0f", true);
      blueSlider = new LabeledSlider(context, GermanTranslations.translate2("Blue") + ": ", "%1.0f", true);

      brightnessSlider = new LabeledSlider(context, GermanTranslations.translate2("Brightness"), "%1.0f", false);
   }

   protected synchronized void setupButtons() {

      // Color preview button.
      preview.setBackgroundColor(color);
      preview.setLayoutParams(
         new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

      // [OK] button.
      okButton.setText(GermanTranslations.translate2("OK"));
      okButton.setLayoutParams(
         new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
            1.0F));
      okButton.setOnClickListener(new OkClickListener(this));

      // [Cancel] button.
      cancelButton.setText(GermanTranslations.translate2("Cancel"));
      cancelButton.setLayoutParams(
         new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
            1.0F));
      cancelButton.setOnClickListener(new CancelClickListener(this));
   }

   /**
    * Updates the preview and sliders before show, so the dialog opens with the new color.
    */
   public synchronized void showWithColor(final int color) {
      this.color = color;
      updatePreview();
      updateSlidersFromColor();
      super.show();
   }

   protected synchronized void setupSliders() {

      // Red.
      redSlider.setSliderBackgroundColor(Color.RED);
      // The start value comes from the channel field, still 0 before updateSlidersFromColor runs;
      // the range is 0 to 255 in steps of 1.
      redSlider.setRange(red, 0.0F, 255.0F, 1.0F);
      redSlider.setOnPositionListener(new RedSliderListener(this));

      // Green.
      greenSlider.setSliderBackgroundColor(Color.GREEN);
      greenSlider.setRange(green, 0.0F, 255.0F, 1.0F);
      greenSlider.setOnPositionListener(new GreenSliderListener(this));

      // Blue.
      blueSlider.setSliderBackgroundColor(Color.BLUE);
      blueSlider.setRange(blue, 0.0F, 255.0F, 1.0F);
      blueSlider.setOnPositionListener(new BlueSliderListener(this));

      // Brightness.
      brightnessSlider.setRange(brightness, 0.0F, 765.0F, 1.0F);
      brightnessSlider.setOnPositionListener(new BrightnessSliderListener(this));
   }

   public synchronized void updatePreview() {
      if (preview != null) {
         preview.setBackgroundColor(color);
      }
   }

   public synchronized void updateColorFromSliders() {
      // Color.rgb sets full opacity, so any alpha in the initial color is lost once a channel
      // slider moves.
      color = Color.rgb(red, green, blue);
      // The brightness slider follows the new sum, so both controls stay in step.
      brightness = red + green + blue;
      updatePreview();
      if (brightnessSlider != null) {
         brightnessSlider.setValue(brightness);
      }
   }

   public synchronized void adjustBrightness() {
      // Spreads the gap between the requested sum and the current sum evenly over the channels:
      // red 100, green 50, blue 0 (sum 150) with brightness 300 gives round(150/3)=50, so 150,
      // 100, 50.
      int adjustment = Math.round((float) (brightness - red - green - blue) / 3.0F);
      // Clamping can leave the sum short: from 250, 0, 0 with brightness 300 the adjustment is
      // round(50/3)=17, giving 255, 17, 17.
      red = MathUtils.clampInt(red + adjustment, 0, 255);
      green = MathUtils.clampInt(green + adjustment, 0, 255);
      blue = MathUtils.clampInt(blue + adjustment, 0, 255);
      color = Color.rgb(red, green, blue);
      // Recomputed from the clamped channels, e.g. 289 in the case above, and pushed back to the
      // sliders.
      brightness = red + green + blue;
      updatePreview();
      updateSliderValues();
   }

   public synchronized void updateSlidersFromColor() {
      // Only the RGB parts are read; alpha is ignored.
      red = Color.red(color);
      green = Color.green(color);
      blue = Color.blue(color);
      brightness = red + green + blue;
      updateSliderValues();
   }

   public synchronized void updateSliderValues() {
      if (redSlider != null) {
         redSlider.setValue(red);
      }
      if (greenSlider != null) {
         greenSlider.setValue(green);
      }
      if (blueSlider != null) {
         blueSlider.setValue(blue);
      }
      if (brightnessSlider != null) {
         brightnessSlider.setValue(brightness);
      }
   }

   @Override
   protected synchronized void onCreate(final Bundle savedInstanceState) {

      super.onCreate(savedInstanceState);

      final Context context = getContext();

      scrollView.setLayoutParams(
         new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

      contentLayout.setOrientation(LinearLayout.VERTICAL);
      contentLayout.setLayoutParams(
         new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

      scrollView.addView(contentLayout);

      // Buttons and sliders are set up before they are added, so their colors, ranges and
      // listeners are in place.
      setupButtons();
      setupSliders();

      contentLayout.addView(preview);
      AndroidUtils.addSpacer(context, contentLayout, 5);

      contentLayout.addView(redSlider);
      contentLayout.addView(greenSlider);
      contentLayout.addView(blueSlider);
      AndroidUtils.addSpacer(context, contentLayout, 5);

      contentLayout.addView(brightnessSlider);
      AndroidUtils.addSpacer(context, contentLayout, 25);

      buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
      buttonLayout.setLayoutParams(
         new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

      buttonLayout.addView(okButton);
      buttonLayout.addView(cancelButton);

      contentLayout.addView(buttonLayout);

      setContentView(scrollView);

      // Loads the constructor's color into the channel fields and sliders, whose start values were
      // set to 0 in setupSliders.
      updateSlidersFromColor();
   }
}
