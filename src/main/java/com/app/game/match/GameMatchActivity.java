/*
 * Shows the matchmaking screen for one game. It fills the current user's card from the session
 * account, then starts a MatchCountdownController and redraws the screen from that controller's
 * state and countdown callbacks. onStateChanged switches views for states 1, 2 and 3 and reports
 * success or failure events, while the again and cancel buttons restart matching or cancel it. On
 * a match, onMatchSuccess binds both players, slides the two cards apart and passes the result to
 * a MatchAnimatorListener; startGamePlay takes the same activity and match info to open
 * GamePlayActivity. onDestroy cancels a running controller, unregisters it and stops the spread
 * animation.
 */
package com.app.game.match;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.UserSession;
import app.game.match.listener.GameEventReporter;
import app.game.match.listener.MatchAnimationListener;
import app.game.match.listener.MatchAnimatorListener;
import app.game.match.control.MatchCountdownController;
import app.config.CountdownTimer;

import com.app.game.match.dao.GameBean;
import com.app.game.match.message.GameMatchConstants;
import com.app.game.match.widget.SpreadView;
import com.app.live.activity.BaseActivity;
import com.app.user.account.AccountInfo;
import com.app.util.PermissionUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.joyinme.cheezlive.R;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Acts as the controller's callback and as the click listener for both buttons; every view field
 * is looked up in onCreate, so the callbacks rely on onCreate having run first.
 */
public class GameMatchActivity extends BaseActivity implements MatchCountdownController.MatchCallback, View.OnClickListener {

    public View avatarLayout;
    public TextView stateView;
    public TextView counterView;
    public SpreadView spreadView;
    public TextView againView;
    public TextView cancelView;
    public TextView successNameView;
    public View successLayout;
    public View ownView;
    public View rivalView;

    /**
     * Read from the "extra_game_id" extra in onCreate before the controller is built, so the
     * controller and every event report share this one instance.
     */
    public GameBean gameBean = null;

    /**
     * The game travels as a parcelable extra, and the launch goes through PermissionUtil with the
     * camera, audio and phone permission set; FLAG_ACTIVITY_NEW_TASK lets a non-Activity context
     * start the screen.
     */
    public static void start(Context context, GameBean gameBean) {
        Intent intent = new Intent(context, GameMatchActivity.class);
        intent.putExtra("extra_game_id", gameBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PermissionUtil.startActivityWithPermissions(context, intent, PermissionUtil.cameraAudioPhonePermissions, new boolean[]
                { true, true, false });
    }

    /**
     * Returns the account city unless the user hides location or the city is empty; either case
     * falls back to the localized unknown-location string, so a hidden location gives the fallback
     * even when a city is set.
     */
    public String getLocation(Context context) {
        AccountInfo account = UserSession.AccountManagerHolder.getAccountInfo();
        if (!account.isHideLocation && !account.city.isEmpty()) {
            return account.city;
        }
        return context.getResources().getString(R.string.nearby_header_location_unknown);
    }

    /**
     * Created once in onCreate and reused by the match-again button, so a restart does not build a
     * new controller.
     */
    public MatchCountdownController startMc;

    /**
     * 状态: 1 匹配中, 2 匹配成功, 3 匹配失败
     */
    @Override
    public void onStateChanged(int state) {
        // The avatar area and the cancel button hide only on success, the counter shows only while
        // matching, and the again button shows only after failure; for example, state 3 shows the
        // avatars, again and cancel but hides the counter.
        avatarLayout.setVisibility(state == 2 ? View.GONE : View.VISIBLE);
        counterView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        againView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        cancelView.setVisibility(state == 2 ? View.GONE : View.VISIBLE);

        boolean showNameView = (state == 2);
        // The title is set on every state change but is visible only in state 2.
        successNameView.setText(gameBean.title);
        successNameView.setVisibility(showNameView ? View.VISIBLE : View.GONE);

        // spreadView is null-checked because onDestroy clears it; any state other than 1 stops the
        // ripple.
        if (state == 1 && spreadView != null) {
            spreadView.startSpread();
        } else {
            if (spreadView != null) {
                spreadView.stopSpread();
            }
        }

        String state_string;
        switch (state) {
            case 2:
                // Success and failure each report their own event code under category 2; matching
                // itself reports nothing.
                GameEventReporter.reportGameEvent((byte) 2, 4, gameBean.gameId);
                state_string = "SUCCESSFUL";
                break;

            case 3:
                GameEventReporter.reportGameEvent((byte) 2, 5, gameBean.gameId);
                state_string = "FAILED";
                break;

            // Any state other than 2 or 3, including 1, shows the matching text.
            default:
                state_string = "MATCHING...";
                break;
        }

        stateView.setText(state_string);
    }

    @Override
    public void onCountdown(int remain) {
        // Each tick from the controller replaces the counter text with the remaining time
        // formatted by CountdownTimer.
        counterView.setText(CountdownTimer.formatSeconds(remain));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.match_again:
                GameEventReporter.reportGameEvent((byte) 2, 2, gameBean.gameId);

                // The event is reported first, then matching restarts on the same controller.
                startMc.startMatching();
                break;

            case R.id.cancel_match:
                GameEventReporter.reportGameEvent((byte) 2, 1, gameBean.gameId);

                // Cancels matching before the screen closes; onDestroy still unregisters the
                // controller afterwards.
                startMc.cancel();

                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_match);

        avatarLayout = findViewById(R.id.avatar_layout);
        stateView = findViewById(R.id.match_state);
        counterView = findViewById(R.id.counter);

        ownView = findViewById(R.id.own);
        rivalView = findViewById(R.id.rival);

        // The own card is filled from the session account in this order: avatar, then age and
        // gender badge, then location and nickname.
        SimpleDraweeView avatarView = ownView.findViewById(R.id.avatar);
        avatarView.setImageURI(UserSession.AccountManagerHolder.getAccountInfo().face);
        String age = UserSession.AccountManagerHolder.getAccountInfo().age;
        boolean hideAge = UserSession.AccountManagerHolder.getAccountInfo().isHideBirthday;

        // The badge is hidden when age is empty, is not above zero, or the user hides the
        // birthday; for example, an age of "0" hides it.
        if (TextUtils.isEmpty(age) || (Integer.valueOf(age) <= 0) || hideAge) {
            View info = ownView.findViewById(R.id.info);
            info.setVisibility(View.GONE);
        } else {
            TextView ageView = ownView.findViewById(R.id.age);
            ageView.setText(age);
            Integer gender = Integer.valueOf(UserSession.AccountManagerHolder.getAccountInfo().gender);
            // Gender 1 gets the male style and 0 the female one; any other value keeps the
            // layout's default badge look but still shows the age.
            if (gender == 1) {
                View info = ownView.findViewById(R.id.info);
                info.setBackgroundResource(R.drawable.bg_game_match_male);
                ImageView sexView = ownView.findViewById(R.id.sex);
                sexView.setImageResource(R.drawable.ic_game_male);
            } else if (gender == 0) {
                View info = ownView.findViewById(R.id.info);
                info.setBackgroundResource(R.drawable.bg_game_match_female);
                ImageView sexView = ownView.findViewById(R.id.sex);
                sexView.setImageResource(R.drawable.ic_game_female);
            }
        }

        TextView locationView = ownView.findViewById(R.id.location);

        locationView.setText(getLocation(this));

        TextView nameView = ownView.findViewById(R.id.name);

        nameView.setText(UserSession.AccountManagerHolder.getAccountInfo().nickname);

        spreadView = findViewById(R.id.anim_view);
        againView = findViewById(R.id.match_again);
        cancelView = findViewById(R.id.cancel_match);
        againView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        successNameView = findViewById(R.id.success_game_name);
        successLayout = findViewById(R.id.success_match_layout);

        // The game has to be read before the controller is constructed, because the controller
        // receives it.
        if (getIntent() != null) {
            gameBean = getIntent().getParcelableExtra("extra_game_id");
        }

        // Built only after every view its callbacks update has been looked up, then started at
        // once.
        startMc = new MatchCountdownController(this, gameBean, mainHandler);

        startMc.startMatching();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A controller that is still running is cancelled first; unregister runs in either case.
        if (startMc != null) {
            if (!startMc.isStopped()) {
                startMc.cancel();
            }
            startMc.unregister();
        }
        if (spreadView != null) {
            spreadView.stopSpread();
            // Cleared so later state callbacks skip the ripple through the null checks in
            // onStateChanged.
            spreadView = null;
        }
    }

    @Override
    public void onMatchSuccess(GameMatchConstants.MatchSuccessBean matchInfo) {

        // Puts this user in playerA when the session uid equals playerB, by swapping the two in
        // place; this also changes the matchInfo object handed on to the listeners and the game
        // screen.
        if (UserSession.AccountManagerHolder.getUid().equals(matchInfo.playerB.uid)) {
            GameMatchConstants.User temp = matchInfo.playerA;
            matchInfo.playerA = matchInfo.playerB;
            matchInfo.playerB = temp;
        }

        bindPlayer(ownView, matchInfo.playerA);
        rivalView.setVisibility(View.VISIBLE);
        bindPlayer(rivalView, matchInfo.playerB);

        // The own card's left offset is the slide distance: the own card moves left by it and the
        // rival card right by it over 1000 ms. For example, a left of 120 px animates to -120 and
        // +120.
        int moveWidth = ownView.getLeft();

        ObjectAnimator ownAnimator = ObjectAnimator.ofFloat(ownView, View.TRANSLATION_X, 0f, -moveWidth);
        ObjectAnimator rivalAnimator = ObjectAnimator.ofFloat(rivalView, View.TRANSLATION_X, 0f, moveWidth);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ownAnimator, rivalAnimator);
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new DecelerateInterpolator());

        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setFillAfter(true);
        final AtomicInteger startCount = new AtomicInteger();
        rotateAnimation.setAnimationListener(new MatchAnimationListener(this, matchInfo));
        rotateAnimation.setRepeatCount(1);
        rotateAnimation.setRepeatMode(Animation.RESTART);

        // The animator listener receives the activity and the match info, the same pair
        // startGamePlay takes.
        animatorSet.addListener(new MatchAnimatorListener(this, matchInfo));
        animatorSet.start();
    }

    /**
     * 回调中的方法
     */
    public static void startGamePlay(GameMatchActivity gm, GameMatchConstants.MatchSuccessBean matchInfo) {
        // Finishes this screen, then starts the game screen with the same context, match info and
        // gameBean.
        gm.finish();
        GamePlayActivity.start(gm, matchInfo, gm.gameBean);
    }

    /**
     * Fills a player card from a match user; the hide-age switch comes from the current account,
     * so it also applies to the rival's card.
     */
    public final void bindPlayer(View playerView, GameMatchConstants.User user) {
        SimpleDraweeView partnerAvatarView = playerView.findViewById(R.id.avatar);
        partnerAvatarView.setImageURI(user.avatarUrl);

        boolean hideAge = UserSession.AccountManagerHolder.getAccountInfo().isHideBirthday;

        // The badge is hidden when age is not positive, sex is negative, or the own birthday is
        // hidden.
        if ((user.age <= 0) || (user.sex < 0) || hideAge) {
            View info = playerView.findViewById(R.id.info);
            info.setVisibility(View.GONE);
        } else {
            TextView ageView = playerView.findViewById(R.id.age);
            ageView.setText(String.valueOf(user.age));
            Integer gender = user.sex;
            // Same styling rule as the own card: 1 is male, 0 is female, and any other
            // non-negative value keeps the defaults.
            if (gender == 1) {
                View info = playerView.findViewById(R.id.info);
                info.setBackgroundResource(R.drawable.bg_game_match_male);
                ImageView sexView = playerView.findViewById(R.id.sex);
                sexView.setImageResource(R.drawable.ic_game_male);
            } else if (gender == 0) {
                View info = playerView.findViewById(R.id.info);
                info.setBackgroundResource(R.drawable.bg_game_match_female);
                ImageView sexView = playerView.findViewById(R.id.sex);
                sexView.setImageResource(R.drawable.ic_game_female);
            }
        }

        TextView nameView = playerView.findViewById(R.id.name);
        nameView.setText(user.nickname);

        TextView locationView = playerView.findViewById(R.id.location);
        // The area is shown as received, without the unknown-location fallback that getLocation
        // applies.
        locationView.setText(user.area);
    }
}
