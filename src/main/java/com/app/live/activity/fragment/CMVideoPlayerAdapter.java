/*
 * Feeds a pager of live video player fragments from the LIVE_ROOM data that HomePageDataMgr holds
 * for one tab. The constructor seeds the start position with a prepared fragment. instantiateItem
 * then binds each page's video data and records it in fragmentMaps and itemStates, while
 * destroyItem drops the fragment from both and from the FragmentManager. With useDynamicIds, item
 * ids and positions follow video ids, so notifyDataSetChanged (triggered by onDataChanged) can
 * move or drop pages when the list changes. replaceFragmentMap lets the pager resync the map after
 * it reorders items.
 */
package com.app.live.activity.fragment;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.analytics.ReportEvent;
import app.analytics.KewlReport;

import com.app.dynamic.presenter.bo.UserBO;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CMVideoPlayerAdapter extends FragmentPagerAdapter implements HomePageDataMgr.DataChangeListener {
    /**
     * Live fragments keyed by pager position. The constructor and instantiateItem fill it,
     * destroyItem clears one position, and replaceFragmentMap rebuilds it.
     */
    public HashMap<Integer, LiveVideoPlayerFragment> fragmentMaps = new HashMap<>();
    public HomePageDataMgr homePageDataMgr = HomePageDataMgr.Holder.INSTANCE;
    public int position = 0;

    public boolean consumed = false;

    public boolean useDynamicIds = false;
    public String tabId = "1";
    public int sourceType = 0;

    public FragmentManager fragmentManager = null;

    /**
     * Per-position marker set to 1 by instantiateItem and 2 by destroyItem; entries are
     * overwritten, never removed.
     */
    public HashMap<Integer, Integer> itemStates = new HashMap<>();

    public CMVideoPlayerAdapter(FragmentManager fm, int postion, int sourceType, String tabId, boolean useDynamicIds) {
        super(fm);
        this.fragmentManager = fm;
        this.position = postion;
        this.useDynamicIds = useDynamicIds;
        // Pre-creates the starting page's fragment with its video data, so getItem returns it for
        // that position instead of a blank fragment.
        LiveVideoPlayerFragment cmVideoPlayerFragment = new LiveVideoPlayerFragment();
        this.tabId = tabId;
        this.sourceType = sourceType;
        cmVideoPlayerFragment.setVideoInfo(homePageDataMgr.getVideoData(HomePageDataMgr.DataType.LIVE_ROOM, this.tabId, this.position, sourceType));
        cmVideoPlayerFragment.setDismissState(false);
        fragmentMaps.put(this.position, cmVideoPlayerFragment);
    }


    public LiveVideoPlayerFragment getFragmentByPos(int pos) {
        // debug text only, it is not logged
        String sizeMessage = " getCMVideoPlayerFragmentByPos pos == " + pos + " mFragmentMaps " + fragmentMaps.size();
        String fragmentMessage = "getCMVideoPlayerFragmentByPos  fragment = " + fragmentMaps.get(pos);
        return fragmentMaps.get(pos);
    }


    public LiveVideoPlayerFragment getCurrentFragment() {
        if (!consumed) {
            return fragmentMaps.get(position);
        }
        consumed = true;
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        String message = "destroyItem position = " + position + " mFragmentMaps = " + fragmentMaps.size() + "       object:::" + object;
        fragmentMaps.remove(position);
        itemStates.put(position, 2);
        // The base adapter only detaches the fragment. Removing it and executing at once takes it
        // out of the FragmentManager, so a later page here is built afresh through getItem.
        // commitAllowingStateLoss lets this run even after state is saved.
        fragmentManager.beginTransaction().remove((Fragment) object).commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();

    }

    @Override
    public int getCount() {
        // Page count is the data manager's last group index for this tab.
        return homePageDataMgr.getLastGroupIndex(tabId);
    }

    @Override
    public Fragment getItem(int position) {
        LiveVideoPlayerFragment cmVideoPlayerFragment = fragmentMaps.get(position);
        String message = " getItem cmVideoPlayerFragmen = " + cmVideoPlayerFragment + " position = " + position;

        // Falls back to a new empty fragment; instantiateItem sets its video info right after.
        return cmVideoPlayerFragment == null ? new LiveVideoPlayerFragment() : cmVideoPlayerFragment;
    }

    @Override
    public long getItemId(int position) {
        if (useDynamicIds) {
            VideoDataInfo videoDataInfo = homePageDataMgr.getFirstVideo(HomePageDataMgr.DataType.LIVE_ROOM, tabId, position);
            if (videoDataInfo == null) {
                return super.getItemId(position);
            }
            // The id mixes the first video's vid with the position. For example, vid "abc" at
            // position 3 hashes "abc3", so a different video in the same slot gets a new id and a
            // new fragment tag.
            return (videoDataInfo.getVid() + position).hashCode();
        } else {
            return super.getItemId(position);
        }
    }


    @Override
    public int getItemPosition(Object object) {

        // Dynamic mode finds the fragment's vid in the current list (ignoring case) and returns
        // that index. If the vid is absent it returns POSITION_NONE, so the pager destroys the
        // page. Static mode always reports POSITION_UNCHANGED.
        if (useDynamicIds) {
            LiveVideoPlayerFragment fragment = (LiveVideoPlayerFragment) object;
            int pos = POSITION_NONE;

            List<VideoDataInfo> list = homePageDataMgr.getAllVideos(HomePageDataMgr.DataType.LIVE_ROOM, tabId);
            for (int i = 0; i < list.size(); i++) {
                String message = " getItemPosition     bo.videoId:::::" + list.get(i).getVid() + "      videoId:::::" + fragment.getVideoInfo().getVid();
                if (list.get(i).getVid().equalsIgnoreCase(fragment.getVideoInfo().getVid())) {
                    pos = i;
                    break;
                }
            }
            String message = "getItemPosition:::::" + pos;
            return pos;
        } else {
            return POSITION_UNCHANGED;
        }
    }

    /**
     * getItem会在instantiateItem之前被调用，须在getItem常里面考虑findFragmentByTag找出来的
     * 是否为null，若为null，则新建一个。
     *
     * @param container
     * @param position
     * @return
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String startMessage = " instantiateItem = " + position;

        // The base call reuses a fragment found by tag or asks getItem for one. Either way, its
        // video info is then refreshed from the data manager for this position.
        LiveVideoPlayerFragment fragment = (LiveVideoPlayerFragment) super.instantiateItem(container, position);
        VideoDataInfo videoDataInfo = homePageDataMgr.getVideoData(HomePageDataMgr.DataType.LIVE_ROOM, tabId, position, sourceType);
        String infoMessage = "instantiateItem  VideoDataInfo = " + videoDataInfo.getVid() + "      url::   " + videoDataInfo.getVideoSource();

        fragment.setVideoInfo(videoDataInfo);
        fragmentMaps.put(position, fragment);
        itemStates.put(position, 1);
        String fragmentMessage = "instantiateItem  fragment = " + fragment;
        String sizeMessage = "instantiateItem mFragmentMaps  == " + fragmentMaps.size() + " position = " + position;
        return fragment;
    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * Dynamic mode only: rebuilds the map from the pager's item list, so after a reorder each
     * position points at the fragment actually shown there.
     */
    public void replaceFragmentMap(ArrayList<DirectionalViewPager.ItemInfo> list) {
        if (useDynamicIds) {
            HashMap<Integer, LiveVideoPlayerFragment> map = new HashMap<>();

            for (int i = 0; i < list.size(); i++) {
                DirectionalViewPager.ItemInfo info = list.get(i);
                map.put(info.position, (LiveVideoPlayerFragment) info.object);
            }
            fragmentMaps.clear();
            fragmentMaps = map;
        }
    }


    public void reportFollowShow(UserBO bo) {
        int success;
        // Follow-show report. vid is the user's first video id, or "0" when there is none. types
        // is 2 when followState is "1" and 1 otherwise.
        ReportEvent report = new KewlReport("kewl_video_folllowshow");
        report.values.put("action", 2);
        String vid = "0";
        if (bo.videoIds.size() > 0) {
            vid = bo.videoIds.get(0);
        }
        String fuserid = bo.userId;

        report.putSanitizedString("vid", vid == null ? "" : vid);
        report.putSanitizedString("fuserid", fuserid == null ? "" : fuserid);
        if ("1".equals(bo.followState)) {
            success = 2;
        } else {
            success = 1;
        }
        report.values.put("types", success);

        report.values.put("video_type", 0);

        report.flush();
    }
}
