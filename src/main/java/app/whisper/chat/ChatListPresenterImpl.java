package app.whisper.chat;

import android.text.TextUtils;

import app.api.UserSession;

import com.app.live.activity.VideoDataInfo;
import com.app.user.account.AccountInfo;

/**
 * The whisper panel's presenter for one live room: knows the room's host (account) and video, and
 * the list page attached to it.
 */
public class ChatListPresenterImpl implements ChatListPresenter {
    public AccountInfo account;
    public VideoDataInfo videoInfo;
    public ChatListView listView;

    public ChatListPresenterImpl(AccountInfo account, VideoDataInfo videoInfo) {
        this.account = account;
        this.videoInfo = videoInfo;
    }

    /** Gives this presenter to the panel. */
    public void attach(ChatListView view) {
        view.setPresenter(this);
    }

    /** Whether the signed-in user is the room's host. */
    public boolean isSelf() {
        return account != null && TextUtils.equals(account.uid, UserSession.AccountManagerHolder.getUid());
    }

    @Override
    public void onResult(ChatListView view) {
        listView = view;
        view.setPresenter(this);
    }

    @Override
    public void onEmpty() {
        listView = null;
    }
}
