/*
 * Shows a paged list of users, each with a notice switch, in a RecyclerView under swipe refresh.
 * Listener objects built in onCreate are handed this activity. loadList sends a list request for
 * the current page, and sendNoticeSetting sends a switch change that replies as message 101. While
 * the activity is alive, handler routes message 100 to onLoadResult and 101 to onUpdateResult.
 * page, hasMore and loading carry paging state between requests, and trackReminder reports view
 * and switch events.
 */
package com.app.notification;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.UserSession;
import app.net.callback.ResultCallback;
import app.util.ToastUtils;
import app.alertdialog.AlertDialog2;
import app.notification.NoticeAdapterListener;
import app.notification.NoticeRefreshTask;
import app.notification.NoticeScrollListener;
import app.notification.NoticeSettingCallback;
import app.notification.RefreshListener;
import app.notification.TitleBarActionListener;
import app.user.model.UserInfo2;
import app.user.request.NoticeRequest;
import app.user.request.UserListRequest;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.notification.NoticeDialogClickListener;
import app.notification.NoticeDismissListener;

import com.app.BloodEyeApplication;
import com.app.common.http.HttpManager;
import com.app.live.activity.BaseActivity;
import com.app.notification.adapter.RichNoticeAdapter;
import com.app.user.login.view.ui.ActCustomTitleLayout;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;

public class RichNoticeSettingAct extends BaseActivity {

	public int page = 1;
	public boolean hasMore;
	public boolean loading;

	public SwipeRefreshLayout refreshLayout;
	public RecyclerView recyclerView;
	public RichNoticeAdapter adapter;
	public View emptyView;

	public View tipIconView;
	public AlertDialog2 tipDialog;

	/**
	 * Static forwarders to the instance methods; handler uses the first two.
	 */
	public static void dispatchLoadResult(RichNoticeSettingAct act, Message msg) {
		act.onLoadResult(msg);
	}

	public static void dispatchUpdateResult(RichNoticeSettingAct act, Message msg) {
		act.onUpdateResult(msg);
	}

	public static void updateNoticeSetting(RichNoticeSettingAct act, String targetId, int remindState) {
		act.sendNoticeSetting(targetId, remindState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_notification_setting_rich);

		ActCustomTitleLayout titleLayout = findViewById(com.ralviria.recordlib.R.id.layout_title);
		titleLayout.addBack().addTitleText().setTitleText(getString(R.string.rich_notice_title));
		titleLayout.setOnComponentClicked(new TitleBarActionListener(this));

		tipIconView = findViewById(R.id.notice_tip_icon);
		tipIconView.setOnClickListener(new TipIconClickListener(this));

		emptyView = findViewById(R.id.empty_layout);

		refreshLayout = findViewById(R.id.swipe_refresh);
		refreshLayout.setOnRefreshListener(new RefreshListener(this));

		recyclerView = findViewById(R.id.content_layout);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		recyclerView.addOnScrollListener(new NoticeScrollListener(this));

		adapter = new RichNoticeAdapter(this);
		adapter.setSwitchListener(new NoticeAdapterListener(this));
		recyclerView.setAdapter(adapter);
		// Posting defers the first refresh task until the layout's queue runs it, after onCreate
		// returns.
		refreshLayout.post(new NoticeRefreshTask(this));

		// Reports act 1 with an empty target and a diamond value of 0 when the screen is created.
		trackReminder(1, "", 0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops pending results so none are handled after destruction; handleMessage also checks
		// isFinishing and isDestroyed.
		handler.removeCallbacksAndMessages(null);
	}

	public final void loadList() {
		// loading stays true until onLoadResult handles the reply.
		loading = true;
		UserListRequest request = new UserListRequest(page, new NoticeSettingCallback(this));
		HttpManager.getInstance().send(request);
	}

	public final void sendNoticeSetting(String targetId, int remindState) {
		NoticeRequest request = new NoticeRequest(targetId, remindState, new ResultCallback() {
			@Override
			public void onResult(int status, Object data) {
				Message message = Message.obtain();
				message.what = 101;
				message.arg1 = status;
				message.obj = data;
				handler.sendMessage(message);
			}
		});
		HttpManager.getInstance().send(request);
	}

	public final void onUpdateResult(Message msg) {
		if (msg == null) {
			return;
		}
		int status = msg.arg1;
		Object data = msg.obj;
		dismissTip();
		// On success, finds the first row whose uid matches targetId, stores the new remindState,
		// and reports act 2 when that state is 1 and act 3 otherwise. Any failure shows a network
		// error toast and leaves the rows unchanged.
		if (status == 1 && data != null && data instanceof NoticeRequest.NoticeResult) {
			NoticeRequest.NoticeResult result = (NoticeRequest.NoticeResult) data;
			String targetId = result.targetId;
			int remindState = result.remindState;
			if (!TextUtils.isEmpty(targetId)) {
				ArrayList<UserInfo2> dataList = adapter.getData();
				if (dataList != null) {
					int index = 0, size = dataList.size();
					while (index < size) {
						UserInfo2 item = dataList.get(index);
						if (item != null && TextUtils.equals(targetId, item.uid)) {
							item.remindState = remindState;
							trackReminder((remindState == 1)? 2 : 3, item.uid, item.contribution);
							break;
						}
						index++;
					}
					adapter.notifyDataSetChanged();
				}
			}
		} else {
			ToastUtils.showToastRes(BloodEyeApplication.instance, R.string.tips_network_error, Toast.LENGTH_SHORT);
		}

	}


	public final void onLoadResult(Message msg) {
		if (msg == null) {
			return;
		}
		// Only page 1 stops the swipe spinner; later pages call dismissTip instead.
		if(page == 1) {
			refreshLayout.setRefreshing(false);
		}else{
			dismissTip();
		}
		loading = false;
		int status = msg.arg1;
		// arg2 gives the page the result belongs to, which can differ from page once page has been
		// advanced.
		int pageIndex = msg.arg2;
		Object data = msg.obj;
		if (status == 1 && data != null && data instanceof UserListRequest.UserListResult) {
			UserListRequest.UserListResult result = (UserListRequest.UserListResult) data;
			hasMore = result.hasNextPage;
			// page moves on only when the server reports another page. For example, a page-2
			// result with hasNextPage true sets page to 3.
			if (hasMore) {
				page++;
			}
			// Every page goes to updateData. The empty view appears only for an empty first page.
			adapter.updateData(pageIndex, result.users);
			if (pageIndex == 1 && result.users.isEmpty() ) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		} else {
			// A failure leaves page unchanged and sets hasMore to true.
			hasMore = true;
			ToastUtils.showToastRes(BloodEyeApplication.instance, R.string.tips_network_error, Toast.LENGTH_SHORT);
		}
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg == null || isFinishing() || isDestroyed()) {
				return;
			}
			if (msg.what == 100) {
				RichNoticeSettingAct.dispatchLoadResult(RichNoticeSettingAct.this, msg);
			} else if (msg.what == 101) {
				RichNoticeSettingAct.dispatchUpdateResult(RichNoticeSettingAct.this, msg);
			}
		}
	};

	/**
	 * Null uids are sent as empty strings, so both uid fields are always present.
	 */
	public final void trackReminder(int opt, String ruid, int diamond){
		ReportEvent report = new KewlReport("kewl_daR_reminder");
		report.values.put("act", opt);
		String uid = UserSession.AccountManagerHolder.getUid();
		report.putSanitizedString("uid", uid == null ? "" : uid);
		report.putSanitizedString("ruid", ruid == null ? "" : ruid);
		report.values.put("diamond", diamond);
		report.flush();
	}

	public static class TipIconClickListener implements View.OnClickListener {
		public final RichNoticeSettingAct activity;

		public TipIconClickListener(RichNoticeSettingAct activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			RichNoticeSettingAct activity = this.activity;
			// Builds and shows the dialog only while tipDialog is null; after that, further taps
			// do nothing here.
			if (activity.tipDialog == null) {
				AlertDialog2.Builder builder = new AlertDialog2.Builder(activity);
				builder.setMessage(R.string.rich_notice_tip);
				builder.setPositiveButton(R.string.finish, new NoticeDialogClickListener(activity));
				activity.tipDialog = builder.create();
				activity.tipDialog.userDismissListener = new NoticeDismissListener(activity);
				activity.tipDialog.show();
			}

		}
	}
}
