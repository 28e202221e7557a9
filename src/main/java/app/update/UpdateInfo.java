/*
 * Describes one available update: id, version code, expected MD5, optional user agent and
 * candidate URLs. isIncomplete rejects it unless id and versionCode are positive, md5 is non-empty
 * and the URL list has at least one entry.
 */
package app.update;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class UpdateInfo {
    public long id; // 用于替代apk的名字
    public long versionCode;
    public String md5;
    public String userAgent;
    public final List<String> urls;

    public UpdateInfo() {
        urls = new ArrayList<>();
    }

    public boolean isIncomplete() {
        if (id <= 0) {
            return true;
        }
        if (versionCode <= 0) {
            return true;
        }
        if (TextUtils.isEmpty(md5)) {
            return true;
        }
        if (urls.isEmpty()) {
            return true;
        }
        return false;
    }
}
