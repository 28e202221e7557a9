/*
 * Hosts a horizontal topic strip above a ViewPager whose pages come from the fragments list;
 * tapping a topic selects the page at the same index. Topics come from a FeatureTopicViewModel,
 * observed for the lifetime of the view. The pager gets a single VideoListFragment built in
 * onViewCreated. Most base-class hooks are empty here, and list work goes to that child through
 * setDataLoader, onUploadLive and getListFragment.
 */
package com.app.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.feed.PartiesItemDecoration;
import app.feed.VideoListLoader;
import app.config.AlgDataReporter;

import base.lib.live.UploadLiveInfo;

import com.app.homepage.R;
import com.app.user.adapter.VideoListTopiceAdapter;
import com.app.user.fra.HomeTabBaseFragment;
import com.app.user.viewmodel.FeatureTopicViewModel;
import com.torrovex.video.chat.request.result.VideoTopicInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoPartiesFragment extends HomeTabBaseFragment implements SwipeRefreshLayout
        .OnRefreshListener {
    public ViewPager partiesPager;
    public PartiesPagerAdapter pagerAdapter;

    public RecyclerView topicRecycler;
    public VideoListTopiceAdapter topicAdapter;

    /**
     * The pager adapter shares this list by reference, so changing it changes the pager's pages.
     */
    public List<Fragment> fragments = new ArrayList<>();

    public VideoListFragment listFragment;

    public VideoPartiesFragment() {
        new ArrayList<>();
    }

    /**
     * onViewCreated sets this as the list fragment's refresh listener; this implementation does
     * nothing.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void setupData() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_parties_layout, container, false);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        partiesPager = view.findViewById(R.id.parties_view_pager);
        partiesPager.setCurrentItem(0);

        topicRecycler = view.findViewById(R.id.topic_recyler_view);
        topicAdapter = new VideoListTopiceAdapter();
        topicAdapter.setOnTopicClickListener(new VideoListTopiceAdapter.OnTopicClickListener() {
                                                 @Override
                                                 public void onTopicClick(View view, VideoTopicInfo topicInfo, int position) {
                                                     // ViewPager clamps the index to its page count, so
                                                     // with one page a tap on topic 2 still shows page 0.
                                                     if (partiesPager != null) {
                                                         partiesPager.setCurrentItem(position);
                                                     }
                                                 }
                                             }

        );
        topicRecycler = view.findViewById(R.id.topic_recyler_view);
        topicRecycler.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        topicRecycler.addItemDecoration(new PartiesItemDecoration(this));
        topicRecycler.setAdapter(topicAdapter);

        // Built straight from the factory rather than through a ViewModelStore. Each onViewCreated
        // therefore creates and loads a fresh instance that is not kept when the view is
        // recreated.
        FeatureTopicViewModel featureTopicViewModel = new ViewModelProvider.NewInstanceFactory().create(FeatureTopicViewModel.class);
        // Observing with the view lifecycle stops updates once the view is destroyed. Each
        // emission replaces the whole topic list and redraws the strip.
        featureTopicViewModel.topics.observe(getViewLifecycleOwner(), topics -> {
            topicAdapter.topics = topics;
            topicAdapter.notifyDataSetChanged();
        });
        featureTopicViewModel.loadTopics();


        //list fragment
        fragments.clear();
        // The shared list is emptied just before this, so a recreated view holds one list fragment
        // instead of adding a second.
        listFragment = new VideoListFragment();
        listFragment.setRefreshListener(this);
        fragments.add(listFragment);

        // With BEHAVIOR_SET_USER_VISIBLE_HINT, the pager itself calls setUserVisibleHint on pages
        // as they become current.
        pagerAdapter = new PartiesPagerAdapter(getChildFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT, fragments);
        partiesPager.setAdapter(pagerAdapter);

    }

    @Override
    public void refreshData(boolean scrollToTop) {

    }

    /**
     * Forwards the base class's userVisible flag, not the argument, to the current page. Nothing
     * happens before the adapter exists or while the page list is empty.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (pagerAdapter != null && partiesPager != null) {
            int currentPosition = partiesPager.getCurrentItem();
            Fragment fragment = null;
            if (pagerAdapter.fragments != null && pagerAdapter.fragments.size() != 0) {
                fragment = pagerAdapter.fragments.get(currentPosition);
            }
            if (fragment != null) {
                fragment.setUserVisibleHint(userVisible);
            }
        }
    }


    /**
     * Tells the base class that this tab has child pages, reachable through getPagerAdapter.
     * getAdapter returns null because this fragment has no list adapter of its own.
     */
    @Override
    public boolean hasSubFragment() {
        return true;
    }

    @Override
    public PagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return null;
    }

    @Override
    public void requestData() {

    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void refreshItems(int position) {

    }

    @Override
    public void onTrackerReady(AlgDataReporter tracker) {

    }


    /**
     * FragmentStatePagerAdapter may destroy off-screen pages and keep only their saved state.
     * getItem returns the same instance from the list each time.
     */
    public static class PartiesPagerAdapter extends FragmentStatePagerAdapter {

        public List<Fragment> fragments;

        public PartiesPagerAdapter(@NonNull FragmentManager fm, int behavior, List<Fragment> listfragments) {
            super(fm, behavior);
            this.fragments = listfragments;
        }


        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * The user's own live was uploaded: the list loads its first page again.
     */
    public void onUploadLive(UploadLiveInfo uploadLiveInfo) {
        if (listFragment != null) {
            listFragment.refreshData(true);
        }
    }

    public VideoListFragment getListFragment() {
        return listFragment;
    }

    /**
     * Ignored until onViewCreated has created the list fragment, so callers have to set the loader
     * after the view exists.
     */
    public void setDataLoader(VideoListLoader videoListLoader) {
        if (listFragment != null) {
            listFragment.setVideoListWrapper2(videoListLoader);
        }
    }


}
