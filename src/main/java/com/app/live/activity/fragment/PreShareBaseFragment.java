/*
 * Base for share-picker fragments that have nine share icons. The selection is held as the chosen
 * view id plus its position 0 to 8, and selectShareIcon marks only the matching icon as selected.
 * On destroy, any pending SNS share request is cancelled before the ShareMgr hears that the host
 * paused. A successful share result is reported: the task is consumed when it is enabled, and from
 * the live room a shared flag is saved and the prepare fragment is removed.
 */
package com.app.live.activity.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.api.UserSession;
import app.share.ShareHandler;
import base.common.live.share.SnsShareHandler;
import app.live.fragment.listener.ShareDialog2;
import app.prefs2.PrefsCache;
import app.util.ToastUtils;
import base.sns.sdk.api.request.ShareRequest;
import base.sns.sdk.api.request.ShareRequestImpl;
import app.task2.TaskManager;
import app.task2.TaskRequester;

import com.app.live.activity.UpLiveActivity;
import com.app.live.utils.ShareMgr;
import com.app.livesdk.R;
import com.app.user.snsUtils.SnsBaseFragment;

import java.util.LinkedList;

public abstract class PreShareBaseFragment extends SnsBaseFragment implements ShareDialog2.ResultCallback {
	/**
	 * Filled outside this class; it must be set before selectShareIcon, which walks it without a
	 * null check.
	 */
	public	ImageView[]					shareIcons;

	public ShareMgr 					shareMgr		= null;
	
	/**
	 * -1 in both fields means nothing is selected.
	 */
	public int							selectedId;
	public int							selectedIndex;
	
	public UpLiveActivity			liveActivity;

	public PreShareBaseFragment() {
		int[] shareIconsId = new int[] { R.id.dlg_uplive_share_first_icon, R.id.dlg_uplive_share_second_icon,
				R.id.dlg_uplive_share_third_icon, R.id.dlg_uplive_share_fourth_icon,
				R.id.dlg_uplive_share_fifth_icon, R.id.dlg_uplive_share_sixth_icon,
				R.id.dlg_uplive_share_seventh_icon, R.id.dlg_uplive_share_eighth_icon,
				R.id.dlg_uplive_share_ninth_icon };
		// the click listener is built here but not kept
		new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag must hold a Boolean enabled flag; a missing tag would throw on unboxing.
				boolean enable = (Boolean) v.getTag();
				if (!enable) {
					//disabled
					ToastUtils.showToastRes(liveActivity, R.string.share_error, Toast.LENGTH_SHORT);
				} else {
					int id = v.getId();
					
					// Tapping the already selected icon clears both id and index. Any other tap
					// selects that icon and maps its id to a position in the same order as
					// shareIconsId, e.g. the third icon gives 2.
					if (selectedId == id) {
						//cancel
						selectShareIcon(-1);
						selectedId = -1;
						selectedIndex = -1;
					} else {
						//select
						selectShareIcon(id);
						selectedId = id;
						
						if (id == R.id.dlg_uplive_share_first_icon) {
							selectedIndex = 0;
						} else if (id == R.id.dlg_uplive_share_second_icon) {
							selectedIndex = 1;
						} else if (id == R.id.dlg_uplive_share_third_icon) {
							selectedIndex = 2;
						} else if (id == R.id.dlg_uplive_share_fourth_icon) {
							selectedIndex = 3;
						} else if (id == R.id.dlg_uplive_share_fifth_icon) {
							selectedIndex = 4;
						} else if (id == R.id.dlg_uplive_share_sixth_icon) {
							selectedIndex = 5;
						} else if (id == R.id.dlg_uplive_share_seventh_icon) {
							selectedIndex = 6;
						} else if (id == R.id.dlg_uplive_share_eighth_icon) {
							selectedIndex = 7;
						} else if (id == R.id.dlg_uplive_share_ninth_icon) {
							selectedIndex = 8;
						}
					}
				}
			}
		};
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Throws ClassCastException unless the host is an UpLiveActivity; the toast and report
		// code rely on this reference.
		liveActivity = (UpLiveActivity)getActivity();
		new LinkedList<Integer>();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		if (shareMgr != null) {
			releaseShareMgr();
			shareMgr.onHostPause();
		}
		super.onDestroy();
	}
	
	/**
	 * Only an icon whose id equals the argument ends up selected; an id found among none of them,
	 * such as -1, deselects all.
	 */
	public void selectShareIcon(int id) {
		for (int index = 0; index < shareIcons.length; ++index) {
			if (shareIcons[index].getId() == id) {
				shareIcons[index].setSelected(true);
			} else {
				shareIcons[index].setSelected(false);
			}
		}
	}
	
	/**
	 * Assumes the manager's handler is an SnsShareHandler, because any other type throws
	 * ClassCastException. Nulling pendingRequest after cancel keeps a later call from cancelling
	 * the same request again.
	 */
	public void releaseShareMgr() {
		if (shareMgr == null) {
			return ;
		}
		ShareHandler handler = (ShareHandler) shareMgr.shareHandler;
		if (handler != null) {
			SnsShareHandler pHandler = (SnsShareHandler)handler;
			ShareRequest request = pHandler.pendingRequest;
			if (request != null) {
				((ShareRequestImpl)request).cancel();
				pHandler.pendingRequest = null;
			}
		}
	}

	/**
	 * Both steps need isShared. Task "6" is consumed only while broadcast 6 is enabled. The flag
	 * is written to both the editor and the cache so reads through either one see true.
	 */
	public void reportWeatherShared(boolean isShared, boolean fromLiveRoom) {
		// report
		if (isShared && TaskManager.getInstance().isGiftBroadcastEnabled(6)) {
			TaskRequester.Holder.instance.consumeTask(UserSession.instance.getUserId(), "6", liveActivity.hashCode(), null);
		}
		if(isShared && fromLiveRoom){
			PrefsCache prefs = PrefsCache.getInstance(liveActivity);
			prefs.editor.putBoolean("weather_shared", true);
			prefs.put("weather_shared", Boolean.valueOf(true));
			liveActivity.removePrepareFragment();
		}
	}

	@Override
	public void onResult(boolean success, int platform) {
		// Platform 100 is excluded; any other successful result counts as a share from the live
		// room.
		if (success && platform != 100) {
			reportWeatherShared(true, true);
		}
	}
}
