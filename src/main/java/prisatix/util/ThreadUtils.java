/*
 * Sleeps the current thread; zero or negative times return at once, and an interruption is printed
 * rather than thrown.
 */
package prisatix.util;

public class ThreadUtils {

    public static void sleep(final long milliseconds) {
        if (milliseconds > 0) {
            try {
                Thread.sleep(milliseconds);
            } catch (final Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}
