/*
 * Fetches one user's account info and hands it to callbacks as an AnchorFriend. fetchFriend builds
 * a FriendRequest keyed by the user id and the stored account, and asks NotiShowConfig for the
 * data. The reply comes through RequestResultDispatcher as a Handler message, what 1 for success
 * and what 2 for failure. The handler converts the account info with toAnchorFriend and drains the
 * callback queue, so each callback fires once.
 */
package app.dialog.support;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.app.user.account.AnchorFriend;

import java.util.LinkedList;

public class FriendNotifier {

	/**
	 * Sent as the second key of every fetch; it starts empty until setAccount is called.
	 */
	public String account = "";

	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * Every call makes a new FriendRequest, so its queue holds just this callback, and concurrent
	 * fetches never share a result.
	 */
	public void fetchFriend(final String userId, @NonNull FriendCallback callback) {
		FriendRequest req = new FriendRequest(this, userId, account);
		req.addCallback(callback);
		NotiShowConfig.requestByTwoKeys(req.userId, req.target, 0, new RequestResultDispatcher(req));
	}

	public interface FriendCallback {
		void onSuccess(Object result);

		void onFailure();
	}

	/**
	 * Maps account flags onto AnchorFriend fields. Each "== 1" flag becomes 1 and anything else
	 * becomes 0. blockState 1 gives rankIndex 0x101, and any other value gives 0x102. For example,
	 * blockState 1 with isAdmin 0 yields rankIndex 0x101 and grade 0. A null input returns null.
	 */
	public static AnchorFriend toAnchorFriend(AccountInfo userInfo) {

		AnchorFriend anchorFriend = null;
		if (userInfo != null) {
			anchorFriend = new AnchorFriend();
			anchorFriend.accountInfo = userInfo;
			if (AccountInfo.isBannedCodeA(anchorFriend.accountInfo.followType)) {
				anchorFriend.ship = 1;
			} else {
				anchorFriend.ship = 0;
			}
			boolean isBlock = anchorFriend.accountInfo.blockState == 1;
			if (isBlock) {
				anchorFriend.rankIndex = 0x101;
			} else {
				anchorFriend.rankIndex = 0x102;
			}
			boolean isLevelAdmin = anchorFriend.accountInfo.isAdmin == 1;
			if (isLevelAdmin) {
				anchorFriend.grade = 1;
			} else {
				anchorFriend.grade = 0;
			}

			boolean isSendNotice = anchorFriend.accountInfo.isForbidByAdmin == 1;
			if (isSendNotice) {
				anchorFriend.score = 1;
			} else {
				anchorFriend.score = 0;
			}

			boolean isSuperAdmin = anchorFriend.accountInfo.isSuperAdmin == 1;
			if (isSuperAdmin) {
				anchorFriend.roomType = 1;
			} else {
				anchorFriend.roomType = 0;
			}
		}
		return anchorFriend;
	}

	public static class FriendRequest {

		public String userId;
		public String target;
		public LinkedList<FriendCallback> callbacks;

		/**
		 * The Handler is created with no Looper argument, so it binds to the thread that builds
		 * the FriendRequest. fetchFriend must therefore run on a thread with a Looper, and
		 * callbacks run on that thread.
		 */
		public Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					AccountInfo accountInfo = (AccountInfo) msg.obj;
					// A failed lookup with a null payload still reaches onSuccess, as an
					// AnchorFriend built from an empty AccountInfo.
					if (accountInfo == null) {
						accountInfo = new AccountInfo();
					}
					AnchorFriend friend = toAnchorFriend(accountInfo);
					// poll removes each callback as it runs, so a second message for the same
					// request finds the queue empty and calls nothing.
					while (!callbacks.isEmpty()) {
						FriendCallback cb = callbacks.poll();
						if (cb != null) {
							cb.onSuccess(friend);
						}
					}
				} else if (msg.what == 2) {
					while (!callbacks.isEmpty()) {
						FriendCallback cb = callbacks.poll();
						if (cb != null) {
							cb.onFailure();
						}
					}
				}
			}
		};

		public FriendRequest(FriendNotifier friendNotifier, String userId, String target) {
			this.userId = userId;
			this.target = target;
			callbacks = new LinkedList<>();
		}

		public void addCallback(FriendCallback callback) {

			// The lock is the list itself, so adding a callback and replacing the list never
			// happen together for the same list object.
			synchronized (callbacks) {
				if (callbacks == null) {
					callbacks = new LinkedList<>();
				}
				callbacks.offer(callback);
			}
		}
	}
}
