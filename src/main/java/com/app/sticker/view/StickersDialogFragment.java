/*
 * Shows a bottom-anchored dialog that splits a sticker list into pages of 15, each page a
 * StickersGridFragment held by a ViewPager, with a row of dots marking the current page. setItems
 * stores the list and calls refreshPages. refreshPages rebuilds the page fragments and dots and
 * hands them to one pager adapter. Until items and a live activity exist, it only shows the
 * progress view. Selection and item lookup are passed on to every page fragment. On dismiss, a
 * registered listener's owning fragment gets its buttons animated back and its reference to this
 * dialog cleared.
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
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.context.AppState;
import app.net.callback.ScreenUtils2;
import app.live.fragment.listener.StickerDialogListener;

import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.app.show.pages.photo.camera.face.StickerBean;
import com.app.view.CustomViewPager;
import com.app.view.RTLDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加贴纸窗口
 */
public class StickersDialogFragment extends RTLDialogFragment {

    /**
     * Set from the host activity in onCreate. refreshPages builds nothing while it is null,
     * finishing or destroyed, and uses it as the context for the dot views.
     */
    public BaseActivity activity;

    /**
     * 数据列表
     */
    public List<StickersItem> items;

    public View rootView;
    public CustomViewPager viewPager;
    public LinearLayout dotGroup;
    public View progressBar;

    /**
     * 当前分页
     */
    public int currentPage;

    /**
     * Created on the first refreshPages that gets past its guard; later refreshes only reassign
     * its fragment list.
     */
    public GridPagerAdapter adapter;

    /**
     * 所有分页
     */
    public ArrayList<StickersGridFragment> gridFragments = new ArrayList<>();

    /**
     * 分页改变监听
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Moves the enabled state from the dot at currentPage to the dot at the new position.
            // This relies on dot and page indexes matching, which holds because refreshPages adds
            // one dot per page.
            LinearLayout dotGroup = StickersDialogFragment.this.dotGroup;
            dotGroup.getChildAt(currentPage).setEnabled(false);
            dotGroup.getChildAt(position).setEnabled(true);
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Copied into each page fragment when refreshPages builds it. selectSticker does not update
     * this field, so a later rebuild starts from whatever was stored here.
     */
    public StickerBean selectedSticker;

    public void selectSticker(StickerBean sticker) {
        // Each page pushes the sticker into its adapter. A page whose view is not created yet has
        // no adapter and ignores it, as does any page given a null or id-less sticker.
        for (int i = 0; i < gridFragments.size(); i++) {
            StickersGridFragment f = gridFragments.get(i);
            f.setSticker(sticker);
        }
    }

    /**
     * 查找列表项
     */
    public StickersItemView2 findItemView(String id) {
        // Returns the first page's match. Each page compares the given id with the url of its
        // currently attached grid cells, so null also results when the item's cell is not on
        // screen.
        for (int i = 0; i < gridFragments.size(); i++) {
            StickersGridFragment f = gridFragments.get(i);
            StickersItemView2 itemView = f.findItemView(id);
            if (itemView != null) {
                return itemView;
            }
        }

        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate so the no-title style and theme are in place before onCreateDialog
        // builds the dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.recordShareDialog);

        activity = (BaseActivity) getActivity();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // A tap outside dismisses the dialog, which leads to onDismiss below.
        dialog.setCanceledOnTouchOutside(true);

        rootView = inflater.inflate(R.layout.sticker_dialog_fragment, container,
                false);

        Window win = getDialog().getWindow();
        // A transparent window background and zero decor padding let the content reach the window
        // edges. The window is then pinned to the bottom, full width and 206 dp tall.
        win.setBackgroundDrawableResource(R.color.transparent);
        View decor = win.getDecorView();
        decor.setPaddingRelative(0, 0, 0, 0);

        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ScreenUtils2.dpToPx(206.0F);
        win.setAttributes(params);

        // 交换滑条
        viewPager = rootView.findViewById(R.id.sticker_view_pager);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // 点点
        dotGroup = rootView.findViewById(R.id.sticker_dot_group);
        progressBar = rootView.findViewById(R.id.progress_sticker);

        // Covers items supplied before the view existed. With no items yet, the progress view
        // stays visible until setItems runs.
        refreshPages();

        // 设置入场动画
        Animation fadeInAnimation = AnimationUtils.loadAnimation(
                AppState.application, R.anim.chat_giftbar_show);
        rootView.startAnimation(fadeInAnimation);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Any listener set here must be a StickerDialogListener, or the cast throws. The owner's
        // controls fade back in and its reference to this dialog is cleared.
        if (mDismissListener != null) {
            StickerDialogListener sdl = (StickerDialogListener) mDismissListener;
            sdl.fragment.animateButtons(false);
            sdl.fragment.stickersDialog = null;
        }

    }

    /**
     * 刷新分页
     */
    public final void refreshPages() {
        // Any of these conditions leaves the old pages in place and shows the progress view
        // instead.
        if (items == null || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            progressBar.setVisibility(View.VISIBLE);
            return;
        }

        // 根据数据列表计算页数，每页15个
        int pages;
        // Page count is the ceiling of size / 15. For example, 31 items gives 31 / 15 = 2 with
        // remainder 1, so 3 pages; 30 items gives exactly 2.
        if (items.size() % 15 == 0) {
            pages = items.size() / 15;
        } else {
            pages = items.size() / 15 + 1;
        }

        // 清空已添加视图
        dotGroup.removeAllViews();
        // This is the same list object the adapter was given, so clearing and refilling it changes
        // the adapter's pages in place.
        gridFragments.clear();

        // 重填
        for (int i = 0; i < pages; i++) {
            // Each dot is 5 dp square with an 8 dp end margin. It starts disabled so that only the
            // current page's dot is enabled.
            View dot = new View(activity);
            dot.setBackgroundResource(R.drawable.dot_bg_selector);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils2.dpToPx(5.0F),
                    ScreenUtils2.dpToPx(5.0F));
            params.setMarginEnd(ScreenUtils2.dpToPx(8.0F));
            dot.setEnabled(false);
            dot.setLayoutParams(params);
            dotGroup.addView(dot);

            // Page i covers items [i*15, min((i+1)*15, size)). For example, with 31 items page 2
            // gets [30, 31), a single sticker.
            List<StickersItem> subItems = items.subList(i * 15,
                    items.size() > (i + 1) * 15 ?
                            (i + 1) * 15 :
                            items.size());

            // A subList view is generally not an ArrayList, so its elements are copied into a new
            // one; the page then holds its own snapshot of that range.
            ArrayList<StickersItem> pageItems = subItems instanceof ArrayList ? (ArrayList<StickersItem>) subItems : new ArrayList<>();
            if (!(subItems instanceof ArrayList)) {
                pageItems.addAll(subItems);
            }
            // The selection and shared click listener are set as fields before the page's view
            // exists, because StickersGridFragment reads them in onViewCreated.
            StickersGridFragment fragment = new StickersGridFragment();
            fragment.sticker = selectedSticker;
            fragment.itemClickListener = itemClickListener;
            fragment.items = pageItems;
            gridFragments.add(fragment);
        }


        // With a single page, swiping is switched off and the dots are hidden.
        if (pages <= 1) {
            if (viewPager != null) {
                viewPager.setPagingEnabled(false);
            }

            if (dotGroup != null) {
                dotGroup.setVisibility(View.GONE);
            }
        } else {
            // With several pages, the offscreen limit of pages - 1 keeps every page alive; 3 pages
            // gives a limit of 2.
            if (viewPager != null) {
                viewPager.setPagingEnabled(true);
                // 设置这么一个参数，使viewpager保存前面的fragment和后面的fragment
                viewPager.setOffscreenPageLimit(pages - 1);
            }

            if (dotGroup != null) {
                dotGroup.setVisibility(View.VISIBLE);
            }
        }

        // Marks the first dot as current.
        dotGroup.getChildAt(0).setEnabled(true);

        // The child fragment manager is used because the pages are fragments nested inside this
        // dialog fragment.
        if (adapter == null) {
            adapter = new GridPagerAdapter(getChildFragmentManager(), gridFragments);
            viewPager.setAdapter(adapter);
        } else {
            adapter.fragments = gridFragments;
        }
        // Because getItemPosition returns POSITION_NONE, this makes the pager drop its current
        // pages and request every position again from the rebuilt list.
        adapter.notifyDataSetChanged();

        progressBar.setVisibility(View.GONE);
    }

    /**
     * Stores the list and rebuilds pages at once; refreshPages uses progressBar and dotGroup,
     * which onCreateView assigns.
     */
    public void setItems(List<StickersItem> items) {
        this.items = items;

        refreshPages();
    }

    /**
     * Read only when refreshPages creates the pages, so pages built before it is set do not
     * receive it.
     */
    public StickersGridFragment.ItemClickListener itemClickListener;

    public void setDismissListener(DismissListener l) {
        this.mDismissListener = l;
    }

    public DismissListener mDismissListener;

    /**
     * Declares no methods; onDismiss casts whatever instance is stored to StickerDialogListener.
     */
    public interface DismissListener {
    }

    /**
     * 交换适配器
     */
    public class GridPagerAdapter extends FragmentStatePagerAdapter {

        public List<StickersGridFragment> fragments;

        public GridPagerAdapter(FragmentManager fm, List<StickersGridFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null for a position past the end of the current list.
            if (position >= fragments.size()) {
                return null;
            }

            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as gone on each data change, so a rebuilt fragment list is never
            // mixed with stale pages.
            return PagerAdapter.POSITION_NONE;
        }
    }

}
