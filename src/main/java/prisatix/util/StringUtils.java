/*
 * capitalizeWords upper-cases the first character and each character that follows whitespace, and
 * leaves every other character unchanged.
 */
package prisatix.util;

public class StringUtils {

   private static final String lineSeparator = System.getProperty("line.separator");

   /**
    * Converts each distinct word in string to a capitalized word.
    *
    * @param string input string
    * @return string with words capitalized
    */
   public static String capitalizeWords(final String string) {

      String result = null;

      if (string == null) {
         result = null;
      } else {

         final int length = string.length();

         // An empty input returns a new empty string rather than null.
         if (length < 1) {
            result = new String(string);
         } else if (length == 1) {
            result = string.toUpperCase();
         } else {
            result = string.substring(0, 1).toUpperCase() + string.substring(1);

            // Rebuilds the string at each word start, e.g. "hello  world" becomes "Hello  World";
            // whitespace after whitespace is upper-cased as itself, which leaves it unchanged.
            for (int i = 1; i < length; ++i) {
               if (Character.isWhitespace(result.charAt(i - 1))) {
                  // At the last index nothing follows, so the tail is empty.
                  final String end = i < length - 1 ? result.substring(i + 1) : "";
                  result =
                     result.substring(0, i) + result.substring(i, i + 1).toUpperCase() + end;
               }
            }
         }
      }

      return result;
   }

}
