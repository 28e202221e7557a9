/*
 * Audience list drawer fragment with a title field and two switches, for video-call invitation and
 * for super invite; the switches appear only in invite mode. onCreateView inflates the layout
 * once, takes the first switch states from mode and ConfigManager, then initData sets visibility,
 * switch images and the recycler's adapter. updateMode and setVideoInfo refresh the screen later.
 * The vcall switch goes through the controller callback reached from listener, the super invite
 * switch sends an HTTP request, and the info button shows a tip popup that closes itself after 5
 * seconds.
 */
package com.torrovex.video.chat.audiencelist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.context.AppState;
import app.image.AppUtils;
import app.live.audiencelist.callback.AudienceDrawerCallback;
import app.live.audiencelist.callback.InviteFraListener;
import app.live.audiencelist.callback.PopupDismissListener;
import app.live.audiencelist.callback.ToggleCheckCallback;
import app.live.superinvite.SuperInviteSwitchRequest;
import app.net.callback.ScreenUtils2;
import b.a.a.config.ConfigManager;

import com.app.common.http.HttpManager;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.ShareBaseFragment;
import com.app.livesdk.R;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.recycler.CustomRecyclerView;

/**
 * 直播开始是否允许连麦
 */

public class LiveWrapDrawerAudienceListFra extends ShareBaseFragment implements View.OnClickListener {

    public CustomRecyclerView recyclerView = null;
    public View rootView;
    public LowMemImageView titleImage;
    public TextView titleDes;
    public LowMemImageView vcallSwitchButton;
    public boolean vcallOn = false;
    public boolean inviteMode = false;
    public FrameLayout vcallSwitchLayout;
    public int mode;
    public EditText titleEdit;
    public HeadIconAdapter headIconAdapter;
    public AudienceListListener listener;
    public VideoDataInfo videoInfo;

    public LowMemImageView superInviteButton;
    public LowMemImageView prepareSuperInviteButton;
    public boolean superInviteOn = false;
    public ConstraintLayout superInviteLayout;
    public PopupWindow tipPopup;

    @Override
    public int getShareMode() {
        // 1 in invite mode, otherwise 2.
        return inviteMode ? 1 : 2;
    }

    @Override
    public int getShareSourceId() {
        return 34;
    }

    /**
     * Returns an empty string until onCreateView has found the title field.
     */
    public String getTitleText() {
        if (titleEdit == null) {
            return "";
        }
        return titleEdit.getText().toString();
    }

    /**
     * Does nothing before the view exists.
     */
    public void hideKeyboard() {
        if (titleEdit == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
    }

    public interface AudienceListListener {

    }

    public Runnable hidePopupRunnable = new Runnable() {
        @Override
        public void run() {
           dismissTipPopup();
        }
    };

    /**
     * The pending auto-hide is removed first, so a manual dismissal leaves no timer behind.
     * tipPopup is cleared only if it was showing.
     */
    public final void dismissTipPopup() {
        mainHandler.removeCallbacks(hidePopupRunnable);
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
            tipPopup = null;
        }
    }

    /**
     * Lets setVideoInfo be called before the view exists: the info is stored there, and this
     * copies the title once titleEdit is found.
     */
    public final void fillTitle() {
        if (videoInfo != null && titleEdit != null) {
            titleEdit.setText(videoInfo.getTitle());
            videoInfo.getTitle();
        }
    }

    public void setVideoInfo(VideoDataInfo videoInfo) {
        this.videoInfo = videoInfo;
        if (videoInfo != null && titleEdit != null) {
            titleEdit.setText(videoInfo.getTitle());
            videoInfo.getTitle();
        }
    }

    /**
     * vcallSwitchButton serves as the sign that the views are bound; before onCreateView this
     * returns at once. For example, inviteMode=false hides both switch rows, shows the description
     * and locks the title.
     */
    public final void initData() {
        if (vcallSwitchButton == null) {
            return;
        }
        vcallSwitchButton.setImageResource(vcallOn ? R.drawable.check_on : R.drawable.check_off);
        superInviteButton.setImageResource(superInviteOn ? R.drawable.check_on : R.drawable.check_off);
        if (inviteMode) {
            vcallSwitchLayout.setVisibility(View.VISIBLE);
            superInviteLayout.setVisibility(View.VISIBLE);
            titleEdit.setEnabled(true);
            titleImage.setVisibility(View.VISIBLE);
            titleDes.setVisibility(View.GONE);
        } else {
            vcallSwitchLayout.setVisibility(View.GONE);
            superInviteLayout.setVisibility(View.GONE);
            titleDes.setVisibility(View.VISIBLE);
            titleImage.setVisibility(View.GONE);
            titleEdit.setEnabled(false);
        }
        if (recyclerView != null) {
            // Each call installs a fresh vertical layout manager and attaches whatever
            // headIconAdapter holds at that moment.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(headIconAdapter);
        }
    }

    /**
     * Changes inviteMode and refreshes the screen. mode sets vcallOn only inside onCreateView, so
     * a later mode change does not alter the switch.
     */
    public void updateMode(String roomId, boolean isVcall, int mode) {
        this.inviteMode = isVcall;
        this.mode = mode;
        initData();
    }

    /**
     * 修改vcall状态
     */
    public void setVcallState(int type) {
        // Before the view exists this returns without changing vcallOn. Type 0 means off and any
        // other value means on; only the description text changes here, not the switch image.
        if (titleDes == null) {
            return;
        }
        vcallOn = type != 0;
        titleDes.setText(vcallOn ? R.string.audience_list_invite_des : R.string.audience_list_free_des);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vcall_host_switch_button) {
            // The switch is disabled before the request goes out, so further taps on it send
            // nothing more. The requested state is 1 for on and 0 for off.
            boolean nextOn = !vcallOn;
            int nextState = nextOn ? 1 : 0;
            vcallSwitchButton.setEnabled(false);
            if (listener != null) {
                InviteFraListener inviteFraListener = new InviteFraListener(this);
                // listener is expected to be an AudienceDrawerCallback, whose controller supplies
                // the callback; with no listener, only the disabling happens.
                AudienceListController.DrawerCallback callback = ((AudienceDrawerCallback)listener).controller.callback;
                if (callback != null) {
                    callback.onAudienceAction(nextState, inviteFraListener);
                }
            }
        } else if (v.getId() == R.id.superinvite_host_switch_button) {
            // Needs a non-empty video id; without one the tap is ignored. The switch image is not
            // changed here, and the requested value goes to ToggleCheckCallback.
            boolean nextOn = !superInviteOn;
            if (videoInfo == null || AppUtils.isEmptyString(videoInfo.getVid())) {
                return;
            }
            SuperInviteSwitchRequest switchRequest = new SuperInviteSwitchRequest(videoInfo.getVid(), nextOn, new ToggleCheckCallback(this, nextOn));
            HttpManager.getInstance().send(switchRequest);
        } else if (v.getId() == R.id.prepare_super_invite) {
            // Closes any current tip so at most one popup is open.
            dismissTipPopup();
            LayoutInflater inflater = (LayoutInflater) AppState.application
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vBubbleView = inflater.inflate(R.layout.layout_prepare_super_invite_tip, null);
            tipPopup = new PopupWindow(vBubbleView, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            vBubbleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Measuring the bubble up front gives it measured sizes before it is shown.
            vBubbleView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY));
            tipPopup.setOutsideTouchable(true);
            // The transparent background together with outside-touchable lets a tap outside the
            // popup close it.
            tipPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            tipPopup.setOnDismissListener(new PopupDismissListener(this));
            // Runs 100 ms later, so it checks again that the activity is alive and the anchor is
            // still attached before showing.
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isActivityAlive()) {
                        return;
                    }
                    int anchorw = v.getMeasuredWidth();
                    int actualw = vBubbleView.getMeasuredWidth();
                    // Moves the popup up by 20 dp so it overlaps the anchor's lower edge.
                    int yoff = -ScreenUtils2.dpToPx(20.0F);
                    if (tipPopup != null && isViewAttached(v)) {
                        tipPopup.showAsDropDown(v, 0, yoff, Gravity.CENTER);
                        // Auto-dismiss after 5000 ms; dismissTipPopup cancels this if the tip is
                        // closed sooner.
                        mainHandler.postDelayed(hidePopupRunnable, 5000);
                    }
                }
            }, 100);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built only once. Later calls return the cached rootView without reading the
        // switch states again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_live_audience_list, container,false);
            recyclerView = rootView.findViewById(R.id.audience_list_recy);
            titleImage = rootView.findViewById(R.id.title_img);
            titleDes = rootView.findViewById(R.id.title_des);
            vcallSwitchLayout = rootView.findViewById(R.id.switch_vcall_layout);
            superInviteLayout = rootView.findViewById(R.id.switch_superinvite_layout);
            superInviteButton = rootView.findViewById(R.id.superinvite_host_switch_button);
            prepareSuperInviteButton = rootView.findViewById(R.id.prepare_super_invite);
            titleEdit = rootView.findViewById(R.id.title_edit);
            vcallSwitchButton = rootView.findViewById(R.id.vcall_host_switch_button);
            vcallSwitchButton.setOnClickListener(this);
            // mode 0 starts the vcall switch off; any other value starts it on.
            vcallOn = (mode != 0);
            superInviteOn = ConfigManager.getInstance().isOpenSuperInvite();
            superInviteButton.setOnClickListener(this);
            prepareSuperInviteButton.setOnClickListener(this);
            // The title is filled first, then initData applies mode-dependent visibility and
            // attaches the adapter.
            fillTitle();
            initData();
        }
        return rootView;
    }

}
