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

    /**
     * The defaults are 680x550. minSize and maxSize stay 0 unless creation succeeds with a vid.
     */
    public int width = 680;
    public int height = 550;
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
