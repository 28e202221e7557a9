/*
 * Abstract base for call controllers that holds shared state: the container view group, the
 * VcallCallback, the record client, uid, video info, call type and host coin text. The callback
 * links the control to its owner: getChannelId reads the video id through it, and its methods
 * carry user, beam, stream, gift and audio changes. Setters here only store values, while setUid
 * and onApplyUser do nothing beyond returning defaults until a subclass overrides them. Nested
 * types define the normal and voice call modes and a holder that pairs a user list with a gift top
 * type.
 */
package com.torrovex.video.chat.vcall.basebeam;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import chat.vcall.cheezbeam.room.SevenVcallData;

import com.app.live.activity.VideoDataInfo;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.torrovex.video.chat.grouplive.message.GroupLiveApplyOrCancelData;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.torrovex.video.chat.vcall.host.VCallUser;

import io.rong.imlib.model.MessageContent;

import java.util.List;

public abstract class BaseVcallControl {
    public static String TAG = BaseVcallControl.class.getSimpleName();
    public ViewGroup container = null;
    public VcallCallback callback;
    public KsyRecordClient recordClient;
    public String uid;
    public VideoDataInfo videoInfo;
    /**
     * Each constant carries an int code, 0 for NORMAL and 1 for VOICE, which getType returns.
     */
    public static enum VCALL_NINE_TYPE  {
        NORMAL(0),
        VOICE(1);
        public int type;

        private VCALL_NINE_TYPE(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    };

    /**
     * Starts as NORMAL until something assigns another mode.
     */
    public VCALL_NINE_TYPE vcallType = VCALL_NINE_TYPE.NORMAL;

    public void setCallback(final VcallCallback callback) {
        this.callback = callback;
    }

    public String getChannelId() {
        // Falls back to an empty string when no callback is set or the callback has no video info;
        // otherwise it returns the video's vid.
        return callback == null || callback.getVideoInfo() == null ? "" : callback.getVideoInfo().getVid();
    }

    /**
     * Ignores its argument and leaves the uid field untouched unless a subclass overrides it.
     */
    public void setUid(String uid) {
    }

    public void setRecordClient(KsyRecordClient recordClient){
        this.recordClient = recordClient;
    }

    /** The host's coin count as the room shows it, passed on by the room whenever it changes. */
    public String hostCoins;

    public void setHostCoins(String coins) {
        this.hostCoins = coins;
    }

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean onApplyUser(GroupLiveApplyOrCancelData.ApplyUserInfo applyUserInfo) {
        return false;
    }

    /**
     * Methods the control calls on its owner: getVideoInfo backs getChannelId, and the rest report
     * user, beam, stream, gift and audio changes or answer queries such as isMaster, getPosition
     * and getCallTime.
     */
    public interface VcallCallback {
        void showHeadIcon(HeadIcon headIcon);
        void onUserNameChanged(int position, String name);
         VideoDataInfo getVideoInfo();
        boolean onTouch2(View view, MotionEvent motionEvent);
         void onUserJoin(VCallUser vCallUser);
         void onUserLeave(VCallUser vCallUser);
         void onBeamStatus(boolean status, boolean flag, String message);
         void onBeamResult(boolean result, String message);
         void setMixPicture(CommonIMLive.MixturePictureParam mixturePictureParam, int position);
         void setAudioEnabled(boolean open);
         void setVideoEnabled(boolean open);
         long getCallTime();
         void onMessageSent(MessageContent content, MessageContent extraContent);
         boolean isMaster();
         int getPosition();
         void endVcall();
         void setHostMode(boolean mode);
         void onStreamState(String id, boolean state, String message);
         void onPublishState(String id, boolean state, boolean flag);
         void setNineBeamMode(int index, Beam9DimensUtils.NineBeamMode mode, int value);
         void onGiftUpdate(SevenVcallData data, int position, int value);
         void onGiftRankUpdate(SevenVcallData data, int position, boolean flag, int first, int second);
         void showUserName(int position, String nickName);
         void resetBeam();
        boolean isInBeam();
         void setUserMute(int position, boolean isMute);
    }

    public interface GiftVcallHostCallback {
        /**
         * Pairs a list of SevenVcallData entries with the gift top type it belongs to.
         */
        public static class UserListBean {
            public List<SevenVcallData> userList;
            public UserGiftTopType giftTopType;

            public UserListBean(List<SevenVcallData> userGiftList, UserGiftTopType giftTopType) {
                this.userList = userGiftList;
                this.giftTopType = giftTopType;
            }

            @Override
            public String toString() {
                // Reads userList.size(), so userList must not be null when this is called.
                return "UserListBean{" +
                        "mUserList=" + userList.size()+
                        ", mUserGiftTopType=" + giftTopType +
                        '}';
            }

            /**
             * Names the gift ranking that a UserListBean's list belongs to.
             */
            public static enum UserGiftTopType {
                GIFTTOP_MUSICHOUSE,
                GIFTTOP_AUDIOLIVE,
                GIFTTOP_NINEBEAM_AUDIENCE,
                GIFTTOP_NINEBEAM_HOST,
                GIFTTOP_UNIONBEAM

            }
        }
    }
}
