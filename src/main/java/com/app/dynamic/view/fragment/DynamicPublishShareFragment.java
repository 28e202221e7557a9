/*
 * Builds a short row of share targets for a feed item, shares the item to the selected target, and
 * closes the activity once sharing ends. At creation it walks the share manager's channels. It
 * keeps each one whose app is installed and that has an icon here, marks the one matching the last
 * used channel, and stops at three. prepareShare builds the video info from the item, sends it
 * through the share manager and sets shareReady. After that, the next onShareStateChanged(false),
 * which onResume also triggers, posts the item to the shared DynamicLiveData, returns RESULT_OK
 * and finishes the activity.
 */
package com.app.dynamic.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserSession;
import app.context.AppState;
import app.live.fragment.listener.ShareDialog2;
import app.prefs2.PrefsCache;
import app.share.LiveUtils;
import app.share.SharePlatforms;
import app.share.ShareHandler;
import app.share.ShareProvider;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.app.dynamic.view.adapter.DynamicPublishShareAdapter;
import com.app.follow.bean.DynamicBean;
import com.app.follow.impl.livedata.DynamicLiveData;
import com.app.follow.impl.livedata.DynamicViewModel;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.DirectShareUIFragment;
import com.app.live.utils.ShareMgr;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class DynamicPublishShareFragment extends DirectShareUIFragment {

    public RecyclerView recyclerView;
    public DynamicPublishShareAdapter adapter;
    public ArrayList<SharePlatforms.ShareChannel> shareItems2 = new ArrayList<>();
    public VideoDataInfo videoData;
    public DynamicBean dynamicBean;
    public boolean shareReady = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once and reused; later calls return the same rootView without scanning
        // the channels again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_dynamic_publish_share, container, false);
            recyclerView = rootView.findViewById(R.id.recycler_view);
            adapter = new DynamicPublishShareAdapter();
            recyclerView.setAdapter(adapter);
            shareMgr = new ShareMgr(this, getLayoutResId());
            ArrayList<SharePlatforms.ShareChannel> channels = shareMgr.shareChannels;
            for (int i = 0; i < channels.size(); i++) {
                SharePlatforms.ShareChannel shareChannel = channels.get(i);
                if (shareChannel == null) {
                    continue;
                }
                boolean installed = true;
                // Channel 112 is checked through the WeChat API kept on the share handler instead
                // of a package name; with no handler it counts as not installed.
                if (shareChannel.id == 112) {
                    ShareProvider shareProvider = shareMgr.shareHandler;
                    if (shareProvider != null) {
                        ShareHandler shareHandler = (ShareHandler) shareProvider;
                        // create and register the WeChat API on first use
                        if (shareHandler.weChatApi == null) {
                            shareHandler.weChatApi = WXAPIFactory.createWXAPI(AppState.application, "YOUR_WECHAT_APP_ID", false);
                            shareHandler.weChatApi.registerApp("YOUR_WECHAT_APP_ID");
                        }
                        installed = shareHandler.weChatApi.isWXAppInstalled();
                    } else {
                        installed = false;
                    }
                } else if ((!TextUtils.isEmpty(shareChannel.packageName))) {
                    installed = LiveUtils.isAppInstalled(shareChannel.packageName) || LiveUtils.isAppInstalled(shareChannel.altPackageName);
                }
                if (!installed) {
                    continue;
                }
                // Only the listed channel ids have an icon here; any other id keeps -1 and is
                // skipped.
                int iconRes = -1;
                if (shareChannel.id == 104) {
                    iconRes = R.drawable.selector_share_line;
                } else if (shareChannel.id == 101) {
                    iconRes = R.drawable.selector_share_twitter;
                } else if (shareChannel.id == 106) {
                    iconRes = R.drawable.selector_share_ins;
                } else if (shareChannel.id == 109) {
                    iconRes = R.drawable.selector_share_messager;
                } else if (shareChannel.id == 111) {
                    iconRes = R.drawable.selector_share_whatapp;
                } else if (shareChannel.id == 108) {
                    iconRes = R.drawable.selector_share_kik;
                } else if (shareChannel.id == 112) {
                    iconRes = R.drawable.selector_share_wechat;
                }
                if (iconRes == -1) {
                    continue;
                }
                // A new channel object carries only the icon, id and enabled flag; enabled marks
                // the channel that was last used.
                SharePlatforms.ShareChannel newChannel = new SharePlatforms.ShareChannel();
                newChannel.iconRes = iconRes;
                newChannel.id = shareChannel.id;
                newChannel.enabled = PrefsCache.getInstance(AppState.application).lastShareChannel() == shareChannel.id;
                shareItems2.add(newChannel);
                // Stops after three entries; for example, if five installed channels have icons,
                // only the first three in the manager's order appear.
                if (shareItems2.size() >= 3) {
                    break;
                }
            }
            adapter.setItems(shareItems2);
        }
        return rootView;
    }

    @Override
    public int getLayoutResId() {
        // Also used as the share source type in prepareShare.
        return 229;
    }

    @Override
    public int getShareGroup() {
        return 0;
    }

    @Override
    public int getShareSubType() {
        return 0;
    }

    @Override
    public VideoDataInfo getVideoInfo2() {
        return videoData;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume with false, so coming back from a share app after prepareShare ends
        // the screen.
        onShareStateChanged(false);
    }

    @Override
    public void onShareStateChanged(boolean isStart) {
        if (isStart) {
            showLoading2();
        } else {
            // Before prepareShare has set shareReady, the end of a share does nothing here.
            if (shareReady) {
                // Posts the item to the DynamicLiveData singleton, hands it to the activity's
                // DynamicViewModel, then reports RESULT_OK and finishes the activity.
                DynamicViewModel dynamicViewModel = ViewModelProviders.of(getActivity()).get(DynamicViewModel.class);
                DynamicLiveData dynamicLiveData = DynamicLiveData.getInstance();
                dynamicLiveData.setValue(dynamicBean);
                dynamicViewModel.setDynamicLiveData(dynamicLiveData);
                cancelLoading();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }

    /**
     * True when any shown channel is enabled; false for an empty list.
     */
    public boolean hasSelectedItem() {
        for (int i = 0; i < shareItems2.size(); i++) {
            if (shareItems2.get(i).enabled) {
                return true;
            }
        }
        return false;
    }

    public void prepareShare(DynamicBean item) {
        dynamicBean = item;
        // The loop stops at the first enabled channel, so channelList holds at most one id; with
        // none, the method returns after setting dynamicBean but before touching shareReady.
        List<Integer> channelList = new ArrayList<>();
        for (int i = 0; i < shareItems2.size(); i++) {
            if (shareItems2.get(i).enabled) {
                channelList.add(shareItems2.get(i).id);
                break;
            }
        }
        if (channelList.isEmpty()) return;
        // Video info is built from the item's share url, its feed id and the signed-in account's
        // large head image, then reloaded.
        videoData = new VideoDataInfo("");
        videoData.proxy.access_shareurl(item.share_url, 2);
        videoData.proxy.access_vid(item.feed_id, 2);
        videoData.proxy.access_videocapture(UserSession.instance.getAccount().bigHeadImgUrl, 2);
        videoData.reload();
        shareReady = true;
        // Each id becomes share data with this fragment's source type, group and subtype; channel
        // 114 uses the item's group share text, and other channels use the plain share text.
        for (int i = 0; i < channelList.size(); i++) {
            ShareDialog2.ShareData shareData = new ShareDialog2.ShareData();
            shareData.videoInfo = getVideoInfo2();
            shareData.sourceType = getLayoutResId();
            shareData.videoCount = channelList.get(i);
            shareData.vidType = getShareSubType();
            shareData.shareFrom = getShareGroup();
            if (channelList.get(i) == 114) {
                shareData.desc = item.group_share_text;
            } else {
                shareData.desc = item.share_text;
            }
            shareMgr.shareVideo(shareData);
            onShareChannelSelected(shareTo);
        }
    }

    @Override
    public void onShareChannelSelected(int channelId) {
    }
}
