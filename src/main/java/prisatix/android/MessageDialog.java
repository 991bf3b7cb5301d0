/*
 * Builds a cancelable alert dialog whose body is the message in an HtmlScrollView with 15-pixel
 * spacing on each side; a null or empty message leaves only the title.
 */
package prisatix.android;

import android.app.AlertDialog;
import android.content.Context;

public class MessageDialog extends AlertDialog {

   public MessageDialog(final Context context, final String title, final String message) {

      super(context);

      synchronized (this) {
         setTitle(title);
         setCancelable(true);
         final int left = 15;
         final int top = 15;
         final int right = 15;
         final int bottom = 15;
         if (message != null && message.length() > 0) {
            final HtmlScrollView scrollView = new HtmlScrollView(context);
            scrollView.setText(message);
            setView(scrollView, left, top, right, bottom);
         }
      }
   }
}
