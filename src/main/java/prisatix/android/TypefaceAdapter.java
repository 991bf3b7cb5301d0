package prisatix.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner adapter showing each typeface name in its own font. Drop-down rows also get a prefix, a
 * sample suffix, padding and a highlight on the selected name.
 */
public class TypefaceAdapter extends ArrayAdapter {

	private final List<String> items;
	private final int padding;
	private final String prefix;
	private final String suffix;
	private final int highlightColor;
	private String selectedName = null;
	
	public TypefaceAdapter(Context ctx, List<String> items, 
			String prefix,  String suffix, int padding, int highlightColor) {
		super(ctx, android.R.layout.simple_spinner_item, items);
		this.items = items;
		// A null prefix or suffix becomes empty, so "null" never appears in the row text.
		this.prefix = (prefix==null ? "" : prefix);
		this.suffix = (suffix==null ? "" : suffix);
		this.padding = padding;
		this.highlightColor = highlightColor;
	}
	public void setSelectedName(final String name) {
		this.selectedName = name;
	}
	@SuppressWarnings("unchecked")
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// The base adapter writes the plain item text into the view on every call, even a recycled
		// one. The text read below is therefore the bare name, without the prefix or suffix added
		// earlier.
		View view = super.getDropDownView(position, convertView, parent);
		if (view != null) {
			// set padding of each drop-down item and set their value to be displayed with name
			TextView textView = (TextView)view;
			String name = textView.getText().toString();
			Typeface typeface = (Typeface)HtmlTextView.getTypefaceTable().get(name);
			// append prefix and suffix
			if (name == null)
				name = "";
			textView.setText(prefix + name + suffix);
			// activate suggested font
			textView.setTypeface(typeface);
			textView.setPadding(padding, padding, padding, padding);
			// if row is currently selected one, make its background more obvious; a recycled row
			// loses an earlier highlight
			final int idx = this.items.indexOf(this.selectedName);
			textView.setBackgroundColor(position == idx ? highlightColor : Color.TRANSPARENT);
		}
		return view;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		if (view != null) {
			// this item is shown in the spinner itself, so no extra padding
			TextView textView = (TextView)view;
			String name = textView.getText().toString();
			Typeface typeface = (Typeface)HtmlTextView.getTypefaceTable().get(name);
			textView.setTypeface(typeface);
		}
		return view;
	}
	
}
