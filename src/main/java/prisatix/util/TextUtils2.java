/*
 * Stateless static helpers for text and paths. They read a stream into a string, handle escapes
 * and line breaks, turn asset paths into display labels, and check file types by extension. They
 * also parse and compare locales and decode a few HTML entities. Nearly every method returns null,
 * or its input, for null input instead of throwing. The path methods share getPathSeparator, which
 * picks '\\' only for paths with backslashes and no slash, so joining, splitting and parent lookup
 * agree on one separator per path.
 */
package prisatix.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Locale;

public class TextUtils2 {

    /**
     * Reads the whole stream as text in the given charset (null: UTF-8) and closes it. A null
     * stream or any failure yields null.
     */
    public static String readStream(final InputStream inputStream, final String encoding) {
        String text = null;
        if (inputStream != null) {
            try {
                final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Reads in chunks of at most 8192 bytes, collecting all bytes before any decoding.
                final byte[] buffer = new byte[8192];
                int count;
                while ((count = inputStream.read(buffer)) != -1) {
                    bytes.write(buffer, 0, count);
                }
                // Decoding happens only after the whole stream is in memory, so a multi-byte
                // character split across two chunks still decodes correctly. An unknown charset
                // name throws here and is caught, which yields null.
                text = new String(bytes.toByteArray(), encoding == null ? "UTF-8" : encoding);
            } catch (final Throwable throwable) {
                text = null;
            } finally {
                // Closing runs on both success and failure. A close error is swallowed, so it
                // never replaces the text already read.
                try {
                    inputStream.close();
                } catch (final Throwable throwable) {
                    // nop
                }
            }
        }
        return text;
    }

    /**
     * Turns the escapes "\n", "\t" and "\\" into their characters in one pass from left to right;
     * any other backslash is kept. Null returns null.
     */
    public static String unescape(final String text) {
        if (text == null || text.indexOf('\\') < 0) {
            // When there is no backslash, the same instance is returned without copying.
            return text;
        }
        final StringBuilder builder = new StringBuilder(text.length());
        final int length = text.length();
        for (int i = 0; i < length; ++i) {
            final char c = text.charAt(i);
            // At the last character, next is 0, so a trailing lone backslash matches no escape and
            // is kept.
            final char next = i + 1 < length ? text.charAt(i + 1) : 0;
            if (c == '\\' && next == 'n') {
                builder.append('\n');
                ++i;
            } else if (c == '\\' && next == 't') {
                builder.append('\t');
                ++i;
            } else if (c == '\\' && next == '\\') {
                builder.append('\\');
                ++i;
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Line breaks "\r\n" and "\r" become "\n". Null returns null.
     */
    public static String normalizeText(final String text) {
        // "\r\n" is replaced first; otherwise the single '\r' replacement would turn each "\r\n"
        // into two line breaks.
        return text == null ? null : text.replace("\r\n", "\n").replace('\r', '\n');
    }

    /**
     * Each "\n" becomes "&lt;br&gt;", followed by the "\n" again when keepLineBreaks is set. Null
     * returns null.
     */
    public static String convertLineBreaks(final String text, final boolean keepLineBreaks) {
        // Only "\n" is converted, so a lone "\r" is left as it is.
        return text == null ? null : text.replace("\n", keepLineBreaks ? "<br>\n" : "<br>");
    }

    /**
     * True for a path ending with .html or .htm, in any case.
     */
    public static boolean isHtmlPath(final String path) {
        if (path == null) {
            return false;
        }
        // Locale.ROOT keeps the case folding independent of the device language. Under a Turkish
        // default, toLowerCase() would turn ".GIF" into ".gıf" with a dotless i, which matches no
        // extension.
        final String lower = path.toLowerCase(Locale.ROOT);
        return lower.endsWith(".html") || lower.endsWith(".htm");
    }

    /**
     * True for a path ending with .png, .jpg, .jpeg, .gif, .bmp or .webp, in any case.
     */
    public static boolean isImageFile(final String path) {
        if (path == null) {
            return false;
        }
        final String lower = path.toLowerCase(Locale.ROOT);
        return lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")
            || lower.endsWith(".gif") || lower.endsWith(".bmp") || lower.endsWith(".webp");
    }

    /**
     * The name alone for a null or empty folder, else folder, its separator and name. A null name
     * returns null.
     */
    public static String joinPath(final String folder, final String name) {
        if (name == null) {
            return null;
        }
        if (folder == null || folder.length() < 1) {
            return name;
        }
        // The separator is taken from the folder alone, so "a\\b" and "c" give "a\\b\\c", while
        // "a/b" and "c" give "a/b/c".
        return folder + getPathSeparator(folder) + name;
    }

    /**
     * The part before the last separator, "" when there is none. Null returns null.
     */
    public static String getParentPath(final String path) {
        if (path == null) {
            return null;
        }
        // "a/b/c" gives "a/b", and "c" gives "". A mixed path such as "a\\b/c" is split at '/',
        // giving "a\\b".
        final int index = path.lastIndexOf(getPathSeparator(path));
        return index < 0 ? "" : path.substring(0, index);
    }

    /**
     * '\\' for a path written with backslashes only, else '/' (also for null).
     */
    public static char getPathSeparator(final String path) {
        // Both conditions are needed: a path with any '/' counts as slash-separated, even if it
        // also contains backslashes.
        return path != null && path.indexOf('\\') >= 0 && path.indexOf('/') < 0 ? '\\' : '/';
    }

    /**
     * The path's separator as a String, for callers that test path.endsWith(...) to add or strip
     * a trailing separator.
     */
    public static String getPathSeparatorString(final String path) {
        return String.valueOf(getPathSeparator(path));
    }

    /**
     * The text without the prefix when it starts with it, else the text. Null text returns null.
     */
    public static String removePrefix(final String text, final String prefix) {
        if (text == null || prefix == null || !text.startsWith(prefix)) {
            return text;
        }
        return text.substring(prefix.length());
    }

    /**
     * The display text of an asset path: its folders (withFolders), each on its own line, then the
     * file name (withFileName); a leading assetPrefix folder and empty parts are left out. With
     * pretty, each part loses a leading sort number such as "000010_" and a file extension, and
     * '_' become spaces. Example: "000000_data/000020_Birds/000010_Blue_tit.jpg" gives
     * "Birds\nBlue tit". Null returns null.
     */
    public static String formatPath(
        final String path,
        final boolean withFolders,
        final boolean withFileName,
        final boolean pretty,
        final String assetPrefix
    ) {
        if (path == null) {
            return null;
        }
        final char separator = getPathSeparator(path);
        // split takes a regular expression, so the backslash must be escaped twice. The limit -1
        // keeps trailing empty parts, so "a/" yields a last part "".
        final String[] parts = path.split(separator == '\\' ? "\\\\" : "/", -1);
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < parts.length; ++i) {
            // The last part always counts as the file name, even for a folder path; this is how a
            // folder's own name becomes a caption.
            final boolean isFileName = i == parts.length - 1;
            if (isFileName ? !withFileName : !withFolders) {
                continue;
            }
            // Only the first part is compared with assetPrefix, so a deeper folder with the same
            // name is shown.
            if (i == 0 && parts[i].equals(assetPrefix)) {
                continue;
            }
            String part = parts[i];
            if (pretty) {
                int digits = 0;
                while (digits < part.length() && Character.isDigit(part.charAt(digits))) {
                    ++digits;
                }
                // Digits are stripped only when followed by '_'. So "000020_Birds" gives "Birds",
                // while "2020" and "12abc" stay as they are.
                if (digits > 0 && digits < part.length() && part.charAt(digits) == '_') {
                    part = part.substring(digits + 1);
                }
                final int dot = part.lastIndexOf('.');
                // dot > 0 leaves a name that starts with its only dot, such as ".nomedia". Only
                // the last extension goes, so "a.b.jpg" gives "a.b", and this also applies to
                // folder names.
                if (dot > 0) {
                    part = part.substring(0, dot);
                }
                part = part.replace('_', ' ');
            }
            // A part that ends up empty, such as "000010_" or a trailing "", is skipped, so no
            // blank lines or stray line breaks appear.
            if (part.length() > 0) {
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }

    /**
     * The line break the text uses ("\r\n", "\n" or "\r", tested in that order), else fallback.
     */
    public static String getLineBreak(final String text, final String fallback) {
        if (text == null) {
            return fallback;
        } else if (text.indexOf("\r\n") >= 0) {
            return "\r\n";
        } else if (text.indexOf('\n') >= 0) {
            return "\n";
        } else if (text.indexOf('\r') >= 0) {
            return "\r";
        }
        return fallback;
    }

    /**
     * The characters of the text joined by the separator: "Cancel" with "\n" gives
     * "C\na\nn\nc\ne\nl". Null text returns null; a null separator counts as "".
     */
    public static String separateChars(final String text, final String separator) {
        if (text == null) {
            return null;
        }
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); ++i) {
            // The separator goes before every character except the first; a null separator appends
            // nothing.
            if (i > 0 && separator != null) {
                builder.append(separator);
            }
            builder.append(text.charAt(i));
        }
        return builder.toString();
    }

    /**
     * Drops the object replacement characters (U+FFFC) that images leave and turns non-breaking
     * spaces (U+00A0) into plain spaces. Null returns null.
     */
    public static String prepareForSpeech(final String text) {
        return text == null ? null : text.replace("\uFFFC", "").replace('\u00A0', ' ');
    }

    /**
     * "de_DE" gives the Locale for language "de" and country "DE", "en" the one for "en"; null or
     * empty gives fallback.
     */
    public static Locale toLocale(final String name, final Locale fallback) {
        if (name == null || name.length() < 1) {
            return fallback;
        }
        // The limit -1 keeps empty parts. "de_" gives language "de" with an empty country, "_DE"
        // gives an empty language with country "DE", and any third part is ignored.
        final String[] parts = name.split("_", -1);
        return parts.length < 2 ? new Locale(parts[0]) : new Locale(parts[0], parts[1]);
    }

    /**
     * True when both have the same language and country, or both are null.
     */
    public static boolean sameLocale(final Locale locale1, final Locale locale2) {
        if (locale1 == null || locale2 == null) {
            return locale1 == locale2;
        }
        // Variant and script are not compared, so two locales that differ only in those count as
        // the same.
        return locale1.getLanguage().equals(locale2.getLanguage())
            && locale1.getCountry().equals(locale2.getCountry());
    }

    /**
     * The language code of the device's default locale, such as "en" or "de"; "" when none.
     */
    public static String detectLanguage() {
        final Locale locale = Locale.getDefault();
        final String language = locale == null ? null : locale.getLanguage();
        return language == null ? "" : language;
    }

    /**
     * Replaces every occurrence of target, as plain text. Null text returns null; a null or empty
     * target or a null replacement leaves the text unchanged.
     */
    public static String replaceText(final String text, final String target, final String replacement) {
        // An empty target must be excluded, because String.replace with "" inserts the replacement
        // between every pair of characters.
        if (text == null || target == null || target.length() < 1 || replacement == null) {
            return text;
        }
        return text.replace(target, replacement);
    }

    /**
     * The text between the first start and the next end after it; null when either is missing.
     */
    public static String extractBetween(final String text, final String start, final String end) {
        if (text == null || start == null || end == null) {
            return null;
        }
        final int startIndex = text.indexOf(start);
        if (startIndex < 0) {
            return null;
        }
        final int from = startIndex + start.length();
        // The end is searched only after the start marker. So "|a|b|" with "|" as both markers
        // gives "a", and "x<b>y</b>" with "<b>" and "</b>" gives "y".
        final int endIndex = text.indexOf(end, from);
        return endIndex < 0 ? null : text.substring(from, endIndex);
    }

    /**
     * Runs of white space become one space. Null returns null.
     */
    public static String cleanText(final String text) {
        // Java's \s matches only ASCII white space here, so non-breaking spaces are not merged.
        // The text is not trimmed, so a leading run becomes one leading space.
        return text == null ? null : text.replaceAll("\\s+", " ");
    }

    /**
     * The character entities &amp;amp;, &amp;lt;, &amp;gt;, &amp;quot; and &amp;nbsp; become
     * characters (&amp;nbsp; a non-breaking space); &amp;amp; goes last, so "&amp;amp;lt;" gives
     * "&amp;lt;". Null returns null.
     */
    public static String decodeString(final String text) {
        if (text == null) {
            return null;
        }
        // Only these five named entities are handled; numeric references such as "&#39;" stay
        // unchanged.
        return text.replace("&lt;", "<")
            .replace("&gt;", ">")
            .replace("&quot;", "\"")
            .replace("&nbsp;", "\u00A0")
            .replace("&amp;", "&");
    }
}
