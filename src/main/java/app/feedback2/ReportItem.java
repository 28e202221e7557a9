/*
 * Mutable record for one picked image or video, holding its Uri, upload state, type code and the
 * remote URLs set once the upload succeeds.
 */
package app.feedback2;

import android.net.Uri;

/**
 * 举报上传资源条目
 */

public class ReportItem {
    public Uri uri;
    //0 默认状态，1-云存储成功，2-正在上传，3-上传失败
    public int state = 0;
    //资源类型：11-图片，12-视频
    public int type = 11;
    //视频云存储地址
    public String videoUrl;
    //图片或视频封面云存储地址
    public String coverUrl;

    public ReportItem(Uri uri, int status, int type) {
        this.uri = uri;
        this.state = status;
        this.type = type;
    }

    public ReportItem() {

    }

    /**
     * Never returns null: a missing Uri becomes Uri.parse(""), so callers can call toString() to
     * compare items.
     */
    public Uri getUri() {
        if (uri == null) {
            return Uri.parse("");
        }
        return uri;
    }
}
