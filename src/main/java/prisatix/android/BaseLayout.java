/*
 * Builds a vertical LinearLayout that holds a content area and a button strip; the content area
 * wraps a body area. The layout re-arranges these for the screen's orientation. The constructor
 * measures the display once to fix smallerSide and largerSide. relayout measures again, empties
 * the button strip and puts the menu button back, as a bottom row in portrait or a side column in
 * landscape. Subclasses fill the body and content through addToBody and addContent, add their own
 * buttons after calling relayout, and supply the text setters that applyPreferences calls in a
 * fixed order. Every mutator is synchronized on the layout instance.
 */
package prisatix.android;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * Abstract because the text styling setters, applyFontStyle and onMenuClick are left to
 * subclasses.
 */
public abstract class BaseLayout extends LinearLayout {
    protected static final Class CLASS_TAG = BaseLayout.class;

    /**
     * These are the shorter and longer display sides in pixels, taken once in the constructor, so
     * unlike width and height they stay the same after rotation. On a 720x1280 display smallerSide
     * is 720 and largerSide 1280 in either orientation.
     */
    public final int smallerSide;
    public final int largerSide;
    public final AssetManager assets;
    public final LicensedActivity context;


    /**
     * updateScreenSize refreshes these on each relayout; width and height hold 1 only until the
     * constructor measures the display.
     */
    protected boolean portrait = true;
    protected boolean active = false;
    protected int width = 1;
    protected int height = 1;

    /**
     * contentContainer holds bodyContainer plus any views from addContent. buttonContainer is its
     * sibling strip, which relayout turns into a row or a column.
     */
    protected final LinearLayout contentContainer;
    protected final LinearLayout bodyContainer;
    private final LinearLayout buttonContainer;
    protected final ScaledButton menuButton;
    private final Display display;
    private final WindowManager windowManager;

    //=========================================================================

    public BaseLayout(LicensedActivity ctx) {
        super(ctx);

        // Construction runs under the same instance lock that the synchronized methods use.
        synchronized (this) {
            contentContainer = new LinearLayout(ctx);
            bodyContainer = new LinearLayout(ctx);
            buttonContainer = new LinearLayout(ctx);
            menuButton = new ScaledButton(ctx);

            // Reloads the detected language before subclasses, whose constructors run after this
            // one, request translated labels.
            GermanTranslations.reloadLanguage();
            context = ctx;

            assets = context.getAssets();
            windowManager = context.getWindowManager();
            display = windowManager.getDefaultDisplay();

            this.setBackgroundColor(Color.TRANSPARENT);
            this.setPadding(0, 0, 0, 0);
            this.setOrientation(LinearLayout.VERTICAL);
            this.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));

            contentContainer.setBackgroundColor(Color.TRANSPARENT);
            contentContainer.setPadding(0, 0, 0, 0);
            contentContainer.setOrientation(LinearLayout.VERTICAL);

            bodyContainer.setBackgroundColor(Color.TRANSPARENT);
            bodyContainer.setOrientation(LinearLayout.VERTICAL);
            bodyContainer.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));

            // The content is added before the button strip, so it sits above the strip in portrait
            // and to its left in landscape.
            addView(contentContainer);
            addView(buttonContainer);
            contentContainer.addView(bodyContainer);

            // The menu button is only created and wired here; relayout is what places it in the
            // button strip.
            menuButton.setText(" \u2261 ");
            menuButton.setOnClickListener(new MenuClickListener(this));

            // Must run before the two final sides are set below, otherwise they would come from
            // the initial 1x1 size.
            updateScreenSize();

            largerSide = Math.max(width, height);
            smallerSide = Math.min(width, height);
        }
    }

    //=========================================================================

    private synchronized void updateScreenSize() {
        width = display.getWidth();
        height = display.getHeight();
        // A square display counts as portrait because the test is width <= height.
        portrait = (width <= height);
    }

    //=========================================================================

    protected synchronized void addToBody(View v) {
        // Null views are ignored without any report.
        if ((bodyContainer != null) && (v != null)) {
            bodyContainer.addView(v);
        }
    }

    //=========================================================================

    protected synchronized void addButton(View v, LinearLayout.LayoutParams layout) {
        // The view is added only when the view and its parameters are both non-null.
        if ((buttonContainer != null) && (v != null) && (layout != null)) {
            buttonContainer.addView(v, layout);
        }
    }

    //=========================================================================

    protected abstract void applyFontStyle(boolean bold, boolean italic);

    //=========================================================================

    protected synchronized void relayout() {
        // Returns without any change if a container or the menu button is missing.
        if ((contentContainer == null) || (bodyContainer == null)
                || (buttonContainer == null) || (menuButton == null)) {
            return;
        }

        updateScreenSize();
        // The strip is emptied first so repeated relayouts never add the menu button twice.
        // Subclasses must add their buttons after calling this method, since anything added
        // earlier is removed here.
        clearButtons();

        // In portrait, the layout, content and body stack vertically. The buttons form a
        // horizontal row pinned to the bottom, and the menu button takes weight 1 of the row's
        // width.
        if (portrait) {
            setOrientation(LinearLayout.VERTICAL);

            contentContainer.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
            bodyContainer.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));

            buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
            buttonContainer.setGravity(Gravity.BOTTOM);
            buttonContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            addButton(menuButton, new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
        } else {
            // In landscape, content and button strip sit side by side. The strip becomes a
            // vertical, wrap-width column centred on the side, and the menu button fills it.
            setOrientation(LinearLayout.HORIZONTAL);

            contentContainer.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
            bodyContainer.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));

            buttonContainer.setOrientation(LinearLayout.VERTICAL);
            buttonContainer.setGravity(Gravity.CENTER);
            buttonContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addButton(menuButton, new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
        }

        // Forces a redraw so the new orientation and parameters show at once.
        AndroidUtils.forceRedraw(this);
    }

    //=========================================================================

    protected synchronized void addContent(View v) {
        if ((contentContainer != null) && (v != null)) {
            contentContainer.addView(v);
        }
    }

    //=========================================================================

    protected synchronized void reset() {
        // Clears the active flag and redraws each container, then the layout itself; no views are
        // removed.
        active = false;
        AndroidUtils.forceRedraw(contentContainer);
        AndroidUtils.forceRedraw(buttonContainer);
        AndroidUtils.forceRedraw(bodyContainer);

        AndroidUtils.forceRedraw(this);
    }

    //=========================================================================

    protected synchronized void removeContent(View view) {
        if (contentContainer != null) {
            contentContainer.removeView(view);
        }
    }

    //=========================================================================

    protected synchronized void updateButtonPadding() {
        // Padding is in pixels: 2 left, 5 top and 2 right in portrait; 6 top and 2 right in
        // landscape.
        if (buttonContainer != null) {
            if (portrait) {
                buttonContainer.setPadding(2, 5, 2, 0);
            } else {
                buttonContainer.setPadding(0, 6, 2, 0);
            }
        }
    }

    //=========================================================================

    public synchronized void applyPreferences() {
        // Each stored value falls back to its default when unset, so a fresh install gets a black
        // background, white text and no padding.
        setBackgroundColor(Preferences.getInt("BackgroundColor", Color.BLACK));
        setTextColor(Preferences.getInt("TextColor", Color.WHITE));
        setTextPadding(Preferences.getInt("TextPadding", 0));

        // The typeface is set before the bold and italic style is applied, and the size factor
        // comes last; subclass setters receive the calls in that order.
        setTypefaceByName(HtmlTextView.getPreferredTypefaceName());
        applyFontStyle(HtmlTextView.getPreferredBoldState(),
                HtmlTextView.getPreferredItalicState());

        setTextSizeFactor(HtmlTextView.getPreferredTextSizeFactor());
    }

    //=========================================================================

    protected abstract void setTextColor(int color);

    //=========================================================================

    protected abstract void setTextPadding(int padding);

    //=========================================================================

    protected abstract void setTextSizeFactor(float factor);

    //=========================================================================

    protected abstract void setTypefaceByName(String name);

    //=========================================================================

    /**
     * Called when the menu button is clicked.
     */
    public abstract void onMenuClick();

    //=========================================================================

    /**
     * @return true
     */
    public synchronized boolean isLayoutReady() {
        return true;
    }

    //=========================================================================

    /**
     * Removes all buttons from the button container.
     */
    protected synchronized void clearButtons() {
        // relayout relies on this to start each pass with an empty strip.
        if (buttonContainer != null) {
            buttonContainer.removeAllViews();
        }
    }

    //=========================================================================

    protected synchronized void setButtonsVisibility(boolean visible) {
        if (buttonContainer != null) {
            // GONE, unlike INVISIBLE, frees the strip's space so the content can take it over.
            buttonContainer.setVisibility(visible ? View.VISIBLE : View.GONE);

            AndroidUtils.forceRedraw(this);
        }
    }

    //=========================================================================


}
