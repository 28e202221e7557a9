/*
 * Shows another user's profile. onCreate reads the user id and optional DynamicBean from
 * arguments. onCreateView then binds the layout, fills a ViewPager with info, moments and gift
 * tabs, and opens on moments. An OtherPageViewModel built for the user id fetches the profile, and
 * two observer classes receive its account and dynamic data. applyDetailLayout animates the follow
 * and chat buttons according to accountInfo.isFollow. Taps handle back, follow, opening a chat and
 * opening the avatar's stories.
 */
package com.app.user.other;

import android.os.Bundle;
import android.text.TextUtils;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.user.other.listener.AppBarOffsetListener;
import app.user.other.listener.OtherFragmentAccountObserver;
import app.user.other.listener.OtherFragmentDynamicObserver;
import app.user.other.listener.OtherPageChangeListener;
import app.config.AlgDataReporter;
import app.net.callback.ScreenUtils2;
import app.context.AppState;

import com.app.follow.bean.DynamicBean;
import com.app.follow.fragment.DynamicChildFragment;
import com.app.follow.message.DynamicConstant;
import com.app.letter.data.UserInfo;
import com.app.letter.view.chat.LetterChatAct;
import com.app.live.activity.BaseActivity;
import com.app.live.databinding.FragmentOtherPageBinding;
import com.app.person.page.PersonGiftFra;
import com.app.person.page.PersonInfoFra;
import com.app.person.page.PersonPageAdapter;
import com.app.user.account.AccountInfo;
import com.app.user.fra.BaseFra;
import com.app.user.other.viewmodel.OtherPageViewModel;
import com.app.user.story.StoryActivity;
import com.joyinme.cheezlive.R;

import app.image.AppUtils;

import java.util.ArrayList;

public class OtherPageFragment extends BaseFra implements View.OnClickListener {

    /**
     * The host cast to BaseActivity, set in onCreate, which runs before onCreateView.
     */
    public BaseActivity activity2;

    public String userId;
    public DynamicBean dynamicBean;
    /**
     * applyDetailLayout reads isFollow and the follow and chat taps pass this object on, so it
     * must be set before those paths run.
     */
    public AccountInfo accountInfo;

    public OtherPageViewModel viewModel;

    public FragmentOtherPageBinding binding;

    public ConstraintLayout followDetailLayout;
    public ConstraintSet constraintSet;

    public ArrayList<String> titles;
    /**
     * Cleared in onCreateView before refilling, so recreating the view does not add the tabs
     * twice.
     */
    public ArrayList<BaseFra> fragments = new ArrayList<>();
    public PersonPageAdapter personPageAdapter;

    public PersonInfoFra personInfoFragment;
    public DynamicChildFragment dynamicFragment;
    public PersonGiftFra personGiftFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentOtherPageBinding.inflate(inflater);
        rootView = binding.getRoot();
        followDetailLayout = rootView.findViewById(R.id.layout_follow_detail);
        binding.followDetailLayout.layoutFollow.setOnClickListener(this);
        binding.basicInfoLayout.avatarImage.setOnClickListener(this);
        binding.toolbarLayout.backImage.setOnClickListener(this);
        binding.appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this));

        titles = new ArrayList<>();
        titles.add(getString(R.string.info));
        titles.add(getString(R.string.moments_low_case));
        titles.add(getString(R.string.gift));

        // Child fragments are kept across view recreation and built once, with the userId read in
        // onCreate.
        if (personInfoFragment == null) {
            personInfoFragment = PersonInfoFra.newInstance3(false);
        }
        if (dynamicFragment == null) {
            dynamicFragment = DynamicChildFragment.newInstance(DynamicConstant.MY_DYNAMIC_URL.getVal(), userId, 7);
        }
        if (personGiftFragment == null) {
            personGiftFragment = PersonGiftFra.newInstance(userId);
        }

        fragments.clear();

        fragments.add(personInfoFragment);
        fragments.add(dynamicFragment);
        fragments.add(personGiftFragment);

        personPageAdapter = new PersonPageAdapter(getChildFragmentManager(), fragments, titles);
        binding.viewPager.setAdapter(personPageAdapter);
        // A limit of 2 with three pages keeps every tab alive from the middle page.
        binding.viewPager.setOffscreenPageLimit(2);
        binding.tabLayout.setViewPager(binding.viewPager);
        // Index 1 is the moments tab, matching the order of titles and fragments.
        binding.viewPager.setCurrentItem(1);
        AlgDataReporter.postLmFunction(1558);
        binding.tabLayout.setOnPageChangeListener(new OtherPageChangeListener(this));

        binding.followDetailLayout.layoutDetail.setOnClickListener(this);

        //数据加载
        viewModel = new OtherPageViewModel.Factory(AppState.application, userId).create(OtherPageViewModel.class);
        binding.setViewModel(viewModel);
        // Binding expressions follow the activity lifecycle, while the observers below follow the
        // view lifecycle.
        binding.setLifecycleOwner(activity2);
        // Observers are bound to the fragment view's lifecycle, so they are removed when the view
        // is destroyed.
        viewModel.accountLiveData.observe(getViewLifecycleOwner(), new OtherFragmentAccountObserver(this));
        viewModel.dynamicLiveData.observe(getViewLifecycleOwner(), new OtherFragmentDynamicObserver(this));
        // Called after both observers are registered, so the fetched data reaches them.
        viewModel.fetchUserInfo();

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must exist. OtherPageActivity sets USER_ID, IS_SELF and, when present,
        // dynamic_bean.
        userId = getArguments().getString("USER_ID");
        boolean isSelf = getArguments().getBoolean("IS_SELF");
        dynamicBean = (DynamicBean) getArguments().getSerializable("dynamic_bean");
        activity2 = ((BaseActivity) getActivity());
    }

    /**
     * A null account leaves visibility unchanged. The bio row shows the signature (sign) and hides
     * when it is empty.
     */
    public final void updateBioVisibility(AccountInfo mAccountInfo) {
        if (mAccountInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(mAccountInfo.sign)) {
            binding.basicInfoLayout.bioLayout.setVisibility(View.GONE);
        } else {
            binding.basicInfoLayout.bioLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void applyDetailLayout() {
        // Starts from a copy of the current constraints, so only the changes below differ from the
        // inflated layout.
        constraintSet = new ConstraintSet();
        constraintSet.clone(followDetailLayout);
        boolean isFirst = false;
        constraintSet.setVisibility(binding.followDetailLayout.layoutFollow.getId(), accountInfo.isFollow ? View.GONE : View.VISIBLE);
        constraintSet.setVisibility(binding.followDetailLayout.layoutDetail.getId(), View.VISIBLE);
        isFirst = (accountInfo.isFollow ? View.GONE : View.VISIBLE) == View.VISIBLE;
        new StringBuilder().append("setTranslation: ").append(isFirst).toString();
        // When followed, the follow button is hidden and the chat button is centered between the
        // parent edges at 247dp. Otherwise it is 135dp wide, its end tied to space_standard and
        // its start unset, beside the visible follow button.
        if (accountInfo.isFollow) {
            constraintSet.constrainWidth(binding.followDetailLayout.layoutDetail.getId(), ScreenUtils2.dp2px(247.0F));
            constraintSet.connect(binding.followDetailLayout.layoutDetail.getId(), ConstraintSet.START, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(binding.followDetailLayout.layoutDetail.getId(), ConstraintSet.END, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.END);
        } else {
            constraintSet.connect(binding.followDetailLayout.layoutDetail.getId(), ConstraintSet.END, R.id.space_standard, ConstraintSet.END);
            constraintSet.connect(binding.followDetailLayout.layoutDetail.getId(), ConstraintSet.START, ConstraintLayout.LayoutParams.UNSET, ConstraintSet.START);
            constraintSet.constrainWidth(binding.followDetailLayout.layoutDetail.getId(), ScreenUtils2.dp2px(135.0F));
        }
        AutoTransition transition = new AutoTransition();
        transition.setDuration(200);
        // This must come before applyTo, so the constraint change animates over 200 ms instead of
        // jumping.
        TransitionManager.beginDelayedTransition(followDetailLayout, transition);
        constraintSet.applyTo(followDetailLayout);

    }

    @Override
    public void onClick(View view) {
        if (view == binding.toolbarLayout.backImage) {
            // Repeated quick taps on back are dropped.
            if (AppUtils.isRapidClick800()){
                return;
            }
            activity.onBackPressed();
        } else if (view == binding.followDetailLayout.layoutFollow) {
            viewModel.followUser(userId, accountInfo, dynamicBean);
        } else if (view == binding.followDetailLayout.layoutDetail) {
                // Opens a chat with this user as userType 1, then finishes the host so back from
                // the chat does not return to this page.
                UserInfo item = UserInfo.fromAccountInfo(accountInfo);
                item.userType = 1;
                LetterChatAct.startChat(activity2, 0, item, 12, false);
                activity2.finish();
        } else if (view == binding.basicInfoLayout.avatarImage) {
            StoryActivity.launch(activity, userId);
        }
    }
}
