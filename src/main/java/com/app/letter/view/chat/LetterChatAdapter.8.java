package com.app.letter.view.chat;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics2.HiveReport;
import app.api.UserSession;
import app.gift.model.Gift;
import app.group.listener.LabelInfo;
import app.group.listener.ResponseHolder;
import app.hostcheck.AppHelper;
import app.letter.chat.AudioPlayer;
import app.letter.chat.LetterChatHelper;
import app.letter.chat.PlaybackCompletionListener;
import app.letter.chat.PlaybackErrorListener;
import app.letter.chat.PlaybackPreparedListener;
import app.letter.chat.listener.LetterChatPresenter;
import app.log2.CommonStrings;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.user.account.AccountInfo;
import java.util.LinkedList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class LetterChatAdapter extends RecyclerView.Adapter<LetterChatViewHolder> implements LetterChatPresenter.MessageCallback {
    public ChatActionListener listener;
    public boolean locked;
    public UserInfo userInfo;
    public AccountInfo accountInfo;
    public ChatItemState chatCallback;
    public String chatKey;
    public LinkedList<LetterChatInfo> chatItems = new LinkedList<>();
    public LetterChatInfo lastInfo;
    public AudioPlayer.PlaybackCallback audioCallback;
    public Context context;
    public String chatTag;

    /**
     * Toggles voice playback for one message. Tapping the item that is already playing stops it.
     * Any other tap records it in the shared state and starts it from its stored path.
     */
    public final void playAudio(int viewType, LetterChatInfo info, boolean fromHistory) {
        // Does nothing while locked or when there is no item list, so playback state never changes
        // then.
        if (chatItems != null && !locked) {
            if (chatCallback == null) {
                chatCallback = new ChatItemState();
            }

            LabelInfo audioInfo = AppHelper.parseVideoDraft(info.extra1);

            ChatItemState state = chatCallback;
            // The item is matched by reference, so an equal but separate LetterChatInfo counts as
            // a new item and restarts playback.
            if (state.info == info && state.isPlaying) {

                AudioPlayer.getInstance().stopPlayback();
                chatCallback.isPlaying = false;
                notifyDataSetChanged();

            } else {

                ChatItemState current = chatCallback;
                current.isPlaying = true;
                current.info = info;
                current.audioInfo = audioInfo;
                current.fromHistory = fromHistory;

                // A live message is taken to sit at the end of the list, so its position is the
                // current item count. History plays keep the old position.
                if (!fromHistory) {
                    current.position = chatItems.size();
                }

                if (viewType == 516) {
                    ChatItemState voiceState = chatCallback;
                    LabelInfo voiceInfo = voiceState.audioInfo;
                    // height doubles as the played flag written out as "status", so 0 means this
                    // voice message has not been marked yet.
                    if (voiceInfo.height == 0) {
                        // First playback: mark the voice message as played and store its new content
                        voiceState.isRead = true;
                        voiceInfo.height = 1;
                        LetterChatInfo voiceMessage = voiceState.info;
                        String content = "";
                        build: {
                            if (voiceInfo != null) {
                                JSONObject object;
                                try {
                                    object = new JSONObject();
                                    object.put("path", voiceInfo.text);
                                    object.put("duration", voiceInfo.duration);
                                    object.put("status", voiceInfo.height);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    break build;
                                }
                                content = object.toString();
                            }
                        }
                        voiceMessage.extra1 = content;
                        LetterChatHelper.getInstance().impl.updateState(chatCallback.info, 69);
                    } else {
                        chatCallback.isRead = false;
                    }
                } else {
                    chatCallback.isRead = false;
                }

                // The list is redrawn before playback starts, so the playing and read indicators
                // show even if preparing fails.
                notifyDataSetChanged();

                AudioPlayer player = AudioPlayer.getInstance();
                String path = audioInfo.text;
                AudioPlayer.PlaybackCallback callback = audioCallback;
                // The same file is already playing
                if (path != null && path.equals(player.currentPath)) {
                    MediaPlayer playing = player.mediaPlayer;
                    // Returns only if that same path is still playing. A finished or stopped
                    // player on the same path is set up again.
                    if (playing != null && playing.isPlaying()) {
                        return;
                    }
                }
                // The previous clip is stopped before reset so only one clip is audible.
                MediaPlayer previous = player.mediaPlayer;
                if (previous != null && previous.isPlaying()) {
                    player.mediaPlayer.stop();
                }
                player.callback = callback;
                player.currentPath = path;
                // The listeners are attached only when the player is first created. After that
                // reset() returns the player to idle so setDataSource is allowed again.
                MediaPlayer existing = player.mediaPlayer;
                if (existing == null) {
                    player.mediaPlayer = new MediaPlayer();
                    player.mediaPlayer.setOnErrorListener(new PlaybackErrorListener(player));
                    player.mediaPlayer.setOnPreparedListener(new PlaybackPreparedListener(player));
                    player.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(player));
                } else {
                    existing.reset();
                }
                try {
                    // 3 is AudioManager.STREAM_MUSIC.
                    player.mediaPlayer.setAudioStreamType(3);
                    player.mediaPlayer.setDataSource(path);
                    // Playback starts from the prepared listener. Errors after this point arrive
                    // through the error listener, not this catch.
                    player.mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    e.getMessage();
                    AudioPlayer.PlaybackCallback errorCallback = player.callback;
                    if (errorCallback != null) {
                        MediaPlayer failed = player.mediaPlayer;
                        ((VoicePlayCallback) errorCallback).onPlayError(path, failed, 0, 0);
                    }
                }
            }
        }
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void reportMessageAction(int msgType, int act, int status) {
        // No report is sent without a chat partner, since r_userid comes from userInfo.
        if (userInfo == null) {
            return;
        }

        HiveReport report = HiveReport.createHiveReportQuiet("kewl_message_act");
        String selfId = UserSession.AccountManagerHolder.getUserId();
        report.putString("userid2", selfId == null ? "" : selfId);
        String type = "" + msgType;
        report.putString("msg_type", type == null ? "" : type);
        report.values.put("act", Integer.valueOf(act));
        String targetId = userInfo.userId;
        report.putString("r_userid", targetId == null ? "" : targetId);
        CommonStrings.sendReport(status, report.values, "status", report);
    }

    public final void bindItemClick(View itemView, LetterChatInfo info) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so replacing it later also affects views
                // that are already bound.
                ChatActionListener current = LetterChatAdapter.this.listener;
                if (current != null) {
                    current.onItemClick(info);
                }
            }
        });
    }

    public void setAtMeInfos(List<GroupDetailBo.AtMeInfo> atMeInfos) {
    }

    public final boolean isLocalType(int type) {
        return type == 3 || type == 4 || type == 13;
    }

    /**
     * One instance is shared by the whole adapter, so it tracks at most one playing voice message.
     */
    public class ChatItemState {
        public LetterChatInfo info;
        public LabelInfo audioInfo;
        public boolean fromHistory;
        public int position;
        public boolean isPlaying = false;
        public boolean isRead = false;
    }

    public interface ChatActionHandler {
    }

    public interface ChatActionListener {

        void onMessageAction(ResponseHolder impl, LetterMsg msg);

        void onGiftClick(Gift gift, boolean giftAlone, int source);

        void onItemClick(LetterChatInfo info);

        void onItemLongClick(LetterChatInfo info);

        void onBlockChanged(boolean isBlocked);

        void onScrollToBottom();
    }
}
