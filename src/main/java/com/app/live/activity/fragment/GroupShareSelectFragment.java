/*
 * Lets the user pick one of their groups and share the current item into it as a chat message.
 * onCreateView starts the group-list request and shows loading. The list arrives through handler
 * and fills the adapter. shareDetail takes a chosen group, applies a per-group time limit, builds
 * a GroupMsg, adds image or video details according to type, and hands it to sendMessage.
 * SendCallback closes the screen on success and stores the share time that the next shareDetail
 * call checks. type, videoInfo and source are written by newInstance and read back in onCreate.
 */
package com.app.live.activity.fragment;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util.ToastUtils;
import app.config.RemoteConfig;
import app.letter.chat.LetterDispatcher;
import app.group.request.GroupRequests;
import app.gallery.loader.GalleryScanner;
import app.live.fragment.listener.GroupShareCallback;
import app.live.fragment.listener.GroupShareSelectAdapterListener;
import app.share.LoadFailure;
import app.api.UserSession;
import app.bag.ProductEffectManager;
import app.hostcheck.AppHelper;
import app.prefs2.PrefsCache;
import app.analytics.ReportEvent;
import app.analytics.KewlReport;
import app.chat.room.ToastHelper;

import com.app.BloodEyeApplication;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.GroupShareSelectAdapter;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.shortvideo.presenter.NormalVidInfo;
import com.app.user.fra.BaseFra;
import com.joyinme.cheezlive.R;
import com.live.imutil.IMManager;

import io.rong.imlib.RongIMClient;
import io.rong.message.ImageMessage;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

public class GroupShareSelectFragment extends BaseFra {

    /**
     * Inflated once and reused, so a later onCreateView returns the same tree without requesting
     * the groups again.
     */
    public View rootView20;

    public GroupShareSelectAdapter adapter;

    public ListView shareList;

    public View emptyView;

    public View backButton;

    /**
     * Share kind chosen by the caller. shareDetail builds a message only for 6 to 10, and
     * sendMessage maps the value to kid.
     */
    public int type;

    public VideoDataInfo videoInfo;

    /**
     * Origin value passed through to the success report; 0 when the argument is absent.
     */
    public int source;

    /**
     * Report category sent with the success event. sendMessage overwrites it before each send, so
     * the initial 1 is only a default.
     */
    public int kid = 1;

    /**
     * Hides the loading indicator by posting to mainHandler, so the UI change runs on that
     * handler's thread, and marks the fragment as no longer visible.
     */
    @Override
    public void finish() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                GroupShareSelectFragment.this.cancelLoading();
            }
        });

        userVisible = false;
    }

    /**
     * Receives the group list. A message with what 1, arg1 1 and a List in obj is a successful
     * load; any other what 1 message is treated as a network failure. Loading is cancelled first
     * in both cases.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    cancelLoading();
                    if (msg.arg1 == 1 && msg.obj != null && msg.obj instanceof List) {
                        List list = (List) msg.obj;
                        // A non-empty list replaces the adapter's groups and shows the list; an
                        // empty one hides the list and shows the no-result view.
                        if (list.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            shareList.setVisibility(View.VISIBLE);
                            adapter.groups = list;
                            adapter.notifyDataSetChanged();
                        } else {
                            shareList.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastUtils.showToastRes(BloodEyeApplication.instance, R.string.network_unstable,
                                Toast.LENGTH_LONG);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reads a media length in milliseconds by preparing a throwaway MediaPlayer synchronously,
     * which blocks the caller while the source is opened. Errors from setDataSource or prepare are
     * only printed, and the player is released after the duration is read. Callers divide by 1000,
     * so 65400 ms becomes 65 seconds.
     */
    public final int getMediaDuration(String url) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        double duration = mediaPlayer.getDuration();
        mediaPlayer.release();
        return (int) duration;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects non-null arguments, which holds when the fragment was built by newInstance.
        type = getArguments().getInt("type");
        videoInfo = getArguments().getParcelable("data");
        source = getArguments().getInt("source", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView20 == null) {
            rootView20 = inflater.inflate(R.layout.fragment_group_select, container, false);
            rootView20.findViewById(R.id.layout_root).setOnClickListener(new RootClickBlocker(this));
            backButton = rootView20.findViewById(R.id.select_fam_back);
            backButton.setOnClickListener(new BackClickListener(this));

            shareList = (ListView) rootView20.findViewById(R.id.select_fam_list);
            emptyView = rootView20.findViewById(R.id.txt_no_result);
            adapter = new GroupShareSelectAdapter(getActivity(), new GroupShareSelectAdapterListener(this));
            shareList.setAdapter(adapter);

            // Marks the fragment visible and shows loading before firing the request, so the
            // indicator stays up until handler or finish cancels it.
            userVisible = true;
            showLoading2();
            GroupRequests.Holder.INSTANCE.requestGroupMembers(UserSession.AccountManagerHolder.getUserId(),
                new GroupShareCallback(this));
        }
        return rootView20;
    }

    /**
     * Per-user throttle: the stored time is read under the user id and the group's id. If it
     * is newer than the remote interval, a toast is shown and nothing is sent.
     */
    public final void shareDetail(GroupDetailBo detail) {
        // Time elapsed since the last successful share to this group, measured from the value
        // SendCallback stores.
        long time = System.currentTimeMillis()
                - PrefsCache.getInstance(BloodEyeApplication.instance).groupShareTime(UserSession.AccountManagerHolder.getUserId(),
                detail.getUserInfo().userId);
        // The remote interval is in minutes. With an interval of 5 the limit is 5*60*1000 = 300000
        // ms, so a share 120000 ms after the last one is refused with a toast that names the
        // interval.
        if (time < RemoteConfig.getGroupShareInterval() * 60 * 1000) {
            ToastHelper.showToast(BloodEyeApplication.instance,
                    BloodEyeApplication.instance.getString(R.string.share_too_frequent, RemoteConfig.getGroupShareInterval()),
                    2500);
            return;
        }
        // Loading is shown only after the throttle passes. SendCallback clears it on success or
        // error.
        showLoading2();

        // Sender fields come from the signed-in account. receiverId and groupId both take the
        // group's user id, which is also the key SendCallback uses for the share time.
        final GroupMsg msg = new GroupMsg();
        msg.senderId = UserSession.AccountManagerHolder.getUserId();
        msg.receiverId = detail.getUserInfo().userId;
        msg.userName = UserSession.AccountManagerHolder.getAccountInfo().nickname;
        msg.face = UserSession.AccountManagerHolder.getAccountInfo().face;
        msg.level = (int) UserSession.AccountManagerHolder.getAccountInfo().level;
        msg.sex = UserSession.AccountManagerHolder.getAccountInfo().gender;
        msg.verify = UserSession.AccountManagerHolder.getAccountInfo().isVerified;
        msg.localTime = System.currentTimeMillis();
        msg.sentTime = String.valueOf(msg.localTime);
        msg.role = detail.getRole();
        msg.groupId = detail.getUserInfo().userId;
        msg.groupName = detail.getName();
        msg.groupIcon = detail.getAvatar();
        msg.inBubble =
                ProductEffectManager.getInstance().getEffectByType("12");
        msg.wornBadge = UserSession.AccountManagerHolder.getAccountInfo().wornBadge;

        // Cases 6, 8 and 10 send an image; 7 and 9 send a video. Each path fills extra1 before
        // calling forwardMessage, and the asynchronous paths send from their callbacks rather than
        // from here.
        switch (type) {
            case 6:
            case 8:
                if (type == 6) {
                    msg.messageType = 1048592;
                } else {
                    msg.messageType = 1048595;
                }
                String converUrl = new StringBuilder("file://").append(videoInfo.getVideoCapture()).toString();
                msg.content =
                        new StringBuilder().append("[").append(getResources().getString(R.string.image)).append(
                                "]").toString();
                final ImageMessage imageMsg = new ImageMessage();
                imageMsg.setRemoteUri(Uri.parse(converUrl));
                // The bitmap is loaded only to learn its size. Either callback sends the message,
                // so it still goes out when loading fails.
                CommonsSDK.loadImageWithListener(converUrl, new ImageUtils.FileLoadCallback() {
                    @Override
                    public void onFileLoaded(String uri, Bitmap bitmap, File file) {
                        if (bitmap != null) {
                            int imageWidth = bitmap.getWidth();
                            int imageHeight = bitmap.getHeight();
                            if (file != null) {
                                int rotate = GalleryScanner.readExifRotation(file.getAbsolutePath());
                                // A 90 or 270 degree EXIF rotation means the picture is shown on
                                // its side, so width and height swap: a 1920x1080 bitmap is
                                // recorded as 1080x1920.
                                if (rotate == 90 || rotate == 270) {
                                    imageWidth = bitmap.getHeight();
                                    imageHeight = bitmap.getWidth();
                                }
                            }
                            msg.extra1 = AppHelper.imageMsgToJson(imageMsg, null, imageWidth, imageHeight);
                        } else {
                            // Without a bitmap the dimensions are stored as 0x0.
                            msg.extra1 = AppHelper.imageMsgToJson(imageMsg, null, 0, 0);
                        }
                        forwardMessage(GroupShareSelectFragment.this, msg);
                    }

                    @Override
                    public void onLoadFailed(String uri, LoadFailure failure) {
                        msg.extra1 = AppHelper.imageMsgToJson(imageMsg, null, 0, 0);
                        forwardMessage(GroupShareSelectFragment.this, msg);
                    }
                });
                break;
            case 7:
                msg.messageType = 1048593;
                msg.content =
                        new StringBuilder().append("[").append(getResources().getString(R.string.video)).append(
                                "]").toString();
                NormalVidInfo normalVidInfo = new NormalVidInfo();
                normalVidInfo.setUploadType(3);
                normalVidInfo.videoUrl = videoInfo.getVideoCapture();
                normalVidInfo.feedId = videoInfo.getExtraTag();
                // Runs on the calling thread, reading the local capture path; the stored result is
                // in whole seconds.
                normalVidInfo.duration = getMediaDuration(videoInfo.getVideoCapture()) / 1000;
                msg.extra1 = AppHelper.normalVidInfoToJson(normalVidInfo);
                forwardMessage(this, msg);
                break;
            case 9:
                msg.messageType = 1048593;
                msg.content =
                        new StringBuilder().append("[").append(getResources().getString(R.string.video)).append(
                                "]").toString();
                // Same video payload as case 7, but built from the share URL, whose duration is
                // read off the calling thread.
                final NormalVidInfo vidInfo = new NormalVidInfo();
                vidInfo.setUploadType(3);
                vidInfo.videoUrl = videoInfo.getShareUrl();
                vidInfo.feedId = videoInfo.getExtraTag();
                final String shareUrl = videoInfo.getShareUrl();
                // getMediaDuration blocks while the remote source prepares, so it runs on a new
                // thread and the send is posted back through mainHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        vidInfo.duration = getMediaDuration(shareUrl) / 1000;
                        msg.extra1 = AppHelper.normalVidInfoToJson(vidInfo);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                forwardMessage(GroupShareSelectFragment.this, msg);
                            }
                        });
                    }
                }).start();
                break;
            case 10:
                msg.messageType = 1048592;
                msg.content =
                        new StringBuilder().append("[").append(getResources().getString(R.string.image)).append(
                                "]").toString();
                final ImageMessage imgMsg = new ImageMessage();
                CommonsSDK.loadImageWithListener(videoInfo.getVideoCapture(), new ImageUtils.FileLoadCallback() {
                    @Override
                    public void onFileLoaded(String uri, Bitmap bitmap, File file) {
                        // Here the image URI is taken from the file the loader returned, not from
                        // the capture string, which is passed to the loader unchanged.
                        String convertUri = "file://" + file.getAbsolutePath();
                        imgMsg.setRemoteUri(Uri.parse(convertUri));
                        if (bitmap != null) {
                            int imageWidth = bitmap.getWidth();
                            int imageHeight = bitmap.getHeight();
                            // Same EXIF width and height swap as in the case 6 and 8 path.
                            int rotate = GalleryScanner.readExifRotation(file.getAbsolutePath());
                            if (rotate == 90 || rotate == 270) {
                                imageWidth = bitmap.getHeight();
                                imageHeight = bitmap.getWidth();
                            }
                            msg.extra1 = AppHelper.imageMsgToJson(imgMsg, null, imageWidth, imageHeight);
                        } else {
                            msg.extra1 = AppHelper.imageMsgToJson(imgMsg, null, 0, 0);
                        }
                        forwardMessage(GroupShareSelectFragment.this, msg);
                    }

                    @Override
                    public void onLoadFailed(String uri, LoadFailure failure) {
                        msg.extra1 = AppHelper.imageMsgToJson(imgMsg, null, 0, 0);
                        forwardMessage(GroupShareSelectFragment.this, msg);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Sets kid from type before dispatch so SendCallback reports the matching value: 6 gives 2, 8
     * gives 1, and 7, 9 and 10 give 3.
     */
    public final void sendMessage(final BaseMsg msg) {
        if (type == 6) {
            kid = 2;
        } else if (type == 8) {
            kid = 1;
        } else {
            kid = 3;
        }
        LetterDispatcher.getInstance().sendBaseMsg(msg, null, new SendCallback(this, msg));
    }

    /**
     * Static bridge that lets anonymous callbacks send through a fragment instance.
     */
    public static void forwardMessage(GroupShareSelectFragment fragment, BaseMsg msg) {
        fragment.sendMessage(msg);
    }

    /**
     * Static bridge into shareDetail for callers that hold a fragment reference.
     */
    public static void forwardDetail(GroupShareSelectFragment fragment, GroupDetailBo detail) {
        fragment.shareDetail(detail);
    }

    /**
     * Reports the send outcome. Both callbacks return early once the weakly held fragment has been
     * collected.
     */
    public class SendCallback implements IMManager.MessageCallback {
        public BaseMsg msg;

        public WeakReference<Fragment> fragmentRef;

        public SendCallback(Fragment fragment, BaseMsg msg) {
            fragmentRef = new WeakReference<>(fragment);
            this.msg = msg;
        }

        @Override
        public void onSuccess(io.rong.imlib.model.Message message) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            GroupShareSelectFragment.this.cancelLoading();
            // The remaining steps need an attached activity. When the fragment is detached,
            // loading is still cancelled but nothing is recorded, so the throttle does not start.
            if (GroupShareSelectFragment.this.getActivity() != null) {
                GroupShareSelectFragment.this.getActivity().onBackPressed();
                ToastUtils.showToastRes(BloodEyeApplication.instance, R.string.share_success,
                        Toast.LENGTH_SHORT);
                ReportEvent event = new KewlReport("kewl_fam026");
                event.values.put("kid", kid);
                event.values.put("source", source);
                event.flush();
                // Written only on success and keyed by the message's groupId; this is the
                // timestamp shareDetail subtracts from the current time.
                PrefsCache.getInstance(BloodEyeApplication.instance).setGroupShareTime(UserSession.AccountManagerHolder.getUserId(), msg.groupId,
                        System.currentTimeMillis());
            }
        }

        @Override
        public void onProgress(int progressValue) {

        }

        @Override
        public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            // No share time is written on failure, so the user can retry at once without waiting
            // out the interval.
            GroupShareSelectFragment.this.cancelLoading();
            ToastUtils.showToastRes(BloodEyeApplication.instance, R.string.upload_failed, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Packs the three arguments that onCreate reads back; source is optional there and defaults to
     * 0.
     */
    public static GroupShareSelectFragment newInstance(VideoDataInfo streamer, int type, int source) {
        GroupShareSelectFragment f = new GroupShareSelectFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putParcelable("data", streamer);
        args.putInt("source", source);
        f.setArguments(args);
        return f;
    }

    /**
     * The constructor argument is ignored.
     */
    public static class RootClickBlocker implements View.OnClickListener {
        public RootClickBlocker(GroupShareSelectFragment fragment) {

        }

        @Override
        public void onClick(View v) {
            // Intentionally empty: keeps clicks on the root layout from passing through.
        }
    }

    /**
     * Clears the loading indicator before navigating back.
     */
    public static class BackClickListener implements View.OnClickListener {

        public final GroupShareSelectFragment fragment;

        public BackClickListener(GroupShareSelectFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.cancelLoading();
            fragment.getActivity().onBackPressed();
        }
    }
}
