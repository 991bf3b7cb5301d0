/*
 * Loads an HTML asset for an HtmlTextView through AsyncTask: doInBackground runs the text pipeline
 * on a worker thread, and onPostExecute hands its result to showResult on the UI thread. The
 * pipeline reads the asset through HtmlTextView.loadHtml and applies paragraph handling and
 * numbering. It then does optional line-break conversion and space preservation, and parses the
 * result with Html.fromHtml. All inputs, including the prefix options, are fixed at construction,
 * so option changes made while the task runs don't affect it.
 */
package prisatix.android;

import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import prisatix.util.TextUtils2;

/* package */ class HtmlLoadTask extends AsyncTask {
    final HtmlTextView view
    ;
    private final AssetManager assetManager
    ;
    private final String assetPath
    ;
    private final String assetPrefix
    ;
    /**
     * The prefix options are copies of HtmlTextView's static settings, taken when the task was
     * built.
     */
    private final boolean prefixWithAppName
    ;
    private final boolean prefixWithDirectory
    ;
    private final boolean prefixWithFileName
    ;
    private final String prefixOpenTag
    ;
    private final String prefixCloseTag
    ;
    private final boolean breakLongLines
    ;
    private final Html.ImageGetter imageGetter
    ;
    private final HtmlTextView targetView
    ;

    /* package */ HtmlLoadTask(
            HtmlTextView view,
            AssetManager assetManager,
            String assetPath,
            String assetPrefix,
            boolean prefixWithAppName,
            boolean prefixWithDirectory,
            boolean prefixWithFileName,
            String prefixOpenTag,
            String prefixCloseTag,
            boolean breakLongLines,
            Html.ImageGetter imageGetter,
            HtmlTextView targetView
    ) {
        super();
        this.view = view;
        this.assetManager = assetManager;
        this.assetPath = assetPath;
        this.assetPrefix = assetPrefix;
        this.prefixWithAppName = prefixWithAppName;
        this.prefixWithDirectory = prefixWithDirectory;
        this.prefixWithFileName = prefixWithFileName;
        this.prefixOpenTag = prefixOpenTag;
        this.prefixCloseTag = prefixCloseTag;
        this.breakLongLines = breakLongLines;
        this.imageGetter = imageGetter;
        this.targetView = targetView;
    }

    /**
     * A null result means the background step failed, so the view keeps whatever it showed before,
     * such as the loading message.
     */
    protected void showResult(CharSequence[] result) {
        if(result != null)
        {
            try
            {
                CharSequence html = result[0]
                ;
                // Locks on the view, the same monitor its synchronized methods hold, so the text
                // swap doesn't interleave with them.
                synchronized(targetView)
                {
                    targetView.setText(html);
                }
            }
            catch(Throwable e)
            {
                Log.e(
                        (HtmlTextView.TAG + ".setHtmlText|onPostExecute"),
                        e.getMessage(),
                        e
                )
                ;
            }
        }
    }

    protected CharSequence[] loadInBackground(Object... params) {
        CharSequence[] html = null
        ;
        try
        {
            String htmlText
            ;
            // Without an asset manager or a path the text is empty; a null from loadHtml becomes
            // empty in handleParagraphs below.
            htmlText = (
                    assetManager == null || assetPath == null ? "" : HtmlTextView.loadHtml(
                                    assetManager,
                                    assetPath,
                                    assetPrefix,
                                    prefixWithAppName,
                                    prefixWithDirectory,
                                    prefixWithFileName,
                                    prefixOpenTag,
                                    prefixCloseTag
                            )
            );
            htmlText = HtmlTextView.handleParagraphs(htmlText);
            htmlText = HtmlTextView.formatText(htmlText);
            // loadHtml already converts line breaks for paths that aren't HTML, so this step
            // covers HTML paths when long-line breaking is requested.
            if(this.breakLongLines && TextUtils2.isHtmlPath(this.assetPath))
            {
                htmlText = TextUtils2.convertLineBreaks(htmlText, true);
            }
            // Pairs of spaces become non-breaking spaces so that Html.fromHtml doesn't collapse
            // them.
            htmlText = htmlText.replace("  ", "&nbsp;&nbsp;");
            Spanned htmlTextSpanned = Html.fromHtml(
                    htmlText,
                    imageGetter,
                    null
            )
            ;
            // The result is wrapped in a one-element array; on any exception html stays null and
            // the error is logged.
            html = new CharSequence[]{htmlTextSpanned}
            ;
        }
        catch(Throwable e)
        {
            Log.e(
                    (HtmlTextView.TAG + ".setHtmlText|doInBackground"),
                    e.getMessage(),
                    e
            )
            ;
        }
        return(html)
        ;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return(loadInBackground(params))
        ;
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((CharSequence[])result)
        ;
    }
}
