/*
 * Binds a one-to-one chat message list to a RecyclerView. getItemViewType turns each
 * LetterChatInfo's positionType and msgType into a numeric view type, onCreateViewHolder turns
 * that number into a row layout and a holder class, and onBindViewHolder fills the holder,
 * inflating the message body into msgContainer on the first bind only. Sender details come from
 * the shared userMap, send state is drawn by updateMsgStatus and translations by
 * updateTranslation. queryAccount and updateBlacklist start network requests whose results reach
 * chatListener through the handler, or reach BlockResultCallback.
 */
package com.torrovex.video.chat.whisper.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.UserSession;
import app.emoji.model2.EmojiItem;
import app.family.model.ChatTopic;
import app.group.listener.GiftMsgInfo;
import app.hostcheck.AppHelper;
import app.letter.chat.LetterRequests;
import app.letter.chat.listener.ChatStateListener;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.net.callback.ScreenUtils2;
import app.whisper.chat.ChatAdapterHook;
import app.whisper.chat.ChatPresenter;
import app.whisper.chat.WhisperChatPresenter;
import app.whisper.span.ProfileClickSpan;
import app.whisper.span.ReportClickSpan;

import com.app.BloodEyeApplication;
import com.app.letter.data.UserInfo;
import com.app.letter.view.chat.EmojiconTextView;
import com.app.letter.view.chat.LetterChatInfo;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.app.user.story.StoryActivity;
import com.app.user.view.RoundImageView;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;
import com.joyinme.cheezlive.R;
import com.torrovex.video.chat.whisper.view.WhisperChatFra;

import java.util.List;
import java.util.Map;

public class WhisperChatAdapter extends RecyclerView.Adapter {
    /**
     * Its resources are read once in the constructor, and it is the context passed to
     * StoryActivity.launch when an avatar is tapped.
     */
    public Activity activity;

    /**
     * The adapter stores the list object the caller passed, so getItemCount and every bind read
     * the caller's current contents; the caller's changes appear after a RecyclerView notify call.
     */
    public List<LetterChatInfo> messages;
    /**
     * User details keyed by user id: binding looks up senderId, a resend looks up receiverId and
     * updateBlacklist looks up userId. A missing key yields null.
     */
    public Map<String, UserInfo> userMap;
    /**
     * Receives the block state from queryAccount; the posted runnable checks it for null, so a
     * response is dropped while no listener is set.
     */
    public ChatStateListener chatListener;
    /**
     * queryAccount posts to this handler, so chatListener runs on the handler's thread rather than
     * in the request callback.
     */
    public Handler handler;


    /**
     * The body fields stay null until the first bind inflates layout_whisper_text into
     * msgContainer; updateTranslation returns early while they are null.
     */
    public class TextViewHolder extends BaseViewHolder {
        public TextView contentText;
        public EmojiconTextView translateText;
        public View bubble;
        public View translateLayout;


        public TextViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class GiftViewHolder extends BaseViewHolder {
        public FrescoImageWarpper giftImage;
        public TextView giftTitle;
        public TextView giftExp;

        public GiftViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class TopicViewHolder extends BaseViewHolder {
        public EmojiconTextView topicText;
        public LowMemImageView topicIcon;
        public View topicView;

        public TopicViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class StickerViewHolder extends BaseViewHolder{
        public LowMemImageView stickerImage;

        public StickerViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class NonSupportViewHolder extends BaseViewHolder {
        public LowMemImageView typeIcon;
        public TextView hintText;

        public NonSupportViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * It does not extend BaseViewHolder and so has no avatar or status views, which is why
     * onBindViewHolder tests for it before casting every other holder to BaseViewHolder.
     */
    public class TipViewHolder extends RecyclerView.ViewHolder {
        public TextView tipView;

        public TipViewHolder(View itemView) {
            super(itemView);
            tipView = (TextView) itemView.findViewById(R.id.tv_letter_chat_tip);
        }
    }

    /**
     * Looks up the views that every message row layout shares; the message body itself is added to
     * msgContainer later, at bind time.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public FrameLayout msgContainer;
        public RoundImageView avatar;
        public ImageView statusIcon;
        public TextView topTip;
        public TextView errorText;

        public BaseViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            FrameLayout userInfoLayout = (FrameLayout) itemView.findViewById(R.id.layout_user_info);
            msgContainer = (FrameLayout) itemView.findViewById(R.id.layout_msg_container);
            avatar = (RoundImageView) itemView.findViewById(R.id.img_avatar);
            ImageView vip = (ImageView) itemView.findViewById(R.id.img_status);
            statusIcon = (ImageView) itemView.findViewById(R.id.msg_status);
            errorText = (TextView) itemView.findViewById(R.id.msg_error);
            topTip = (TextView) itemView.findViewById(R.id.txt_top_tip);
        }
    }

    /**
     * Indexed by the NonSupportViewHolder bind: 0 for msgType 14, 1 for 20 and 2 for 5, the same
     * three types getMediaLabel names.
     */
    public static final int[] typeIcons = new int[] {
            R.drawable.video,
            R.drawable.voice,
            R.drawable.picture
    };

    /**
     * Read once in the constructor; both sides use it for message text, and left rows switch to
     * fixed greys only when updateTranslation finds a translation.
     */
    public int textColor;

    public WhisperChatAdapter(List<LetterChatInfo> messageList, Map<String, UserInfo> userMap, Activity activity, Handler handler) {
        this.messages = messageList;
        this.userMap = userMap;
        this.activity = activity;
        this.handler = handler;
        // The activity must be non-null here, because its resources are read immediately.
        textColor = this.activity.getResources().getColor(R.color.chat_msg_trans_text_color);
    }

    /**
     * Static forwarder to queryAccount, for callers that pass the adapter explicitly.
     */
    public static void queryAccountFor(WhisperChatAdapter adapter, String userId) {
        adapter.queryAccount(userId);
    }

    /**
     * Uses the application context to return the localized word for video (msgType 14), audio (20)
     * or image (5). Any other type gives an empty string, so a hint formatted with it has a blank
     * label.
     */
    public final String getMediaLabel(LetterChatInfo msg) {
        String label = "";
        Context context = BloodEyeApplication.instance;
        switch (msg.msgType) {
            case 14:
                label = context.getString(R.string.video);
                break;
            case 20:
                label = context.getString(R.string.audio);
                break;
            case 5:
                label = context.getString(R.string.image);
                break;
            default:
                break;
        }
        return label;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    // own messages carry the 0x100 bit (right side), received ones the 0x200 bit (left side)
    @Override
    public int getItemViewType(int position) {
        int type;
        try {
            int positionType = messages.get(position).positionType;
            int textType = messages.get(position).msgType;
            // positionType 3, and any value other than 0 or 1, is returned unchanged as the view
            // type.
            if (positionType == 3) {
                type = messages.get(position).positionType;
            } else if (positionType == 1) {
                if (textType == 1) {
                    type = 513;
                } else if (textType == 5) {
                    type = 514;
                } else if (textType == 14) {
                    type = 515;
                } else if (textType == 20) {
                    type = 516;
                } else if (textType == 18) {
                    type = 519;
                } else if (textType == 21) {
                    type = 520;
                } else if (textType == 24) {
                    type = 521;
                } else if (textType == 26) {
                    // msgType 26 depends on the type parsed from extra: 1 or 2 selects 528, and
                    // anything else falls back to 513, the left text row.
                    int msgType = AppHelper.parseMsgType(messages.get(position).extra);
                    if (msgType == 1 || msgType == 2) {
                        type = 528;
                    } else {
                        type = 513;
                    }
                } else if (textType == 45) {
                    type = 559;
                } else if (textType == 1000) {
                    type = 560;
                } else {
                    // Unlisted msgTypes fall back to 513, the left text row.
                    type = 513;
                }
            } else if (positionType == 0) {
                if (textType == 1) {
                    type = 257;
                } else if (textType == 5) {
                    type = 258;
                } else if (textType == 14) {
                    type = 259;
                } else if (textType == 20) {
                    type = 260;
                } else if (textType == 24) {
                    type = 264;
                } else if (textType == 26) {
                    // Same parsing as in the positionType 1 branch: 1 or 2 gives 272, anything
                    // else gives 513.
                    int msgType = AppHelper.parseMsgType(messages.get(position).extra);
                    if (msgType == 1 || msgType == 2) {
                        type = 272;
                    } else {
                        type = 513;
                    }
                } else if (textType == 45) {
                    type = 287;
                } else if (textType == 1000) {
                    type = 288;
                } else {
                    // Here too, unlisted msgTypes such as 18 or 21 get 513, the left text row.
                    type = 513;
                }
            } else {
                type = messages.get(position).positionType;
            }
        } catch (Exception e) {
            e.printStackTrace();
            type = -1;
        }

        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Tip rows are handled apart from the rest because TipViewHolder lacks the avatar and
        // status views.
        if (holder instanceof TipViewHolder) {
            TipViewHolder tipHolder = (TipViewHolder) holder;
            LetterChatInfo info = messages.get(position);
            UserInfo user = userMap.get(info.senderId);
            // LinkMovementMethod is what lets the click spans set below receive taps.
            tipHolder.tipView.setMovementMethod (LinkMovementMethod.getInstance());
            String tipString = BloodEyeApplication.instance.getResources().getString(R.string.letter_chat_tip_all);
            String report = BloodEyeApplication.instance.getResources().getString(R.string.letter_chat_tip_report);
            String block = BloodEyeApplication.instance.getResources().getString(R.string.letter_chat_tip_block);
            // Both clickable words are found by substring search in the full tip text. If either
            // is missing from the localized string, no spans are set and the TextView keeps
            // whatever text it already had.
            int reportStart = tipString.indexOf(report);
            int blockStart = tipString.indexOf(block);
            if (reportStart != -1 && blockStart != -1) {
                SpannableStringBuilder ss = new SpannableStringBuilder(tipString);
                int textColor = Color.parseColor("#ef58fb");
                ss.setSpan(new ForegroundColorSpan(textColor), reportStart, reportStart + report.length(), android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // The report word gets a ReportClickSpan and the block word a ProfileClickSpan,
                // each given this adapter and the sender's UserInfo, which is null when senderId
                // is not in userMap.
                ss.setSpan(new ReportClickSpan(this, user), reportStart, reportStart + report.length(), android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                ss.setSpan(new ForegroundColorSpan(textColor), blockStart, blockStart + block.length(), android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ProfileClickSpan(this, user), blockStart, blockStart + block.length(), android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tipHolder.tipView.setText(ss);
            }
        } else {
            BaseViewHolder baseHolder = (BaseViewHolder) holder;
            LetterChatInfo info = messages.get(position);
            UserInfo user = userMap.get(info.senderId);
            // Without a userMap entry the avatar is left untouched, so a recycled holder keeps the
            // previous row's image and click listener.
            if (user != null) {
                baseHolder.avatar.loadImageSized(user.icon, com.ralviria.recordlib.R.drawable.default_icon);
                baseHolder.avatar.setVirefiedImg(user.wornBadge);
                baseHolder.avatar.setOnClickListener(view -> StoryActivity.launch(activity,user.userId,0));
            }

            if (baseHolder instanceof TextViewHolder) {
                TextViewHolder textHolder = (TextViewHolder) baseHolder;
                View root = textHolder.rootView;
                // The tag is the layout id stored by onCreateViewHolder; it decides the bubble
                // background below and is passed on to updateTranslation.
                int layout = (int) root.getTag();
                root.setVisibility(View.VISIBLE);
                textHolder.topTip.setVisibility(View.GONE);

                // The body is inflated only when the container is empty; a recycled holder already
                // has the child and reuses the views saved in its fields.
                if(textHolder.msgContainer.getChildCount() == 0) {
                    LayoutInflater inflater = LayoutInflater.from(BloodEyeApplication.instance);
                    View textView = inflater.inflate(R.layout.layout_whisper_text, textHolder.msgContainer);
                    textHolder.bubble = textView;
                    textHolder.contentText = (TextView) textView.findViewById(R.id.txt_content);
                    textHolder.translateLayout = textView.findViewById(R.id.ll_translate);
                    textHolder.translateText = (EmojiconTextView) textView.findViewById(R.id.txt_content_translate);
                }
                textHolder.contentText.setText(info.content);
                if (layout == R.layout.item_whisper_right) {
                    textHolder.bubble.setBackgroundResource(R.drawable.chat_to_bg_selector);
                    textHolder.contentText.setTextColor(textColor);
                    // Hidden first so a recycled row drops an old translation; updateTranslation
                    // shows it again when extra1 holds one.
                    textHolder.translateLayout.setVisibility(View.GONE);
                    updateTranslation(textHolder, info, layout);
                } else if (layout == R.layout.item_whisper_left) {
                    textHolder.bubble.setBackgroundResource(R.drawable.chat_from_bg_selector);
                    textHolder.contentText.setTextColor(textColor);
                    updateTranslation(textHolder, info, layout);
                }
                updateMsgStatus(textHolder, info);
            } else if (baseHolder instanceof GiftViewHolder) {
                GiftViewHolder giftHolder = (GiftViewHolder) baseHolder;
                giftHolder.rootView.setVisibility(View.VISIBLE);
                giftHolder.topTip.setVisibility(View.GONE);
                if (giftHolder.msgContainer.getChildCount() == 0) {
                    LayoutInflater inflater = LayoutInflater.from(BloodEyeApplication.instance);
                    View giftView = inflater.inflate(R.layout.layout_whisper_gift, giftHolder.msgContainer);
                    giftHolder.giftImage = (FrescoImageWarpper) giftView.findViewById(R.id.img_gift_item);
                    giftHolder.giftTitle = (TextView) giftView.findViewById(R.id.tv_gift_title);
                    giftHolder.giftExp = (TextView) giftView.findViewById(R.id.tv_gift_exp);
                }
                // parseGiftInfo may return null or a result without giftDetail; in that case the
                // gift views keep the values of the previous row.
                GiftMsgInfo resp = AppHelper.parseGiftInfo(info.extra);
                if (resp != null && resp.giftDetail != null) {
                    GiftMsgInfo.GiftDetail detail = resp.giftDetail;
                    // A non-empty giftImage takes precedence over img.
                    giftHolder.giftImage.loadImage(TextUtils.isEmpty(detail.giftImage) ? detail.img : detail.giftImage, com.ralviria.recordlib.R.drawable.chat_gift);
                    giftHolder.giftTitle.setText(detail.name);
                    giftHolder.giftExp.setText(resp.addExg);
                }
                updateMsgStatus(giftHolder, info);
            } else if (baseHolder instanceof NonSupportViewHolder) {
                NonSupportViewHolder nonSupportHolder = (NonSupportViewHolder) baseHolder;
                nonSupportHolder.rootView.setVisibility(View.VISIBLE);
                nonSupportHolder.topTip.setVisibility(View.GONE);
                if (nonSupportHolder.msgContainer.getChildCount() == 0) {
                    LayoutInflater inflater = LayoutInflater.from(BloodEyeApplication.instance);
                    View nonSupportView = inflater.inflate(R.layout.layout_whisper_nonsupport, nonSupportHolder.msgContainer);
                    nonSupportHolder.typeIcon = (LowMemImageView) nonSupportView.findViewById(R.id.img_msg_type);
                    nonSupportHolder.hintText = (TextView) nonSupportView.findViewById(R.id.tv_hint);
                }

                // iconRes stays -1 for msgTypes other than 14, 20 and 5, for example 21 or 26, and
                // the whole row is then hidden.
                int iconRes = -1;
                switch (info.msgType) {
                    case 14:
                        iconRes = typeIcons[0];
                        break;
                    case 20:
                        iconRes = typeIcons[1];
                        break;
                    case 5:
                        iconRes = typeIcons[2];
                        break;
                    default:
                        break;
                }
                if (iconRes != -1) {
                    nonSupportHolder.typeIcon.setResource(iconRes);
                } else {
                    nonSupportHolder.rootView.setVisibility(View.GONE);
                }

                // positionType 0 rows use the send_a_msg text and all other rows the nonsupport
                // hint, each formatted with getMediaLabel.
                if (info.positionType == 0) {
                    nonSupportHolder.hintText.setText(BloodEyeApplication.instance.getString(R.string.send_a_msg, getMediaLabel(info)));
                } else {
                    String label = getMediaLabel(info);
                    nonSupportHolder.hintText.setText(BloodEyeApplication.instance.getString(R.string.whisper_nonsupport_hint, label));
                }
                updateMsgStatus(nonSupportHolder, info);
            } else if (baseHolder instanceof TopicViewHolder) {
                TopicViewHolder topicHolder = (TopicViewHolder) baseHolder;
                View root = topicHolder.rootView;
                int layout = (int) root.getTag();
                root.setVisibility(View.VISIBLE);
                topicHolder.topTip.setVisibility(View.VISIBLE);
                if (topicHolder.msgContainer.getChildCount() == 0) {
                    LayoutInflater inflater = LayoutInflater.from(BloodEyeApplication.instance);
                    View textView = inflater.inflate(R.layout.layout_whisper_topic, topicHolder.msgContainer);
                    topicHolder.topicView = textView;
                    topicHolder.topicText = (EmojiconTextView) textView.findViewById(R.id.txt_content);
                    topicHolder.topicIcon = (LowMemImageView) textView.findViewById(R.id.chat_item_topic_icon);
                }
                // Margins and icon gravity mirror by side. Right rows add a 10dp left margin and
                // pin the icon start/top. Left rows add a 10dp right margin and set the icon
                // gravity end/top. Both add a 14dp top margin.
                if(layout == R.layout.item_whisper_right) {
                    FrameLayout.LayoutParams textParams = (FrameLayout.LayoutParams) topicHolder.topicText.getLayoutParams();
                    textParams.leftMargin = ScreenUtils2.dp2px(10.0F);
                    textParams.topMargin = ScreenUtils2.dp2px(14.0F);
                    topicHolder.topicText.setLayoutParams(textParams);

                    FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) topicHolder.topicIcon.getLayoutParams();
                    iconParams.gravity = Gravity.START | Gravity.TOP;
                    topicHolder.topicIcon.setLayoutParams(iconParams);
                } else if(layout == R.layout.item_whisper_left){
                    FrameLayout.LayoutParams textParams = (FrameLayout.LayoutParams) topicHolder.topicText.getLayoutParams();
                    textParams.rightMargin = ScreenUtils2.dp2px(10.0F);
                    textParams.topMargin = ScreenUtils2.dp2px(14.0F);
                    topicHolder.topicText.setLayoutParams(textParams);

                    FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) topicHolder.topicIcon.getLayoutParams();
                    iconParams.gravity = Gravity.END | Gravity.TOP;
                }
                // The topic is parsed from extra. Type 2 selects the prefer background and icon,
                // and any other type selects the regular topic ones.
                ChatTopic chatTopic = ChatTopic.fromJsonString(info.extra);
                topicHolder.topicText.setText(chatTopic.topic);
                LowMemImageView topicIcon = topicHolder.topicIcon;
                TextView topicText = topicHolder.topicText;
                if(chatTopic.type == 2){
                    topicText.setBackgroundResource(R.drawable.chat_msg_bubble_topic_prefer_bg);
                    topicIcon.setImageResource(R.drawable.icon_letter_prefer);
                } else {
                    topicText.setBackgroundResource(R.drawable.chat_msg_bubble_topic_bg);
                    topicIcon.setImageResource(R.drawable.icon_letter_chat_topic);
                }
                if(topicText != null) {
                    topicText.setTextColor(Color.parseColor("#FFFFFF"));
                }
                if(topicHolder.topTip != null) {
                    topicHolder.topTip.setVisibility(View.GONE);
                }

            } else if(baseHolder instanceof StickerViewHolder) {
                StickerViewHolder stickerHolder = (StickerViewHolder) baseHolder;
                if(stickerHolder.msgContainer.getChildCount() == 0) {
                    LayoutInflater inflater = LayoutInflater.from(BloodEyeApplication.instance);
                    View stickerView = inflater.inflate(R.layout.layout_whisper_sticker, stickerHolder.msgContainer);
                    stickerHolder.stickerImage = (LowMemImageView) stickerView.findViewById(R.id.chat_item_sticker);
                }
                // The sticker URL comes from extra1, not extra; if the JSON cannot be parsed, the
                // image keeps its previous content.
                EmojiItem emojiItem = EmojiItem.parseJson(info.extra1);
                if(emojiItem != null) {
                    String emojiUri = emojiItem.url;
                    stickerHolder.stickerImage.loadImage(emojiUri, 0);
                }

            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(BloodEyeApplication.instance);

        // Picks the row layout: 257, 264, 287 and 288 use the right layout, and 513, 519, 521, 559
        // and 560 the left one. Any other type leaves role at 0, and the default branch below does
        // not read role.
        int role = 0;
        switch (viewType) {
            case 287:
                role = R.layout.item_whisper_right;
                break;
            case 257:
                role = R.layout.item_whisper_right;
                break;
            case 264:
                role = R.layout.item_whisper_right;
                break;
            case 288:
                role = R.layout.item_whisper_right;
                break;

            case 559:
                role = R.layout.item_whisper_left;
                break;
            case 513:
                role = R.layout.item_whisper_left;
                break;
            case 560:
                role = R.layout.item_whisper_left;
                break;
            case 521:
                role = R.layout.item_whisper_left;
                break;
            case 519:
                role = R.layout.item_whisper_left;
                break;
            default:
                role = 0;
        }
        switch (viewType) {
            case 519: {
                // 519 inflates the tip layout, but the view is still tagged as a left row.
                View view = inflater.inflate(R.layout.item_whisper_tip, parent, false);
                view.setTag(R.layout.item_whisper_left);
                viewHolder = new TipViewHolder(view);
            } break;
            case 287:
            case 559: {
                View view = inflater.inflate(role, parent, false);
                // The layout id is stored in the tag so binding can tell right rows from left rows
                // without keeping the view type.
                view.setTag(role);
                viewHolder = new TopicViewHolder(view);
            } break;
            case 513:
            case 257:
            {
                View view = inflater.inflate(role, parent, false);
                view.setTag(role);
                viewHolder = new TextViewHolder(view);
            } break;
            case 264:
            case 521: {
                View view = inflater.inflate(role, parent, false);
                view.setTag(role);
                viewHolder = new GiftViewHolder(view);
            } break;
            case 288:
            case 560: {
                View view = inflater.inflate(role, parent, false);
                view.setTag(role);
                viewHolder = new StickerViewHolder(view);
            }break;
            // Remaining types are split by bit. For example, 258 (0x102) gives a right
            // NonSupportViewHolder, 514 (0x202) a left one, and a type with neither bit is
            // rejected.
            default: {
                if ((viewType & 0x100) != 0) {
                    View view = inflater.inflate(R.layout.item_whisper_right, parent, false);
                    view.setTag(R.layout.item_whisper_right);
                    viewHolder = new NonSupportViewHolder(view);
                } else if ((viewType & 0x200) != 0) {
                    View view = inflater.inflate(R.layout.item_whisper_left, parent, false);
                    view.setTag(R.layout.item_whisper_left);
                    viewHolder = new NonSupportViewHolder(view);
                } else {
                    throw new IllegalArgumentException("illegal view type");
                }
            } break;
        }

        return viewHolder;
    }

    /**
     * Set this before queryAccount's response arrives; otherwise the block state is discarded.
     */
    public void setChatListener(ChatStateListener chatListener) {
        this.chatListener = chatListener;
    }

    /**
     * The status-icon click consults this hook; while it is null, taps on the icon do nothing.
     */
    public ChatAdapterHook actionListener = null;

    public void setActionListener(ChatAdapterHook l) {
        actionListener = l;
    }

    /**
     * Shows or hides the translation under a text message, taking the text from extra1 via
     * parseTranslateContent. The split line gets the wider of the two measured texts, capped at
     * dp2px(220). For example, with text 150px and translation 300px wide, the line is 300px, or
     * the cap if dp2px(220) is smaller.
     */
    public final void updateTranslation(TextViewHolder holder, LetterChatInfo info, int layout) {
        // Returns when the body has not been inflated yet, since the text views are found only on
        // the first bind.
        if (holder == null || holder.translateText == null || holder.contentText == null) {
            return;
        }

        // With no translation, the text is cleared and the layout hidden, so a recycled holder
        // never shows an old translation.
        if (info == null || TextUtils.isEmpty(info.extra1)) {
            holder.translateText.setText("");
            holder.translateLayout.setVisibility(View.GONE);
        } else {
            String content = holder.contentText.getText().toString();
            String translate = AppHelper.parseTranslateContent(info.extra1);

            // Each text is measured with its own view's Paint, so a difference in font size
            // between the two views is taken into account.
            float contentWidth = holder.contentText.getPaint().measureText(content);
            float transWidth = holder.translateText.getPaint().measureText(translate);

            contentWidth = contentWidth > transWidth ? contentWidth : transWidth;
            contentWidth = contentWidth > ScreenUtils2.dp2px(220.0F) ? ScreenUtils2.dp2px(220.0F) : contentWidth;

            View splitLine = holder.translateLayout.findViewById(R.id.view_split);
            ViewGroup.LayoutParams lines = splitLine.getLayoutParams();
            lines.width = (int) contentWidth;
            splitLine.setLayoutParams(lines);

            if (holder.contentText != null && holder.translateText != null) {
                // Right rows keep the adapter colour for both texts; left rows switch to two fixed
                // greys once a translation is present.
                if (layout == R.layout.item_whisper_right) {
                    holder.contentText.setTextColor(textColor);
                    holder.translateText.setTextColor(textColor);
                } else {
                    holder.contentText.setTextColor(Color.parseColor("#FF666666"));
                    holder.translateText.setTextColor(Color.parseColor("#FF333333"));
                }
            }
            holder.translateLayout.setVisibility(View.VISIBLE);
            holder.translateText.setText(AppHelper.parseTranslateContent(info.extra1));
        }
    }

    public final void updateMsgStatus(BaseViewHolder holder, final LetterChatInfo msg) {
        if (holder.statusIcon == null || holder.errorText == null) return;

        if(msg != null) {
            final int sendStatus = msg.sendMsgStatus;
            // Statuses 263 and 262 show nothing. For any other status, getSendFailTip supplies the
            // text: an empty string shows the icon only, a non-empty string shows the icon and the
            // message, and null leaves both views as they were.
            if (sendStatus == 263) {
                holder.statusIcon.setVisibility(View.GONE);
                holder.errorText.setVisibility(View.GONE);
            } else if (sendStatus == 262) {
                holder.statusIcon.setVisibility(View.GONE);
                holder.errorText.setVisibility(View.GONE);
            } else {
                String errorMsg = AppHelper.getSendFailTip(sendStatus);
                if (TextUtils.equals(errorMsg, "")) {
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.errorText.setVisibility(View.GONE);
                } else if (errorMsg != null) {
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.errorText.setVisibility(View.VISIBLE);
                    holder.errorText.setText(errorMsg);
                }
            }
        }
        // A new listener is installed on every bind, replacing the one from the row this holder
        // showed before; it captures msg, so a tap acts on the message currently bound.
        holder.statusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    // tapping the status icon resends text messages
                    switch (msg.msgType){
                        case 1:
                        case 24:
                            // Setting 263 before resending means any rebind of this row during the
                            // resend also hides the icon.
                            msg.sendMsgStatus = 263;

                            holder.statusIcon.setVisibility(View.GONE);

                            // The resend receives the receiver's UserInfo from userMap, which may
                            // be null.
                            UserInfo info = userMap.get(msg.receiverId);
                            ChatAdapterHook l = actionListener;
                            // actionListener must be a WhisperChatFra.ActionHook, or this cast
                            // throws ClassCastException on tap.
                            ChatPresenter presenter = ((WhisperChatFra.ActionHook) l).chatFra.presenter;
                            if (presenter != null) {
                                ((WhisperChatPresenter)presenter).resend(msg, info);
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Requests the user's account info through NotiShowConfig; only a result of 1 with non-null
     * data continues. The listener call is posted to handler so it runs on that handler's thread.
     */
    public final void queryAccount(String userId) {
        NotiShowConfig.requestAccountInfo(userId, "", new ResultCallback() {
            @Override
            public void onResult(int result, final Object data) {
                if (result == 1) {
                    final AccountInfo user = (AccountInfo) data;
                    if (user == null) {
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(chatListener != null){
                                // A blockState of 0 reports false, and any other value, such as 1,
                                // reports true.
                                chatListener.onStateChanged(user.blockState == 0 ? false : true);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Type 1 sends requestByStrings with the other user's id and the current user's id, plus a
     * BlockResultCallback that posts a ForbidSpeakMsgContent on success. Any other type sends
     * requestByPair with the same ids and only logs the outcome.
     */
    public void updateBlacklist(int type, String userId) {
        final UserInfo user = userMap.get(userId);
        if (userId == null) {
            return;
        }

        if (type == 1) {
            LetterRequests.getInstance().requestByStrings(userId, UserSession.AccountManagerHolder.getUserId(), new BlockResultCallback(this, user, userId, type));
        } else {
            LetterRequests.getInstance().requestByPair(userId, UserSession.AccountManagerHolder.getUserId(), new ResultCallback(){

                @Override
                public void onResult(int result, Object errorMsg) {
                    CommonStrings.appendTimestamp(new StringBuilder().append("WhisperChatAdapter removeFromBlacklist, result:").append(result)
                            .append(", errorMsg:").append(errorMsg)
                            .append(", uid:").append(userId)
                            .append(", name:"), user.userNickName);
                }
            });
        }
    }

}
