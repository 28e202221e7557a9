/*
 * Drives a RecyclerView of game cards whose view type comes from each TruthOrDareGameBean.type: 1
 * is a loading card, 2 a two-option question card and 3 an end card. A question card shows each
 * option's label, its voters in a horizontal list and a percentage. Tapping a row calls
 * sendChoice, which vibrates, stores a VoteCallback on the manager and sends the answer; the
 * callback then fills that row from the server result. Answers from other users reach the card
 * through the GameCallback that binding installs on the manager, and onGameComplete merges them
 * in. The adapter reaches the manager by casting its listener to
 * PreferGameManager.AdapterListener, so the listener passed in must be of that type.
 */
package com.app.game.problem.prefer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserSession;
import app.context.AppState;
import app.net.callback.ScreenUtils2;
import app.game.prefer.listener.ClearFirstDialogOnCancelListener;
import app.game.prefer.listener.ClearFirstDialogOnDismissListener;
import app.game.prefer.listener.ConfirmClickListener;
import app.game.prefer.listener.DismissDialogClickListener;
import app.game.prefer.listener.PreferItemListener;
import app.game.prefer.listener.PreferTextPreDrawListener;
import app.game.prefer.bean.AnswerBean;
import app.game.prefer.bean.AnswerStatBean;
import app.game.prefer.bean.GameOverBean;
import app.game.prefer.bean.GameResultBean;
import app.game.truthdare.bean.TruthOrDareGameBean;
import app.navigation.AudioQueue;
import app.navigation.AudioQueue;
import app.navigation.ServiceLocator;
import app.alertdialog.AlertDialog2;
import app.image.AppUtils;

import com.app.game.problem.prefer.widget.MaxLimitRecyclerView;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.view.LowMemImageView;
import com.app.view.StoryRingLayout;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.view.AlwaysMarqueeTextView;

import java.util.ArrayList;

public class PreferGameAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Card models in display order. Each bean's type picks the view type, and its flags and answer
     * lists are changed in place by votes so that a rebind shows the same state.
     */
    public ArrayList<TruthOrDareGameBean> items = new ArrayList();
    /**
     * Only changes whether the end card shows its button row.
     */
    public boolean hostMode = false;
    /**
     * Every use casts this to PreferGameManager.AdapterListener to reach its manager, so any other
     * implementation fails with a ClassCastException.
     */
    public ActionListener listener;
    /**
     * Passed to every PreferItemAdapter created for the voter lists.
     */
    public String sessionId;

    public static interface ActionListener {
        void onAction(String vid);
    }

    /** Told when another user's answer to a question arrives. */
    public interface GameCallback {
        void onClickListener(GameOverBean gameBean);
    }

    /** Told the result of the user's vote on one question. */
    public interface VoteCallback {
        void onVoteResult(GameResultBean resultBean);
    }

    public PreferGameAdapter(Context context, String sessionId, boolean hostMode, ActionListener listener) {
        this.context = context;
        this.hostMode = hostMode;
        this.sessionId = sessionId;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        TruthOrDareGameBean gameBean = items.get(position);
        return gameBean.type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Type 1, the loading card, needs no binding.
        switch (getItemViewType(position)) {

            case 1:
                break;
            case 2:
                final TruthOrDareGameBean bean = items.get(position);
                final PreferGamePlayViewHolder playViewHolder = (PreferGamePlayViewHolder) holder;
                // A fresh pair of voter adapters is built on every bind and filled from the bean
                // below. The bean's lists, not these adapters, are what survive a rebind.
                final PreferItemAdapter itemButtonAdapter1 = new PreferItemAdapter(context, new ArrayList(), sessionId);
                final PreferItemAdapter itemButtonAdapter2 = new PreferItemAdapter(context, new ArrayList(), sessionId);
                // The lowClicked flags are set by a successful vote in sendChoice. When an option
                // already has voters, the check on the current user below decides visibility
                // again.
                if (bean.lowClicked1) {
                    playViewHolder.backImage1.setVisibility(View.VISIBLE);
                } else {
                    playViewHolder.backImage1.setVisibility(View.GONE);
                }
                if (bean.lowClicked2) {
                    playViewHolder.backImage2.setVisibility(View.VISIBLE);
                } else {
                    playViewHolder.backImage2.setVisibility(View.GONE);
                }
                playViewHolder.recyclerView1.setAdapter(itemButtonAdapter1);
                playViewHolder.recyclerView2.setAdapter(itemButtonAdapter2);
                itemButtonAdapter1.setListener(new PreferItemListener(this, itemButtonAdapter1));
                itemButtonAdapter2.setListener(new PreferItemListener(this, itemButtonAdapter2));
                playViewHolder.titleText.setText(bean.title);
                playViewHolder.numText.setText(bean.num);
                final TextView textView = playViewHolder.titleText;

                textView.getViewTreeObserver().addOnPreDrawListener(new PreferTextPreDrawListener(this, textView, playViewHolder));

                // Rows are only filled when at least two answers exist. Only the first two are
                // ever shown.
                if (null != bean.answerList && bean.answerList.size() > 1) {
                    AnswerStatBean item1 = bean.answerList.get(0);
                    AnswerStatBean item2 = bean.answerList.get(1);
                    playViewHolder.selectText1.setText(item1.answer);
                    playViewHolder.selectText2.setText(item2.answer);
                    // An option with voters gets the top-left marquee label, its voter list and
                    // its percentage. An option with none keeps a centred, ellipsized label with
                    // the list and percentage hidden.
                    if (item1.userList.size() > 0) {
                        adjustTitleView(playViewHolder.selectText1);
                        playViewHolder.recyclerView1.setVisibility(View.VISIBLE);
                        itemButtonAdapter1.setItems(item1.userList);
                        playViewHolder.percentText1.setVisibility(View.VISIBLE);
                        playViewHolder.percentText1.setText(item1.proportion);
                        if (containsCurrentUser(item1.userList)) {
                            playViewHolder.backImage1.setVisibility(View.VISIBLE);
                        } else {
                            playViewHolder.backImage1.setVisibility(View.GONE);
                        }
                    } else {

                        applyEllipsisStyle(playViewHolder.selectText1);


                        playViewHolder.recyclerView1.setVisibility(View.GONE);
                        playViewHolder.percentText1.setVisibility(View.GONE);
                    }

                    if (item2.userList.size() > 0) {
                        adjustTitleView(playViewHolder.selectText2);
                        playViewHolder.recyclerView2.setVisibility(View.VISIBLE);
                        itemButtonAdapter2.setItems(item2.userList);
                        playViewHolder.percentText2.setVisibility(View.VISIBLE);
                        playViewHolder.percentText2.setText(item2.proportion);
                        if (containsCurrentUser(item2.userList)) {
                            playViewHolder.backImage2.setVisibility(View.VISIBLE);
                        } else {
                            playViewHolder.backImage2.setVisibility(View.GONE);
                        }
                    } else {

                        applyEllipsisStyle(playViewHolder.selectText2);

                        playViewHolder.recyclerView2.setVisibility(View.GONE);
                        playViewHolder.percentText2.setVisibility(View.GONE);
                    }
                }
                //只能设置一个，后续设置的会覆盖前面设置的
                GameCallback gameCallback = new GameCallback() {
                    @Override
                    public void onClickListener(GameOverBean gameBean) {
                        // onGameComplete ignores answers whose title does not equal this card's
                        // examId. Updates for other questions therefore leave this card unchanged.
                        onGameComplete(playViewHolder, gameBean, bean, itemButtonAdapter1, itemButtonAdapter2);
                    }
                };
                ((PreferGameManager.AdapterListener) listener).manager.userClickListener = gameCallback;
                playViewHolder.firstRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Row 0 votes for the first answer. The views passed in are the ones
                        // sendChoice reveals and updates when the vote succeeds.
                        sendChoice(bean.examId, bean.answerList.get(0).answerId, bean, (
                                playViewHolder.backImage1),
                                itemButtonAdapter1,
                                playViewHolder.percentText1,
                                playViewHolder.selectText1,
                                playViewHolder,
                                playViewHolder.recyclerView1, 0);
                    }
                });
                playViewHolder.secondRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendChoice(bean.examId, bean.answerList.get(1).answerId, bean,
                                (playViewHolder.backImage2),
                                itemButtonAdapter2,
                                playViewHolder.percentText2,
                                playViewHolder.selectText2,
                                playViewHolder,
                                playViewHolder.recyclerView2, 1);
                    }
                });

                break;
            case 3:
                final TruthOrDareGameBean gameBean = items.get(position);
                final EndOverViewHolder endOverViewHolder = (EndOverViewHolder) holder;

                // An empty uid means no liked user, which both the description text and the avatar
                // click check for.
                final String uid = gameBean.likeUser.uid;
                endOverViewHolder.againButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button is made unclickable before the rapid-click check, so even a
                        // dropped tap disables it. It becomes clickable again only when a rebind
                        // applies gameBean.isEnabled.
                        endOverViewHolder.againButton.setClickable(false);
                        if (CommonsSDK.isRapidClick()) {
                            return;
                        }
                        if (null != listener) {
                            PreferGameManager manager = ((PreferGameManager.AdapterListener) listener).manager;
                            // The adapter is refreshed first, then new game data is requested from
                            // the manager.
                            manager.adapter.notifyDataSetChanged();
                            manager.requestGameData();
                        }
                    }
                });
                endOverViewHolder.againButton.setClickable(gameBean.isEnabled);
                endOverViewHolder.actionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonsSDK.isRapidClick()) {
                            return;
                        }
                        if (null != listener) {
                            PreferGameManager manager = ((PreferGameManager.AdapterListener) listener).manager;
                            // While loadingDialog is set, further taps do nothing, so only one
                            // end-game dialog is open at a time.
                            if (manager.loadingDialog == null) {
                                AlertDialog2.Builder builder = new AlertDialog2.Builder(manager.context);
                                String message = AppState.getAppContext().getResources()
                                        .getString(R.string.thruthordare_again_click_end_game_dialog);
                                builder.params.message = message;
                                builder.setPositiveButton(R.string.yes, new ConfirmClickListener(manager));
                                builder.setNegativeButton(R.string.no, new DismissDialogClickListener(manager));
                                manager.loadingDialog = builder.create();
                                manager.loadingDialog.show();
                                manager.loadingDialog.userDismissListener = new ClearFirstDialogOnDismissListener(manager);
                                manager.loadingDialog.setOnCancelListener(new ClearFirstDialogOnCancelListener(manager));
                            }
                        }
                    }
                });

                endOverViewHolder.avatar.setAvatar(gameBean.likeUser.face, R.drawable.live_truthordare_head_icon, 2, gameBean.likeUser.storyRing == 1);
                String description;
                // The description is chosen the same way in both branches, by whether uid is
                // empty. hostMode only decides whether buttonLayout is shown.
                if (hostMode) {
                    endOverViewHolder.buttonLayout.setVisibility(View.VISIBLE);
                    description = AppUtils.isEmptyString(uid) ? AppState.application.getResources().getString(R.string.thruthordare_host_like_nouser) : AppState.application.getResources().getString(R.string.preferordare_host_like_user, gameBean.likeUser.nickname);
                } else {
                    endOverViewHolder.buttonLayout.setVisibility(View.GONE);
                    description = AppUtils.isEmptyString(uid) ? AppState.application.getResources().getString(R.string.thruthordare_host_like_nouser) : AppState.application.getResources().getString(R.string.preferordare_host_like_user, gameBean.likeUser.nickname);
                }
                endOverViewHolder.nameText.setText(description);
                endOverViewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonsSDK.isRapidClick()) {
                            return;
                        }
                        // Taps are ignored when no user was liked.
                        if (null != listener && !AppUtils.isEmptyString(uid)) {
                            ((PreferGameManager.AdapterListener) listener).onUserClick(uid);
                        }
                    }
                });

                break;
        }
    }

    /**
     * Applies a GameOverBean only if its title equals this card's examId. gameId picks the row
     * whose answerId matches, and winner is added to that row's voters. status and time feed the
     * first and second percentages.
     */
    public final void onGameComplete(PreferGamePlayViewHolder playViewHolder, GameOverBean gameBean, TruthOrDareGameBean bean,
            PreferItemAdapter itemButtonAdapter1, PreferItemAdapter itemButtonAdapter2) {
        if (TextUtils.equals(gameBean.title, bean.examId)) {
            if (TextUtils.equals(bean.answerList.get(0).answerId, gameBean.gameId)) {
                if (itemButtonAdapter1.getCount() <= 0) {
                    playViewHolder.recyclerView1.setVisibility(View.VISIBLE);
                    playViewHolder.percentText1.setVisibility(View.VISIBLE);
                    resetWithAnimation(playViewHolder.selectText1);
                }
                bean.answerList.get(0).userList.add(gameBean.winner);
                itemButtonAdapter1.addItem(gameBean.winner);
            } else if (TextUtils.equals(bean.answerList.get(1).answerId, gameBean.gameId)) {
                if (itemButtonAdapter2.getCount() <= 0) {
                    playViewHolder.recyclerView2.setVisibility(View.VISIBLE);
                    playViewHolder.percentText2.setVisibility(View.VISIBLE);
                    resetWithAnimation(playViewHolder.selectText2);
                }
                bean.answerList.get(1).userList.add(gameBean.winner);
                itemButtonAdapter2.addItem(gameBean.winner);
            }
            bean.answerList.get(0).proportion = appendPercent(gameBean.status);
            bean.answerList.get(1).proportion = appendPercent(gameBean.time);
            playViewHolder.percentText1.setText(bean.answerList.get(0).proportion);
            playViewHolder.percentText2.setText(bean.answerList.get(1).proportion);
        }
    }

    /**
     * Adds a trailing percent sign unless one is already there. For example, "40" becomes "40%"
     * and "40%" is returned unchanged. status must be non-null because endsWith is called on it.
     */
    public String appendPercent(String status) {
        String temp = status;
        if (!status.endsWith("%")) {
            temp = status + "%";
        }
        return temp;
    }

    public void sendChoice(final String examId, final String answerId, final TruthOrDareGameBean bean, final LowMemImageView backView, final PreferItemAdapter itemAdapter, final TextView percentText, final TextView selectText, final PreferGamePlayViewHolder playViewHolder, final RecyclerView recyclerView, final int index) {
        // isClicked is set before the request goes out, so once a card has sent one vote, further
        // taps on either row return here.
        if (bean.isClicked) {
            return;
        }

        PreferGameManager manager = ((PreferGameManager.AdapterListener) listener).manager;
        manager.vibrator = CommonsSDK.getVibrator(manager.context);
        final Vibrator mVibrator = manager.vibrator;
        if(mVibrator!=null){
            try{
                // From API 26 the vibration goes through VibrationEffect, and older devices use
                // the plain 30 ms vibrate call. Any exception is only logged, so a vibration
                // failure never stops the vote from being sent.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    VibrationEffect vibrationEffect = VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE);
                    manager.vibrator.vibrate(vibrationEffect);
                }else{
                    mVibrator.vibrate(30);
                }

            }catch (Exception e){
                KewlLiveLogger.log(e.toString());
            }
        }
        bean.isClicked = true;
        VoteCallback voteCallback = new VoteCallback() {
            public void onVoteResult(GameResultBean resultBean) {
                // A non-empty code means the server rejected the vote. Its msg is shown as a toast
                // and the card is left as it is.
                if (!TextUtils.isEmpty(resultBean.code)) {
                    Toast.makeText(context, resultBean.msg, Toast.LENGTH_SHORT).show();
                } else
                {
                    // Results for another question are dropped, since the manager holds only one
                    // VoteCallback at a time.
                    if (!TextUtils.equals(examId, resultBean.examId)) {
                        return;
                    }
                    // The lowClicked flag for this row is what makes a later rebind show the back
                    // image again.
                    if (index == 0) {
                        bean.lowClicked1 = true;
                    } else if (index == 1) {
                        bean.lowClicked2 = true;
                    }
                    backView.setVisibility(View.VISIBLE);
                    // When this row had no voters yet, its list and percentage are revealed and
                    // its label slides to the top-left corner.
                    if (itemAdapter.getCount() <= 0) {
                        percentText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        resetWithAnimation(selectText);
                    }

                    // This row's voter list is replaced with the server's list rather than
                    // appended to. Both percentages are taken from the server, because one vote
                    // changes both.
                    bean.answerList.get(index).userList = resultBean.answers.get(index).userList;
                    bean.answerList.get(0).proportion = resultBean.answers.get(0).proportion;
                    bean.answerList.get(1).proportion = resultBean.answers.get(1).proportion;
                    itemAdapter.setItems(resultBean.answers.get(index).userList);
                    playViewHolder.percentText1.setText(resultBean.answers.get(0).proportion);
                    playViewHolder.percentText2.setText(resultBean.answers.get(1).proportion);
                }
            }
        };
        // The manager keeps a single VoteCallback, so a vote on another card replaces this one
        // before its result arrives.
        manager.itemListener = voteCallback;
        manager.sendAnswerRequest(manager.videoId, manager.gameId, examId, answerId);//手动点击选项

    }

    /**
     * Slides the label from its current spot to 8 dp from the left and 6 dp from the top of its
     * parent. For example, with getLeft() at 100 px and 8 dp at 16 px, translationX goes to -84.
     * When the animation ends, adjustTitleView clears the translation and sets the same margins
     * through layout params, so the label stays where the animation left it.
     */
    public void resetWithAnimation(TextView selectText) {
        AnimatorSet animatorSet = new AnimatorSet();
        final TextView view = selectText;
        ObjectAnimator animator_x = ObjectAnimator.ofFloat(selectText, "translationX", -(selectText.getLeft() - ScreenUtils2.dpToPx(8.0F)));
        ObjectAnimator animator_y = ObjectAnimator.ofFloat(selectText, "translationY", -(selectText.getTop() - ScreenUtils2.dpToPx(6.0F)));
        animatorSet.playTogether(animator_x, animator_y);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                adjustTitleView(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Compares each voter's uid with the logged-in user's uid from UserSession. An empty list
     * returns false.
     */
    public boolean containsCurrentUser(ArrayList<AnswerBean> list) {
        for (AnswerBean bean : list) {
            if (TextUtils.equals(bean.uid, UserSession.instance.getUid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rows with index 0 or 1 get no bottom margin, and every later index gets 9 dp. For example,
     * index 2 gets ScreenUtils2.dpToPx(9).
     */
    public void setItemBottomMargin(ConstraintLayout constraintLayout, int index) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) constraintLayout.getLayoutParams();
        if (index < 2) {
            params.bottomMargin = 0;

        } else {
            params.bottomMargin = ScreenUtils2.dpToPx(9.0F);
        }
        constraintLayout.setLayoutParams(params);
    }

    /**
     * Builds the uid list with the given uid moved to the front and the others kept in order, then
     * opens the story list through the navigator. For example, voters a, b, c with uid b give b,
     * a, c. If several entries match, each is inserted at index 0, so they end up in reverse
     * order.
     */
    public void showOptions(ArrayList<AnswerBean> bean, String uid, String tag) {
        ArrayList<String> uids = new ArrayList<>();
        for (AnswerBean answerBean : bean) {
            if (TextUtils.equals(answerBean.uid, uid)) {
                uids.add(0, answerBean.uid);
            } else {
                uids.add(answerBean.uid);
            }
        }
        AudioQueue audioQueue = ServiceLocator.getInstance().navigator;
        audioQueue.openStoryList(context, uids, tag);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Each view type maps to one layout: 1 the loading card, 2 the question card, 3 the end
        // card. Any other type leaves holder null.
        switch (viewType) {
            case 1:
                holder = new HeadLoadingViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.truthordare_loading_card_layout, parent, false));
                break;
            case 2:
                holder = new PreferGamePlayViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.preferordare_question_card_layout1, parent, false));
                break;
            case 3:
                holder = new EndOverViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.preferdare_end_card_layout, parent, false));
                break;
        }
        return holder;
    }

    /**
     * TextView only scrolls a marquee while it can take focus and is single-line. That is why
     * focusability and horizontal scrolling are set along with the ellipsize mode.
     */
    public void setMarquee(TextView selectText) {
        selectText.setMarqueeRepeatLimit(Integer.MAX_VALUE);
        selectText.setFocusable(true);
        selectText.setEllipsize(TextUtils.TruncateAt.MARQUEE);//跑马灯
        selectText.setSingleLine();//单行
        selectText.setFocusableInTouchMode(true);//可以获得焦点
        selectText.setHorizontallyScrolling(true);//水平滚动
    }

    /**
     * Returns -1 when there are no items.
     */
    public int getLastIndex() {
        return items.size() - 1;
    }

    /**
     * Pins the label to the parent's top-start corner at a fixed 74 dp width with 8 dp and 6 dp
     * margins, and releases the end and bottom constraints. Translation is reset to 0 first, so a
     * label moved by resetWithAnimation does not end up offset twice. The label then becomes a
     * marquee.
     */
    public TextView adjustTitleView(TextView selectText1) {
        selectText1.setTranslationX(0);
        selectText1.setTranslationY(0);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) selectText1.getLayoutParams();
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        params.endToEnd = ConstraintLayout.LayoutParams.UNSET;
        params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        params.leftMargin = ScreenUtils2.dpToPx(8.0F);
        params.topMargin = ScreenUtils2.dpToPx(6.0F);
        params.width = ScreenUtils2.dpToPx(74.0F);
        selectText1.setLayoutParams(params);
        setMarquee(selectText1);
        return selectText1;

    }

    /**
     * The no-voter layout: the label is centred by constraints on all four sides, wraps its
     * content with no margins, and ellipsizes at the end.
     */
    public void applyEllipsisStyle(TextView selectText) {
        selectText.setEllipsize(TextUtils.TruncateAt.END);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) selectText.getLayoutParams();
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        selectText.setLayoutParams(layoutParams);
    }

    public void addItem(TruthOrDareGameBean bean) {
        items.add(bean);
        // A full data-set refresh rebinds every card. Each question card that is bound installs
        // its own GameCallback on the manager again.
        notifyDataSetChanged();
    }

    public class EndOverViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout buttonLayout;
        public StoryRingLayout avatar;
        public TextView nameText;
        public TextView actionText;
        public TextView againButton;

        public EndOverViewHolder(View view) {
            super(view);
            buttonLayout = view.findViewById(R.id.endgame_button_layout);
            avatar = view.findViewById(R.id.img_end_avatar);
            nameText = view.findViewById(R.id.question_name_tv);
            actionText = view.findViewById(R.id.endgame_button_tv);
            againButton = view.findViewById(R.id.question_button_again);
        }
    }

    /**
     * Holds the views of one question card. Index 1 and 2 in the field names are the first and
     * second answer rows.
     */
    public class PreferGamePlayViewHolder extends RecyclerView.ViewHolder {

        public TextView percentText1;
        public TextView percentText2;
        public ConstraintLayout firstRow;
        public ConstraintLayout secondRow;
        public TextView titleText;
        public TextView numText;
        public MaxLimitRecyclerView recyclerView1;
        public MaxLimitRecyclerView recyclerView2;
        public AlwaysMarqueeTextView selectText1;
        public AlwaysMarqueeTextView selectText2;
        public LowMemImageView backImage1;
        public LowMemImageView backImage2;

        public PreferGamePlayViewHolder(View view) {
            super(view);
            percentText1 = view.findViewById(R.id.tv_prefer_percentage_item1);
            percentText2 = view.findViewById(R.id.tv_prefer_percentage_item2);
            firstRow = view.findViewById(R.id.rl_game_prefer_first);
            secondRow = view.findViewById(R.id.rl_game_prefer_second);
            titleText = itemView.findViewById(R.id.question_title_tv);
            numText = itemView.findViewById(R.id.question_num_tv);
            recyclerView1 = view.findViewById(R.id.recyclerview_percentage_item1);
            recyclerView2 = view.findViewById(R.id.recyclerview_percentage_item2);
            selectText1 = view.findViewById(R.id.tv_prefer_select_item1);
            selectText2 = view.findViewById(R.id.tv_prefer_select_item2);
            backImage1 = view.findViewById(R.id.low_back1);
            backImage2 = view.findViewById(R.id.low_back2);
            // Both voter lists are horizontal and stack from the end, so avatars fill in from the
            // end side of the row.
            LinearLayoutManager manager1 = new LinearLayoutManager(context);
            manager1.setStackFromEnd(true);
            LinearLayoutManager manager2 = new LinearLayoutManager(context);
            manager2.setStackFromEnd(true);
            manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
            manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView1.setLayoutManager(manager1);
            recyclerView2.setLayoutManager(manager2);
        }
    }

    /**
     * The loading card has no views to bind.
     */
    public class HeadLoadingViewHolder extends RecyclerView.ViewHolder {
        public HeadLoadingViewHolder(View view) {
            super(view);
        }
    }
}
