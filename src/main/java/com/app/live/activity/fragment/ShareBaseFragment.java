/*
 * Fragment base that builds a ShareDialog2.ShareData for a video and hands it to a ShareMgr made
 * on the first share. Activity results are passed on to that manager so a share flow it started
 * can finish. Subclasses override getShareMode and getShareSourceId, which both return 0 here.
 */
package com.app.live.activity.fragment;

import android.content.Intent;

import app.live.fragment.listener.ShareDialog2;

import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.ShareMgr;
import com.app.user.fra.BaseFra;

public class ShareBaseFragment extends BaseFra {

	public ShareMgr shareMgr = null;

	public void share(VideoDataInfo video, int action, int from){
		if (shareMgr == null){
			shareMgr = new ShareMgr(this, from);
		}
		ShareDialog2.ShareData config = new ShareDialog2.ShareData();
		config.videoInfo = video;
		config.sourceType = from;
		// action is stored as videoCount.
		config.videoCount = action;
		getShareMode();
		config.shareFrom = getShareSourceId();
		// A null video gives 0, otherwise type two gives 2, type eight gives 8 and anything else
		// gives 1; two wins when both checks hold.
		config.vidType = video == null ? 0 : video.isVideoTypeTwo() ? 2 : video.isVideoTypeEight() ? 8 : 1;
		if(shareMgr == null){
			shareMgr = new ShareMgr(this, config.sourceType);
		}
		shareMgr.shareVideo(config);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (shareMgr != null) {
			shareMgr.onActivityResult(requestCode, resultCode, data);
		}
	}

	public int getShareMode(){
		return 0;
	}

	public int getShareSourceId(){
		return 0;
	}
}
