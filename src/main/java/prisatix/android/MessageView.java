/*
 * Shows one fixed message in bold, enlarged text inside a scrolling area in the layout's body,
 * with a close button that finishes the hosting activity. The constructor nests the text view in
 * an inner column inside the scroll view. relayout lets the base class rebuild the strip, then
 * replaces it with the close button alone. In portrait the button's label reads as a row; in
 * landscape it becomes a column of single characters.
 */
package prisatix.android;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import prisatix.util.TextUtils2;

public abstract class MessageView extends AbstractAdLayout {
    private final ScaledButton closeButton;
    protected final ScrollView scroll;
    protected final LinearLayout contentLayout;
    protected final TextView messageText;

    public MessageView(LicensedActivity activity, String message) {
        super(activity);

        synchronized (this) {
            closeButton = new ScaledButton(context);
            scroll = new ScrollView(context);
            contentLayout = new LinearLayout(context);
            messageText = new TextView(context);

            closeButton.setOnClickListener(new CloseClickListener(this));

            scroll.setBackgroundColor(Color.TRANSPARENT);
            scroll.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            addToBody(scroll);

            contentLayout.setBackgroundColor(Color.TRANSPARENT);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            scroll.addView(contentLayout);

            messageText.setBackgroundColor(Color.TRANSPARENT);
            messageText.setPadding(0, 4, 0, 24);
            messageText.setTextColor(Preferences.getInt("TextColor", Color.WHITE));
            // getTextSize returns pixels, so the new size is set in pixel units to avoid scaling
            // twice. With a 28px default and a factor of 1, the text becomes 33.6px.
            messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageText.getTextSize() * ScaledButton.textSizeFactor * 1.2f);
            messageText.setTypeface(messageText.getTypeface(), Typeface.BOLD);
            messageText.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            messageText.setText(message);

            contentLayout.addView(messageText);
        }
    }

    //=========================================================================

    @Override
    public synchronized void relayout() {
        super.relayout();
        // Removes the menu button that the base relayout just added, leaving the close button as
        // the only button.
        clearButtons();
        updateButtonPadding();

        float buttonWidthFactor;

        if (portrait) {
            buttonWidthFactor = 2.0f;

            closeButton.setText(GermanTranslations.translate2("Cancel"));
            closeButton.setLineSpacing(0.0f, 1.0f);

            addButton(closeButton, new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));

        } else {
            buttonWidthFactor = 2.7f;

            // In the narrow landscape column the label gets one character per line, with line
            // spacing cut to 0.77 to keep the stack short.
            closeButton.setText(TextUtils2.separateChars(GermanTranslations.translate2("Cancel"), "\n"));
            closeButton.setLineSpacing(0.0f, 0.77f);

            addButton(closeButton, new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
        }

        // The minimum width scales with the text size: at 30px text it is 60px in portrait and
        // 81px in landscape.
        closeButton.setMinWidth((int) (buttonWidthFactor * closeButton.getTextSize()));
    }

    //=========================================================================

    protected synchronized void resetLayout() {
        // Ends the whole activity, not just this view.
        context.finish();
    }

    //=========================================================================

    @Override
    protected synchronized void setTextPadding(int padding) {
        if (messageText != null) {
            // Bottom padding shrinks as padding grows and stops at 0: padding 8 gives 12 at the
            // bottom, and padding 25 gives 0. This replaces the constructor's 24px bottom padding.
            messageText.setPadding(padding, padding, padding,
                    Math.max(0, 20 - padding));
        }
    }

    //=========================================================================

}
