package com.torrovex.video.chat.whisper.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.UserSession;
import app.dialog.support.FollowManager;
import app.share.ShareSwitches;
import app.family.model.FamilyListState;
import app.recharge2.ParamEncoder;
import app.whisper.chat.ChatAdapterHook;
import app.whisper.chat.ChatPlaceholder;
import app.whisper.chat.ChatPresenter;
import app.whisper.chat.ChatView;
import app.live.video.chat.whisper.contract.FollowResultCallback;
import app.live.video.chat.whisper.contract.NotiConfigCallback;
import app.whisper.chat.WhisperChatPresenter;
import chat.whisper.listener.ChatAdapterHideListener;
import chat.whisper.listener.ChatAdapterShowListener;
import chat.whisper.listener.ChatLoadingListener;
import chat.whisper.listener.ChatRecyclerListener;
import chat.whisper.listener.ChatRefreshListener;
import chat.whisper.listener.ChatScrollListener;
import chat.whisper.listener.ChatTouchListener;

import com.app.BloodEyeApplication;
import com.app.letter.data.UserInfo;
import com.app.letter.util.BlockadeDialog;
import com.app.letter.view.chat.LetterChatInfo;
import com.app.letter.view.chat.LetterChatRecyclerView;
import com.app.live.activity.VideoDataInfo;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.app.user.fra.BaseFra;
import com.app.user.login.view.activity.LoginMainAct;
import com.joyinme.cheezlive.R;
import com.torrovex.video.chat.whisper.adapter.WhisperChatAdapter;
import com.torrovex.video.chat.whisper.presenter.WhisperContracts;

import java.util.List;

/**
 * Message screen for one conversation inside WhisperMainFra. Presenter callbacks post UI work to
 * mainHandler and check again there whether the fragment is still added.
 */
public class WhisperChatFra extends BaseFra implements ChatView {

    public ImageView backBtn;
    public ImageView closeBtn;
    public TextView peerNameText;
    public ImageView followBtn;
    public FrameLayout followHint;
    public SwipeRefreshLayout refreshLayout;
    public LetterChatRecyclerView msgList;
    public WhisperInputMethod inputView;
    public TextView mutedText;

    public WhisperChatAdapter chatAdapter;

    public UserInfo peerInfo;
    public AccountInfo anchorInfo;
    public WhisperContracts.SOURCE source = WhisperContracts.SOURCE.WHISPER;
    public VideoDataInfo videoInfo;

    public ChatPresenter presenter;

    public ChatPlaceholder chatListener;

    /**
     * One listener is shared by the adapter and the input view. It is attached in onStart and
     * cleared in onStop.
     */
    public ChatAdapterHook inputListener = new InputListener(this);

    /**
     * Added to msgList in onStart and kept here so onStop can remove it again.
     */
    private ChatScrollListener scrollListener;

    /**
     * Leaves the chat and returns to the list. Does nothing unless both chatListener and presenter
     * are set.
     */
    public void finishChat() {
        if (chatListener != null && presenter != null) {
            List<LetterChatInfo> msgs = ((WhisperChatPresenter) presenter).messages;
            // Index 0 is the bottom row of the reversed list. lastMsg is null when there are no
            // messages.
            LetterChatInfo lastMsg = (msgs != null && msgs.size() != 0) ? msgs.get(0) : null;
            // Listener, source and target user are captured first, because setChatListener(null)
            // below clears this field when this fragment is the active chat.
            ChatPlaceholder closeChatListener = chatListener;
            WhisperContracts.SOURCE srcRole = source;
            UserInfo tUser = ((WhisperChatPresenter) presenter).targetUser;
            // chatListener must be a WhisperMainFra.ChatListener, whose WhisperMainFra hosts this
            // fragment.
            WhisperMainFra mainFra = ((WhisperMainFra.ChatListener) closeChatListener).mainFra;
            WhisperChatFra chatFra = mainFra.chatFra;
            if (chatFra != null) {
                chatFra.setChatListener(null);
                if (mainFra.isAdded() && mainFra.isActivityAlive()) {
                    FragmentManager fragmentManager = mainFra.getChildFragmentManager();
                    if (fragmentManager != null) {
                        // commitAllowingStateLoss lets the removal run after the host has saved
                        // its state, but the removal may then be lost on restore.
                        fragmentManager.beginTransaction().remove(mainFra.chatFra).commitAllowingStateLoss();
                        // chatFra is cleared only when the removal was committed. Otherwise the
                        // reference stays.
                        mainFra.chatFra = null;
                    }
                }
            }
            // The container is hidden and onChatFinished is called even when the fragment could
            // not be removed.
            mainFra.chatContainer.setVisibility(View.GONE);
            mainFra.updateConvUser(srcRole, tUser, lastMsg);
        }
    }

    public void dismissInput() {
        if (inputView != null) {
            inputView.dismissPanel();
        }
    }

    public boolean isInputShowing() {
        return inputView != null ? inputView.isPanelShowing() : false;
    }

    @Override
    public void onItemChanged(final int position) {
        // Adapter updates must run on the main thread. The isAdded check covers a fragment
        // detached before the post runs.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    if (chatAdapter != null) {
                        chatAdapter.notifyItemChanged(position);
                    }
                }
            }
        });
    }

    @Override
    public void hideFollowHint(final boolean beFollow) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isActivityAlive() && isAdded()) {
                    // Only true hides the hint. False leaves it as it is.
                    if (beFollow) {
                        followHint.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onDataRefreshed() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (chatAdapter != null) {
                        chatAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onDataRefreshedToTop() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (chatAdapter != null) {
                        chatAdapter.notifyDataSetChanged();
                    }
                    // With the reversed layout, position 0 is the bottom row.
                    msgList.scrollToPosition(0);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only view lookups happen here. Listeners are wired in onStart and data in onViewCreated.
        rootView = inflater.inflate(R.layout.fra_whisper_chat, null);
        backBtn = (ImageView) rootView.findViewById(R.id.img_back);
        closeBtn = (ImageView) rootView.findViewById(R.id.img_close);
        peerNameText = (TextView) rootView.findViewById(R.id.txt_peer_name);
        followBtn = (ImageView) rootView.findViewById(R.id.btn_follow);
        followHint = (FrameLayout) rootView.findViewById(R.id.layout_follow_hint);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.layout_refresh);
        msgList = (LetterChatRecyclerView) rootView.findViewById(R.id.list_msg);
        inputView = (WhisperInputMethod) rootView.findViewById(R.id.input_whisper);
        mutedText = (TextView) rootView.findViewById(R.id.whisper_muted);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered together with the view, matching the view-scoped setup in onViewCreated.
        if (presenter != null) {
            WhisperChatPresenter myPresenter = ((WhisperChatPresenter) presenter);
            myPresenter.unregister();
        }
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
        // An empty listener still makes the hint clickable, so taps on it do not reach views
        // underneath.
        followHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns to the conversation list. The close button below closes the whole
                // panel through WhisperMainFra.closeChat.
                finishChat();
            }
        });
        followBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login, and nothing is followed.
                if (!UserSession.AccountManagerHolder.isLoggedIn()) {
                    LoginMainAct.launchLoginWithFlag(BloodEyeApplication.instance, 2, 4);
                } else {
                    WhisperChatPresenter chatPresenter = (WhisperChatPresenter) presenter;
                    UserInfo user = chatPresenter.targetUser;
                    // The second argument is the negation of isBannedCodeA(followStatus), the same
                    // test showFollowHint uses.
                    FollowManager.follow(user.userId, !AccountInfo.isBannedCodeA(user.followStatus),
                            new FollowResultCallback(chatPresenter));
                    //Track
                    if (presenter != null) {
                        // Tracking sends 1 when isSelfChat() is true, else 2. A missing anchor or
                        // video is reported as an empty string.
                        int selfPeer = ((WhisperChatPresenter) presenter).isSelfChat() ? 1 : 2;
                        String anchorId = (((WhisperChatPresenter) presenter).anchorInfo != null) ?
                                ((WhisperChatPresenter) presenter).anchorInfo.uid : "";
                        ParamEncoder.report(3, 11, selfPeer, anchorId,
                                UserSession.AccountManagerHolder.getUid(),
                                ((WhisperChatPresenter) presenter).videoInfo != null ?
                                        ((WhisperChatPresenter) presenter).videoInfo.getVid() : "");
                    }
                }
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatListener != null) {
                    ((WhisperMainFra.ChatListener) chatListener).mainFra.closeChat();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new ChatRefreshListener(this));
        refreshLayout.setOnTouchListener(new ChatTouchListener(this));
        scrollListener = new ChatScrollListener(this);
        msgList.addOnScrollListener(scrollListener);
        msgList.setOnTouchEventCallBack(new ChatRecyclerListener(this));
        // Listeners set here are cleared in onStop, so nothing holds this fragment's listener
        // while it is stopped.
        if (chatAdapter != null) {
            chatAdapter.setActionListener(inputListener);
        }
        inputView.setOnInputListener(inputListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Mirrors onStart: listeners are detached, unread is cleared again and the keyboard is
        // hidden.
        if (chatAdapter != null) {
            chatAdapter.setActionListener(null);
        }
        inputView.setOnInputListener(null);
        if (scrollListener != null) {
            msgList.removeOnScrollListener(scrollListener);
            scrollListener = null;
        }
        ((WhisperChatPresenter) presenter).clearUnread();
        inputView.setKeyboardVisible(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean lackParams = false;
        Bundle args = getArguments();
        if (args != null) {
            anchorInfo = args.getParcelable("PARAM_ANCHOR_INFO");
            peerInfo = args.getParcelable("PARAM_PEER_INFO");
            // PARAM_SOURCE holds an ordinal. Any value outside 0..1 throws
            // ArrayIndexOutOfBoundsException.
            source = WhisperContracts.SOURCE.values()[args.getInt("PARAM_SOURCE")];
            videoInfo = args.getParcelable("PARAM_VIDEO_INFO");
            if (peerInfo != null) {
                // the presenter attaches itself to this view
                new WhisperChatPresenter(this, peerInfo, anchorInfo, videoInfo);
            } else {
                lackParams = true;
            }
        } else {
            lackParams = true;
        }
        // Missing arguments throw only when ShareSwitches.enabled is set. Otherwise setup
        // continues.
        if (lackParams && ShareSwitches.enabled) {
            throw new IllegalArgumentException("lackParams");
        }
        msgList.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // reverseLayout puts position 0 at the bottom. For messages [m0, m1, m2], the screen shows
        // m2, m1, m0 from top to bottom.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(false);
        msgList.setLayoutManager(linearLayoutManager);
        chatAdapter = new WhisperChatAdapter(((WhisperChatPresenter) presenter).getMessages(), ((WhisperChatPresenter) presenter).userMap,
                getActivity(), mainHandler);
        chatAdapter.setChatListener(new ChatLoadingListener(this));
        msgList.setAdapter(chatAdapter);
        peerNameText.setText(((WhisperChatPresenter) presenter).targetUser.userNickName);
        ((WhisperChatPresenter) presenter).clearUnread();
        ((WhisperChatPresenter) presenter).loadHistory();
        WhisperChatPresenter chatPresenter = (WhisperChatPresenter) presenter;
        NotiShowConfig.requestAccountInfoByType(chatPresenter.targetUser.userId, 0, new NotiConfigCallback(chatPresenter));
        inputView.setPresenter(presenter);
        inputView.setParentFra(this);
        if (videoInfo != null) {
            if (inputView != null) {
                inputView.setVideoInfo(videoInfo);
            }
        }
        // Muted accounts see the muted label instead of the input. Both views are set in each
        // branch.
        if (UserSession.AccountManagerHolder.getAccount().isMuted()) {
            inputView.setVisibility(View.GONE);
            mutedText.setVisibility(View.VISIBLE);
        } else {
            inputView.setVisibility(View.VISIBLE);
            mutedText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFollowHint() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                WhisperChatPresenter chatPresenter = (WhisperChatPresenter) presenter;
                final UserInfo user = chatPresenter.targetUser;
                final FamilyListState conv = chatPresenter.conversation;
                // The hint appears only when isBannedCodeA is false for the peer's followStatus.
                if (!AccountInfo.isBannedCodeA(user.followStatus)) {
                    followHint.setVisibility(View.VISIBLE);
                    followBtn.setImageResource(R.drawable.follow);
                }
            }
        });
    }

    @Override
    public void resetInput() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (inputView != null) {
                    inputView.refreshHint();
                }
            }
        });
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    public void setChatListener(ChatPlaceholder chatListener) {
        this.chatListener = chatListener;
    }

    @Override
    public void setPresenter(ChatPresenter chatPresenter) {
        // Called by the WhisperChatPresenter built in onViewCreated.
        presenter = chatPresenter;
    }

    @Override
    public void onInputEvent(final Object result, final boolean success, final int inputOpt) {
        // Results reach the input view on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (inputView != null) {
                    inputView.dispatchCallback(result, success, inputOpt);
                }
            }
        });
    }

    /**
     * If not blocked, shows the block dialog and tracks it. If blocked, unblocks the peer. Needs
     * peerInfo set, and does nothing once the activity is gone.
     */
    public static void showBlockDialog(final WhisperChatFra whisperChatFra, boolean blocked) {
        final WhisperChatFra fra = whisperChatFra;
        if (fra.isActivityAlive()) {
            if (!blocked) {
                new BlockadeDialog(fra.getActivity(), BlockadeDialog.TYPE_DEFAULT,
                        fra.peerInfo.userId, 4,
                        new ChatAdapterShowListener(fra)).show();
                BlockadeDialog.trackBlockEvent(4, 0, 1);
            } else {
                BlockadeDialog.unblockUser(fra.getActivity(), fra.peerInfo.userId, fra.mainHandler,
                        new ChatAdapterHideListener(fra));
            }
        }
    }

    /**
     * The hook a conversation's message list calls back through; chatFra is the chat screen that owns
     * it, whose presenter resends a failed message.
     */
    public static class ActionHook implements ChatAdapterHook {
        public final WhisperChatFra chatFra;

        public ActionHook(WhisperChatFra fra) {
            chatFra = fra;
        }
    }

    /**
     * The hook a conversation's input view sends through; the same object serves the message list
     * (one listener is shared by both), so it is also an ActionHook.
     */
    public static class InputListener extends ActionHook {

        public InputListener(WhisperChatFra fra) {
            super(fra);
        }
    }
}
