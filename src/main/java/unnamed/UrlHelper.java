/*
 * Concatenates a base and a path, then appends a query with the right separator.
 */
package unnamed;

import android.text.TextUtils;

/** Builds request URLs from a server address, a path and a query. */
public final class UrlHelper {

    private UrlHelper() {
    }

    public static String buildUrl(String baseUrl, String path, String query) {
        String url = (baseUrl == null ? "" : baseUrl) + (path == null ? "" : path);
        // No slash is added between base and path. A URL that already has '?' gets '&', so
        // "base/p?x=1" with "y=2" becomes "base/p?x=1&y=2".
        return TextUtils.isEmpty(query) ? url : url + (url.contains("?") ? "&" : "?") + query;
    }
}
