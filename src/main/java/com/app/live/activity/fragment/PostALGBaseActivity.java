/*
 * Keeps one AlgDataReporter and a Handler bound to the thread that constructs the activity. A
 * queued refresh message calls the subclass's onSessionReady with the reporter. Each onPause posts
 * all reporter data to outputPath, with null sent as "". onDestroy clears every queued message so
 * no refresh fires after teardown.
 */
package com.app.live.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.config.AlgDataReporter;

import com.app.live.activity.BaseActivity;

public abstract class PostALGBaseActivity extends BaseActivity {
	public AlgDataReporter			helper			= new AlgDataReporter();

	public String		outputPath		= "";
	public Handler			handler			= new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == ALG_REFRESH) {
				onSessionReady(helper);
			}
		}
	};
	private static final int ALG_REFRESH = 1049649;

	/**
	 * Removes any pending refresh before queueing, so repeated calls within the second restart the
	 * one-second delay and only the last fires; passing false just cancels.
	 */
	public void scheduleRefresh(boolean runOneMore) {
		if (handler != null) {
			handler.removeMessages(ALG_REFRESH);
			if (runOneMore)
				handler.sendEmptyMessageDelayed(ALG_REFRESH, 1000);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onPause() {
		super.onPause();
		flushState();
	}

	public AlgDataReporter getHelper() {
		return helper;
	}

	public void flushState() {
		if (helper != null) {
			helper.postAllData(outputPath==null?"":outputPath);
		}
	}

	public abstract void onSessionReady(AlgDataReporter helper);

	public abstract void initViews();

}
