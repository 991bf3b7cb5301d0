/*
 * Returns the current wall-clock time in milliseconds since the epoch.
 */
package prisatix.util;

import java.util.Date;

public class TimeUtils {

    public static long currentTimeMillis() {
        return new Date().getTime();
    }
}
