/*
 * One helper that fetches a URL's body as text through HttpURLConnection and decodes it with
 * TextUtils2.readStream.
 */
package prisatix.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    /**
     * Fetches the url with a GET, using timeoutMillis as both connect and read timeout, and reads
     * the body with {@link TextUtils2#readStream}, so a failed read yields null. A null url returns
     * null; a failed connection throws.
     */
    public static String download(final String url, final String encoding, final long timeoutMillis)
        throws IOException {
        if (url == null) {
            return null;
        }
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("GET");
            connection.setConnectTimeout((int) timeoutMillis);
            connection.setReadTimeout((int) timeoutMillis);
            // HttpURLConnection's getInputStream throws for failed connections and for error
            // status codes of 400 and above. It does so before readStream runs, so those cases
            // surface as IOException rather than null.
            return TextUtils2.readStream(connection.getInputStream(), encoding);
        } finally {
            // Runs whether the read succeeded or threw, so the connection is always released.
            connection.disconnect();
        }
    }
}
