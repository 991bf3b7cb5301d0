package prisatix.util;

import java.util.Date;

/**
 * Static helpers for arrays.
 */
public abstract class ArrayUtils {

   /**
    * Picks an element by current time in milliseconds modulo the length; a null or empty array, or
    * any throwable, yields defaultObject.
    */
   public static Object randomElement(final Object[] array, final Object defaultObject) {

      Object object = defaultObject;

      try {
         if (array != null) {
            final int length = array.length;
            if (length > 0) {
               // Example: a time of 1005 ms with length 4 picks index 1.
               object = array[(int) (new Date().getTime() % length)];
            }
         }
      } catch (final Throwable throwable) {
         // nop
      }

      return object;
   }

   /**
    * Concatenates two arrays with 'char' components.
    *
    * @param array1 while method {@code concat} is in progress, the array must not change.
    * @param array2 while method {@code concat} is in progress, the array must not change.
    * @return result of concatenation
    */
   public static char[] concat(final char[] array1, final char[] array2) {

      // When the first array is null or empty, the result is a copy of the second.
      if (array1 == null || array1.length < 1) {
         return array2.clone();
      } else if (array2 == null || array2.length < 1) {
         return array1.clone();
      } else {
         final int length1 = array1.length;
         final int length2 = array2.length;

         // Example: lengths 2 and 3 give a 5-char array, with the second array starting at index
         // 2.
         final char[] array = new char[length1 + length2];

         for (int i = 0; i < length1; ++i) {
            array[i] = array1[i];
         }
         for (int i = 0; i < length2; ++i) {
            array[length1 + i] = array2[i];
         }
         return array;
      }
   }
}
