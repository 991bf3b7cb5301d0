/*
 * Clamps values into [min, max]; if min exceeds max, a value below min returns min and any other
 * returns max.
 */
package prisatix.util;

public class MathUtils {

   public static float clampFloat(final float value, final float min, final float max) {
      return value < min ? min : value > max ? max : value;
   }

   public static int clampInt(final int value, final int min, final int max) {
      return value < min ? min : value > max ? max : value;
   }
}
