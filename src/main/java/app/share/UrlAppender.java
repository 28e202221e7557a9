package app.share;

import android.net.Uri;
import android.text.TextUtils;

/**
 * A URL taken apart into scheme, host and query, whose query parameters can be read and added; and
 * static helpers that add parameters to a URL string.
 */
public class UrlAppender {
    public String scheme;
    public String host;
    public String query;
    private Uri uri;

    public UrlAppender(String url) {
        uri = Uri.parse(url);
        scheme = uri.getScheme();
        host = uri.getHost();
        query = uri.getQuery();
    }

    /** The decoded value of the first parameter with that name, or null. */
    public String getParam(String name) {
        return uri.isHierarchical() ? uri.getQueryParameter(name) : null;
    }

    public void putParam(String name, String value) {
        uri = uri.buildUpon().appendQueryParameter(name, value).build();
        query = uri.getQuery();
    }

    @Override
    public String toString() {
        return uri.toString();
    }

    /** url with name=value (encoded) added to its query; an empty url is returned as it is. */
    public static String appendParam(String url, String name, String value) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + name + "=" + Uri.encode(value != null ? value : "");
    }

    /** url with the app's common request parameters added. */
    public static String appendCommonParams(String url) {
        return SupportHelper.appendCommonParams(url);
    }
}
