/*
 * Receives the color a ColorPickerDialog holds when its OK button is pressed.
 */
package prisatix.android;

public interface OnColorSelectedListener {
   void onColorSelected(int color);
}
