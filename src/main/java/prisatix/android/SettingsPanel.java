/*
 * Settings screen built on MessageView that lets the user change the text and background colors,
 * the text size factor, the padding, the typeface, bold and italic style, and full screen mode.
 * The constructor creates every widget, configures the texts, sliders, buttons, style boxes and
 * spinner, and then lays them out. The listener classes in this package call back into the
 * package-visible setters, which update the fields and restyle descriptionView as a live preview.
 * Values live in fields while the panel is open and are written out each time isLayoutReady is
 * called.
 */
package prisatix.android;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;

public class SettingsPanel extends MessageView {
	
	private static final String TAG = SettingsPanel.class.getSimpleName();
	/**
	 * Captured once at class load; the reset and the labels that should not follow the user's
	 * choices use these rather than the live values.
	 */
	private static final float defaultTextSizeFactor = HtmlTextView.getPreferredTextSizeFactor();
	private static final String defaultTypefaceName = HtmlTextView.getPreferredTypefaceName();
	
	/**
	 * The panel opens as white on black; these two fields are not read from Preferences here, only
	 * written by savePreferences.
	 */
	private int backgroundColor = Color.BLACK;
	private int textColor = Color.WHITE;
	/**
	 * Changed only through setTextPadding; the padding slider's starting position is read
	 * separately from the TextPadding preference.
	 */
	private int textPadding = 0; // 0..20
	private float textSizeFactor = HtmlTextView.getPreferredTextSizeFactor(); // 0.5..2.0
	/**
	 * Package-visible so TypefaceSelectionListener can read back the name that was actually
	 * applied.
	 */
	String typefaceName = HtmlTextView.getPreferredTypefaceName();
	private boolean boldEnabled = HtmlTextView.getPreferredBoldState();
	private boolean italicEnabled = HtmlTextView.getPreferredItalicState();

	final LabeledSlider sizeSlider; // 0.5 .. 2.0
	final LabeledSlider paddingSlider; // 0..20 pixels
	private final HtmlTextView descriptionView;
	private final HtmlTextView backHintView;
	final CheckBox fullScreenBox;

	private final ScaledButton daylightButton;
	private final ScaledButton nighttimeButton;
	private final ScaledButton textColorButton;
	private final ScaledButton backgroundColorButton;
	private final ScaledButton resetButton;

	private final Spinner typefaceSpinner;
	/**
	 * Raw list shared with the spinner adapter; spinner positions index straight into it, hence
	 * the unchecked suppressions elsewhere.
	 */
	final ArrayList typefaceNames = HtmlTextView.getTypefaceNames();
	final CheckBox boldBox, italicBox;
	private final HtmlTextView typefaceLabel;

	private final ColorPickerDialog textColorPicker;
	private final ColorPickerDialog backgroundColorPicker;
	private final LinearLayout colorRow;
	private final LinearLayout dayNightRow;
	private final LinearLayout typefaceRow;
	private final LinearLayout styleRow;
	
	
	/**
	 * Every widget is created before the configure steps run, because they attach texts and
	 * listeners to those widgets; buildLayout runs last so the rows receive fully configured
	 * views.
	 */
	public SettingsPanel(LicensedActivity context) {
		super(context, GermanTranslations.translate2("Settings"));
		synchronized(this) {
			this.dayNightRow = new LinearLayout(super.context);
			this.colorRow = new LinearLayout(super.context);
			this.typefaceRow = new LinearLayout(super.context);
			this.styleRow = new LinearLayout(super.context);
			this.descriptionView = new HtmlTextView(super.context);
			this.typefaceLabel = new HtmlTextView(super.context);
			this.backHintView = new HtmlTextView(super.context);
			this.paddingSlider = new LabeledSlider(super.context, GermanTranslations.translate2("Text Padding")+": ", "%1.0f", true);
			this.sizeSlider = new LabeledSlider(super.context, GermanTranslations.translate2("Text Size Factor")+": ", "%1.3f", true);
			// Pickers are built with the initial field colors, but pickTextColor and
			// pickBackgroundColor reseed them with the current color on each opening.
			this.textColorPicker = new ColorPickerDialog(super.context, GermanTranslations.translate2("Text Color"), textColor, 
					new TextColorListener(this));
			this.backgroundColorPicker = new ColorPickerDialog(super.context, GermanTranslations.translate2("Background Color"), 
					backgroundColor, new BackgroundColorListener(this));
			this.textColorButton = new ScaledButton(super.context);
			this.backgroundColorButton = new ScaledButton(super.context);
			this.resetButton = new ScaledButton(super.context);
			this.daylightButton = new ScaledButton(super.context);
			this.nighttimeButton = new ScaledButton(super.context);
			this.boldBox = new CheckBox(super.context);
			this.italicBox = new CheckBox(super.context);
			this.fullScreenBox = new CheckBox(super.context);
			this.typefaceSpinner = new Spinner(super.context);
			this.configureTexts();
			this.configureSliders();
			this.configureButtons();
			this.configureStyleBoxes();
			this.configureTypefaceSpinner();
			this.buildLayout();
		}
	}

	/**
	 * savedInstanceState is not used; state comes from preferences and defaults exactly as in the
	 * single-argument constructor.
	 */
	public SettingsPanel(LicensedActivity context, Bundle savedInstanceState) {
		this(context);
	}

	/**
	 * The index comes from the field typefaceName, not the argument, so callers set the field
	 * first, as resetAllSettings does through setTypefaceByName; a name not in the list gives
	 * indexOf -1, which selects position 0.
	 */
	@SuppressWarnings("unchecked")
	private void selectTypeface(final String typefaceName) {
		int idx = typefaceNames.indexOf(this.typefaceName);
		typefaceSpinner.setSelection(idx < 0 ? 0 : idx);
	}

	/**
	 * Adds to contentLayout, top to bottom: color buttons, night and day buttons, size and padding
	 * sliders, description, typeface row, bold and italic row, full screen box, reset button, back
	 * hint; weight 1 on each paired widget splits its row's width equally.
	 */
	private synchronized void buildLayout() {
		// build color row
		this.colorRow.setOrientation(LinearLayout.HORIZONTAL);
		this.colorRow.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		this.colorRow.setLayoutParams(params);
		super.contentLayout.addView(colorRow);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
		this.colorRow.addView(this.textColorButton, params);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
		this.colorRow.addView(this.backgroundColorButton, params);

		this.dayNightRow.setOrientation(LinearLayout.HORIZONTAL);
		this.dayNightRow.setGravity(Gravity.CENTER);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		this.dayNightRow.setLayoutParams(params);
		super.contentLayout.addView(dayNightRow);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
		this.dayNightRow.addView(this.nighttimeButton, params);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
		this.dayNightRow.addView(this.daylightButton, params);
		AndroidUtils.addSpacer(super.context, super.contentLayout, 0);
		
		super.contentLayout.addView(this.sizeSlider);
		AndroidUtils.addSpacer(super.context, super.contentLayout, 0);
		super.contentLayout.addView(this.paddingSlider);
		AndroidUtils.addSpacer(super.context, super.contentLayout, 2);
		
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		super.contentLayout.addView(this.descriptionView, params);
		AndroidUtils.addSpacer(super.context, super.contentLayout, 5);
		
		this.typefaceRow.setOrientation(LinearLayout.HORIZONTAL);
		this.typefaceRow.setGravity(Gravity.CENTER);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		this.typefaceRow.setLayoutParams(params);
		super.contentLayout.addView(this.typefaceRow);
		// Weight 0 keeps the label at its natural width while the spinner's weight 1 takes the
		// rest of the row.
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0F);
		this.typefaceRow.addView(this.typefaceLabel, params);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1F);
		this.typefaceRow.addView(this.typefaceSpinner, params);

		// build font style row
		this.styleRow.setOrientation(LinearLayout.HORIZONTAL);
		this.styleRow.setGravity(Gravity.CENTER);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		this.styleRow.setLayoutParams(params);
		super.contentLayout.addView(this.styleRow);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1F);
		this.styleRow.addView(this.boldBox, params);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1F);
		this.styleRow.addView(this.italicBox, params);

		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		super.contentLayout.addView(this.fullScreenBox, params);
		AndroidUtils.addSpacer(super.context, super.contentLayout, 5);
		super.contentLayout.addView(this.resetButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		super.contentLayout.addView(this.backHintView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Only descriptionView follows the chosen size, typeface and padding, serving as the preview;
	 * the label and back hint use the class-load defaults so they do not change with the settings.
	 */
	private synchronized void configureTexts() {
		this.descriptionView.setText(GermanTranslations.translate2("SettingsSlidersDescriptionText"));
		this.descriptionView.setTextSizeFactor(textSizeFactor);
		this.descriptionView.setTypefaceByName(this.typefaceName);
		this.descriptionView.setPadding(textPadding, 0, textPadding, 0);

		this.typefaceLabel.setText(GermanTranslations.translate2("Typeface")+"  ");
		this.typefaceLabel.setTextSizeFactor(defaultTextSizeFactor);
		this.typefaceLabel.setTypefaceByName(defaultTypefaceName);
		this.typefaceLabel.setPadding(5, 0, 0, 0);
		
		this.backHintView.setText(GermanTranslations.translate2("PressBackButton"));
		this.backHintView.setTextSizeFactor(defaultTextSizeFactor);
		this.backHintView.setTypefaceByName(defaultTypefaceName);
		this.backHintView.setPadding(5, 5, 5, 20);
	}

	/**
	 * The size slider spans 0.5 to 2.0 in steps of 0.001 from the current factor; the padding
	 * slider spans 0 to 20 in whole steps from the stored TextPadding, or 0 when none is stored.
	 */
	private synchronized void configureSliders() {
		// size slider
		this.sizeSlider.setRange(this.textSizeFactor, 0.5F, 2.0F, 0.001F);
		this.sizeSlider.setOnPositionListener(new TextSizeChangeListener(this));
		// padding slider
		int padding = Preferences.getInt("TextPadding", 0);
		this.paddingSlider.setRange(padding, 0, 20, 1);
		this.paddingSlider.setOnPositionListener(new TextPaddingChangeListener(this));
	}

	private synchronized void configureButtons() {
		this.textColorButton.setText(GermanTranslations.translate2("Text Color"));
		this.textColorButton.setOnClickListener(new TextColorButtonListener(this));
		this.backgroundColorButton.setText(GermanTranslations.translate2("Background Color"));
		this.backgroundColorButton.setOnClickListener(new BackgroundColorButtonListener(this));
		this.resetButton.setText(GermanTranslations.translate2("Reset All Settings"));
		this.resetButton.setOnClickListener(new ResetClickListener(this));
		this.daylightButton.setText(GermanTranslations.translate2("Daylight"));
		this.daylightButton.setOnClickListener(new DaylightClickListener(this));
		this.nighttimeButton.setText(GermanTranslations.translate2("Nighttime"));
		this.nighttimeButton.setOnClickListener(new NighttimeClickListener(this));
	}

	@SuppressWarnings("unchecked")
	private synchronized void configureTypefaceSpinner() {
		// Drop-down rows get an empty prefix, a sample-letters suffix, 20 pixels of padding on
		// each side, and the last value as the highlight color for the chosen name.
		final TypefaceAdapter adapter = new TypefaceAdapter(super.context, typefaceNames, "", " : AEIOUaeiou...", 20, 0x66888888);
		this.typefaceSpinner.setAdapter(adapter);
		// The listener receives the adapter so that a selection also moves the drop-down
		// highlight.
		this.typefaceSpinner.setOnItemSelectedListener(new TypefaceSelectionListener(this, adapter));
		// Runs after setAdapter, since a spinner position only refers to a name once the adapter
		// holds the list.
		this.selectTypeface(typefaceName);
	}

	/**
	 * Each box label is drawn in the style it stands for; the initial checks come from the stored
	 * bold and italic preferences and from the activity's current full screen state.
	 */
	private synchronized void configureStyleBoxes() {
		this.boldBox.setText(GermanTranslations.translate2("bold"));
		this.boldBox.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		this.boldBox.setChecked(this.boldEnabled);
		this.boldBox.setOnClickListener(new BoldClickListener(this));
		this.italicBox.setText(GermanTranslations.translate2("italic"));
		this.italicBox.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
		this.italicBox.setChecked(this.italicEnabled);
		this.italicBox.setOnClickListener(new ItalicClickListener(this));
		this.fullScreenBox.setText(GermanTranslations.translate2("Full Screen Mode") + 
				" (" + GermanTranslations.translate2("FullScreenModeInfo") + ")");
		this.fullScreenBox.setTypeface(Typeface.DEFAULT);
		this.fullScreenBox.setChecked(LicensedActivity.isFullScreenMode());
		this.fullScreenBox.setOnClickListener(new FullScreenClickListener(this));
	}

	/**
	 * Colors and padding go to Preferences keys, typeface, style and size to HtmlTextView's
	 * preferred values, and full screen to LicensedActivity, whose value is read from the check
	 * box rather than from a field.
	 */
	private synchronized void savePreferences() {
		Preferences.setInt("TextColor", this.textColor);
		Preferences.setInt("BackgroundColor", this.backgroundColor);
		Preferences.setInt("TextPadding",  textPadding);

		HtmlTextView.setPreferredTypefaceName(this.typefaceName);
		HtmlTextView.setPreferredBoldState(this.boldEnabled);
		HtmlTextView.setPreferredItalicState(this.italicEnabled);
		HtmlTextView.setPreferredTextSizeFactor(this.textSizeFactor);
		
		LicensedActivity.saveFullScreenMode(this.fullScreenBox.isChecked());
	}

	/**
	 * Defaults are white on black, padding 0, the class-load size and typeface, bold and italic
	 * off, and full screen off; setTypefaceByName must precede selectTypeface because the latter
	 * reads the field. Nothing is persisted until isLayoutReady runs.
	 */
	final synchronized void resetAllSettings() {
		this.setTextColor(Color.WHITE);
		this.setBackgroundColor(Color.BLACK);
		this.setTextPadding(0);
		this.setTextSizeFactor(defaultTextSizeFactor);
		this.setTypefaceByName(defaultTypefaceName);
		this.applyFontStyle(false, false);
		this.selectTypeface(defaultTypefaceName);
		this.setFullScreenMode(false);
	}

	/**
	 * Changes only the two colors; size, padding, typeface and style are kept.
	 */
	final synchronized void applyDaylightTheme() {
		this.setTextColor(Color.BLACK);
		this.setBackgroundColor(Color.WHITE);
	}

	final synchronized void applyNighttimeTheme() {
		this.setTextColor(Color.WHITE);
		this.setBackgroundColor(Color.BLACK);
	}

	/**
	 * Opens the picker showing the current textColor rather than the color it was built with.
	 */
	final synchronized void pickTextColor() {
		if (this.textColorPicker != null)
			this.textColorPicker.showWithColor(this.textColor);
	}

	@Override
	protected void applyFontStyle(final boolean bold, final boolean italic) {
		this.boldEnabled = bold;
		this.italicEnabled = italic;
		if (this.descriptionView != null)
			this.descriptionView.setBoldItalic(bold, italic);
		if (this.boldBox != null)
			this.boldBox.setChecked(bold);
		if (this.italicBox != null)
			this.italicBox.setChecked(italic);
	}

	@Override
	public synchronized void onMenuClick() {
		// do nothing
	}

	/**
	 * Every call persists all current settings, and the panel always reports itself ready.
	 */
	@Override
	public boolean isLayoutReady() {
		this.savePreferences();
		return true;
	}

	@Override
	protected synchronized void resetLayout() {
		super.resetLayout();
	}

	public synchronized void pickBackgroundColor() {
		if (this.backgroundColorPicker != null)
			this.backgroundColorPicker.showWithColor(this.backgroundColor);
	}

	@Override
	public synchronized void setBackgroundColor(int argb) {
		// Keeping the field in step lets the picker reopen on this color and savePreferences store
		// it.
		super.setBackgroundColor(argb);
		this.backgroundColor = argb;
	}

	/**
	 * The box is set even when a click already checked it, so a call from resetAllSettings with
	 * false also clears it.
	 */
	protected synchronized void setFullScreenMode(final boolean isFullScreenMode) {
		// indicate it in the configuration menu
		this.fullScreenBox.setChecked(isFullScreenMode);
		// activate it for the application
		super.context.setFullScreenMode(isFullScreenMode);
		// report to Android LogCat
		Log.e(TAG + ".setFullScreenMode("+isFullScreenMode+")", "# Full screen mode set to "+isFullScreenMode);
	}

	@Override
	protected synchronized void setTextColor(int argb) {
		this.textColor = argb;
		if (this.messageText != null)
			this.messageText.setTextColor(argb);
		if (this.descriptionView != null)
			this.descriptionView.setTextColor(argb);
		if (this.backHintView != null)
			this.backHintView.setTextColor(argb);
		if (this.typefaceLabel != null)
			this.typefaceLabel.setTextColor(argb);
		if (this.fullScreenBox != null)
			this.fullScreenBox.setTextColor(argb);
		if (this.boldBox != null)
			this.boldBox.setTextColor(argb);
		if (this.italicBox != null)
			this.italicBox.setTextColor(argb);
		if (this.sizeSlider != null) {
			this.sizeSlider.setTextColor(argb);
		}
		if (this.paddingSlider != null)
			this.paddingSlider.setTextColor(argb);
	}

	@Override
	protected synchronized void setTextPadding(int padding) {
		super.setTextPadding(padding);
		if (this.paddingSlider != null)
			this.paddingSlider.setValue(padding);
		this.textPadding = padding;
		if (this.messageText != null)
			this.messageText.setPadding(5, 0, 0, 2);
		if (this.descriptionView != null) {
			this.descriptionView.setPadding(padding, 0, padding, 0);
		}
	}

	@Override
	protected synchronized void setTextSizeFactor(float factor) {
		this.textSizeFactor = factor;
		if (this.sizeSlider != null) {
			this.sizeSlider.setValue(factor);
			this.sizeSlider.setTextSizeFactor(defaultTextSizeFactor);
		}
		if (this.descriptionView != null) {
			this.descriptionView.setTextSizeFactor(factor);
		}
		if (this.paddingSlider != null)
			this.paddingSlider.setTextSizeFactor(defaultTextSizeFactor);
	}

	@Override
	protected void setTypefaceByName(String name) {
		this.typefaceName = name;
		if (this.descriptionView != null)
			this.descriptionView.setTypefaceByName(this.typefaceName);
	}
}
