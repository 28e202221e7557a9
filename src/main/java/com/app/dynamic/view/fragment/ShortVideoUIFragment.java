/*
 * Overlay for one short-video post, filled from a DynamicBean passed in the fragment arguments:
 * author avatar and nickname, follow button, like state and counts, text, share, a menu and a
 * comment panel. onCreateView binds each view with this fragment as click listener, calls
 * initData, registers a keyboard watcher, observes the shared DynamicViewModel and, when an id was
 * passed, requests fresh feed details; those callbacks hold this fragment and reach back into it.
 * onClick dispatches on view id or identity to requests, navigation and dialogs. The comment list
 * is a lazily created child fragment, and activity and permission results are passed on to child
 * fragments.
 */
package com.app.dynamic.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import app.dynamic.comment.DynamicUpdateObserver;
import app.dynamic.comment.RefreshDataCallback;
import app.dynamic.comment.FollowResultCallback;
import app.dynamic.comment.Listener;
import app.dynamic.comment.LikeResultCallback;
import app.dynamic.comment.ShortVideoOperationCallback;
import app.follow.ui.MomentsStats;
import app.follow.ui.SoftKeyboardWatcher;
import app.follow.api.FeedDetailRequest;
import app.follow.api.FeedLikeRequest;
import app.navigation.ServiceLocator;
import app.dialog.support.FollowManager;
import app.api.UserSession;
import app.config.AlgDataReporter;
import app.config.AppNavigator;

import com.app.common.http.HttpManager;
import com.app.follow.bean.DynamicBean;
import com.app.follow.bean.UserInfo;
import com.app.follow.impl.livedata.DynamicViewModel;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.app.user.dialog.report.ReportAndAppealDialog;
import com.app.user.fra.BaseFra;
import com.app.user.view.RoundImageView;
import com.app.view.ProcessedTextView;
import com.joyinme.cheezlive.R;

import app.image.AppUtils;

public class ShortVideoUIFragment extends BaseFra implements View.OnClickListener {

    public RoundImageView avatarView;
    public ProcessedTextView nicknameView;
    public TextView contentView, likeCountView, commentCountView;
    public String dynamicId, feedId, userId;
    public FrameLayout commentFrame;
    public ImageView menuButton, likeButton, followStatusView;
    public Dialog menuDialog;
    public DynamicBean dynamicBean;
    /**
     * reportRequesting guards like requests: it is set just before a FeedLikeRequest is sent, and
     * while it is true further like taps return early. keyboardShown decides whether closeComment
     * hides the panel or only the keyboard.
     */
    public boolean reportRequesting, keyboardShown;
    public Fragment commentFragment;
    /**
     * Non-null once showComment has run; closeComment takes that as the sign that the comment
     * panel has been opened.
     */
    public FragmentTransaction childTransaction;
    public View shareButton;
    public View chatLayout;
    /**
     * Sent as the source tag of the share impression report.
     */
    public String tag = ShortVideoUIFragment.class.getName();

    /**
     * While true, a permission result with request code 2 goes to the child fragments instead of
     * opening the report dialog; a menu tap resets it to false.
     */
    public boolean reportPending = false;

    /**
     * Static entry point that takes the fragment explicitly and delegates to updateFollowButton.
     */
    public static void refreshFollowButton(ShortVideoUIFragment fragment, int isFollow) {
        fragment.updateFollowButton(isFollow);
    }

    /**
     * If the panel has been opened and the keyboard is down, this hides the comment fragment and
     * collapses its frame; otherwise it only hides the keyboard. So with the keyboard up, a first
     * tap dismisses the keyboard and a later tap closes the panel.
     */
    public void closeComment() {
        if (childTransaction != null && commentFragment != null && !keyboardShown) {
            getChildFragmentManager().beginTransaction().hide(commentFragment).commitAllowingStateLoss();
            commentFrame.setVisibility(View.GONE);
            return;
        }
        hideKeyboard();
    }

    public final void hideKeyboard() {
        // Uses the chat layout's window token, so it has an effect only while that view is
        // attached to a window.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(chatLayout.getWindowToken(), 0);
    }

    public final void showComment() {
        // Kept in a field so closeComment can tell that the panel has been opened.
        childTransaction = getChildFragmentManager().beginTransaction();
        // Built once, carrying the post under "DYNAMIC_BEAN"; later calls reuse this instance even
        // if dynamicBean has since been replaced.
        if (null == commentFragment) {
            Fragment fragment = new CommentListFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("DYNAMIC_BEAN", dynamicBean);
            fragment.setArguments(bundle);
            commentFragment = fragment;
        }
        // The first call attaches it to the comment frame; later calls only show the instance
        // already added, so the same fragment is never added twice.
        if (!commentFragment.isAdded()) {
            childTransaction.add(R.id.video_comment_framlayout, commentFragment);
        } else {
            childTransaction.show(commentFragment);
        }
        commentFrame.setVisibility(View.VISIBLE);
        // commitAllowingStateLoss lets the panel open even after state has been saved, though the
        // change may then be lost on restore.
        childTransaction.commitAllowingStateLoss();
    }

    public void setReportPending() {
        this.reportPending = true;
    }

    public final void initData() {
        // Does nothing when no bean is present, leaving the layout defaults in place.
        if (null != dynamicBean) {
            // feedId takes the bean's groupId and userId its topicName; both are later sent with
            // the share impression.
            this.feedId = dynamicBean.groupId;
            this.userId = dynamicBean.topicName;
            UserInfo userInfo = dynamicBean.user;
            avatarView.loadImageSized(userInfo.face, R.drawable.default_bg_new);
            nicknameView.setText(userInfo.nickname);
            updateFollowButton(userInfo.is_follow);
            // Any non-zero is_liked marks the like button selected.
            boolean isLiked = dynamicBean.is_liked != 0;
            likeButton.setSelected(isLiked);
            contentView.setText(dynamicBean.content.text);
            likeCountView.setText(dynamicBean.like_count);
            commentCountView.setText(dynamicBean.comment_count);
        }
    }

    /**
     * Shows an unselected follow button only when is_follow is not 1 and the author is not the
     * signed-in account; for example, is_follow 0 on another user's post shows it, while is_follow
     * 1 or the viewer's own post hides it.
     */
    public final void updateFollowButton(int is_follow) {
        if(!(is_follow==1||dynamicBean.user.uid.equals(UserSession.instance.getAccount().uid))){
            followStatusView.setSelected(false);
            followStatusView.setVisibility(View.VISIBLE);
        }else{
            followStatusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 转到子fragment处理
        if (null != getChildFragmentManager().getFragments()
                && getChildFragmentManager().getFragments().size() > 0) {
            // Every child fragment, the comment list included, gets the same result.
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.dynamic_video_back) {
            hideKeyboard();
            getActivity().finish();
        } else if (viewId == R.id.comment_btn) {
            if (null == dynamicBean) {
                return;
            }
            String currentFeedId = dynamicBean.feed_id;
            showComment();
        } else if (viewId == R.id.share_btn) {
            if (null == dynamicBean) {
                return;
            }
            // Records the share as an impression tagged with this class name, then a moment
            // action, before opening the share dialog with the post as JSON.
            AlgDataReporter.addAndPostImpressionWithFlag(dynamicBean.feed_id, dynamicBean.user_id, feedId, userId, tag,
                    18, true);
            MomentsStats.Holder.instance.trackMomentAction(dynamicBean, 6, 4);
            ((AppNavigator) ServiceLocator.getInstance().navigator).showShareDialog(dynamicBean.buildToJsonObject(), getActivity());
        } else if (v == likeButton) {
            // Ignores taps while a like request is pending, so quick repeated taps cannot send
            // overlapping toggles.
            if (null == dynamicBean || reportRequesting) {
                return;
            }
            reportRequesting = true;
            // Sends the current is_liked together with the feed id; the result callback holds this
            // fragment.
            FeedLikeRequest likeRequest = new FeedLikeRequest(dynamicBean.feed_id, dynamicBean.is_liked,
                    new LikeResultCallback(this));
            HttpManager.getInstance().send(likeRequest);
        } else if (v == followStatusView) {
            final UserInfo userInfo = dynamicBean.user;
            // Follow toggles: is_follow 0 requests a follow, and any other value requests an
            // unfollow.
            final boolean follow = userInfo.is_follow == 0;
            int codeB = FollowManager.followCodeB;
            NotiShowConfig.reportFollowAll(1, codeB, userInfo.uid, UserSession.instance.getAccount().uid, -1);
            FollowManager.followWithType(userInfo.uid, follow, codeB,
                    new FollowResultCallback(this, userInfo));
        } else if (v == avatarView || v == nicknameView) {
            if (null == dynamicBean) {
                return;
            }
            ((AppNavigator) ServiceLocator.getInstance().navigator).openAnchorPage(getActivity(),
                    dynamicBean.user.uid, null, 0, true, -1);
        } else if (v == chatLayout) {
            // A tap on the chat area acts only while the comment list is visible.
            if (commentFragment != null && commentFragment.isVisible()) {
                closeComment();
            }
        } else if (v == menuButton) {
            // Reset before the null check, so a later code-2 permission result opens the report
            // dialog again.
            reportPending = false;
            if (null == dynamicBean) {
                return;
            }
            // isMe tells the delete/report dialog whether the post belongs to the signed-in
            // account.
            boolean isMe = TextUtils.equals(dynamicBean.user.uid
                    , UserSession.instance.getAccount().uid);
            menuDialog = AppUtils.createDeleteReportDialog(getActivity(), isMe,
                    new ShortVideoOperationCallback(this));
            // Shown only while the activity exists and is not finishing.
            if (menuDialog != null && getActivity() != null && !getActivity().isFinishing()) {
                menuDialog.show();
            }
        } else if (v == commentFrame) {
            hideKeyboard();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.shortvideo_ui_fragment,container,false);
        Bundle intentData = this.getArguments();
        // The arguments bundle must be present; the post and its optional id are read from it.
        dynamicBean = (DynamicBean) intentData.getSerializable(
                "VIDEO_DYNAMIC");
        dynamicId = intentData.getString(
                "VIDEO_DYNAMIC_ID");
        rootView.findViewById(R.id.dynamic_video_back).setOnClickListener(this);
        rootView.findViewById(R.id.comment_btn).setOnClickListener(this);
        likeButton = (ImageView) rootView.findViewById(R.id.like_btn);
        likeButton.setOnClickListener(this);
        avatarView = (RoundImageView) rootView.findViewById(R.id.video_avart);
        avatarView.setOnClickListener(this);
        nicknameView = (ProcessedTextView) rootView.findViewById(
                R.id.video_nickname);
        nicknameView.setOnClickListener(this);
        chatLayout = rootView.findViewById(R.id.chat_fragment_layout);
        chatLayout.setOnClickListener(this);
        followStatusView = (ImageView) rootView.findViewById(R.id.video_follow_status);
        followStatusView.setOnClickListener(this);
        contentView = (TextView) rootView.findViewById(R.id.video_content);
        commentFrame = (FrameLayout) rootView.findViewById(R.id.video_comment_framlayout);
        commentFrame.setOnClickListener(this);
        shareButton = rootView.findViewById(R.id.share_btn);
        shareButton.setOnClickListener(this);
        likeCountView = (TextView) rootView.findViewById(R.id.like_count_tv);
        commentCountView = (TextView) rootView.findViewById(R.id.comment_count_tv);
        menuButton = (ImageView) rootView.findViewById(R.id.dynamic_menu);
        menuButton.setOnClickListener(this);
        // Runs after every view is bound, because it writes into them.
        initData();
        new SoftKeyboardWatcher(activity).setKeyboardListener(new Listener(this));
        DynamicViewModel dynamicViewModel =
                ViewModelProviders.of(this).get(DynamicViewModel.class);
        // The fragment's view is the lifecycle owner, so this observer is removed when the view is
        // destroyed.
        dynamicViewModel.getDynamicLiveData().observe(getViewLifecycleOwner(),
                new DynamicUpdateObserver(this));
        // Fresh details are fetched only when an id was passed; a null or empty id keeps the
        // bundled post as it is.
        if (!TextUtils.isEmpty(dynamicId)) {
            HttpManager.getInstance().send(new FeedDetailRequest(dynamicId, new RefreshDataCallback(this)));
        }

        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 with no pending report builds a report dialog for the post's author and feed id;
        // any other code, or a pending report, goes to the child fragments.
        if (requestCode == 2 && !reportPending) {
            ReportAndAppealDialog dialog = new ReportAndAppealDialog(getActivity());
            AccountInfo info = new AccountInfo();
            info.nickname = dynamicBean.user.nickname;
            info.face = dynamicBean.user.face;
            info.uid = dynamicBean.user.uid;
            info.shortId = dynamicBean.user.short_id;
            dialog.setReportArgs(info, false,
                    dynamicBean.feed_id, "",
                    14, "", null, 0, "");
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            // The dialog is shown only while the fragment manager has not saved its state.
            if (fragmentManager != null
                    && !fragmentManager.isStateSaved()) {
                dialog.show(fragmentManager, ReportAndAppealDialog.class.getName());
            }
        } else {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Static entry point that re-runs initData, refilling the views from whatever dynamicBean
     * holds now.
     */
    public static void refreshData(ShortVideoUIFragment fragment) {
        fragment.initData();
    }
}
