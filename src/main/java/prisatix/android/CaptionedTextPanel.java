/*
 * Shows a caption and body text as HTML in a scrolling text view inside an ad layout, and offers
 * an options menu. Both constructors end in setCaptionAndText, which builds the text view, the
 * options menu and the lock object. The intent-based constructor reads the Caption and Text extras
 * from the launching intent, defaulting each to an empty string. Later style, padding and layout
 * calls forward to the text view and do nothing while it is still null.
 */
package prisatix.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class CaptionedTextPanel extends AbstractAdLayout {

   public CaptionedTextPanel(LicensedActivity activity, Bundle savedInstanceState) {
      super(activity, savedInstanceState);
      synchronized (this) {
         final Intent intent = activity.getIntent();
         setCaptionAndText(activity, savedInstanceState, AndroidUtils.getStringExtra(intent, "Caption", ""), AndroidUtils.getStringExtra(intent, "Text", ""));
      }
   }
   
   public CaptionedTextPanel(LicensedActivity activity, Bundle savedInstanceState, String caption, String text) {
      super(activity, savedInstanceState);
      setCaptionAndText(activity, savedInstanceState, caption, text);
   }
   
   /**
    * Stays null until setCaptionAndText has created the text view and the menu; OptionsMenu reads
    * it to decide whether it can build its buttons yet.
    */
   Object syncLock = null;
   private synchronized void setCaptionAndText(Activity activity, Bundle savedInstanceState, String caption, String text) {
      if (caption == null) caption = "";
      if (text == null) text = "";
      // With caption "Help" and text "Body" this gives "<h3>Help</h3>Body"; an empty caption gives
      // the text alone, with no empty heading.
      final String combinedCaptionAndText = (caption.length() > 0) ? "<h3>" + caption + "</h3>" + text : text;
      textView = new HtmlScrollView(activity, savedInstanceState);
      optionsMenu = new OptionsMenu(this, this.context, GermanTranslations.translate2("Options"));
      // Set only after textView and optionsMenu exist. OptionsMenu.buildButtons returns early
      // while this is null, and afterwards synchronizes on it, which is this panel.
      syncLock = this;
      // Fully transparent, so whatever is behind the view shows through.
      textView.setBackgroundColor(Color.TRANSPARENT);
      textView.setTextColor(Preferences.getInt("TextColor", Color.WHITE));
      textView.setStyle(Typeface.NORMAL);
      textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      textView.setHtmlAtOffset(combinedCaptionAndText, 0, null, true);
      addContent(textView);
   }
   
   HtmlScrollView textView = null;
   
   /**
    * Pads only the text view, not the panel around it.
    */
   public synchronized void setPadding2(int left, int top, int right, int bottom) {
      if (textView != null) textView.setPadding(left, top, right, bottom);
   }

   public @Override synchronized void applyFontStyle(boolean bold, boolean italic) {
      if (textView != null) textView.setBoldItalic(bold, italic);
   }
   
   /**
    * The base layout runs first; updateLayout then re-applies button padding and reloads the text
    * view so it reflects the new layout.
    */
   public @Override synchronized void relayout() {
      super.relayout();
      updateLayout();
   }

   private synchronized void updateLayout() {
      updateButtonPadding();
      if (textView != null) textView.reload();
   }
   
   private OptionsMenu optionsMenu = null;
   
   /**
    * Shows the menu built in setCaptionAndText; before that has run, a menu click does nothing.
    */
   public @Override synchronized void onMenuClick() {
      if (optionsMenu != null) optionsMenu.show();
   }
   
   @Override
   public synchronized void setTextColor(int c) {
      if (textView != null) textView.setTextColor(c);
   }

   @Override
   public synchronized void setTextPadding(int padding) {
      if (textView != null) textView.setPadding(padding, padding, padding, padding);
   }

   @Override
   public synchronized void setTextSizeFactor(float value) {
      if (textView != null) textView.setTextSizeFactor(value);
   }

   @Override
   public synchronized void setTypefaceByName(String name) {
      if (textView != null) textView.setTypefaceByName(name);
   }
}
