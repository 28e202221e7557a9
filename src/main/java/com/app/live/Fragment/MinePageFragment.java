/*
 * Shows the current user's own profile page. It inflates one binding, wires clicks, sets up a
 * horizontal poster list and two activity-scoped view models, and on the first creation may show a
 * one-time guide dialog. onCreateView does all of this only while rootView12 is null, so later
 * calls return the cached view. It ends with refreshContent, which refreshes both view models and
 * then calls loadAccountInfo. onResume skips its first call, because creation has just refreshed,
 * and refreshes on every later one. Every click is routed through onClick, and some actions are
 * ignored until accountLoaded is true.
 */
package com.app.live.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.image.AppUtils;
import app.net.callback.ScreenUtils2;
import b.a.a.config.ConfigManager;

import app.live.minepage.listener.ListItemSpacingDecoration;
import app.live.minepage.listener.MinePageDataObserver;
import app.live.minepage.listener.MinePageScrollListener;
import app.live.minepage.listener.MinePosterListener;

import com.app.guide.GlobalGuideDialog;
import com.app.live.databinding.FragmentMyAttributeCheezBinding;
import com.app.user.personal.adapter.MyPosterAdapter;
import com.app.user.personal.fragment.MinePageContainerFragment;
import com.app.user.personal.fragment.MyAttributeBaseFragment;
import com.app.user.personal.viewmodel.MinePageViewModel;
import com.app.user.poster.viewmodel.PosterViewModel;

public class MinePageFragment extends MyAttributeBaseFragment implements View.OnClickListener {
    public View rootView12;
    /**
     * Read in onCreateView, with a default of false, to decide whether the profile guide was shown
     * before. A true value suppresses the dialog.
     */
    private static final String CONFIG_PROFILE_GUIDE_SHOW = "config_profile_guide_show"; // 是否显示了GuideView指引
    /**
     * Set in onAttach and used as the context and ViewModel scope in onCreateView. It is null
     * until onAttach(Activity) has run.
     */
    public FragmentActivity activity6;
    public MyPosterAdapter posterAdapter;
    /**
     * May be null. The click handlers that use it check for null and do nothing in that case.
     */
    public MinePageContainerFragment.MineActionListener tabSwitchListener;
    public MinePageViewModel minePageViewModel;
    public PosterViewModel posterViewModel;
    /**
     * An in-memory guard alongside the config flag. Together with the rootView12 check, the guide
     * block runs at most once per fragment instance.
     */
    public boolean guideShown;                               // 是否显示了GuideView指引
    public GlobalGuideDialog guideDialog;

    public FragmentMyAttributeCheezBinding binding;
    /**
     * Dp values of 72, 128 and 6 are converted to pixels when the fragment is constructed,
     * followed by 0. The array is handed unchanged to MyPosterAdapter.
     */
    public int[] posterSizes = new int[]{ScreenUtils2.dpToPx(72.0F), ScreenUtils2.dpToPx(128.0F), ScreenUtils2.dpToPx(6.0F), 0};
    public boolean firstResume = true;

    /**
     * The view models are refreshed before the account info is loaded. Both view model calls are
     * skipped while the models are still null.
     */
    @Override
    public void refreshContent() {
        refreshViewModels();
        loadAccountInfo();
    }

    /**
     * The null checks cover calls made before onCreateView has obtained the view models.
     */
    @Override
    public void refreshViewModels() {
        if (minePageViewModel != null) {
            minePageViewModel.refresh();
        }
        if (posterViewModel != null) {
            posterViewModel.refresh();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity6 = (FragmentActivity) activity;
    }

    /**
     * Dispatches by comparing the clicked view's identity with binding fields, so it relies on the
     * binding set in onCreateView. Several targets share one handler, for example the avatar and
     * the nickname both open the story.
     */
    @Override
    public void onClick(View v) {
        if (v == binding.settingsView) {
            openSettings();
        } else if (v == binding.featureThreeView) {
            // Drops taps that arrive in rapid succession so that openFeatureThree is not triggered
            // twice.
            if (AppUtils.isRapidClick800()) {
                return;
            }
            openFeatureThree();
        } else if (v == binding.backButton) {    // 返回按钮
            // The back press is forwarded only while the activity is still alive.
            if (isActivityAlive())
                activity.onBackPressed();
        } else if (v == binding.avatarImage || v == binding.textNickname_) {
            openStory();
        } else if (v == binding.likedButton || v == binding.textFans) {
            openLikedList();
        } else if (v == binding.favoriteButton || v == binding.textFollowing) {
            openFavoriteList();
        } else if (v == binding.followButton || v == binding.textFriend) {
            openFollowList();
        } else if (v == binding.emojiEditView) {
            openSelectEmoji();
        } else if (v == binding.tagEditView) {
            openSelectTag();
        } else if (v == binding.interestLabelView) {
            // Interest label, poster and activity clicks are ignored until the account has loaded.
            if (!accountLoaded)
                return;
            // The listener is passed the index 1 when the interest label is selected.
            if (tabSwitchListener != null)
                tabSwitchListener.onInterestLabelSelected(1);
        } else if (v == binding.aboutMeView) {
            openAboutMe();
        } else if (v == binding.posterView) {
            if (!accountLoaded)
                return;
            if (tabSwitchListener != null)
                tabSwitchListener.onPosterSelected();
        } else if (v == binding.cheezActivityView) {
            if (!accountLoaded)
                return;
            openCheezPage();
        } else if (v == binding.rechargeView) {
            openRecharge();
        } else if (v == binding.giftWallView) {
            openGiftWall();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reusing the cached view prevents the listeners, observers and the guide check from being
        // set up a second time when the view is requested again.
        if(rootView12== null){
            binding =  FragmentMyAttributeCheezBinding.inflate(inflater);
            rootView12 = binding.getRoot();

            // The header height is the screen width times 230/653, using integer arithmetic. For
            // example, a width of 1080 gives 248400 / 653 = 380 px.
            ViewGroup.LayoutParams lp = binding.headerView.getLayoutParams();
            // When the header has no layout params yet, new ones are created with full width. The
            // height is set again on the next line either way.
            if (lp == null)
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils2.getScreenWidth() * 230 / 653);
            lp.height = ScreenUtils2.getScreenWidth() * 230 / 653;
            binding.headerView.setLayoutParams(lp);

            binding.backButton.setOnClickListener(this);

            binding.settingsView.setOnClickListener(this);
            binding.featureThreeView.setOnClickListener(this);
            binding.avatarImage.setOnClickListener(this);
            binding.giftWallView.setOnClickListener(this);
            binding.textNickname_.setOnClickListener(this);
            // The nickname is capped at the screen width minus 100 dp, so a long name cannot push
            // the row wider than the screen.
            binding.textNickname_.setMaxWidth(ScreenUtils2.getScreenWidth() - ScreenUtils2.dpToPx(100.0F));
            binding.textFans.setOnClickListener(this);
            binding.likedButton.setOnClickListener(this);
            binding.favoriteButton.setOnClickListener(this);
            binding.textFollowing.setOnClickListener(this);
            binding.followButton.setOnClickListener(this);
            binding.textFriend.setOnClickListener(this);
            binding.emojiEditView.setOnClickListener(this);
            binding.tagEditView.setOnClickListener(this);
            binding.interestLabelView.setOnClickListener(this);
            binding.aboutMeView.setOnClickListener(this);
            binding.cheezActivityView.setOnClickListener(this);
            binding.rechargeView.setOnClickListener(this);

            binding.scrollView.setOnMyScrollChangedListener(new MinePageScrollListener(this));

            posterAdapter = new MyPosterAdapter(activity6, binding.posterRecycler, posterSizes, 0, new MinePosterListener(this));
            // Horizontal with reverseLayout set to true, so the poster items start from the end
            // edge.
            binding.posterRecycler.setLayoutManager(new LinearLayoutManager(activity6, LinearLayoutManager.HORIZONTAL, true));
            binding.posterRecycler.setAdapter(posterAdapter);
            binding.posterView.setOnClickListener(this);

            binding.emojiRecycler.addItemDecoration(new ListItemSpacingDecoration(this));
            binding.emojiRecycler.setOnClickListener(v-> openSelectEmoji());
            // Both view models are scoped to the activity, so other fragments that use activity6
            // as the scope get the same instances.
            minePageViewModel = ViewModelProviders.of(activity6).get(MinePageViewModel.class);
            posterViewModel = ViewModelProviders.of(activity6).get(PosterViewModel.class);
            binding.setModel(minePageViewModel);
            // The binding observes with the activity's lifecycle, while the posters observer below
            // is tied to this fragment.
            binding.setLifecycleOwner(activity6);
            posterViewModel.posters.observe(this, new MinePageDataObserver(this));
            // The first refresh happens here, which is why onResume skips the first resume.
            refreshContent();
            // 判断是否需要GuidePage指引
            if (!guideShown) {
                boolean guideWord = ConfigManager.getInstance().getBoolean(CONFIG_PROFILE_GUIDE_SHOW, false);
                if (guideWord) {
                    guideShown = guideWord;
                } else {
                    // The flag is set both in memory and through setProfileGuideShow before the
                    // dialog is shown.
                    guideShown = true;
                    ConfigManager.getInstance().setProfileGuideShow(true);
                    guideDialog = new GlobalGuideDialog(activity, 3);
                    // Clearing the reference on dismiss lets onDestroy skip a dialog that has
                    // already closed.
                    guideDialog.setOnDismissListener(dialog -> guideDialog = null);
                    guideDialog.show();
                }
            }
        }

        return rootView12;
    }

    /**
     * If the guide is still on screen when the fragment is destroyed, it is dismissed and the
     * reference is dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (guideDialog != null) {
            if (guideDialog.isShowing()) {
                guideDialog.dismiss();
                guideDialog = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows onCreateView, which has already refreshed, so only later
        // resumes refresh again.
        if (!firstResume) {
            refreshContent();
        }
        firstResume = false;
    }

}
