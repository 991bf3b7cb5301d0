/*
 * A SeekBar whose integer progress maps linearly onto a float value between minValue and maxValue,
 * with optional snapping to a step. Until a real width is known, progress assumes a 1000-pixel
 * width. The first touch, or an explicit updateMaxFromWidth call, rescales to the measured width
 * and re-applies the range. Touches turn the x position into a value and notify the
 * PositionListener.
 */
package prisatix.android;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import prisatix.util.MathUtils;

public class RangeSeekBar extends SeekBar {
	
	private ViewGroup.LayoutParams layoutParams = null;
	private boolean initialized = false,
			touchEnabled = true;
	private float value = 1f,
			minValue = 0f, maxValue = 1f,
			range = maxValue - minValue, step = range * 0.005f;
	/**
	 * Five pixels of padding on each side leave width minus 10 progress units, e.g. 1000 gives
	 * 990.
	 */
	private int width = 1000, maxProgress = width - 10, progress = maxProgress;
	private float unitSize = range / maxProgress;
	private PositionListener positionListener = null;
	
	public RangeSeekBar(Context context) {
		super(context);
		synchronized (this) {
			layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			setLayoutParams(layoutParams);
			setMax(maxProgress);
			setVisibility(View.VISIBLE);
			setPadding(5, 0, 5, 0);
			setHapticFeedbackEnabled(true);
			setEnabled(true);
		}
	}//constr
	
	public synchronized void updateMaxFromWidth() {
		if (!initialized) {
			width = getWidth();
			if (width <= 0) width = getMeasuredWidth();
			if (width > 0) {
				maxProgress = width - 10;
				setMax(maxProgress);
				// Re-applying the range recomputes unitSize for the new maxProgress and moves the
				// thumb to the current value.
				setRange(value, minValue, maxValue, step);
				initialized = true;
			}
		}
	}//updateMaxFromWidth
	
	public synchronized void setRange(float value, float min, float max, float step) {
		minValue = Math.min(min, max);
		maxValue = Math.max(min, max);
		range = maxValue - minValue;
		this.step = step;
		unitSize = maxProgress > 1e-15f ? range / (float) maxProgress : 0f;
		setValue(value); // in case, new range is smaller than value, 
		// or step > 0 and value is not aligned with step size.
	}//setRange
	
	public synchronized float getValue() {
		return value;
	}//getValue
	
	public @Override synchronized boolean onTouchEvent(MotionEvent event) {
		boolean processed = false;
		if (touchEnabled) {
			if (!initialized) updateMaxFromWidth();
			if (initialized) {
				final int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
					// Subtracts the left padding and clamps: with width 500, range 0 to 10 and x
					// 250.4, progress is 245 and the value 245 × 10/490 = 5.0.
					progress = MathUtils.clampInt(Math.round(event.getX()) - 5, 0, maxProgress);
					setValue(minValue + (float) progress * unitSize);
					if (positionListener != null) positionListener.onPositionChanged(this);
				}
				// Any action counts as handled once a width is known; before that, false is
				// returned.
				processed = true;
			}
		}
		return processed;
	}//onTouchEvent
	
	public synchronized void setOnPositionListener(PositionListener positionListener) {
		this.positionListener = positionListener;
	}//setOnPositionListener
	
	public synchronized void setValue(float value) {
		this.value = MathUtils.clampFloat(value, minValue, maxValue);
		// Values strictly inside the range snap to multiples of step counted from zero, held to
		// the range again; min and max stay exact.
		if (step > 1e-15f && this.value > minValue && this.value < maxValue)
			this.value = MathUtils.clampFloat(Math.round(this.value / step) * step, minValue, maxValue);
		// An empty range gives unitSize 0 and puts the thumb at maxProgress.
		progress = unitSize > 1e-15f ? Math.round((this.value - minValue) / unitSize) : maxProgress;
		progress = MathUtils.clampInt(progress, 0, maxProgress);
		setProgress(progress);
	}//setValue

}//class
