/*
 * Bottom-sheet dialog in which a user sets up a coin drop: a coin amount, a people count and a
 * description, plus a gift or share task chosen by tab when bonusType is 1. Every tap goes through
 * onClick, and a state number decides what the header shows and which side panel the record icon
 * slides back out. switchPanel brings a side panel in over firstRoot and slideOutView reverses it.
 * submitBonus validates the inputs, using each field's hint when it is empty, then sends a
 * CoinSendRequest and dismisses; the outcome lands in giftSendCallback. Tips slide down from
 * above, and coin-drop events are reported at show, submit, tip taps and success.
 */
package com.torrovex.video.chat.bonus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log2.CommonStrings;
import app.api.UserSession;
import app.analytics2.HiveReport;
import app.navigation.JsBridge;
import app.navigation.ServiceLocator;
import app.net.callback.ResultCallback;
import app.net.callback.ScreenUtils2;
import app.context.AppState;
import app.webview.WebViewListenerAdapter;
import app.alertdialog.ManagedDialog;
import app.config.AppNavigator;
import app.config.AppUtils;
import app.share.ShareUrls;
import app.bonus.dialog.listeners.CoinRecordRequest;
import app.bonus.dialog.listeners.CoinSendRequest;
import app.bonus.dialog.listeners.GiftAdapter;
import app.bonus.dialog.listeners.GiftItemClickListener;
import app.bonus.dialog.listeners.LoadMoreScrollListener;
import app.bonus.dialog.listeners.MaxGiftWatcher;
import app.live.video.chat.bonus.MaxGoldWatcher;
import app.bonus.dialog.listeners.MaxLengthTextWatcher;
import app.bonus.dialog.listeners.MaxPeopleTextWatcher;
import app.bonus.dialog.listeners.MaxShareWatcher;
import app.bonus.dialog.listeners.SettingAnimatorListener;
import app.bonus.dialog.listeners.SettingListCallback;
import app.bonus.dialog.listeners.SettingSlideUpdater;
import app.bonus.dialog.listeners.SubmitOnEnterListener;
import app.gift.model.GiftListItem;
import app.chat.room.ToastHelper;

import com.app.common.http.HttpManager;
import com.app.common.webview.LiveWebView;
import com.app.livesdk.R;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.msgcontent.BonusMsgContent;
import com.torrovex.video.chat.wordcheck.WordChecker;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class BonusSettingDialog extends ManagedDialog implements View.OnClickListener {
   /**
    * Text colours for the number inputs: a failed check turns an input textColorError, and
    * checkCoinAmount puts the coin input back to textColorNormal once the amount passes.
    */
   public static final int textColorNormal = Color.parseColor("#333333");
   public static final int textColorError = Color.parseColor("#F85443");
   /**
    * How long, in milliseconds, a tip shown by slideDownView stays before hideView slides it away;
    * the recharge tip does not use it.
    */
   public int delayMillis = 3000;
   /**
    * Receives the result of the CoinSendRequest built in submitBonus. The dialog is already
    * dismissed by then, so it only shows toasts or updates the balance, all posted through
    * uiHandler.
    */
   public ResultCallback giftSendCallback = new ResultCallback() {
      @Override
      public void onResult(final int code, final Object data) {
         BonusSettingDialog.this.uiHandler.post(new Runnable() {
            @Override
            public void run() {
               // Code 2 is a failure: a CoinSendResult payload gets the not-enough-money toast and
               // any other payload the generic send error. Every other code counts as success:
               // data is cast to CoinSendResult, its remainGold replaces the session balance, and
               // action 6 is reported.
               if (code == 2 && data != null && data instanceof CoinSendRequest.CoinSendResult) {
                  ToastHelper.showToast(BonusSettingDialog.this.context, AppState.application.getString(R.string.chat_gift_send_no_money), 1000);
               } else if (code == 2) {
                  ToastHelper.showToast(BonusSettingDialog.this.context, AppState.application.getString(R.string.send_error), 1000);
               } else {
                  CoinSendRequest.CoinSendResult sendResult = (CoinSendRequest.CoinSendResult)data;
                  UserSession.instance.setGold(sendResult.remainGold);
                  BonusSettingDialog.this.reportCoinDrop(6);
               }

            }
         });
      }
   };
   /**
    * Only records with status 1 react. The dialog closes and, 50 ms later, a BonusMsgContent
    * rebuilt from the record's sender, packet id, description and url is posted on the EventBus
    * with isMine and isNeedAddMessage both false. Taps on records with any other status are
    * ignored.
    */
   public BonusRecordAdapter.ItemClickListener recordItemListener = new BonusRecordAdapter.ItemClickListener() {
      @Override
      public void onItemClick(final CoinRecordRequest.CoinRecord record) {
         if (record.status == 1) {
            BonusSettingDialog.this.dismiss();
            BonusSettingDialog.this.uiHandler.postDelayed(new Runnable() {
               @Override
               public void run() {
                  BonusMsgContent msgContent = new BonusMsgContent(record.sender.uid, record.sender.uname, record.sender.face, 0, record.packetId, 0, record.desc, 0, record.url);
                  msgContent.setIsMine(false);
                  msgContent.setRedpkt_url(record.url);
                  msgContent.setIsNeedAddMessage(false);
                  EventBus.getDefault().post(msgContent);
               }
            }, 50L);
         }

      }
   };
   /**
    * Fallback slide distance, 38 dp converted to pixels. hideView and slideDownView use it when a
    * view reports height 0, for example before it has been laid out.
    */
   public static final int slideDistance = ScreenUtils2.dpToPx(38.0F);
   public RelativeLayout descLayout;
   public EditText bonusDescInput;
   public RelativeLayout rootLayout;
   public BonusCallback listener;
   public Context context;
   public EditText goldNumInput;
   public EditText bonusNumInput;
   /**
    * Page of the record list to request next; it is reset to 1 each time the record panel is
    * opened from the main form.
    */
   public int page = 1;
   public boolean isHostSide;
   /**
    * Stops slideOutView and the state-4 back animation from starting a second run while one is
    * playing. It is cleared when slideOutView's animation starts and set again when it ends.
    */
   public boolean canAnimate = true;
   public TextView remainCoin;
   public TextView giftTab;
   public TextView shareTab;
   public RecyclerView recordRecycler;
   public View sharePanel;
   public View giftPanel;
   public View selectGiftButton;
   public LowMemImageView giftIcon;
   public GridView giftGrid;
   public EditText giftNumInput;
   public BonusRecordAdapter recordAdapter;
   /**
    * Set by loadRecords while a record request is out; loadRecords and the record-panel opener in
    * onClick skip new requests while it is true.
    */
   public boolean requesting;
   public EditText shareNumInput;
   public TextView sendBonusButton;
   public View recordView;
   /**
    * Task tab for bonusType 1: 0 is the gift task and 1 the share task. It decides which inputs
    * submitBonus checks, which count is sent, and the drop type in reportCoinDrop.
    */
   public int selectedTab;
   public String giftCount;
   public String shareCount;
   public String giftId;
   public String anchorId;
   /**
    * 0 is a plain coin drop; 1 adds the gift/share task tabs and a taller window.
    */
   public int bonusType;
   public ViewStub recordStub;
   public TextView titleView;
   public ImageView aboutIcon;
   public String liveId;
   public ImageView recordIcon;
   public TextView recordSendButton;
   public String bonusDesc;
   public String coinAmount;
   public String peopleCount;
   public View rechargeTipLayout;
   public View remainCoinLayout;
   public View chestTaskSwitch;
   public LinearLayout firstRoot;
   public boolean animating;
   /**
    * Panel in front: 0 main form, 1 records, 2 gift grid, 3 about page, 5 named-link page; onClick
    * gives 4 its own back animator. updateForState maps the value to the header, and onClick uses
    * it to choose what the record icon does.
    */
   public int state = 0;
   public ProgressBar progressBar;
   public LiveWebView webView;
   public TextView normalTipsView;
   public ArrayList<GiftListItem> giftList;
   public TextView namedLink;
   public JsBridge javascriptBridge;
   /**
    * handler only times the auto-hide of tips in slideDownView; uiHandler, taken in the
    * constructor, runs the send and record callbacks.
    */
   public Handler handler = new Handler(Looper.getMainLooper());
   public Handler uiHandler;
   public View noRecordView;
   public boolean isPending;

   /**
    * Stores the type and side only; no view exists until onCreate runs.
    */
   public BonusSettingDialog(Context context, int type, boolean isHost) {
      super(context, R.style.hostBonusDialog);
      this.context = context;
      this.bonusType = type;
      this.isHostSide = isHost;
      this.uiHandler = AppUtils.getMainHandler(this.context);
   }

   /**
    * Returns from a side panel to the main form. Progress runs from 0 to 1 over 400 ms: the panel
    * moves right by its own width and fades while firstRoot comes back from -width to 0. With
    * width 1000 at progress 0.25, the panel sits at 250 with alpha 0.75 and firstRoot at -750.
    * State becomes 0 and the header is refreshed when the animation starts; the panel is left
    * visible but off to the side.
    */
   public void slideOutView(final View panel) {
      final int width = panel.getWidth();
      if (this.canAnimate) {
         ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
         animator.setDuration(400L);
         animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
               float progress = (Float)animation.getAnimatedValue();
               panel.setTranslationX((float)width * progress);
               panel.setAlpha(1.0F - progress);
               BonusSettingDialog.this.firstRoot.setTranslationX(-((float)width) * (1.0F - progress));
            }
         });
         animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
               BonusSettingDialog.this.animating = false;
               BonusSettingDialog.this.canAnimate = true;
               BonusSettingDialog.this.firstRoot.requestLayout();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
               BonusSettingDialog.this.state = 0;
               BonusSettingDialog.this.canAnimate = false;
               BonusSettingDialog.this.updateForState();
            }
         });
         animator.start();
      }
   }

   /**
    * Reads the description, falling back to the input's hint, and stores it in bonusDesc, which is
    * the text submitBonus later sends. A WordChecker match shows a toast and returns true, which
    * stops the submit.
    */
   public final boolean hasViolatingWord() {
      this.bonusDesc = CommonStrings.getTrimmedText(this.bonusDescInput);
      if (TextUtils.isEmpty(this.bonusDesc)) {
         this.bonusDesc = this.bonusDescInput.getHint().toString().trim();
      }

      if (WordChecker.getInstance().matchesText(this.bonusDesc)) {
         ToastHelper.showToast(this.context, AppState.application.getString(R.string.bonus_new_violating), 1000);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Static forwarder to showTip; the other static ...Of methods do the same for their instance
    * methods.
    */
   public static void showTipOf(BonusSettingDialog dialog, int textId) {
      dialog.showTip(textId);
   }

   public static void logCoinDropOf(BonusSettingDialog dialog, int action) {
      dialog.reportCoinDrop(action);
   }

   public static boolean checkCoinAmountOf(BonusSettingDialog dialog, String count) {
      return dialog.checkCoinAmount(count);
   }

   /**
    * Counts as alive only with a non-null context, an Activity that is neither finishing nor
    * destroyed, and the dialog showing; non-Activity contexts skip the Activity test. Tip
    * animations are skipped when this is false.
    */
   public final boolean isDialogAlive() {
      if (this.context == null) {
         return false;
      } else if (this.context instanceof Activity && (((Activity)this.context).isFinishing() || ((Activity)this.context).isDestroyed())) {
         return false;
      } else {
         return this.isShowing();
      }
   }

   public static void hideViewOf(BonusSettingDialog dialog, View view) {
      dialog.hideView(view);
   }

   /**
    * Returns -1 for any text Integer.parseInt rejects: empty, non-numeric, or beyond int range.
    * Such input therefore fails every minimum check in submitBonus; for example "12a" gives -1,
    * which is below 300.
    */
   public final int parseAmount(String text) {
      int amount;
      try {
         amount = Integer.parseInt(text);
      } catch (NumberFormatException e) {
         amount = -1;
      }

      return amount;
   }

   /**
    * Moves the indicator drawable under giftTab and the transparent one under shareTab, swaps the
    * two text colours, and shows the gift panel instead of the share panel. The share branch of
    * onClick mirrors it.
    */
   public final void selectGiftTab() {
      this.selectedTab = 0;
      this.giftTab.setTextColor(-13421773);
      Drawable indicator = this.context.getResources().getDrawable(R.drawable.bg_chest_title_indicator);
      this.giftTab.setCompoundDrawablesWithIntrinsicBounds((Drawable)null, (Drawable)null, (Drawable)null, indicator);
      Drawable transparent = this.context.getResources().getDrawable(R.drawable.bg_chest_title_trans);
      this.shareTab.setCompoundDrawablesWithIntrinsicBounds((Drawable)null, (Drawable)null, (Drawable)null, transparent);
      this.shareTab.setTextColor(-6710887);
      this.giftPanel.setVisibility(View.VISIBLE);
      this.sharePanel.setVisibility(View.GONE);
   }

   /**
    * Asks for the current page of records for this anchor and live; the SettingListCallback built
    * with this dialog gets the result. The requesting flag set here stops overlapping requests.
    */
   public final void loadRecords() {
      if (!this.requesting) {
         this.requesting = true;
         CoinRecordRequest request = new CoinRecordRequest(this.anchorId, this.liveId, this.page, new SettingListCallback(this));
         HttpManager.getInstance().send(request);
      }
   }

   public static void submitBonusOf(BonusSettingDialog dialog) {
      dialog.submitBonus();
   }

   /**
    * Puts the text into the shared tips view and slides it down, after which slideDownView hides
    * it after delayMillis. It does nothing when the dialog is not alive or the view is missing.
    */
   public final void showTip(@StringRes int id) {
      if (this.isDialogAlive()) {
         if (this.normalTipsView != null) {
            this.normalTipsView.setText(id);
            this.slideDownView(this.normalTipsView);
         }
      }
   }

   /**
    * Checks the balance first and the 50000 cap second. Failing either returns false, marks the
    * input red and disables the send button; a pass restores both and hides a visible recharge
    * tip. Example: with a balance of 1000, "1500" slides down the recharge tip and reports action
    * 2; with a balance of 80000, "60000" shows the max-limit tip.
    */
   public final boolean checkCoinAmount(String count) {
      try {
         int cc = Integer.parseInt(count);
         if (cc > UserSession.AccountManagerHolder.getAccount().gold) {
            if (this.isDialogAlive()) {
               if (this.rechargeTipLayout != null) {
                  this.slideDownView(this.rechargeTipLayout);
                  this.reportCoinDrop(2);
               }
            }

            if (this.goldNumInput != null) {
               this.goldNumInput.setTextColor(textColorError);
            }

            if (this.sendBonusButton != null) {
               this.sendBonusButton.setEnabled(false);
            }

            return false;
         }

         // Because the cap is tested after the balance, an amount above both shows the recharge
         // tip, not the max tip.
         if (cc > 50000) {
            this.showTip(R.string.dialog_bonus_task_tip_max_limit_coin);
            if (this.goldNumInput != null) {
               this.goldNumInput.setTextColor(textColorError);
            }

            if (this.sendBonusButton != null) {
               this.sendBonusButton.setEnabled(false);
            }

            return false;
         }

         if (this.isDialogAlive()) {
            if (this.rechargeTipLayout != null && this.rechargeTipLayout.getVisibility() == View.VISIBLE) {
               this.hideView(this.rechargeTipLayout);
            }
         }

         if (this.goldNumInput != null) {
            this.goldNumInput.setTextColor(textColorNormal);
         }

         if (this.sendBonusButton != null) {
            this.sendBonusButton.setEnabled(true);
         }
      } catch (NumberFormatException e) {
         // Text that does not parse is not judged here and returns true; submitBonus then rejects
         // it through parseAmount's -1.
         e.printStackTrace();
         return true;
      }

      return true;
   }

   /**
    * Reports action 5, then validates. First comes checkCoinAmount, then, in order: coins at least
    * 300, people from 10 to 1000, people not above coins, then the description or task fields for
    * the type and tab. Only the first failing rule shows its tip. On success the keyboard is
    * hidden, the request is sent and the dialog is dismissed at once.
    */
   public final void submitBonus() {
      this.reportCoinDrop(5);
      if (this.goldNumInput != null) {
         String coin = CommonStrings.getTrimmedText(this.goldNumInput);
         if (TextUtils.isEmpty(coin)) {
            coin = this.goldNumInput.getHint().toString().trim();
         }

         // A false result has already shown its tip and disabled the button, so nothing else runs.
         if (!this.checkCoinAmount(coin)) {
            return;
         }
      }

      this.coinAmount = CommonStrings.getTrimmedText(this.goldNumInput);
      this.peopleCount = CommonStrings.getTrimmedText(this.bonusNumInput);
      if (TextUtils.isEmpty(this.coinAmount)) {
         this.coinAmount = this.goldNumInput.getHint().toString().trim();
      }

      if (TextUtils.isEmpty(this.peopleCount)) {
         this.peopleCount = this.bonusNumInput.getHint().toString().trim();
      }

      // Example: coins "500" and people "600" pass the coin minimum and the people range but fail
      // the people-versus-coins rule, so the people-less-than-coin tip shows and no request is
      // sent.
      boolean isValid = true;
      if (this.parseAmount(this.coinAmount) < 300) {
         this.showTip(R.string.dialog_bonus_task_tip_min_limit_coin);
         this.goldNumInput.setTextColor(textColorError);
         isValid = false;
      } else if (this.parseAmount(this.peopleCount) < 10) {
         this.showTip(R.string.dialog_bonus_task_tip_min_limit_people);
         this.bonusNumInput.setTextColor(textColorError);
         isValid = false;
      } else if (this.parseAmount(this.peopleCount) > 1000) {
         this.showTip(R.string.dialog_bonus_task_tip_max_limit_people);
         this.bonusNumInput.setTextColor(textColorError);
         isValid = false;
      } else if (this.parseAmount(this.peopleCount) > this.parseAmount(this.coinAmount)) {
         this.showTip(R.string.dialog_bonus_task_tip_people_less_than_coin);
         isValid = false;
      } else if (this.bonusType == 0 && this.hasViolatingWord()) {
         isValid = false;
      } else if (this.bonusType == 1 && this.selectedTab == 0) {
         this.giftCount = CommonStrings.getTrimmedText(this.giftNumInput);
         if (TextUtils.isEmpty(this.giftCount)) {
            this.giftCount = this.giftNumInput.getHint().toString().trim();
         }

         if (this.parseAmount(this.giftCount) < 1) {
            this.showTip(R.string.dialog_bonus_task_tip_min_limit_gift);
            this.giftNumInput.setTextColor(textColorError);
            isValid = false;
         } else if (this.parseAmount(this.giftCount) > 500) {
            this.showTip(R.string.dialog_bonus_task_tip_max_limit_gift);
            this.giftNumInput.setTextColor(textColorError);
            isValid = false;
         } else if (TextUtils.isEmpty(this.giftId)) {
            ToastHelper.showToast(this.context, AppState.application.getString(R.string.bonus_new_choose_gift), 1000);
            isValid = false;
         } else if (this.hasViolatingWord()) {
            isValid = false;
         }
      } else if (this.bonusType == 1 && this.selectedTab == 1) {
         this.shareCount = CommonStrings.getTrimmedText(this.shareNumInput);
         if (TextUtils.isEmpty(this.shareCount)) {
            this.shareCount = this.shareNumInput.getHint().toString().trim();
         }

         if (this.parseAmount(this.shareCount) < 1) {
            this.showTip(R.string.dialog_bonus_task_tip_min_limit_share);
            this.shareNumInput.setTextColor(textColorError);
            isValid = false;
         } else if (this.parseAmount(this.shareCount) > 500) {
            this.showTip(R.string.dialog_bonus_task_tip_max_limit_share);
            this.shareNumInput.setTextColor(textColorError);
            isValid = false;
         } else if (this.hasViolatingWord()) {
            isValid = false;
         }
      }

      if (!isValid) {
         return;
      }

      // Hides the soft keyboard from whichever view holds focus before the dialog closes.
      View currentFocus = this.getCurrentFocus();
      if (currentFocus != null) {
         InputMethodManager imm = (InputMethodManager)this.context.getSystemService("input_method");
         if (imm != null) {
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
         }
      }

      // The requests differ only in their task fields. Type 0 sends tab 0 with an empty gift id
      // and count; the gift tab sends giftId and giftCount; the share tab puts shareCount in the
      // count slot beside giftId as it stands. Any other type and tab combination sends nothing
      // and leaves the dialog open.
      CoinSendRequest request;
      if (this.bonusType == 0) {
         request = new CoinSendRequest(this.anchorId, this.liveId, this.bonusType, this.coinAmount, this.peopleCount, this.bonusDesc, 0, "", "", this.giftSendCallback);
         HttpManager.getInstance().send(request);
         this.dismiss();
      } else if (this.bonusType == 1 && this.selectedTab == 0) {
         request = new CoinSendRequest(this.anchorId, this.liveId, this.bonusType, this.coinAmount, this.peopleCount, this.bonusDesc, this.selectedTab, this.giftId, this.giftCount, this.giftSendCallback);
         HttpManager.getInstance().send(request);
         this.dismiss();
      } else if (this.bonusType == 1 && this.selectedTab == 1) {
         request = new CoinSendRequest(this.anchorId, this.liveId, this.bonusType, this.coinAmount, this.peopleCount, this.bonusDesc, this.selectedTab, this.giftId, this.shareCount, this.giftSendCallback);
         HttpManager.getInstance().send(request);
         this.dismiss();
      }
   }

   /**
    * In state 0, type 0 shows the title and type 1 shows the gift/share switch, with the records
    * icon. Every other state swaps the icon for the back arrow and, except state 4, hides the
    * switch and shows a fixed title. The about icon is visible only in states 0 and 2.
    */
   public void updateForState() {
      if (this.state == 0) {
         if (this.bonusType == 0) {
            this.chestTaskSwitch.setVisibility(View.GONE);
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(R.string.bonus_new_luck_coin_drop);
         } else {
            this.chestTaskSwitch.setVisibility(View.VISIBLE);
            this.titleView.setVisibility(View.GONE);
         }

         this.recordIcon.setImageResource(R.drawable.ic_bonus_gray_recode);
         this.aboutIcon.setVisibility(View.VISIBLE);
      } else if (this.state == 3) {
         this.chestTaskSwitch.setVisibility(View.GONE);
         this.titleView.setVisibility(View.VISIBLE);
         this.titleView.setText(R.string.bonus_new_about_coin_drop);
         this.recordIcon.setImageResource(R.drawable.ic_gray_arrow);
         this.aboutIcon.setVisibility(View.GONE);
      } else if (this.state == 2) {
         this.chestTaskSwitch.setVisibility(View.GONE);
         this.titleView.setVisibility(View.VISIBLE);
         this.titleView.setText(R.string.bonus_new_choose_gift);
         this.recordIcon.setImageResource(R.drawable.ic_gray_arrow);
         this.aboutIcon.setVisibility(View.VISIBLE);
      } else if (this.state == 1) {
         this.chestTaskSwitch.setVisibility(View.GONE);
         this.titleView.setVisibility(View.VISIBLE);
         this.titleView.setText(R.string.bonus_new_records);
         this.recordIcon.setImageResource(R.drawable.ic_gray_arrow);
         this.aboutIcon.setVisibility(View.GONE);
      } else if (this.state == 4) {
         this.recordIcon.setImageResource(R.drawable.ic_gray_arrow);
         this.aboutIcon.setVisibility(View.GONE);
      } else if(this.state == 5) {
         this.chestTaskSwitch.setVisibility(View.GONE);
         this.titleView.setVisibility(View.VISIBLE);
         this.titleView.setText(R.string.bonus_name_record_title);
         this.recordIcon.setImageResource(R.drawable.ic_gray_arrow);
         this.aboutIcon.setVisibility(View.GONE);
      }

   }

   /**
    * The record icon opens the records from state 0, or from any state not listed, and acts as
    * back otherwise. The recharge tip and balance row forward an operation to the listener; the
    * other views switch tabs, submit, or open a side panel.
    */
   @Override
   public void onClick(View v) {
      if (v == this.recordIcon) {
         if (this.state == 2) {
            this.slideOutView(this.giftGrid);
         } else if (this.state == 3) {
            this.slideOutView(this.descLayout);
         } else if (this.state == 1) {
            this.titleView.setVisibility(View.GONE);
            this.slideOutView(this.recordView);
         } else if (this.state == 4) {
            // State 4 goes back with its own updater and listener classes rather than
            // slideOutView, sliding descLayout by its width, and is gated by canAnimate in the
            // same way.
            final int width = descLayout.getWidth();
            if (this.canAnimate) {
               ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
               animator.setDuration(400L);
               animator.addUpdateListener(new SettingSlideUpdater(this, descLayout, width));
               animator.addListener(new SettingAnimatorListener(this));
               animator.start();
            }
         } else if (this.state == 5) {
            this.slideOutView(this.descLayout);
         } else {
            // The record panel is inflated from its stub on first use only. It gets a layout
            // manager without auto-measure, no item animator, the record adapter and a scroll
            // listener for further pages. Each opening restarts at page 1 unless a request is
            // still out.
            if (this.recordStub != null) {
               if (this.recordView == null) {
                  this.recordView = this.recordStub.inflate();
                  this.noRecordView = recordView.findViewById(R.id.rl_no_record);
                  this.recordSendButton = recordView.findViewById(R.id.tv_record_send_bonus);
                  recordSendButton.setOnClickListener(this);
                  RelativeLayout llTitle = (RelativeLayout)recordView.findViewById(R.id.ll_title);
                  llTitle.setVisibility(View.GONE);
                  this.recordRecycler = recordView.findViewById(R.id.record_recycler_view);
                  LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
                  layoutManager.setAutoMeasureEnabled(false);
                  this.recordRecycler.setLayoutManager(layoutManager);
                  this.recordRecycler.setItemAnimator((RecyclerView.ItemAnimator)null);
                  this.recordAdapter = new BonusRecordAdapter(this.context, this.recordItemListener);
                  this.recordRecycler.setAdapter(this.recordAdapter);
                  this.recordRecycler.addOnScrollListener(new LoadMoreScrollListener(this));
               }

               if (!this.requesting) {
                  this.page = 1;
                  this.loadRecords();
               }

               // Kept gone here because switchPanel makes the panel visible when its animation
               // starts.
               this.recordView.setVisibility(View.GONE);
               this.getCurrentFocus();
            }

            this.switchPanel(this.recordView, 1);
         }
      } else if (v != this.rechargeTipLayout && v != this.remainCoinLayout) {
         if (v == this.giftTab) {
            this.selectGiftTab();
         } else if (v == this.shareTab) {
            this.selectedTab = 1;
            this.shareTab.setTextColor(-13421773);
            Drawable indicator = this.context.getResources().getDrawable(R.drawable.bg_chest_title_indicator);
            this.shareTab.setCompoundDrawablesWithIntrinsicBounds((Drawable)null, (Drawable)null, (Drawable)null, indicator);
            this.giftTab.setTextColor(-6710887);
            Drawable transparent = this.context.getResources().getDrawable(R.drawable.bg_chest_title_trans);
            this.giftTab.setCompoundDrawablesWithIntrinsicBounds((Drawable)null, (Drawable)null, (Drawable)null, transparent);
            this.sharePanel.setVisibility(View.VISIBLE);
            this.giftPanel.setVisibility(View.GONE);
         } else if (v == this.sendBonusButton) {
            this.submitBonus();
         } else if (v == this.recordSendButton) {
            this.titleView.setVisibility(View.GONE);
            this.slideOutView(this.recordView);
         } else if (v == this.selectGiftButton) {
            // The grid is looked up and given a new GiftAdapter over giftList on every tap, so the
            // picker always shows giftList as it is at that moment.
            giftGrid = (GridView)findViewById(R.id.bonus_gift_layout);
            this.giftGrid.setNumColumns(4);
            this.giftGrid.setAdapter(new GiftAdapter(this.context, this.giftList));
            this.switchPanel(this.giftGrid, 2);
            this.giftGrid.setOnItemClickListener(new GiftItemClickListener(this));
         } else if (v == this.aboutIcon) {
            // The about page and the named link share descLayout and its WebView, so both need
            // initViews to have run. The named link opens the URL held in its tag, and only while
            // the link is visible.
            this.switchPanel(this.descLayout, 3);
            this.webView.loadUrl(ShareUrls.getServerHost() + "/app/superRiseBoard/description.html");
         } else if (v == this.namedLink) {
            if (this.namedLink.getVisibility() == View.VISIBLE) {
               this.switchPanel(this.descLayout, 5);
               webView.loadUrl(namedLink.getTag().toString());
            }
         }

      } else {
         if (v != null) {
            // 110 opens recharge, 109 opens the coin details
            int operation = 0;
            if (v == this.rechargeTipLayout) {
               operation = 110;
               this.reportCoinDrop(3);
            } else if (v == this.remainCoinLayout) {
               operation = 109;
               this.reportCoinDrop(4);
            }

            // The action is forwarded only while the listener reports itself active.
            if (this.listener != null) {
               if (this.listener.isActive()) {
                  this.listener.handleBonusAction(operation);
               }
            }
         }

      }
   }

   /**
    * Window height depends on type: 390 dp for type 0 and 460 dp otherwise. The method then finds
    * the views, sets this dialog as click listener, attaches a watcher to each input and shows the
    * balance. The description input wraps instead of scrolling sideways, and its editor action
    * goes to SubmitOnEnterListener. The record stub is only located here; onClick inflates it.
    */
   @Override
   public void onCreate(Bundle saveInstance) {
      super.onCreate(saveInstance);
      this.setContentView(R.layout.dialog_bonus_setting);
      Window window = this.getWindow();
      WindowManager.LayoutParams lp = window.getAttributes();
      // A full-width sheet at the bottom over
      // a transparent window background.
      lp.gravity = Gravity.BOTTOM;
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
      if (this.bonusType == 0) {
         lp.height = ScreenUtils2.dpToPx(390.0F);
      } else {
         lp.height = ScreenUtils2.dpToPx(460.0F);
      }

      window.setWindowAnimations(R.style.bonus_dialog_anim);
      window.setAttributes(lp);
      this.rootLayout = this.findViewById(R.id.dialog_bonus_setting_root);
      this.remainCoinLayout = this.findViewById(R.id.remain_coin_layout);
      this.remainCoinLayout.setOnClickListener(this);
      this.remainCoin = this.findViewById(R.id.remain_coin);
      CommonStrings.setCountText(CommonStrings.newBuilder(""), UserSession.AccountManagerHolder.getAccount().gold, this.remainCoin);
      this.normalTipsView = this.findViewById(R.id.normal_tips_tv);
      this.rechargeTipLayout = this.findViewById(R.id.recharge_tip_layout);
      this.rechargeTipLayout.setOnClickListener(this);
      this.firstRoot = this.findViewById(R.id.first_root);
      this.recordIcon = this.findViewById(R.id.tv_record);
      this.recordIcon.setOnClickListener(this);
      this.titleView = this.findViewById(R.id.tv_bonus_title);
      this.namedLink = this.findViewById(R.id.bonus_named_link);
      this.namedLink.setOnClickListener(this);
      this.chestTaskSwitch = this.findViewById(R.id.chest_task_switch);
      this.giftTab = this.findViewById(R.id.tv_gift);
      this.giftTab.setOnClickListener(this);
      this.shareTab = this.findViewById(R.id.tv_share);
      this.shareTab.setOnClickListener(this);
      this.giftPanel = this.findViewById(R.id.rl_gift);
      this.giftNumInput = this.findViewById(R.id.tv_gift_num);
      this.giftNumInput.addTextChangedListener(new MaxGiftWatcher(this));
      this.selectGiftButton = this.findViewById(R.id.ll_select_gift);
      this.selectGiftButton.setOnClickListener(this);
      this.giftIcon = this.findViewById(R.id.iv_gift_icon);
      ImageView giftArrow = (ImageView)this.findViewById(R.id.iv_gift_arrow);
      this.sharePanel = this.findViewById(R.id.rl_share);
      this.shareNumInput = this.findViewById(R.id.et_share_num);
      this.shareNumInput.addTextChangedListener(new MaxShareWatcher(this));
      this.findViewById(R.id.rl_gold);
      this.goldNumInput = this.findViewById(R.id.et_gold_num);
      this.goldNumInput.addTextChangedListener(new MaxGoldWatcher(this));
      this.findViewById(R.id.rl_bonus_num);
      this.bonusNumInput = this.findViewById(R.id.et_bonus_num);
      this.bonusNumInput.addTextChangedListener(new MaxPeopleTextWatcher(this));
      this.bonusDescInput = this.findViewById(R.id.et_bonus_desc);
      this.bonusDescInput.addTextChangedListener(new MaxLengthTextWatcher(this));
      this.bonusDescInput.setOnEditorActionListener(new SubmitOnEnterListener(this));
      this.bonusDescInput.setHorizontallyScrolling(false);
      this.bonusDescInput.setMaxLines(2147483647);
      this.sendBonusButton = this.findViewById(R.id.tv_send_bonus);
      this.sendBonusButton.setOnClickListener(this);
      this.aboutIcon = this.findViewById(R.id.tv_about);
      this.aboutIcon.setOnClickListener(this);
      this.recordStub = this.rootLayout.findViewById(R.id.bonus_record);
   }

   /**
    * Refreshes the balance text each time the window regains focus, so a balance changed while
    * another screen was in front is shown again.
    */
   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      if (hasFocus && this.remainCoin != null) {
         CommonStrings.setCountText(CommonStrings.newBuilder(""), UserSession.AccountManagerHolder.getAccount().gold, this.remainCoin);
      }

   }

   /**
    * Slides the view up by its own height over 300 ms and sets it gone when the animation ends; a
    * view with height 0 moves by slideDistance instead. Example: a 120 px tip moves from 0 to
    * -120.
    */
   public final void hideView(final View view) {
      if (this.isDialogAlive()) {
         if (view != null) {
            view.clearAnimation();
            int hiddenHeight = -view.getHeight();
            if (hiddenHeight == 0) {
               hiddenHeight = -slideDistance;
            }

            TranslateAnimation anim = new TranslateAnimation(0.0F, 0.0F, 0.0F, (float)hiddenHeight);
            anim.setDuration(300L);
            anim.setAnimationListener(new Animation.AnimationListener() {
               @Override
               public void onAnimationEnd(Animation animation) {
                  if (view != null) {
                     view.setVisibility(View.GONE);
                  }

               }

               @Override
               public void onAnimationRepeat(Animation animation) {
               }

               @Override
               public void onAnimationStart(Animation animation) {
               }
            });
            view.setAnimation(anim);
            anim.startNow();
         }
      }
   }

   /**
    * Brings a side panel in over the form. Progress runs from 1 to 0 over 400 ms: the panel moves
    * from firstRoot's width to 0 as its alpha rises, and firstRoot is pushed left to -width. The
    * panel is shown and the new state applied when the animation starts. Unlike slideOutView, it
    * does not check canAnimate.
    */
   public void switchPanel(final View panel, final int newState) {
      final int width = this.firstRoot.getWidth();
      ValueAnimator animator = ValueAnimator.ofFloat(new float[]{1.0F, 0.0F});
      animator.setDuration(400L);
      animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
         @Override
         public void onAnimationUpdate(ValueAnimator animation) {
            float progress = (Float)animation.getAnimatedValue();
            panel.setTranslationX((float)width * progress);
            panel.setAlpha(1.0F - progress);
            BonusSettingDialog.this.firstRoot.setTranslationX(-((float)width) * (1.0F - progress));
         }
      });
      animator.addListener(new AnimatorListenerAdapter() {
         @Override
         public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
         }

         @Override
         public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            panel.setVisibility(View.VISIBLE);
            BonusSettingDialog.this.state = newState;
            BonusSettingDialog.this.updateForState();
         }
      });
      animator.start();
   }

   /**
    * kid is 1 on the host side and 2 otherwise; the drop type comes from bonusType and the tab.
    * gift_id and gift_num are parsed with AppUtils.parseIntOrZero only for the gift tab and stay 0
    * otherwise. Null user or live ids are sent as empty strings, and action goes with the params
    * to CommonStrings.reportEvent.
    */
   public final void reportCoinDrop(int action) {
      int giftNum = 0;
      int kid;
      int giftIdValue;
      if (this.isHostSide) {
         kid = 1;
      } else {
         kid = 2;
      }

      // drop type: 1 coins, 2 gift task, 3 share task
      int dropType;
      if (this.bonusType == 0) {
         dropType = 1;
         giftIdValue = giftNum;
      } else if (this.bonusType == 1 && this.selectedTab == 0) {
         dropType = 2;
         giftIdValue = AppUtils.parseIntOrZero(this.giftId);
         giftNum = AppUtils.parseIntOrZero(this.giftCount);
      } else {
         dropType = 3;
         giftIdValue = giftNum;
      }

      String currentLiveId = this.liveId;
      HiveReport report = HiveReport.createHiveReport("kewl_coindrop_success");
      String userId = UserSession.AccountManagerHolder.getUserId();
      report.putSanitizedString("userid2", userId == null ? "" : userId);
      report.putSanitizedString("liveid2", currentLiveId == null ? "" : currentLiveId);
      report.params.put("kid", Integer.valueOf(kid));
      report.params.put("coindrop_type", Integer.valueOf(dropType));
      report.params.put("gift_id", Integer.valueOf(giftIdValue));
      report.params.put("gift_num", Integer.valueOf(giftNum));
      CommonStrings.reportEvent(action, report.params, "act", report);
   }

   /**
    * Finds the description panel, its progress bar and its WebView, and keeps the panel gone until
    * a panel switch shows it. It must run before the about icon or the named link is tapped. The
    * navigator's JavaScript bridge is added under "android" only when the context is an Activity,
    * and the progress bar hides when a page finishes loading.
    */
   public void initViews() {
      this.descLayout = findViewById(R.id.desc_layout);
      this.descLayout.setVisibility(View.GONE);
      this.progressBar = descLayout.findViewById(R.id.bonus_progress);
      this.webView = descLayout.findViewById(R.id.bonus_web);
      this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      if (this.context instanceof Activity) {
         javascriptBridge = ((AppNavigator) ServiceLocator.getInstance().navigator).createLiveWebHelper((Activity) this.context, this.webView);
         this.webView.addJavascriptInterface(this.javascriptBridge, "android");
      }

      this.webView.setListener(new WebViewListenerAdapter() {
         @Override
         public void onPageFinished(WebView web, String url) {
            super.onPageFinished(web, url);
            if (BonusSettingDialog.this.progressBar != null) {
               BonusSettingDialog.this.progressBar.setVisibility(View.GONE);
            }

         }

         @Override
         public void onPageStarted(WebView web, String url, Bitmap icon) {
            super.onPageStarted(web, url, icon);
         }

         @Override
         public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
         }
      });
   }

   /**
    * Keeps the chosen gift id, shows its image in giftIcon, and slides the grid back to the form,
    * which resets state to 0.
    */
   public void onGiftSelected(String giftId, String giftImageUrl) {
      this.giftId = giftId;
      this.giftIcon.displayImage(giftImageUrl, 0);
      if (this.giftGrid != null) {
         this.slideOutView(this.giftGrid);
      }

   }

   /**
    * Reports action 1 each time the dialog is shown.
    */
   @Override
   public void show() {
      super.show();
      this.reportCoinDrop(1);
   }

   /**
    * Slides the view down from above by its height, or by slideDistance when its height is 0, over
    * 300 ms, and leaves it visible. The parameter can be any tip view; comparing it with the field
    * tells the recharge tip apart.
    */
   public final void slideDownView(final View rechargeTipLayout) {
      if (this.isDialogAlive()) {
         if (rechargeTipLayout != null) {
            int hiddenHeight = -rechargeTipLayout.getHeight();
            if (hiddenHeight == 0) {
               hiddenHeight = -slideDistance;
            }

            TranslateAnimation anim = new TranslateAnimation(0.0F, 0.0F, (float)hiddenHeight, 0.0F);
            anim.setDuration(300L);
            boolean isRechargeTip = false;
            if (rechargeTipLayout == this.rechargeTipLayout) {
               isRechargeTip = true;
            }

            // the recharge tip stays; other tips hide themselves after a delay
            if (!isRechargeTip) {
               // Every pending callback on handler is removed first, so a tip shown again within
               // the delay gets a full delayMillis instead of being hidden by the earlier timer.
               this.handler.removeCallbacksAndMessages((Object)null);
               this.handler.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                     BonusSettingDialog.hideViewOf(BonusSettingDialog.this, rechargeTipLayout);
                  }
               }, this.delayMillis);
            }

            rechargeTipLayout.clearAnimation();
            rechargeTipLayout.setVisibility(View.VISIBLE);
            rechargeTipLayout.setAnimation(anim);
            anim.startNow();
         }
      }
   }

   /**
    * The room the dialog belongs to: told of the chosen bonus action while it is active.
    */
   public interface BonusCallback {
      /**
       * Checked before each forwarded action; when it is false, the tap is dropped after its
       * coin-drop report has already been sent.
       */
      boolean isActive();

      void handleBonusAction(int operation);
   }
}
