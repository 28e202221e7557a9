/*
 * Builds a profile page fragment: a header with a poster strip, counters and an avatar, above a
 * three-tab pager holding info, moments and gift child fragments. onCreateView inflates the
 * binding once, caches rootView, and wires each header view to onClick, which sends each tap to a
 * navigation method. Poster data reaches the strip through PosterViewModel.posters, which
 * PersonDataObserver watches, while MinePageViewModel is bound to the layout. Both view models are
 * scoped to the host activity captured in onAttach, so onAttach must run before onCreateView.
 * Create the fragment with newInstance, because onCreateView reads its MFROM argument.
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

import app.api.UserSession;
import app.config.AlgDataReporter;
import app.image.AppUtils;
import app.live.minepage.listener.PersonAppBarListener;
import app.live.minepage.listener.PersonDataObserver;
import app.live.minepage.listener.PersonInfoCallback;
import app.live.minepage.listener.PersonPageChangeListener;
import app.live.minepage.listener.PersonPosterListener;
import app.net.callback.ScreenUtils2;

import com.app.follow.fragment.DynamicChildFragment;
import com.app.follow.message.DynamicConstant;
import com.app.live.databinding.FragmentPersonPageCheezBinding;
import com.app.person.page.PersonGiftFra;
import com.app.person.page.PersonInfoFra;
import com.app.person.page.PersonPageAdapter;
import com.app.user.account.AccountPoster;
import com.app.user.fra.BaseFra;
import com.app.user.other.OtherPageActivity;
import com.app.user.personal.adapter.MyPosterAdapter;
import com.app.user.personal.fragment.MinePageContainerFragment;
import com.app.user.personal.fragment.MyAttributeBaseFragment;
import com.app.user.personal.viewmodel.MinePageViewModel;
import com.app.user.poster.viewmodel.PosterViewModel;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class PersonPageFra extends MyAttributeBaseFragment implements View.OnClickListener {
    public FragmentPersonPageCheezBinding binding;
    /**
     * Copied from the MFROM argument in onCreateView; a value of 2 hides the poster strip and the
     * counters row.
     */
    public int fromType;
    /**
     * Four pixel values (72dp, 128dp, 6dp and 0) passed unchanged to MyPosterAdapter; the dp
     * conversion runs once per instance, at construction.
     */
    public int[] posterSizes = new int[]{ScreenUtils2.dpToPx(72.0f), ScreenUtils2.dpToPx(128.0f), ScreenUtils2.dpToPx(6.0f), 0};
    /**
     * Pager pages in tab order, kept in step with the three titles given to PersonPageAdapter in
     * onCreateView.
     */
    public ArrayList<BaseFra> fragments = new ArrayList<>();
    /**
     * Set in onAttach and used as the context for the adapters and as the view model scope and
     * lifecycle owner.
     */
    public FragmentActivity hostActivity;
    public MinePageViewModel minePageViewModel;
    public PosterViewModel posterViewModel;
    public MyPosterAdapter posterAdapter;
    public PersonInfoFra infoFragment;
    public DynamicChildFragment dynamicFragment;
    public PersonGiftFra giftFragment;
    public PersonPageAdapter pageAdapter;
    /**
     * Optional; while it is null, taps on the poster background do nothing.
     */
    public MinePageContainerFragment.MineActionListener containerListener;

    /**
     * Static form that delegates to the instance filterPosters of the given fragment.
     */
    public static List filterPosters(PersonPageFra fra, List list) {
        return fra.filterPosters(list);
    }

    public static MyPosterAdapter getPosterAdapter(PersonPageFra fra) {
        return fra.posterAdapter;
    }

    /**
     * Returns a new list holding only posters whose type is not 0, in their original order, and
     * leaves the input unchanged. An empty input gives an empty list; a null list or a null
     * element throws NullPointerException in the loop.
     */
    public final List<AccountPoster> filterPosters(List<AccountPoster> list) {
        List<AccountPoster> arrayList = new ArrayList<>();
        for (AccountPoster accountPoster : list) {
            if (accountPoster.type != 0) {
                arrayList.add(accountPoster);
            }
        }
        return arrayList;
    }

    /**
     * Stores from under MFROM, the key onCreateView reads back; a fragment built without this
     * bundle fails there because getArguments() returns null.
     */
    public static PersonPageFra newInstance(int from) {
        PersonPageFra personPageFra = new PersonPageFra();
        Bundle bundle = new Bundle();
        bundle.putInt("MFROM", from);
        personPageFra.setArguments(bundle);
        return personPageFra;
    }

    public void setContainerListener(MinePageContainerFragment.MineActionListener mineActionListener) {
        this.containerListener = mineActionListener;
    }

    /**
     * Reloads only the gift tab, and does nothing until onCreateView has created giftFragment.
     */
    @Override
    public void refreshContent() {
        PersonGiftFra personGiftFra = this.giftFragment;
        if (personGiftFra != null) {
            personGiftFra.reload();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a FragmentActivity.
        this.hostActivity = (FragmentActivity) activity;
    }

    @Override
    public void onClick(View view) {
        if (view == this.binding.imgBack) {
            // When AppUtils.isRapidClick800 reports a rapid repeat, the back tap is dropped and
            // settings are not opened.
            if (AppUtils.isRapidClick800()) {
                return;
            }
            openSettings();
            return;
        }
        if (view == this.binding.imgWallet) {
            openRecharge();
            return;
        }
        // Each nested test pairs a number with its title. The fans count or liked title opens the
        // liked list, the follow count or favorite title opens the favorite list, and the friend
        // count or follow title opens the follow list. The avatar, nickname or avatarView opens
        // the story, and any other view falls through to the last checks.
        if (view != this.binding.commonInfoFavor.fansNumberText && view != this.binding.commonInfoFavor.likedTitleView) {
            if (view != this.binding.commonInfoFavor.followNumberText && view != this.binding.commonInfoFavor.favoriteTitleView) {
                if (view != this.binding.commonInfoFavor.friendNumberText && view != this.binding.commonInfoFavor.followTitleView) {
                    if (view != this.binding.commonBasicInfoMine.avatarImage && view != this.binding.commonBasicInfoMine.nickText && view != this.binding.avatarView) {
                        // The poster background only notifies the container listener; if no
                        // listener is set, the tap is ignored.
                        if (view == this.binding.commonPost.bgPhoto) {
                            MinePageContainerFragment.MineActionListener mineActionListener = this.containerListener;
                            if (mineActionListener != null) {
                                mineActionListener.onPosterSelected();
                                return;
                            }
                            return;
                        }
                        if (view == this.binding.cheezIcon) {
                            openCheezPage();
                            return;
                        }
                        return;
                    }
                    openStory();
                    return;
                }
                openFollowList();
                return;
            }
            openFavoriteList();
            return;
        }
        openLikedList();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView survives view recreation, so all the setup below runs once per fragment
        // instance and later calls just return the cached view.
        if (this.rootView == null) {
            this.binding = FragmentPersonPageCheezBinding.inflate(inflater);
            this.rootView = this.binding.getRoot();
            this.fromType = getArguments().getInt("MFROM");
            this.binding.imgBack.setOnClickListener(this);
            this.binding.imgWallet.setOnClickListener(this);
            // The adapter receives the recycler, posterSizes, a start value of 0 and a
            // PersonPosterListener that wraps this fragment.
            this.posterAdapter = new MyPosterAdapter(this.hostActivity, this.binding.commonPost.photoRecycler, this.posterSizes, 0, new PersonPosterListener(this));
            // Horizontal with reverseLayout set to true, so items are laid out from the end edge.
            this.binding.commonPost.photoRecycler.setLayoutManager(new LinearLayoutManager(this.hostActivity, LinearLayoutManager.HORIZONTAL, true));
            this.binding.commonPost.photoRecycler.setAdapter(this.posterAdapter);
            this.binding.commonInfoFavor.followNumberText.setOnClickListener(this);
            this.binding.commonInfoFavor.favoriteTitleView.setOnClickListener(this);
            this.binding.commonInfoFavor.friendNumberText.setOnClickListener(this);
            this.binding.commonInfoFavor.followTitleView.setOnClickListener(this);
            this.binding.commonInfoFavor.likedTitleView.setOnClickListener(this);
            this.binding.commonInfoFavor.fansNumberText.setOnClickListener(this);
            this.binding.commonBasicInfoMine.avatarImage.setOnClickListener(this);
            this.binding.commonBasicInfoMine.nickText.setOnClickListener(this);
            this.binding.cheezIcon.setOnClickListener(this);
            this.binding.avatarView.setOnClickListener(this);
            // Caps the nickname width at the screen width minus 100dp; for example, a 1080px
            // screen at density 3 gives 1080 - 300 = 780px.
            this.binding.commonBasicInfoMine.nickText.setMaxWidth(ScreenUtils2.getScreenWidth() - ScreenUtils2.dpToPx(100.0f));
            this.binding.commonPost.bgPhoto.setOnClickListener(this);
            this.binding.appBar.addOnOffsetChangedListener(new PersonAppBarListener(this));
            // Child fragments are created only if absent, so existing instances are reused rather
            // than duplicated.
            if (this.infoFragment == null) {
                this.infoFragment = PersonInfoFra.newInstance3(true);
            }
            String accountId = UserSession.instance.getUid();
            if (this.dynamicFragment == null) {
                this.dynamicFragment = DynamicChildFragment.newInstance(DynamicConstant.MY_DYNAMIC_URL.getVal(), accountId, 6);
            }
            if (this.giftFragment == null) {
                this.giftFragment = PersonGiftFra.newInstance(UserSession.instance.getUid());
            }
            this.infoFragment.setEditListener(new PersonInfoCallback(this));
            // Cleared before refilling so the list holds exactly the three pages that match the
            // three titles.
            this.fragments.clear();
            this.fragments.add(this.infoFragment);
            this.fragments.add(this.dynamicFragment);
            this.fragments.add(this.giftFragment);
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(getString(R.string.info));
            arrayList.add(getString(R.string.moments_low_case));
            arrayList.add(getString(R.string.gift));
            this.pageAdapter = new PersonPageAdapter(getChildFragmentManager(), this.fragments, arrayList);
            this.binding.viewPager.setAdapter(this.pageAdapter);
            // A limit of 4 exceeds the three pages, so every tab stays alive once it has loaded.
            this.binding.viewPager.setOffscreenPageLimit(4);
            this.binding.tabLayout.setViewPager(this.binding.viewPager);
            // Opens on index 1, the moments tab, rather than the first tab.
            this.binding.viewPager.setCurrentItem(1);
            AlgDataReporter.postLmFunction(1558);
            this.binding.tabLayout.setOnPageChangeListener(new PersonPageChangeListener(this));
            // Runs after giftFragment exists, so the gift tab reloads on the first build.
            refreshContent();
            // Scoped to the host activity, so other fragments of that activity get the same view
            // model instances.
            this.minePageViewModel = ViewModelProviders.of(this.hostActivity).get(MinePageViewModel.class);
            this.posterViewModel = ViewModelProviders.of(this.hostActivity).get(PosterViewModel.class);
            this.binding.setViewModel(this.minePageViewModel);
            this.binding.setLifecycleOwner(this.hostActivity);
            // The activity is the owner, so updates stop when the activity is destroyed, not when
            // this fragment's view goes away.
            this.posterViewModel.posters.observe(this.hostActivity, new PersonDataObserver(this));
            // Only under OtherPageActivity does this fragment start a view model refresh itself.
            if (this.hostActivity instanceof OtherPageActivity) {
                this.minePageViewModel.refresh();
            }
            // From type 2 hides the poster strip and the counters row. Both are GONE, so they
            // take no space.
            if (this.fromType == 2) {
                this.binding.commonPost.rootLayout.setVisibility(View.GONE);
                this.binding.commonInfoFavor.infoLayout.setVisibility(View.GONE);
            }
        }
        return this.rootView;
    }

}
