package com.app.letter.view.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserSession;
import app.core.bridge.AppRouter;
import app.config.AppUtils;
import app.share.LiveUtils;
import app.core.letter.data.ChatDataSource;
import app.core.letter.data.IChatViewImpl;
import app.core.letter.data.extension.ChatExtension;
import app.group.listener.ConvInfo;
import app.group.listener.GeoPoint;
import app.group.listener.MessageRecord2;
import app.group.listener.ResponseHolder;
import app.group.listener.TextInfo;
import app.letter.chat.listener.GameInviteLogCallback;
import app.letter.chat.listener.LetterChatPresenter;
import app.letter.chat.listener.MessageTipListener;
import app.letter.chat.MsgListener;
import app.location.LocationUtil;
import app.hostcheck.AppHelper;
import app.net.callback.ScreenUtils2;
import app.context.AppState;
import app.gift.model.Gift;
import app.log2.CommonStrings;

import com.app.LiveMeCommonFlavor;
import com.app.chatview.R;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.LetterMsg;
import com.app.live.activity.VideoDataInfo;
import com.app.shortvideo.presenter.VidInfo;
import com.app.user.account.AccountInfo;
import com.app.user.account.BasicUserInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class LetterChatAdapter extends RecyclerView.Adapter<LetterChatViewHolder> implements LetterChatPresenter.ChatView {
    public ChatActionListener actionListener;
    public int lastPosition;
    public LongClickHandler longClickHandler;
    public boolean isLocked;
    public UserInfo userInfo;
    public AccountInfo accountInfo;
    public ChatItemHandler itemHandler;
    public Map<String, UserInfo> userInfoMap;
    public String conversationId;
    public MsgListener chatSession;
    public LinkedList<LetterChatInfo> chatItems = new LinkedList<>();
    public int displayMode = 0;
    public List<LetterChatInfo> infoList = new ArrayList<>();
    public long lastTime;
    public HashSet<String> msgIdSet;
    public LetterChatInfo selectedInfo;
    public ChatDataSource chatDataSource;
    public List<LetterChatInfo> dedupList;
    public ChatExtension chatExtension;
    public boolean isSelectMode;
    public Context context;
    public AccountInfo selfAccount;
    public String targetId;
    public RecyclerView recyclerView;
    public Handler handler;

    public interface LongClickHandler {}

    public interface ChatActionListener {
        void onMessageAction(ResponseHolder responseHolder, LetterMsg letterMsg);

        void onGiftClick(Gift gift, boolean isShow, int anim);

        void onItemLongClick(LetterChatInfo info);

        void onItemClick(LetterChatInfo info);

        void onBlockChanged(boolean isBlock);

        void onScrollToBottom();
    }

    // Resets type-27 items still in state 1 back to state 0 and stores them again.
    public boolean clearPendingTimestamps() {
        boolean changed = false;
        Iterator<LetterChatInfo> iterator = this.chatItems.iterator();
        while (iterator.hasNext()) {
            LetterChatInfo info = iterator.next();
            // Only type-27 items with positionType 0, or the selected item, are considered. Other
            // type-27 items keep state 1.
            if (info.msgType == 27 && (info.positionType == 0 || isSelectedInfo(info))) {
                MessageRecord2 msg = AppHelper.parseGameInfo(info.extra1);
                if (msg.type == 1) {
                    CommonStrings.startBuilder("me, timestamp:").append(msg.content).toString();
                    msg.type = 0;
                    info.extra1 = AppHelper.gameToJson(msg);
                    // The rewritten extra1 is stored again through updateItem with code 69, so the
                    // state change is kept beyond the in-memory list.
                    IChatViewImpl.getInstance().impl.updateItem(info, 69);
                    changed = true;
                }
            }
        }
        return changed;
    }

    public final String formatTimestamp(long timestamp) {
        return formatDate(Long.valueOf(timestamp).longValue());
    }

    public static LetterChatInfo toChatInfo(UserInfo userInfo2) {
        // A null user gives a null result. The user's id goes to receiverId, so the item is
        // addressed to that user.
        if (userInfo2 == null) {
            return null;
        }
        LetterChatInfo chatInfo = new LetterChatInfo();
        chatInfo.receiverId = userInfo2.userId;
        chatInfo.userName = userInfo2.userNickName;
        chatInfo.face = userInfo2.icon;
        chatInfo.level = userInfo2.level;
        chatInfo.verify = userInfo2.verifyType;
        chatInfo.followType = userInfo2.followStatus;
        chatInfo.extraText1 = userInfo2.tag;
        chatInfo.extraText2 = userInfo2.extraText2;
        return chatInfo;
    }

    // State becomes 2 for the item whose timestamp matches, 0 for the other pending ones.
    public void updateExceptTimestamps(String timestamp3) {
        Iterator<LetterChatInfo> iterator = this.chatItems.iterator();
        while (iterator.hasNext()) {
            LetterChatInfo info = iterator.next();
            if (info.msgType == 27) {
                MessageRecord2 msg = AppHelper.parseGameInfo(info.extra1);
                if (msg.type == 1) {
                    CommonStrings.joinToBuilder("Except ", timestamp3, " , msg timestamp:").append(msg.content).toString();
                    // timestamp3 must be non-null once any type-27 item is in state 1, because
                    // equals is called on it. Matching is against msg.content.
                    msg.type = timestamp3.equals(msg.content) ? 2 : 0;
                    info.extra1 = AppHelper.gameToJson(msg);
                    IChatViewImpl.getInstance().impl.updateItem(info, 69);
                }
            }
        }
    }

    public void setSuspended(boolean isSelectMode2) {
        this.isSelectMode = isSelectMode2;
    }

    public void addToDedupList(LetterChatInfo info) {
        // Null items, and items with positionType 2 or 3, are never added. dedupList must already
        // be set, because it is not created here.
        if (!(info == null || info.positionType == 2 || info.positionType == 3)) {
            // The key is severTime as text, so two items with the same server time count as
            // duplicates, and only the first one is kept. The check is a linear scan over the
            // whole list.
            String chatId = CommonStrings.appendToString(new StringBuilder(), info.severTime, "");
            boolean needAdd = true;
            Iterator it = this.dedupList.iterator();
            while (true) {
                if (it.hasNext()) {
                    if (TextUtils.equals(chatId, "" + ((LetterChatInfo) it.next()).severTime)) {
                        needAdd = false;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (needAdd) {
                this.dedupList.add(info);
            }
        }
    }

    public final Gift parseGiftInfo(String jsonString) {
        Gift gift = null;
        try {
            gift = new Gift();
            JSONObject jsonObject = new JSONObject(jsonString);
            gift = new Gift();
            gift.id = jsonObject.optString("id");
            // gold, expAdd and diamondAdd must hold numeric text. A missing key yields "", and the
            // parse then throws NumberFormatException, which is not caught here.
            gift.gold = Integer.parseInt(jsonObject.optString("gold"));
            gift.name = jsonObject.optString("name");
            gift.imgUrl = jsonObject.optString("img");
            gift.expAdd = Double.parseDouble(jsonObject.optString("expAdd"));
            gift.diamondAdd = Integer.parseInt(jsonObject.optString("diamondAdd"));
            return gift;
        } catch (JSONException e) {
            e.printStackTrace();
            return gift;
        }
    }

    public final void setupTipText(LetterChatViewHolder holder, LetterChatInfo info) {
        if (holder == null || holder.transOffTipText == null || info == null) {
            return;
        }
        // The movement method is required for link spans in the tip string to react to taps.
        holder.transOffTipText.setMovementMethod(LinkMovementMethod.getInstance());
        holder.transOffTipText.setText(R.string.letter_trans_switch_off_tip_new);
    }

    public final void setChatToBackground(View backgroundView, ImageView audioImage) {
        backgroundView.setBackgroundResource(R.drawable.chat_to_bg_selector);
        if (audioImage != null) {
            audioImage.setVisibility(8);
        }
    }

    public final void setChatFromBackground(View backgroundView, ImageView audioImage, TextView messageText) {
        backgroundView.setBackgroundResource(R.drawable.chat_from_bg_selector);
        if (audioImage != null) {
            audioImage.setVisibility(8);
        }
        if (messageText != null) {
            // The text colour is fixed, so incoming bubbles do not keep a colour from an earlier
            // binding of a recycled view.
            messageText.setTextColor(Color.parseColor("#FF333333"));
        }
    }

    public final void bindUserProfile(final LetterChatViewHolder holder, LetterChatInfo info, boolean isLocation) {
        GeoPoint point = null;
        String str2 = info.extra;
        if (!TextUtils.isEmpty(str2)) {
            try {
                JSONObject jsonObject = new JSONObject(str2);
                point = new GeoPoint();
                point.startTime = jsonObject.optInt("follower_count");
                point.endTime = jsonObject.optInt("following_count");
                JSONObject jsonObject2 = jsonObject.optJSONObject("position");
                if (jsonObject2 != null) {
                    point.name = jsonObject2.optString("addr");
                    JSONObject jsonObject3 = jsonObject2.optJSONObject("location");
                    if (jsonObject3 != null) {
                        point.lng = jsonObject3.optDouble("lat");
                        point.lat = jsonObject3.optDouble("lon");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                point = null;
            }
        }
        if (point == null) {
            point = new GeoPoint();
        }
        // accountInfo is cached on the adapter. A location card always replaces it with
        // selfAccount, while other cards reuse whatever is already cached and only build a new one
        // when it is null.
        if (isLocation) {
            this.accountInfo = this.selfAccount;
        } else if (this.accountInfo == null) {
            UserInfo user = this.userInfo;
            if (user == null) {
                user = this.userInfoMap.get(info.senderId);
            }
            // If no user is found in userInfo or in userInfoMap, the method returns before
            // touching the holder, so the row keeps its previous content.
            if (user == null) {
                return;
            }
            this.accountInfo = new AccountInfo();
            this.accountInfo.cover = user.icon;
            this.accountInfo.userId = user.userId;
            this.accountInfo.nickname = user.userNickName;
            this.accountInfo.level = user.level;
            this.accountInfo.gender = CommonStrings.concatToString(new StringBuilder(), user.userSex, "");
            this.accountInfo.age = CommonStrings.concatToString(new StringBuilder(), user.age, "");
            this.accountInfo.isHideLocation = false;
        }
        holder.avatarImage.loadImage(this.accountInfo.cover, R.drawable.chat_msg_head_default);
        holder.contentText.setText(this.context.getResources().getString(R.string.view_his_page));
        holder.nicknameText.setText(this.accountInfo.nickname);
        int resourceId = AccountInfo.getGenderIconRes(this.accountInfo.getGender(), 3);
        if (resourceId != -1) {
            holder.genderImage.setVisibility(0);
            holder.genderImage.setImageResource(resourceId);
        } else {
            holder.genderImage.setVisibility(8);
        }
        View genderAgeView = holder.genderAgeLayout;
        String gender = this.accountInfo.getGender();
        if (genderAgeView != null) {
            if (gender != null) {
                char c = 65535;
                // Gender "1" selects the male background, "0" the female one, and any other value
                // the default one. A null gender leaves the background unchanged.
                switch (gender.hashCode()) {
                    case 48:
                        if (gender.equals("0")) {
                            c = 1;
                            break;
                        }
                        break;
                    case 49:
                        if (gender.equals("1")) {
                            c = 0;
                            break;
                        }
                        break;
                }
                switch (c) {
                    case 0:
                        genderAgeView.setBackgroundResource(com.app.chatcommon.R.drawable.gender_male_bg);
                        break;
                    case 1:
                        genderAgeView.setBackgroundResource(com.app.chatcommon.R.drawable.gender_female_bg);
                        break;
                    default:
                        genderAgeView.setBackgroundResource(com.app.chatcommon.R.drawable.gender_default_bg);
                        break;
                }
            }
        }
        // An empty age leaves ageText unchanged.
        if (!(this.accountInfo.age == null || TextUtils.isEmpty(this.accountInfo.age))) {
            holder.ageText.setText(this.accountInfo.age);
        }
        LiveMeCommonFlavor.isBlocked();
        holder.levelText.setVisibility(8);
        TextView fansText = holder.fansText;
        // Fans and following counts come from follower_count and following_count. They show 0 when
        // extra is empty or unparsable, because a fresh GeoPoint is used then.
        CommonStrings.appendValueTo(new StringBuilder(), point.startTime, "", fansText);
        TextView textView = holder.followText;
        CommonStrings.appendValueTo(new StringBuilder(), point.endTime, "", textView);
        if (this.accountInfo.isHideLocation) {
            holder.addressLayout.setVisibility(0);
            holder.addressText.setText(this.context.getString(R.string.nearby_header_location_unknown));
        } else {
            StringBuffer text = new StringBuffer();
            if (!(point.name == null || TextUtils.isEmpty(point.name))) {
                String myStr = "";
                String tempStr = null;
                // Only the text after the first comma is kept. For "X,Abcdefghijklmnopq" that is
                // the 16-character "Abcdefghijklmnopq", which is cut down because it is over 15.
                // With no comma, or with a comma at index 0, the name part is empty.
                int index = point.name.indexOf(",");
                if (index > 0 && point.name.length() > index) {
                    tempStr = point.name.substring(point.name.indexOf(",") + 1);
                }
                if (tempStr != null) {
                    myStr = tempStr;
                }
                // Names longer than 15 characters go through truncateWithSuffix with a limit of 15
                // and a "..." suffix. Names of 15 or fewer are used as they are.
                if (myStr.length() > 15) {
                    text.append(CommonStrings.truncateWithSuffix(myStr, 0, 15, new StringBuilder(), "..."));
                } else {
                    text.append(myStr);
                }
                // A coordinate of exactly 0 or 404 on either axis replaces the whole address with
                // the unknown-location text, dropping the parsed place name.
                if (point.lng == 0.0d || point.lng == 404.0d || point.lat == 0.0d || point.lat == 404.0d) {
                    text = new StringBuffer(this.context.getString(R.string.nearby_header_location_unknown));
                } else if (this.accountInfo.userId == null || !this.accountInfo.userId.equals(UserSession.holder.getCurrentUserId())) {
                    Location location = LocationUtil.instance.getLastLocation();
                    if (location != null) {
                        double distance = LocationUtil.distance(point.lng, point.lat, location.getLatitude(), location.getLongitude());
                        if (text.length() > 0) {
                            text.append(", ");
                        }
                        text.append(distance + "km");
                    }
                } else {
                    if (text.length() > 0) {
                        text.append(", ");
                    }
                    text.append("0km");
                }
            } else {
                text.append(this.context.getString(R.string.nearby_header_location_unknown));
            }
            if (text.length() > 0) {
                holder.addressLayout.setVisibility(0);
                holder.addressText.setText(text);
            }
        }
        // userId is captured at bind time, so the click opens the profile that was bound, even if
        // accountInfo changes later.
        final String userId = this.accountInfo.userId;
        holder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AppRouter) AppState.config).openStoryDefault(LetterChatAdapter.this.context, userId, null, 0, true, -1);
            }
        });
    }

    public final void bindSpecialMessage(LetterChatViewHolder holder, LetterChatInfo info, ConvInfo convInfo) {
        if (holder != null && info != null) {
            switch (info.msgType) {
                case 1048587:
                case 1048588:
                    holder.liveStatusText.setTextColor(Color.rgb(51, 51, 51));
                    holder.liveStatusText.setText(AppUtils.getStringResource("video_replay_flag"));
                    holder.liveStatusText.setBackgroundResource(R.drawable.bg_item_replay);
                    // Replay and 1048597 cards share the normal bubble with dark text. Live cards
                    // instead use the share bubble with white text and hide the time and watch
                    // count.
                    holder.contentLayout.setBackgroundResource(R.drawable.chat_msg_left_normal_bg);
                    holder.contentText.setTextColor(-16777216);
                    holder.watchNumText.setTextColor(this.context.getResources().getColor(R.color.letter_chat_time_color));
                    holder.liveTimeText.setTextColor(this.context.getResources().getColor(R.color.letter_chat_time_color));
                    if (convInfo != null) {
                        holder.watchNumText.setText(convInfo.content);
                        if (!TextUtils.isEmpty(convInfo.time)) {
                            // convInfo.time must be numeric text when it is non-empty, because
                            // Long.parseLong throws otherwise.
                            holder.liveTimeText.setText(LiveUtils.formatRelativeDate(Long.parseLong(convInfo.time)));
                        }
                    }
                    holder.liveTimeText.setVisibility(0);
                    return;
                default:
                    return;
                case 1048597:
                    holder.liveStatusText.setVisibility(8);
                    holder.contentLayout.setBackgroundResource(R.drawable.chat_msg_left_normal_bg);
                    holder.contentText.setTextColor(-16777216);
                    holder.watchNumText.setTextColor(this.context.getResources().getColor(R.color.letter_chat_time_color));
                    holder.liveTimeText.setTextColor(this.context.getResources().getColor(R.color.letter_chat_time_color));
                    if (convInfo != null) {
                        holder.watchNumText.setText(convInfo.content);
                        if (!TextUtils.isEmpty(convInfo.time)) {
                            holder.liveTimeText.setText(LiveUtils.formatRelativeDate(Long.parseLong(convInfo.time)));
                        }
                    }
                    holder.liveTimeText.setVisibility(0);
                    return;
                case 1048585:
                case 1048589:
                    holder.liveStatusText.setTextColor(-1);
                    holder.liveStatusText.setText(R.string.video_live_flag);
                    holder.liveStatusText.setBackgroundResource(R.drawable.bg_anchor_live);
                    holder.contentLayout.setBackgroundResource(R.drawable.chat_msg_left_share_bg);
                    holder.contentText.setTextColor(-1);
                    holder.watchNumText.setTextColor(-1);
                    if (convInfo != null) {
                        holder.watchNumText.setText(convInfo.content);
                    }
                    holder.liveTimeText.setVisibility(8);
                    holder.watchNumText.setVisibility(8);
                    ((LetterChatAct) this.context).historyCount = 1;
                    return;
            }
        }
    }

    // Fits the progress overlay to the picture, capped at 145dp per side.
    public final boolean adjustImageSize(LetterChatViewHolder holder) {
        if (holder == null || holder.pictureImage == null || holder.progressLayout == null) {
            return false;
        }
        int width = holder.pictureImage.getMeasuredWidth();
        int height = holder.pictureImage.getMeasuredHeight();
        int maxSize = ScreenUtils2.dpToPx(145.0f);
        // Each side of the overlay is capped at 145dp in pixels. For example, with 145dp = 435px,
        // a 600x300 picture gives a 435x300 overlay. The params are applied even when the picture
        // is unmeasured.
        holder.progressLayout.setLayoutParams(new RelativeLayout.LayoutParams(width > maxSize ? maxSize : width, height > maxSize ? maxSize : height));
        // A zero size means the picture has not been measured yet, and callers get false in that
        // case.
        if (width <= 0 || height <= 0) {
            return false;
        }
        return true;
    }

    public final void bindItemClick(final int msgType, final RelativeLayout layout, final LetterChatInfo info, boolean longClick) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outer switch is on the msgType argument. Card kinds in info.msgType are
                // checked before the remaining argument values, so a card kind is handled there
                // first.
                switch (msgType) {
                    case 258:
                    case 514:
                        LetterChatAdapter.this.showImageViewer(info, layout);
                        return;
                    default:
                        switch (info.msgType) {
                            case 1048587:
                                BasicUserInfo user = new AccountInfo();
                                user.userId = info.senderId;
                                user.nickname = info.userName;
                                ((AppRouter) AppState.config).openLiveRecord(LetterChatAdapter.this.context, user);
                                return;
                            case 1048585:
                            case 1048588:
                            case 1048589:
                                // Without a videoId, a tap on these cards does nothing.
                                if (info.videoId != null) {
                                    VideoDataInfo videoDataInfo = new VideoDataInfo("");
                                    videoDataInfo.videoData.access_vid(info.videoId, 2);
                                    // Only replay cards (1048588) set the extra status flag before
                                    // playing.
                                    if (info.msgType == 1048588) {
                                        videoDataInfo.videoData.access_status(1, 2);
                                    }
                                    ((AppRouter) AppState.config).playVideo(LetterChatAdapter.this.context, videoDataInfo, -1);
                                    ((LetterChatAct) LetterChatAdapter.this.context).historyCount = 2;
                                    return;
                                }
                                return;
                            case 1048597:
                                VideoDataInfo videoDataInfo2 = new VideoDataInfo("");
                                videoDataInfo2.videoData.access_vid(info.videoId, 2);
                                videoDataInfo2.videoData.access_videocapture(info.face, 2);
                                videoDataInfo2.videoData.access_videosource(info.videoSrc, 2);
                                videoDataInfo2.videoData.access_uface(info.face, 2);
                                Intent it = new Intent();
                                ((AppRouter) AppState.config).getCommentLikeExtra();
                                it.putExtra("extra_dynamic_comment_like", 0);
                                ((AppRouter) AppState.config).playLiveVideo(LetterChatAdapter.this.context, it, videoDataInfo2, 0, "0", (byte) 7, (byte) 7, -1);
                                return;
                            default:
                                switch (msgType) {
                                    case 259:
                                        VidInfo videoInfo = AppHelper.parseNormalVidInfo(info.extra1);
                                        // Type 259 opens the viewer only when a videoPath is
                                        // parsed, while type 515 requires a videoUrl.
                                        if (!(videoInfo == null || TextUtils.isEmpty(videoInfo.videoPath))) {
                                            LetterChatAdapter.this.showImageViewer(info, layout);
                                            LetterChatAdapter.notifyEventListener(LetterChatAdapter.this, true);
                                            return;
                                        }
                                        return;
                                    case 260:
                                    case 516:
                                        LetterChatAdapter.this.playAudio(msgType, info, false);
                                        return;
                                    default:
                                        switch (msgType) {
                                            case 515:
                                                VidInfo videoInfo2 = AppHelper.parseNormalVidInfo(info.extra1);
                                                if (!(videoInfo2 == null || TextUtils.isEmpty(videoInfo2.videoUrl))) {
                                                    LetterChatAdapter.this.showImageViewer(info, layout);
                                                    LetterChatAdapter.notifyEventListener(LetterChatAdapter.this, true);
                                                    return;
                                                }
                                                return;
                                            case 518:
                                                ((AppRouter) AppState.config).openStoryDefault(LetterChatAdapter.this.context, info.senderId, null, 0, true, -1);
                                                return;
                                            default:
                                                switch (msgType) {
                                                    case 272:
                                                    case 528:
                                                        TextInfo chatInfo = AppHelper.parseVideoCover(info.extra);
                                                        // Only codes 1 and 2 with a non-empty textA start
                                                        // playback. Anything else ignores the tap.
                                                        if (chatInfo != null && (chatInfo.code == 1 || chatInfo.code == 2)) {
                                                            if (TextUtils.isEmpty(chatInfo.textA)) {
                                                                return;
                                                            }
                                                            VideoDataInfo dataInfo = new VideoDataInfo("");
                                                            dataInfo.videoData.access_vid(chatInfo.textA, 2);
                                                            Intent it2 = new Intent();
                                                            ((AppRouter) AppState.config).playLiveVideo(LetterChatAdapter.this.context, it2, dataInfo, 0, "0", (byte) 7, (byte) 7, -1);
                                                            return;
                                                        }
                                                        return;
                                                    case 522:
                                                        long curTime = System.currentTimeMillis();
                                                        // Taps on 522 and 529 share lastTime, so any tap on
                                                        // either within 1000 ms of the last accepted one is
                                                        // dropped. For example, a tap at 10,400 ms after one
                                                        // accepted at 9,600 ms does nothing.
                                                        if (curTime - LetterChatAdapter.this.lastTime >= 1000) {
                                                            LetterChatAdapter.this.lastTime = System.currentTimeMillis();
                                                            // selectedInfo is read by clearPendingTimestamps,
                                                            // which then also resets this item even when its
                                                            // positionType is not 0. The full rebind lets every
                                                            // row see the new selection.
                                                            LetterChatAdapter.this.selectedInfo = info;
                                                            LetterChatAdapter.this.notifyDataSetChanged();
                                                            MessageRecord2 msg = AppHelper.parseGameInfo(info.extra1);
                                                            ((AppRouter) AppState.config).sendReport(msg.sender);
                                                            ((AppRouter) AppState.config).requestHttpAsync(false, msg.content, msg.sender, info.senderId, 1, new GameInviteLogCallback(LetterChatAdapter.this));
                                                            return;
                                                        }
                                                        return;
                                                    case 529:
                                                        // The stat report is sent before videoId is checked,
                                                        // so it goes out and restarts the 1000 ms window
                                                        // even when there is no video to play.
                                                        if (System.currentTimeMillis() - LetterChatAdapter.this.lastTime >= 1000) {
                                                            String mediaId = AppHelper.parseVid(info.extra);
                                                            int alertType = AppHelper.parseLetterCount(info.extra);
                                                            ((AppRouter) AppState.config).sendStatData(info.senderId, mediaId, UserSession.holder.getCurrentUserId(), 0, 0, 0, 0, 7, 1, alertType);
                                                            LetterChatAdapter.this.lastTime = System.currentTimeMillis();
                                                            if (info.videoId != null) {
                                                                VideoDataInfo videoDataInfo3 = new VideoDataInfo("");
                                                                videoDataInfo3.videoData.access_vid(info.videoId, 2);
                                                                ((AppRouter) AppState.config).playVideo(LetterChatAdapter.this.context, videoDataInfo3, -1);
                                                                return;
                                                            }
                                                            return;
                                                        }
                                                        return;
                                                    default:
                                                        return;
                                                }
                                        }
                                }
                        }
                }
            }
        });
        if (longClick) {
            layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false when no handler is set leaves the long press unconsumed.
                    // When a handler is set, it must also be a MessageTipListener, or the cast
                    // throws.
                    if (LetterChatAdapter.this.longClickHandler != null) {
                        ((MessageTipListener) LetterChatAdapter.this.longClickHandler).onMessageLongClick(layout, info);
                        return true;
                    }
                    return false;
                }
            });
        }
    }
}
