/*
 * Adapts an opened app link to GotoSource, always reporting the FB_DEEPLINK source and the INNER
 * type. The page number is taken from links with the cmlive scheme, the openapp host and a first
 * path segment starting with page_. Page 11 is used when the link does not match or its suffix is
 * not an integer.
 */
package app.live.uplive.select;

import android.net.Uri;
import android.text.TextUtils;

import com.app.live.utils.GotoStaticUtil;

import java.util.List;

public class DeepLinkGotoSource implements GotoSource  {

    public Uri uri;

    public DeepLinkGotoSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public GotoStaticUtil.SOURCE getSource() {
        return GotoStaticUtil.SOURCE.FB_DEEPLINK;
    }

    @Override
    public GotoStaticUtil.TYPE getType() {
        return GotoStaticUtil.TYPE.INNER;
    }

    @Override
    public int getPage() {
        if (isPageDeepLink(uri)) {
            // isPageDeepLink has already checked the prefix, so the substring stays in range. For
            // example, "page_12" yields "12".
            String status = uri.getPathSegments().get(0).substring(5);              // 5 : length of string "page_"
            int page = 11;
            // A non-numeric suffix such as "page_abc" fails to parse and leaves the default 11.
            try {
                page = Integer.parseInt(status);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return page;
        } else {
            return 11;
        }
    }

    /**
     * Static, so a Uri can be tested before a source is built; a null Uri returns false.
     */
    public static boolean isPageDeepLink(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (TextUtils.equals(scheme, "cmlive")&&
                TextUtils.equals(host, "openapp")) {
            List<String> paths = uri.getPathSegments();
            if (paths != null && !paths.isEmpty()) {
                String page = paths.get(0);
                if (!TextUtils.isEmpty(page)) {
                    if (page.startsWith("page_")) {                           // page format: "page_{goto}"
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
