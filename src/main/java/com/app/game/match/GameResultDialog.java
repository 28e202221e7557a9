/*
 * Shows the result of a finished game match as a bottom-anchored, transparent, full-width dialog
 * fragment. A caller sets `clickListener` and `matchInfo`, calls `setResultData`, and then calls
 * `show`. `onCreateView` reads those fields to fill in the result banner, the colors, the scores,
 * the replay button and both player panels. `setReplayLabel` and `setReplayButton` change the
 * replay button only after the view exists. A failed `show` is reported through
 * `ShowFailedCallback` instead of being thrown.
 */
package com.app.game.match;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;

import app.api.UserSession;
import app.alertdialog.ManagedDialog;
import app.net.callback.ScreenUtils2;

import com.app.game.match.message.GameMatchConstants;
import com.app.game.match.widget.RadialView;
import com.app.live.activity.fragment.BaseDialogFra;
import com.facebook.drawee.view.SimpleDraweeView;
import com.joyinme.cheezlive.R;

public class GameResultDialog extends BaseDialogFra {

    /**
     * Indexed by resultIndex + 1, so resultIndex -1, 0 and 1 select win, tie and fail. Any value
     * outside -1..1 throws ArrayIndexOutOfBoundsException in onCreateView.
     */
    public static final int[] RESULT_TEXTS = new int[]{R.string.match_dlg_result_win, R.string.match_dlg_result_tie, R.string.match_dlg_result_fail};

    /**
     * Index 0 is used only when resultIndex is 1 (fail). Win and tie both use index 1.
     */
    public static final int[] RESULT_COLORS = new int[]{0xFF333333, 0xFFF4BB00};

    /**
     * Uses the same resultIndex + 1 offset as RESULT_TEXTS.
     */
    public static final int[] RESULT_IMAGES = new int[]{R.drawable.game_result_win, R.drawable.game_result_tie, R.drawable.game_result_fail};

    public TextView resultText;

    public RadialView radialView;

    public ImageView resultImage;

    public TextView ownScoreView;

    public TextView rivalScoreView;

    public TextView replayButton;

    @StringRes
    public int replayTextRes;

    @DrawableRes
    public int replayBackgroundRes;

    public int resultIndex;

    public int firstScore;

    public int secondScore;

    public GameMatchConstants.MatchSuccessBean matchInfo;

    public View.OnClickListener clickListener;

    public boolean replayEnabled = false;

    /**
     * Set only by setResultData. While it is false, onCreateView leaves the replay button exactly
     * as the layout defines it.
     */
    public boolean hasResult = false;

    public ShowFailedCallback callback;

    /**
     * Only stores the values, which onCreateView reads later, so call it before the dialog view is
     * created. firstScore is playerA's score and secondScore is playerB's.
     */
    public void setResultData(int resultIndex, int firstScore, int secondScore, int replayBackgroundRes, int replayTextRes, boolean replayEnabled) {
        this.resultIndex = resultIndex;
        this.firstScore = firstScore;
        this.secondScore = secondScore;
        this.replayBackgroundRes = replayBackgroundRes;
        this.replayTextRes = replayTextRes;
        this.replayEnabled = replayEnabled;
        this.hasResult = true;
    }

    /**
     * Does nothing and keeps nothing if the view has not been created yet. It leaves the button's
     * enabled state unchanged.
     */
    public void setReplayLabel(@StringRes int textResId, @DrawableRes int replayBackgroundRes) {
        if (replayButton != null) {
            replayButton.setText(textResId);
            replayButton.setBackgroundResource(replayBackgroundRes);
        }
    }

    public GameResultDialog() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateDialog, so this MATCH_PARENT layout replaces the
        // screen-width set there and also stretches the window to full height.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Overrides the back key so it is forwarded to the hosting activity instead of the
        // dialog's default back handling.
        ManagedDialog dialog = new ManagedDialog(getActivity(), R.style.recordShareDialog) {
            @Override
            public void onBackPressed() {
                GameResultDialog.this.getActivity().onBackPressed();
            }
        };

        dialog.pendingDismiss = true;

        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();

        if (window != null) {

            WindowManager.LayoutParams layoutParams = window.getAttributes();

            layoutParams.width = ScreenUtils2.getScreenWidth();

            window.setAttributes(layoutParams);

            window.getDecorView().setPaddingRelative(0, 0, 0, 0);

            // Anchors the dialog to the bottom of the screen; the zero decor padding lets the
            // content reach the edges.
            window.setGravity(Gravity.BOTTOM);

            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            window.setWindowAnimations(R.style.bonus_dialog_anim);
        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.dialog_game_match_result, container, false);

        resultImage = rootView.findViewById(R.id.game_result_iv);

        resultText = rootView.findViewById(R.id.result_tv);

        radialView = rootView.findViewById(R.id.radial_view);

        replayButton = rootView.findViewById(R.id.replay);

        ownScoreView = rootView.findViewById(R.id.own_score);

        rivalScoreView = rootView.findViewById(R.id.vs_score);

        // clickListener must be assigned before the view is created. The same listener serves
        // replay, leaderboard and close, so it has to tell them apart by view id.
        replayButton.setOnClickListener(clickListener);

        rootView.findViewById(R.id.leaderboard).setOnClickListener(clickListener);

        rootView.findViewById(R.id.close_result_dialog).setOnClickListener(clickListener);

        if (hasResult) {
            if (replayEnabled) {
                replayButton.setText(replayTextRes);
                replayButton.setBackgroundResource(replayBackgroundRes);
                replayButton.setEnabled(true);
                // Cleared once applied, so if the view is created again without a new
                // setResultData call, the button is shown disabled.
                replayEnabled = false;
            } else {
                replayButton.setText(replayTextRes);
                replayButton.setBackgroundResource(replayBackgroundRes);
                replayButton.setEnabled(false);
            }
        }

        // Example: resultIndex 1 gives index 2, so the fail text and image, RESULT_COLORS[0] and
        // RadialView.DEFAULT_COLORS[0]. Win and tie both get the second color.
        resultText.setText(RESULT_TEXTS[resultIndex + 1]);
        resultText.setTextColor(resultIndex == 1 ? RESULT_COLORS[0] : RESULT_COLORS[1]);
        resultImage.setImageResource(RESULT_IMAGES[resultIndex + 1]);
        radialView.setRadialColor(resultIndex == 1 ? RadialView.DEFAULT_COLORS[0] : RadialView.DEFAULT_COLORS[1]);

        // matchInfo must be non-null here. If the signed-in uid equals playerA's, firstScore is
        // the user's own score; otherwise the two are swapped. Example: first 3, second 5, user is
        // playerB gives own 5 and rival 3.
        if (UserSession.AccountManagerHolder.getAccount().uid.equals(matchInfo.playerA.uid)) {
            ownScoreView.setText(String.valueOf(firstScore));
            rivalScoreView.setText(String.valueOf(secondScore));
        } else {
            rivalScoreView.setText(String.valueOf(firstScore));
            ownScoreView.setText(String.valueOf(secondScore));
        }

        // The own panel is always filled from playerA and the rival panel from playerB, whichever
        // one is the signed-in user. Each gets a fixed ring tint.
        fillPlayerView(rootView.findViewById(R.id.own), matchInfo.playerA, 0xFF009EFF);

        fillPlayerView(rootView.findViewById(R.id.rival), matchInfo.playerB, 0xFFFF4EFF);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from super.show is swallowed. The callback, if one is set, receives true
        // so the caller learns the dialog did not appear.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.toString();
            if (this.callback != null) {
                this.callback.onShowFailed(true);
            }
        }
    }

    /**
     * colorRes is an ARGB color value passed straight to the color filter, not a resource id.
     */
    public final void fillPlayerView(View playerView, GameMatchConstants.User playerInfo, int colorRes) {

        SimpleDraweeView avatarView = playerView.findViewById(R.id.avatar);
        avatarView.setImageURI(playerInfo.avatarUrl);

        boolean isSensitive = UserSession.AccountManagerHolder.getAccount().isHideBirthday;

        // The age/sex badge needs a positive age, a non-negative sex and a current account that
        // does not hide its birthday; otherwise the whole container is hidden. Parsed users
        // default to age 0, so a missing age hides it.
        if (playerInfo.age > 0 && playerInfo.sex >= 0 && !isSensitive) {

            ((TextView) playerView.findViewById(R.id.age)).setText(String.valueOf(playerInfo.age));

            // A sex value other than 0 or 1 still shows the badge and age, but keeps the layout's
            // default background and icon.
            if (playerInfo.sex == 1) {
                playerView.findViewById(com.facebook.R.id.info).setBackgroundResource(R.drawable.bg_game_match_male);
                ((ImageView) playerView.findViewById(R.id.sex)).setImageResource(R.drawable.ic_game_male);
            } else if (playerInfo.sex == 0) {
                playerView.findViewById(com.facebook.R.id.info).setBackgroundResource(R.drawable.bg_game_match_female);
                ((ImageView) playerView.findViewById(R.id.sex)).setImageResource(R.drawable.ic_game_female);
            }

        } else {

            playerView.findViewById(com.facebook.R.id.info).setVisibility(View.GONE);
        }

        playerView.findViewById(R.id.circle).setVisibility(View.VISIBLE);
        // SRC_IN keeps the ring drawable's shape and replaces its color with colorRes.
        playerView.findViewById(R.id.circle).getBackground().setColorFilter(new PorterDuffColorFilter(colorRes, PorterDuff.Mode.SRC_IN));

        ((TextView) playerView.findViewById(R.id.name)).setTextColor(getResources().getColor(R.color.black));
        ((TextView) playerView.findViewById(R.id.name)).setText(playerInfo.nickname);

        ((TextView) playerView.findViewById(R.id.location)).setTextColor(0xFF999999);
        ((TextView) playerView.findViewById(R.id.location)).setText(playerInfo.area);

    }

    /**
     * Like setReplayLabel, but also sets the enabled state. It does nothing before onCreateView.
     */
    public void setReplayButton(@StringRes int replayTextRes, @DrawableRes int replayBackgroundRes, boolean enabled) {
        if (replayButton != null) {
            replayButton.setText(replayTextRes);
            replayButton.setBackgroundResource(replayBackgroundRes);
            replayButton.setEnabled(enabled);
        }
    }

    public void setCallback(ShowFailedCallback callback) {
        this.callback = callback;
    }

    /**
     * Called only from show, with true when super.show threw.
     */
    public interface ShowFailedCallback {
        void onShowFailed(boolean caught);
    }
}
