package base.live.room.core;

import base.app.live.report.RoomEvent;
import base.app.main.notice.LiveRoomCallback;
import base.live.web.event.WebEvent;
import base.live.room.core.treasure.TreasureBoxEvent;

import chat.vcall.cheezbeam.room.CheezVcallRoomControl;

import com.app.game.CommonRedPacketDialog.RedPacketInfo;
import com.app.live.activity.UploadCoverLiveMessage;
import com.app.livesdk.ChatFraSdk;

import io.rong.imlib.model.MessageContent;

/**
 * What a live room's chat fragment offers to the room: its state (online count, tab, orientation,
 * role), the room's messages and events handed to it one kind per method, and the room info it
 * shows. Implemented by ChatFraBase and its subclasses.
 */
public interface RoomMsgVisitor {
    void onInputHide();

    void onPanelHide();

    int getRoomState();

    int getOnlineCount();

    boolean isMiniMode();

    int getSelectedTab();

    boolean isLandscape();

    boolean isVcallRoom();

    boolean isWhisperShowing();

    void onOnlineCountChanged(int count);

    void setSelectedTab(int tab);

    void setChatEnabled(boolean enabled);

    void onWhisperBack();

    void onLiveStat(String event, String uid);

    void showMarqueeMessage(MessageContent content);

    void updateTitle(String title);

    void onUserLeave(String uid);

    void setChestKeyCount(int chestKeyCount);

    void onNotice(String notice);

    void showMsgDialog(String msg);

    void onOnlineCountUpdate(int count);

    void showRoomBackground(String topUrl, String bottomUrl);

    void selectGiftTab(int tab);

    void setRoomInfo(String anchorName, String anchorLogo, String videoId, boolean liveVideo, String anchorUid,
            boolean hostMode, int vtype, String extra);

    void addChatMessage(MessageContent message);

    void onTreasureBoxStart(TreasureBoxEvent event);

    void handleUrl(String url, boolean isAnchor);

    void setChatAreaVisible(boolean visible);

    void setLiveRoomCallback(LiveRoomCallback callback);

    void onShowUserCard(String uid, String name);

    void onTreasureBoxEnd(TreasureBoxEvent event);

    void onUserRoleChanged(boolean canManage, boolean canSpeak, boolean isAdmin, boolean isSuperAdmin,
            boolean extra);

    void updateAnchorInfo(String uid, String name, String face);

    void setChatRoomInfoProvider(ChatFraSdk.ChatRoomInfoProvider provider);

    void onUploadCoverMsg(UploadCoverLiveMessage message);

    void onRoomEvent(RoomEvent event);

    void onVcallStatusChanged(int anchorType, CheezVcallRoomControl.VideoStatus status);

    void onWebEvent(WebEvent event);

    void onRedPacketInfo(RedPacketInfo info);

    void onTreasureBoxUpdate(TreasureBoxEvent event);

    void onSpecialMessage(MessageContent content);

    boolean interceptBackPress();

    void onTreasureBoxClose(TreasureBoxEvent event);

    boolean canOpenGiftPanel(boolean fromH5);
}
