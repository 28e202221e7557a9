package com.app.letter.view.chat;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.api.UserSession;
import app.config.NotifyBridge;
import app.context.AppState;
import app.gift.model.Gift;
import app.group.listener.ResponseHolder;
import app.hostcheck.AppHelper;
import app.im.request.ConversePushRequest;
import app.image.AppUtils;
import app.imageloader.ImageDisplayHandler;
import app.share.LoadFailure;
import app.letter.chat.ChatDateFormats;
import app.letter.chat.LetterDispatcher;
import app.letter.chat.listener.LetterChatPresenter;
import app.letter.chat.listener.MessageTipListener;
import app.log2.CommonStrings;
import app.net.callback.ScreenUtils2;
import app.util.ToastUtils;
import com.app.chatview.R;
import com.app.letter.data.BaseMessage;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.live.utils.ImageUtils;
import com.app.user.account.AccountInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私信界面的消息列表adapter
 */
public class LetterChatAdapter extends RecyclerView.Adapter<LetterChatViewHolder> implements LetterChatPresenter.ChatView {

    public Context context;

    public AccountInfo accountInfo;

    /**
     * Index 0 is the head, where new items are pushed; layout positions are mirrored from these
     * indices.
     */
    public LinkedList<LetterChatInfo> chatItems = new LinkedList<LetterChatInfo>();

    public int chatType;

    public String conversationId;

    public String conversationId2;

    public String targetId;

    public AccountInfo selfAccount;

    public int lastPosition = 0;

    public int lastVisiblePosition;

    public UserInfo userInfo;
    public Map<String, UserInfo> userInfoMap;

    public Handler handler;

    public RecyclerView recyclerView;

    public boolean active = false;

    public List<LetterChatInfo> infoList = new ArrayList<LetterChatInfo>();

    public ChatActionHandler longClickHandler;

    public long lastTime;
    public boolean editMode;
    public Gift gift;

    public View.OnClickListener itemClickListener;

    public ChatActionListener listener;

    public boolean isSelectMode;

    public LetterChatInfo selectedInfo;

    /**
     * 列表点击回调
     */
    public interface ChatActionListener {
        void onItemClick(LetterChatInfo letterChatInfo);

        void onItemLongClick(LetterChatInfo letterChatInfo);

        void onGiftClick(Gift gift, boolean b, int position);

        void onBlockChanged(boolean isBlock);

        void onMessageAction(ResponseHolder action, LetterMsg msg);

        void onScrollToBottom();
    }

    //加载系统消息的图文消息
    public final void bindSystemImageText(ViewGroup content, LetterChatInfo chatInfo) {
        if (content == null || chatInfo == null) {
            return;
        }

        final LetterChatInfo.ImageTextMsg imageTextMsg = chatInfo.imageTextMsg;
        if (imageTextMsg == null) {
            return;
        }

        content.removeAllViews();
        View root = LayoutInflater.from(context).inflate(R.layout.letter_sys_img_text, null);
        root.setTag(chatInfo);
        content.addView(root);

        // The view was inflated without a parent, so it only has layout params after addView;
        // reading them earlier would give null.
        final ViewGroup.LayoutParams params1 = root.getLayoutParams();
        final int width = ScreenUtils2.dpToPx(250f);
        params1.width = width;
        root.setLayoutParams(params1);

        TextView title = (TextView) root.findViewById(R.id.letter_sys_img_text_title);
        TextView time = (TextView) root.findViewById(R.id.letter_sys_img_text_time);
        final ImageView bg = (ImageView) root.findViewById(R.id.letter_sys_img_text_bg);
        final LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) bg.getLayoutParams();
        params2.width = width;
        if (imageTextMsg.width > 0 && imageTextMsg.height > 0) {
            // The image is scaled to a fixed 250dp width and keeps its aspect ratio: a 500x300
            // source gives a height of 0.6 times that width. Without both sizes, 120dp is used.
            final float k = (float) width / (float) imageTextMsg.width;
            params2.height = (int) (k * imageTextMsg.height);
        } else {
            params2.height = ScreenUtils2.dpToPx(120f);
        }
        bg.setLayoutParams(params2);

        TextView content2 = (TextView) root.findViewById(R.id.letter_sys_img_text_content);
        View detail = root.findViewById(R.id.letter_sys_details);
        TextView detailText = (TextView) root.findViewById(R.id.letter_sys_details_text);
        setSysDetailText(detailText, imageTextMsg.skipInfo);
        // The root becomes clickable only when there is a skip target whose type is not the
        // normalized -1; otherwise the details row is hidden.
        if (imageTextMsg.skipInfo == null || imageTextMsg.skipInfo.type == ((NotifyBridge) AppState.config).normalizeType(-1)) {
            detail.setVisibility(View.GONE);
        } else {
            root.setOnClickListener(itemClickListener);
        }

        title.setText(imageTextMsg.title);
        time.setText(ChatDateFormats.shortDateFormat.format(chatInfo.severTime));
        if (imageTextMsg.type == 2) {
            TextUtils.isEmpty(imageTextMsg.extend);
        } else {
            final String imageUrl = imageTextMsg.image;
            ImageDisplayHandler l = new ImageDisplayHandler(new ImageUtils.ImageLoadListener(){
                @Override
                public void onBitmapLoaded(String url, View view, Bitmap bitmap) {
                    bg.setImageBitmap(bitmap);
                }

                @Override
                public void onBitmapFailed(String url, View view, LoadFailure info) {

                }
            });
            // The bitmap is requested at the computed display size; a failed load leaves bg as it
            // is.
            ImageUtils.loadBitmap(imageUrl, params2.width, params2.height, l);

            content2.setText(imageTextMsg.summary);
        }
    }

    public void setUnsupportedText(TextView unsupport) {
        if (unsupport != null) {
            unsupport.setText(context.getString(R.string.letter_unsupport_msg_type));
        }
    }

    public final void showImageViewer(LetterChatInfo info, View view) {
        ArrayList<LetterChatInfo> imageList = new ArrayList<>();
        // Image-type and video-type messages are collected in chatItems order, so the browser
        // index matches that order; it is -1 if info is not among them.
        for (LetterChatInfo chatInfo : chatItems) {
            if (chatInfo.msgType == 5 || chatInfo.msgType == 1048581
                    || chatInfo.msgType == 1048592 || chatInfo.msgType == 1048595) {
                imageList.add(chatInfo);
            } else if (chatInfo.msgType == 14 || chatInfo.msgType == 1048590 || chatInfo.msgType == 1048593) {
                imageList.add(chatInfo);
            }
        }
        int index = imageList.indexOf(info);
        ((NotifyBridge) AppState.config).openImageBrowser((Activity) context, imageList, index, view);
    }

    /**
     * 插入新消息
     *
     * @param messages
     * @param needScrollToBottom
     */
    public boolean insertMessages(List<LetterChatInfo> messages, boolean needScrollToBottom) {
        boolean success = false;
        if (messages != null && messages.size() > 0) {
            int insertedItemCount = 0;
            for (LetterChatInfo chatInfo : messages) {
                if ((chatInfo.msgType == 14 || chatInfo.msgType == 1048590
                        || chatInfo.msgType == 20 || chatInfo.msgType == 1048590)
                        && chatInfo.sendMsgStatus == 263) {
                    LetterDispatcher letterController = LetterDispatcher.getInstance();
                    StringBuilder sb = new StringBuilder();
                    sb.append(chatInfo.severTime);
                    sb.append("");
                    String key = sb.toString() + chatInfo.content;
                    // A message still marked 263 whose severTime-plus-content key is no longer in
                    // pendingMsgs is moved to 261. The key is the time printed as text with the
                    // content appended.
                    if (!letterController.pendingMsgs.containsKey(key)) {
                        chatInfo.sendMsgStatus = 261;
                    }
                }

                // Items already present according to containsInfo are skipped and not counted, so
                // re-delivered messages are not duplicated.
                if (!containsInfo(chatInfo)) {
                    insertedItemCount++;

                    if (chatItems.size() <= 0) {
                        chatItems.add(chatInfo);
                    } else {
                        LetterChatInfo topInfo = chatItems.get(0);
                        // When the head item has positionType 2, new items go in just behind it,
                        // so it stays at index 0.
                        if (topInfo.positionType == 2) {
                            chatItems.add(1, chatInfo);
                        } else {
                            // 添加到队列头位置
                            chatItems.add(0, chatInfo);
                        }
                    }
                }
            }
            notifyDataSetChanged();
            if (needScrollToBottom) {
                scrollToBottom();
            } else {
                final int i = chatItems.size();
                // Keeps the viewed rows in place after older rows are added: with
                // lastVisiblePosition 5 and 3 new items the list scrolls to 7. Results of 1 or
                // less cause no scroll.
                final int scrollPosition = lastVisiblePosition + insertedItemCount - 1;
                StringBuilder sb2 = new StringBuilder();
                sb2.append("mLastVisiblePosition = ");
                sb2.append(lastVisiblePosition);
                sb2.append(" scrollPosition = ");
                sb2.append(scrollPosition - 2);
                sb2.append(" newLen = ");
                sb2.append(messages.size());
                if (scrollPosition > 1) {
                    recyclerView.scrollToPosition(scrollPosition);
                }
            }
            success = true;
        }
        return success;
    }

    public void setActive(boolean active) {
        this.active = active;
        // Scrolls to the top only when the adapter becomes active and a RecyclerView is attached.
        if (active && recyclerView != null) {
            scrollToTop();
        }
    }

    @Override
    public void addChatItem(LetterChatInfo info) {
        updateUserCache(info);
        lastPosition++;
        // needDisplayTime is computed before addInfo, from this conversation's record gap.
        info.needDisplayTime = AppHelper.checkRecordGap(chatType, conversationId, info.severTime);
        addInfo(info);

        showMediaTipIfNeeded(info);

        if (userInfo != null) {
            // sidSendToSid is set once, by the first item with positionType 1, and is never
            // cleared here.
            if (userInfo.sidSendToSid == 0 &&
                    info.positionType == 1) {
                userInfo.sidSendToSid = 1;
            }
        }
    }

    @Override
    public void appendMsg(Object message, String content, int changeType, long severTime) {
        // Nothing is appended without both the own account and the peer's user info.
        if (selfAccount == null) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        LetterChatInfo letterChatInfo = AppHelper.buildLetterChatInfo(message, content, changeType, severTime, userInfo, selfAccount, chatType, conversationId);
        StringBuilder sb = new StringBuilder();
        sb.append(" content = ");
        sb.append(letterChatInfo.content);
        sb.append(" needDisplayTime = ");
        sb.append(letterChatInfo.needDisplayTime);
        addInfo(letterChatInfo);

        // Any appended message turns select mode on.
        isSelectMode = true;
    }

    /**
     * 发送消息回调，根据返回状态更新界面
     */
    @Override
    public void onSendStatus(final int status, final ConversePushRequest request) {
        // A 262 status counts one more item in lastPosition and asks the listener to scroll to the
        // bottom before the view is updated.
        if (status == 262) {
            lastPosition++;
            if (listener != null) {
                listener.onScrollToBottom();
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateSendStatus(request, status);
            }
        });

        if (status == 262) {
            // The first 262 status sets ridSendToSid to 1; it is never reset here.
            if (userInfo != null && userInfo.ridSendToSid == 0) {
                userInfo.ridSendToSid = 1;
            }
        }
    }

    /**
     * 发送消息回调，根据返回状态更新界面
     */
    @Override
    public void onMsgStatus(final int status, final BaseMsg baseMsg, final int percent) {
        if (status == 262) {
            lastPosition++;
            if (listener != null) {
                listener.onScrollToBottom();
            }
        }
        // UI changes are posted to handler and run on its thread, not on the callback's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Status 22406 only triggers the restricted-send handler; the message status is
                // not updated.
                if (status == 22406) {
                    try {
                        ((NotifyBridge) AppState.config).handleRestrictedSend((Activity) context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (percent == -1) {
                    updateMsgStatus(baseMsg, status);
                } else {
                    updateUploadProgress(baseMsg, percent);
                }
            }
        });
    }

    /**
     * 更新发送消息的状态
     *
     * @param request
     * @param status
     */
    public void updateSendStatus(ConversePushRequest request, int status) {
        if (request == null) {
            return;
        }
        LetterChatInfo info = new LetterChatInfo();
        info.receiverId = request.receiverId;
        info.senderId = conversationId2;
        info.localTime = info.severTime = request.timestamp;
        info.extra = null;
        info.content = request.content;
        // The probe holds only the fields set above and is found through LetterChatInfo.equals, so
        // receiver, sender, the original timestamp and content must match the stored item; pos is
        // -1 when nothing matches.
        final int pos = chatItems.indexOf(info);
        final int len = chatItems.size();
        if (pos >= len || len <= 0 || pos <= -1) {
            return;
        }
        chatItems.get(pos).sendMsgStatus = status;
        // The stored server time is replaced by request.time, and needDisplayTime is recomputed
        // from it, because the time gap to the previous record can change.
        info.severTime = chatItems.get(pos).severTime = request.time;
        chatItems.get(pos).needDisplayTime = AppHelper.checkRecordGap(chatType, conversationId, request.time);


        String text = "";
        if (status == 259) {
            text = context.getString(R.string.letter_chat_send_fail_block_others);
        } else if (status == 258) {
            text = context.getString(R.string.letter_chat_send_fail_block_self);
        } else if (status == 273) {
            text = context.getString(R.string.letter_chat_send_fail_block_others);
        } else if (status == 257) {
            text = context.getString(R.string.letter_chat_send_fail_network);
        } else if (status == 264) {
            text = context.getString(R.string.more_than_100);
        } else if (status == 278) {
            text = context.getString(R.string.more_strange_2);
        }

        // chatItems index and layout position run in opposite directions: with 10 items, chatItems
        // index 0 sits at layout position 9.
        final int realPos = getItemCount() - 1 - pos;

        LetterChatViewHolder viewHolder = (LetterChatViewHolder) recyclerView.findViewHolderForLayoutPosition(realPos);
        if (viewHolder != null && viewHolder.rootView != null) {
            Object obj = viewHolder.rootView.getTag();
            // A view holder at realPos may have been recycled for another message, so the status
            // is rebound only when its tag equals the probe.
            if (obj != null && obj instanceof LetterChatInfo && ((LetterChatInfo) obj).equals(info)) {
                bindStatus(viewHolder, chatItems.get(pos));
                setTimeText(viewHolder.dateText, chatItems.get(pos));
            }
        }

        // A toast is shown only for the failure codes mapped above; other statuses update
        // silently.
        if (!TextUtils.isEmpty(text)) {
            ToastUtils.showToast(context, text, Toast.LENGTH_SHORT);
        }
    }

    public void updateUploadProgress(BaseMsg info, int percent) {
        if (info == null) {
            return;
        }
        LetterChatInfo chatInfo = new LetterChatInfo();
        chatInfo.receiverId = info.receiverId;
        chatInfo.senderId = conversationId2;
        chatInfo.severTime = chatInfo.localTime = info.localTime;
        chatInfo.content = info.content;
        // Matched like updateSendStatus, but on localTime, because upload callbacks carry no
        // server time.
        final int pos = chatItems.indexOf(chatInfo);
        final int len = chatItems.size();
        if (pos >= len || len <= 0 || pos <= -1) {
            return;
        }
        recyclerView.getLayoutManager().getItemCount();
        int realPos = len - 1 - pos;
        LetterChatViewHolder viewHolder = (LetterChatViewHolder) recyclerView.findViewHolderForLayoutPosition(realPos);
        if (viewHolder != null && viewHolder.rootView != null) {
            Object obj = viewHolder.rootView.getTag();
            if (obj != null && obj instanceof LetterChatInfo && ((LetterChatInfo) obj).equals(chatInfo)) {
                if (viewHolder.progressLayout != null) {
                    viewHolder.progressLayout.setVisibility(View.GONE);
                    // Progress is shown only for 0 to 99. A value of 100 or more ends the upload
                    // display and brings back the resume layout.
                    if (percent > -1 && percent < 100) {
                        // The percentage row appears only when adjustImageSize reports true; the
                        // percentage text is updated either way.
                        if (adjustImageSize(viewHolder)) {
                            viewHolder.progressLayout.setVisibility(View.VISIBLE);
                        }
                        CommonStrings.setPercentText(percent, "%", viewHolder.progressNumText);
                    } else {
                        viewHolder.progressLayout.setVisibility(View.GONE);
                    }
                }

                if (viewHolder.circleProgressBar != null) {
                    if (percent > -1 && percent < 100) {
                        viewHolder.videoResumeLayout.setVisibility(View.GONE);
                        viewHolder.circleProgressBar.setVisibility(View.VISIBLE);
                        viewHolder.circleProgressBar.setProgress(percent);
                    } else {
                        viewHolder.circleProgressBar.setVisibility(View.GONE);
                        viewHolder.videoResumeLayout.setVisibility(View.VISIBLE);
                        viewHolder.cancelImage.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public void reportGiftClick(LetterChatInfo info, LetterChatInfo.SysSkipInfo action, int direction, final long giftId) {
        if (info == null || action == null) {
            return;
        }
        ReportEvent event = new KewlReport("kewl_pmessage_url");
        event.params.put("kid", 0);
        event.params.put("url", direction);
        event.params.put("kid2", giftId);
        int conversationType = LetterChatAct.getUserKindCode(conversationId);
        event.params.put("type1", conversationType);
        event.params.put("type2", info.msgType);
        int type3 = LetterChatInfo.parseType(info.extra1);
        event.params.put("type3", type3);
        String source = LetterChatInfo.parseReportSource(info.extra1);
        // Missing source and user ID are reported as empty strings, not null.
        if (source == null) {
            source = "";
        }
        event.addField("source", source);
        String userId = UserSession.accountManager.getUserId();
        if (userId == null) {
            userId = "";
        }
        event.addField("userid2", userId);
        event.params.put("backstage", 0);
        event.flush();
        ((NotifyBridge) AppState.config).openChatInfo((Activity) context, action, action);
        // The chat page opens only for actions whose type isBusinessType rejects.
        if (!isBusinessType(action.type)) {
            openChatPage();
        }
    }

    public final void setTimeText(TextView dateText, LetterChatInfo chatInfo) {
        if (dateText == null || chatInfo == null) {
            return;
        }
        String timeText = "";
        if (chatInfo.needDisplayTime == 1) {
            long time;
            // A message still in status 263 with positionType 0 shows its local time; all others
            // show server time.
            if (chatInfo.sendMsgStatus == 263 && chatInfo.positionType == 0) {
                time = chatInfo.localTime;
            } else {
                time = chatInfo.severTime;
            }

            int displayTimeType = chatInfo.needDisplayTime;
            String timeStr = formatTimestamp(time);
            timeText = timeStr;
        }
        dateText.setText(timeText);
        // The date row is hidden unless needDisplayTime is 1.
        dateText.setVisibility(TextUtils.isEmpty(timeText) ? View.GONE : View.VISIBLE);
    }

    public String formatTime(long timestamp) {
        Date date = new Date(timestamp);
        Calendar now = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return formatDateText(now, cal, date);
    }

    public void setMessages(List<BaseMessage> data, boolean needScrollToBottom, boolean isRefreshOfflineMessage) {
        if (data == null) {
            return;
        }
        final List<LetterChatInfo> chatInfos = new ArrayList<>();

        for (int i = 0, len = data.size(); i < len; i++) {
            BaseMessage msg = data.get(i);
            // Null messages are skipped.
            if (msg == null) {
                continue;
            }
            LetterChatInfo chatInfo = AppHelper.buildChatInfo(msg, userInfo, userInfoMap, selfAccount);
            // On a refresh that scrolls to the bottom, an entry that equals a known one keeps its
            // earlier send status.
            if (needScrollToBottom && infoList != null && infoList.size() != 0) {
                int position = infoList.indexOf(chatInfo);
                if (position != -1) {
                    LetterChatInfo originalChatInfo = infoList.get(position);
                    chatInfo.sendMsgStatus = originalChatInfo.sendMsgStatus;
                }
            }
            // The type 42 gift guide is dropped when remote config turns it off (value 0) or its
            // status is 2.
            if (chatInfo.msgType == 42) {
                if (AppUtils.getRemoteConfigInt("section_first_gift_guide", "key_first_gift_guide", 1) == 0
                        || chatInfo.sendMsgStatus == 2) {
                    continue;
                }
            }

            if (msg.sendOrReceive == 1) {
                editMode = true;
            }

            chatInfos.add(chatInfo);
        }

        // infoList is cleared before insertion, so it only supplies statuses for this one pass.
        infoList.clear();
        insertMessages(chatInfos, needScrollToBottom);
    }

    public void sendGiftGuide(List<Gift> giftList) {
        // A guide is built only for exactly three gifts; a JSON failure leaves extra empty, but
        // the guide is still added.
        if (giftList != null && giftList.size() == 3) {
            LetterChatInfo chatInfo = new LetterChatInfo();

            chatInfo.msgType = 100;

            String jsonString = "";
            if (giftList.size() == 3) {
                try {
                    JSONArray arrayEntry = new JSONArray();
                    for (int i = 0; i < giftList.size(); i++) {
                        Gift g = giftList.get(i);
                        JSONObject object = new JSONObject();
                        object.put("gold", g.getGoldText());
                        object.put("img", g.imgUrl);
                        object.put("giftImg", g.giftImage);
                        object.put("name", g.name);
                        object.put("id", g.id);
                        object.put("sticker", g.resourceUrl);
                        object.put("animationType", g.animationType);
                        arrayEntry.put(object);
                    }
                    jsonString = arrayEntry.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    jsonString = "";
                }
            }
            chatInfo.extra = jsonString;

            chatInfo.content = context.getString(R.string.message_guide_gift);
            addInfo(chatInfo);
        }
    }

    public void setEventListener(ChatActionListener listener) {
        this.listener = listener;
    }

    /**
     * Walks from position toward index 0, skipping items with positionType 2 or 3 and msgType 18
     * or 36. Positions past the end are first reduced into range; the result is -1 when no item
     * qualifies.
     */
    public final int findNormalPosition(int position) {
        if (position < 0) {
            return position;
        }
        // With 5 items, position 7 recurses through 6 and 5 before item 4 is checked. Recursion
        // depth grows with each skipped index.
        if (chatItems.size() <= position) {
            return findNormalPosition(position - 1);
        }
        LetterChatInfo chatInfo = chatItems.get(position);
        if (chatInfo.positionType == 2 ||
                chatInfo.positionType == 3 ||
                chatInfo.msgType == 18 || chatInfo.msgType == 36) {
            return findNormalPosition(position - 1);
        }
        return position;
    }

    public void setGiftInfo(Gift gift) {
        // A null gift keeps the previous one.
        if (gift != null) {
            this.gift = gift;
        }
    }

    public final void setSysDetailText(TextView detailText, LetterChatInfo.SysSkipInfo skipInfo) {
        if (detailText == null) {
            return;
        }
        if (skipInfo != null && !TextUtils.isEmpty(skipInfo.text)) {
            detailText.setText(skipInfo.text);
        } else {
            detailText.setText(context.getString(R.string.letter_sys_skip_detail));
        }
    }

    /**
     * 长按事件
     *
     * @param itemView
     * @param textView
     * @param myInfo
     */
    public final void setLongPressListeners(final View itemView, TextView textView, final LetterChatInfo myInfo) {
        if (itemView != null) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Both listeners anchor the menu on itemView. With no handler they return
                    // false, so the default long-click handling goes on.
                    if (longClickHandler != null) {
                        ((MessageTipListener) longClickHandler).showMessageMenu(itemView, myInfo);
                        return true;
                    }
                    return false;
                }
            });
        }
        if (textView != null) {
            textView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (longClickHandler != null) {
                        ((MessageTipListener) longClickHandler).showMessageMenu(itemView, myInfo);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public void setLongPressListener(ChatActionHandler handler) {
        this.longClickHandler = handler;
    }

    public static void notifyEventListener(LetterChatAdapter adapter, boolean block) {
        // The adapter must not be null; only the listener is checked.
        if (adapter.listener != null) {
            adapter.listener.onBlockChanged(block);
        }
    }

    public interface ChatActionHandler {
    }

}
