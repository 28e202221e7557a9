package app.group.listener;

import androidx.annotation.Nullable;

import com.app.letter.data.UserInfo;

/**
 * 消息会话处理回调
 */
public interface MsgCallback extends MsgMarker {

    /**
     * @return true or false
     */
    boolean isValid();

    /**
     * onFinish carries no result. Outcomes arrive through onResult, whose user may be null.
     */
    void onFinish();

    /**
     * 消息处理结果回调
     *
     * @param flag 结果码
     * @param temp 是否是临时消息
     * @param user {@link UserInfo}
     */
    void onResult(int flag, boolean temp, @Nullable UserInfo user);

    /**
     * 用户信息更新回调
     *
     * @param user {@link UserInfo}
     */
    void onUserUpdate(UserInfo user, boolean needRefresh);
}
