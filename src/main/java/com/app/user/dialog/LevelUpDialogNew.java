/*
 * Shows a bottom-anchored level-up sheet built from the UserLevelInfo in levelData. onCreate
 * inflates the layout, starts a looping spin on the flash image and a delayed bounce on the
 * header, and picks a tier icon from level / 10. It then fills a horizontal RecyclerView of rights
 * through RightsAdapter, spaced by LevelItemDecoration. levelData and context must be assigned
 * before onCreate runs, because only onCreate reads them to build the views. onCreate registers
 * with EventBus, and onDismiss cancels both animators, forwards to the listener captured by the
 * overridden setOnDismissListener and unregisters.
 */
package com.app.user.dialog;

import android.view.Gravity;
import de.greenrobot.event.EventBus;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alertdialog.ManagedDialog;
import app.context.AppState;
import app.net.callback.ScreenUtils2;
import app.live.model.TextHolder;
import app.dialog.support.RotateAnimatorListener;
import app.dialog.support.ScaleAnimatorListener;
import app.config.AlgDataReporter;
import app.chat.listener.UserLevelInfo;
import app.log2.CommonStrings;

import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.livesdk.R;
import com.app.user.LevelActivity;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;
import com.app.view.ServerFrescoImage;

import java.util.ArrayList;


/**
 * Acts as its own click and dismiss listener; onCreate hands this instance to the inherited
 * userDismissListener field.
 */
public class LevelUpDialogNew extends ManagedDialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    public ValueAnimator rotateAnimator;
    public ValueAnimator scaleAnimator;
    public TextView descText;
    public LowMemImageView flashImage;
    public View headView;
    public ServerFrescoImage levelIcon;
    public TextView levelText;
    /**
     * The source of every level-dependent view; when it is null, onCreate still inflates and wires
     * the buttons but sets no animation, icon, text or rights.
     */
    public UserLevelInfo levelData;
    /**
     * Host context, separate from getContext(); only a LiveVideoPlayerActivity host lets the
     * positive button become visible.
     */
    public Context context;
    public RightsAdapter rightsAdapter;
    /**
     * Caller's dismiss listener, stored by the overridden setOnDismissListener and invoked from
     * onDismiss after both animators are torn down.
     */
    public DialogInterface.OnDismissListener dismissListener;
    public RecyclerView rightsList;
    /**
     * Set to true only when the positive button is shown in its send-gift form.
     */
    public boolean bagShown;
    public TextView positiveText;

    /**
     * Passes null to ManagedDialog; callers fill in the public fields such as levelData and
     * context before the dialog is created.
     */
    protected LevelUpDialogNew() {
        super(null);
    }

    @Override // app.alertdialog.ManagedDialog
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inherited userDismissListener gets this instance, so the caller's listener passed
        // through setOnDismissListener is kept apart in dismissListener.
        this.userDismissListener = this;
        setContentView(R.layout.dialog_levelup_new);
        Window window = getWindow();
        window.setWindowAnimations(R.style.share_dialog_anim);
        window.setGravity(Gravity.BOTTOM);
        ViewGroup.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ImageView close = (ImageView) findViewById(R.id.levelup_close);
        ImageView question = (ImageView) findViewById(R.id.levelup_question);
        close.setOnClickListener(this);
        question.setOnClickListener(this);
        this.flashImage = (LowMemImageView) findViewById(R.id.levelup_flash);
        this.headView = findViewById(R.id.level_head);
        this.levelIcon = (ServerFrescoImage) findViewById(R.id.level_iv);
        this.levelText = (TextView) findViewById(R.id.level_tv);
        FrescoImageWarpper particalView = (FrescoImageWarpper) findViewById(R.id.partical_iv);
        this.descText = (TextView) findViewById(R.id.levelup_des);
        this.rightsList = (RecyclerView) findViewById(R.id.levelup_list);
        this.positiveText = (TextView) findViewById(R.id.check_positive);
        this.positiveText.setOnClickListener(this);
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(RecyclerView.HORIZONTAL);
        this.rightsList.setLayoutManager(lm);
        this.rightsList.addItemDecoration(new LevelItemDecoration(null));
        if (this.levelData != null) {
            if (this.flashImage != null) {
                // Cancelling a previous animator first keeps a repeated onCreate from leaving two
                // spins running.
                cancelRotateAnimator();
                this.rotateAnimator = ValueAnimator.ofInt(0, 360);
                this.rotateAnimator.setDuration(5000);
                // Each cycle sweeps 0 to 360 in 5000 ms; with 5000 repeats it runs 5001 cycles,
                // about 25,005 s or nearly seven hours, unless onDismiss cancels it first.
                this.rotateAnimator.setRepeatCount(5000);
                this.rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
                CommonStrings.setLinearInterpolator(this.rotateAnimator);
                this.rotateAnimator.addUpdateListener(new RotateAnimatorListener(this));
                this.rotateAnimator.start();
            }
            if (this.headView != null) {
                cancelScaleAnimator();
                // The keyframes overshoot to 1.3, dip to 0.8, rebound to 1.2 and settle at 1.0
                // over 500 ms, starting 500 ms after start().
                this.scaleAnimator = ValueAnimator.ofFloat(0.0f, 1.3f, 0.8f, 1.2f, 1.0f);
                this.scaleAnimator.setDuration(500);
                this.scaleAnimator.setInterpolator(new AccelerateInterpolator());
                this.scaleAnimator.addUpdateListener(new ScaleAnimatorListener(this));
                this.scaleAnimator.setStartDelay(500);
                this.scaleAnimator.start();
            }
            // Integer division buckets levels by tens: level 7 gives 0 and level_1_icon.png, level
            // 35 gives 3 and level_30_icon.webp, and 200 to 209 give 20. Levels from 210 up, or
            // -10 and below, match no case and load no icon.
            switch (this.levelData.level / 10) {
                case 0:
                    this.levelIcon.loadImage("level_1_icon.png");
                    break;
                case 1:
                    this.levelIcon.loadImage("level_10_icon.png");
                    break;
                case 2:
                    this.levelIcon.loadImage("level_20_icon.png");
                    break;
                case 3:
                    this.levelIcon.loadImage("level_30_icon.webp");
                    break;
                case 4:
                    this.levelIcon.loadImage("level_40_icon.png");
                    break;
                case 5:
                    this.levelIcon.loadImage("level_50_icon.png");
                    break;
                case 6:
                    this.levelIcon.loadImage("level_60_icon.png");
                    break;
                case 7:
                    this.levelIcon.loadImage("level_70_icon.webp");
                    break;
                case 8:
                    this.levelIcon.loadImage("level_80_icon.webp");
                    break;
                case 9:
                    this.levelIcon.loadImage("level_90_icon.webp");
                    break;
                case 10:
                    this.levelIcon.loadImage("level_100_icon.webp");
                    break;
                case 11:
                    this.levelIcon.loadImage("level_110_icon.webp");
                    break;
                case 12:
                    this.levelIcon.loadImage("level_120_icon.webp");
                    break;
                case 13:
                    this.levelIcon.loadImage("level_130_icon.webp");
                    break;
                case 14:
                    this.levelIcon.loadImage("level_140_icon.webp");
                    break;
                case 15:
                    this.levelIcon.loadImage("level_150_icon.webp");
                    break;
                case 16:
                    this.levelIcon.loadImage("level_160_icon.webp");
                    break;
                case 17:
                    this.levelIcon.loadImage("level_170_icon.webp");
                    break;
                case 18:
                    this.levelIcon.loadImage("level_180_icon.webp");
                    break;
                case 19:
                    this.levelIcon.loadImage("level_190_icon.webp");
                    break;
                case 20:
                    this.levelIcon.loadImage("level_200_icon.webp");
                    break;
            }
            // Formats the level number into the level_info resource using the application context,
            // not the dialog's.
            this.levelText.setText(AppState.application.getString(R.string.level_info, CommonStrings.appendInt(new StringBuilder(), this.levelData.level, "")));
            boolean useDefault = false;
            // Falls back to the next tier's privileges when currentRights is null or empty.
            if (!(this.levelData.currentRights != null && this.levelData.currentRights.size() > 0)) {
                useDefault = true;
            }
            if (useDefault) {
                this.descText.setText(AppState.application.getString(R.string.levelup_next_rights, CommonStrings.appendInt(new StringBuilder(), this.levelData.nextRightLevel, "")));
                // Default mode passes true as the adapter's locked flag, so every row shows its
                // lock icon; current rights are shown unlocked.
                this.rightsAdapter = new RightsAdapter(useDefault, this.levelData.nextPrivileges);
            } else {
                this.descText.setText(AppState.application.getString(R.string.levelup_current_rights));
                this.rightsAdapter = new RightsAdapter(useDefault, this.levelData.currentRights);
            }
            this.rightsList.setAdapter(this.rightsAdapter);
            // The send-gift form needs openButtonText to be exactly "bag", a non-empty
            // getSendGiftId() and a LiveVideoPlayerActivity host; its description replaces the
            // rights text set above.
            if (!TextUtils.isEmpty(this.levelData.openButtonText) && this.levelData.openButtonText.equals("bag") && !TextUtils.isEmpty(this.levelData.getSendGiftId()) && (this.context instanceof LiveVideoPlayerActivity)) {
                this.positiveText.setVisibility(View.VISIBLE);
                this.positiveText.setText(R.string.new_user_level_send);
                this.descText.setText(R.string.new_user_level_2_new);
                AlgDataReporter.postLmFunction(1721);
                this.bagShown = true;
            } else if (TextUtils.isEmpty(this.levelData.openButtonText) || !this.levelData.openButtonText.equals("bag") || !(this.context instanceof LiveVideoPlayerActivity)) {
                this.positiveText.setVisibility(View.GONE);
            } else {
                this.positiveText.setVisibility(View.VISIBLE);
                this.positiveText.setText(R.string.new_user_level_check);
                this.descText.setText(R.string.new_user_level_2_new);
                AlgDataReporter.postLmFunction(1721);
            }
            // Because this runs last, level 3 overrides whichever description was chosen above.
            if (this.levelData.level == 3) {
                this.descText.setText(R.string.new_user_level_3);
            }
        }
        // This must stay balanced by the unregister in onDismiss; while registered,
        // onEventMainThread receives String events.
        EventBus.getDefault().register(this);
    }

    /**
     * Does nothing when the field is null; removing the update listeners drops the listener that
     * was built with this dialog.
     */
    public final void cancelRotateAnimator() {
        if (this.rotateAnimator != null) {
            this.rotateAnimator.cancel();
            this.rotateAnimator.removeAllUpdateListeners();
            this.rotateAnimator = null;
        }
    }

    /**
     * Same teardown for the header scale animation; onCreate calls it before building a new
     * animator.
     */
    public final void cancelScaleAnimator() {
        if (this.scaleAnimator != null) {
            this.scaleAnimator.cancel();
            this.scaleAnimator.removeAllUpdateListeners();
            this.scaleAnimator = null;
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (v.getId() == R.id.levelup_close) {
            dismiss();
        } else if (v.getId() == R.id.levelup_question) {
            dismiss();
            LevelActivity.openLevelPage(getContext());
        } else if (v.getId() == R.id.check_positive) {
            dismiss();
            // Subscribers on the default EventBus receive the gift id wrapped in a TextHolder.
            EventBus.getDefault().post(new TextHolder(this.levelData.sendGiftId));
            AlgDataReporter.postLmFunction(1721);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.rotateAnimator != null) {
            this.rotateAnimator.cancel();
            this.rotateAnimator.removeAllUpdateListeners();
            this.rotateAnimator = null;
        }
        if (this.scaleAnimator != null) {
            this.scaleAnimator.cancel();
            this.scaleAnimator.removeAllUpdateListeners();
            this.scaleAnimator = null;
        }
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(dialog);
        }
        // Pairs with the register at the end of onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers String events here on the main thread; on "onConfigurationChanged" the
     * adapter rebinds, so the width-based offsets in LevelItemDecoration are computed again.
     */
    public void onEventMainThread(String type) {
        if ("onConfigurationChanged".equals(type) && this.rightsAdapter != null) {
            this.rightsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Binds the rights rows; the locked flag applies to every row alike.
     */
    public static class RightsAdapter extends RecyclerView.Adapter {
        public boolean locked = false;
        public ArrayList<UserLevelInfo.RightItem> rights;

        public RightsAdapter(boolean lock, ArrayList<UserLevelInfo.RightItem> rights2) {
            this.locked = lock;
            this.rights = rights2;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so a missing nextPrivileges or currentRights shows no
            // rows.
            return this.rights == null ? 0 : this.rights.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RightViewHolder rightHolder = (RightViewHolder) holder;
            // Binds only positions inside the list, and passes the total count so a lone row can
            // drop its background.
            if ((rightHolder instanceof RightViewHolder) && getItemCount() > position) {
                rightHolder.bindRight(this.rights.get(position), getItemCount(), this.locked);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With attachToRoot false, RecyclerView adds the row itself while the row still takes
            // the parent's layout params.
            return new RightViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.levelup_right_item, parent, false));
        }

        public static class RightViewHolder extends RecyclerView.ViewHolder {
            public FrameLayout background;
            public FrescoImageWarpper icon;
            public LowMemImageView lockIcon;
            public TextView nameText;

            public RightViewHolder(View itemView) {
                super(itemView);
                this.background = (FrameLayout) itemView.findViewById(R.id.right_bg);
                this.icon = (FrescoImageWarpper) itemView.findViewById(R.id.right_iv);
                this.lockIcon = (LowMemImageView) itemView.findViewById(R.id.right_lock);
                this.nameText = (TextView) itemView.findViewById(R.id.right_name);
            }

            /**
             * A null item leaves a recycled row showing whatever it held before. With count 1 the
             * background resource is 0, which clears it; otherwise each row gets levelup_right_bg.
             */
            public void bindRight(UserLevelInfo.RightItem item, int count, boolean lock) {
                if (item != null) {
                    this.icon.loadImage(item.dialogImgNew, R.drawable.gift);
                    this.nameText.setText(item.name);
                    this.background.setBackgroundResource(count == 1 ? 0 : R.drawable.levelup_right_bg);
                    this.lockIcon.setVisibility(lock ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * Spacing depends on item count: one item gets a left offset from CommonStrings.scaledValue of
     * 184 and the screen width. With two items, the first gets a scaledValue 324 left offset plus
     * a 20 dp right gap. From three items up, each item but the last gets a 20 dp right gap.
     */
    public class LevelItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * The argument is ignored; onCreate passes null.
         */
        public LevelItemDecoration(RotateAnimatorListener rotateAnimatorListener) {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Detached views or a missing or empty adapter return early, leaving the zero offsets
            // RecyclerView supplies.
            if (parent != null && view != null && parent.getAdapter() != null && parent.getAdapter().getItemCount() > 0) {
                int count = parent.getAdapter().getItemCount();
                if (count == 1) {
                    outRect.left = CommonStrings.scaledValue(184.0f, ScreenUtils2.screenWidth(), 2);
                } else if (count == 2) {
                    if (parent.getChildLayoutPosition(view) == 0) {
                        outRect.left = CommonStrings.scaledValue(324.0f, ScreenUtils2.screenWidth(), 2);
                        outRect.right = ScreenUtils2.dpToPx(20.0f);
                    } else {
                        // The second item needs no left gap because the first item's right offset
                        // already separates them.
                        outRect.left = 0;
                    }
                } else if (parent.getChildLayoutPosition(view) != count - 1) {
                    outRect.right = ScreenUtils2.dpToPx(20.0f);
                }
            }
        }
    }
}
