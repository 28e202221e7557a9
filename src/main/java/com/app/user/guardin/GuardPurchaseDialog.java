/*
 * A bottom-anchored, full-screen dialog fragment for buying or renewing a guard plan for one
 * anchor. A caller passes the charge info, anchor, currency and source tag through showDialog.
 * onViewCreated then picks a stage group, fills the privilege grid and the stage list, and binds
 * the price and button views. The stage's current item is shared state: the grade popup and the
 * listeners change it, then call showCurrentGrade and bindPurchaseViews to redraw from it. A
 * purchase tap checks the price against the account's gold. If the gold is too low it goes to
 * openRecharge; otherwise startPurchase runs a GuardPurchaseTask.
 */
package com.app.user.guardin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alertdialog.ManagedDialog;
import app.api.UserSession;
import app.share.ShareUrls;
import app.config.AppNavigator;
import app.context.AppState;
import app.guard.GuardCoinInfo;
import app.guard.GuardFansInfo;
import app.guard.GuardRankApi;
import app.live.dialog.DialogManager;
import app.live.room.ManagerListener;
import app.live.room.ManagerProvider;
import app.live.room.RoomManager;
import app.log2.CommonStrings;
import app.navigation.AudioQueue;
import app.navigation.ServiceLocator;
import app.net.callback.ScreenUtils2;
import app.user.guardin.ui.ChargeStageListener;
import app.user.guardin.ui.DialogDismissListener;
import app.user.guardin.ui.GuardChargeInfo;
import app.user.guardin.ui.GuardEmptyHolder;
import app.user.guardin.ui.GuardPopupDismissListener;
import app.user.guardin.ui.GuardPurchaseTask;
import app.user.guardin.ui.GuardSuccessDialog;
import app.user.guardin.ui.NonScrollGridLayoutManager;
import app.user.guardin.ui.PriceLoadCallback;
import app.util.ToastUtils;
import com.app.notification.ActivityAct;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.fragment.BaseDialogFra;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.guardin.adapter.ChargeStageAdapter;
import com.app.user.guardin.adapter.PrivilegeAdapter;
import com.torrovex.video.chat.manager.dialog.IDialogManager;

import java.util.List;

import de.greenrobot.event.EventBus;

public class GuardPurchaseDialog extends BaseDialogFra {

    /**
     * The three strings start empty and are filled by showDialog before the fragment is shown.
     */
    public String anchorId = "";
    public String currencyCode = "";
    public String sourceTag = "";
    /**
     * Stays null unless showDialog set it. When null, onViewCreated skips all panel setup, so the
     * loading bar is left as the layout declares it.
     */
    public GuardChargeInfo guardInfo;
    /**
     * Handed to DialogDismissListener when a purchase succeeds, together with the bought stage and
     * the renew flag.
     */
    public PurchaseCallback callback;
    public TextView timeText;
    public ImageView arrowImage;
    /**
     * Built again on every tap of the time label or arrow; onDestroyView dismisses whichever popup
     * was built last.
     */
    public PopupWindow gradePopup;
    public View selectLayout;
    /**
     * When true, onViewCreated selects the stage group of type 2 instead of the type that
     * guardInfo reports as current.
     */
    public boolean useSuperLevel = false;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the fragment's theme and removes the title bar, so the layout alone fills the
        // window.
        Dialog dialog = new Dialog(getActivity(), getTheme());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The window covers the whole screen with a fully transparent background
            // (ColorDrawable 0). The layout's transparent_area is therefore visible, and tapping
            // it closes the dialog.
            params.width = ScreenUtils2.getScreenWidth();
            params.height = ScreenUtils2.getScreenHeight();
            window.setAttributes(params);
            window.getDecorView().setPaddingRelative(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setWindowAnimations(R.style.bonus_dialog_anim);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // rootView is inherited from BaseDialogFra; the other methods here look up their views
        // through it.
        rootView = inflater.inflate(R.layout.dialog_guard_purchase, container, false);
        rootView.setMinimumWidth(ScreenUtils2.getScreenWidth());
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Closes an open grade popup first, so it does not stay on screen after the views it was
        // placed against are gone.
        if (gradePopup != null) {
            gradePopup.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        selectLayout = rootView.findViewById(R.id.guard_select_layout);
        timeText = selectLayout.findViewById(R.id.guard_select_time);
        arrowImage = selectLayout.findViewById(R.id.guard_select_arrow);

        // Both the label and the arrow open the same popup; gradeClickListener removes both
        // listeners while the popup is showing.
        timeText.setOnClickListener(gradeClickListener);
        arrowImage.setOnClickListener(gradeClickListener);
        rootView.findViewById(R.id.transparent_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // All setup below needs a live activity and at least one stage group. With no stages, only
        // showCurrentGrade and the rank fetch run.
        if (isActivityAlive() && guardInfo != null && guardInfo.stages != null && guardInfo.stages.size() > 0) {
            int currentType = guardInfo.getCurrentType();
            if (useSuperLevel) {
                currentType = 2;
            }

            // There is no break, so the last group whose type matches wins. Example: types [1, 3,
            // 2] with currentType 2 select the third group. If nothing matches, currentStage keeps
            // its earlier value.
            for (GuardChargeInfo.StageGroup stage : guardInfo.stages) {
                if (currentType == stage.type) {
                    guardInfo.currentStage = stage;
                }
            }
            GuardChargeInfo.StageGroup currentStage = guardInfo.currentStage;
            // Falls back to the first group. Example: currentType 5 with no earlier selection
            // picks stages[0].
            if (currentStage == null) {
                currentStage = guardInfo.stages.get(0);
                guardInfo.currentStage = currentStage;
            }

            FragmentActivity activity = getActivity();
            View rootView = this.rootView;
            // This step applies only when the host activity is a ManagerProvider. It assumes the
            // listener is a RoomManager and that the entry under "MANAGER_DIALOG" is a
            // DialogManager. It asks that manager to refresh its entries.
            if (activity instanceof ManagerProvider) {
                ManagerListener listener = ((ManagerProvider) activity).getManagerListener();
                if (listener != null) {
                    IDialogManager dialogManager = (IDialogManager) ((RoomManager) listener).managers.get("MANAGER_DIALOG");
                    if (dialogManager != null) {
                        ((DialogManager) dialogManager).refreshEntries();
                    }
                }
            }
            // Data is ready at this point, so the loading bar is swapped for the panel, which is
            // stretched to the screen width.
            ProgressBar progressBar = rootView.findViewById(R.id.bar_loading);
            progressBar.setVisibility(View.GONE);
            ViewGroup mainLayout = rootView.findViewById(R.id.layout_panel);
            mainLayout.setVisibility(View.VISIBLE);
            mainLayout.setMinimumWidth(ScreenUtils2.getScreenWidth());

            boolean hasCurrentStage = guardInfo.hasCurrentStage();
            TextView renewHintTop = rootView.findViewById(R.id.tv_purchase_hint_head);
            // Types 1, 2 and 3 each map to their own heading string. Any other type leaves the
            // heading as an empty string. If there is no current stage, a generic duration hint is
            // shown instead.
            if (hasCurrentStage) {
                int stageType = currentStage.type;
                String name = "";
                switch (stageType) {
                    case 1:
                        name = AppState.application.getResources().getString(R.string.guard_angel_enable);
                        break;
                    case 2:
                        name = AppState.application.getResources().getString(R.string.guard_super_enable);
                        break;
                    case 3:
                        name = AppState.application.getResources().getString(R.string.guard_knight_enable);
                        break;
                    default:
                        break;
                }
                renewHintTop.setText(name);
            } else {
                String purchaseHint = AppState.application.getResources().getString(R.string.duration_guardian);
                renewHintTop.setText(purchaseHint);
            }
            ImageView guardDetail = rootView.findViewById(R.id.img_guard_detail);
            guardDetail.setOnClickListener(new RuleClickListener(this, activity));

            RecyclerView privilegeRecycler = rootView.findViewById(R.id.list_privilege);
            // A three-column grid that does not scroll by itself, listing the privileges of the
            // selected type.
            privilegeRecycler.setLayoutManager(new NonScrollGridLayoutManager(this, activity, 3));
            PrivilegeAdapter privilegeAdapter = new PrivilegeAdapter(activity);
            privilegeRecycler.setAdapter(privilegeAdapter);
            privilegeAdapter.setGuardType(currentStage.type);

            RecyclerView chargeStageRecycler = rootView.findViewById(R.id.list_charge_stage);
            chargeStageRecycler.setLayoutManager(new LinearLayoutManager(activity,
                    LinearLayoutManager.HORIZONTAL, false));
            // A horizontal list of stage groups. Its click listener receives the privilege
            // adapter, so switching groups can update the privileges shown.
            ChargeStageAdapter chargeStageAdapter = new ChargeStageAdapter(guardInfo);
            chargeStageAdapter.setOnStageClickListener(new ChargeStageListener(this, privilegeAdapter));
            chargeStageRecycler.setAdapter(chargeStageAdapter);

            // Runs only after currentStage has been resolved above, because the price and button
            // text come from its current item.
            bindPurchaseViews();
        }

        // Runs even when setup was skipped; showCurrentGrade returns early by itself if the stage
        // or item is missing.
        showCurrentGrade();

        // The response is handled by PriceLoadCallback, which keeps a reference to this dialog.
        GuardRankApi.INSTANCE.fetchRankList(anchorId, 1, 1, new PriceLoadCallback(this));
    }

    /**
     * Copies the current item's stageName into the time label and shows the closed arrow. Does
     * nothing if the info, the stage or the item is null.
     */
    public final void showCurrentGrade() {
        if (guardInfo == null
                || guardInfo.getCurrentStage() == null
                || guardInfo.getCurrentStage().getCurrentItem() == null) {
            return;
        }
        GuardChargeInfo.StageItem currentItem = guardInfo.getCurrentStage().getCurrentItem();
        timeText.setText(currentItem.stageName);
        arrowImage.setImageResource(R.drawable.grade_arrow_close);
    }

    /**
     * Checks for a live activity before looking up the star layout in rootView.
     */
    public final void hideStarView() {
        if (!isActivityAlive()) {
            return;
        }
        View starLayout = rootView.findViewById(R.id.guardStarLayout);
        starLayout.setVisibility(View.GONE);
    }

    /**
     * Returns a status code: -1 for a rapid repeat click, -2 if the activity is gone, -3 if there
     * is no network, and 0 once the purchase task has been started.
     */
    public final int startPurchase() {
        if (CommonsSDK.isRapidClick()) {
            return -1;
        }

        if (!isActivityAlive()) {
            return -2;
        }

        // Assumes the host activity is a BaseActivity, which provides the network check.
        BaseActivity activity = (BaseActivity) getActivity();
        if (!activity.checkNetworkAvailable()) {
            return -3;
        }

        String anchorId = this.anchorId;
        String currencyCode = this.currencyCode;
        String sourceTag = this.sourceTag;

        // The stage and its current item are taken as non-null here; PurchaseClickListener checks
        // both before it calls this method.
        GuardChargeInfo.StageGroup currentStage = guardInfo.getCurrentStage();
        int price = currentStage.getCurrentItem().price;
        int discountPrice = currentStage.getCurrentItem().discountPrice;
        // Uses the same rule as getPrice: any positive discount price is charged. Example: price
        // 300 with discount 240 charges 240; price 300 with discount 0 charges 300.
        int realPrice = discountPrice > 0 ? discountPrice : price;
        GuardPurchaseTask guardPurchaseTask = new GuardPurchaseTask(activity, currencyCode, realPrice, currentStage);
        // GuardPurchaseOwner keeps the stage, anchor and tag as they are now, so changing the
        // selection after this tap does not change the order in flight.
        guardPurchaseTask.callback = new GuardPurchaseOwner(this, currentStage, anchorId, sourceTag);
        guardPurchaseTask.execute();

        return 0;
    }

    /**
     * Fills a popup with the items of the current stage and places it above the time label.
     */
    public View.OnClickListener gradeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<GuardChargeInfo.StageItem> items = guardInfo.getCurrentStage().items;
            View contentView = LayoutInflater.from(AppState.application).inflate(R.layout.guard_time_popup, null);
            LinearLayout gradeLayout = contentView.findViewById(R.id.grade_container);
            // The popup has a fixed size of 100dp by 195dp, however many items it holds.
            int popupWidth = ScreenUtils2.dp2px(100.0F);
            gradePopup = new PopupWindow(contentView, popupWidth, ScreenUtils2.dpToPx(AppState.application, 195.0F));
            // Each item gets a 30dp row, with a 1dp divider between rows but none after the last.
            // Example: 3 items make 3 rows and 2 dividers, 92dp in all.
            for (int i = 0; i < items.size(); ++i) {
                GuardChargeInfo.StageItem grade = items.get(i);
                TextView textView = new TextView(getContext());
                textView.setText(String.valueOf(grade.getStageName()));
                textView.setTextColor(0xFF3B3B40);
                textView.setTextSize(12);
                textView.setGravity(Gravity.CENTER);
                // Tapping a row makes that item current and redraws the dialog through
                // GradeClickListener.
                textView.setOnClickListener(new GradeClickListener(GuardPurchaseDialog.this, grade));
                gradeLayout.addView(textView, new LinearLayout.LayoutParams(-1, ScreenUtils2.dpToPx(AppState.application, 30.0F)));
                if (i != items.size() - 1) {
                    View divider = new View(getContext());
                    divider.setBackgroundColor(0xFFd3d3d3);
                    gradeLayout.addView(divider, new LinearLayout.LayoutParams(-1, ScreenUtils2.dpToPx(AppState.application, 1.0F)));
                }
            }
            gradePopup.setOnDismissListener(new GuardPopupDismissListener(GuardPurchaseDialog.this));
            gradePopup.setOutsideTouchable(true);
            gradePopup.setTouchable(true);
            // The popup is touchable and closes on an outside touch, but it does not take focus.
            gradePopup.setFocusable(false);
            gradePopup.update();
            CommonStrings.preparePopup(gradePopup);
            // Centre the popup horizontally above the time label
            int[] location = new int[2];
            timeText.getLocationInWindow(location);
            // Centres the popup on the label. Example: a 200px label and a 300px popup give an
            // offset of -50px.
            int xOffset = (timeText.getWidth() - gradePopup.getWidth()) / 2;
            try {
                // Gravity 0 means no gravity, so the coordinates are window positions. The popup's
                // top is set one popup height above the label's top, which places it directly
                // above the label.
                gradePopup.showAtLocation(timeText, 0, location[0] + xOffset, location[1] - gradePopup.getHeight());
            } catch (Exception e) {
            }
            arrowImage.setImageResource(R.drawable.grade_arrow_open);
            // With both listeners removed, a second tap cannot build another popup while this one
            // is open.
            timeText.setOnClickListener(null);
            arrowImage.setOnClickListener(null);
        }
    };

    /**
     * Sets the prices, the button text, the days left, the auto-renew hint and whether the
     * purchase area is enabled, all from guardInfo and the selected stage item. It returns early
     * if there is no selected item.
     */
    public final void bindPurchaseViews() {
        if (guardInfo == null
                || guardInfo.getCurrentStage() == null
                || guardInfo.getCurrentStage().getCurrentItem() == null) {
            return;
        }

        GuardChargeInfo.StageGroup selectedStage = guardInfo.getCurrentStage();
        GuardChargeInfo.StageItem selectedItem = selectedStage.getCurrentItem();
        int selectedType = selectedStage.type;

        // A user counts as an existing guard when currentStageId is positive.
        boolean isMember = guardInfo.currentStageId > 0;
        boolean isRenewed = guardInfo.isRenew;
        int currentType = guardInfo.currentType;
        // A negative leftDay is shown as 0.
        int leftDay = Math.max(guardInfo.leftDay, 0);

        Activity activity = getActivity();
        View rootView = this.rootView;
        ViewGroup layoutPurchase = rootView.findViewById(R.id.layout_purchase);
        ViewGroup layoutLeftTime = rootView.findViewById(R.id.layout_renew_info);
        TextView tvAutoRenew = rootView.findViewById(R.id.tv_renew_hint_bottom);
        ViewGroup layoutPriceDiscount = rootView.findViewById(R.id.layout_discount_price);
        TextView txtDiscountPrice = rootView.findViewById(R.id.txt_discount_price);
        TextView txtPrice = rootView.findViewById(R.id.txt_price);
        TextView txtPurchase = rootView.findViewById(R.id.txt_purchase);
        TextView tvLeftTime = rootView.findViewById(R.id.tv_left_time);

        boolean discounted;
        String group;
        if (!isMember) {
            layoutLeftTime.setVisibility(View.GONE);
            layoutPurchase.setEnabled(true);

            discounted = false;
            if (selectedItem != null) {
                // The original price is struck through only when the discount is positive and
                // lower than the price. Example: price 300 with discount 240 shows 300 struck
                // through and 240. A discount of 0, or one of 300 or more, shows only the price
                // getPrice returns.
                discounted = selectedItem.discountPrice > 0
                        && selectedItem.discountPrice < selectedItem.price;
            }
            if (discounted) {
                txtPrice.setVisibility(View.VISIBLE);
                // setFlags replaces the paint's whole flag set with the strike-through flag alone.
                txtPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                txtPrice.setText(selectedItem.price + "");
                txtDiscountPrice.setText(getPrice(selectedItem) + "");
            } else {
                txtPrice.setVisibility(View.GONE);
                txtDiscountPrice.setText(getPrice(selectedItem) + "");
            }
            boolean isSelfSelected = false;
            // For non-members, the renew text appears only when selfSelect is 0 and the selected
            // type is not 2; every other case gets the pay text.
            if (selectedItem.selfSelect == 0) {
                if (selectedType != 2) {
                    isSelfSelected = true;
                }
            }
            if (isSelfSelected) {
                txtPurchase.setText(activity.getResources().getString(R.string.renew));
            } else {
                txtPurchase.setText(activity.getResources().getString(R.string.guard_super_pay));
            }

            tvAutoRenew.setVisibility(View.GONE);
        } else {

            discounted = false;
            if (selectedItem != null) {
                discounted = selectedItem.discountPrice > 0
                        && selectedItem.discountPrice < selectedItem.price;
            }
            if (discounted) {
                txtPrice.setVisibility(View.VISIBLE);
                txtPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                txtPrice.setText(selectedItem.price + "");
                txtDiscountPrice.setText(getPrice(selectedItem) + "");
            } else {
                txtPrice.setVisibility(View.GONE);
                txtDiscountPrice.setText(getPrice(selectedItem) + "");
            }
            if (selectedItem.selfSelect == 0) {
                txtPurchase.setText(activity.getResources().getString(R.string.renew));
            } else {
                txtPurchase.setText(activity.getResources().getString(R.string.guard_super_pay));
            }

            // For types 1 and 3, selecting a different type disables the purchase area. Selecting
            // the same type shows the days left. Purchase stays enabled only while auto-renew is
            // off; when auto-renew is on, the hint shows the days left instead.
            if (currentType == 1) {
                if (selectedType != 1) {
                    layoutPurchase.setEnabled(false);
                    layoutLeftTime.setVisibility(View.GONE);
                    tvAutoRenew.setVisibility(View.GONE);
                } else {
                    layoutLeftTime.setVisibility(View.VISIBLE);
                    tvLeftTime.setText(leftDay + "");
                    if (isRenewed) {
                        layoutPurchase.setEnabled(false);
                    } else {
                        layoutPurchase.setEnabled(true);
                    }
                    if (isRenewed) {
                        tvAutoRenew.setVisibility(View.VISIBLE);
                        group = activity.getResources().getString(R.string.auto_renew, CommonStrings.concatIntString(leftDay, ""));
                        tvAutoRenew.setText(group);
                    } else {
                        tvAutoRenew.setVisibility(View.GONE);
                    }
                }
            } else if (currentType == 3) {
                if (selectedType != 3) {
                    layoutPurchase.setEnabled(false);
                    layoutLeftTime.setVisibility(View.GONE);
                    tvAutoRenew.setVisibility(View.GONE);
                } else {
                    layoutLeftTime.setVisibility(View.VISIBLE);
                    tvLeftTime.setText(leftDay + "");
                    if (isRenewed) {
                        layoutPurchase.setEnabled(false);
                    } else {
                        layoutPurchase.setEnabled(true);
                    }
                    if (isRenewed) {
                        tvAutoRenew.setVisibility(View.VISIBLE);
                        group = activity.getResources().getString(R.string.auto_renew, CommonStrings.concatIntString(leftDay, ""));
                        tvAutoRenew.setText(group);
                    } else {
                        tvAutoRenew.setVisibility(View.GONE);
                    }
                }
            } else if (currentType == 2) {
                // An owned type 2 stays purchasable and always shows the pay text, with no
                // auto-renew hint.
                if (selectedType != 2) {
                    layoutPurchase.setEnabled(false);
                    layoutLeftTime.setVisibility(View.GONE);
                    tvAutoRenew.setVisibility(View.GONE);
                } else {
                    layoutLeftTime.setVisibility(View.VISIBLE);
                    tvLeftTime.setText(leftDay + "");
                    layoutPurchase.setEnabled(true);
                    tvAutoRenew.setVisibility(View.GONE);
                    txtPurchase.setText(activity.getResources().getString(R.string.guard_super_pay));
                }
            } else {
                // A member whose current type is not 1, 2 or 3 cannot buy from this panel.
                layoutPurchase.setEnabled(false);
                layoutLeftTime.setVisibility(View.GONE);
                tvAutoRenew.setVisibility(View.GONE);
            }
        }
        // The listener is attached again on every bind. Whether a tap goes through depends on the
        // enabled state set above, since a disabled view does not fire its click listener.
        if (layoutPurchase.getVisibility() == View.VISIBLE) {
            GuardChargeInfo info = guardInfo;
            layoutPurchase.setOnClickListener(new PurchaseClickListener(this, info));
        }
    }

    /**
     * Shows a not-enough-coins toast. If some subscriber handles GuardEmptyHolder on the default
     * EventBus, the event is posted to it; otherwise the app navigator opens the recharge screen.
     */
    public final void openRecharge() {
        ToastUtils.showToastRes(AppState.application, R.string.chat_gift_send_no_money, Toast.LENGTH_SHORT);
        if (EventBus.getDefault().hasSubscriberForEvent(GuardEmptyHolder.class)) {
            EventBus.getDefault().post(new GuardEmptyHolder());
        } else {
            AudioQueue audioQueue = ServiceLocator.getInstance().navigator;
            FragmentActivity activity = getActivity();
            ((AppNavigator) audioQueue).openRecharge(activity, -1, 6, 103, null);
        }
    }

    /**
     * These static helpers only forward to instance methods, so holders of a dialog reference can
     * call them.
     */
    public static void onFansInfoLoaded(GuardPurchaseDialog dialog, GuardFansInfo info) {
        dialog.hideStarView();
    }

    public static void refreshPurchaseViews(GuardPurchaseDialog dialog) {
        dialog.bindPurchaseViews();
    }

    public static boolean checkBalance(GuardPurchaseDialog dialog, GuardChargeInfo.StageItem item) {
        return dialog.isBalanceInsufficient(item);
    }

    /**
     * The balance is short only when the price is strictly above the gold. Example: 240 gold
     * against a price of 240 returns false. A null item returns false.
     */
    public final boolean isBalanceInsufficient(GuardChargeInfo.StageItem item) {
        if (item == null) return false;
        boolean result = getPrice(item) > UserSession.instance.getAccount().gold;

        return result;
    }

    public static void refreshCurrentGrade(GuardPurchaseDialog dialog) {
        dialog.showCurrentGrade();
    }

    public void setPurchaseCallback(PurchaseCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns the discount price if it is positive, otherwise the list price; a null item returns
     * 0.
     */
    public final int getPrice(GuardChargeInfo.StageItem stageItem) {
        if (stageItem == null) return 0;
        int discountPrice = stageItem.discountPrice;
        int price = stageItem.price;
        return discountPrice > 0 ? discountPrice : price;
    }

    /**
     * Does nothing once the fragment is no longer added. With resultCode 1 and state 1, it stores
     * the remaining coins as the user's gold and shows the success dialog. State 0 leads to the
     * recharge flow. A null coinInfo, any other state or any other code shows a server-error
     * toast.
     */
    public static void handlePurchaseResult(GuardPurchaseDialog dialog, int resultCode, boolean renewed,
                                            GuardCoinInfo coinInfo, GuardChargeInfo.StageGroup stage) {
        if (dialog.isAdded()) {
            Context context = AppState.application;
            if (resultCode == 1) {
                if (coinInfo == null) {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.server_exception), Toast.LENGTH_SHORT);
                } else {
                    int status = coinInfo.getState();
                    if (status != 0) {
                        if (status != 1) {
                            ToastUtils.showToast(context, context.getResources().getString(R.string.server_exception), Toast.LENGTH_SHORT);
                        } else {
                            UserSession.instance.setGold(coinInfo.getLeftCoin());
                            PurchaseCallback callback = dialog.callback;
                            FragmentActivity activity = dialog.getActivity();
                            String currencyCode = dialog.currencyCode;
                            ManagedDialog resultDialog = new GuardSuccessDialog(activity, currencyCode);
                            // The dismiss listener receives the callback, the stage and the renew
                            // flag. Anything reported to the caller is tied to the moment the
                            // success dialog closes.
                            resultDialog.setOnDismissListener(new DialogDismissListener(dialog, callback, stage, renewed));
                            resultDialog.show();
                        }
                    } else {
                        dialog.openRecharge();
                    }
                }
            } else {
                ToastUtils.showToast(context, context.getResources().getString(R.string.server_exception), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Stores all inputs before show, because onViewCreated reads them; it always returns 0 and
     * shows the dialog under the tag "GuardPurchase".
     */
    public int showDialog(FragmentManager manager, GuardChargeInfo info, String anchorId, String currencyCode,
                          String sourceTag, boolean useSuperLevel) {
        guardInfo = info;
        this.anchorId = anchorId;
        this.currencyCode = currencyCode;
        this.sourceTag = sourceTag;
        this.useSuperLevel = useSuperLevel;
        show(manager, "GuardPurchase");
        return 0;
    }

    public interface PurchaseCallback {
        void onPurchaseResult(GuardChargeInfo.StageGroup stage, boolean renewed);
    }

    /**
     * Makes the tapped item current before redrawing the label, closes the popup, then rebinds
     * prices and buttons for the new item.
     */
    public static class GradeClickListener implements View.OnClickListener {

        public final GuardPurchaseDialog dialog;
        public final GuardChargeInfo.StageItem grade;

        public GradeClickListener(GuardPurchaseDialog dialog, GuardChargeInfo.StageItem grade) {
            this.dialog = dialog;
            this.grade = grade;
        }

        @Override
        public void onClick(View v) {
            if (dialog.guardInfo.getCurrentStage() != null) {
                dialog.guardInfo.getCurrentStage().current = grade;
            }
            dialog.showCurrentGrade();
            if (dialog.gradePopup != null) {
                dialog.gradePopup.dismiss();
            }
            dialog.bindPurchaseViews();
        }
    }

    /**
     * Opens the server's rule page, adding the account's country code and type=0 to the query.
     */
    public static class RuleClickListener implements View.OnClickListener {

        public final Activity activity;

        public RuleClickListener(GuardPurchaseDialog dialog, Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            String url = ShareUrls.getServerHost() + "/app/fans/rule.html";
            ActivityAct.openActivity(activity, url + "?country_code="
                    + UserSession.instance.getAccount().countryCode + "&type=0", false);
        }
    }

    /**
     * Ignores taps when no stage item is selected. Otherwise it chooses recharge or purchase from
     * the balance check, using the price rule of getPrice.
     */
    public static class PurchaseClickListener implements View.OnClickListener {

        public final GuardPurchaseDialog dialog;
        public final GuardChargeInfo guardInfo;

        public PurchaseClickListener(GuardPurchaseDialog dialog, GuardChargeInfo guardInfo) {
            this.dialog = dialog;
            this.guardInfo = guardInfo;
        }

        @Override
        public void onClick(View v) {
            GuardChargeInfo.StageGroup currentStage = guardInfo.getCurrentStage();
            if (currentStage == null || currentStage.getCurrentItem() == null) {
                return;
            }
            if (GuardPurchaseDialog.checkBalance(dialog, currentStage.getCurrentItem())) {
                dialog.openRecharge();
            } else {
                dialog.startPurchase();
            }
        }
    }
}
