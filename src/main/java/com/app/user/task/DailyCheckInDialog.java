/*
 * Shows the daily check-in dialog: a four-column reward grid, a description, a countdown and a
 * check-in button, plus a first-time guide overlay. onCreate looks up the views and binds whatever
 * CheckInStatusInfo is already in checkInData. The positive button, and the guide's OK button that
 * forwards to it, shows a loading layer and asks CheckInPresenter to check in. showCheckInResult
 * either opens a CheckInResultDialog guarded by the resultCallback lock, or launches the video
 * player with the returned videos. onDismiss stops the countdown and animations, releases the lock
 * if no result dialog holds it, and updates the video list screen's gift entry.
 */
package com.app.user.task;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.context.AppState;
import app.net.callback.ScreenUtils2;
import app.alertdialog.ManagedDialog;
import app.feed.VideoListLoader;
import app.core.feature.checkin.CheckInHelper;
import app.checkin.CheckInResultDialog;
import app.checkin.CheckInResultHandler;
import app.checkin.CountdownListenerImpl;
import app.checkin.DismissCallback;
import app.checkin.GridSpacingDecoration;
import app.checkin.TouchBlocker;
import app.checkin.info.CheckInStatusInfo;
import app.live.uplive.CenterShakeAnimListener;
import app.live.uplive.VideoListCheckInListener;
import app.config.CountdownTimer;
import app.config.ChatWindowHost;
import app.chat.room.DialogLockHolder;
import app.log2.CommonStrings;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.VideoListActivity;
import com.app.notification.NotiShowConfig;
import com.app.user.checkin.presenter.CheckInPresenter;
import com.app.user.checkin.presenter.info.CheckInResult;
import com.app.user.task.adapter.CheckInListAdapter;
import com.app.view.LowMemImageView;
import com.app.view.ServerFrescoImage;
import com.app.view.ServerImageView;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;

public class DailyCheckInDialog extends ManagedDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 4.5 dp converted to pixels once, when the dialog is constructed.
     */
    public int marginPx = ScreenUtils2.dpToPx(4.5f);

    public Group shadowGroup;
    public ImageView closeButton;
    public TextView descText;
    public TextView timerText;
    public TextView titleText;
    public RecyclerView listView;
    public TextView positiveButton;

    public ServerImageView checkInLight;
    public ObjectAnimator lightAnimator;

    public CheckInListAdapter adapter;

    public CheckInStatusInfo checkInData;

    public Context context;
    public Group loadingGroup;
    public CountdownTimer countDownTimer;
    public CheckInHelper checkInHelper;

    /**
     * Non-null while a result dialog opened by showCheckInResult is alive; that dialog's own
     * dismiss listener clears it, and onDismiss reads it to decide whether to unlock.
     */
    public CheckInResultDialog resultDialog;

    /**
     * Lock taken with callbackTarget as key before the gift result is shown, and released either
     * by the result dialog's dismissal or by onDismiss when no result dialog exists; with no lock
     * set, the gift result is not shown at all.
     */
    public DialogLockHolder.DialogLock resultCallback;
    public Object callbackTarget;

    /**
     * Only read in onDismiss, which casts it to VideoListCheckInListener to reach the hosting
     * VideoListActivity.
     */
    public ResultCallback videoCallback;
    /** Told when the countdown reaches zero. */
    public DismissCallback listener;
    /**
     * Set to true only by bindCheckInData on the guide path; onShow then fades in the guide hints
     * and onDismiss clears the guide background and may reveal the gift entry.
     */
    public boolean isNewUser;// for the guide
    /**
     * Read in onDismiss: when true the activity's gift entry gets the gift icon and
     * onCheckInTaskDone runs instead of the new-user pulse.
     */
    public boolean isTaskDone = false;

    public ImageView guideBackground;
    public ImageView guideImage1;
    public ImageView guideImage2;
    public TextView guideText1;
    public TextView guideText2;
    public TextView guideOkButton;
    public TextView checkInListTitle;
    public LowMemImageView checkInListImage;
    public TextView checkInListDesc;

    public DailyCheckInDialog(Context context) {
        //使super方法按照我们自己的主题实例化theme
        super(context, R.style.PhoneEmailDialog);
        this.context = context;
    }

    /**
     * Null data, an empty gift list, or views not yet created (descText is null before onCreate)
     * make it return without storing anything, so data for the first display must already be in
     * checkInData when onCreate runs.
     */
    public void bindCheckInData(CheckInStatusInfo checkInList) {
        if (checkInList == null) {
            return;
        }
        if (checkInList.giftList == null || checkInList.giftList.isEmpty()) {
            return;
        }
        if (descText == null) {
            return;
        }
        checkInData = checkInList;

        // A missed day wins over the day-count text; otherwise a count in 0..6 picks a string by
        // name, e.g. count 2 looks up check_in_dialog_desc_3. A count of 7 or more with no miss
        // leaves the text unchanged.
        boolean hasMissedPreviousDay = checkInList.discontinuity == 1;
        if (hasMissedPreviousDay) {
            descText.setText(R.string.check_in_dialog_desc_miss);
        } else if (checkInList.count >= 0 && checkInList.count < 7) {
            String redName = CommonStrings.concatStrings("check_in_dialog_desc_").append(checkInList.count + 1).toString();
            int resId = AppState.application.getResources().getIdentifier(redName, "string", AppState.application.getPackageName());
            descText.setText(resId);
        }

        // A non-empty server subtitle overrides whichever description was chosen above.
        if (!TextUtils.isEmpty(checkInList.subtitle)) {
            descText.setText(checkInList.subtitle);
        }

        if (!TextUtils.isEmpty(checkInList.title)) {
            titleText.setText(checkInList.title);
        }

        // onCreate creates the adapter before its own bind call, so there the grid always receives
        // the gifts and the current count.
        if (adapter != null) {
            adapter.updateData(checkInList.giftList, checkInList.count);
        }

        // remainTime is in seconds; e.g. 90 becomes a 90000 ms timer ticking every 1000 ms. The
        // earlier timer is released first so it stops before the new one starts.
        if (checkInList.remainTime > 0) {
            long second = checkInList.remainTime;
            CountdownListenerImpl listenerImpl = new CountdownListenerImpl(this);
            cancelTimer(this);

            countDownTimer = new CountdownTimer(second * 1000, 1000);
            countDownTimer.listener = listenerImpl;
            countDownTimer.start();
        }
        //第一次登录时引导用户
        // Check if login is succeeded and it's a new user.
        if (((ChatWindowHost) AppState.config).isLoggedIn() &&
                !CheckInPresenter.InstanceHolder.INSTANCE.isNormalGuideShown()) {
            // Reached only while logged in with the normal guide not yet shown; the isNewUser flag
            // set here is what onShow and onDismiss later test.
            Window window = getWindow();
            if (window != null) {
                window.setDimAmount(0);
            }
            isNewUser = true;
            // Rebuilds the guide references and restarts the light rotation, then shows the
            // shadow group.
            setupGuideLayout();
            // setupGuideLayout hides shadowGroup, so it has to run before this line makes the
            // guide visible.
            shadowGroup.setVisibility(View.VISIBLE);
            // The guide card previews the first gift's image and message.
            if (checkInListImage != null && checkInListDesc != null && checkInList.giftList != null && !checkInList.giftList.isEmpty()) {
                checkInListImage.loadImage(checkInList.giftList.get(0).image, 0);
                checkInListDesc.setText(checkInList.giftList.get(0).message);
            }
            guideOkButton.setText(R.string.check_in_newuser_check);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_in);

        // The window fills the screen, centred with zero offset, using the check_in_dialog_anim
        // window animation.
        final Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            params.x = 0;
            params.y = 0;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setWindowAnimations(R.style.check_in_dialog_anim);
            window.setAttributes(params);
        }

        closeButton = (ImageView) findViewById(R.id.check_in_close);
        descText = (TextView) findViewById(R.id.check_in_desc);
        timerText = (TextView) findViewById(R.id.check_in_timer);
        titleText = (TextView) findViewById(R.id.check_in_title);
        listView = (RecyclerView) findViewById(R.id.check_in_list);
        positiveButton = (TextView) findViewById(R.id.check_in_positive);

        // The group ties the progress views together so one visibility call shows or hides them
        // all; the progress layout also gets a TouchBlocker bound to this dialog as its touch
        // listener.
        loadingGroup = (Group) findViewById(R.id.loading_group);
        loadingGroup.setReferencedIds(new int[]{R.id.layout_progress, R.id.loading_bg, R.id.img_progress});
        View action = findViewById(R.id.layout_progress);
        action.setOnTouchListener(new TouchBlocker(this));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Reports the day about to be checked in (count + 1) with the fixed codes 4, 3, 0;
                // nothing is reported if no data was bound.
                if (checkInData != null) {
                    NotiShowConfig.reportTaskDetail(checkInData.count + 1, 4, 3, 0);
                }
            }
        });

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window layout is reapplied with window animations set to 0, so the dialog no
                // longer animates when it later closes.
                Window window = getWindow();
                if (window != null) {
                    WindowManager.LayoutParams params = window.getAttributes();
                    window.setGravity(Gravity.CENTER);
                    params.x = 0;
                    params.y = 0;
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.height = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setWindowAnimations(0);
                    window.setAttributes(params);
                }

                if (loadingGroup != null) {
                    loadingGroup.setVisibility(View.VISIBLE);
                }

                // Shows the loading layer, then requests the check-in without the presenter's own
                // UI, passing a CheckInResultHandler bound to this dialog.
                CheckInPresenter.InstanceHolder.INSTANCE.checkInDailySilently(new CheckInResultHandler(DailyCheckInDialog.this));
            }
        });
        // Four rewards per row; with no item animator, data updates redraw without animation, and
        // GridSpacingDecoration takes this dialog for the cell spacing.
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        listView.setLayoutManager(manager);
        listView.setItemAnimator(null);
        listView.addItemDecoration(new GridSpacingDecoration(this));
        // Guide views must exist before bindCheckInData, which may reach into them; the adapter is
        // likewise created before binding and attached to the list only afterwards.
        setupGuideLayout();
        adapter = new CheckInListAdapter(context);

        bindCheckInData(checkInData);

        listView.setAdapter(adapter);
    }

    /**
     * Looks up the guide overlay views, starts with the overlay hidden, fills the preview card
     * with the day-1 title and restarts the light rotation. It runs from onCreate and again on the
     * guide path of bindCheckInData; each run rebinds views and listeners and replaces the
     * animator.
     */
    public final void setupGuideLayout() {
        shadowGroup = (Group) findViewById(R.id.check_in_shadow_group);
        shadowGroup.setReferencedIds(new int[]{R.id.check_in_guide_bg, R.id.check_in_guide_layout,
                R.id.check_in_guide_ok, R.id.check_in_guide_img1, R.id.check_in_guide_img2,
                R.id.check_in_guide_txt1, R.id.check_in_guide_txt2});
        shadowGroup.setVisibility(View.GONE);
        guideImage1 = (ImageView) findViewById(R.id.check_in_guide_img1);
        guideImage2 = (ImageView) findViewById(R.id.check_in_guide_img2);
        guideText1 = (TextView) findViewById(R.id.check_in_guide_txt1);
        guideText2 = (TextView) findViewById(R.id.check_in_guide_txt2);
        guideOkButton = (TextView) findViewById(R.id.check_in_guide_ok);
        guideBackground = (ImageView) findViewById(R.id.check_in_guide_bg);

        View layout = findViewById(R.id.check_in_guide_layout);
        checkInListTitle = (TextView) layout.findViewById(R.id.check_in_list_title);
        checkInListImage = (LowMemImageView) layout.findViewById(R.id.check_in_list_img);
        checkInListDesc = (TextView) layout.findViewById(R.id.check_in_list_desc);
        ImageView checkInListShadow = (ImageView) layout.findViewById(R.id.check_in_list_shadow);
        checkInLight = (ServerImageView) layout.findViewById(R.id.check_in_light);
        checkInLight.setVisibility(View.VISIBLE);
        checkInListTitle.setBackgroundResource(R.drawable.bg_check_in_title);
        checkInListTitle.setText(R.string.check_in_day_1);
        checkInListTitle.setEnabled(true);
        checkInListDesc.setEnabled(true);

        // Swallows clicks on the guide background
        guideBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The guide's OK button performs the same check-in as the positive button by clicking it.
        guideOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveButton != null) {
                    positiveButton.performClick();
                }
            }
        });

        // Cancelling the previous animator keeps repeated calls from leaving an extra endless
        // rotation running on the same view.
        if (lightAnimator != null) {
            lightAnimator.cancel();
            lightAnimator = null;
        }
        // One full turn (0 to 359 degrees) every 16000 ms at constant speed, repeating until
        // onDismiss cancels it.
        lightAnimator = ObjectAnimator.ofFloat(checkInLight, "rotation", 0, 359);
        lightAnimator.setRepeatCount(ValueAnimator.INFINITE);
        lightAnimator.setDuration(16000);
        lightAnimator.setInterpolator(new LinearInterpolator());
        lightAnimator.start();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        if (isNewUser && guideBackground != null) {
            guideBackground.setBackgroundColor(Color.TRANSPARENT);
        }
        // Stops the countdown so it no longer runs after the dialog closes.
        releaseCountDown();

        // While a result dialog is still open the lock stays held; that dialog's dismiss listener
        // releases it instead, so it is released exactly once on this path.
        if (resultDialog == null) {
            if (resultCallback != null) {
                resultCallback.unlock(callbackTarget);
            }
        }

        // Expects a VideoListCheckInListener; the activity's checkInDialog reference is cleared so
        // it no longer points at this dialog.
        if (videoCallback != null) {
            boolean isTaskComplete = isTaskDone;
            boolean _isNewUser = isNewUser;
            VideoListCheckInListener checkInListener = (VideoListCheckInListener) videoCallback;
            VideoListActivity activity = checkInListener.activity;
            activity.checkInDialog = null;
            // New user who hasn't finished the task: the gift entry is revealed and pulsed to
            // twice its size and back over 500 ms, with CenterShakeAnimListener attached to the
            // set.
            if (activity.giftEntryImage != null && !isTaskComplete && _isNewUser) {
                activity.giftEntryLayout.setVisibility(View.VISIBLE);
                checkInListener.activity.giftEntryImage.loadImage("ic_activity_center_gift.webp");
                VideoListActivity animActivity = checkInListener.activity;
                if (animActivity.giftEntryImage != null) {
                    AnimatorSet set = new AnimatorSet();
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(animActivity.giftEntryImage, "scaleX", 1.0f, 2.0f, 1.0f);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(animActivity.giftEntryImage, "scaleY", 1.0f, 2.0f, 1.0f);
                    set.setDuration(500);
                    set.playTogether(scaleX, scaleY);
                    set.start();
                    set.addListener(new CenterShakeAnimListener(animActivity));
                }
            }
            ServerFrescoImage giftImage = checkInListener.activity.giftEntryImage;
            // Task finished: the entry shows the gift icon and the activity's onCheckInTaskDone
            // runs; isTaskComplete keeps this and the new-user branch apart.
            if (giftImage != null && isTaskComplete) {
                giftImage.loadImage("ic_activity_center_gift.webp");
                VideoListActivity.onCheckInTaskDone(checkInListener.activity);
            }
        }

        // The light rotation repeats forever, so it is cancelled here along with the adapter's
        // rotate animator.
        if (lightAnimator != null) {
            lightAnimator.cancel();
            lightAnimator = null;
        }

        if (adapter != null) {
            ObjectAnimator checkInAnimator = adapter.getRotateAnimator();
            if (checkInAnimator != null) {
                checkInAnimator.cancel();
            }
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {

        // For new users the guide hints fade in one after another, each fade 300 ms: image 1 at
        // 500-800 ms, text 1 at 1300-1600 ms (500 ms after image 1 ends), image 2 at 2100-2400 ms,
        // text 2 at 2900-3200 ms.
        if (isNewUser && guideImage1 != null && guideText1 != null && guideImage2 != null && guideText2 != null) {
            guideImage1.animate().alpha(1.0f).setDuration(300).setStartDelay(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    guideText1.animate().alpha(1.0f).setDuration(300).setStartDelay(500).start();
                }
            }).start();

            guideImage2.animate().alpha(1.0f).setDuration(300).setStartDelay(2100).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    guideText2.animate().alpha(1.0f).setDuration(300).setStartDelay(500).start();
                }
            }).start();
        }
    }

    /**
     * Detaches the listener before cancelling, then nulls the field so the next bind creates a
     * fresh timer; with no timer it does nothing.
     */
    public final void releaseCountDown() {
        if (countDownTimer != null) {
            countDownTimer.listener = null;
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
    //显示签到结果
    public final void showCheckInResult(CheckInResult result) {
        // A result without videos shows the gift result dialog; a result with videos opens the
        // video player instead.
        if (result == null) {
            return;
        }
        boolean isShowGiftResult = false;
        if (result.videoList == null || result.videoList.size() == 0) {
            // Show the gift result.
            DialogLockHolder.DialogLock callback = resultCallback;
            Object taskLock = callbackTarget;
            // The gift dialog opens only if a lock is set and lock(callbackTarget) returns true;
            // with no lock, proceeding falls back to false and nothing is shown.
            boolean proceeding = callback != null ? callback.lock(taskLock) : isShowGiftResult;

            if (proceeding) {
                resultDialog = new CheckInResultDialog(context);
                resultDialog.showResult(result, ((ChatWindowHost) AppState.config).isLoggedIn(), null, 1);
                // closing lets DismissClickListener dismiss the result dialog; its dismiss
                // listener clears resultDialog and releases the lock, which is why onDismiss skips
                // unlocking while resultDialog is set.
                resultDialog.closing = true;
                resultDialog.dismissListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        resultDialog = null;
                        notifyResultDismissed(DailyCheckInDialog.this);
                    }
                };
                CheckInResultDialog shownDialog = resultDialog;
                Dialog innerDialog = shownDialog.dialog;
                // The inner dialog is shown only if it exists and isn't already showing, so a
                // repeated call does not show it twice.
                if (innerDialog != null && !innerDialog.isShowing()) {
                    shownDialog.dialog.show();
                }
            }
        } else {
            // Show recommended videos
            HomePageDataMgr.Holder.INSTANCE.removeSimpleItems("111");
            // Each returned video goes to the data manager under the same key just cleared, in
            // list order.
            for (int i = 0; i < result.videoList.size(); ++i) {
                HomePageDataMgr.Holder.INSTANCE.indexOfLiveVideo("111", result.videoList.get(i));
            }

            VideoListLoader loader = new VideoListLoader();
            final int startPosition = 0;
            // Playback starts at the first video; the branch above guarantees the list is
            // non-empty.
            VideoDataInfo startVideo = result.videoList.get(startPosition);
            LiveVideoPlayerFragment.launchWithCheckIn(
                    context, startVideo, loader, result,
                    111,
                    (byte) 111);
        }
    }

    /**
     * Static entry point for releaseCountDown, used by bindCheckInData before starting a new
     * timer.
     */
    public static void cancelTimer(DailyCheckInDialog dialog) {
        dialog.releaseCountDown();
    }

    /**
     * Releases the lock with callbackTarget as its key; called from the result dialog's dismiss
     * listener, and does nothing when no lock is set.
     */
    public static void notifyResultDismissed(DailyCheckInDialog dialog) {
        DialogLockHolder.DialogLock callback = dialog.resultCallback;
        if (callback != null) {
            Object taskLock = dialog.callbackTarget;
            callback.unlock(taskLock);
        }
    }
    /**
     * Empty marker type; onDismiss handles an instance only as a VideoListCheckInListener.
     */
    public interface ResultCallback {

    }
}
