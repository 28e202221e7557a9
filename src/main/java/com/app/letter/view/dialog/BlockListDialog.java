/*
 * Bottom sheet with a ViewPager of two or three list pages, matching tab labels, a sliding cursor
 * under the selected tab and an icon button. onCreateView picks the pages from isBasic and
 * isAdmin, sizes the window, wires the tabs and pager, and posts BlockListRunnable on the title
 * layout. BlockListPageChangeListener also receives this dialog. moveCursor and updateTabStyles
 * share currentTab, fragments and isBasic, turning the selected index into a cursor offset and tab
 * styles. Callers set keyword, roomId, isBasic, isAdmin and adminMsgListener before the view is
 * created, because onCreateView reads them once.
 */
package com.app.letter.view.dialog;

import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.config.AlgDataReporter;
import app.context.AppState;
import app.letter.dialog.listener.BlockListPageChangeListener;
import app.letter.dialog.listener.BlockListRunnable;
import app.net.callback.ScreenUtils2;

import com.app.letter.view.adapter.InviteFraListAdapter;
import com.app.letter.view.fragment.AdminMsgListFragment;
import com.app.letter.view.fragment.BannedListFragment;
import com.app.live.activity.fragment.BaseDialogFra;
import com.app.livesdk.R;
import com.app.view.LowMemImageView;

import java.util.ArrayList;
import java.util.List;

public class BlockListDialog extends BaseDialogFra implements View.OnClickListener {
    /**
     * Passed to every BannedListFragment this dialog creates.
     */
    public String keyword = "";
    public View rootView4;
    /**
     * Pages in pager order; the adapter and the cursor width both depend on its size.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    public InviteFraListAdapter pagerAdapter;
    public ViewPager viewPager;
    public View titleLayout;
    public View cursorView;
    public TextView disableTab;
    public TextView adminTab;
    public TextView blackTab;
    public LowMemImageView iconView;

    /**
     * Pager index of the selected page, read by moveCursor and updateTabStyles.
     */
    public int currentTab = 0;
    public int pageOffset = 0;

    /**
     * True gives three banned-list pages and hides the icon. False puts the admin message list in
     * the last slot and takes a side margin out of the cursor math.
     */
    public boolean isBasic = true;

    /**
     * Only consulted when isBasic is false: it then keeps the second banned-list page and the
     * black tab.
     */
    public boolean isAdmin = false;
    public boolean showTabs;
    public AdminMsgListFragment.AdminMsgListener adminMsgListener;
    /**
     * Passed to each banned list and used as the admin message list's userId.
     */
    public String roomId = "";

    public BlockListDialog() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.recordShareDialog);
    }

    /**
     * Places the cursor under the middle of the selected tab; the argument is a width in pixels.
     * For example, with a width of 1080 px, isBasic true, three pages and dpToPx(4.5F) giving 14,
     * tabWidth is 360 and cursorLeft is 166, so tab 1 moves the cursor to 526.
     */
    public final void moveCursor(int dpi) {
        if (cursorView == null) {
            return;
        }
        // The non-basic row loses 34 dp before the width is split among the tabs.
        int distanceToWindow = isBasic ? 0 : ScreenUtils2.dpToPx(17 * 2);
        // After onCreateView the list always holds two or three pages. Before that it is empty,
        // and this division would throw.
        int tabWidth = (dpi - distanceToWindow) / fragments.size();
        int cursorHalfWidth = ScreenUtils2.dpToPx(4.5F);

        int cursorLeft = tabWidth / 2 - cursorHalfWidth;
        cursorView.setTranslationX(currentTab * tabWidth + cursorLeft);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Converts the new screen width from dp to px so the cursor stays centered after a
        // rotation or resize.
        int dpi = ScreenUtils2.dpToPx(newConfig.screenWidthDp);
        moveCursor(dpi);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(false);

        rootView4 = inflater.inflate(R.layout.dialog_user_block, container, false);

        // Cleared so a recreated view does not append a second set of pages.
        fragments.clear();

        // Page 0 is always a banned list of type 1; the type argument chooses which list each
        // BannedListFragment shows.
        BannedListFragment f1 = BannedListFragment.newInstance(keyword, roomId, 1);
        fragments.add(f1);

        // The type 2 page exists only for basic or admin use; otherwise the pager has two pages.
        if (isBasic || isAdmin) {
            BannedListFragment f2 = BannedListFragment.newInstance(keyword, roomId, 2);
            fragments.add(f2);
        }

        // The last slot is filled in both branches, which guarantees at least two pages.
        if (isBasic) {
            BannedListFragment f3 = BannedListFragment.newInstance(keyword, roomId, 3);
            fragments.add(f3);
        }else{
            AdminMsgListFragment f3 = new AdminMsgListFragment();
            f3.userId = roomId;
            f3.listener = adminMsgListener;
            fragments.add(f3);
        }

        // The child fragment manager ties the pages to this dialog's lifetime.
        pagerAdapter = new InviteFraListAdapter(getChildFragmentManager(), fragments);

        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The sheet is full width, a fixed 384 dp tall and anchored to the bottom center.
        lp.height = ScreenUtils2.dpToPx(384);
        window.setAttributes(lp);

        // These calls overwrite the false set at the start of the method, so a touch outside
        // closes the sheet.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);


        viewPager = rootView4.findViewById(R.id.viewpager_content);
        titleLayout = rootView4.findViewById(R.id.layout_title);
        cursorView = rootView4.findViewById(R.id.cursor_switch);
        disableTab = rootView4.findViewById(R.id.txt_disable);
        adminTab = rootView4.findViewById(R.id.txt_admin);
        blackTab = rootView4.findViewById(R.id.txt_black);
        iconView = rootView4.findViewById(R.id.dialog_icon);
        // Hidden exactly when the type 2 page was left out, so two tabs face two pages.
        if (!isBasic && !isAdmin) {
            blackTab.setVisibility(View.GONE);
        }

        if (isBasic) {
            iconView.setVisibility(View.GONE);
        }else{
            iconView.setVisibility(View.VISIBLE);
        }

        if (isBasic) {
            adminTab.setText(R.string.admin_list);
        }else{
            adminTab.setText(R.string.super_admin_comments_title);
        }

        disableTab.setOnClickListener(this);
        adminTab.setOnClickListener(this);
        blackTab.setOnClickListener(this);
        iconView.setOnClickListener(this);

        // Posting delays BlockListRunnable until the UI thread finishes the current work on the
        // new view.
        titleLayout.post(new BlockListRunnable(this));

        // A limit of 2 keeps all pages of a three-page pager created while any one is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new BlockListPageChangeListener(this));
        // Applies styles for the current value of currentTab, which is 0 on a first creation.
        updateTabStyles();

        return rootView4;
    }

    /**
     * While it runs, tab clicks are ignored so the page cannot change mid-animation.
     */
    public ObjectAnimator animator;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tabs map to pages as disable to 0, black to 1 and admin to 2.
        if (id == R.id.txt_disable) {
            if (animator != null && animator.isRunning()) {
                return;
            }
            AlgDataReporter.postLmFunction(161016);
            viewPager.setCurrentItem(0);
        } else if (id == R.id.txt_admin) {
            if (animator != null && animator.isRunning()) {
                return;
            }
            // In a two-page pager, ViewPager clamps index 2 to the last page, 1, which is the
            // admin tab's page.
            viewPager.setCurrentItem(2);
            if (isAdmin){
				AlgDataReporter.postLmFunction(161018);
			}
        } else if (id == R.id.txt_black) {
            if (animator != null && animator.isRunning()) {
                return;
            }
            viewPager.setCurrentItem(1);
			AlgDataReporter.postLmFunction(161014);
        } else if (id == R.id.dialog_icon) {
			AlgDataReporter.postLmFunction(161013);
			if(adminMsgListener!=null){
				// The room's listener hides this sheet and shows the edit view.
				adminMsgListener.onAddMsg();
			}
        }
    }

    /**
     * The selected tab gets 18sp bold in the highlight color, and the others 14sp regular in gray.
     * The last page is adminTab's (index 2, or 1 when blackTab is hidden with its page); any other
     * currentTab highlights blackTab, pager index 1. The tab views must exist, so call this only
     * after onCreateView.
     */
    public final void updateTabStyles() {
        if (currentTab == 0) {
            disableTab.setTextColor(AppState.context.getResources().getColor(R.color.home_tab_text_color_new_normal));
            adminTab.setTextColor(AppState.context.getResources().getColor(R.color.black99));
            blackTab.setTextColor(AppState.context.getResources().getColor(R.color.black99));

            disableTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            adminTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            blackTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            disableTab.setTypeface(Typeface.DEFAULT_BOLD);
            adminTab.setTypeface(Typeface.DEFAULT);
            blackTab.setTypeface(Typeface.DEFAULT);
        } else if (currentTab == fragments.size() - 1) {
            disableTab.setTextColor(AppState.context.getResources().getColor(R.color.black99));
            adminTab.setTextColor(AppState.context.getResources().getColor(R.color.home_tab_text_color_new_normal));
            blackTab.setTextColor(AppState.context.getResources().getColor(R.color.black99));

            disableTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            adminTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            blackTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            disableTab.setTypeface(Typeface.DEFAULT);
            adminTab.setTypeface(Typeface.DEFAULT_BOLD);
            blackTab.setTypeface(Typeface.DEFAULT);
        } else {
            disableTab.setTextColor(AppState.context.getResources().getColor(R.color.black99));
            adminTab.setTextColor(AppState.context.getResources().getColor(R.color.black99));
            blackTab.setTextColor(AppState.context.getResources().getColor(R.color.home_tab_text_color_new_normal));

            disableTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            adminTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            blackTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

            disableTab.setTypeface(Typeface.DEFAULT);
            adminTab.setTypeface(Typeface.DEFAULT);
            blackTab.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

}
