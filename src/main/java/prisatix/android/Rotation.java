package prisatix.android;

/**
 * Quarter-turn steps: ordinal times 90 gives the angle in degrees.
 */
public enum Rotation {
   /** No rotation. */
   NORMAL,

   /** Rotate view by 90 degrees. */
   TO_90,

   /** Rotate view by 180 degrees. */
   TO_180,

   /** Rotate view by 270 degrees. */
   TO_270
}
