/*
 * Shows the rewards of a check-in in a full-screen, undimmed dialog, then sends each reward image
 * flying toward a point on the screen before closing. showResult fills either one large image or
 * two or three small slots, binds the three guide images that later fly, and may fade in guide
 * arrows and texts that end by posting message 17. The arrows and texts run only when a guide is
 * requested and CheckInPresenter has not yet recorded one for that period type. The handler runs
 * animateGuideImages for message 17 or 18, which hides the content and calls flyToTarget for each
 * guide image; onShow posts 18 after 3 s when targetPositions is set and no guide was requested.
 * The first fly-out set to end dismisses the dialog, and onDismiss cancels the last animator set
 * and clears and drops the handler, so later posts are skipped.
 */
package app.checkin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import app.alertdialog.ManagedDialog;
import app.context.AppState;
import app.log2.CommonStrings;
import app.net.callback.ScreenUtils2;

import com.app.livesdk.R;
import com.app.user.checkin.presenter.CheckInPresenter;
import com.app.user.checkin.presenter.info.CheckInResult;
import com.app.user.checkin.presenter.info.RewardItem;
import com.app.view.LowMemImageView;
import com.app.view.RoundRectImageView;
import com.app.view.ServerImageView;

import java.util.ArrayList;

public class CheckInResultDialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
    public Context context;
    public Dialog dialog;

    public TextView titleText;
    public ImageView closeButton;
    public ServerImageView topBg;

    /**
     * Three reward slots, indexed to match positions 0 to 2 of the reward list; showResult fills
     * the first two or all three and hides the rest.
     */
    public LowMemImageView[] imageViews = new LowMemImageView[3];
    public TextView[] descTexts = new TextView[3];

    public DialogInterface.OnDismissListener dismissListener;

    public LowMemImageView bigImage;
    public TextView bigImageDesc;
    /**
     * Constraint group whose ids are replaced in the constructor with the big image and its
     * description, so one visibility call shows or hides both when there is a single reward.
     */
    public Group oneGroup;
    public ConstraintLayout contentLayout;
    public ConstraintLayout rootLayout;
    /**
     * Window coordinates of the fly-out destination, read as x at index 0 and y at index 1; every
     * guide image flies to this same point. Null or empty stops both the scheduling in onShow and
     * the fly-out itself.
     */
    public int[] targetPositions;

    /**
     * Length in milliseconds of each fly-out animator set, shared by its scale and path
     * animations.
     */
    public int animDuration = 700;
    /**
     * Each flyToTarget call replaces this reference, so after animateGuideImages it holds the set
     * of the third guide image, the only one onDismiss can cancel.
     */
    public AnimatorSet animatorSet;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set when showResult runs with guide true; onShow then does not schedule message 18, leaving
     * the guide animation or a tap on the guide background to start the fly-out.
     */
    public boolean  guideShown = false;
    public Group guideGroup;
    public ImageView guideBg;
    public RoundRectImageView[] guideImages = new RoundRectImageView[3];
    public ImageView guideArrow1;
    public ImageView guideArrow2;
    public ImageView guideArrow3;
    public TextView[] guideTexts = new TextView[3];

    public boolean closing = false;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * builds the dialog; onDismiss sets it to null, which is why every place that posts to it
     * checks for null first.
     */
    public Handler handler;

    public CheckInResultDialog(Context context) {
        this.context = context;
        dialog = new ManagedDialog(context, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_check_in_result);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(this);
        dialog.setOnShowListener(this);
        // Makes the window fill the screen, centred with zero offset, and the dim amount of 0
        // keeps the screen behind at full brightness.
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            lp.x = 0;
            lp.y = 0;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;

            window.setAttributes(lp);
            //设置黑暗度
            window.setDimAmount(0f);
        }
        titleText = dialog.findViewById(R.id.check_in_result_title);
        closeButton = dialog.findViewById(R.id.check_in_result_close);
        TextView subText = dialog.findViewById(R.id.check_in_result_sub);

        bigImage = dialog.findViewById(R.id.check_in_big_img);
        bigImageDesc = dialog.findViewById(R.id.check_in_big_img_desc);
        imageViews[0] = dialog.findViewById(R.id.check_in_result_img1);
        descTexts[0] = dialog.findViewById(R.id.check_in_result_desc1);
        imageViews[1] = dialog.findViewById(R.id.check_in_result_img2);
        descTexts[1] = dialog.findViewById(R.id.check_in_result_desc2);
        imageViews[2] = dialog.findViewById(R.id.check_in_result_img3);
        descTexts[2] = dialog.findViewById(R.id.check_in_result_desc3);

        oneGroup = dialog.findViewById(R.id.check_in_show_one);
        // Replacing the referenced ids ties the group to exactly these two views, whatever the
        // layout declared.
        oneGroup.setReferencedIds(new int[]{R.id.check_in_big_img, R.id.check_in_big_img_desc});


        contentLayout = dialog.findViewById(R.id.content_layout);
        rootLayout = dialog.findViewById(R.id.result_root);
        topBg = dialog.findViewById(R.id.result_top_bg);

        // consume clicks on the background
        rootLayout.setOnClickListener(v -> { });
        closeButton.setOnClickListener(v -> dismiss());

//        guide
        guideGroup = dialog.findViewById(R.id.check_in_result_guide);
        // The guide group covers the texts, background and arrows but not the guide images, so
        // hiding it in animateGuideImages leaves the images visible for their fly-out.
        guideGroup.setReferencedIds(new int[]{R.id.check_in_guide_txt1, R.id.check_in_guide_txt2, R.id.check_in_guide_txt3,
                R.id.check_in_guide_bg, R.id.check_in_guide_arrow1, R.id.check_in_guide_arrow2, R.id.check_in_guide_arrow3
        });
        guideBg = dialog.findViewById(R.id.check_in_guide_bg);
        guideImages[0] = dialog.findViewById(R.id.check_in_guide_img1);
        guideImages[1] = dialog.findViewById(R.id.check_in_guide_img2);
        guideImages[2] = dialog.findViewById(R.id.check_in_guide_img3);

        guideArrow1 = dialog.findViewById(R.id.check_in_guide_arrow1);
        guideTexts[0] = dialog.findViewById(R.id.check_in_guide_txt1);

        guideArrow2 = dialog.findViewById(R.id.check_in_guide_arrow2);
        guideTexts[1] = dialog.findViewById(R.id.check_in_guide_txt2);

        guideArrow3 = dialog.findViewById(R.id.check_in_guide_arrow3);
        guideGroup.setVisibility(View.GONE);
        guideTexts[2] = dialog.findViewById(R.id.check_in_guide_txt3);
        // A tap on the guide background postpones the automatic fly-out: any pending message 18 is
        // removed and a new one posted 3000 ms later. A pending message 17 from the guide
        // animation is not removed.
        guideBg.setOnClickListener(v -> {
            if (handler != null) {
                handler.removeMessages(18);
                handler.sendEmptyMessageDelayed(18, 3000);
            }
        });

        // Messages 17 (end of the guide animation) and 18 (timer after showing or after a guide
        // tap) both run animateGuideImages; other values are ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 17:
                    case 18:
                        animateGuideImages(CheckInResultDialog.this);
                        break;
                }
            }
        };
    }

    /**
     * Dismissing triggers onDismiss through the listener set in the constructor, which is where
     * animations and handler messages are stopped.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Sets each guide text from the category of the reward at the same position. guideNum is
     * capped at 3 and the list must hold at least that many items, since get(i) is called for each
     * slot; a guideNum of 0 or a null list leaves the texts unchanged.
     */
    public final void bindGuideTexts(int guideNum, ArrayList<RewardItem> imageUrls){
        if (guideNum == 0 || imageUrls == null) {
            return;
        }
        if (guideNum > guideTexts.length) {
            guideNum = guideTexts.length;
        }
        for (int i = 0; i < guideNum; i++) {
            if (guideTexts[i] != null) {
                TextView textView = guideTexts[i];
                RewardItem bean = imageUrls.get(i);
                int index = -1;
                // The category is first mapped to an index 0 to 4, and the index then picks the
                // string; an unknown category keeps index -1 and falls to the default text.
                switch (bean.category) {
                    case "star":
                        index = 0;
                        break;
                    case "star_gift":
                        index = 1;
                        break;
                    case "coin_gift":
                        index = 2;
                        break;
                    case "coin":
                        index = 3;
                        break;
                    case "barrage":
                        index = 4;
                        break;
                }
                String tarString;
                // For example "coin_gift" gives index 2 and so check_in_guide_5, "coin" gives
                // index 3 and check_in_guide_4, and "gift" gives -1 and check_in_guide_1.
                switch (index) {
                    case 0:
                        tarString = AppState.application.getResources().getString(R.string.check_in_guide_3);
                        break;
                    case 3:
                        tarString = AppState.application.getResources().getString(R.string.check_in_guide_4);
                        break;
                    case 1:
                    case 2:
                    case 4:
                        tarString = AppState.application.getResources().getString(R.string.check_in_guide_5);
                        break;
                    default:
                        tarString = AppState.application.getResources().getString(R.string.check_in_guide_1);
                        break;
                }
                textView.setText(tarString);
            }
        }
    }

    /**
     * Forwards the dismissal to the outside listener first, then stops the work this dialog
     * started.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (dismissListener != null) {
            dismissListener.onDismiss(dialogInterface);
        }

        // Cancelling fires the set's cancel listener, which hides its image and calls dismiss
        // again.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            animatorSet = null;
        }

        // Removing every pending message and dropping the handler means a queued 17 or 18 never
        // runs after dismissal, and the guide animation's end listeners skip their post.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {

        // Schedules the fly-out 3 s after showing, but only when a destination is known, the
        // dialog has not been dismissed, and showResult did not request the guide.
        if (targetPositions != null && targetPositions.length > 0 && handler != null && !guideShown) {
            handler.sendEmptyMessageDelayed(18, 3000);
        }
    }

    /**
     * Call before showing so onShow sees targetPositions; a null result or an empty gift list
     * changes nothing. periodType 1 uses the local header image with the count title, periodType 2
     * loads a remote header and replaces the title, and other values keep the count title and the
     * layout's header.
     */
    public void showResult(CheckInResult result, boolean guide, int[] targetPositions, int periodType) {
        if (result != null) {
            ArrayList<RewardItem> imageUrls = result.giftList;
            if (!imageUrls.isEmpty()) {
                titleText.setText(AppState.application.getString(R.string.check_in_result_title, result.count));
                if (periodType == 1) {
                    topBg.setImageResource(R.drawable.bg_check_in_result_top);
                } else if (periodType == 2) {
                    topBg.loadImage("ic_royal_checkin_title_bg.webp");
                    titleText.setText(AppState.application.getString(R.string.check_in_result_ar_title));
                }

                // A null argument keeps any earlier destination.
                if (targetPositions != null) {
                    this.targetPositions = targetPositions;
                }

                // The layout follows the reward count: one uses the big image group, two hides the
                // third slot, three shows all slots. Lists longer than three match no branch and
                // leave the views as they were.
                if (imageUrls.size() == 1) {
                    oneGroup.setVisibility(View.VISIBLE);
                    setImagesVisible(false);
                    bigImage.loadImage(imageUrls.get(0).imageUrl, 0);
                    CommonStrings.setAmountText(CommonStrings.newBuilder("X"), imageUrls.get(0).amount, bigImageDesc);
                } else if (imageUrls.size() == 2) {
                    oneGroup.setVisibility(View.GONE);
                    imageViews[2].setVisibility(View.GONE);
                    descTexts[2].setVisibility(View.GONE);

                    // Each description is "X" followed by the amount, so an amount of 5 shows X5.
                    for (int i = 0; i < imageUrls.size(); i++) {
                        imageViews[i].loadImage(imageUrls.get(i).imageUrl, 0);
                        descTexts[i].setText(CommonStrings.newBuilder("X").append(imageUrls.get(i).amount).toString());
                    }
                } else if (imageUrls.size() == 3) {
                    oneGroup.setVisibility(View.GONE);
                    setImagesVisible(true);

                    for (int i = 0; i < imageUrls.size(); i++) {
                        imageViews[i].loadImage(imageUrls.get(i).imageUrl, 0);
                        descTexts[i].setText(CommonStrings.newBuilder("X").append(imageUrls.get(i).amount).toString());
                    }
                }
                // With a guide, the presenter flag for the period type makes the arrow and text
                // animation run once: the flag is set before the animation starts, and if it was
                // already set the group is shown with no animation and nothing is posted from
                // here.
                if (guide) {
                    guideGroup.setVisibility(View.VISIBLE);
                    guideShown = guide;
                    if (periodType == 1 && !CheckInPresenter.InstanceHolder.INSTANCE.isNormalGuideShown()) {
                        CheckInPresenter.InstanceHolder.INSTANCE.setNormalGuideShown(true);
                        startGuideAnimation(imageUrls);
                    } else if (periodType == 2 && !CheckInPresenter.InstanceHolder.INSTANCE.hasArGuideShown()) {
                        CheckInPresenter.InstanceHolder.INSTANCE.setArGuideShown(true);
                        startGuideAnimation(imageUrls);
                    }
                } else {
                    // Without a guide only the guide images are bound, as sources for the fly-out,
                    // and the guide slots without a reward are hidden.
                    if (imageUrls.size() == 2) {
                        bindGuideImages(2, imageUrls);
                        guideImages[2].setVisibility(View.GONE);
                    } else if (imageUrls.size() == 3) {
                        bindGuideImages(3, imageUrls);
                    } else if (imageUrls.size() == 1) {
                        bindGuideImages(1, imageUrls);
                        guideImages[1].setVisibility(View.GONE);
                        guideImages[2].setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Loads the image URL of each reward into the guide image at the same index; guideNum is
     * capped at 3, and the list needs at least guideNum items because get(i) is called for each.
     */
    public final void bindGuideImages(int guideNum, ArrayList<RewardItem> imageUrls) {
        if (guideNum == 0 || imageUrls == null) {
            return;
        }
        if (guideNum > guideImages.length) {
            guideNum = guideImages.length;
        }
        for (int i = 0; i < guideNum; i++) {
            if (guideImages[i] != null) {
                guideImages[i].loadImage(imageUrls.get(i).imageUrl, 0);
            }
        }
    }

    /**
     * Runs the sequence only for two or three rewards; any other count just shows the group. Each
     * arrow fades to full alpha over 300 ms, and 500 ms after it ends its text fades in the same
     * way. Arrows start at 500, 2100 and 3700 ms, so the last text ends at about 3200 ms for two
     * rewards and about 4800 ms for three.
     */
    public final void startGuideAnimation(ArrayList<RewardItem> imageUrls) {
        guideGroup.setVisibility(View.VISIBLE);
        if (imageUrls.size() == 2) {
            bindGuideImages(2, imageUrls);
            guideImages[2].setVisibility(View.GONE);
            bindGuideTexts(2, imageUrls);
            guideArrow1.animate().alpha(1F)
                    .setDuration(300).setStartDelay(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    guideTexts[0].animate().alpha(1F)
                            .setDuration(300).setStartDelay(500).start();
                }
            }).start();

            guideArrow2.animate().alpha(1F)
                    .setDuration(300).setStartDelay(2100).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    guideTexts[1].animate().alpha(1F)
                            .setDuration(300).setStartDelay(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // 1000 ms after the last text ends, message 17 starts the fly-out,
                            // about 4200 ms after the call for two rewards.
                            if (handler != null) {
                                handler.sendEmptyMessageDelayed(17, 1000);
                            }
                        }
                    }).start();
                }
            }).start();
        } else if (imageUrls.size() == 3) {
            bindGuideImages(3, imageUrls);
            bindGuideTexts(3, imageUrls);
            guideArrow1.animate().alpha(1F)
                    .setDuration(300).setStartDelay(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    guideTexts[0].animate().alpha(1F)
                            .setDuration(300).setStartDelay(500).start();
                }
            }).start();

            guideArrow2.animate().alpha(1F)
                    .setDuration(300).setStartDelay(2100).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    guideTexts[1].animate().alpha(1F)
                            .setDuration(300).setStartDelay(500).start();
                }
            }).start();

            guideArrow3.animate().alpha(1F)
                    .setDuration(300).setStartDelay(3700).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    guideTexts[2].animate().alpha(1F)
                            .setDuration(300).setStartDelay(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Same hand-off as the two-reward case, about 5800 ms after the call.
                            if (handler != null) {
                                handler.sendEmptyMessageDelayed(17, 1000);
                            }
                        }
                    }).start();
                }
            }).start();
        }
    }

    /**
     * Shows or hides all three small slots and their descriptions together.
     */
    public final void setImagesVisible(boolean visible) {
        for (int i = 0; i < 3; i++) {
            imageViews[i].setVisibility(visible ? View.VISIBLE : View.GONE);
            descTexts[i].setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Static entry used by the handler. It returns early if the content, the guide group, the
     * destination or the guide image array is missing; otherwise it hides the content and guide
     * group and starts one fly-out per guide image from its current window position.
     */
    public static void animateGuideImages(CheckInResultDialog resultDialog){
        if (resultDialog.contentLayout == null || resultDialog.guideGroup == null) {
            return;
        }
        if (resultDialog.targetPositions == null || resultDialog.targetPositions.length == 0) {
            return;
        }
        if (resultDialog.guideImages == null) {
            return;
        }
        resultDialog.contentLayout.setVisibility(View.INVISIBLE);
        resultDialog.guideGroup.setVisibility(View.GONE);
        int[] guideLocation1 = new int[2];
        int[] guideLocation2 = new int[2];
        int[] guideLocation3 = new int[2];
        // This check runs after the content is hidden, so a null guide image leaves the content
        // hidden and starts no fly-out.
        for (RoundRectImageView img : resultDialog.guideImages) {
            if (img == null) {
                return;
            }
        }
        // All three images are sent, including those set to GONE when fewer rewards were shown.
        resultDialog.guideImages[0].getLocationInWindow(guideLocation1);
        resultDialog.flyToTarget(resultDialog.guideImages[0], guideLocation1, resultDialog.targetPositions);

        resultDialog.guideImages[1].getLocationInWindow(guideLocation2);
        resultDialog.flyToTarget(resultDialog.guideImages[1], guideLocation2, resultDialog.targetPositions);

        resultDialog.guideImages[2].getLocationInWindow(guideLocation3);
        resultDialog.flyToTarget(resultDialog.guideImages[2], guideLocation3, resultDialog.targetPositions);
    }

    /**
     * Moves iv from its start position toward a point offset from the destination while shrinking
     * it, over animDuration ms. A missing view or missing positions dismiss the dialog at once
     * instead of animating.
     */
    public final void flyToTarget(View iv, int[] ivStartPosition, int[] bottomViewPosition) {
        if (iv == null || ivStartPosition == null || ivStartPosition.length == 0 || bottomViewPosition == null || bottomViewPosition.length == 0) {
            dismiss();
            return;
        }

        final PointF ivStartPoint = new PointF();
        final PointF ivEndPoint = new PointF();
        final PointF control = new PointF();

        ivStartPoint.x = ivStartPosition[0];
        ivStartPoint.y = ivStartPosition[1];

        // The end point sits dipToPx(20) left of and dipToPx(40) above the destination.
        ivEndPoint.x = bottomViewPosition[0] - ScreenUtils2.dipToPx(20f);
        ivEndPoint.y = bottomViewPosition[1] - ScreenUtils2.dipToPx(40f);

        //生成途中的垂直方向偏移点
        control.x = ivStartPoint.x + 300f;
        // The control point is a fixed pixel offset from the start: a start of (100, 800) gives a
        // control point of (400, 300).
        control.y = ivStartPoint.y - 500f;

        //生成缩放动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(iv, View.SCALE_X, 1F, 0.1F);
        // Both axes scale from full size down to 0.1.
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(iv, View.SCALE_Y, 1F, 0.1F);

        // ControlPointEvaluator receives the control point and produces the PointF values between
        // start and end that the update listener applies.
        ControlPointEvaluator evaluator = new ControlPointEvaluator(control);
        //生成path动画
        final ValueAnimator translationAnimator = ValueAnimator.ofObject(evaluator, ivStartPoint, ivEndPoint);
        // The animated point is applied with setX and setY, which place the view's left and top
        // edges.
        translationAnimator.addUpdateListener(valueAnimator -> {
            final PointF pointF = (PointF) valueAnimator.getAnimatedValue();
            if (iv != null) {
                iv.setX(pointF.x);
                iv.setY(pointF.y);
            }
        });

        //动画集
        animatorSet = new AnimatorSet();
        // The duration set on the AnimatorSet applies to all three child animations.
        animatorSet.setDuration(animDuration);

        animatorSet.playTogether(scaleX, scaleY, translationAnimator);

        animatorSet.start();
        // End and cancel both hide the image and dismiss the dialog, so whichever of the three
        // sets ends first closes it, and a cancel from onDismiss hides the last image.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if (iv != null) {
                    iv.setVisibility(View.GONE);
                    dismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);

                if (iv != null) {
                    iv.setVisibility(View.GONE);
                    dismiss();
                }

            }
        });
    }

}
