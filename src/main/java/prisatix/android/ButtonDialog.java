/*
 * Shows an optional HTML message above a row or column of caller-supplied buttons, all inside a
 * scroll view. The constructors only store the arguments and set the title. The view tree,
 * including the buttons' layout params, is built in onCreate.
 */
package prisatix.android;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class ButtonDialog extends Dialog {

   private final Context context;
   private final String title;
   private final String message;
   private final ScaledButton[] buttons;
   private final int orientation;

   private ScrollView scrollView = null;
   private LinearLayout contentLayout = null;
   private LinearLayout buttonLayout = null;
   private HtmlTextView messageView = null;

   public ButtonDialog(final Context context, final String title, final String message,
                       final ScaledButton[] buttons, final int orientation) {

      super(context);

      synchronized (this) {
         this.context = context;
         this.title = title;
         this.message = message;
         this.buttons = buttons;
         // Any value other than HORIZONTAL becomes VERTICAL, e.g. passing 5 gives a vertical
         // column.
         this.orientation =
            (orientation == LinearLayout.HORIZONTAL ? LinearLayout.HORIZONTAL
               : LinearLayout.VERTICAL);
         setTitle(this.title);
      }
   }

   public ButtonDialog(final Context context, final String title, final String message,
                       final ScaledButton[] buttons) {

      super(context);

      this.context = context;
      this.title = title;
      this.message = message;
      this.buttons = buttons;
      // This constructor always stacks buttons vertically.
      this.orientation = LinearLayout.VERTICAL;

      setTitle(this.title);
   }

   @Override
   protected synchronized void onCreate(final Bundle savedInstanceState) {

      super.onCreate(savedInstanceState);

      scrollView = new ScrollView(context);
      scrollView.setLayoutParams(new ViewGroup.LayoutParams(
         ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

      contentLayout = new LinearLayout(context);
      contentLayout.setOrientation(LinearLayout.VERTICAL);
      contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
         LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

      scrollView.addView(contentLayout);

      // A null or empty message adds no message view, so only the buttons show.
      if (message != null && message.length() > 0) {
         messageView = new HtmlTextView(context);
         messageView.setText(message);
         messageView.setPadding(15, 0, 15, 15);
         contentLayout.addView(messageView);
      }

      // A null or empty array adds no button layout, and null entries are skipped.
      if (buttons != null && buttons.length > 0) {
         buttonLayout = new LinearLayout(context);
         buttonLayout.setOrientation(orientation);

         buttonLayout.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

         contentLayout.addView(buttonLayout);

         for (ScaledButton button : buttons) {
            if (button != null) {
               if (orientation == LinearLayout.HORIZONTAL) {
                  // Weight 1 on each button makes them share the row equally, e.g. three buttons
                  // get a third of the width each.
                  button.setLayoutParams(new LinearLayout.LayoutParams(
                     LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                     1.0F));
               } else {
                  // Stacked buttons each fill the dialog's width.
                  button.setLayoutParams(
                     new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
               }
               buttonLayout.addView(button);
            }
         }
      }

      // The scroll view lets a long message and many buttons scroll instead of being cut off.
      setContentView(scrollView);
   }
}
