/*
 * Shows a bottom dialog with three invite lists, recent, fans and social, in a ViewPager under a
 * row of tabs and a next button. onCreateView builds the three fragments from videoInfo, isAnchor
 * and sourceType, sizes the window and wires the tabs. Tab taps switch pages, while page changes
 * and the indicator position go to InvitePageChangeListener and IndicatorPositionTask, which
 * receive this dialog. updateNextButton reflects selectedUsers on the next button, and
 * updateTabStyles restyles the tab texts from currentPage.
 */
package com.torrovex.video.chat.vcall.sevencontrol.ui;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.net.callback.ScreenUtils2;
import app.context.AppState;
import vcall.invite.listener.IndicatorPositionTask;
import vcall.invite.listener.InvitePageChangeListener;
import vcall.invite.listener.SelectedFansListener;
import vcall.invite.listener.SelectedGuestListener;

import com.app.letter.view.adapter.InviteFraListAdapter;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.BaseDialogFra;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;

import java.util.ArrayList;
import java.util.List;

public class VcallInviteDialog extends BaseDialogFra implements View.OnClickListener {

    /**
     * Raised in onCreate and lowered in onDestroy, so it counts dialogs created and not yet
     * destroyed. Being static, it is shared by all instances.
     */
    public static int openCount = 0;

    /**
     * Filled in the order recent, fans, social in onCreateView. Tab clicks look up positions with
     * indexOf, so they follow this order.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public InviteFraListAdapter pagerAdapter;

    public VcallInviteRecentFra recentFra;
    public VcallInviteFansFra fansFra;
    public VcallInviteSocialFra socialFra;

    public View rootView;
    public ViewPager viewPager;
    public View cursorView;
    public View titleLayout;
    public View recentTab;
    public TextView recentText;
    public View fansTab;
    public TextView fansText;
    public View socialTab;
    public TextView socialText;
    public View applyTab;
    public TextView applyText;
    public View finishLayout;
    public TextView finishText;

    public ObjectAnimator pageAnimator;
    /**
     * Its size alone decides the next button's look, clickability and count in updateNextButton.
     */
    public List<VcallInviteAdapter.InviteUser> selectedUsers = new ArrayList<>();

    public int sourceType;
    public int sourceFlag;
    public boolean isAnchor;
    /**
     * Overwritten in onCreateView with 0 or 1, and updateTabStyles reads it to pick the
     * highlighted tab.
     */
    public int currentPage = 3;
    public int defaultPage = 1;
    public int initialPage = 0;

    public VideoDataInfo videoInfo;

    /**
     * The adapter calls onSelect or onDeselect from a row tap before flipping that row's selected
     * flag.
     */
    public interface InviteCallback {
        void onSelect(VcallInviteAdapter.InviteUser user);

        void onDeselect(VcallInviteAdapter.InviteUser user);

        void onSelectedCountChanged(int selectedCount);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_recent) {
            // Tab taps are ignored while pageAnimator is running.
            if (pageAnimator != null && pageAnimator.isRunning()) {
                return;
            }
            // indexOf returns the fragment's position in fragments, so recent maps to page 0, fans
            // to 1 and social to 2.
            viewPager.setCurrentItem(fragments.indexOf(recentFra));
        } else if (id == R.id.layout_fans) {
            if (pageAnimator != null && pageAnimator.isRunning()) {
                return;
            }
            viewPager.setCurrentItem(fragments.indexOf(fansFra));
        } else if (id == R.id.layout_social) {
            if (pageAnimator != null && pageAnimator.isRunning()) {
                return;
            }
            viewPager.setCurrentItem(fragments.indexOf(socialFra));
        } else if (id == R.id.txt_finish) {
            throw null;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses no title bar, with the dialog theme from the style resource.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.UplivedetailsStyle);
        openCount += 1;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        getDialog().setCanceledOnTouchOutside(false);
        rootView = inflater.inflate(R.layout.dialog_vcall_invite, container, false);

        // Cleared so that a view created again for the same dialog does not add a second set of
        // fragments.
        fragments.clear();

        // videoInfo must be set before this view is created, because its vid is read here and
        // becomes the keyword for both the recent and fans lists.
        String recentVid = videoInfo.getVid();
        SelectedGuestListener guestListener = new SelectedGuestListener(this);
        recentFra = new VcallInviteRecentFra();
        recentFra.listener = guestListener;
        recentFra.keyword = recentVid;

        String fansVid = videoInfo.getVid();
        SelectedFansListener fansListener = new SelectedFansListener(this);
        fansFra = new VcallInviteFansFra();
        fansFra.listener = fansListener;
        fansFra.keyword = fansVid;

        // The social list gets the whole videoInfo, the anchor flag and the source type instead of
        // a keyword.
        socialFra = new VcallInviteSocialFra();
        socialFra.videoInfo = videoInfo;
        socialFra.isLiveShare = isAnchor;
        socialFra.sourceType = sourceType;

        fragments.add(recentFra);
        fragments.add(fansFra);
        fragments.add(socialFra);

        // 如果是直播间选择嘉宾的申请Tab，默认选中申请Tab.
        currentPage = CommonsSDK.isFlavorStyle() && isAnchor ? 0 : 1;


        // The child fragment manager ties the page fragments' lifecycle to this dialog fragment.
        pagerAdapter = new InviteFraListAdapter(getChildFragmentManager(), fragments);

        // The window is pinned to bottom center, full width and 384dp high, with a transparent
        // background and no decor padding.
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.new_uplivedetails_dialog_anim);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ScreenUtils2.dpToPx(384.0F);
        window.setAttributes(lp);

        getDialog().setCancelable(true);
        // These later calls set the final behavior, so back and outside touches both cancel,
        // overriding the earlier setCanceledOnTouchOutside(false).
        getDialog().setCanceledOnTouchOutside(true);

        viewPager = (ViewPager)rootView.findViewById(R.id.viewpager_content);
        titleLayout = rootView.findViewById(R.id.layout_title);
        recentTab = rootView.findViewById(R.id.layout_recent);
        recentTab.setOnClickListener(this);
        fansTab = rootView.findViewById(R.id.layout_fans);
        fansTab.setOnClickListener(this);
        socialTab = rootView.findViewById(R.id.layout_social);
        socialTab.setOnClickListener(this);
        applyTab = rootView.findViewById(R.id.layout_apply);
        applyTab.setOnClickListener(this);

        // The apply tab shows only when flavor style and anchor are both true, the same case in
        // which currentPage starts at 0.
        if (!CommonsSDK.isFlavorStyle() || !isAnchor) {
            applyTab.setVisibility(View.GONE);
        }

        cursorView = rootView.findViewById(R.id.cursor_switch);
        // Flavor style gives the indicator cursor the same color that updateTabStyles uses for tab
        // text in that style.
        if (CommonsSDK.isFlavorStyle()) {
            cursorView.setBackgroundResource(R.color.recharge_coin_text);
        }
        recentText = (TextView)rootView.findViewById(R.id.txt_recent);
        fansText = (TextView)rootView.findViewById(R.id.txt_fans);
        socialText = (TextView)rootView.findViewById(R.id.txt_social);
        applyText = (TextView)rootView.findViewById(R.id.txt_apply);
        finishText = (TextView)rootView.findViewById(R.id.txt_finish);
        finishText.setOnClickListener(this);
        finishLayout = rootView.findViewById(R.id.layout_finish);
        // Starts unclickable with the empty-selection background, the same state updateNextButton
        // sets when selectedUsers is empty.
        finishText.setClickable(false);
        finishText.setBackgroundResource(R.drawable.bg_follow_guide_new);

        // Posted so the indicator task runs later on the UI thread, after this view has been
        // returned and attached.
        titleLayout.post(new IndicatorPositionTask(this));
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new InvitePageChangeListener(this));
        // Opens on the page chosen above, and updateTabStyles then highlights the matching tab.
        viewPager.setCurrentItem(currentPage);
        updateTabStyles();

        return rootView;
    }

    /**
     * Static and takes the dialog explicitly. With three selected users the button becomes
     * clickable, switches background and reads the invite_next string followed by "(3)". Zero
     * users restore the plain, unclickable state.
     */
    public static void updateNextButton(VcallInviteDialog dialog) {
        dialog.finishText.setBackgroundResource(dialog.selectedUsers.size() > 0 ? R.drawable.bg_unfollow_guide_new
                : R.drawable.bg_follow_guide_new);
        dialog.finishText.setClickable(dialog.selectedUsers.size() > 0);
        if (dialog.selectedUsers.size() > 0) {
            dialog.finishText.setText(AppState.context.getString(R.string.invite_next) + "(" + dialog.selectedUsers.size() + ")");
        } else {
            dialog.finishText.setText(AppState.context.getString(R.string.invite_next));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the increment made in onCreate.
        openCount -= 1;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        throw null;
    }

    /**
     * In flavor style both colors are the same resource, so only the size, 18 versus 14, marks the
     * selected tab. Otherwise all sizes are 14 and only the color differs.
     */
    public final void updateTabStyles() {
        final int selectedColor = CommonsSDK.isFlavorStyle() ? R.color.recharge_coin_text : R.color.gender_selected;
        final int unselectedColor = CommonsSDK.isFlavorStyle() ? R.color.recharge_coin_text : R.color.color_order_signed;
        final int selectedSize = CommonsSDK.isFlavorStyle() ? 18 : 14;
        final int unselectedSize = 14;
        CommonsSDK.isFlavorStyle();
        // The flavor anchor layout has four tabs: page 0 is apply, 1 is recent, 2 is fans and any
        // other value is social. The next button hides on pages 0 and 3.
        if (isAnchor && CommonsSDK.isFlavorStyle()) {
            finishLayout.setVisibility(currentPage == 0 || currentPage == 3 ? View.GONE : View.VISIBLE);
            if (currentPage == 0) {
                applyText.setTextColor(AppState.context.getResources().getColor(selectedColor));
                recentText.setTextColor(AppState.context.getResources().getColor(unselectedColor));
                fansText.setTextColor(AppState.context.getResources().getColor(unselectedColor));
                socialText.setTextColor(AppState.context.getResources().getColor(unselectedColor));
                applyText.setTextSize(selectedSize);
                recentText.setTextSize(unselectedSize);
                fansText.setTextSize(unselectedSize);
                socialText.setTextSize(unselectedSize);
            } else if (currentPage == 1) {
                applyText.setTextColor(AppState.context.getResources().getColor(unselectedColor));
                recentText.setTextColor(AppState.context.getResources().getColor(selectedColor));
                fansText.setTextColor(AppState.context.getResources().getColor(unselectedColor));
                socialText.setTextColor(AppState.context.getResources().getColor(unselectedColor));
                applyText.setTextSize(unselectedSize);
                recentText.setTextSize(selectedSize);
                fansText.setTextSize(unselectedSize);
                socialText.setTextSize(unselectedSize);
            } else if (currentPage == 2) {
                applyText.setTextColor(AppState.context.getResources().getColor(unselectedColor));
                recentText.setTextColor(AppState.context.getResources().getColor(unselectedColor));
                fansText.setTextColor(AppState.context.getResources().getColor(selectedColor));
                socialText.setTextColor(AppState.context.getResources().getColor(unselectedColor));
                applyText.setTextSize(unselectedSize);
                recentText.setTextSize(unselectedSize);
                fansText.setTextSize(selectedSize);
                socialText.setTextSize(unselectedSize);
            } else {
                applyText.setTextColor(AppState.context.getResources().getColor(unselectedColor));
                recentText.setTextColor(AppState.context.getResources().getColor(unselectedColor));
                fansText.setTextColor(AppState.context.getResources().getColor(unselectedColor));
                socialText.setTextColor(AppState.context.getResources().getColor(selectedColor));
                applyText.setTextSize(unselectedSize);
                recentText.setTextSize(unselectedSize);
                fansText.setTextSize(unselectedSize);
                socialText.setTextSize(selectedSize);
            }
        } else {
            // The three-tab layout maps 0 to recent, 1 to fans and 2 to social, and hides the next
            // button on page 2. Any other page value leaves the text styles unchanged.
            finishLayout.setVisibility(currentPage == 2 ? View.GONE : View.VISIBLE);
            if (currentPage == 0) {
                recentText.setTextColor(AppState.context.getResources().getColor(selectedColor));
                fansText.setTextColor(AppState.context.getResources().getColor(unselectedColor));
                socialText.setTextColor(AppState.context.getResources().getColor(unselectedColor));
                recentText.setTextSize(selectedSize);
                fansText.setTextSize(unselectedSize);
                socialText.setTextSize(unselectedSize);
            } else if (currentPage == 1) {
                recentText.setTextColor(AppState.context.getResources().getColor(unselectedColor));
                fansText.setTextColor(AppState.context.getResources().getColor(selectedColor));
                socialText.setTextColor(AppState.context.getResources().getColor(unselectedColor));
                recentText.setTextSize(unselectedSize);
                fansText.setTextSize(selectedSize);
                socialText.setTextSize(unselectedSize);
            } else if (currentPage == 2) {
                recentText.setTextColor(AppState.context.getResources().getColor(unselectedColor));
                fansText.setTextColor(AppState.context.getResources().getColor(unselectedColor));
                socialText.setTextColor(AppState.context.getResources().getColor(selectedColor));
                recentText.setTextSize(unselectedSize);
                fansText.setTextSize(unselectedSize);
                socialText.setTextSize(selectedSize);
            }
        }
    }
}
