/*
 * Each new button gets centered text cut with an ellipsis at the end, and its default text size is
 * multiplied by textSizeFactor. The factor is read from Preferences when the class loads, with 1.1
 * as the default. Changing it only affects buttons created afterwards.
 */
package prisatix.android;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import prisatix.util.MathUtils;

/**
 * Button widget whose text size is scaled by a factor shared by all buttons of this type.
 */
public class ScaledButton extends Button {

   private static final String TAG = ScaledButton.class.getSimpleName();
   private static final String textSizeFactorKey = TAG + ".TextSizeFactor";

   public static float textSizeFactor = Preferences.getFloat(textSizeFactorKey, 1.1F);

   public ScaledButton(final Context context) {
      super(context);
      setButtonParameters(this);
   }

   public static float getTextSizeFactor() {
      return textSizeFactor;
   }

   private static synchronized void setButtonParameters(final Button button) {
      synchronized (button) {
         if (button != null) {
            button.setGravity(Gravity.CENTER);
            button.setEllipsize(TextUtils.TruncateAt.END);
            // getTextSize returns pixels, so the size is set back in pixels; for example, 20 px
            // becomes 22 px with the factor 1.1.
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, button.getTextSize() * textSizeFactor);
         }
      }
   }

   public static void setTextSizeFactor(final float value) {
      // Kept between 0.1 and 10 and stored, so 25 becomes 10 and stays 10 after a restart.
      textSizeFactor = MathUtils.clampFloat(value, 0.1F, 10.0F);
      Preferences.setFloat(textSizeFactorKey, textSizeFactor);
   }
}
