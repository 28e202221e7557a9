/*
 * Drives the views of a PK panel that has no shared screen. The constructor finds the score,
 * result and finding views under rootView and the entrance-animation views under parent; the other
 * methods only show, hide and fill those views. setupPk splits a user list into own and opposing
 * data and fills both the static and animated heads and names; updateScores later matches entries
 * by uid, and both routes end in updateScoreDisplay, which writes scores, the status line and the
 * rank bar. showEndResult stores the result, switches to the end layout and fills the result art
 * and supporter heads, while onClick forwards taps to the PKControlListener based on isHost,
 * pkState and that stored result. setupPk has to run before updateScores, since it sets
 * otherUserId, which updateScores matches against.
 */
package com.app.game.pkgame_nonscreen;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.config.CountdownTimer;
import app.net.callback.ScreenUtils2;
import app.live.pk.host.data.PkResult;
import app.live.pk.ui.PKControlListener;
import app.live.pk.ui.PKStateProvider;
import app.live.pk.ui.ScaleAnimationListener;

import com.app.game.pkgame.data.PKGameInfoData;
import com.app.game.pkgame.data.PKGameUserData;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.recycler.HeadIcon;

import java.util.List;

/**
 * Pk non screen oriented UI logic processing class
 */
public class PKNonScreenUIControl implements View.OnClickListener {
    //----------------------- view  -------------------------
    public RoundImageView headView;
    public Context context;
    /**
     * Holds the parent passed to the constructor; the animated heads, names, pk image and headView
     * are looked up here rather than under rootView, and getAnimRoot hands it out.
     */
    public ViewGroup animRoot;
    public ViewGroup rootView;
    public ViewGroup hostAniContainer, competitorAniContainer;  //left and right container structure
    public RoundImageView hostAniHead, competitorAniHead;
    public TextView hostAniName, competitorAniName;
    public TextView timeText;
    public RoundImageView hostHead, competitorHead;
    public TextView hostScore, competitorScore;
    public ProgressBar rankProgress;
    public View layoutPkMe, layoutPkOther, layoutEndResult, layoutPkFinding, layoutPkBottom;
    public TextView hostName, competitorName;
    public TextView resultText;
    public LowMemImageView resultImage;
    public View layoutFindingSupport;
    /**
     * Three heads in the end-result supporter row; showResult fills them by index 0 to 2 from the
     * opponent's top-three list.
     */
    public RoundImageView[] topSupportHeads;
    /**
     * Three heads in the finding supporter row, given the same image as topSupportHeads in the
     * same slot.
     */
    public RoundImageView[] bottomSupportHeads;
    public ViewGroup critContainer;
    public TextView critText;
    public ProgressBar critProgress;

    public TextView scoreStatusText;
    /**
     * Status-line texts loaded from resources on first use by updateScoreDisplay and reused
     * afterwards; an empty value is loaded again on the next call.
     */
    public String leadingScoreText, laggingScoreText;
    public String equalScoreText;
    public String normalScoreText;

    /**
     * The user ID of the other party
     */
    public String otherUserId;
    /**
     * The opponent's head URL, name, uid and vid are all set by setupPk, and they are what a tap
     * on layoutPkOther or the bottom bar hands to the listener.
     */
    public String otherHeadUrl;
    public String otherName;
    public String critTimeText;
    public String myName;
    public String myHeadUrl;

    //------------------ data ------------------
    public boolean isHost;
    //used to check whether it's myself
    public String myUid;
    /**
     * Holds the opponent's vid, not the uid; onClick puts it in the HeadIcon remark.
     */
    public String otherUid;
    //own score
    public int myScore;
    //the other's score
    public int otherScore;
    public int defaultProgress;
    /**
     * Bar position computed from the score ratio when both sides are non-zero, clamped to 15..85
     * before display.
     */
    public int progressValue;
    /**
     * Bar position that moves in fixed steps while one side still has zero points; it carries over
     * between updates and is put back to 50 by setupPk.
     */
    public int progressBase;

    public CountdownTimer timeUtil;

    public PKControlListener listener;
    public PKStateProvider pkState;
    /**
     * Set by showEndResult and cleared to null by setupPk; onClick passes it to the listener.
     */
    public PkResult endResult;

    //Animation group
    public AnimatorSet animatorSet;
    /**
     * Attached to the animator set only if it is assigned before playEntranceAnimation is called.
     */
    public Animator.AnimatorListener animatorListener;

    /**
     * Precondition for the other methods: rootView must be non-null, since every view field is
     * looked up inside that check, and parent must then be non-null too, because the animation
     * views come from it.
     */
    public PKNonScreenUIControl(Context context, ViewGroup rootView, boolean isHost, String hostId, Handler handler, ViewGroup parent) {
        topSupportHeads = new RoundImageView[3];
        bottomSupportHeads = new RoundImageView[3];
        defaultProgress = 6;
        // Both bar values start at 50, the middle of the bar.
        progressValue = 50;
        progressBase = 50;


        this.context = context;
        this.rootView = rootView;
        this.isHost = isHost;
        // hostId is taken as this user's own uid; setupPk and updateScores compare user entries
        // against it.
        this.myUid = hostId;
        this.animRoot = parent;
        headStartPosition = null;
        if (rootView != null) {
            layoutEndResult = rootView.findViewById(R.id.layout_end_result);
            layoutEndResult.setOnClickListener(this);
            layoutPkFinding = rootView.findViewById(R.id.layout_pk_finding);
            timeText = rootView.findViewById(R.id.pk_nonscreen_time);
            hostHead = rootView.findViewById(R.id.pk_nonscreen_host_head);
            competitorHead = rootView.findViewById(R.id.pk_nonscreen_competitor_head);
            hostScore = rootView.findViewById(R.id.pk_nonsrceen_host_score);
            rankProgress = rootView.findViewById(R.id.pk_nonscreen_rank_pb);
            competitorScore = rootView.findViewById(R.id.pk_nonsrceen_competitor_score);
            critText = rootView.findViewById(R.id.pk_nonscreen_crit_text);
            critProgress = rootView.findViewById(R.id.pk_nonscreen_crit_pb);
            scoreStatusText = rootView.findViewById(R.id.pk_nonsrceen_normal_score);
            critContainer = rootView.findViewById(R.id.pk_nonscreen_crit_container);
            competitorName = rootView.findViewById(R.id.pk_nonscreen_competitior_name);
            hostName = rootView.findViewById(R.id.pk_nonscreen_host_name);
            layoutPkMe = rootView.findViewById(R.id.layout_pk_me);
            layoutPkMe.setOnClickListener(this);
            layoutScore = rootView.findViewById(R.id.layout_score);
            layoutScore.setOnClickListener(this);
            layoutPkOther = rootView.findViewById(R.id.layout_pk_other);
            layoutPkOther.setOnClickListener(this);
            layoutPkBottom = rootView.findViewById(R.id.layout_pk_bottom);
            layoutPkBottom.setOnClickListener(this);
            resultText = rootView.findViewById(R.id.txt_pk_result);
            resultImage = rootView.findViewById(R.id.img_pk_result);
            //finished support
            rootView.findViewById(R.id.layout_end_result_support);

            topSupportHeads[0] = rootView.findViewById(R.id.img_pk_support1);
            topSupportHeads[1] = rootView.findViewById(R.id.img_pk_support2);
            topSupportHeads[2] = rootView.findViewById(R.id.img_pk_support3);
            layoutFindingSupport = rootView.findViewById(R.id.layout_finding_result_support);
            bottomSupportHeads[0] = rootView.findViewById(R.id.img_pk_support4);
            bottomSupportHeads[1] = rootView.findViewById(R.id.img_pk_support5);
            bottomSupportHeads[2] = rootView.findViewById(R.id.img_pk_support6);

            hostAniContainer=parent.findViewById(R.id.pk_nonscreen_host_ani_container);
            hostAniHead = parent.findViewById(R.id.pk_nonscreen_host_head_ani);
            hostAniName = parent.findViewById(R.id.pk_nonscreen_host_name_ani);
            pkImage = parent.findViewById(R.id.pk_nonscreen_img);
            competitorAniContainer=parent.findViewById(R.id.pk_nonscreen_competitor_ani_container);
            competitorAniHead = parent.findViewById(R.id.pk_nonscreen_competitor_head_ani);
            competitorAniName = parent.findViewById(R.id.pk_nonscreen_competitor_name_ani);
            //Animated avatar
            headView = parent.findViewById(R.id.pk_head_img);
            headView.setBorder(1, Color.parseColor("#FF00FDFF"));

            // Pivot at the top-left corner, so any scaling of headView grows and shrinks from that
            // corner instead of from its center.
            headView.setPivotX(0);
            headView.setPivotY(0);
        }
    }

    public void resetPkState() {
        // Hide the crit area and stop the countdown
        defaultProgress = 6;
        // Also shows the status line again and puts defaultProgress back to 6; showEnd calls this.
        scoreStatusText.setVisibility(View.VISIBLE);
        critContainer.setVisibility(View.GONE);
        if (timeUtil != null) {
            timeUtil.cancel();
        }
    }

    /**
     * Display pk search interface
     *
     * @param isWithSupporter: whether it comes with Supporter
     */
    public void showFinding(boolean isWithSupporter) {
        layoutEndResult.setVisibility(View.GONE);
        layoutPkFinding.setVisibility(View.VISIBLE);
        // The supporter row and the opponent panel take turns: with supporters the row is visible
        // and the opponent panel invisible, and the reverse without.
        layoutFindingSupport.setVisibility(isWithSupporter ? View.VISIBLE : View.INVISIBLE);
        layoutPkOther.setVisibility(isWithSupporter ? View.INVISIBLE : View.VISIBLE);
        scoreStatusText.setText(R.string.pk_status_finding);
        // Scores read 0 and the bar sits at 50, but progressBase and the stored scores are left
        // unchanged.
        hostScore.setText(UserUtils.formatCountShort(0));
        rankProgress.setProgress(50);
        competitorScore.setText(UserUtils.formatCountShort(0));
    }

    /**
     * pk end interface
     */
    public void showEnd() {
        layoutEndResult.setVisibility(View.VISIBLE);
        layoutPkFinding.setVisibility(View.INVISIBLE);
        scoreStatusText.setText(R.string.pk_status_end);
        scoreStatusText.setVisibility(View.VISIBLE);

        resetPkState();
    }

    /**
     * Set the entrance animation
     */
    public void playEntranceAnimation() {
        // A new set is built on each call, so an animatorListener assigned later only affects
        // later plays.
        animatorSet = new AnimatorSet();
        if (null != animatorListener) {
            animatorSet.addListener(animatorListener);
        }

        // The pk image scale goes 2 → 0.5 → 0.7 → 0.6, shrinking past its rest size, bouncing back
        // and settling; ScaleAnimationListener receives this control on every frame.
        ValueAnimator pkImgAni = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat(
                        "scaleX", 2, 0.5F,0.7F,0.6F), PropertyValuesHolder.ofFloat("scaleY",2f, 0.5F,0.7F,0.6F));
        pkImgAni.addUpdateListener(new ScaleAnimationListener(this));

        pkImgAni.setInterpolator(new AccelerateInterpolator());//Gradually accelerate
        //Set the animation duration
        pkImgAni.setDuration(1300);
        //Adding animation plays together in the same animation group
        AnimatorSet.Builder builder = animatorSet.play(pkImgAni);

        // Animations for avatars and usernames
        int distance= ScreenUtils2.dpToPx(200);
        // The host side slides 200dp right, eases back 50 and returns; the 50 is raw pixels, not
        // dp, so at 3x density the path is 0 → 600 → 550 → 600.
        ObjectAnimator hostAni=ObjectAnimator.ofFloat(hostAniContainer,"translationX",0,distance,distance-50,distance);
        hostAni.setDuration(1000);
        builder.with(hostAni);

        int competitorDistance=-ScreenUtils2.dpToPx(200);
        // Mirror of the host slide to the left: the offset is negative and the bounce adds 50
        // pixels.
        ObjectAnimator competitorAni=ObjectAnimator.ofFloat(competitorAniContainer,"translationX",0,competitorDistance,competitorDistance+50,competitorDistance);
        competitorAni.setDuration(1000);
        builder.with(competitorAni);
        animatorSet.start();

    }

    @Override
    public void onClick(View v) {
        // Taps on the score area or on the own panel only ask the listener to dismiss.
        if (v == layoutScore || v == layoutPkMe) {
            if (null != listener) {
                listener.onDismiss();
            }
        } else if (v == layoutEndResult) {
            // Only the host gets the stored result from the end layout, and it may still be null;
            // viewers dismiss instead.
            if (isHost) {
                if (null != listener) {
                    listener.onResult(endResult);
                }
            } else {
                if (null != listener) {
                    listener.onDismiss();
                }
            }
        } else if (v == layoutPkOther) {
            if (null != listener) {
                // The HeadIcon carries the opponent's uid, name and head URL from setupPk, with
                // the vid in remark, and is marked selected.
                HeadIcon icon = new HeadIcon(otherUserId, otherName, otherHeadUrl);
                icon.remark = otherUid;
                icon.selected = true;
                listener.onUserClick(icon);
            }
        } else if (v == layoutPkBottom) {
            // Only hosts react here, by the state pkState reports.
            if (null != listener && pkState != null && isHost) {
                // State 5 sends an invite to the current opponent; state 6 hands over the stored
                // result only if one is set; any other state does nothing.
                if (pkState.getState() == 5) {
                    listener.onInviteSent(otherUserId, otherName, otherHeadUrl);
                } else if (pkState.getState() == 6) {

                    if (endResult != null) {
                        listener.onResult(endResult);
                    }
                }
            }
        }
    }

    public void onStateChanged(boolean force) {
    }

    public View layoutScore;
    public ImageView pkImage;

    /**
     * Get pk animation container
     *
     * @return the animation container
     */
    public ViewGroup getAnimRoot() {
        return animRoot;
    }

    public void setupPk(List<PKGameUserData> userList, PKGameInfoData pkGameInfoData) {
        // Needs at least two users, non-null game info and a known myUid; otherwise it returns and
        // every view and field stays as it was.
        if (userList == null || userList.size() < 2 || pkGameInfoData == null || myUid == null) {
            return;
        }
        layoutPkFinding.setVisibility(View.VISIBLE);
        layoutEndResult.setVisibility(View.INVISIBLE);
        layoutFindingSupport.setVisibility(View.INVISIBLE);
        layoutPkOther.setVisibility(View.VISIBLE);
        scoreStatusText.setText(R.string.pk_nonsrceen_normal_score);

        // Clears the previous result, so a bottom-bar tap in state 6 does nothing until
        // showEndResult runs again.
        endResult = null;
        //Determines which data for the Pk non-screen model, which is my player, and which is the other player
        PKGameUserData temp;
        for (int i = 0; i < userList.size(); i++) {
            temp = userList.get(i);
            //Get your own data
            if (myUid.equals(temp.getUid())) {
                myScore = temp.getMark();
                myName = temp.getNickname();
                myHeadUrl = temp.getHeadUrl();

            } else {
                //Get the other party's data
                otherUserId = temp.getUid();
                otherScore = temp.getMark();
                otherName = temp.getNickname();
                otherHeadUrl = temp.getHeadUrl();
                // otherUid gets the vid, while otherUserId holds the uid.
                otherUid = temp.getVid();
            }
        }
        //Own data is shown on the left, the other party's on the right
        hostHead.loadImageSized(myHeadUrl, R.drawable.default_icon);
        competitorHead.loadImageSized(otherHeadUrl, R.drawable.default_icon);
        hostHead.setBorder(1, Color.parseColor("#ee11f3"));
        competitorHead.setBorder(1, Color.parseColor("#1fd5dc"));
        hostName.setText(myName);
        competitorName.setText(otherName);

        hostAniHead.loadImageSized(myHeadUrl, R.drawable.default_icon);
        competitorAniHead.loadImageSized(otherHeadUrl, R.drawable.default_icon);
        hostAniName.setText(myName);
        competitorAniName.setText(otherName);

        //Animated avatar below
        headView.loadImageSized(otherHeadUrl, R.drawable.default_icon);
        // Reset before the display update so the step-based bar restarts from the middle for each
        // new match.
        progressBase = 50;
        updateScoreDisplay(myScore, otherScore);
    }

    public float[] headStartPosition = null;

    public void updateTime(long time) {
        // The cast applies to time before the division, so milliseconds become whole seconds:
        // 65400 gives 65.
        timeText.setText(CountdownTimer.formatSeconds((int) time / 1000));
    }

    /**
     * Scoring three columns of progress bar refresh
     *
     * @param data
     */
    public void updateScores(List<PKGameUserData> data) {
        // Ignores lists with fewer than two entries. Entries are matched against myUid and
        // otherUserId, so before setupPk has set otherUserId only the own score can change;
        // entries with a null uid are skipped.
        if (data == null || data.size() < 2) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            PKGameUserData d = data.get(i);
            final String uid = d.getUid();
            if (uid == null) {
                continue;
            }

            if (uid.equals(myUid)) {
                myScore = d.getMark();
            }
            if (uid.equals(otherUserId)) {
                otherScore = d.getMark();
            }
        }

        // Redraws from the stored totals, so a side missing from this list keeps its last score.
        updateScoreDisplay(myScore, otherScore);
    }

    public final void showResult(PkResult result) {
        // Expects a non-null result; showEndResult checks that before calling.
        rankProgress.setProgress(50);
        // 0 shows the loss art, 1 the win, 2 the draw; any other value leaves the previous image
        // and text.
        switch (result.result) {
            case 0:
                resultImage.setImageResource(R.drawable.pkgame_lose);
                resultText.setText(R.string.pk_end_lose);
                resultText.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            case 1:
                resultImage.setImageResource(R.drawable.pkgame_win);
                resultText.setText(R.string.pk_end_win);
                resultText.setTextColor(Color.parseColor("#FCCA58"));
                break;
            case 2:
                resultImage.setImageResource(R.drawable.pkgame_draw);
                resultText.setText(R.string.pk_end_draw);
                resultText.setTextColor(Color.parseColor("#FFFFFF"));
                break;
        }

        // Both supporter rows get the opponent's top three in the same order, and slots past the
        // end of the list, or all three when the list is null, get the empty-seat image.
        for (int i = 0; i < 3; i++) {
            topSupportHeads[i].setVisibility(View.VISIBLE);

            if (result.opponentUser.getTopThreeList() != null && i < result.opponentUser.getTopThreeList().size()) {
                topSupportHeads[i].loadImageSized(result.opponentUser.getTopThreeList().get(i).headUrl, R.drawable.icon_pk_emptyseat);
                bottomSupportHeads[i].loadImageSized(result.opponentUser.getTopThreeList().get(i).headUrl, R.drawable.icon_pk_emptyseat);
            } else {
                topSupportHeads[i].setImageResource(R.drawable.icon_pk_emptyseat);
                bottomSupportHeads[i].setImageResource(R.drawable.icon_pk_emptyseat);
            }
        }
    }

    public void showEndResult(PkResult result) {
        if (result == null) {
            return;
        }
        // Stored first so later taps on the end layout or bottom bar can pass it to the listener;
        // showEnd runs before showResult so the end layout is visible and the crit area cleared
        // before it is filled.
        endResult = result;
        showEnd();
        showResult(result);
    }

    /**
     * Despite the parameter names, both callers pass running totals (myScore, otherScore), not
     * changes.
     */
    public final void updateScoreDisplay(int hostScoreDelta, int guestScoreDelta) {
        if (TextUtils.isEmpty(leadingScoreText)) {
            leadingScoreText = (String) context.getResources().getText(R.string.pk_nonsrceen_leading_score);
        }
        if (TextUtils.isEmpty(laggingScoreText)) {
            laggingScoreText = (String) context.getResources().getText(R.string.pk_nonsrceen_lagging_score);
        }
        if (TextUtils.isEmpty(equalScoreText)) {
            equalScoreText = (String) context.getResources().getText(R.string.pk_nonsrceen_equal_score);
        }
        if (TextUtils.isEmpty(normalScoreText)) {
            normalScoreText = (String) context.getResources().getText(R.string.pk_nonsrceen_normal_score);
        }
        hostScore.setText(UserUtils.formatCountShort(hostScoreDelta));
        competitorScore.setText(UserUtils.formatCountShort(guestScoreDelta));
        if (hostScoreDelta > guestScoreDelta) {
            // The status line shows the gap: host 1200 and guest 200 give the leading text plus
            // the formatted 1000.
            scoreStatusText.setText(leadingScoreText + " " + UserUtils.formatCountShort(hostScoreDelta - guestScoreDelta));
        } else if (hostScoreDelta == guestScoreDelta) {
            // A 0–0 tie shows the normal text; any other tie shows the equal text.
            if (hostScoreDelta == 0) {
                scoreStatusText.setText(normalScoreText);
            } else {
                scoreStatusText.setText(equalScoreText);
            }
        } else {
            scoreStatusText.setText(laggingScoreText + " " + UserUtils.formatCountShort(guestScoreDelta - hostScoreDelta));
        }

        if (hostScoreDelta != guestScoreDelta) {
            // While the opponent is at zero, the bar steps instead of using the ratio: right by 10
            // if the lead exceeds 1000, else by 4, from the stored progressBase, capped at 85.
            // From 50, four updates with host 1500 give 60, 70, 80, then 85.
            if (guestScoreDelta == 0) {
                if (hostScoreDelta - guestScoreDelta > 1000) {
                    progressBase += 10;
                } else {
                    progressBase += 4;
                }
                if (progressBase > 85) {
                    progressBase = 85;
                }
                rankProgress.setProgress(progressBase);
                return;
            } else if (hostScoreDelta == 0) {
                if (guestScoreDelta - hostScoreDelta > 1000) {
                    progressBase -= 10;
                } else {
                    progressBase -= 4;
                }
                if (progressBase < 15) {
                    progressBase = 15;
                }
                rankProgress.setProgress(progressBase);
                return;
            }else{
                // Maps the gap over the total onto 0..100: host 300 and guest 100 give
                // 200/400*50+50 = 75; host 100 and guest 900 give 10, which is raised to 15 below.
                // The int cast truncates, so 1 against 2 gives 33.
                progressValue =(int)((double)(hostScoreDelta-guestScoreDelta)/(double) (hostScoreDelta+guestScoreDelta)*50+50);
            }
        }
        // Any tie, 0–0 included, centers the bar.
        if(hostScoreDelta==guestScoreDelta){
            progressValue=50;
        }
        // The ratio-based bar never goes below 15 or above 85, so each side keeps a visible share.
        if (progressValue < 15) {
            progressValue = 15;
        }
        if (progressValue > 85) {
            progressValue = 85;
        }
        rankProgress.setProgress(progressValue);
    }
}
