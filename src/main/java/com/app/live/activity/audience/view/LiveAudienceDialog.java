/*
 * Bottom-sheet dialog fragment that holds the audience lists of a video in a ViewPager with a tab
 * strip. When its view is created, initData builds VIP and normal audience fragments, each given
 * the video id. It then hands the pager the fragments list, and page changes switch the background
 * and report which kind of page is showing. Showing depends on the shared dialog lock, which is
 * taken in show and released in onDismiss. While the fragment exists it listens on EventBus for
 * AudienceHolder events and sends each one to the VIP or normal fragment by its position.
 */
package com.app.live.activity.audience.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.alertdialog.ManagedDialog;
import app.context.AppState;
import app.net.callback.ScreenUtils2;
import app.audience.AudienceHolder;
import app.config.AlgDataReporter;
import app.chat.room.DialogLockHolder;

import com.app.live.activity.audience.view.fragment.NormalAudienceFragment;
import com.app.live.activity.audience.view.fragment.VipAudienceFragment;
import com.app.record.game.smarttablayout.SmartTabLayout;
import com.app.user.dialog.AudienceBaseDialog;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 观众列表对话框
 */

public class LiveAudienceDialog extends AudienceBaseDialog implements View.OnClickListener {

    /**
     * Used to build the dialog in onCreateDialog, so it must be set before the dialog is shown.
     */
    public Context context;
    public Dialog dialog;
    /**
     * Passed to both fragments under the argument key "vid".
     */
    public String vid; //视频id
    /**
     * Controls showing: show goes ahead only if this is non-null and lock succeeds, and onDismiss
     * unlocks it.
     */
    public DialogLockHolder.DialogLock guard;
    public VipAudienceFragment vipFragment;
    public NormalAudienceFragment normalFragment;

    public AudienceBaseDialog.ResultListener callback;

    public View rootView;
    public SmartTabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Runs from onViewCreated, so each new view gets freshly built fragments and a new pager
     * adapter.
     */
    public void initData(){
        VipAudienceFragment vipAudienceFragment = new VipAudienceFragment();
        Bundle vipArguments = new Bundle();
        vipArguments.putString("vid", this.vid);
        vipAudienceFragment.setArguments(vipArguments);
        this.vipFragment = vipAudienceFragment;

        NormalAudienceFragment normalAudienceFragment = new NormalAudienceFragment();
        Bundle normalArguments = new Bundle();
        normalArguments.putString("vid", this.vid);
        normalAudienceFragment.setArguments(normalArguments);
        this.normalFragment = normalAudienceFragment;

        // Parallel lists in which the page at index i gets the title at index i.
        final ArrayList<Fragment> fragments = new ArrayList<>();
        final ArrayList<String> titles = new ArrayList<>();

        fragments.add(normalFragment);
        titles.add(AppState.application.getString(R.string.live_audience_normal));

        TabPagerAdapter pagerAdapter =
                new TabPagerAdapter(getChildFragmentManager(), fragments, titles);

        viewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive, so lists survive tab
        // switches.
        viewPager.setOffscreenPageLimit(2);

        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The background and the report code are chosen by the fragment's type, not by the
                // page index.
                Fragment fragment = fragments.get(position);
                if(fragment instanceof VipAudienceFragment)
                {
                    AlgDataReporter.postLmFunction(5023);
                    if(null != rootView)
                        rootView.setBackgroundResource(R.drawable.bg_vip_audience);
                }else if(fragment instanceof NormalAudienceFragment)
                {
                    AlgDataReporter.postLmFunction(5024);
                    if(null != rootView) 
                        rootView.setBackgroundResource(R.drawable.bg_normal_audience);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The two fragments get separate listener types, each holding this dialog.
        this.vipFragment.setListener(new LiveAudienceDialogListener(this));

        this.normalFragment.setListener(new LiveAudienceDialogItemListener(this));
    }

    /** Told who was picked in a list: uid, name and face. */
    public interface ResultListener {
        void onResult(String uid, String name, String face);
    }

    public ResultListener resultListener;

    /** The VIP list's listener: picks go to the dialog; an empty VIP list turns to the normal page. */
    public static class LiveAudienceDialogListener implements VipAudienceFragment.AudienceListener {
        public final LiveAudienceDialog dialog;

        public LiveAudienceDialogListener(LiveAudienceDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Reports the same code as selecting a VIP page, then asks the pager for page index 1.
         */
        public void onVipListEmpty() {
            AlgDataReporter.postLmFunction(5023);
            dialog.viewPager.setCurrentItem(1);
        }
    }

    /** The normal list's listener: picks go to the dialog. */
    public static class LiveAudienceDialogItemListener implements NormalAudienceFragment.AudienceListener {
        public final LiveAudienceDialog dialog;

        public LiveAudienceDialogItemListener(LiveAudienceDialog dialog) {
            this.dialog = dialog;
        }
    }
    /*********************** Fragment life *******************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so AudienceHolder events arrive only while the
        // fragment is alive.
        EventBus.getDefault().register(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Cancelable by back or by an outside touch; the title is removed before the window is
        // styled.
        this.dialog = new ManagedDialog(this.context, R.style.popularDialog);
        this.dialog.setCancelable(true);
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = this.dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Full width with a fixed height of 382dp converted to pixels, docked at the bottom
            // with no decor padding.
            lp.height = ScreenUtils2.dpToPx(382.0F);
            window.setAttributes(lp);
        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so later calls return the same view and skip the lookups.
        if (null == this.rootView) {
            this.rootView = inflater.inflate(R.layout.dialog_live_audience, container, false);

            //init
            this.tabLayout = this.rootView.findViewById(R.id.audience_tabs_layout);
            this.viewPager = this.rootView.findViewById(R.id.viewpager);
        }
        return this.rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //初始化数据
        this.initData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        //释放对话框锁
        if (null != this.guard) {
            this.guard.unlock(this);
        }
    }
    /*********************** Fragment life end ****************/

    @Override
    public void onClick(View v) {

    }

    public void onEventMainThread(AudienceHolder audienceHolder) {
        // Events without a request are ignored. Position 1 refreshes the normal fragment and
        // position 0 the VIP fragment; other values, or a fragment not yet built, are skipped.
        if(null == audienceHolder.request) {
            return;
        }

        if(audienceHolder.position == 1)
        {
            if(null != this.normalFragment)
                this.normalFragment.refreshData(audienceHolder);
        }else if(audienceHolder.position == 0)
        {
            if(null != this.vipFragment)
                this.vipFragment.refreshData(audienceHolder);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Without a guard or a successful lock the call does nothing, which keeps the dialog from
        // showing when another dialog holds the lock.
        boolean showable = false;
        if (null != this.guard) {
            showable = this.guard.lock(this);
        }

        if (showable) {
            super.show(manager, tag);
            //数据上报
            AlgDataReporter.postLmFunction(5022);
        }
    }

    @Override
    public boolean isDialogShowing() {
        // False until onCreateDialog has built the dialog.
        boolean r = false;
        if(this.dialog != null)
            r = this.dialog.isShowing();
        return r;
    }

    /**
     * Serves pages and titles straight from the lists given by initData, indexing both by
     * position.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public ArrayList<Fragment> fragments;
        public ArrayList<String> titles;

        public TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> fs, ArrayList<String> title) {
            super(fm);
            this.fragments = fs;
            this.titles = title;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }


        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
