/*
 * A vertical panel that puts a text view above a RangeSeekBar; the text is the label, followed by
 * the formatted slider value when showValue is set. Slider touches reach onSliderMoved through a
 * SliderForwarder, which calls the outside PositionListener and then redraws the text. setValue
 * and setRange redraw the same way. Every method locks the panel.
 */
package prisatix.android;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Locale;

public class LabeledSlider extends LinearLayout {

	private final RangeSeekBar slider;
	private final HtmlTextView textView;
	private final boolean showValue;
	private final String valueFormat;
	
	private String label = null;
	private PositionListener positionListener = null;
	
	public LabeledSlider(Context context, String label, String valueFormat, boolean showValue) {
		super(context);
		synchronized (this) {
			// The label is stored before the views exist, so setLabel shows it only once they do; a
			// null label becomes "".
			setLabel(label);
			this.valueFormat = sanitizeFormat(valueFormat);
			this.showValue = showValue;
			// Arange slider and text views as children of the top panel
			setOrientation(LinearLayout.VERTICAL);
			// Text view
			textView = new HtmlTextView(getContext());
			textView.setGravity(Gravity.CENTER);
			textView.setTypeface(Typeface.DEFAULT);
			textView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			this.addView(textView);
			// Slider
			slider = new RangeSeekBar(getContext());
			slider.setOnPositionListener(new SliderForwarder(this));
			this.addView(slider);
			// Both views exist now, so the first text already reflects showValue and the slider's
			// default value.
			updateText();
		}//syn
	}//constr
	
	/**
	 * The slider value is a float, so only a pattern starting with % and ending in f or F is kept,
	 * e.g. "%.2f". Anything else, such as "%d" or null, becomes "%f".
	 */
	private static String sanitizeFormat(String format) {
		final String fallbackFormat = "%f";
		if (format == null) return fallbackFormat;
		if (format.length() < 2) return fallbackFormat;
		if (!format.startsWith("%")) return fallbackFormat;
		if (!format.toLowerCase(Locale.US).endsWith("f")) return fallbackFormat;
		return format;
	}//sanitizeFormat
	
	protected synchronized void updateText() {
		// The label is inserted with %s before the value format, e.g. label "Size: ", format
		// "%.2f" and value 0.5 give "Size: 0.50".
		if (showValue && textView != null && slider != null) 
			textView.setText(String.format("%s" + valueFormat, label, slider.getValue()));
		else
			textView.setText(label);
	}//updateText
	
	public synchronized void setRange(float value, float min, float max, float step) {
		slider.setRange(value, min, max, step);
		updateText();
	}//setRange
	
	/**
	 * The outside listener runs before the text is redrawn, so it sees the new slider value while
	 * the old text is still shown.
	 */
	protected synchronized void onSliderMoved(View view) {
		if (positionListener != null) positionListener.onPositionChanged(view);
		updateText();
	}//onSliderMoved

	public synchronized float getTextSizeFactor() {
		return textView.getTextSizeFactor();
	}//getTextSizeFactor
	
	public synchronized float getValue() {
		return slider.getValue();
	}//getValue

	public synchronized void setLabel(String label) {
		this.label = label == null ? "" : label;
		if (textView != null) updateText();
	}//setLabel
	
	public synchronized void setOnPositionListener(PositionListener positionListener) {
		this.positionListener = positionListener;
	}//setOnPositionListener

	public synchronized void setSliderBackgroundColor(int color) {
		slider.setBackgroundColor(color);
	}//setSliderBackgroundColor

	public synchronized void setTextColor(int color) {
		textView.setTextColor(color);
	}//setTextColor
	
	public synchronized void setTextSize(float size) {
		textView.setTextSize(size);
	}//setTextSize

	public synchronized void setTextSizeFactor(float factor) {
		textView.setTextSizeFactor(factor);
	}//setTextSizeFactor
	
	public synchronized void setValue(float value) {
		slider.setValue(value);
		updateText();
	}//setValue

}//class
