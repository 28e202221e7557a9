/*
 * Displays one bag item (GuardInfo) with its icon, title, description and countdown, plus an
 * action button whose label and enabled flag come from the integer state. bindProduct stores the
 * item and the shared loading flag and derives state, but it touches no views. refreshContent then
 * paints the views from product and state, and it runs on show because the views exist only after
 * onCreate. updateProduct and postCountDown refresh the content later, only when the incoming item
 * matches the bound one. Pressing the action button hands state, product and this dialog to the
 * activity reached through the listener.
 */
package com.app.user.bag.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.alertdialog.ManagedDialog;
import app.bag.ProductInfoCallback;
import app.guard.info.GuardInfo;
import app.config.AppUtils;
import app.net.callback.ScreenUtils2;

import com.app.user.bag.MyBagActivity;
import com.app.view.LowMemImageView;
import com.joyinme.cheezlive.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 背包物品说明dialog
 */
public class ProductInfoDialog extends ManagedDialog implements View.OnClickListener, DialogInterface.OnShowListener {
    /**
     * Has no members; onClick casts any non-null listener to ProductInfoCallback to reach its
     * activity.
     */
    public static interface ActionListener {
    }

    public View topView;
    public LowMemImageView iconView;
    public ImageView tailView;
    public TextView nameView, contentView, countDownView;
    public TextView actionButton, cancelButton;
    public Handler handler;

    /**
     * Flag shared with the caller; bindProduct reads it and forces state 1 (loading) while it is
     * true.
     */
    public AtomicBoolean loading;
    public GuardInfo product;
    public ActionListener listener;
    // 操作按钮状态, 取值对应 refreshContent 中的 switch
    public int state;

    public ProductInfoDialog(Context context) {
        super(context, R.style.christmasResultDialog);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_product_info);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = (int) (ScreenUtils2.getScreenWidth() * 0.8f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setWindowAnimations(R.style.anchor_dialog_anim);
        dialogWindow.setAttributes(lp);

        // Views are looked up below, so the first refreshContent waits for the show event, when
        // onCreate has finished and the views exist.
        this.setOnShowListener(this);
        // Created in onCreate, so it posts to the looper of the thread that created the dialog;
        // postCountDown relies on it.
        handler = new Handler();

        ImageView closeButton = (ImageView) findViewById(R.id.bag_info_close);
        topView = findViewById(R.id.bag_info_top);
        iconView = (LowMemImageView) findViewById(R.id.bag_info_icon);
        tailView = (ImageView) findViewById(R.id.bag_info_tail);
        contentView = (TextView) findViewById(R.id.bag_info_content);
        nameView = (TextView) findViewById(R.id.bag_info_name);
        countDownView = (TextView) findViewById(R.id.bag_info_count_down);
        actionButton = (TextView) findViewById(R.id.bag_info_btn);
        cancelButton = (TextView) findViewById(R.id.bag_cancle_btn);
        closeButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * formatCountdown is called even for a null info; visibility changes only for a non-null info,
     * shown when isEnabled() is true and gone otherwise.
     */
    public final void showCountDown(GuardInfo info) {
        if (countDownView != null) {
            countDownView.setText(GuardInfo.formatCountdown(info));
        }
        if (info != null && countDownView != null) {
            countDownView.setVisibility(info.isEnabled() ? View.VISIBLE : View.GONE);
        }
    }

    public final void refreshContent() {
        // actionButton stays null until onCreate runs and product stays null until bindProduct
        // runs, so an early call does nothing.
        if (actionButton == null || product == null) {
            return;
        }

        int level = product.level;
        String iconUrl = product.icon;
        iconView.loadImage(iconUrl, 0);
        // Restores the 214dp width and the default text colour on each refresh, before the
        // level-26 branch may narrow the width to 105dp and recolour the text.
        actionButton.getLayoutParams().width = ScreenUtils2.dp2px(214.0f);
        contentView.setTextColor(0xCC333333);
        GuardInfo info = product;
        if (info.isValid() && info.count >= 0) {
            contentView.setText(product.description);
        } else {
            contentView.setText(product.description);
        }
        // Monthly types choose the header background by level; level 5 has a separate background
        // when stage is 8020, and unlisted levels fall back to bag_exp_dialog_bg.
        if (GuardInfo.isMonthlyType(level)) {
            if (level == 5) {
                if (product.stage == 8020) {
                    topView.setBackgroundResource(R.drawable.bag_recharge_first_dialog_bg);
                } else {
                    topView.setBackgroundResource(R.drawable.bag_recharge_dialog_bg);
                }
            } else if (level == 10) {
                topView.setBackgroundResource(R.drawable.bag_hide_dialog_bg);
            } else if (level == 21) {
                topView.setBackgroundResource(R.drawable.bag_recharge_dialog_bg);
            } else if (level == 26) {
                float outerRadius = ScreenUtils2.dp2px(8.0f);
                // linkUrl is taken as a hex colour without '#', for example "FF7385FF" becomes
                // "#FF7385FF"; an empty value uses the default colour. The first two radius
                // arguments are 8dp and the last two are zero.
                Drawable drawable = AppUtils.createRoundedDrawable(outerRadius, outerRadius, 0.0f, 0.0f, Color.parseColor(TextUtils.isEmpty(product.linkUrl) ? "#ff7385FF" : ("#" + product.linkUrl)));
                topView.setBackground(drawable);
                contentView.setTextColor(0xFFFF2266);
                contentView.setText(R.string.planet_info_warning);
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.getLayoutParams().width = ScreenUtils2.dp2px(105.0f);
                actionButton.getLayoutParams().width = ScreenUtils2.dp2px(105.0f);
            } else {
                topView.setBackgroundResource(R.drawable.bag_exp_dialog_bg);
            }
            tailView.setVisibility(View.GONE);
        } else {
            if (product.isValid()) {
                topView.setBackgroundResource(R.drawable.bag_info_valid_bg);
            } else {
                topView.setBackgroundResource(R.drawable.bag_info_bg);
            }
            tailView.setVisibility(View.GONE);
        }
        nameView.setText(product.title);
        showCountDown(product);
        actionButton.setVisibility(View.VISIBLE);
        // Maps state to a button label and enabled flag: 1 loading (disabled), 2 use, 3 unuse, 4
        // expired (disabled), 5 in use (disabled), 6 renew, 7 ok, 8 go to. Any other value keeps
        // the previous label and enabled flag.
        switch (state) {
            case 1:
                actionButton.setText(R.string.bagproduct_btn_loading);
                actionButton.setEnabled(false);
                break;
            case 2:
                actionButton.setText(R.string.bagproduct_btn_use);
                actionButton.setEnabled(true);
                break;
            case 3:
                actionButton.setText(R.string.bagproduct_btn_unuse);
                actionButton.setEnabled(true);
                break;
            case 4:
                actionButton.setText(R.string.bagproduct_btn_overtiem);
                actionButton.setEnabled(false);
                break;
            case 5:
                actionButton.setText(R.string.bagproduct_btn_useing);
                actionButton.setEnabled(false);
                break;
            case 6:
                actionButton.setText(R.string.bagproduct_btn_delay);
                actionButton.setEnabled(true);
                break;
            case 7:
                actionButton.setText(R.string.levelup_dia1_bottom_ok);
                actionButton.setEnabled(true);
                break;
            case 8:
                actionButton.setText(R.string.bagproduct_btn_goto);
                actionButton.setEnabled(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bag_info_close:
            case R.id.bag_cancle_btn:
                dismiss();
                break;
            case R.id.bag_info_btn:
                if (listener != null) {
                    // The current state is stored as the view's tag and read back, so the activity
                    // receives the state as of this click.
                    v.setTag(Integer.valueOf(state));
                    ((ProductInfoCallback) listener).activity.handleProductAction(((Integer) v.getTag()).intValue(), product, this);
                } else {
                    // With no listener bound, the action button just closes the dialog.
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        refreshContent();
    }


    /**
     * 绑定背包物品
     */
    public void bindProduct(final GuardInfo info, final AtomicBoolean isLoading, final ActionListener listener) {
        // Derives state as follows. Loading or a null product gives 1. Level 16 gives 8 when stage
        // is 9800 and 7 otherwise. A permanent item gives 3 if on trial, else 2. A valid item
        // gives 6 when isActiveCode(count) is true, else 4. Anything else gives 3 or 2 by trial.
        // isLoading must be non-null, and views update only on a later refreshContent.
        this.product = info;
        this.loading = isLoading;
        int state = 2;
        if (loading.get() == true) {
            state = 1;
        } else {
            if (product == null) {
                state = 1;
            } else {
                int level = product.level;
                if (level == 16) {
                    state = product.stage == 9800 ? 8 : 7;
                } else if (product.isPermanent()) { //永久显示使用还是停用
                    state = (product.isTrial()) ? 3 : 2;
                } else if (product.isValid()) {  //临时物品
                    int count = product.count;
                    boolean isActiveCode = GuardInfo.isActiveCode(count);
                    state = (isActiveCode == true) ? 6 : 4;
                } else {
                    state = (product.isTrial()) ? 3 : 2;
                }
            }
        }
        // The local state shadows the field up to this point, so the field changes only once the
        // whole decision has been made.
        this.state = state;
        this.listener = listener;
    }

    /**
     * 更新背包物品
     */
    public void updateProduct(final GuardInfo info, final AtomicBoolean isLoading) {
        // Does nothing until a product has been bound, or when no item is passed.
        if (info == null || this.product == null) {
            return;
        }

        // Matching label: the new item replaces the old one and state is recomputed.
        if (TextUtils.equals(info.getLabel(), this.product.getLabel())) {
            bindProduct(info, isLoading, this.listener);
            refreshContent();
        } else if (this.product.level == info.level) {
            this.bindProduct(this.product, isLoading, this.listener);
            refreshContent();
        }
    }

    /**
     * 发布倒计时刷新
     */
    public void postCountDown(final GuardInfo info) {
        // Needs both bindProduct and onCreate to have run, since product and handler are
        // dereferenced; the countdown refresh runs on the handler's looper.
        if (TextUtils.equals(info.getLabel(), product.getLabel())) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showCountDown(info);
                }
            });
        }
    }


}
