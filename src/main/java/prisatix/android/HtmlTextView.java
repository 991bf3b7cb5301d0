/*
 * Renders HTML in a TextView, either parsed from a string on the calling thread or read from an
 * asset file by an HtmlLoadTask after a loading message is shown. App-wide options live in static
 * fields that are read from Preferences when the class loads and written back by the static
 * setters. These cover prefixes, paragraph handling, paragraph numbering, the preferred size
 * factor and the typeface. Asset text goes through loadHtml, and all text then goes through
 * handleParagraphs, formatText, space preservation and Html.fromHtml. Each instance keeps a base
 * text size, a size factor, a typeface name and bold and italic flags, and looks typefaces up in a
 * table built by reflection over Typeface's public fields.
 */
package prisatix.android;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import prisatix.util.MathUtils;
import prisatix.util.StringUtils;
import prisatix.util.TextUtils2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;

public class HtmlTextView extends TextView {
    static final String TAG = HtmlTextView.class.getSimpleName()
    ;
    private static final String LOADING_MESSAGE = (GermanTranslations.translate2("Loading text") + "...");
    /**
     * Uppercased with Locale.US so the result doesn't depend on the device's default locale.
     */
    private static final String LOADING_MESSAGE_UPPER = LOADING_MESSAGE.toUpperCase(Locale.US)
    ;
    /**
     * Preference keys, each prefixed with the class's simple name; renaming the class changes
     * every key and so loses the stored values.
     */
    private static final String PREFERRED_BOLD_STATE_KEY = (TAG + ".PreferredBoldState")
    ;
    private static final String PREFERRED_ITALIC_STATE_KEY = (TAG + ".PreferredItalicState")
    ;
    private static final String PREFERRED_TEXT_SIZE_FACTOR_KEY = (TAG + ".PreferredTextSizeFactor")

    ;
    private static final String PREFERRED_TYPEFACE_NAME_KEY = (TAG + ".PreferredTypefaceName")
    ;
    private static final String DO_PREFIX_WITH_APP_NAME_KEY = (TAG + ".DoPrefixTextWithAppName")

    ;
    private static final String DO_PREFIX_WITH_DIRECTORY_KEY = (TAG + ".DoPrefixTextWithDirectory")

    ;
    private static final String DO_PREFIX_WITH_FILE_NAME_KEY = (TAG + ".DoPrefixTextWithFileName")

    ;
    private static final String PREFIX_FORMAT_TAG_NAME_KEY = (TAG + ".PrefixFormatTagName")
    ;
    private static final String PARAGRAPH_HANDLING_KEY
    = (TAG + ".ParagraphHandling")

    ;
    private static final String PARAGRAPH_NUMBER_FORMATTING_KEY
    = (TAG + ".ParagraphNumberFormatting")

    ;
    private static final String HAS_BRACKETS_IN_PARAGRAPH_NUMBERING_KEY
    = (TAG + ".HasBracketsInParagraphNumbering")

    ;
    private static final String HAS_SUPER_TAG_IN_PARAGRAPH_NUMBERING_KEY
    = (TAG + ".HasSuperTagInParagraphNumbering")

    ;
    private static final String HAS_SMALL_TAG_IN_PARAGRAPH_NUMBERING_KEY
    = (TAG + ".HasSmallTagInParagraphNumbering")

    ;
    private static final String HAS_ITALIC_TAG_IN_PARAGRAPH_NUMBERING_KEY
    = (TAG + ".HasItalicTagInParagraphNumbering")

    ;
    private static final String HAS_BOLD_TAG_IN_PARAGRAPH_NUMBERING_KEY
    = (TAG + ".HasBoldTagInParagraphNumbering")

    ;
    public static String DEFAULT_TYPEFACE_NAME = "DEFAULT"
    ;
    public static final ParagraphHandling DEFAULT_PARAGRAPH_HANDLING
    = ParagraphHandling.NONE
    ;
    /**
     * A TreeMap, so names come out in sorted order; TYPEFACE_NAMES is a live view of its keys.
     */
    private static final TreeMap TYPEFACE_TABLE = createTypefaceTable()
    ;
    private static final Set TYPEFACE_NAMES = HtmlTextView.TYPEFACE_TABLE.keySet()
    ;
    /**
     * The stored value is read as is; each instance passes it through setTextSizeFactor, which
     * applies MathUtils.clampFloat with bounds 0.5 and 2.
     */
    private static float preferredTextSizeFactor = Preferences.getFloat(
            HtmlTextView.PREFERRED_TEXT_SIZE_FACTOR_KEY,
            1.1F
    )
    ;
    private static String preferredTypefaceName = Preferences.getString(
            HtmlTextView.PREFERRED_TYPEFACE_NAME_KEY,
            HtmlTextView.DEFAULT_TYPEFACE_NAME
    )
    ;
    private static boolean preferredBoldState = Preferences.getBoolean(
            HtmlTextView.PREFERRED_BOLD_STATE_KEY,
            false
    )
    ;
    private static boolean preferredItalicState = Preferences.getBoolean(
            HtmlTextView.PREFERRED_ITALIC_STATE_KEY,
            false
    )
    ;
    /**
     * An unknown or missing stored name falls back to NONE.
     */
    private static ParagraphHandling paragraphHandling = ParagraphHandling.parse(
            Preferences.getString(
                    HtmlTextView.PARAGRAPH_HANDLING_KEY,
                    HtmlTextView.DEFAULT_PARAGRAPH_HANDLING.toString()

            ),
            HtmlTextView.DEFAULT_PARAGRAPH_HANDLING
    )
    ;
    private static boolean paragraphNumberFormatting = Preferences.getBoolean(
            HtmlTextView.PARAGRAPH_NUMBER_FORMATTING_KEY,
            false
    )
    ;
    private static boolean prefixWithAppName = Preferences.getBoolean(
            HtmlTextView.DO_PREFIX_WITH_APP_NAME_KEY,
            false
    )
    ;
    private static boolean prefixWithDirectory = Preferences.getBoolean(
            HtmlTextView.DO_PREFIX_WITH_DIRECTORY_KEY,
            false
    )
    ;
    private static boolean prefixWithFileName = Preferences.getBoolean(
            HtmlTextView.DO_PREFIX_WITH_FILE_NAME_KEY,
            false
    )
    ;
    private static String prefixFormatTagName = Preferences.getString(
            HtmlTextView.PREFIX_FORMAT_TAG_NAME_KEY,
            ""
    )
    ;
    /**
     * Static fields initialize in textual order, so these two must stay below prefixFormatTagName.
     */
    private static String prefixOpenTag = openTag(HtmlTextView.prefixFormatTagName)
    ;
    private static String prefixCloseTag = closeTag(HtmlTextView.prefixFormatTagName)
    ;
    /**
     * Brackets default to on and every tag defaults to off, a combination that leaves numbering
     * text unchanged.
     */
    private static boolean hasBracketsInParagraphNumbering
    = Preferences.getBoolean(HtmlTextView.HAS_BRACKETS_IN_PARAGRAPH_NUMBERING_KEY, true)

    ;
    private static boolean hasSuperTagInParagraphNumbering
    = Preferences.getBoolean(HtmlTextView.HAS_SUPER_TAG_IN_PARAGRAPH_NUMBERING_KEY, false)

    ;
    private static boolean hasSmallTagInParagraphNumbering
    = Preferences.getBoolean(HtmlTextView.HAS_SMALL_TAG_IN_PARAGRAPH_NUMBERING_KEY, false)

    ;
    private static boolean hasItalicTagInParagraphNumbering
    = Preferences.getBoolean(HtmlTextView.HAS_ITALIC_TAG_IN_PARAGRAPH_NUMBERING_KEY, false)

    ;
    private static boolean hasBoldTagInParagraphNumbering
    = Preferences.getBoolean(HtmlTextView.HAS_BOLD_TAG_IN_PARAGRAPH_NUMBERING_KEY, false)

    ;
    /**
     * Base size: setTextSize(float) and setTextSizeFactor apply it as pixels times textSizeFactor,
     * while setTextSize(int, float) applies it in the given unit without the factor.
     */
    private float textSize
    ;
    /**
     * Instances copy the preferred factor and typeface name at construction, so later preference
     * changes don't reach existing views.
     */
    private float textSizeFactor = HtmlTextView.preferredTextSizeFactor
    ;
    private String typefaceName = HtmlTextView.preferredTypefaceName
    ;
    private boolean boldState
    = false

    ;
    private boolean italicState
    = false

    ;
    public HtmlTextView(Context context) {
        // Passes no attributes and style 0 to the full constructor.
        this(context, null, 0);
    }

    public HtmlTextView(Context context, AttributeSet attributes, int style) {
        super(context, attributes, style);
        // A single LengthFilter of Integer.MAX_VALUE replaces the view's input filters, which
        // leaves text length effectively unbounded.
        setFilters(
                new InputFilter[]{
                        new InputFilter.LengthFilter(Integer.MAX_VALUE)
                }
        );
        // The size is captured before the factor is applied, so it is the base size from the
        // style.
        this.textSize = getTextSize()
        ;
        setTextSizeFactor(HtmlTextView.preferredTextSizeFactor);
        setTypefaceByName(HtmlTextView.preferredTypefaceName);
        // Makes links in the parsed HTML respond to taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static String typefaceToName(Typeface typeface) {
        // The search below only runs when the typeface's toString() equals a table key; otherwise,
        // and for null, the result is null.
        String typefaceString = (typeface == null ? null : typeface.toString())
        ;
        String name = null
        ;
        if(
                (typeface != null)
                        && HtmlTextView.TYPEFACE_NAMES.contains(typefaceString)
                )
        {
            String foundName = null
            ;
            for(Object o : HtmlTextView.TYPEFACE_NAMES)
            {
                name = (String)o
                ;
                try
                {
                    Typeface t = (Typeface)HtmlTextView.TYPEFACE_TABLE.get(name)
                    ;
                    if(t.equals(typeface))
                    {
                        foundName = name;
                        break;
                    }
                }
                catch(Throwable e)
                {
                    Log.e(
                            (TAG + ".getTypefaceName"),
                            e.getMessage(),
                            e
                    )
                    ;
                }
            }
            // no matching table entry yields null
            name = foundName
            ;
        }
        return(name)
        ;
    }

    public static String openTag(String tagName) {
        // Null or empty names give an empty string; "b" gives "<b>".
        return(
                (tagName == null || tagName.length() <= 0) ? "" : ("<" + tagName + ">")
        )
        ;
    }

    /**
     * The directory and file part is built only when one of those flags is set and the path is
     * non-empty. It is built first, with the asset prefix stripped from the path, and then the app
     * name, when enabled and non-empty, goes in front.
     */
    public static String buildPrefixedText(
            String srcPath,
            String assetPrefix,
            boolean prefixWithAppName,
            boolean prefixWithDirectory,
            boolean prefixWithFileName

    ) {
        String prefixedText = ""
        ;
        if(
                (prefixWithDirectory || prefixWithFileName)
                        && srcPath != null && srcPath.length() > 0

                )
        {
            // The separator comes from the path itself, and the asset prefix plus that separator
            // is stripped before formatting.
            char separator = TextUtils2.getPathSeparator(srcPath)
            ;
            prefixedText = TextUtils2.removePrefix(
                    srcPath,
                    (assetPrefix + separator)
            )
            ;
            prefixedText = TextUtils2.formatPath(
                    prefixedText,

                    prefixWithDirectory,
                    prefixWithFileName,
                    true,
                    assetPrefix
            )
            ;
            // Each newline becomes a blank line: "a\nb" becomes "a\n\nb", which the next step
            // leaves as is, and then the ends are trimmed.
            prefixedText = prefixedText.replace("\n", "\n\n");
            prefixedText = prefixedText.replaceAll("\n\n\n", "\n\n")
                    .trim();
        }
        String appName
        ;
        // The label is read only when the app-name flag is set; a null or empty label adds
        // nothing.
        if(
                prefixWithAppName

                        && (appName = AppInfo.getAppLabel()) != null
                        && appName.length() > 0

                )
        {
            // With label "X" and path text "law", the result is "X\n\nlaw".
            prefixedText = (
                    prefixedText.length() <= 0
                            ? appName
                            : (appName + "\n\n" + prefixedText)
            )
            ;
        }
        return(prefixedText)
        ;
    }

    public static String applyParagraphNumbering(
            String htmlText,
            boolean paragraphNumberFormatting,
            boolean hasBracketsInParagraphNumbering,
            boolean hasSuperTagInParagraphNumbering,
            boolean hasSmallTagInParagraphNumbering,
            boolean hasItalicTagInParagraphNumbering,
            boolean hasBoldTagInParagraphNumbering

    ) {
        // Null becomes empty. Text is changed only when formatting is on, some option differs from
        // brackets-only, and a "[" is present, since brackets alone would reproduce the input.
        if(htmlText == null)
        {
            htmlText = "";
        }
        else if(
                paragraphNumberFormatting
                        && (
                        !hasBracketsInParagraphNumbering || hasSuperTagInParagraphNumbering
                                || hasSmallTagInParagraphNumbering
                                || hasItalicTagInParagraphNumbering
                                || hasBoldTagInParagraphNumbering
                )
                        && htmlText.length() >= 1
                        && htmlText.contains("[")
                )
        {
            try
            {
                String openTags = ""
                ;
                String closeTags = ""
                ;
                // Each later tag wraps the earlier ones, so with every option on the number is
                // wrapped as "<b><i><small><sup>[" ... "]</sup></small></i></b>".
                if(hasBracketsInParagraphNumbering)
                {
                    openTags = "[";
                    closeTags = "]";
                }
                if(hasSuperTagInParagraphNumbering)
                {
                    openTags = "<sup>" + openTags;
                    closeTags = closeTags + "</sup>";
                }
                if(hasSmallTagInParagraphNumbering)
                {
                    openTags = "<small>" + openTags;
                    closeTags = closeTags + "</small>";
                }
                if(hasItalicTagInParagraphNumbering)
                {
                    openTags = "<i>" + openTags;
                    closeTags = closeTags + "</i>";
                }
                if(hasBoldTagInParagraphNumbering)
                {
                    openTags = "<b>" + openTags;
                    closeTags = closeTags + "</b>";
                }
                // Matches "[digits]", optional whitespace and the rest of the line. With brackets
                // off and bold on, "[12]  Text" becomes "<b>12</b> Text"; because \s also matches
                // newlines, "[3]\nNext" becomes "<b>3</b> Next".
                htmlText = htmlText.replaceAll(
                        "\\[([0-9]+)\\]\\s*(.+)",
                        (openTags + "$1" + closeTags + " $2")
                );
            }
            catch(Throwable e)
            {
                Log.e(
                        (TAG + ".handleParagraphNumbering"),
                        e.getMessage(),
                        e
                )
                ;
            }
        }
        return(htmlText)
        ;
    }

    public static synchronized void setPrefixOptions(
            boolean prefixWithAppName,
            boolean prefixWithDirectory,
            boolean prefixWithFileName,
            String prefixFormatTagName
    ) {
        // loadHtmlAsync reads these when a load starts, so changes apply to the next load and not
        // to one already running.
        HtmlTextView.prefixWithAppName = prefixWithAppName;
        HtmlTextView.prefixWithDirectory = prefixWithDirectory;
        HtmlTextView.prefixWithFileName = prefixWithFileName;
        // A null tag name is stored as empty; openTag and closeTag treat null and empty alike.
        HtmlTextView.prefixFormatTagName
                = (prefixFormatTagName == null ? "" : prefixFormatTagName)

        ;
        HtmlTextView.prefixOpenTag = openTag(prefixFormatTagName);
        HtmlTextView.prefixCloseTag = closeTag(prefixFormatTagName);
        Preferences.setBoolean(
                HtmlTextView.DO_PREFIX_WITH_APP_NAME_KEY,
                prefixWithAppName
        );
        Preferences.setBoolean(
                HtmlTextView.DO_PREFIX_WITH_DIRECTORY_KEY,
                prefixWithDirectory
        );
        Preferences.setBoolean(
                HtmlTextView.DO_PREFIX_WITH_FILE_NAME_KEY,
                prefixWithFileName
        );
        Preferences.setString(
                HtmlTextView.PREFIX_FORMAT_TAG_NAME_KEY,
                HtmlTextView.prefixFormatTagName
        );
    }

    public static void setParagraphNumberingOptions(
            boolean paragraphNumberFormatting,
            boolean hasBracketsInParagraphNumbering,
            boolean hasSuperTagInParagraphNumbering,
            boolean hasSmallTagInParagraphNumbering,
            boolean hasItalicTagInParagraphNumbering,
            boolean hasBoldTagInParagraphNumbering
    ) {
        // Each option is stored in its static field and persisted; formatText reads them on every
        // call.
        HtmlTextView.paragraphNumberFormatting = paragraphNumberFormatting;
        Preferences.setBoolean(
                HtmlTextView.PARAGRAPH_NUMBER_FORMATTING_KEY,
                paragraphNumberFormatting

        );
        HtmlTextView.hasBracketsInParagraphNumbering = hasBracketsInParagraphNumbering;
        Preferences.setBoolean(
                HtmlTextView.HAS_BRACKETS_IN_PARAGRAPH_NUMBERING_KEY,
                hasBracketsInParagraphNumbering

        );
        HtmlTextView.hasSuperTagInParagraphNumbering
                = hasSuperTagInParagraphNumbering

        ;
        Preferences.setBoolean(
                HtmlTextView.HAS_SUPER_TAG_IN_PARAGRAPH_NUMBERING_KEY,
                hasSuperTagInParagraphNumbering

        );
        HtmlTextView.hasSmallTagInParagraphNumbering
                = hasSmallTagInParagraphNumbering

        ;
        Preferences.setBoolean(
                HtmlTextView.HAS_SMALL_TAG_IN_PARAGRAPH_NUMBERING_KEY,
                hasSmallTagInParagraphNumbering

        );
        HtmlTextView.hasItalicTagInParagraphNumbering
                = hasItalicTagInParagraphNumbering

        ;
        Preferences.setBoolean(
                HtmlTextView.HAS_ITALIC_TAG_IN_PARAGRAPH_NUMBERING_KEY,
                hasItalicTagInParagraphNumbering

        );
        HtmlTextView.hasBoldTagInParagraphNumbering
                = hasBoldTagInParagraphNumbering

        ;
        Preferences.setBoolean(
                HtmlTextView.HAS_BOLD_TAG_IN_PARAGRAPH_NUMBERING_KEY,
                hasBoldTagInParagraphNumbering

        );
    }

    private static int combineStyleFlags(boolean isBold, boolean isItalic) {
        // Adds the Typeface style constants: NORMAL is 0, BOLD 1 and ITALIC 2, so bold and italic
        // together give 3, which is BOLD_ITALIC.
        return(((isBold ? Typeface.BOLD : Typeface.NORMAL) + (isItalic ? Typeface.ITALIC : Typeface.NORMAL)))
        ;
    }

    /* package */ static synchronized String loadHtml(
            AssetManager assetManager,
            String assetPath,
            String assetPrefix,
            boolean prefixWithAppName,
            boolean prefixWithDirectory,
            boolean prefixWithFileName,

            String prefixOpenTag,
            String prefixCloseTag
    ) {
        // A null from fileToString skips every step below and is returned as null.
        String htmlText = AndroidUtils.fileToString(assetManager, assetPath)
        ;
        if(htmlText != null)
        {
            // normalizeText runs before the prefix is added, so the prefix text isn't normalized.
            htmlText = TextUtils2.normalizeText(htmlText);
            if(
                    prefixWithAppName || prefixWithDirectory || prefixWithFileName

                    )
            {
                // The prefix goes above the content on its own line, wrapped in the configured
                // tags, which are empty when no tag name is set.
                htmlText = (
                        prefixOpenTag + buildPrefixedText(
                                assetPath,
                                assetPrefix,
                                prefixWithAppName,
                                prefixWithDirectory,
                                prefixWithFileName
                        )
                                + prefixCloseTag + "\n" + htmlText
                )
                ;
            }
            String lowerCasePattern
                    ,upperCasePattern
                    ,replacement
            ;
            // collapse blank lines around headings and merge adjacent headings of the same level
            for(int i = 1; i <= 6; ++i)
            {
                lowerCasePattern = ("\n\n<h" + i)
                ;
                replacement = ("\n<h" + i)
                ;
                htmlText = TextUtils2.replaceText(
                        htmlText,
                        lowerCasePattern,
                        replacement
                )
                ;
                upperCasePattern = ("\n\n<H" + i)
                ;
                replacement = ("\n<H" + i)
                ;
                htmlText = TextUtils2.replaceText(
                        htmlText,
                        upperCasePattern,
                        replacement
                )
                ;
                lowerCasePattern = ("</h" + i + ">\n\n")
                ;
                replacement = ("</h" + i + ">\n")
                ;
                htmlText = TextUtils2.replaceText(
                        htmlText,
                        lowerCasePattern,
                        replacement
                )
                ;
                upperCasePattern = ("</H" + i + ">\n\n")
                ;
                replacement = ("</H" + i + ">\n")
                ;
                htmlText = TextUtils2.replaceText(
                        htmlText,
                        upperCasePattern,
                        replacement
                )
                ;
                // Only adjacent headings with the same level and the same letter case merge, for
                // example "<h2>A</h2>\n<h2>B</h2>" becomes "<h2>A\n\nB</h2>".
                lowerCasePattern = ("</h" + i + ">\n<h" + i + ">")
                ;
                replacement = "\n\n"
                ;
                htmlText = htmlText.replace(lowerCasePattern, replacement);
                upperCasePattern = ("</H" + i + ">\n<H" + i + ">")
                ;
                htmlText = htmlText.replace(upperCasePattern, replacement);
                // Headings with no newline between them, such as "</h2><h2>", merge the same way.
                lowerCasePattern = ("</h" + i + "><h" + i + ">")
                ;
                htmlText = htmlText.replace(lowerCasePattern, replacement);
                upperCasePattern = ("</H" + i + "><H" + i + ">")
                ;
                htmlText = htmlText.replace(upperCasePattern, replacement);
            }
            // Text from paths that aren't HTML always gets its line breaks converted here.
            if(!TextUtils2.isHtmlPath(assetPath))
            {
                htmlText = TextUtils2.convertLineBreaks(htmlText, true);
            }
        }
        return(htmlText)
        ;
    }

    public static String closeTag(String tagName) {
        // "b" gives "</b>", and null or empty gives an empty string.
        return(
                (tagName == null || tagName.length() <= 0) ? "" : ("</" + tagName + ">")
        )
        ;
    }

    /**
     * Runs during class initialization; any field that fails to read is logged and skipped, so the
     * table can hold fewer entries than Typeface has fields.
     */
    private static synchronized TreeMap createTypefaceTable() {
        TreeMap table = new TreeMap()
        ;
        // field.get ignores its argument for static fields and throws for instance fields; the
        // exception is logged.
        for(Field field : Typeface.class.getFields())
        {
            Class t = null
            ;
            try
            {
                // A null field value throws NullPointerException on getClass, which is logged and
                // leaves t null.
                t = field.get(Typeface.class).getClass();
            }
            catch(Throwable e)
            {
                Log.e(
                        (TAG + ".createTypefaceTable"),
                        e.getMessage(),
                        e
                )
                ;
            }
            // Only values whose class is exactly Typeface are kept, so int style constants such as
            // BOLD, boxed as Integer, drop out.
            if(t != null && t.equals(Typeface.class))
            {
                try
                {
                    String key = field
                            .getName()
                            .toLowerCase(Locale.US)
                    ;
                    // Fields ending in "_bold", such as DEFAULT_BOLD, are skipped because bold
                    // comes from the style flags. The key is the lowercase field name with
                    // underscores turned into spaces and passed through
                    // StringUtils.capitalizeWords.
                    if(!key.endsWith("_bold"))
                        table.put(
                                StringUtils.capitalizeWords(key.replace('_', ' ')),
                                (Typeface)field.get(Typeface.class)
                        );
                }
                catch(Throwable e)
                {
                    Log.e(
                            (TAG + ".createTypefaceTable"),
                            e.getMessage(),
                            e
                    )
                    ;
                }
            }
        }
        return(table)
        ;
    }

    public static synchronized String handleParagraphs(String htmlText) {
        if(htmlText == null)
        {
            htmlText = "";
        }
        else if(
                HtmlTextView.paragraphHandling != ParagraphHandling.NONE

                        && (htmlText.length() >= 1) && (htmlText.contains("\t"))

                )
        {
            try
            {
                // "\r\n" and "<br>\n" (the app's own line break conversion) come before "\n" and
                // "\r", so each of them followed by a tab is doubled as a whole unit.
                String[] lineBreaks = new String[]{
                        "\r\n",
                        "<br>\n",
                        "\n",
                        "\r",
                        "<br>",
                        "<BR>",
                        "<br/>",
                        "<BR/>",
                        "<br />",
                        "<BR />"
                }

                ;
                String[] headingTags = new String[]{
                        "h1>",
                        "h2>",
                        "h3>",
                        "h4>",
                        "h5>",
                        "h6>",
                        "H1>",
                        "H2>",
                        "H3>",
                        "H4>",
                        "H5>",
                        "H6>"
                }

                ;
                String old
                        ,lbOld
                        ,tagOld
                        ,lbNew
                        ,tagNew
                ;
                if(
                        HtmlTextView.paragraphHandling
                                == ParagraphHandling.REPLACE_TAB_WITH_EMPTY_LINE
                        )
                {
                    for(String lb : lineBreaks)
                    {
                        // For each break: a tab after a blank line is dropped ("A\n\n\tB" to
                        // "A\n\nB"), and a tab after a heading tag is dropped without adding a
                        // line ("</h2>\n\tB" to "</h2>\nB"). Any other break followed by a tab
                        // becomes a blank line ("A\n\tB" to "A\n\nB").
                        lbNew = (lb + lb)
                        ;
                        lbOld = (lbNew + "\t");
                        htmlText = htmlText.replace(lbOld, lbNew);
                        for(String tag : headingTags)
                        {
                            // The tag strings match both opening and closing tags, "<h2>" and
                            // "</h2>" alike.
                            tagOld = (tag + lb + "\t");
                            tagNew = (tag + lb)
                            ;
                            htmlText = htmlText.replace(tagOld, tagNew);
                        }
                        old = (lb + "\t")
                        ;
                        htmlText = htmlText.replace(old, lbNew);
                    }
                }
            }
            catch(Throwable e)
            {
                // On an exception, the text as processed so far is returned.
                Log.e(
                        (TAG + ".handleParagraphs"),
                        e.getMessage(),
                        e
                )
                ;
            }
        }
        return(htmlText)
        ;
    }

    public static String formatText(String htmlText) {
        // Uses the static numbering options as they stand at the time of the call.
        return(applyParagraphNumbering(
                htmlText,
                HtmlTextView.paragraphNumberFormatting,
                hasBracketsInParagraphNumbering,
                hasSuperTagInParagraphNumbering,
                hasSmallTagInParagraphNumbering,
                hasItalicTagInParagraphNumbering,
                hasBoldTagInParagraphNumbering
        ))
        ;
    }

    /**
     * These getters read the static preferences under the class lock, the same lock the
     * synchronized setters take.
     */
    public static synchronized boolean getPreferredBoldState() {
        return(preferredBoldState)
        ;
    }

    public static synchronized boolean getPreferredItalicState() {
        return(preferredItalicState)
        ;
    }

    public static synchronized float getPreferredTextSizeFactor() {
        return(preferredTextSizeFactor)
        ;
    }

    public static synchronized String getPreferredTypefaceName() {
        return(preferredTypefaceName)
        ;
    }

    public static synchronized ArrayList getTypefaceNames() {
        // Returns a fresh list of the names in sorted order; 8 is only the starting capacity.
        ArrayList tfNames = new ArrayList(8)
        ;
        for(Object name : HtmlTextView.TYPEFACE_NAMES)
        {
            tfNames.add(name);
        }
        return(tfNames)
        ;
    }

    public static synchronized TreeMap getTypefaceTable() {
        // Returns the shared table itself, so changes made by a caller also change TYPEFACE_NAMES
        // and later lookups.
        return(HtmlTextView.TYPEFACE_TABLE)
        ;
    }

    public static synchronized void setParagraphHandling(ParagraphHandling paragraphHandling) {
        // A null argument is stored before toString() throws NullPointerException, so nothing is
        // persisted.
        HtmlTextView.paragraphHandling = paragraphHandling;
        Preferences.setString(
                HtmlTextView.PARAGRAPH_HANDLING_KEY,
                paragraphHandling.toString()
        );
    }

    /**
     * Stored and persisted only; neither this setter nor the italic one restyles existing views.
     */
    public static synchronized void setPreferredBoldState(boolean isBold) {
        HtmlTextView.preferredBoldState = isBold;
        Preferences.setBoolean(
                HtmlTextView.PREFERRED_BOLD_STATE_KEY,
                preferredBoldState
        );
    }

    public static synchronized void setPreferredItalicState(boolean isItalic) {
        HtmlTextView.preferredItalicState = isItalic;
        Preferences.setBoolean(
                HtmlTextView.PREFERRED_ITALIC_STATE_KEY,
                preferredItalicState
        );
    }

    public static synchronized void setPreferredTextSizeFactor(float factor) {
        // Only views created afterwards start with this factor; existing views keep their own.
        HtmlTextView.preferredTextSizeFactor = MathUtils.clampFloat(
                factor,
                0.5F,
                2.0F
        )
        ;
        Preferences.setFloat(
                HtmlTextView.PREFERRED_TEXT_SIZE_FACTOR_KEY,
                HtmlTextView.preferredTextSizeFactor
        );
    }

    public static synchronized void setPreferredTypefaceName(String typefaceName) {
        // The name isn't checked against the table; setTypefaceByName ignores only null or empty
        // names.
        HtmlTextView.preferredTypefaceName = typefaceName;
        Preferences.setString(
                HtmlTextView.PREFERRED_TYPEFACE_NAME_KEY,
                HtmlTextView.preferredTypefaceName
        );
    }

    /**
     * Loads the asset file at assetPath in the background and sets it as the text
     */

    public synchronized void loadHtmlAsync(
            AssetManager assetManager,
            String assetPath,
            String assetPrefix,
            Html.ImageGetter imageGetter,
            boolean breakLongLines
    ) {
        // The loading message shows until HtmlLoadTask.showResult replaces it, and it stays if the
        // load fails.
        setText(HtmlTextView.LOADING_MESSAGE_UPPER);
        // The static prefix options are copied on the calling thread so that the background load
        // sees one consistent set.
        boolean prefixWithAppName = HtmlTextView.prefixWithAppName;
        boolean prefixWithDirectory = HtmlTextView.prefixWithDirectory;
        boolean prefixWithFileName = HtmlTextView.prefixWithFileName;
        String prefixOpenTag = HtmlTextView.prefixOpenTag;
        String prefixCloseTag = HtmlTextView.prefixCloseTag;
        HtmlLoadTask task = new HtmlLoadTask(
                this,
                assetManager,
                assetPath,
                assetPrefix,
                prefixWithAppName,
                prefixWithDirectory,
                prefixWithFileName,
                prefixOpenTag,
                prefixCloseTag,
                breakLongLines,
                imageGetter,
                this
        );
        // AsyncTask.execute must be called on the UI thread, and each task instance runs only
        // once.
        task.execute();
    }

    /**
     * Formats the given HTML text and sets it into this TextView
     */

    public void setHtmlText(
            String htmlText,
            Html.ImageGetter imageGetter,
            boolean breakLongLines
    ) {
        // Runs the same steps as HtmlLoadTask without loadHtml, on the calling thread, and
        // converts line breaks whenever breakLongLines is set, whatever the source.
        if(htmlText == null)
        {
            htmlText = "";
        }
        htmlText = HtmlTextView.handleParagraphs(htmlText);
        htmlText = HtmlTextView.formatText(htmlText);
        if(breakLongLines)
        {
            htmlText = TextUtils2.convertLineBreaks(htmlText, true);
        }
        // Html.fromHtml collapses runs of whitespace, so pairs of spaces are kept as non-breaking
        // spaces. Three spaces become "&nbsp;&nbsp; ".
        htmlText = htmlText.replace("  ", "&nbsp;&nbsp;");
        Spanned html = Html.fromHtml(
                htmlText,
                imageGetter,
                null
        )
        ;
        // The method itself isn't synchronized, so parsing runs without holding the view's lock
        // and only the text swap takes it.
        synchronized(this)
        {
            super.setText(html);
        }
    }

    public synchronized void setBoldItalic(boolean isBold, boolean isItalic) {
        // Stores both flags, so later setTypefaceByName calls keep them.
        this.boldState = isBold;
        this.italicState = isItalic;
        int styleFlags = combineStyleFlags(
                boldState, italicState
        )
        ;
        // Calls TextView.setTypeface directly, bypassing the override below, so typefaceName stays
        // as stored; a name missing from the table passes a null typeface.
        super.setTypeface(
                (Typeface)HtmlTextView.TYPEFACE_TABLE.get(typefaceName),
                styleFlags
        );
    }

    public synchronized float getTextSizeFactor() {
        return(this.textSizeFactor)
        ;
    }

    public synchronized String getTypefaceName() {
        return(this.typefaceName)
        ;
    }

    @Override
    public synchronized void setTextSize(float size) {
        // Negative sizes become 0. With size 20 and factor 1.5 the view gets 30 pixels.
        this.textSize = Math.max(0F, size)
        ;
        super.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textSize * this.textSizeFactor
        );
    }

    @Override
    public synchronized void setTextSize(int unit, float size) {
        this.textSize = Math.max(0F, size)
        ;
        // Applied in the given unit without the factor; a later setTextSizeFactor reapplies the
        // same number as pixels times the factor.
        super.setTextSize(
                unit,
                textSize
        );
    }

    public synchronized void setTextSizeFactor(float factor) {
        // With a base of 20 px and factor 1.1 the view gets 22 px. Calls TextView.setTextSize so
        // that the override above doesn't overwrite textSize.
        this.textSizeFactor = MathUtils.clampFloat(
                factor, 0.5F, 2F
        )
        ;
        super.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textSize * this.textSizeFactor
        );
    }

    @Override
    public synchronized void setTypeface(Typeface typeface, int style) {
        // The style is limited to NORMAL through BOLD_ITALIC, that is 0 to 3; style 3 sets both
        // boldState and italicState.
        style = MathUtils.clampInt(
                style, Typeface.NORMAL, Typeface.BOLD_ITALIC
        )
        ;
        if(typeface == null)
        {
            // A null typeface keeps the current one.
            typeface = getTypeface();
        }
        this.boldState = ((style & Typeface.BOLD) == Typeface.BOLD);
        this.italicState = ((style & Typeface.ITALIC) == Typeface.ITALIC);
        // Becomes null when the typeface isn't found in the table.
        this.typefaceName = typefaceToName(typeface)
        ;
        super.setTypeface(typeface, style);
    }

    public synchronized void setTypefaceByName(String typefaceName) {
        // Null or empty names are ignored. Any other name is stored even if the table lacks it,
        // and the lookup then passes null.
        if(typefaceName == null || typefaceName.length() < 1) return;
        this.typefaceName = typefaceName
        ;
        int styleFlags = combineStyleFlags(this.boldState, this.italicState)
        ;
        super.setTypeface(
                (Typeface)HtmlTextView.TYPEFACE_TABLE.get(this.typefaceName),
                styleFlags
        );
    }
}
