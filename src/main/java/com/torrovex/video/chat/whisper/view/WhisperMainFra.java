/*
 * Shows a bottom-anchored dialog panel that lists whisper conversations in a ViewPager and, once a
 * peer is picked, opens a WhisperChatFra in a container above that list. The panel's height is
 * 280dp plus translationY, and both the animations here and the drags in WhisperTitleView change
 * it. The presenter field is filled only through setPresenter, and all reporting, pinning and chat
 * opening are skipped while it is null. onStart hooks the page listener, the page change listener
 * and the ConversationManager callback and requests empty lists. onStop unhooks all of these and
 * takes the anchor's conversation back out of its pinned place.
 */
package com.torrovex.video.chat.whisper.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import b.a.a.config.ConfigManager;
import app.family.model.Conversation2;
import app.share.ShareSwitches;
import app.net.callback.ScreenUtils2;
import app.recharge2.ParamEncoder;
import app.whisper.chat.ChatListPresenter;
import app.whisper.chat.ChatListView;
import app.whisper.chat.ChatPlaceholder;
import app.whisper.chat.ChatSlotListener;
import app.whisper.chat.ChatListPresenterImpl;
import chat.whisper.listener.TitleViewListener;
import chat.whisper.listener.ConvRefreshRunnable;
import chat.whisper.listener.MainPageChangeListener;
import chat.whisper.listener.MainCallbackListener;
import chat.whisper.listener.WhisperMainClickListener;
import app.group.request.ConversationManager;
import app.family.model.ConversationList;
import app.alertdialog.ManagedDialog;
import app.api.UserSession;

import com.app.letter.data.UserInfo;
import com.app.letter.view.chat.LetterChatInfo;
import com.app.live.activity.VideoDataInfo;
import com.app.user.account.AccountInfo;
import com.joyinme.cheezlive.R;
import com.torrovex.video.chat.activity.ChatFraBase;
import com.torrovex.video.chat.whisper.adapter.WhisperMainAdapter;
import com.torrovex.video.chat.whisper.presenter.WhisperContracts;

import java.util.ArrayList;
import java.util.List;

public class WhisperMainFra extends WhisperBaseFra implements ChatListView {

    /**
     * Offset in pixels from the 280dp base height. Positive values grow the panel and are capped
     * at MAX_OFFSET; negative values shrink it with no lower cap here.
     */
    public int translationY = 0;
    // How far the content panel may grow above its base height of 280dp
    public static final int MAX_OFFSET = ScreenUtils2.dpToPx(550.0F) - ScreenUtils2.dpToPx(280.0F);

    public WhisperTitleView titleView;
    public View contentContainer;
    public View spaceView;
    public View backView;
    public ViewPager viewPager;
    public WhisperMainAdapter adapter;
    public List<ConvBaseFra> fragments = new ArrayList<>();
    public ConvBaseFra convFra;
    public WhisperChatFra chatFra;
    public FrameLayout chatContainer;

    public AnimatorSet tipAnimator;

    public ChatListPresenter presenter;

    /**
     * Sends the back key to the owning fragment, so back closes the input, then the chat, then the
     * panel, one step at a time instead of dismissing the dialog at once; with no owner it falls
     * back to the default dismissal.
     */
    public static class WhisperDialog extends ManagedDialog {

        public WhisperMainFra owner;

        public WhisperDialog(@NonNull Context context, int theme, WhisperMainFra whisperMainFra) {
            super(context, theme);
            owner = whisperMainFra;
        }

        @Override
        public void onBackPressed() {
            if (owner != null) {
                owner.onBackPressed();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Handles one level per press: input first, then the open chat. Only when no chat has been
     * created does it ask the parent ChatFraBase to hide the panel.
     */
    @Override
    public void onBackPressed() {
        if (chatFra != null) {
            if (chatFra.isInputShowing()) {
                chatFra.dismissInput();
            } else {
                chatFra.finishChat();
            }
        } else {
            Fragment fragment = getParentFragment();
            if (fragment != null && fragment instanceof ChatFraBase) {
                ((ChatFraBase) fragment).showWhisper(false);
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final WhisperDialog dialog = new WhisperDialog(getActivity(),
            R.style.recordShareDialog, this);
        dialog.pendingDismiss = true;
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // The full-width layout, the bottom gravity and the transparent background make the
            // dialog a sheet pinned to the screen bottom where only the inflated layout is
            // visible.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);

            window.getDecorView().setPaddingRelative(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.bonus_dialog_anim);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_whisper_main, null);
        rootView.setMinimumWidth(ScreenUtils2.getScreenWidth());

        titleView = (WhisperTitleView) rootView.findViewById(R.id.view_title_head);
        spaceView = rootView.findViewById(R.id.view_space);
        spaceView.setOnClickListener(new WhisperMainClickListener(this));
        backView = rootView.findViewById(R.id.img_back);
        backView.setOnClickListener(view -> {
            if (chatFra != null) {
                chatFra.finishChat();
            }
        });
        titleView.setCallBack(new TitleViewListener(this));
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_fragment);
        chatContainer = rootView.findViewById(R.id.layout_chat_container);

        contentContainer = rootView.findViewById(R.id.layout_content_container);

        // The flag defaults to true, so the hint plays on first use and is switched off before it
        // starts.
        boolean showTip = ConfigManager.getInstance().getBoolean(
            "config_show_whisper_tip", true);
        if (showTip) {
            ConfigManager.getInstance().setShowWhisperTip(false);

            // One-time bounce of the panel height hinting that it can be dragged
            ValueAnimator va_one = ValueAnimator.ofInt(0, 30);
            va_one.addUpdateListener(this::applyAnimatedHeight);
            va_one.setDuration(700);
            ValueAnimator va_two = ValueAnimator.ofInt(30, -10);
            va_two.addUpdateListener(this::applyAnimatedHeight);
            va_two.setDuration(450);
            ValueAnimator va_three = ValueAnimator.ofInt(-10, 0);
            va_three.addUpdateListener(this::applyAnimatedHeight);
            va_three.setDuration(400);

            tipAnimator = new AnimatorSet();
            // Runs one, then two, then three, moving the height offset 0 → 30 → -10 → 0 pixels
            // over 700 + 450 + 400 = 1550 ms; the values are raw pixels added to the 280dp base by
            // applyAnimatedHeight.
            tipAnimator.play(va_two).after(va_one).before(va_three);
            tipAnimator.start();
        }

        // The presenter is created only when both the anchor account and the video info arrive in
        // the arguments. Otherwise the panel still builds, with presenter left null, unless
        // ShareSwitches.enabled makes the missing arguments an exception.
        boolean lackParams = false;
        Bundle arguments = getArguments();
        if (arguments != null) {
            AccountInfo account = arguments.getParcelable("PARAM_ANCHOR_INFO");
            VideoDataInfo videoInfo = arguments.getParcelable("PARAM_VIDEO_INFO");
            if (account != null && videoInfo != null) {
                new ChatListPresenterImpl(account, videoInfo).attach(this);
            } else {
                lackParams = true;
            }
        } else {
            lackParams = true;
        }

        if (lackParams && ShareSwitches.enabled) {
            throw new IllegalArgumentException("lackParams");
        }

        // The pager gets a single page, a WhisperConvFra told through PARAM_SOURCE that it serves
        // the WHISPER source.
        WhisperContracts.SOURCE source = WhisperContracts.SOURCE.WHISPER;
        WhisperConvFra whisperConvFra = new WhisperConvFra();
        Bundle convArgs = new Bundle();
        convArgs.putInt("PARAM_SOURCE", source.ordinal());
        whisperConvFra.setArguments(convArgs);
        convFra = whisperConvFra;
        fragments.add(convFra);
        adapter = new WhisperMainAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Each start hands the list page the listener that opens chats and lets the presenter, if
        // any, receive that page.
        convFra.setPresenter(convListener);
        if (presenter != null) {
            presenter.onResult(convFra);
        }

        viewPager.requestDisallowInterceptTouchEvent(true);
        viewPager.addOnPageChangeListener(new MainPageChangeListener(this));
        ConversationManager.getInstance().setWhisperCallback(new MainCallbackListener(this));

        // Lists are fetched only when they are empty, asking for page 1 with the manager's current
        // add counts; non-empty lists are reused as they are.
        int privateChatSize = ConversationManager.getInstance().privateList.size();
        int msgSize = ConversationManager.Holder.INSTANCE.topList.size();
        if (privateChatSize == 0) {
            ConversationManager manager = ConversationManager.Holder.INSTANCE;
            manager.requestSpecialList(manager.recentAddCount, 1);
        }
        if (msgSize == 0) {
            ConversationManager manager = ConversationManager.Holder.INSTANCE;
            manager.requestMessageList(manager.primeAddCount, 1);
        }

        // Every start reports the first tab and moves the pager back to it.
        reportTab(0);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Mirrors onStart: the listener is removed from every page, the presenter is told via
        // onEmpty, and the pager and manager callbacks are cleared, so no callback reaches this
        // fragment while it is stopped.
        for (ConvBaseFra fra : fragments) {
            fra.setPresenter((ChatSlotListener) null);
        }
        if (presenter != null) {
            presenter.onEmpty();
        }

        viewPager.clearOnPageChangeListeners();
        ConversationManager.getInstance().setWhisperCallback((ConversationManager.WhisperCallback) null);

        // When watching someone else's stream, take the anchor's conversation back out of the pinned position
        ConversationList privateList = ConversationManager.getInstance().privateList;
        // Only runs when viewing someone else's stream. The anchor's entry is looked up by key
        // type 1 and the anchor uid, unflagged, and removed and re-added through the manager so it
        // takes an ordinary position.
        if (presenter != null && !((ChatListPresenterImpl) presenter).isSelf() && privateList != null) {
            Conversation2 item = privateList.getByKey(1,
                ((ChatListPresenterImpl) presenter).account.uid);
            if (item != null) {
                item.convInfo.shouldInMajorPage = false;
                item.priority = 0;
                privateList.removeItem(item);
                ConversationManager.Holder.INSTANCE.addConversation(item);

                // An entry whose lastMsgTime equals Long.MAX_VALUE is then dropped from both
                // privateList and mainList.
                if (Long.MAX_VALUE == item.convInfo.lastMsgTime) {
                    privateList.removeConversation(item);
                    ConversationManager.Holder.INSTANCE.mainList.removeConversation(item);
                }
            }
        }
    }

    @Override
    public void setPresenter(ChatListPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Unlike onBackPressed, performs every step in one call: hides the input, finishes the chat
     * and asks the parent to hide the panel.
     */
    @Override
    public void closeChat() {
        if (chatFra != null && chatFra.isInputShowing()) {
            chatFra.dismissInput();
        }

        if (chatFra != null) {
            chatFra.finishChat();
        }

        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof ChatFraBase) {
            ((ChatFraBase) fragment).showWhisper(false);
        }
    }

    /**
     * Adds offset to translationY, caps it at MAX_OFFSET and animates the height from the old
     * value to the new one over 300 ms. The field holds the target at once, so a drag that starts
     * during the animation builds on the target. Example at 3x density, with MAX_OFFSET = 1650 -
     * 840 = 810: translationY 500 plus offset 500 gives 1000, capped to 810, so the height
     * animates from 500 to 810 past base.
     */
    public static void animateTranslation(WhisperMainFra whisperMainFra, int offset) {
        int start = whisperMainFra.translationY;
        whisperMainFra.translationY = whisperMainFra.translationY + offset;
        whisperMainFra.translationY = Math.min(MAX_OFFSET, whisperMainFra.translationY);

        ValueAnimator animator = ValueAnimator.ofInt(start, whisperMainFra.translationY);
        animator.addUpdateListener(whisperMainFra::applyAnimatedHeight);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Sets the height to 280dp plus the animated int; unlike the drag path in WhisperTitleView, it
     * applies no floor at 0.
     */
    public final void applyAnimatedHeight(ValueAnimator valueAnimator) {
        ViewGroup.LayoutParams params = contentContainer.getLayoutParams();
        params.height = ScreenUtils2.dpToPx(280.0F) + (int) valueAnimator.getAnimatedValue();
        contentContainer.setLayoutParams(params);
    }

    /**
     * Does nothing without a presenter. Otherwise it reports the pick, using 3 as the second
     * report value for WHISPER and 4 for GREET, with 1 as the watch type for the own stream and 2
     * otherwise, and an empty vid when there is no video info. Then it builds the chat fragment
     * from the peer, anchor and video data.
     */
    @Override
    public void onPeerSelected(WhisperContracts.SOURCE from, UserInfo peerInfo) {
        if (presenter == null) {
            return;
        }

        if (from == WhisperContracts.SOURCE.WHISPER) {
            String liveStream = "";
            int watchType = ((ChatListPresenterImpl) presenter).isSelf() ? 1 : 2;
            String anchorId = ((ChatListPresenterImpl) presenter).account.uid;
            String ownerId = UserSession.AccountManagerHolder.getUserId();
            String vid = ((ChatListPresenterImpl) presenter).videoInfo != null
                ? ((ChatListPresenterImpl) presenter).videoInfo.getVid() : liveStream;
            ParamEncoder.report(3, 3, watchType, anchorId, ownerId, vid);
        } else if (from == WhisperContracts.SOURCE.GREET) {
            String liveStream = "";
            int watchType = ((ChatListPresenterImpl) presenter).isSelf() ? 1 : 2;
            String anchorId = ((ChatListPresenterImpl) presenter).account.uid;
            String ownerId = UserSession.AccountManagerHolder.getUserId();
            String vid = ((ChatListPresenterImpl) presenter).videoInfo != null
                ? ((ChatListPresenterImpl) presenter).videoInfo.getVid() : liveStream;
            ParamEncoder.report(3, 4, watchType, anchorId, ownerId, vid);
        }

        AccountInfo anchor = ((ChatListPresenterImpl) presenter).account;
        VideoDataInfo videoDataInfo = ((ChatListPresenterImpl) presenter).videoInfo;

        WhisperChatFra whisperChatFra = new WhisperChatFra();
        Bundle chatArgs = new Bundle();
        chatArgs.putInt("PARAM_SOURCE", from.ordinal());
        chatArgs.putParcelable("PARAM_PEER_INFO", peerInfo);
        chatArgs.putParcelable("PARAM_ANCHOR_INFO", anchor);
        chatArgs.putParcelable("PARAM_VIDEO_INFO", videoDataInfo);
        whisperChatFra.setArguments(chatArgs);
        // chatFra and its listener are set before the attachment check, so even when the
        // transaction is skipped, a later back press routes to this chat.
        chatFra = whisperChatFra;
        chatFra.setChatListener(chatListener);

        if (!isAdded() || !isActivityAlive()) {
            return;
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager != null) {
            // replace keeps one chat in the container at a time; commitAllowingStateLoss lets the
            // swap go through after state is saved, at the cost of not restoring it.
            fragmentManager.beginTransaction()
                .replace(R.id.layout_chat_container, chatFra)
                .commitAllowingStateLoss();
        }

        // The back arrow appears only once a chat has been placed; the chat's container, hidden when a chat
        // before it finished, shows again.
        backView.setVisibility(View.VISIBLE);
        chatContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Static entry that forwards to reportTab for callers holding only the fragment.
     */
    public static void reportTabOf(WhisperMainFra whisperMainFra, int currentItem) {
        whisperMainFra.reportTab(currentItem);
    }

    /**
     * Reads fragments.get(currentItem) before reporting. Index 0 reports with second value 1 and
     * index 1 with 2; any other index and a null presenter report nothing.
     */
    public final void reportTab(int currentItem) {
        ConvBaseFra fra = fragments.get(currentItem);
        if (currentItem == 0) {
            if (presenter != null) {
                String liveStream = "";
                int watchType = ((ChatListPresenterImpl) presenter).isSelf() ? 1 : 2;
                String anchorId = ((ChatListPresenterImpl) presenter).account.uid;
                String ownerId = UserSession.AccountManagerHolder.getUserId();
                String vid = ((ChatListPresenterImpl) presenter).videoInfo != null
                    ? ((ChatListPresenterImpl) presenter).videoInfo.getVid() : liveStream;
                ParamEncoder.report(3, 1, watchType, anchorId, ownerId, vid);
            }
        } else if (currentItem == 1) {
            if (presenter != null) {
                String liveStream = "";
                int watchType = ((ChatListPresenterImpl) presenter).isSelf() ? 1 : 2;
                String anchorId = ((ChatListPresenterImpl) presenter).account.uid;
                String ownerId = UserSession.AccountManagerHolder.getUserId();
                String vid = ((ChatListPresenterImpl) presenter).videoInfo != null
                    ? ((ChatListPresenterImpl) presenter).videoInfo.getVid() : liveStream;
                ParamEncoder.report(3, 2, watchType, anchorId, ownerId, vid);
            }
        }
    }

    /**
     * Both listeners are built at field initialisation and hold this fragment, so they stay valid
     * for the fragment's whole life.
     */
    public ChatSlotListener convListener = new ConvListener(this);

    public ChatPlaceholder chatListener = new ChatListener(this);

    /**
     * Only the WHISPER source is mapped to a list and a page; for any other source, list stays
     * null and nothing changes. The peer's entry takes the new content, server time and type, the
     * list is repositioned from the entry's old index, and the page is told which index changed.
     */
    public final void updateConvUser(WhisperContracts.SOURCE source, UserInfo userInfo, LetterChatInfo letterChatInfo) {
        if (letterChatInfo == null) {
            return;
        }

        ConversationList list = null;
        ConvBaseFra fra;
        if (source == WhisperContracts.SOURCE.WHISPER) {
            list = ConversationManager.getInstance().privateList;
            fra = convFra;
        } else {
            fra = null;
        }

        if (list != null) {
            Conversation2 item = list.getByKey(1, userInfo.userId);
            if (item != null) {
                item.convInfo.lastMsg = letterChatInfo.content;
                item.convInfo.lastMsgTime = letterChatInfo.severTime;
                item.convInfo.lastMsgType = letterChatInfo.msgType;
                int itemIndex = list.indexOfItem(item);
                list.reposition(itemIndex);
                if (fra != null) {
                    fra.onItemChanged(itemIndex);
                }
            }
        }
    }

    /**
     * Posts the refresh onto the base class's handler, so it runs later on that handler's thread
     * rather than inside the caller.
     */
    public static void postTitleTask(WhisperMainFra whisperMainFra) {
        whisperMainFra.handler.post(new ConvRefreshRunnable(whisperMainFra));
    }

    /**
     * Given to each conversation opened in the whisper panel; mainFra is the panel that hosts it.
     */
    public static class ChatListener implements ChatPlaceholder {
        public final WhisperMainFra mainFra;

        public ChatListener(WhisperMainFra fra) {
            mainFra = fra;
        }
    }

    /**
     * Given to the panel's conversation list pages; mainFra is the panel that opens the picked
     * conversation.
     */
    public static class ConvListener implements ChatSlotListener {
        public final WhisperMainFra mainFra;

        public ConvListener(WhisperMainFra fra) {
            mainFra = fra;
        }
    }
}
