/*
 * Bottom-anchored, full-width dialog with two game icons and a draggable title. onCreate inflates
 * the layout, sets up the window and wires the clicks. A tap on the spacer view closes the dialog.
 * Each icon goes through GameClickListener, which asks dismissCallback whether a game is already
 * starting, reports a code, starts the chosen mode and asks the listener to close the dialog.
 * containerLayout is the view that HeightAnimatorListener resizes.
 */
package app.live.game;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.alertdialog.ManagedDialog;
import app.config.AlgDataReporter;
import app.context.AppState;
import app.net.callback.ScreenUtils2;
import app.util.ToastUtils;

import com.app.game.problem.prefer.ScrollerTitleView;
import com.app.livesdk.R;
import com.app.view.LowMemImageView;

/**
 * Bottom dialog offering the live games.
 */
public class LiveGameDialog extends ManagedDialog {

    /**
     * Height without the status bar; HeightAnimatorListener adds the status bar height back when
     * it sets the container height.
     */
    public final int contentHeight;
    /** The content view's height beyond its default, changed by dragging the title. */
    public int dragHeight;
    /** The most dragHeight may grow to. */
    public int maxDragHeight;
    public FrameLayout containerLayout;
    public LowMemImageView truthOrDareIcon;
    public LowMemImageView preferGameIcon;

    public int selectedGame;

    /** The room the chosen game starts in. */
    public interface LiveGameDialogListener {
        /** Whether a game is already starting. */
        boolean isGameStarting();

        void startGame(int gameMode, boolean again);

        void dismissGameDialog();
    }

    /**
     * Besides closing the dialog, this listener starts games; GameClickListener does nothing while
     * it is null.
     */
    public LiveGameDialogListener dismissCallback;

    public LiveGameDialog(@NonNull Context context) {
        super(context, R.style.UplivedetailsStyle);

        // Example: on a 3x screen 250 dp is 750 px, and a 75 px status bar leaves 675 px.
        contentHeight = ScreenUtils2.dp2px(250.0F) - ScreenUtils2.getStatusBarHeight();
        // With that example, dragHeight may also grow to at most 675 px.
        maxDragHeight = contentHeight;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.dialog_live_game_layout);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            // The dialog spans the full screen width.
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(wl);
            // Clearing the decor view padding lets the layout reach the screen edges.
            window.getDecorView().setPaddingRelative(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            // A fully transparent colour, so only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.bonus_dialog_anim);
        }
        // Unlike CallbackDialog, this dialog closes on back or on a tap outside it.
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        containerLayout = findViewById(R.id.framelayout_contain);
        truthOrDareIcon = findViewById(R.id.truthordare_icon);
        preferGameIcon = findViewById(R.id.prefer_game_icon);
        ScrollerTitleView titleView = findViewById(R.id.title_view);
        findViewById(R.id.view_space).setOnClickListener(new CloseClickListener(this));
        truthOrDareIcon.setOnClickListener(new GameClickListener(this, 1, 1633));
        preferGameIcon.setOnClickListener(new GameClickListener(this, 2, 1634));
        titleView.setCallBack(new DialogTitleCallback(this));

    }

    public static class CloseClickListener implements View.OnClickListener {
        public final LiveGameDialog dialog;

        public CloseClickListener(LiveGameDialog liveGameDialog) {
            this.dialog = liveGameDialog;
        }

        @Override
        public void onClick(View v) {
            // A plain dismiss, so the listener's dismissGameDialog is not called on this path.
            this.dialog.dismiss();
        }
    }

    /**
     * Starts one game: truth or dare is mode 1 reported as 1633, prefer is mode 2 reported as 1634.
     */
    public static class GameClickListener implements View.OnClickListener {
        public final LiveGameDialog dialog;
        public final int gameMode;
        public final int reportCode;

        public GameClickListener(LiveGameDialog liveGameDialog, int gameMode, int reportCode) {
            this.dialog = liveGameDialog;
            this.gameMode = gameMode;
            this.reportCode = reportCode;
        }

        @Override
        public void onClick(View v) {
            // Does nothing if no dismiss callback is set.
            if (this.dialog.dismissCallback != null) {
                LiveGameDialogListener callback = this.dialog.dismissCallback;
                // While a game is starting, a toast is shown and nothing is reported or started.
                if (callback.isGameStarting()) {
                    ToastUtils.showToastRes(AppState.context, R.string.thruthordare_again_click_game_start, 0);
                    return;
                }
                // Order: report the click, start the chosen mode as a first start (again is
                // false), then let the listener close the dialog.
                AlgDataReporter.postLmFunction(reportCode);
                callback.startGame(gameMode, false);
                callback.dismissGameDialog();
            }
        }
    }
}
