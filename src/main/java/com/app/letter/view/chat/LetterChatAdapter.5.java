package com.app.letter.view.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserSession;
import app.bag.ProductEffectManager;
import app.config.AppBridge;
import app.config.AppUtils;
import app.context.AppState;
import app.emoji.model2.EmojiItem;
import app.family.model.ChatTopic;
import app.gift.model.Gift;
import app.group.listener.CardInfo;
import app.group.listener.ConvInfo;
import app.group.listener.CountInfo;
import app.group.listener.LabelInfo;
import app.group.listener.MessageRecord2;
import app.group.listener.ResponseHolder;
import app.hostcheck.AppHelper;
import app.letter.chat.listener.ChatStateListener;
import app.letter.chat.LetterDispatcher;
import app.letter.chat.listener.LetterChatPresenter;
import app.letter.chat.MsgListener;
import app.ralrovex.core.RalroVexRepository;
import app.log2.CommonStrings;
import app.net.callback.ScreenUtils2;
import app.share.LiveUtils;
import app.share.LoadFailure;
import com.app.chatview.R;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.live.utils.ImageUtils;
import com.app.notification.NotiShowConfig;
import com.app.shortvideo.presenter.VidInfo;
import com.app.user.account.AccountInfo;
import com.app.view.LowMemImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Binds every chat row from chatItems by switching on the holder's view type. The rows are drawn
 * in the reverse of the list order.
 */
public class LetterChatAdapter extends RecyclerView.Adapter<LetterChatViewHolder> implements LetterChatPresenter.ChatView {

    /**
     * Tracks one message's playback and read state. During bind, info is compared by reference to
     * decide whether an audio row shows as playing.
     */
    public class ChatItemState {
        public LetterChatInfo info;
        public LabelInfo audioInfo;
        public boolean isPlaying = false;
        public boolean isRead = false;
        public int position;
        public boolean fromHistory;
    }

    public interface ChatItemCallback {
    }

    /**
     * Callbacks for taps inside chat rows. Each call site checks it for null first, so leaving it
     * unset disables these actions.
     */
    public interface ChatActionListener {
        void onMessageAction(ResponseHolder record, LetterMsg msg);

        void onGiftClick(Gift gift, boolean fromGuide, int from);

        void onItemClick(LetterChatInfo info);

        void onItemSelected(LetterChatInfo info);

        void onStateChanged(boolean state);

        void onUpdate();
    }

    /**
     * Held in the reverse of display order: the adapter reads index size - 1 - position, so the
     * first element appears at the bottom of the list.
     */
    public LinkedList<LetterChatInfo> chatItems = new LinkedList<>();
    public ChatItemState chatCallback;
    public String targetId;
    public int lastPosition = 0;
    public MsgListener chatSession;
    public Context context;
    public ChatActionListener listener;
    public View.OnClickListener itemClickListener;
    public RecyclerView recyclerView;
    public boolean active = false;
    public Handler handler;
    public ChatStateListener callback;
    public LetterChatInfo selectedInfo;
    public HashSet<String> msgIdSet;
    public List<LetterChatInfo> infoList = new ArrayList<>();
    public boolean dirty = false;
    public Gift gift;
    public long lastTime;
    public Map<String, UserInfo> userInfoMap;
    public UserInfo userInfo;
    public int themeColor;
    public String conversationId;
    public String sessionId;
    public String rankDay;
    public LetterChatInfo pendingInfo;
    public int pendingIndex;
    public int lastIndex;
    public boolean editMode;
    public AccountInfo accountInfo;
    public AccountInfo selfAccount;
    public int chatType;
    public int displayMode;

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onBindViewHolder(final LetterChatViewHolder holder, final int position) {
        // The list is stored in the reverse of display order, so adapter position 0 shows the last
        // element. With 10 items, position 0 reads index 9 and position 9 reads index 0. The
        // position must be below chatItems.size(), or get() throws.
        final int index = chatItems.size() - 1 - position;
        LetterChatInfo tInfo = chatItems.get(index);
        // The item is stored as the root view's tag, so handlers that receive only the view can
        // get the message back.
        holder.rootView.setTag(tInfo);
        final LetterChatInfo info = tInfo;
        // A null entry skips all binding, so the holder keeps whatever the previous item left on
        // it.
        if (info != null) {
            // A 16 dp size is used for the avatar badge in every case that calls setSize.
            int iconSize = ScreenUtils2.dpToPx(16.0F);
            switch (holder.viewType) {
                case 2:
                    holder.cardActionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener is read when the click fires, so a listener set after
                            // binding is still used, and a null listener makes the click a no-op.
                            ChatActionListener actionListener = LetterChatAdapter.this.listener;
                            if (actionListener != null) {
                                actionListener.onItemClick(info);
                            }
                        }
                    });
                    // The card avatar comes from the adapter's userInfo, not from the message.
                    // userInfo must be set before rows of type 2 bind.
                    holder.cardAvatarImage.loadImage(this.userInfo.avatar, R.drawable.default_icon);
                    holder.cardNameText.setText(info.name);
                    if (TextUtils.isEmpty(info.desc)) {
                        holder.cardDescLayout.setVisibility(View.GONE);
                    } else {
                        holder.cardDescLayout.setVisibility(View.VISIBLE);
                        holder.cardDescText.setText(info.desc);
                    }
                    holder.cardTipText.setText(info.tip);
                    break;
                case 5: {
                    final List<Gift> gifts = RalroVexRepository.parseGifts(info.data);
                    // The recommendation card needs exactly three gifts. Any other count, or a
                    // parse failure, hides the whole row.
                    if (gifts == null || gifts.size() != 3) {
                        holder.itemView.setVisibility(View.GONE);
                        break;
                    }
                    holder.recommendImage1.loadImage(gifts.get(0).getIconUrl(), R.drawable.default_bmp);
                    holder.recommendImage2.loadImage(gifts.get(1).getIconUrl(), R.drawable.default_bmp);
                    holder.recommendImage3.loadImage(gifts.get(2).getIconUrl(), R.drawable.default_bmp);
                    holder.recommendPriceText1.setText(gifts.get(0).getPrice());
                    holder.recommendPriceText2.setText(gifts.get(1).getPrice());
                    holder.recommendPriceText3.setText(gifts.get(2).getPrice());
                    holder.recommendNameText1.setText(gifts.get(0).getName());
                    holder.recommendNameText2.setText(gifts.get(1).getName());
                    holder.recommendNameText3.setText(gifts.get(2).getName());
                    holder.recommendItem1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChatActionListener actionListener = LetterChatAdapter.this.listener;
                            if (actionListener != null) {
                                // The third argument of onGiftClick is 1, 2 or 3 here, matching
                                // the tapped slot. The guide card in case 270 passes 4.
                                actionListener.onGiftClick(gifts.get(0), false, 1);
                            }
                        }
                    });
                    holder.recommendItem2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChatActionListener actionListener = LetterChatAdapter.this.listener;
                            if (actionListener != null) {
                                actionListener.onGiftClick(gifts.get(1), false, 2);
                            }
                        }
                    });
                    holder.recommendItem3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChatActionListener actionListener = LetterChatAdapter.this.listener;
                            if (actionListener != null) {
                                actionListener.onGiftClick(gifts.get(2), false, 3);
                            }
                        }
                    });
                    break;
                }
                case 287: {
                    holder.avatarImage.displayImage(selfAccount.avatar, R.drawable.default_icon);
                    ChatTopic topic = ChatTopic.parse(info.data);
                    bindTopicBubble(holder.contentLayout, holder.bubbleImage, holder.contentText, topic);
                    bindMessageContent(holder.contentLayout, holder.contentText, info);
                    bindStatus(holder, info);
                    setTimeText(holder.dateText, info);
                    // The topic text is set after the helpers that also receive contentText, so it
                    // is the text that remains.
                    holder.contentText.setText(topic.getText());
                    bindItemClick(holder.avatarImage, info);
                    break;
                }
                case 288: {
                    holder.avatarImage.displayImage(selfAccount.avatar, R.drawable.default_icon);
                    EmojiItem emoji = EmojiItem.parse(info.extra);
                    if (emoji != null) {
                        String url = emoji.getUrl();
                        holder.pictureImage.loadImage(url, 0);
                    }
                    bindSpecialMessage(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                }
                case 559: {
                    ChatTopic topic = ChatTopic.parse(info.data);
                    bindTopicBubble(holder.contentLayout, holder.bubbleImage, holder.contentText, topic);
                    bindMessageContent(holder.contentLayout, holder.contentText, info);
                    bindItem(holder, info);
                    setTimeText(holder.dateText, info);
                    holder.contentText.setText(topic.getText());
                    setTopicText(holder.topicText, topic);
                    break;
                }
                case 560: {
                    EmojiItem emoji = EmojiItem.parse(info.extra);
                    if (emoji != null) {
                        holder.pictureImage.loadImage(emoji.getUrl(), 0);
                    }
                    bindCommonFields(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                }
                case 257: {
                    holder.avatarImage.displayImage(selfAccount.avatar, R.drawable.default_icon);
                    holder.avatarImage.setSize(iconSize, iconSize);
                    holder.avatarImage.setVirefiedImg(selfAccount.badgeUrl);
                    CharSequence text = holder.contentText.getText();
                    // The text is set only when it differs, which avoids a needless setText and
                    // relayout on every rebind of the same message.
                    if (text != null && !TextUtils.equals(text.toString(), info.content)) {
                        holder.contentText.setText(info.content);
                    }
                    // The empty listener still makes the text clickable, so taps on the bubble are
                    // consumed here and do not reach the parent views.
                    holder.contentText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    bindItemClick(holder.avatarImage, info);
                    setBubbleBackground(holder.contentLayout, holder.bubbleImage);
                    bindMessageContent(holder.contentLayout, holder.contentText, info);
                    bindStatus(holder, info);
                    setTimeText(holder.dateText, info);
                    bindRedPacketClick(holder, info);
                    break;
                }
                case 258: {
                    holder.avatarImage.displayImage(selfAccount.avatar, R.drawable.default_icon);
                    holder.avatarImage.setSize(iconSize, iconSize);
                    holder.avatarImage.setVirefiedImg(selfAccount.badgeUrl);
                    holder.extraView.setVisibility(View.GONE);
                    CountInfo photoInfo = AppHelper.parsePhotoInfo(info.extra);
                    String imgUrl = photoInfo != null ? photoInfo.url : null;
                    bindItemClick(holder.avatarImage, info);
                    if (photoInfo != null) {
                        String sizeText = photoInfo.width + "  " + photoInfo.height;
                        String hashText = "22222211111 ChatXRoundRectImageView.this= "
                                + holder.pictureImage.hashCode();
                        // Both sides must be positive before scaling, because each branch divides
                        // by one of them. With a zero or missing size, the image view keeps
                        // whatever size params it already had.
                        if (photoInfo.width > 0 && photoInfo.height > 0) {
                            // At a density of 3 these come to 435 px and 270 px. A 1000x500 photo
                            // binds at 435x217, and a 400x200 photo keeps 400x200. A 100x150 photo
                            // is raised to a height of 270 and a width of 180. Only the longer
                            // side is clamped, so the shorter side can end up below the minimum.
                            int maxSize = ScreenUtils2.dpToPx(145.0F);
                            int minSize = ScreenUtils2.dpToPx(90.0F);
                            int width = photoInfo.width;
                            int height = photoInfo.height;
                            float dstWidth;
                            float dstHeight;
                            // Clamp the longer side between the min and max size, keeping the aspect ratio
                            if (width > height) {
                                dstWidth = width > maxSize ? maxSize : width;
                                if (dstWidth < minSize) {
                                    dstWidth = minSize;
                                }
                                // The cast comes before the division so the ratio stays
                                // fractional. Plain int division would give 0 for any height
                                // smaller than the width.
                                dstHeight = (float) photoInfo.height / photoInfo.width * dstWidth;
                            } else {
                                float clamped = height > maxSize ? maxSize : height;
                                dstHeight = minSize;
                                if (!(clamped < dstHeight)) {
                                    dstHeight = clamped;
                                }
                                dstWidth = (float) photoInfo.width / photoInfo.height * dstHeight;
                            }
                            holder.pictureImage.setScaleTypes(ImageView.ScaleType.FIT_XY, ImageView.ScaleType.CENTER_CROP);
                            // The float sizes are truncated, not rounded, when passed to the
                            // layout params. For example, 217.5 becomes 217.
                            holder.pictureImage.setSizeParams(new LinearLayout.LayoutParams((int) dstWidth, (int) dstHeight), true);
                        }
                    }
                    // This also runs when the photo info is missing. In that case the URL is null
                    // and only the chat_pic_bg placeholder shows.
                    holder.pictureImage.loadImageWithListener(imgUrl, R.drawable.chat_pic_bg, new PhotoLoadListener(this, holder));
                    bindContentLayout(holder.viewType, holder.contentLayout, info, true);
                    bindSpecialMessage(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                }
                case 259: {
                    holder.avatarImage.displayImage(selfAccount.avatar, R.drawable.default_icon);
                    holder.avatarImage.setSize(iconSize, iconSize);
                    bindItemClick(holder.avatarImage, info);
                    holder.avatarImage.setVirefiedImg(selfAccount.badgeUrl);
                    final VidInfo video = AppHelper.parseVideoInfo(info.extra);
                    String imgUrl;
                    if (video != null) {
                        imgUrl = CommonStrings.concatPrefix("file://").append(video.localCoverPath).toString();
                        holder.videoDurationText.setText("" + LiveUtils.formatDuration(video.duration));
                    } else {
                        imgUrl = null;
                    }
                    holder.pictureImage.setScaleTypes(ImageView.ScaleType.FIT_XY, ImageView.ScaleType.CENTER_CROP);
                    holder.pictureImage.loadImageWithListener(imgUrl, R.drawable.chat_pic_bg, new ImageUtils.ImageLoadListener() {
                        @Override
                        public void onLoadFailed(String url, View view, LoadFailure reason) {
                            // Fall back to the first frame of the local video
                            MediaMetadataRetriever retriever = null;
                            try {
                                if (video != null) {
                                    retriever = new MediaMetadataRetriever();
                                    retriever.setDataSource(video.localVideoPath);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (retriever != null) {
                                // The frame at time 0 is tried first. If it is null, the
                                // no-argument getFrameAtTime lets the retriever pick a frame of
                                // its own.
                                Bitmap bitmap = retriever.getFrameAtTime(0L);
                                if (bitmap == null) {
                                    bitmap = retriever.getFrameAtTime();
                                }
                                if (bitmap != null) {
                                    holder.pictureImage.setSourBitmap(bitmap);
                                }
                            }
                        }

                        @Override
                        public void onLoadComplete(String url, View view, Bitmap bitmap) {
                        }
                    });
                    bindContentLayout(holder.viewType, holder.contentLayout, info, true);
                    bindSpecialMessage(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                }
                case 260: {
                    holder.avatarImage.displayImage(selfAccount.avatar, R.drawable.default_icon);
                    holder.avatarImage.setSize(iconSize, iconSize);
                    bindItemClick(holder.avatarImage, info);
                    holder.avatarImage.setVirefiedImg(selfAccount.badgeUrl);
                    String playText = position + " isplay:"
                            + (chatCallback != null && chatCallback.info == info && chatCallback.isPlaying);
                    int effectId = ProductEffectManager.getInstance().getEffectId("12");
                    // The playing state applies only when the tracked item is this exact instance.
                    // The comparison is by reference, so an equal copy of the message shows as
                    // stopped.
                    if (this.chatCallback != null && chatCallback.info == info && chatCallback.isPlaying) {
                        holder.audioPlayView.updatePlayState(info, true, effectId);
                    } else {
                        holder.audioPlayView.updatePlayState(info, false, effectId);
                    }
                    bindContentLayout(holder.viewType, holder.audioBoxLayout, info, true);
                    bindSpecialMessage(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                }
                case 261: {
                    holder.avatarImage.displayImage(selfAccount.avatar, R.drawable.default_icon);
                    holder.avatarImage.setSize(iconSize, iconSize);
                    holder.avatarImage.setVirefiedImg(selfAccount.badgeUrl);
                    ConvInfo socialMedia = AppHelper.parseSocialInfo(info.extra);
                    String url = null;
                    if (socialMedia != null) {
                        // These fields are written onto the shared item during bind, so they stay
                        // on the message for later binds and for any click handling that reads
                        // info.
                        info.linkUrl = socialMedia.link;
                        info.content = socialMedia.content;
                        info.linkTitle = socialMedia.title;
                        url = socialMedia.iconUrl;
                    }
                    holder.roundPictureImage.loadImage(url, R.drawable.chat_msg_head_default);
                    bindContentLayout(holder.viewType, holder.contentLayout, info, false);
                    // bindSpecialMessage is called twice here: first with the parsed social info,
                    // which may be null, and then in its plain form after the content text is set.
                    bindSpecialMessage(holder, info, socialMedia);
                    holder.contentText.setText(info.content);
                    bindSpecialMessage(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                }
                case 262: {
                    holder.avatarImage.displayImage(selfAccount.avatar, R.drawable.default_icon);
                    holder.avatarImage.setSize(iconSize, iconSize);
                    holder.avatarImage.setVirefiedImg(selfAccount.badgeUrl);
                    // userInfoMap must be set before rows of this type bind. Without a matching
                    // user, the round picture keeps its previous image.
                    UserInfo user = userInfoMap.get(info.uid);
                    if (user != null) {
                        holder.roundPictureImage.loadImage(user.avatar, R.drawable.chat_msg_head_default);
                    }
                    holder.greetText.setText(String.format(this.context.getResources()
                            .getString(R.string.chat_greet), info.name));
                    holder.contentText.setVisibility(View.GONE);
                    bindContentLayout(holder.viewType, holder.contentLayout, info, false);
                    bindSpecialMessage(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                }
                case 263:
                    bindUserProfile(holder, info, true);
                    holder.avatarImage.displayImage(selfAccount.avatar, R.drawable.default_icon);
                    holder.avatarImage.setSize(iconSize, iconSize);
                    holder.avatarImage.setVirefiedImg(selfAccount.badgeUrl);
                    break;
                case 264: {
                    ResponseHolder gift = AppHelper.parseGiftRecord(info.data);
                    // The count, icon and title are filled only when the record and its detail
                    // both parsed.
                    if (gift != null && gift.detail != null) {
                        TextView expText = holder.giftExpText;
                        CommonStrings.appendAndSet(CommonStrings.concatPrefix("+"), gift.count, expText);
                        // The animated icon is preferred, and the static icon is used when it is
                        // empty.
                        holder.giftItemImage.loadImage(
                                TextUtils.isEmpty(gift.detail.animIcon) ? gift.detail.icon : gift.detail.animIcon,
                                R.drawable.chat_gift);
                        holder.giftTitleText.setText(gift.detail.name);
                    }
                    holder.avatarImage.displayImage(selfAccount.avatar, R.drawable.default_icon);
                    holder.avatarImage.setSize(iconSize, iconSize);
                    holder.avatarImage.setVirefiedImg(selfAccount.badgeUrl);
                    bindContentLayout(holder.viewType, holder.contentLayout, info, true);
                    bindSpecialMessage(holder, info);
                    setTimeText(holder.dateText, info);
                    bindItemClick(holder.avatarImage, info);
                    break;
                }
                case 266: {
                    MessageRecord2 messageInfo = AppHelper.parseGameInfo(info.extra);
                    if (messageInfo != null) {
                        holder.titleText.setText(messageInfo.title);
                        holder.gameIconImage.setImageURI(messageInfo.iconUrl);
                    }
                    holder.avatarImage.displayImage(selfAccount.avatar, R.drawable.default_icon);
                    holder.avatarImage.setSize(iconSize, iconSize);
                    holder.avatarImage.setVirefiedImg(selfAccount.badgeUrl);
                    bindGameCountdown(holder, info);
                    break;
                }
                case 267:
                case 525:
                    bindCommonFields(holder, info);
                    setTimeText(holder.dateText, info);
                    bindFamilyActivityCard(holder, info);
                    break;
                case 268:
                case 541:
                    // This report fires on every bind, so it repeats each time the row is scrolled
                    // back into view.
                    NotiShowConfig.report(this.userInfo.groupId, UserSession.getInstance().getUserId(), this.userInfo.name, 13, 1, 0, 0);
                    bindCommonFields(holder, info);
                    setTimeText(holder.dateText, info);
                    bindFamilyActivityGroup(holder, info);
                    break;
                case 269:
                case 542:
                    bindCommonFields(holder, info);
                    setTimeText(holder.dateText, info);
                    bindStoryAnswer(holder, info);
                    break;
                case 270: {
                    // The full-width params are set explicitly because a recycled root view may
                    // still carry the 0x0 params from case 526.
                    holder.rootView.setLayoutParams(new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    reportMessageAction(info.category, 1, 0);
                    // This overwrites the adapter-wide gift field on every bind of this type. The
                    // click below reads adapter.gift when it fires, so it sends the gift from the
                    // most recently bound guide item.
                    gift = parseGiftInfo(info.data);
                    Gift currentGift = gift;
                    if (currentGift != null) {
                        holder.giftGuideImage.loadImage(currentGift.getImageUrl(), 0);
                        holder.giftGuideText.setText(this.context.getString(R.string.stranger_gift_guide, gift.getName()));
                        holder.giftGuideCoinText.setText(gift.getPrice());
                        holder.giftGuideSendText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LetterChatAdapter adapter = LetterChatAdapter.this;
                                if (adapter.listener != null) {
                                    adapter.reportMessageAction(info.category, 2, 0);
                                    // The item, its list index and its adapter position are saved
                                    // on the adapter before the callback, so whatever handles
                                    // onGiftClick can refer back to them. index counts in the
                                    // reversed list order and position counts in display order.
                                    adapter.pendingInfo = info;
                                    adapter.pendingIndex = index;
                                    adapter.lastIndex = position;
                                    adapter.listener.onGiftClick(adapter.gift, true, 4);
                                }
                            }
                        });
                    }
                    break;
                }
                case 271: {
                    final ResponseHolder record = AppHelper.parseGiftRecord(info.data);
                    ResponseHolder.Detail detail;
                    if (record != null && (detail = record.detail) != null) {
                        holder.giftItemImage.loadImage(TextUtils.isEmpty(detail.animIcon) ? record.detail.icon : record.detail.animIcon,
                                R.drawable.chat_gift);
                        holder.giftTitleText.setText(record.detail.name);
                        holder.coinsText.setText(record.detail.coins);
                        holder.leftAvatarImage.displayImage(record.senderAvatar, R.drawable.default_icon);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Quick repeated taps are dropped, so one tap opens at most one
                                // action.
                                if (AppHelper.isFastClick()) {
                                    return;
                                }
                                ChatActionListener actionListener = LetterChatAdapter.this.listener;
                                if (actionListener != null) {
                                    actionListener.onMessageAction(record, AppHelper.toLetterMsg(info));
                                }
                            }
                        });
                        // The row is clickable only when the gift record and its detail parsed.
                        // Without them, the row is left unclickable.
                        holder.itemView.setClickable(true);
                    } else {
                        holder.itemView.setClickable(false);
                    }
                    holder.rightAvatarImage.displayImage(selfAccount.avatar, R.drawable.default_icon);
                    holder.avatarImage.displayImage(selfAccount.avatar, R.drawable.default_icon);
                    setTimeText(holder.dateText, info);
                    bindItemClick(holder.avatarImage, info);
                    break;
                }
                case 272: {
                    CardInfo card = AppHelper.parseCardInfo(info.data);
                    // The parsed card is used without a null check, so parseCardInfo must return
                    // an object for these types. Style 2 hides the subtitle, and its zero text
                    // size keeps it from adding height.
                    if (card.style == 2) {
                        holder.subTitleText.setTextSize(0.0F);
                        holder.subTitleText.setVisibility(View.INVISIBLE);
                    } else {
                        holder.subTitleText.setTextSize(14.0F);
                        holder.subTitleText.setVisibility(View.VISIBLE);
                    }
                    String imageUrl = card.imageUrl;
                    holder.roundPictureImage.loadImage(imageUrl, R.drawable.chat_pic_bg);
                    // An empty content is normalised to "" after display, so later readers of
                    // info.content never see null for this type.
                    if (TextUtils.isEmpty(info.content)) {
                        info.content = "";
                    }
                    holder.contentText.setText(info.content);
                    holder.avatarImage.displayImage(selfAccount.avatar, R.drawable.default_icon);
                    holder.avatarImage.setSize(iconSize, iconSize);
                    holder.avatarImage.setVirefiedImg(selfAccount.badgeUrl);
                    bindContentLayout(holder.viewType, holder.contentLayout, info, false);
                    bindSpecialMessage(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                }
                case 273: {
                    info.linkUrl = AppHelper.getLinkUrl(info.data);
                    String imageUrl = info.iconUrl;
                    holder.roundPictureImage.loadImage(imageUrl, R.drawable.chat_pic_bg);
                    holder.contentText.setText(info.content);
                    // Here the text is set before normalising, so a null content is shown as it
                    // is, and only later reads see "".
                    if (TextUtils.isEmpty(info.content)) {
                        info.content = "";
                    }
                    bindContentLayout(holder.viewType, holder.contentLayout, info, false);
                    bindCommonFields(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                }
                case 512:
                    bindMessageContent(holder.contentLayout, holder.contentText, info);
                    bindMessage(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                case 513:
                    setChatFromBackground(holder.contentLayout, holder.bubbleImage, holder.contentText);
                    bindMessageContent(holder.contentLayout, holder.contentText, info);
                    bindItem(holder, info);
                    setTimeText(holder.dateText, info);
                    bindRedPacketClick(holder, info);
                    break;
                case 514: {
                    CountInfo photoInfo = AppHelper.parsePhotoInfo(info.extra);
                    String url = null;
                    if (photoInfo != null) {
                        url = photoInfo.url;
                        if (photoInfo.width > 0 && photoInfo.height > 0) {
                            int maxSize = ScreenUtils2.dpToPx(145.0F);
                            int minSize = ScreenUtils2.dpToPx(90.0F);
                            int width = photoInfo.width;
                            int height = photoInfo.height;
                            float dstWidth;
                            float dstHeight;
                            // Clamp the longer side between the min and max size, keeping the aspect ratio
                            if (width > height) {
                                dstWidth = width > maxSize ? maxSize : width;
                                if (dstWidth < minSize) {
                                    dstWidth = minSize;
                                }
                                dstHeight = (float) photoInfo.height / photoInfo.width * dstWidth;
                            } else {
                                float clamped = height > maxSize ? maxSize : height;
                                dstHeight = minSize;
                                if (!(clamped < dstHeight)) {
                                    dstHeight = clamped;
                                }
                                dstWidth = (float) photoInfo.width / photoInfo.height * dstHeight;
                            }
                            holder.pictureImage.setScaleTypes(ImageView.ScaleType.FIT_XY, ImageView.ScaleType.CENTER_CROP);
                            holder.pictureImage.setSizeParams(new LinearLayout.LayoutParams((int) dstWidth, (int) dstHeight), true);
                        }
                    }
                    holder.pictureImage.loadImage(url, R.drawable.chat_pic_bg);
                    bindContentLayout(holder.viewType, holder.contentLayout, info, true);
                    bindCommonFields(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                }
                case 515: {
                    VidInfo video = AppHelper.parseVideoInfo(info.extra);
                    String imgUrl = null;
                    if (video != null) {
                        imgUrl = video.coverUrl;
                        holder.videoDurationText.setText("" + LiveUtils.formatDuration(video.duration));
                    }
                    holder.pictureImage.setScaleTypes(ImageView.ScaleType.FIT_XY, ImageView.ScaleType.CENTER_CROP);
                    holder.pictureImage.loadImage(imgUrl, R.drawable.chat_pic_bg);
                    bindContentLayout(holder.viewType, holder.contentLayout, info, true);
                    bindCommonFields(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                }
                case 516: {
                    holder.avatarImage.displayImage(selfAccount.avatar, R.drawable.default_icon);
                    holder.avatarImage.setSize(iconSize, iconSize);
                    holder.avatarImage.setVirefiedImg(selfAccount.badgeUrl);
                    String playText = position + " isplay:"
                            + (chatCallback != null && chatCallback.info == info && chatCallback.isPlaying);
                    UserInfo user = userInfoMap.get(info.uid);
                    int effectId;
                    if (user != null) {
                        effectId = user.effectId;
                        // Effect 5001 only applies within its own group
                        if (effectId == 5001) {
                            if (TextUtils.equals(user.effectGroupId, info.groupId)) {
                                effectId = user.effectId;
                            } else {
                                effectId = 0;
                            }
                        }
                    } else {
                        effectId = 0;
                    }
                    if (this.chatCallback != null && chatCallback.info == info && chatCallback.isPlaying) {
                        holder.audioPlayView.updatePlayState(info, true, effectId);
                    } else {
                        holder.audioPlayView.updatePlayState(info, false, effectId);
                    }
                    bindContentLayout(holder.viewType, holder.audioBoxLayout, info, true);
                    bindCommonFields(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                }
                case 517: {
                    ConvInfo socialMedia = AppHelper.parseSocialInfo(info.extra);
                    String url = null;
                    if (socialMedia != null) {
                        info.linkUrl = socialMedia.link;
                        info.content = socialMedia.content;
                        info.linkTitle = socialMedia.title;
                        url = socialMedia.iconUrl;
                    }
                    holder.roundPictureImage.loadImage(url, R.drawable.chat_msg_head_default);
                    bindContentLayout(holder.viewType, holder.contentLayout, info, false);
                    bindSpecialMessage(holder, info, socialMedia);
                    holder.contentText.setText(info.content);
                    bindCommonFields(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                }
                case 518: {
                    // The "view her page" text is set only when the sender is known.
                    UserInfo user = userInfoMap.get(info.uid);
                    if (user != null) {
                        holder.roundPictureImage.loadImage(user.avatar, R.drawable.chat_msg_head_default);
                        holder.contentText.setText(this.context.getResources().getString(R.string.view_her_page));
                    }
                    holder.greetText.setText(String.format(this.context.getResources()
                            .getString(R.string.chat_greet), info.name));
                    bindContentLayout(holder.viewType, holder.contentLayout, info, false);
                    bindCommonFields(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                }
                case 519:
                    setTipText(holder, info);
                    break;
                case 520:
                    bindUserProfile(holder, info, false);
                    bindContentLayout(holder.viewType, holder.contentLayout, info, false);
                    bindCommonFields(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                case 521: {
                    ResponseHolder gift = AppHelper.parseGiftRecord(info.data);
                    if (gift != null && gift.detail != null) {
                        TextView expText = holder.giftExpText;
                        CommonStrings.appendAndSet(CommonStrings.concatPrefix("+"), gift.count, expText);
                        holder.giftItemImage.loadImage(
                                TextUtils.isEmpty(gift.detail.animIcon) ? gift.detail.icon : gift.detail.animIcon,
                                R.drawable.chat_gift);
                        holder.giftTitleText.setText(gift.detail.name);
                    }
                    bindContentLayout(holder.viewType, holder.contentLayout, info, true);
                    bindCommonFields(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                }
                case 522: {
                    MessageRecord2 messageRecord = AppHelper.parseGameInfo(info.extra);
                    if (messageRecord != null) {
                        holder.titleText.setText(messageRecord.title);
                        holder.gameIconImage.setImageURI(messageRecord.iconUrl);
                    }
                    bindCommonFields(holder, info);
                    setTimeText(holder.dateText, info);
                    bindGameCountdown(holder, info);
                    break;
                }
                case 523: {
                    String json = info.data;
                    holder.descText.setText(AppState.getContext().getString(R.string.create_kingdom,
                            UserSession.getInstance().getAccount().userId));
                    setTimeText(holder.dateText, info);
                    final String groupId = info.groupId;
                    final String shareUrl = AppHelper.parseShareUrl(json);
                    // The disturb flag is read once at bind time and captured. A change made later
                    // only shows up after the row is bound again. A null value takes the update
                    // branch.
                    final Integer disturb = LetterDispatcher.getInstance().getGroupDisturb(groupId);
                    holder.actionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NotiShowConfig.report(1, groupId, "", 0, "", "", 3);
                            // Navigation happens only when the adapter context is a LetterChatAct.
                            // With any other context, the click only reports.
                            if (LetterChatAdapter.this.context instanceof LetterChatAct) {
                                if (disturb != null && disturb.intValue() == 1) {
                                    AppState.Host host = AppState.host;
                                    Activity activity = (Activity) LetterChatAdapter.this.context;
                                    ((AppBridge) host).openGroupInfo(activity, groupId);
                                } else {
                                    AppState.Host host = AppState.host;
                                    LetterChatAdapter adapter = LetterChatAdapter.this;
                                    Activity activity = (Activity) adapter.context;
                                    ((AppBridge) host).openGroupUpdate(activity, groupId, adapter.userInfo.uid, shareUrl, adapter.sessionId);
                                }
                            }
                        }
                    });
                    break;
                }
                case 524:
                    holder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String groupId = LetterChatAdapter.this.userInfo.groupId;
                            // AppState.host is cast to AppBridge in every navigation click, so the
                            // host must implement it. The adapter context must also be an
                            // Activity.
                            String url = ((AppBridge) AppState.host).getKingdomUrl(groupId);
                            Activity activity = (Activity) LetterChatAdapter.this.context;
                            ((AppBridge) AppState.host).openActivity(activity, url, true);
                            NotiShowConfig.report(LetterChatAdapter.this.userInfo.groupId, 1, 9, 1);
                        }
                    });
                    // This report fires on every bind, while the click handler sends its own
                    // report when tapped.
                    NotiShowConfig.report(this.userInfo.groupId, 1, 9, 2);
                    holder.noticeIconImage.loadImage(this.userInfo.avatar, R.drawable.default_icon);
                    holder.noticeText.setText(AppState.getContext().getString(R.string.create_kingdom_success, info.name));
                    break;
                case 526:
                    // This row is shown only for the current group. Otherwise its params are set
                    // to 0x0 below, which collapses it. The MATCH_PARENT/WRAP_CONTENT params are
                    // set again here because a recycled holder may still carry the 0x0 params.
                    if (LetterDispatcher.getInstance().isCurrentGroup(info.groupId)) {
                        holder.rootView.setLayoutParams(new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                        setTimeText(holder.dateText, info);
                        holder.descText.setText(AppState.getContext().getString(R.string.kingdom_letter_box_title));
                        holder.descText2.setText(AppState.getContext().getString(R.string.kingdom_letter_box_desc));
                        holder.letterIconImage.loadAsset("letter_chat_box.webp");
                        String groupId = info.groupId;
                        if (this.userInfo != null) {
                            AppState.Host host = AppState.getHost();
                            String userGroupId = this.userInfo.groupId;
                            ((AppBridge) host).reportFamilyTask(userGroupId, 2, 1);
                        }
                        holder.actionView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserInfo user = LetterChatAdapter.this.userInfo;
                                if (user != null) {
                                    ((AppBridge) AppState.host).reportFamilyTask(user.groupId, 2, 2);
                                    LetterChatAdapter adapter = LetterChatAdapter.this;
                                    Context adapterContext = adapter.context;
                                    UserInfo adapterUser = adapter.userInfo;
                                    ((AppBridge) AppState.host).openUserDetail(adapterContext, adapterUser.groupId, adapterUser);
                                }
                            }
                        });
                        break;
                    }
                    // Zero width and height keep the row in the adapter without taking any space
                    // on screen.
                    holder.rootView.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
                    break;
                case 527:
                    setupTipText(holder, info);
                    break;
                case 528: {
                    CardInfo card = AppHelper.parseCardInfo(info.data);
                    if (card.style == 2) {
                        holder.subTitleText.setTextSize(0.0F);
                        holder.subTitleText.setVisibility(View.INVISIBLE);
                    } else {
                        holder.subTitleText.setTextSize(14.0F);
                        holder.subTitleText.setVisibility(View.VISIBLE);
                    }
                    String imageUrl = card.imageUrl;
                    holder.roundPictureImage.loadImage(imageUrl, R.drawable.chat_pic_bg);
                    holder.contentText.setText(info.content);
                    if (TextUtils.isEmpty(info.content)) {
                        info.content = "";
                    }
                    bindContentLayout(holder.viewType, holder.contentLayout, info, false);
                    bindCommonFields(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                }
                case 529: {
                    info.linkUrl = AppHelper.getLinkUrl(info.data);
                    String imageUrl = info.iconUrl;
                    holder.roundPictureImage.loadImage(imageUrl, R.drawable.chat_pic_bg);
                    holder.nameText.setText(info.name);
                    holder.contentText.setText(info.content);
                    if (TextUtils.isEmpty(info.content)) {
                        info.content = "";
                    }
                    bindContentLayout(holder.viewType, holder.contentLayout, info, false);
                    bindCommonFields(holder, info);
                    setTimeText(holder.dateText, info);
                    String linkUrl = AppHelper.getLinkUrl(info.data);
                    int sourceType = AppHelper.parseSourceType(info.data);
                    AppState.Host host = AppState.getHost();
                    String uid = info.uid;
                    String userId = UserSession.getInstance().getUserId();
                    ((AppBridge) host).reportLink(uid, linkUrl, userId, 0, 0, 0, 0, 7, 0, sourceType);
                    break;
                }
                case 538: {
                    final int groupLevel = GroupMsg.parseLevel(info.data);
                    NotiShowConfig.report(this.userInfo.groupId, groupLevel, 1, 1);
                    // The level icon path is turned into a full cloud URL before loading.
                    holder.noticeIconImage.loadImage(AppUtils.prefixCloudUrl(((AppBridge) AppState.getHost()).getLevelIcon(groupLevel)), 0);
                    String content = AppState.getContext().getString(R.string.family_upgrade_msg_content);
                    holder.noticeText.setText(content);
                    holder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NotiShowConfig.report(LetterChatAdapter.this.userInfo.groupId, groupLevel, 1, 2);
                            String groupId = LetterChatAdapter.this.userInfo.groupId;
                            String url = ((AppBridge) AppState.host).getFamilyUrl(groupId);
                            Activity activity = (Activity) LetterChatAdapter.this.context;
                            ((AppBridge) AppState.host).openActivity(activity, url, true);
                        }
                    });
                    break;
                }
                case 539: {
                    try {
                        JSONObject jsonObj = new JSONObject(info.data);
                        // rankDay is a single adapter-wide field. The click handler reads it when
                        // the click fires, so it holds the value from the most recently bound
                        // ranking row. An empty value makes the click do nothing.
                        rankDay = jsonObj.optString("rank_day");
                        JSONArray users = jsonObj.optJSONArray("top_users");
                        // When top_users is absent, the three layouts keep whatever visibility the
                        // recycled holder had.
                        if (users != null) {
                            // The avatars are laid out as a podium: the middle slot (name2/head2)
                            // gets the first user, slot 1 gets the second user and slot 3 gets the
                            // third.
                            if (users.length() == 3) {
                                holder.userLayout2.setVisibility(View.VISIBLE);
                                holder.userLayout1.setVisibility(View.VISIBLE);
                                holder.userLayout3.setVisibility(View.VISIBLE);
                                String avatar1 = users.optJSONObject(0).optString("face");
                                String avatar2 = users.optJSONObject(1).optString("face");
                                String avatar3 = users.optJSONObject(2).optString("face");
                                String nickname1 = users.optJSONObject(0).optString("name");
                                String nickname2 = users.optJSONObject(1).optString("name");
                                String nickname3 = users.optJSONObject(2).optString("name");
                                holder.nameText1.setText(nickname2);
                                holder.nameText2.setText(nickname1);
                                holder.nameText3.setText(nickname3);
                                holder.headImage1.loadImage(avatar2, R.drawable.default_icon);
                                holder.headImage2.loadImage(avatar1, R.drawable.default_icon);
                                holder.headImage3.loadImage(avatar3, R.drawable.default_icon);
                            } else if (users.length() == 2) {
                                holder.userLayout3.setVisibility(View.GONE);
                                holder.userLayout2.setVisibility(View.VISIBLE);
                                holder.userLayout1.setVisibility(View.VISIBLE);
                                String avatar1 = users.optJSONObject(0).optString("face");
                                String avatar2 = users.optJSONObject(1).optString("face");
                                String nickname1 = users.optJSONObject(0).optString("name");
                                String nickname2 = users.optJSONObject(1).optString("name");
                                holder.nameText1.setText(nickname2);
                                holder.nameText2.setText(nickname1);
                                holder.headImage1.loadImage(avatar2, R.drawable.default_icon);
                                holder.headImage2.loadImage(avatar1, R.drawable.default_icon);
                            } else {
                                holder.userLayout1.setVisibility(View.GONE);
                                holder.userLayout3.setVisibility(View.GONE);
                                holder.userLayout2.setVisibility(View.VISIBLE);
                                String avatar1 = users.optJSONObject(0).optString("face");
                                String nickname1 = users.optJSONObject(0).optString("name");
                                holder.nameText2.setText(nickname1);
                                holder.headImage2.loadImage(avatar1, R.drawable.default_icon);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.userLayout2.setVisibility(View.GONE);
                        holder.userLayout1.setVisibility(View.GONE);
                        holder.userLayout3.setVisibility(View.GONE);
                    }
                    UserInfo user = this.userInfo;
                    NotiShowConfig.report(user.groupId, "", user.name, 9, 1, 0, 0);
                    holder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(LetterChatAdapter.this.rankDay)) {
                                return;
                            }
                            UserInfo currentUser = LetterChatAdapter.this.userInfo;
                            NotiShowConfig.report(currentUser.groupId, "", currentUser.name, 9, 2, 0, 0);
                            LetterChatAdapter adapter = LetterChatAdapter.this;
                            String url = ((AppBridge) AppState.host).buildRankUrl(adapter.userInfo.groupId, adapter.rankDay);
                            Context adapterContext = LetterChatAdapter.this.context;
                            ((AppBridge) AppState.host).openActivity(adapterContext, url, true);
                        }
                    });
                    setTimeText(holder.dateText, info);
                    break;
                }
                case 540:
                    bindMallSeasonal(holder, info);
                    setTimeText(holder.dateText, info);
                    break;
                case 543: {
                    final ResponseHolder record = AppHelper.parseGiftRecord(info.data);
                    ResponseHolder.Detail detail;
                    if (record != null && (detail = record.detail) != null) {
                        holder.giftItemImage.loadImage(TextUtils.isEmpty(detail.animIcon) ? record.detail.icon : record.detail.animIcon,
                                R.drawable.chat_gift);
                        holder.giftTitleText.setText(record.detail.name);
                        holder.coinsText.setText(record.detail.coins);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (AppHelper.isFastClick()) {
                                    return;
                                }
                                ChatActionListener actionListener = LetterChatAdapter.this.listener;
                                if (actionListener != null) {
                                    actionListener.onMessageAction(record, AppHelper.toLetterMsg(info));
                                }
                            }
                        });
                        holder.itemView.setClickable(true);
                    } else {
                        holder.itemView.setClickable(false);
                    }
                    // Unlike case 271, the left avatar here is the signed-in account's avatar, and
                    // both the right and main avatars use the message icon.
                    holder.leftAvatarImage.displayImage(UserSession.getInstance().getAccount().avatar, R.drawable.default_icon);
                    holder.rightAvatarImage.displayImage(info.iconUrl, R.drawable.default_icon);
                    holder.avatarImage.displayImage(info.iconUrl, R.drawable.default_icon);
                    setTimeText(holder.dateText, info);
                    break;
                }
                case 768:
                    holder.sysNoticeText.setText(info.content);
                    break;
                case 769:
                    holder.groupAvatarImage.displayImage(this.userInfo.avatar, R.drawable.chat_msg_head_default);
                    holder.perfectInfoText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LetterChatAdapter adapter = LetterChatAdapter.this;
                            Activity activity = (Activity) adapter.context;
                            String groupId = adapter.userInfo.groupId;
                            ((AppBridge) AppState.host).openGroupEdit(activity, groupId, 203);
                            // The index and position were captured at bind time. The removal and
                            // notifyItemRemoved both rely on the list being unchanged since this
                            // row was bound.
                            LetterChatAdapter.this.chatItems.remove(index);
                            holder.perfectInfoLayout.setVisibility(View.GONE);
                            LetterChatAdapter.this.notifyItemRemoved(position);
                        }
                    });
                    break;
                case 770: {
                    holder.avatarImage.setSize(iconSize, iconSize);
                    holder.avatarImage.setVirefiedType(3);
                    LowMemImageView avatarView = holder.avatarImage;
                    AppState.Host host = AppState.getHost();
                    String uid = info.uid;
                    avatarView.setImageResource(((AppBridge) host).getOfficialIcon(uid));
                    // shortVideo and its link must be present for this type. They are dereferenced
                    // without checks.
                    holder.coverImage.loadImage(info.shortVideo.coverUrl, 0, null);
                    holder.titleText.setText(info.shortVideo.title);
                    holder.shortVideoSkipText.setText(info.shortVideo.link.text + " >");
                    setTimeText(holder.dateText, info);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A click does nothing unless the short-video link has a URL.
                            if (!TextUtils.isEmpty(info.shortVideo.link.url)) {
                                LetterChatAdapter adapter = LetterChatAdapter.this;
                                LetterChatInfo clickedInfo = info;
                                adapter.onVideoItemClick(clickedInfo, clickedInfo.shortVideo.link, 1, clickedInfo.sourceType);
                            }
                        }
                    });
                    break;
                }
                case 771: {
                    setTimeText(holder.dateText, info);
                    bindFamilyActivityGroup(holder, info);
                    reportMessageAction(40, 1, 0);
                    bindAvatarClick(holder, info);
                    holder.avatarImage.setVirefiedType(3);
                    LowMemImageView avatarView = holder.avatarImage;
                    AppState.Host host = AppState.getHost();
                    String uid = info.uid;
                    avatarView.setImageRes(((AppBridge) host).getOfficialIcon(uid));
                    break;
                }
                case 772: {
                    setTimeText(holder.dateText, info);
                    bindFamilyActivity(holder, info);
                    bindAvatarClick(holder, info);
                    holder.avatarImage.setVirefiedType(3);
                    LowMemImageView avatarView = holder.avatarImage;
                    AppState.Host host = AppState.getHost();
                    String uid = info.uid;
                    avatarView.setImageRes(((AppBridge) host).getOfficialIcon(uid));
                    break;
                }
                default:
                    break;
            }
            // For chat type 2, every bound row is handed to addToDedupList after its type-specific
            // binding. This includes unknown view types that fall through to default.
            if (chatType == 2) {
                addToDedupList(info);
            }
        }
    }
}
