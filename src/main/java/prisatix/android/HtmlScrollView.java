/*
 * Scrolls an HtmlTextView and keeps the reading position as a character offset rather than a pixel
 * offset. Each scroll change maps the top visible line to the index of its first character and
 * stores it in a Bundle under "characterOffset". Offsets requested before the text is drawn wait
 * in pendingOffsets, and onDraw applies them one per frame once the text has a laid-out width. An
 * applied nonzero offset is handed to a ScrollToOffsetTask that is posted after a delay. The view
 * also takes the text from the current position and splits it into pieces for speech output.
 */
package prisatix.android;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import java.util.LinkedList;

public class HtmlScrollView extends ScrollView {
    static final String TAG = HtmlScrollView.class.getSimpleName()
    ;
    protected static final Class SELF_CLASS = HtmlScrollView.class
    ;
    /**
     * FIFO of Integer offsets that are waiting for a drawn layout; onDraw polls at most one per
     * frame.
     */
    final LinkedList pendingOffsets = new LinkedList()
    ;
    final HtmlTextView textView
    ;
    /**
     * Either the Bundle passed to the constructor, which then receives the saved offset directly,
     * or a fresh one.
     */
    private final Bundle state
    ;
    /**
     * False after each resetLayout and true again once onDraw finishes; while it is false,
     * setCharacterOffset queues nonzero offsets.
     */
    private boolean drawn = false
    ;
    private int characterOffset = 0
    ;
    private ScrollChangeListener scrollListener = null
    ;
    private long frameCount = 0;

    public HtmlScrollView(Context context) {
        super(context);
        synchronized(this)
        {
            textView = new HtmlTextView(context);
            state = new Bundle();
            initLayout(context);
        }
    }

    public HtmlScrollView(Context context, Bundle state) {
        super(context);
        synchronized(this)
        {
            textView = new HtmlTextView(context);
            this.state = state == null ? new Bundle() : state;
            // Runs before initLayout, while drawn is still false, so a stored nonzero offset is
            // queued for onDraw rather than scrolled to.
            restoreOffset();
            initLayout(context);
        }
    }

    private synchronized boolean isValidOffset(int newOffset) {
        // Accepts zero and positive offsets, and rejects the -1 that getCharacterOffset returns
        // when there is no layout.
        return((newOffset >= 0) && (newOffset != -1))
        ;
    }

    /**
     * Returns the delay in milliseconds before scrolling, shorter once more than two frames have been drawn
     */

    private synchronized int scrollDelay() {
        return(frameCount > 2 ? 100 : 400)
        ;
    }

    /**
     * Forces a redraw of the text view and of this view
     */

    public synchronized void resetLayout() {
        // Clearing drawn makes setCharacterOffset queue offsets until the next onDraw.
        drawn = false;
        AndroidUtils.forceRedraw(textView);
        AndroidUtils.forceRedraw(this);
    }

    /**
     * Saves the character index in the state bundle under "characterOffset"
     */

    protected synchronized void saveCharacterOffset(int characterIndex) {
        this.characterOffset = characterIndex;
        state.putInt(
                "characterOffset",
                this.characterOffset
        );
    }

    /**
     * Initializes the HtmlTextView inside the Scrollview
     */

    public synchronized void initLayout(Context context) {
        // The text view fills the width and wraps its height, so it can grow taller than the
        // scroll view; each constructor calls this once, as a ScrollView hosts a single direct
        // child.
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        this.addView(textView);
        this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
    }

    public synchronized void loadHtmlAtOffset(
            AssetManager assetManager, 
            String filePath, 
            String assetPrefix, 
            int textOffset,
            Html.ImageGetter imageGetter, 
            boolean breakLongLines

    ) 
    {
        this.textView.loadHtmlAsync(
                assetManager, 
                filePath, 
                assetPrefix, 
                imageGetter, 
                breakLongLines
        );
        // The text arrives asynchronously, so the layout is reset first: a non-zero offset is then
        // queued, and onDraw applies it only once it finds a laid-out text.
        resetLayout();
        // Negative offsets become 0, which setCharacterOffset turns into an immediate scroll to
        // the top.
        this.setCharacterOffset(textOffset < 0 ? 0 : textOffset)
        ;
    }

    public synchronized void setHtmlAtOffset(
            String htmlText, 
            int textOffset,
            Html.ImageGetter imageGetter, 
            boolean breakLongLines

    ) 
    {
        this.textView.setHtmlText(
                htmlText, 
                imageGetter, 
                breakLongLines
        );
        // Unlike loadHtmlAtOffset, this sets the offset before resetLayout, so if the view was
        // already drawn a nonzero offset is posted directly instead of queued.
        this.setCharacterOffset(textOffset < 0 ? 0 : textOffset)
        ;
        resetLayout();
    }

    public synchronized void setBoldItalic(boolean isBold, boolean isItalic) {
        this.textView.setBoldItalic(isBold, isItalic);
    }

    public String[] splitSentences(String text) 
    {
        // Doubling the period keeps it on the sentence when the split consumes ". ": for example
        // "A. B" becomes "A.. B" and splits into "A." and "B". Runs of \n, of \r\n and of \r also
        // end a piece.
        return(
                text.replace(". ", ".. ")
                    .split("(\\. )|(\n+)|((\r\n)+)|(\r+)") 
        )
        ;
    }

    /**
     * Translates the scroll position into a character offset and saves it if it is valid
     */

    protected synchronized void saveOffsetIfValid() {
        int characterOffset = this.getCharacterOffset()
        ;
        if(this.isValidOffset(characterOffset))
        {
            // Only runs when a layout gave a real offset, so a scroll before layout keeps the last
            // saved value.
            saveCharacterOffset(characterOffset);
        }
    }

    /**
     * Redraws the view and restores the saved character offset
     */

    public synchronized void reload() {
        resetLayout();
        restoreOffset();
    }

    /**
     * Restores the character offset saved in the state bundle
     */

    protected synchronized void restoreOffset() {
        this.characterOffset = state.getInt(
                "characterOffset",
                0
        );
        setCharacterOffset(this.characterOffset);
    }

    public synchronized int getCharacterOffset() {
        int characterOffset = -1
        ;
        int scrollY = getScrollY()
        ;
        if(scrollY >= 0)
        {
            Layout layout = textView.getLayout()
            ;
            if(layout != null)
            {
                // Maps the scroll position to the line at that height and then to the first
                // character on that line; the result stays -1 when scrollY is negative or there is
                // no layout.
                int line = layout.getLineForVertical(scrollY)
                ;
                characterOffset = layout.getOffsetForHorizontal(
                        line, 0
                )
                ;
            }
        }
        return(characterOffset)
        ;
    }

    public synchronized String getText()
    {
        return(textView.getText().toString())
        ;
    }

    public synchronized String getTextAfterScrollPosition()
    {
        int offset = getCharacterOffset()
        ;
        String text = textView.getText().toString()
        ;
        
        // Offsets of 0 and -1 both return the whole text.
        if(offset > 0)
        {
            text = text.substring(offset)
            ;
        }
        return(text)
        ;
    }

    public String[] getTextForVoiceOutput() {
        String voiceText = prisatix.util.TextUtils2.prepareForSpeech(this.getTextAfterScrollPosition())
        ;
        // Turns a digit before "]" into that digit plus a newline. After prepareForSpeech, "[3]
        // Foo" becomes "[3\n Foo", then " 3\n Foo" once brackets are blanked, then " 3 . Foo" by
        // the digit rule, which splitSentences returns as " 3 ." and "Foo".
        for(int i = 0; i < 10; ++i)
            voiceText = voiceText.replace(i + "]", i + "\n");
        voiceText = voiceText.replace("<br>", "\n")
                             .replace("<br/>", "\n")
                             .replace("<br />", "\n")
                             .replaceAll("\n\n", "\n")
                             .replace("[", " ")
                             .replace("]", " ")
                             .replace("\t", " ")
                             .replace("art.", "art .")
                             .replaceAll("([0-9+])\\s+", "$1 . ")
        ;
        return(splitSentences(voiceText))
        ;
    }

    public synchronized Typeface getTypeface() {
        return(this.textView.getTypeface())
        ;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At most one queued offset is applied per frame, and only when drawn was already true on
        // entry and the layout has a width; resetLayout then asks for another redraw, so the rest
        // of the queue is retried.
        if(!pendingOffsets.isEmpty())
        {
            Integer newOffset = null
            ;
            Layout layout = textView.getLayout()
            ;
            if(drawn && layout != null && layout.getWidth() > 0)
            {
                newOffset = (Integer)pendingOffsets.poll()
                ;
                if(newOffset != null) setCharacterOffset(newOffset);
            }
            resetLayout();
        }
        // Overrides the false left by resetLayout above, so the next frame counts as drawn.
        drawn = true

        ;
        ++frameCount

        ;
    }

    @Override
    protected synchronized void onScrollChanged(
            int scrollX, int scrollY, 
            int oldScrollX, int oldScrollY

    )
    {
        super.onScrollChanged(
                scrollX, scrollY, 
                oldScrollX, oldScrollY

        );
        this.saveOffsetIfValid();
        if(this.scrollListener != null)
        {
            this.scrollListener.onScrollChanged(this);
        }
    }

    public synchronized void setCharacterOffset(int characterOffset) {
        // Zero scrolls to the top and is saved at once; other offsets are not saved here.
        if(characterOffset == 0)
        {
            scrollTo(0, 0);
            saveCharacterOffset(0);
        }
        else if(!drawn)
        {
            pendingOffsets.add(characterOffset);
            resetLayout();
        }
        else
        {
            // A negative offset queues the current position instead, and that position is itself
            // -1 when there is no layout.
            if(!isValidOffset(characterOffset))
            {
                pendingOffsets.add(getCharacterOffset());
                resetLayout();
                Log.e(
                        (TAG + ".setCharacterOffset(" + characterOffset + ")")
                                ,"# OFFSET ERROR - scrolling enqueued"
                )
                ;
            }
            else
            {
                // With frameCount 5 and offset 1200, a ScrollToOffsetTask for 1200 is posted after
                // 100 ms; with frameCount 1 it waits 400 ms.
                postDelayed(
                        new ScrollToOffsetTask(this, characterOffset),
                        scrollDelay()
                )
                ;
            }
        }
    }

    public synchronized void setStyle(int textStyle) {
        // Keeps the current typeface and goes through HtmlTextView.setTypeface, which clamps the
        // style and records the bold and italic flags.
        textView.setTypeface(textView.getTypeface(), textStyle);
    }

    public synchronized void setText(String text) {
        if(text == null)
        {
            text = "";
        }
        // The text is set as is, without HTML parsing, and the view returns to the top.
        textView.setText(text);
        this.setCharacterOffset(0);
        resetLayout();
    }
    
    public synchronized void setTextColor(int color) {
        textView.setTextColor(color);
        resetLayout();
    }

    public synchronized void setTextPadding(int padding) {
        textView.setPadding(padding, padding, padding, padding);
    }

    public synchronized void setTextSizeFactor(float textSizeFactor) {
        textView.setTextSizeFactor(textSizeFactor);
    }

    public synchronized void setTypefaceByName(String typefaceName) {
        textView.setTypefaceByName(typefaceName);
    }
}
