package com.app.letter.view.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.context.AppState;
import app.net.callback.ScreenUtils2;
import app.base.config.AppConfig;
import app.letter.chat.listener.ChatStateListener;
import app.letter.chat.listener.LetterChatPresenter;
import app.letter.chat.LetterDispatcher;
import app.letter.chat.MsgFilters;
import app.letter.chat.MsgListener;
import app.support.text.util.StringBuilders;
import com.app.chatview.R;
import com.app.letter.view.ui.MoreRoundView;
import com.app.user.account.AccountInfo;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;
import com.app.view.ServerFrescoImage;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * RecyclerView adapter for a letter chat. It picks a layout per viewType code and binds
 * LetterChatInfo fields into LetterChatViewHolder.
 */
public class LetterChatAdapter extends RecyclerView.Adapter<LetterChatViewHolder> implements
        LetterChatPresenter.ChatView {
    public ChatStateListener callback;
    public Context context;

    public String targetId;
    public String conversationId;

    public View.OnClickListener itemClickListener;

    public boolean isEditing;
    public int chatType;

    public int lastPosition = 0;
    public List<LetterChatInfo> infoList = new ArrayList<>();

    public RecyclerView recyclerView;

    public MsgListener chatSession;

    /**
     * Returns lastPosition, not the size of infoList. The two are kept in separate fields.
     */
    public int getCount() {
        return lastPosition;
    }

    /**
     * Does nothing until recyclerView and its LinearLayoutManager are both set.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            StringBuilders.create("count = ").append(recyclerView.getChildCount()).toString();
            if (linearLayoutManager != null) {
                getItemCount();
                // Scroll state is reset before jumping, then item 0 is placed flush at the top
                // with zero offset.
                ScreenUtils2.resetScroll();
                linearLayoutManager.scrollToPositionWithOffset(0, 0);
            }
        }
    }

    @Override
    public LetterChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case 2:
                // Views inflated with a null root lose the layout params of their XML root, and
                // RecyclerView gives them default ones. The cases that inflate against parent with
                // attachToRoot false keep their XML params.
                view = View.inflate(context, R.layout.letter_chat_item_list_user, null);
                break;
            case 3:
                view = View.inflate(context, R.layout.letter_chat_item_list_last, null);
                break;
            case 4:
                view = View.inflate(context, R.layout.letter_chat_item_list_first_media_tip, null);
                break;
            case 5:
                view = LayoutInflater.from(context).inflate(R.layout.letter_chat_item_gift_guide, parent, false);
                break;
            case 287:
                view = LayoutInflater.from(context).inflate(R.layout.letter_chat_item_list_right_topic, parent, false);
                break;
            case 288:
                view = LayoutInflater.from(context).inflate(R.layout.letter_chat_item_list_right_sticker, parent, false);
                break;
            case 559:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_topic, null);
                break;
            case 560:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_sticker, null);
                break;
            case 257:
                view = View.inflate(context, R.layout.letter_chat_item_list_right_text, null);
                break;
            case 258:
                view = View.inflate(context, R.layout.letter_chat_item_list_right_pic, null);
                break;
            case 259:
                view = View.inflate(context, R.layout.letter_chat_item_list_right_video, null);
                break;
            case 260:
                view = View.inflate(context, R.layout.letter_chat_item_list_right_audio, null);
                break;
            case 261:
                view = View.inflate(context, R.layout.letter_chat_item_list_right_share, null);
                break;
            case 262:
                view = View.inflate(context, R.layout.letter_chat_item_list_right_greet, null);
                break;
            case 263:
                view = View.inflate(context, R.layout.letter_chat_item_list_right_postcard, null);
                break;
            case 264:
                view = View.inflate(context, R.layout.letter_chat_item_list_right_gift, null);
                break;
            case 266:
                view = View.inflate(context, R.layout.letter_chat_item_list_right_game_invite, null);
                break;
            case 267:
                view = View.inflate(context, R.layout.letter_chat_item_right_bonus, null);
                break;
            case 268:
                view = View.inflate(context, R.layout.letter_chat_item_activity_start_me, null);
                break;
            case 269:
                view = View.inflate(context, R.layout.letter_chat_item_activity_end_me, null);
                break;
            case 270:
                view = View.inflate(context, R.layout.letter_chat_item_stranger_first_gift, null);
                break;
            case 271:
                view = LayoutInflater.from(context).inflate(R.layout.letter_chat_item_list_right_gift_cheez, parent, false);
                break;
            case 272:
                view = View.inflate(context, R.layout.letter_chat_item_list_right_tannks_gift, null);
                break;
            case 273:
                view = View.inflate(context, R.layout.letter_chat_item_list_right_invite_vcall, null);
                break;
            // 512 and 540 share one layout, as do 523/526 and 541/771.
            case 512:
            case 540:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_sys, null);
                break;
            case 513:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_text, null);
                break;
            case 514:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_pic, null);
                break;
            case 515:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_video, null);
                break;
            case 516:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_audio, null);
                break;
            case 517:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_share, null);
                break;
            case 518:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_greet, null);
                break;
            case 519:
                view = View.inflate(context, R.layout.letter_chat_item_list_new_msg_tip, null);
                break;
            case 520:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_postcard, null);
                break;
            case 521:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_gift, null);
                break;
            case 522:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_game_invite, null);
                break;
            case 523:
            case 526:
                view = View.inflate(context, R.layout.letter_chat_item_update, null);
                break;
            case 524:
                view = View.inflate(context, R.layout.letter_chat_item_group_upgrade_success, null);
                break;
            case 525:
                view = View.inflate(context, R.layout.letter_chat_item_bonus, null);
                break;
            case 527:
                view = View.inflate(context, R.layout.letter_chat_item_list_translate_off_tip, null);
                break;
            case 528:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_thanks_gift, null);
                break;
            case 529:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_invite_vcall, null);
                break;
            case 538:
                view = View.inflate(context, R.layout.letter_chat_item_upgrade, null);
                break;
            case 539:
                view = View.inflate(context, R.layout.letter_chat_item_daily_report, null);
                break;
            case 541:
            case 771:
                view = View.inflate(context, R.layout.letter_chat_item_activity_start_other, null);
                break;
            case 542:
                view = View.inflate(context, R.layout.letter_chat_item_activity_end_other, null);
                break;
            case 543:
                view = View.inflate(context, R.layout.letter_chat_item_list_left_gift_cheez, null);
                break;
            case 768:
                view = View.inflate(context, R.layout.letter_chat_item_list_sys_notice, null);
                break;
            case 769:
                view = View.inflate(context, R.layout.letter_chat_item_list_create_sucess, null);
                break;
            case 770:
                view = View.inflate(context, R.layout.letter_chat_item_list_sys_left_video, null);
                break;
            case 772:
                view = View.inflate(context, R.layout.letter_chat_item_sys_activity_end_other, null);
                break;
            // A viewType with no case leaves view null, and the holder is then built with a null
            // view. Every type an item can report needs a case here.
            default:
                break;
        }
        LetterChatViewHolder holder = new LetterChatViewHolder(view, viewType);
        return holder;
    }

    /**
     * Binds the tip, the avatar click and the avatar image, in that order. A null holder or a null
     * info skips everything.
     */
    public final void bindCommonFields(LetterChatViewHolder holder, LetterChatInfo chatInfo) {
        if (holder == null || chatInfo == null) {
            return;
        }

        bindTipText(holder, chatInfo);
        bindAvatarClick(holder, chatInfo);
        bindAvatar(holder, chatInfo);
    }

    /**
     * Binds a system-style message. Visibility of the text, skip and other-content views is
     * decided first, then the avatar and click handling, then the content for msgType.
     */
    public final void bindMessageContent(LetterChatViewHolder holder, LetterChatInfo chatInfo) {
        if (holder == null || chatInfo == null) {
            return;
        }
        bindTipText(holder, chatInfo);
        // Visibility is set here only when both filters match. In every other case the three
        // content views keep whatever visibility a recycled holder last had. Exactly one
        // arrangement is chosen per type, and type 2 is the only one that shows both the text and
        // the skip layout.
        if (MsgFilters.isLowLevelAlt(chatInfo.msgLevel) && MsgFilters.isSpecialTag(chatInfo.uid, chatInfo.msgType)) {
            int type = chatInfo.msgType;
            if (type == 1) {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.skipLayout.setVisibility(View.GONE);
                holder.otherContentView.setVisibility(View.GONE);
            } else if (type == 2) {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.skipLayout.setVisibility(View.VISIBLE);
                holder.otherContentView.setVisibility(View.GONE);
            } else if (isVoiceType(type)) {
                holder.contentText.setVisibility(View.GONE);
                holder.skipLayout.setVisibility(View.GONE);
                holder.otherContentView.setVisibility(View.VISIBLE);
            } else if (type == 5) {
                LetterChatInfo.VerifyInfo verifyInfo = chatInfo.verifyInfo;
                if (verifyInfo != null) {
                    // Only verify states 1 and 2 show the image view. A state of 0, a negative
                    // state or a state above 2 falls back to plain text. Type 5 content is bound
                    // through bindSystemImageText either way.
                    boolean mIsOriVerifiPhoto = verifyInfo.state <= 2 && verifyInfo.state > 0;
                    if (!mIsOriVerifiPhoto) {
                        holder.contentText.setVisibility(View.VISIBLE);
                        holder.skipLayout.setVisibility(View.GONE);
                        holder.otherContentView.setVisibility(View.GONE);
                    } else {
                        holder.contentText.setVisibility(View.GONE);
                        holder.skipLayout.setVisibility(View.GONE);
                        holder.otherContentView.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.contentText.setVisibility(View.GONE);
                    holder.skipLayout.setVisibility(View.GONE);
                    holder.otherContentView.setVisibility(View.VISIBLE);
                }
            } else if (type == 6) {
                LetterChatInfo.RectInfo rectInfo = chatInfo.rectInfo;
                // A rect message falls back to plain text only when rectInfo is present and its
                // style fails isValidType. A null rectInfo shows the other-content view.
                if (rectInfo != null && !MsgFilters.isValidType(rectInfo.style)) {
                    holder.contentText.setVisibility(View.VISIBLE);
                    holder.skipLayout.setVisibility(View.GONE);
                    holder.otherContentView.setVisibility(View.GONE);
                } else {
                    holder.contentText.setVisibility(View.GONE);
                    holder.skipLayout.setVisibility(View.GONE);
                    holder.otherContentView.setVisibility(View.VISIBLE);
                }
            } else if (type == 7) {
                LetterChatInfo.RoundInfo roundInfo = chatInfo.roundInfo;
                // The same fallback applies to round messages: text is used only when roundInfo is
                // present and its style fails isValidLevel.
                if (roundInfo != null && !MsgFilters.isValidLevel(roundInfo.style)) {
                    holder.contentText.setVisibility(View.VISIBLE);
                    holder.skipLayout.setVisibility(View.GONE);
                    holder.otherContentView.setVisibility(View.GONE);
                } else {
                    holder.contentText.setVisibility(View.GONE);
                    holder.skipLayout.setVisibility(View.GONE);
                    holder.otherContentView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.skipLayout.setVisibility(View.GONE);
                holder.otherContentView.setVisibility(View.GONE);
            }
        }
        bindAvatarClick(holder, chatInfo);
        holder.avatarImage.setVirefiedType(3);
        // The avatar resource is looked up by uid through the app config, with verified type 3 set
        // first.
        holder.avatarImage.setResource(((AppConfig) AppState.config).getResIdByName(chatInfo.uid));
        holder.contentText.setTag(chatInfo);
        // An empty listener still makes the text view clickable, so a tap on the bubble is handled
        // here and does not reach the item view or any listener on the parent.
        holder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Unsupported messages get the fallback text and return before any type-specific binding.
        // The visibility chosen above still applies.
        if (!MsgFilters.shouldNotify(chatInfo)) {
            holder.contentText.setText(context.getString(R.string.letter_unsupport_msg_type));
            LogHelper.d("Letter", "NotSupportLetter : " + chatInfo.toString());
            return;
        }

        int type = chatInfo.msgType;
        if (type == 1) {
            holder.contentText.setText(chatInfo.content);
        } else if (type == 2) {
            holder.contentText.setText(chatInfo.content);
            final LinearLayout linearLayout = holder.skipLayout;
            // Skip rows are built only when chatType is 2. For any other chat type the layout is
            // hidden and emptied.
            if (linearLayout != null && chatType == 2) {

                List<LetterChatInfo.SkipInfo> list = chatInfo.skipList;
                if (list != null && list.size() != 0) {
                    // Skip rows are cleared before being re-added, so a recycled holder never
                    // stacks rows from an earlier message.
                    linearLayout.removeAllViews();
                    linearLayout.setVisibility(View.VISIBLE);
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        LetterChatInfo.SkipInfo info = list.get(i);
                        if (info != null) {
                            View view = LayoutInflater.from(context).inflate(R.layout.letter_chat_sys_item_skip, null);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Each row gets 15dp above it, and the last index also gets 15dp
                            // below. For example, three entries give 15dp above each row and 15dp
                            // under the third row.
                            layoutParams.topMargin = ScreenUtils2.dp2px(15.0F);
                            if (i == size - 1) {
                                layoutParams.bottomMargin = ScreenUtils2.dp2px(15.0F);
                            }
                            linearLayout.addView(view, i, layoutParams);
                            TextView skipText = (TextView) view.findViewById(R.id.skip_text);
                            if (!isBusinessType(info.channel)) {
                                skipText.setText(context.getString(R.string.letter_unsupport_msg_type));
                                LogHelper.d("Letter", "NotSupportLetter : " + chatInfo.toString());
                            } else {
                                // 跳转等级页面
                                if (info.channel == ((AppConfig) AppState.config).getChannelType(12)) {
                                    skipText.setText(context.getString(R.string.skip_to_level_page));
                                } else {
                                    skipText.setText(info.title);
                                }
                            }
                            skipText.setTag(info);
                            skipText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                    }
                }
            } else if (linearLayout != null) {
                linearLayout.setVisibility(View.GONE);
                linearLayout.removeAllViews();
            }
        } else if (isVoiceType(type)) {
            ViewGroup container = holder.otherContentView;
            if (container != null) {
                // isVoiceType types 3, 4 and 13 get their own views here. Any other type it
                // accepts leaves the container as it was.
                if (type == 3) {
                    LetterChatInfo.LevelInfo exp = chatInfo.levelInfo;
                    if (exp != null) {
                        // The container is cleared before the new child is added, so each bind
                        // leaves exactly one child in it.
                        container.removeAllViews();
                        View view = LayoutInflater.from(context).inflate(R.layout.letter_sys_level, null);
                        ServerFrescoImage img = (ServerFrescoImage) view.findViewById(R.id.letter_sys_level_icon);
                        img.loadImage(AccountInfo.getLevelIconName(exp.level));
                        TextView levelTv = (TextView) view.findViewById(R.id.letter_sys_level_tv);
                        // Concatenating with an empty string passes the level as text. An int
                        // passed straight to setText would be read as a string resource id.
                        levelTv.setText("" + exp.level);
                        view.findViewById(R.id.letter_sys_details);
                        TextView tipTv = (TextView) view.findViewById(R.id.letter_sys_details_text);
                        String detailsTip = context.getString(R.string.letter_sys_skip_detail);
                        tipTv.setText(detailsTip);
                        view.setTag(chatInfo);
                        view.setOnClickListener(itemClickListener);
                        container.addView(view);
                    }
                } else if (type == 4) {
                    if (chatInfo.certInfo != null) {
                        container.removeAllViews();
                        View view = LayoutInflater.from(context).inflate(R.layout.letter_sys_verified, null);
                        ImageView img = (ImageView) view.findViewById(R.id.letter_sys_verified_icon);
                        // The verified icon is always hidden for cert messages, and only the
                        // details text is filled.
                        img.setVisibility(View.GONE);
                        view.findViewById(R.id.letter_sys_details);
                        TextView tipTv = (TextView) view.findViewById(R.id.letter_sys_details_text);
                        String detailsTip = context.getString(R.string.letter_sys_skip_detail);
                        tipTv.setText(detailsTip);
                        view.setTag(chatInfo);
                        view.setOnClickListener(itemClickListener);
                        container.addView(view);
                    }
                } else if (type == 13) {
                    List<LetterChatInfo.BannerInfo> bannerInfoList = chatInfo.bannerList;
                    if (bannerInfoList != null && !bannerInfoList.isEmpty()) {
                        // Only the first banner is shown, and the list must be non-empty to get
                        // here.
                        LetterChatInfo.BannerInfo bannerInfo = chatInfo.bannerList.get(0);
                        String title = bannerInfo.title;
                        String imageUrl = bannerInfo.imageUrl;
                        container.removeAllViews();
                        View view = LayoutInflater.from(context).inflate(R.layout.letter_sys_image_full_text, null);
                        FrescoImageWarpper img = (FrescoImageWarpper) view.findViewById(R.id.bgImage);
                        img.loadImage(imageUrl, 0);
                        TextView titleTv = (TextView) view.findViewById(R.id.title);
                        titleTv.setText(title);
                        TextView tipTv = (TextView) view.findViewById(R.id.letter_sys_details_text);
                        String detailsTip = context.getString(R.string.letter_sys_skip_detail);
                        tipTv.setText(detailsTip);
                        view.setTag(chatInfo);
                        view.setOnClickListener(itemClickListener);
                        container.addView(view);
                    }
                }
            }
        } else if (type == 5) {
            bindSystemImageText(holder.otherContentView, chatInfo);
        } else if (type == 6) {
            ViewGroup container = holder.otherContentView;
            if (container != null) {
                LetterChatInfo.RectInfo info = chatInfo.rectInfo;
                if (info != null) {
                    container.removeAllViews();
                    View view = LayoutInflater.from(context).inflate(R.layout.letter_sys_rect_image_and_text, null);
                    LowMemImageView img = (LowMemImageView) view.findViewById(R.id.sys_rect_image_and_text_img);
                    TextView contentTv = (TextView) view.findViewById(R.id.sys_rect_image_and_text_content);
                    contentTv.setText(chatInfo.content);
                    FrameLayout container3 = (FrameLayout) view.findViewById(R.id.sys_rect_image_and_text_img_container);
                    view.findViewById(R.id.letter_sys_details);
                    TextView tipTv = (TextView) view.findViewById(R.id.letter_sys_details_text);
                    // The tip text comes from info.action through setTopicText rather than the
                    // fixed details string.
                    setTopicText(tipTv, info.action);
                    view.setTag(chatInfo);
                    view.setOnClickListener(itemClickListener);
                    container.addView(view);
                    // Style 2 hides the image container. Style 1 shows it with a level badge.
                    // Styles 4, 5 and 6 hide it and load info.imageUrl over the chat_pic_bg
                    // placeholder. Any other style leaves the image as the layout defines it.
                    int pageType = info.style;
                    switch (pageType) {
                        case 2: {
                            container3.setVisibility(View.GONE);
                            break;
                        }
                        case 1: {
                            container3.setVisibility(View.VISIBLE);
                            img.setImageResource(R.drawable.letter_sys_exp_bg);
                            // container3 belongs to a view inflated just above, so attaching the
                            // point layout here adds it only once.
                            LayoutInflater.from(context).inflate(R.layout.letter_sys_point_container, container3, true);
                            ServerFrescoImage img2 = (ServerFrescoImage) container3.findViewById(R.id.letter_sys_level_icon);
                            if (!TextUtils.isEmpty(info.extra)) {
                                try {
                                    JSONObject object = new JSONObject(info.extra);
                                    // optLong returns 0 when "level" is absent. For example, an
                                    // extra of {"level":12} shows 12 and its icon. Malformed JSON
                                    // leaves both the icon and the text unset.
                                    long level = object.optLong("level");
                                    img2.loadImage(AccountInfo.getLevelIconName(level));
                                    TextView levelTv = (TextView) container3.findViewById(R.id.letter_sys_level_tv);
                                    levelTv.setText("" + level);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        }
                        case 4:
                        case 6:
                        case 5: {
                            container3.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(info.imageUrl)) {
                                img.loadImage(info.imageUrl, R.drawable.chat_pic_bg);
                            }
                            break;
                        }
                    }
                }
            }
        } else if (type == 7) {
            ViewGroup container = holder.otherContentView;
            if (container != null) {
                LetterChatInfo.RoundInfo info = chatInfo.roundInfo;
                if (info != null) {
                    container.removeAllViews();
                    View view = LayoutInflater.from(context).inflate(R.layout.letter_sys_round_image_and_text, null);
                    TextView contentTv = (TextView) view.findViewById(R.id.sys_round_image_and_text_content);
                    MoreRoundView img = (MoreRoundView) view.findViewById(R.id.sys_rect_image_and_text_img_more_round);
                    // The avatars come from info.users, and the body text comes from
                    // chatInfo.content.
                    img.setUsers(info.users);

                    if (!TextUtils.isEmpty(info.extra)) {
                        try {
                            new JSONObject(info.extra).optInt("count");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    contentTv.setText(chatInfo.content);

                    view.findViewById(R.id.letter_sys_details);
                    TextView tipTv = (TextView) view.findViewById(R.id.letter_sys_details_text);
                    setTopicText(tipTv, info.action);
                    view.setTag(chatInfo);
                    view.setOnClickListener(itemClickListener);
                    container.addView(view);
                }
            }
        } else {
            setUnsupportedText(holder.contentText);
            LogHelper.d("Letter", "NotSupportLetter : " + chatInfo.toString());
        }
    }

    /**
     * Only sets isEditing. Nothing in this class clears it.
     */
    public void markDirty() {
        isEditing = true;
    }

    public interface ChatActionHandler {
    }

    /**
     * Removes chatSession from the shared LetterDispatcher so it stops receiving messages. Call
     * this when the chat view is torn down.
     */
    public void unregisterListener() {
        LetterDispatcher.getInstance().removeMsgListener(chatSession);
    }
}
