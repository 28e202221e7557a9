/*
 * A process-wide singleton that turns incoming share-invite, super-invite and letter-message
 * objects into top-of-screen popups. enqueue maps the object's class to a type code and posts a
 * PopupRequest to a main-looper handler. The handler closes any popup on screen, checks the top
 * activity and navigator rules, builds and shows the popup, then schedules its automatic
 * dismissal. At most one popup is tracked in currentPopup at a time. A release message clears
 * everything and resets the singleton so the next getInstance builds a fresh manager.
 */
package app.popup;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import app.config.AppNavigator;
import app.config.ChatWindowHost;
import app.config.RemoteConfig;
import app.context.AppState;
import app.letter.chat.ChatDateFormats;
import app.live.superinvite.SuperInvitePopup;
import app.live.superinvite.GetSuperOneRequest.SuperOneInfo;
import app.navigation.ServiceLocator;

import com.app.letter.message.rong.LetterMsg;
import com.app.live.activity.BaseActivity;
import com.app.live.superinvite.SuperInviteDismissClickListener;
import com.app.live.superinvite.SuperInviteOpenLiveClickListener;
import com.app.livesdk.R;
import com.app.remind.ShareInviteDismissClickListener;
import com.app.remind.ShareInviteOpenLiveClickListener;
import com.torrovex.video.chat.msgcontent.ShareInviteRemindMsgContent;

import java.util.Date;

public class PopupManager {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed manager
     * to other threads.
     */
    public static volatile PopupManager instance;
    /**
     * When false, enqueue silently drops every item.
     */
    public boolean enabled = true;
    public BasePopupWindow currentPopup;
    // what: 1 = show a request, 2 = release the manager, 3 = dismiss the current popup
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                PopupRequest request = (PopupRequest) msg.obj;
                // A new request always replaces a popup that is still showing, even if the new one
                // is later rejected below.
                boolean isShowing = currentPopup != null && currentPopup.popupWindow != null && currentPopup.popupWindow.isShowing();
                if (isShowing) {
                    dismissCurrent();
                }
                // Requests are dropped when the top activity is missing or not a BaseActivity.
                Activity activity = ((ChatWindowHost) AppState.config).getTopActivity();
                if (!(activity instanceof BaseActivity)) {
                    return;
                }
                BaseActivity baseActivity = (BaseActivity) activity;
                // Only letter requests pass a sender id to canShowTip; the other types pass an
                // empty string.
                String str = "";
                if (request.type == 2) {
                    str = ((LetterMsg) request.payload).senderId;
                }
                if (((AppNavigator) ServiceLocator.getInstance().navigator).canShowTip(request.type, baseActivity, str) && canShowIn(baseActivity)) {
                    showPopup(baseActivity, request, baseActivity.findViewById(android.R.id.content));
                    // Pending dismiss timers are cleared first, so a timer from an earlier popup
                    // cannot close this one early. With delayMillis 10000, the popup closes ten
                    // seconds after it is shown.
                    removeMessages(3);
                    sendEmptyMessageDelayed(3, (long) request.delayMillis);
                }
            } else if (msg.what == 2) {
                // Clearing all messages drops queued show requests and timers. Nulling instance
                // makes getInstance create a new manager next time.
                dismissCurrent();
                handler.removeCallbacksAndMessages(null);
                instance = null;
            } else if (msg.what == 3) {
                dismissCurrent();
            }
        }
    };

    /**
     * Lazily creates the singleton. The second null check inside the lock stops two threads from
     * each creating one.
     */
    public static PopupManager getInstance() {
        if (instance == null) {
            synchronized (PopupManager.class) {
                if (instance == null) {
                    instance = new PopupManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the popup matching the request type, fills it from the payload, and shows it on the
     * given view. The payload must be the class enqueue paired with that type, or the cast throws.
     * For the two invite types, the countdown label starts at delayMillis / 1000, so 8000 shows 8,
     * and it ticks down with the countdown started here. An unknown type clears currentPopup and
     * shows nothing.
     */
    public void showPopup(BaseActivity baseActivity, PopupRequest popupRequest, View view) {
        if (popupRequest.type == 0) {
            SharePopupWindow shareInvitePopup = new SharePopupWindow(baseActivity);
            ShareInviteRemindMsgContent shareInviteRemindMsgContent = (ShareInviteRemindMsgContent) popupRequest.payload;
            shareInvitePopup.remainingMillis = popupRequest.delayMillis;
            shareInvitePopup.startCountdown();
            shareInvitePopup.avatarRing.setAvatar(shareInviteRemindMsgContent.getFace(), 2, shareInviteRemindMsgContent.getShowStoryRing() == 1);
            shareInvitePopup.contentText.setText(shareInviteRemindMsgContent.getContentText());
            shareInvitePopup.titleText.setText(shareInviteRemindMsgContent.getTitleText());
            shareInvitePopup.leftText.setText(AppState.application.getString(R.string.remind_dismiss, new Object[]{Integer.valueOf(shareInvitePopup.remainingMillis / 1000)}));
            shareInvitePopup.leftText.setOnClickListener(new ShareInviteDismissClickListener(shareInvitePopup));
            shareInvitePopup.rightView.setOnClickListener(new ShareInviteOpenLiveClickListener(shareInvitePopup, shareInviteRemindMsgContent));
            this.currentPopup = shareInvitePopup;
        } else if (popupRequest.type == 1) {
            SuperInvitePopup superInvitePopup = new SuperInvitePopup(baseActivity);
            SuperOneInfo superOneInfo = (SuperOneInfo) popupRequest.payload;
            superInvitePopup.remainingMillis = popupRequest.delayMillis;
            superInvitePopup.startCountdown();
            superInvitePopup.storyLayout.setAvatar(superOneInfo.face, 2, superOneInfo.storyRing == 1);
            superInvitePopup.contentText.setText(superOneInfo.description);
            superInvitePopup.titleView.setText(superOneInfo.title);
            superInvitePopup.leftButton.setText(AppState.application.getString(R.string.remind_dismiss, new Object[]{Integer.valueOf(superInvitePopup.remainingMillis / 1000)}));
            superInvitePopup.leftButton.setOnClickListener(new SuperInviteDismissClickListener(superInvitePopup));
            superInvitePopup.rightButton.setOnClickListener(new SuperInviteOpenLiveClickListener(superInvitePopup, superOneInfo));
            this.currentPopup = superInvitePopup;
        } else if (popupRequest.type == 2) {
            LetterPopupWindow letterPopupWindow = new LetterPopupWindow(baseActivity);
            LetterMsg letterMsg = (LetterMsg) popupRequest.payload;
            letterPopupWindow.avatarView.setAvatar(letterMsg.face, 2, false);
            int messageType = letterMsg.messageType;
            // The listed message types show a fixed string resource instead of the message
            // content; every other type shows content as is.
            if (messageType == 5) {
                letterPopupWindow.contentText.setText(R.string.chat_top_tip_msg_picture);
            } else if (messageType == 20) {
                letterPopupWindow.contentText.setText(R.string.chat_top_tip_msg_audio);
            } else if (messageType == 14) {
                letterPopupWindow.contentText.setText(R.string.chat_top_tip_msg_video);
            } else if (messageType == 45) {
                letterPopupWindow.contentText.setText(R.string.chat_top_tip_msg_game);
            } else if (messageType == 1000) {
                letterPopupWindow.contentText.setText(R.string.chat_top_tip_msg_sticker);
            } else {
                letterPopupWindow.contentText.setText(letterMsg.content);
            }
            letterPopupWindow.nameText.setText(letterMsg.userName);
            // sentTime is read as epoch milliseconds. An empty or unparsable value becomes 0, and
            // the time label is then left blank rather than showing a 1970 date.
            long sentTime = 0L;
            if (!TextUtils.isEmpty(letterMsg.sentTime)) {
                try {
                    sentTime = Long.parseLong(letterMsg.sentTime);
                } catch (NumberFormatException e) {
                    sentTime = 0L;
                }
            }
            letterPopupWindow.timeText.setText(sentTime != 0L ? ChatDateFormats.formatRelativeDay(new Date(sentTime), new Date(System.currentTimeMillis())) : "");
            // Tapping the preview dismisses it and opens the chat with the sender.
            letterPopupWindow.contentView.setOnClickListener(v -> letterPopupWindow.onMessageClicked(letterMsg, v));
            this.currentPopup = letterPopupWindow;
        } else {
            this.currentPopup = null;
        }
        BasePopupWindow basePopupWindow = this.currentPopup;
        if (basePopupWindow != null) {
            basePopupWindow.showAtTop(view);
        }
    }

    /**
     * True only when the activity is not finishing or destroyed, has a window, and its content
     * view is attached, meaning it has a window token. showAtLocation needs that token.
     */
    public final boolean canShowIn(Activity activity) {
        if (activity.isFinishing() || activity.isDestroyed() || activity.getWindow() == null) {
            return false;
        }
        View findViewById = activity.findViewById(android.R.id.content);
        if (findViewById == null || findViewById.getWindowToken() == null) {
            return false;
        }
        return true;
    }

    /**
     * May be called from any thread, because the work is posted to the main-looper handler and
     * handled there in arrival order. Objects of other classes are ignored. Every type uses the
     * same close time from RemoteConfig, in seconds times 1000, so 10 becomes 10000 ms.
     */
    public void enqueue(Object content) {
        int type;
        Object payload;
        if (this.enabled) {
            if (content instanceof ShareInviteRemindMsgContent) {
                type = 0;
                payload = content;
            } else if (content instanceof SuperOneInfo) {
                type = 1;
                payload = content;
            } else if (content instanceof LetterMsg) {
                type = 2;
                payload = content;
            } else {
                type = -1;
                payload = null;
            }
            if (payload != null) {
                PopupRequest popupRequest = new PopupRequest(type, RemoteConfig.getLiveInviteCloseSecond() * 1000, payload);
                Message obtainMessage = handler.obtainMessage();
                obtainMessage.what = 1;
                obtainMessage.obj = popupRequest;
                this.handler.sendMessage(obtainMessage);
            }
        }
    }

    /**
     * Safe to call when nothing is shown. The popup's own dismiss also cancels its countdown
     * ticks.
     */
    public void dismissCurrent() {
        BasePopupWindow basePopupWindow = this.currentPopup;
        if (basePopupWindow != null) {
            basePopupWindow.dismiss();
            this.currentPopup = null;
        }
    }
}
