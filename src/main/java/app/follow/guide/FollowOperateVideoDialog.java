/*
 * Full-screen dialog anchored to the bottom that plays the video at videoPath inside player_area,
 * with a background and spinner shown while it loads. Small listener classes hold this dialog for
 * the player's loading and event callbacks, the back key and dismissal. They reach its state
 * through its public fields and the static updateLoadingVisible and releasePlayer helpers. Closing
 * with the skip button or the back key first releases the player and then calls finishCallback, so
 * setFinishCallback must run before either can be used.
 */
package app.follow.guide;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.alertdialog.ManagedDialog;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.livesdk.R;
import com.app.user.view.ShortLoadingView;

public class FollowOperateVideoDialog extends ManagedDialog {

    public Context context;
    public TextView skipView;
    public View bgView;
    public ShortLoadingView loadingView;

    public String videoPath;

    public FrameLayout playerArea;
    public KewlPlayerVideoHolder playerHolder;

    public FinishCallback finishCallback;

    public FollowOperateVideoDialog(@NonNull Context context, int theme, String videoPath) {
        super(context, theme);
        this.context = context;
        this.videoPath = videoPath;

        // Android requires requestWindowFeature to run before setContentView, and throws if
        // content was added first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_follow_operate_video);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        window.setType(99);
        lp.x = 0;
        lp.y = 0;
        // MATCH_PARENT in both directions with zero x and y offsets makes the window cover the
        // whole screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        bgView = findViewById(R.id.fl_bg);
        skipView = (TextView) findViewById(R.id.tv_skip);
        skipView.setText(R.string.close_guide_video);
        // Close: the player is released before finishCallback, which must be set, is called.
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowOperateVideoDialog.releasePlayer(FollowOperateVideoDialog.this);
                finishCallback.onFinish();
            }
        });

        loadingView = (ShortLoadingView) findViewById(R.id.loading_short);

        playerArea = (FrameLayout) findViewById(R.id.player_area);

        // play the video
        if (!TextUtils.isEmpty(this.videoPath)) {
            setLoadingVisible(true);
            if (playerHolder == null) {
                playerHolder = new KewlPlayerVideoHolder(this.context, null, false, false);
            } else {
                if (playerHolder.isPlaying()) {
                    playerHolder.resetPlayback();
                }
                if (playerHolder.getParent() != null) {
                    ((ViewGroup) playerHolder.getParent()).removeView(playerHolder);
                }
            }
            playerHolder.setVideoPath(this.videoPath);
            playerHolder.setParentView(playerArea);
            // The loading callback toggles the overlay, and the event callback calls
            // finishCallback when playback stops.
            playerHolder.setLoadingCallback(new GuideLoadingListener(this));
            playerHolder.setCallback(new GuidePlayerCallback(this));
        }

        this.userDismissListener = new GuideDismissListener(this);
        this.setOnKeyListener(new GuideKeyListener(this));
    }

    public static void updateLoadingVisible(FollowOperateVideoDialog dialog, boolean on) {
        dialog.setLoadingVisible(on);
    }

    public void setFinishCallback(FinishCallback cb) {
        finishCallback = cb;
    }

    /**
     * Both branches reset the spinner animation. Showing makes the background visible first, and
     * hiding removes the spinner before the background.
     */
    public final void setLoadingVisible(boolean on) {
        if (on) {
            bgView.setVisibility(View.VISIBLE);
            loadingView.resetAnimation();
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.resetAnimation();
            loadingView.setVisibility(View.GONE);
            bgView.setVisibility(View.GONE);
        }
    }

    /**
     * Both callbacks are detached before resetPlayback, so the reset cannot call back into this
     * dialog. Setting playerHolder to null makes later calls skip the player, so close followed by
     * dismiss releases it once.
     */
    public static void releasePlayer(FollowOperateVideoDialog dialog) {
        if (dialog.playerHolder != null) {
            dialog.playerHolder.setLoadingCallback(null);
            dialog.playerHolder.setCallback(null);
            dialog.playerHolder.resetPlayback();
            dialog.playerHolder = null;
        }
        if (dialog.loadingView != null) {
            dialog.loadingView.stopAnimation();
        }
    }

    public interface FinishCallback {

        void onFinish();

    }

}
