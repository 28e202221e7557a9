/*
 * Shows a two-column grid of recommended anchors and lets the user greet all of them at once.
 * showIfDue is the entry point. It throttles by a stored per-user time and allows one request in
 * flight. On success it marks the recommendation as shown and starts this activity for result,
 * passing the data as a parcelable. onCreate unpacks the data into the tag, the anchor list and
 * the timestamp, then builds the grid. The say-hi button sends every anchor uid in one request and
 * logs a follow event per anchor; the close button finishes. The back key is swallowed.
 */
package com.app.letter.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log2.CommonStrings;
import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.net.callback.ResultCallback;
import app.net.callback.ScreenUtils2;
import app.context.AppState;
import app.task.BackgroundExecutor;
import app.config.AlgDataReporter;
import app.im.request.AnchorRecommendRequest;
import app.im.request.ConversePushRequest;
import app.im.request.SayHiRequest;
import app.letter.listener.RecommendPageCallback;
import app.prefs2.PrefsCache;
import app.api.UserSession.AccountManagerHolder;

import com.app.common.http.HttpManager;
import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.RecommendAnchorsBean;
import com.app.letter.view.BO.RecommendAnchorsData;
import com.app.letter.view.adapter.RecommendBeautyAdapter;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.decoration.CommonItemOffsetDecoration;
import com.app.livesdk.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendPageActivity extends BaseActivity implements View.OnClickListener {



	public RecyclerView recyclerView;
	public RecommendBeautyAdapter beautyAdapter;
	public TextView sayHiButton;
	public ImageView closeButton;
	public String recommendTag = "";
	public List<RecommendAnchorsBean> anchors;
    public RecommendAnchorsData recommendData;
    public long recommendTime = 0L;

	/**
	 * 是否正在请求推荐数据
	 */
	public static boolean isRequesting = false;

	/**
	 * 显示推荐页
	 */
	public static void showIfDue(final Activity activity) {
		if (isRequesting) {
			return;
		}

		// Milliseconds since the stored time for the current uid; for example, a stored time of
		// 100000 and a current time of 250000 give 150000, which passes the gate below.
		final long mDiffTime = System.currentTimeMillis() - PrefsCache.getInstance(activity).visitorRecommendTime(AccountManagerHolder.getUid());

        CommonStrings.concatLong("mDiffTime =========", mDiffTime);

        // 2 * 1000 * 60 = 120000 ms, so any gap under two minutes returns without a request,
        // including a negative gap from a stored time in the future.
        if (mDiffTime < 2 * 1000 * 60) {
            return;
        }
        // Set only after the gate passes, so a throttled call leaves the flag unchanged.
        isRequesting = true;

		// 关注推荐页
		AnchorRecommendRequest favorRequest = new AnchorRecommendRequest(new ResultCallback() {

			@Override
			public void onResult(final int code, final Object result) {
				// All result handling runs in the posted Runnable, including the flag reset.
				BackgroundExecutor.post(new Runnable() {
					@Override
					public void run() {
						isRequesting = false;
						// Code 1 counts as success, and the shown mark is saved before the null
						// check, so it is saved even when no screen opens.
						if (code == 1) {
							PrefsCache.getInstance(AppState.getAppContext()).setVisitorRecommendShown(AccountManagerHolder.getUid(), true);
							RecommendAnchorsData recommendData = (RecommendAnchorsData) result;
							if (recommendData != null) {
								Intent favorIntent = new Intent(activity, RecommendPageActivity.class);
								Bundle extras = new Bundle();
								if (recommendData != null) {
									extras.putParcelable("recommend_data", recommendData);
								}
								favorIntent.putExtras(extras);
								// The launching activity receives request code 704 in
								// onActivityResult when this screen closes.
								activity.startActivityForResult(favorIntent, 704);
							}
						} else {
							// On failure the result is cast to String and parsed as JSON. Only a
							// "status" field equal to 400 also saves the shown mark, and a string
							// that is not JSON is caught and printed.
							String errorStr = (String) result;
							if (!TextUtils.isEmpty(errorStr)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(errorStr);
                                    int status = jsonObject.optInt("status");
                                    if (status == 400) {
                                        PrefsCache.getInstance(AppState.getAppContext()).setVisitorRecommendShown(AccountManagerHolder.getUid(), true);

                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
							}
						}
					}
				});
            }
		});

		HttpManager.getInstance().send(favorRequest);
	}



	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.iv_close) {
			AlgDataReporter.postLmFunction(AlgDataReporter.typeCodeTwo);
			finish();
		} else if (viewId == R.id.tv_say_hi) {
		    // Made unclickable before sending, so repeated taps do not send another request.
		    sayHiButton.setClickable(false);
            StringBuilder builder = new StringBuilder();
            if (anchors != null) {
                // Builds a comma-separated list with no trailing comma; for example, uids 11, 22
                // and 33 give "11,22,33". A null or empty anchor list gives an empty string, and
                // then no request is sent.
                for (int i = 0; i < anchors.size(); i++) {
                    RecommendAnchorsBean bean = anchors.get(i);
                    if (i == anchors.size() - 1) {
                        builder.append(bean.getUid());
                    } else {
                        builder.append(bean.getUid());
                        builder.append(",");
                    }
                }
            }

            String uids = builder.toString();
            if (!TextUtils.isEmpty(uids)) {
                showLoadingMessage();
                // RecommendPageCallback is given this activity so it can handle the reply.
                SayHiRequest request = new SayHiRequest(uids, new RecommendPageCallback(this));
                HttpManager.getInstance().send( request);
            }

			// Reported on every say-hi tap, even when no request went out.
			AlgDataReporter.postLmFunction(AlgDataReporter.typeCodeThree);

			if (anchors != null) {
				// One event is flushed per anchor. Each carries the anchor uid and the current
				// user's uid, with an empty string in place of null, plus the fixed values kid 2,
				// source 24, sn 0 and officialid "0".
				for (int i = 0, size = anchors.size(); i < size; i++) {
					String uid = anchors.get(i).getUid();
					ReportEvent followEvent = new HiveReport("kewl_follow_all");
					followEvent.params.put("kid", Integer.valueOf(2));
					followEvent.params.put("source", Integer.valueOf(24));
					followEvent.putString("f_userid", uid == null ? "" : uid);
					String selfUid = AccountManagerHolder.getUid();
					if (selfUid == null) {
						selfUid = "";
					}
					followEvent.putString("userid2", selfUid);
					followEvent.params.put("sn", Integer.valueOf(0));
					followEvent.putString("officialid", "0");
					followEvent.flush();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_page);
		sayHiButton = (TextView) findViewById(R.id.tv_say_hi);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		closeButton = (ImageView) findViewById(R.id.iv_close);
		recyclerView.setAdapter(beautyAdapter);

		Bundle extras = getIntent().getExtras();
        if (extras != null) {
			recommendData = extras.getParcelable("recommend_data");
			// A missing or empty anchor list saves the shown mark and finishes at once; the
			// listeners and the report below still run before the return.
			if (recommendData == null || recommendData.getRecommendAnchors() == null || recommendData.getRecommendAnchors().size() == 0) {
				PrefsCache.getInstance(this).setVisitorRecommendShown(AccountManagerHolder.getUid(), true);
				finish();
				
				sayHiButton.setOnClickListener(this);
				closeButton.setOnClickListener(this);
				
				AlgDataReporter.postLmFunction(AlgDataReporter.typeCodeOne);
                return;
			}
            CommonStrings.builder("mRecommendData========").append(recommendData.toString()).toString();
		}

		// These fields feed the grid adapter, the say-hi loop and toTrackEvent.
		recommendTag = recommendData.getSayHi();
		anchors = recommendData.getRecommendAnchors();
        recommendTime = recommendData.getTimestamp();

		recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
		// The 11 dp offset is converted to pixels for the device density before it is given to the
		// decoration.
		recyclerView.addItemDecoration(new CommonItemOffsetDecoration(2, ScreenUtils2.dpToPx(11.0F)));
		// A null item animator turns off item change animations in the grid.
		recyclerView.setItemAnimator(null);
		beautyAdapter = new RecommendBeautyAdapter(this, anchors);
		recyclerView.setAdapter(beautyAdapter);

		sayHiButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		AlgDataReporter.postLmFunction(AlgDataReporter.typeCodeOne);
    }



    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key means back does nothing on this screen; other keys go to the base
		// class.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		return super.onKeyDown(keyCode, event);
	}

    /**
     * Maps an anchor to a user record whose last message is the given text and time; followStatus
     * is set to 50001 for every anchor.
     */
    public final UserInfo toUserInfo(RecommendAnchorsBean bean, String text, long timestamp) {
        UserInfo info = new UserInfo();
        info.userId = bean.getUid();
        info.userNickName = bean.getNickname();
        info.icon = bean.getFace();
        info.level = bean.getAnchorLevel();
        info.lastMsg = text;
        info.followStatus = 50001;
        info.lastMsgTime = timestamp;
        return info;
    }



    public final ConversePushRequest toTrackEvent(String lmId, String msgType, String resourceType, int longClickFollowType) {
        ConversePushRequest event = new ConversePushRequest(lmId, msgType, resourceType, longClickFollowType);
        // A recommendTime of 0 falls back to the current time; timestamp and time each read the
        // clock separately.
        event.timestamp = (recommendTime == 0L) ? System.currentTimeMillis() : recommendTime;
        event.time = (recommendTime == 0L) ? System.currentTimeMillis() : recommendTime;
        return event;
    }
}
