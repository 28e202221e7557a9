/*
 * A bottom dialog that pages through sticker, filter and, when CommonsSDK.isPrimaryProduct() is
 * true, beauty tabs. setupTabs builds the pages only when the fragment is added, the sticker and
 * filter lists are both set and the activity is alive; until then it shows a progress view.
 * setStickers and setFilterItems each retry setup, so the two lists can arrive in either order.
 * selectListener must be a StickerPanel.ItemListener and dismissListener a
 * StickerPanel.DismissCallback, because the page listener and onDismiss cast them. Filter clicks
 * keep a single FilterItem selected, and sticker clicks are passed on to selectListener.
 */
package com.app.sticker.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.log2.CommonStrings;
import app.api.UserSession;
import app.analytics2.HiveReport;
import app.filter.ui.BeautyData;
import app.filter.ui.FilterItem;
import app.sticker.panel.StickerPanel;
import app.sticker.stats.StickerStatistics;
import app.context.AppState;
import app.net.callback.ScreenUtils2;

import com.app.filter.view.BeautyFragment;
import com.app.filter.view.FilterFragment;
import com.app.filter.view.FilterItemView;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.fragment.BaseDialogFra;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.record.game.smarttablayout.SmartTabLayout;
import com.app.show.pages.photo.camera.face.StickerBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StickersTabDialogFragment extends BaseDialogFra {


    /**
     * Implemented by the panel. onFilterClick returning false vetoes a filter change.
     */
    public interface StickerSelectListener {

        //StickersFragment&FilterFragment 回调监听接口
        boolean onFilterClick(View view, FilterItem data, int pos);

        void onStickerClick(View view, StickersItem data);
    }

    public interface DismissListener {
    }

    /** Receives the beauty tab's changes (a StickerPanel.PanelBeautyListener). */
    public interface BeautyListener {
    }

    /** The beauty tab's host: this dialog, whose beautyListener the tab reports to. */
    public static class BeautyHostAdapter implements BeautyFragment.BeautyHost {
        /**
         * The dialog this host belongs to.
         */
        public final StickersTabDialogFragment fragment;

        public BeautyHostAdapter(StickersTabDialogFragment fragment) {
            this.fragment = fragment;
        }
    }

    public BeautyListener beautyListener;

    public void setSelectListener(StickerSelectListener listener) {

        this.selectListener = listener;
    }

    /**
     * Returns null until setupTabs has created the filter tab.
     */
    public FilterItemView findFilterItem(String filterId) {
        if (filterFragment != null) {
            return filterFragment.findItemView(filterId);
        }
        return null;
    }

    /**
     * Returns null until setupTabs has created the sticker tab.
     */
    public StickersItemView2 findStickerView(String stickerId){
        if(stickersFragment != null){
            return stickersFragment.findItemView(stickerId);
        }
        return null;
    }
    public View rootView44;

    public List<StickersItem>        stickers;
    public ArrayList<FilterItem>     filterItems;

    public StickersFragment        stickersFragment;
    public FilterFragment          filterFragment;

    public StickerSelectListener     selectListener;
    public DismissListener           dismissListener;

    public TabPagerAdapter                       adapter;
    public ViewPager                             viewPager;
    public SmartTabLayout tabLayout;
    public View                                  progressView;

    /**
     * The pager's pages, in display order once setupTabs has reversed them.
     */
    public ArrayList<Fragment> fragments = new ArrayList<Fragment>();


    public BaseActivity activity;

    /**
     * A page index into the reversed list, where 0 is the sticker tab.
     */
    public int              initialTab;
    public StickerBean selectedSticker;

    /**
     * Index in filterItems of the selected filter. It starts at 0 and must stay a valid index,
     * because a filter click reads the previous item at this index.
     */
    public int selectedFilterIndex;

    public int                 sourceType;
    public int                 buffingLevel;
    public int                 whiteningLevel;
    public int                 eyesLevel;
    public BeautyData beautyConfig=null;

    public StickersTabDialogFragment() {

    }

    public ViewPager.OnPageChangeListener pageChangeListener=new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            CommonStrings.append("onPageSelected: lxzlxzlxz  ",position);
            if (selectListener != null) {
                // Throws ClassCastException if the listener is not a StickerPanel.ItemListener.
                // Stores the page index as the panel's mode and reports the index plus 2.
                StickerPanel.ItemListener d = (StickerPanel.ItemListener) selectListener;
                d.panel.panelMode = position;
                StickerStatistics.reportFaceClick(d.panel.getLiveId(), d.panel.sourceType, position+2 );
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int styleDialogFragment = R.style.recordShareDialog;
        this.setStyle(STYLE_NO_TITLE, styleDialogFragment);
        // The hosting activity must be a BaseActivity; setupTabs checks it for finishing or
        // destroyed.
        this.activity = (BaseActivity) getActivity();

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The window is given a transparent background and no decor padding, and is placed at the
        // bottom at full width and 249dp tall.
        getDialog().setCanceledOnTouchOutside(true);
        rootView44 = inflater.inflate(R.layout.sticker_tab_dialog_fragment, container, false);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPaddingRelative(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = ScreenUtils2.dpToPx(249.0F);
        window.setAttributes(layoutParams);



        viewPager = rootView44.findViewById(R.id.sticker_view_pager);
        // The listener is attached before setupTabs sets the adapter. The view lookups must also
        // come first, because setupTabs uses the pager, tab strip and progress view.
        viewPager.addOnPageChangeListener(pageChangeListener);
        tabLayout = rootView44.findViewById(R.id.sticker_filter_tabs);
        progressView = rootView44.findViewById(R.id.progress_sticker);

        setupTabs();

        // Plays the enter animation on the freshly inflated root.
        Animation anim = AnimationUtils.loadAnimation(AppState.application, R.anim.chat_giftbar_show);
        rootView44.startAnimation(anim);

        return rootView44;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            // Requires a StickerPanel.DismissCallback. Its host is told about the dismiss before
            // any reporting.
            StickerPanel.DismissCallback dismissCallback= (StickerPanel.DismissCallback) dismissListener;
            dismissCallback.panelHost.onPanelDismissed();
            StickerPanel stickerPanel=dismissCallback.panel;
            BeautyData bd= stickerPanel.beautyFilter;
            // The beauty report is sent only when the panel holds beauty data; null user and live
            // ids are sent as empty strings.
            if(bd!=null){
                int beautyBuff=bd.beautyBuff;
                int beautyEye=bd.beautyEye;
                int beautyFace=bd.beautyFace;
                int beautyWhite=bd.beautyWhite;
                String liveId=stickerPanel.getLiveId();
                int source=dismissCallback.panel.sourceType;
                HiveReport report = HiveReport.createHiveReport("kewl_beauty_click");
                String userId = UserSession.instance.getUserId();
                report.putString("userid2", userId == null ? "" : userId);
                report.putString("liveid2", liveId == null ? "" : liveId);
                report.params.put("source", Integer.valueOf(source));
                report.params.put("beauty_set_buffing", Integer.valueOf(beautyBuff));
                report.params.put("beauty_set_whitening", Integer.valueOf(beautyWhite));
                report.params.put("beauty_set_eyes", Integer.valueOf(beautyEye));
                CommonStrings.putIntAndReport(beautyFace, report.params, "beauty_set_face", report);
            }
            // Clears the panel's reference to this dialog so it is not reused after dismissal.
            dismissCallback.panel.stickersDialog = null;
        }
    }

    public final void setupTabs() {
        // Not attached yet, so there is no child fragment manager or view to fill.
        if (!isAdded()) return;
        // Keeps the spinner up until both lists are set and the activity is still alive.
        if (stickers == null || filterItems == null || activity == null
                || activity.isFinishing() || activity.isDestroyed()) {
            progressView.setVisibility(View.VISIBLE);
            return;
        }
        // The beauty tab's starting levels come from setBeautyParams, which therefore has to be
        // called before setup.
        if(CommonsSDK.isPrimaryProduct())
        {
            BeautyData params = this.beautyConfig;
            int source=sourceType;
            int level_beauty=buffingLevel;
            int level_whiting=whiteningLevel;
            int level_eye=eyesLevel;
            BeautyFragment.BeautyHost host = new BeautyHostAdapter(this);
            BeautyFragment beautyFragment = new BeautyFragment();
            beautyFragment.host = host;
            beautyFragment.beautyParams = params;
            beautyFragment.sourceType = source;
            beautyFragment.defBeauty = level_beauty;
            beautyFragment.defWhite = level_whiting;
            beautyFragment.defEye = level_eye;
            fragments.add(beautyFragment);
        }
        {
            ArrayList<FilterItem> items = this.filterItems;
            FilterFragment.FilterListener listener = new FilterFragment.FilterListener()
            {
                @Override
                public void onFilterItemClick(View view, FilterItem data)
                {

                    // Clicking the filter that is already selected does nothing and does not call
                    // the listener.
                    int index = filterItems.indexOf(data);
                    if (index == selectedFilterIndex) {
                        return;
                    }

                    // With no listener the change is always allowed.
                    boolean allow = selectListener != null ?
                            selectListener.onFilterClick(view, data, index) : true;
                    if (!allow) return;

                    data.selected = true;
                    if (index != selectedFilterIndex) {
                        // Deselects the previous item so only one filter is marked. The adapter is
                        // then refreshed to redraw both items.
                        FilterItem prevItem = filterItems.get(selectedFilterIndex);
                        prevItem.selected = false;
                        selectedFilterIndex = index;
                    }
                    filterFragment.refreshAdapter();
                }
            };

            filterFragment = new FilterFragment();
            filterFragment.keyword = "";
            filterFragment.items = items;
            filterFragment.listener = listener;
            fragments.add(filterFragment);
        }
        {
            // The selected sticker is captured as it is at setup time; later changes go through
            // selectSticker.
            StickerBean sticker = selectedSticker;
            List<StickersItem> items = this.stickers;
            StickersGridFragment.ItemClickListener listener = new StickersGridFragment.ItemClickListener()
            {
                @Override
                public void onItemClick2(View view, StickersItem data)
                {
                    if (selectListener != null) {
                        selectListener.onStickerClick(view, data);
                    }
                }
            };

            stickersFragment = new StickersFragment();
            stickersFragment.sticker = sticker;
            stickersFragment.items = items;
            stickersFragment.itemClickListener = listener;
            fragments.add(stickersFragment);
        }
        // The fragments were added in the order beauty, filter, stickers, so reversing them shows
        // stickers, filter and then beauty. This matches allTabTitles. Without the beauty tab the
        // order is stickers, filter.
        Collections.reverse(fragments);
        // Child fragment manager, because the pages live inside this fragment.
        adapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        viewPager.setCurrentItem(initialTab);

        // Bound after the adapter is set so the tab strip can read the page titles.
        tabLayout.setViewPager(viewPager);

        // Hides the spinner once the tabs are ready.
        progressView.setVisibility(View.GONE);

    }
    /**
     * Only stores the values; they take effect the next time setupTabs builds the beauty tab.
     */
    public void setBeautyParams(int source,int buff,int white,int eye){
        this.sourceType=source;
        this.buffingLevel=buff;
        this.whiteningLevel=white;
        this.eyesLevel=eye;
    }

    public void setStickers(List<StickersItem> stickers) {
        this.stickers = stickers;
        setupTabs();
    }

    public void setFilterItems(ArrayList<FilterItem> items) {
        this.filterItems = items;
        setupTabs();
    }

    /**
     * Does nothing until the sticker tab exists.
     */
    public void selectSticker(StickerBean data)
    {
        if (this.stickersFragment != null) {
            this.stickersFragment.setSticker(data);
        }
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Titles in page order after the reverse in setupTabs: sticker, filter, beauty.
         */
        public String[] allTabTitles = {
                AppState.application.getString(R.string.anchor_level_tab_sticker),
                AppState.application.getString(R.string.anchor_level_tab_filter),
                AppState.application.getString(R.string.anchor_level_tab_beauty)
        };
        /**
         * Used when there is no beauty tab, so the two titles line up with the two pages.
         */
        public String[] filterTabTitles = {
                AppState.application.getString(R.string.anchor_level_tab_sticker),
                AppState.application.getString(R.string.anchor_level_tab_filter)
        };

        public List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {

            // POSITION_NONE makes the pager treat every page as changed and recreate it on a data
            // change.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null for an index past the end of the list.
            if(position >= fragments.size()) {
                return null;
            }

            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same check that decides whether the beauty tab exists, so the title set
            // matches the page count. An index past the chosen titles gets an empty title.
            boolean needChange =CommonsSDK.isPrimaryProduct();
            if (!needChange) {
                return filterTabTitles != null && position < filterTabTitles.length ? filterTabTitles[position] : "";
            }
            return allTabTitles != null && position < allTabTitles.length ? allTabTitles[position] : "";
        }
    }
}
