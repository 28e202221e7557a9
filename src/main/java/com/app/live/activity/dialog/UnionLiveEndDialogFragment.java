/*
 * Shows the end-of-live summary card for a video. It inflates the card, gives up to three share
 * buttons icons from ShareMgr's channel list, and sizes the window. It then sends a
 * GiftCalcRequest whose result goes to a UnionLiveEndResultHandler that holds this fragment.
 * videoInfo must be set before the view is created, because its id is read when the request is
 * built. ShareMgr is created on first need by either onCreateView or shareVideo and is reused
 * after that, and onActivityResult forwards results to it. reportEndStats and isActive are public
 * so outside callers can log the totals and check that the fragment is still attached.
 */
package com.app.live.activity.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.KewlReport;
import app.net.callback.ScreenUtils2;
import app.api.UserSession;
import app.live.ui.RoundedBorderShape;
import app.share.SharePlatforms;
import app.live.dialog.helper.UnionLiveEndResultHandler;
import app.live.fragment.listener.ShareDialog2;
import app.live.gift.request.GiftCalcRequest;

import com.app.common.http.HttpManager;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ShareMgr;
import com.app.livesdk.R;
import com.app.view.RTLDialogFragment;

import java.util.ArrayList;

public class UnionLiveEndDialogFragment extends RTLDialogFragment implements View.OnClickListener {

    public View progressView;

    public VideoDataInfo videoInfo;
    public ImageView closeButton;

    public TextView diamondText;
    public TextView fansText;
    public ImageView firstShareView;
    public ImageView secondShareView;
    public ImageView thirdShareView;
    /**
     * Whichever caller runs first creates it with its own share source; later calls reuse it even
     * if they pass a different source.
     */
    public ShareMgr shareMgr = null;
    /**
     * Bound to the main looper; onDestroy drops everything still queued on it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public View rootView;
    public int shareSource;
    /**
     * There are three fixed slots, so at most the first three share channels get a button.
     */
    public ImageView[] shareViews = new ImageView[3];

    /**
     * The channel id travels in ShareData.videoCount. A null videoInfo makes the call do nothing.
     */
    public void shareVideo(final VideoDataInfo videoInfo, final int id, int source) {
        if (videoInfo == null) {
            return;
        }
        if (shareMgr == null) {
            shareMgr = new ShareMgr(this, source);
        }
        ShareDialog2.ShareData shareData = new ShareDialog2.ShareData();
        shareData.videoInfo = videoInfo;
        shareData.sourceType = source;
        shareData.videoCount = id;
        shareMgr.shareVideo(shareData);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareMgr != null) {
            shareMgr.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored once the hosting activity is finishing or destroyed, and only the
        // close button is handled here.
        if (v == null || getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        if (v == closeButton && isAdded() && getFragmentManager() != null) {
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);
        rootView = inflater.inflate(R.layout.dialog_union_end, container, false);

        // When sharing is disabled, the whole share row is hidden and no ShareMgr is created here.
        if (!CommonsSDK.isShareDisabled()) {
            shareSource = 200;
            if (shareMgr == null) {
                shareMgr = new ShareMgr(this, shareSource);
            }
            final ArrayList<SharePlatforms.ShareChannel> items = shareMgr.shareChannels;

            firstShareView = (ImageView) rootView.findViewById(R.id.dialog_share_first_iv);
            secondShareView = (ImageView) rootView.findViewById(R.id.dialog_share_second_iv);
            thirdShareView = (ImageView) rootView.findViewById(R.id.dialog_share_third_iv);
            this.shareViews[0] = this.firstShareView;
            this.shareViews[1] = this.secondShareView;
            this.shareViews[2] = this.thirdShareView;
            for (int i = 0; i < this.shareViews.length; i++) {
                final ImageView shareView = this.shareViews[i];
                if (shareView != null) {
                    // Slots without a matching channel are hidden. For example, with two channels
                    // the third view is set to GONE, and with a null list all three are.
                    if (items == null || i >= items.size()) {
                        shareView.setVisibility(View.GONE);
                    } else {
                        final SharePlatforms.ShareChannel item = items.get(i);
                        shareView.setImageResource(item.iconRes);
                        // The listener reads videoInfo when it is clicked, so a value assigned
                        // after the view is built is still used.
                        shareView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (videoInfo != null) {
                                    shareVideo(videoInfo, item.id, shareSource);
                                }
                            }
                        });
                    }
                }
            }
        } else {
            rootView.findViewById(R.id.ll_share).setVisibility(View.GONE);
        }

        closeButton = (ImageView)rootView.findViewById(R.id.dialog_close_iv);
        closeButton.setOnClickListener(this);
        diamondText = (TextView)rootView.findViewById(R.id.dialog_diamond_tv);
        fansText = (TextView)rootView.findViewById(R.id.dialog_fans_tv);
        progressView = rootView.findViewById(R.id.dialog_progress);
        // White rounded background for the card, sized with 10dp converted to pixels. The window
        // background is made transparent below so only this shape shows.
        ShapeDrawable transformBgDrawable = new ShapeDrawable(new RoundedBorderShape(0,0xFFFFFFFF,Color.parseColor("#FFFFFFFF"), ScreenUtils2.dpToPx(10.0f)));
        rootView.findViewById(R.id.dialog_container).setBackgroundDrawable(transformBgDrawable);
        // Centred, full-width window whose height follows the content.
        final Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent);
            final WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

        // Request the stats shown in this dialog for the current video
        UnionLiveEndResultHandler unionLiveEndResultHandler = new UnionLiveEndResultHandler(this);
        // The request needs the video id at build time, so videoInfo has to be assigned before the
        // dialog is shown.
        GiftCalcRequest giftCalcRequest = new GiftCalcRequest(videoInfo.getVid(), unionLiveEndResultHandler);
        HttpManager.getInstance().send(giftCalcRequest);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * True only while the fragment is attached to an activity that is neither finishing nor
     * destroyed. Code that runs after the dialog has closed can use it to skip UI work.
     */
    public boolean isActive() {
        return getActivity() != null && isAdded() && !getActivity().isFinishing() && !getActivity().isDestroyed();
    }

    /**
     * Sends one analytics event with the given money and fan totals. kid is fixed at 2 and level
     * and audience at 0, and null user or video ids are sent as empty strings. Nothing is reported
     * without videoInfo.
     */
    public void reportEndStats(long money, int fans) {
        if (videoInfo == null) {
            return;
        }
        KewlReport kewlReport = new KewlReport("kewl_liveroom_a_t");
        String userId = UserSession.instance.getUserId();
        kewlReport.putSanitizedString("userid2", userId == null ? "" : userId);
        kewlReport.params.put("kid", 2);
        String videoId = videoInfo.getVid();
        kewlReport.putSanitizedString("liveid2", videoId == null ? "" : videoId);
        kewlReport.params.put("level", 0);
        kewlReport.params.put("money", money);
        kewlReport.params.put("fans", fans);
        kewlReport.params.put("audience", 0);
        kewlReport.flush();
    }

}
