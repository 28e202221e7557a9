package app.live.uplive;

import com.app.user.account.UserForbidBO;

public class VideoCreateResult {
    //服务端创建返回的状态
    public int status;
    //分享链接
    public String shareUrl;
    //推流地址
    public String pushUrl;

    public String videoIdValue;

    public String isTcLine;

    public long    lastTime;

    public String warningMsg;

    public String vid;

    /**
     * Stays -1 until a status-200 reply sets it. If the reply lacks jointype, it becomes 0.
     */
    public int joinType = -1;

    public int chatSystem;
    public int supportLine;

    /** The RTC room of a third-party push line, its level, guest seats and stream name. */
    public String roomId;
    public int level;
    public int guestCount;
    public String streamName;

    /**
     * The push bitrates (kbps) on a good and on a slow network: 680 and 550 by default. minSize
     * and maxSize stay 0 unless creation succeeds with a vid.
     */
    public int goodBitrate = 680;
    public int slowBitrate = 550;
    /** The video size the server asks for; 0 leaves the preview size. */
    public int width;
    public int height;
    public int maxSize = 0;
    public int minSize = 0;

    public UserForbidBO forbidInfo;

    /**
     * Creates forbidInfo on first access, so this never returns null.
     */
    public UserForbidBO getForbidInfo() {
        if (forbidInfo == null) {
            forbidInfo = new UserForbidBO();
        }
        return forbidInfo;
    }
}
