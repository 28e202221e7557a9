/*
 * Shows two privacy switches, keyed by the server fields unShowTime (type 1) and invisible (type
 * 2), plus a row that opens the block list. On creation it resets the presenter's data source and
 * has the presenter's store load the saved InvisibleInfo. applyPrivacyInfo then turns each stored
 * 0 into a switch that is on. Tapping a switch that is on asks for confirmation in a two-button
 * dialog and requests the change only on confirm. Tapping a switch that is off requests the change
 * straight away. On destroy, the presenter's handler is cleared so queued work stops.
 */
package com.app.live.activity.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.AlgDataReporter;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.util.ToastUtils;
import app.privacy.list.model.InvisibleInfo;
import app.live.follow.task.MeetPresenter;
import app.live.follow.view.FollowListView;

import com.app.letter.view.activity.BlacklistActivity;
import com.app.live.activity.BaseActivity;
import com.app.user.dialog.DialogUtils;
import com.joyinme.cheezlive.R;

public class PrivacySettingAct extends BaseActivity implements FollowListView {
   public View backButton;
   /**
    * Mirrors the online-time switch image and starts true, so the switch reads as on until a value
    * arrives. In this class only onToggle changes it.
    */
   public boolean onlineEnabled = true;
   public LinearLayout onlineItem;
   public ImageView onlineSwitch;
   public MeetPresenter presenter;
   public TextView titleText;
   /**
    * Same role as onlineEnabled, for the status switch.
    */
   public boolean statusEnabled = true;
   public LinearLayout statusItem;
   public ImageView statusSwitch;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      getWindow().setBackgroundDrawable(null);
      setContentView(R.layout.act_privacy_setting);
      this.presenter = new MeetPresenter(this);
      this.backButton = findViewById(R.id.img_left);
      this.backButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            PrivacySettingAct.this.finish();
         }
      });
      this.titleText = (TextView) findViewById(R.id.title_text);
      this.titleText.setText(R.string.action_settings);
      this.onlineItem = (LinearLayout) findViewById(R.id.item_privacy_online);
      this.statusItem = (LinearLayout) findViewById(R.id.item_privacy_status);
      this.onlineSwitch = (ImageView) findViewById(R.id.item_privacy_online_switch);
      this.statusSwitch = (ImageView) findViewById(R.id.item_privacy_status_switch);
      this.onlineItem.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // A switch that is on must be confirmed first, and the dialog result goes to
            // onlineDialogCallback. A switch that is off is changed at once by sending 0. Each
            // branch posts its own event number.
            if (PrivacySettingAct.this.onlineEnabled) {
               AlgDataReporter.postLmFunction(1409);
               PrivacySettingAct.this.presenter.dataSource.requestFollow(AppState.getAppContext().getString(R.string.privacy_time_dialog_title), AppState.getAppContext().getString(R.string.privacy_time_dialog_content), PrivacySettingAct.this.onlineDialogCallback);
               return;
            }
            AlgDataReporter.postLmFunction(1408);
            PrivacySettingAct.this.presenter.fetchPage(1, "unShowTime", 0);
         }
      });
      this.statusItem.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Same split as the online row, using statusDialogCallback, type 2 and the key
            // invisible.
            if (PrivacySettingAct.this.statusEnabled) {
               AlgDataReporter.postLmFunction(1413);
               PrivacySettingAct.this.presenter.dataSource.requestFollow(AppState.getAppContext().getString(R.string.privacy_statu_dialog_title), AppState.getAppContext().getString(R.string.privacy_statu_dialog_content), PrivacySettingAct.this.statusDialogCallback);
               return;
            }
            AlgDataReporter.postLmFunction(1412);
            PrivacySettingAct.this.presenter.fetchPage(2, "invisible", 0);
         }
      });
      // The block list row opens the users this account blocked.
      findViewById(R.id.item_privacy_blacklist).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            startActivity(new Intent(PrivacySettingAct.this, BlacklistActivity.class));
         }
      });
      // The data source is reset before the store loads the saved InvisibleInfo, with the
      // presenter handed in as the receiver of the result.
      this.presenter.dataSource.reset();
      this.presenter.store.loadInvisibleInfo(this.presenter);
   }

   /**
    * Does nothing for a null context, or when createIntent yields no intent.
    */
   public static void start(Context activityContext) {
      if (activityContext != null) {
         Intent intent = BaseActivity.createIntent(activityContext, PrivacySettingAct.class);
         if (intent != null) {
            activityContext.startActivity(intent);
         }
      }
   }

   @Override
   public void onLoadStart() {
      dismissTip();
   }

   /**
    * Ends a load by hiding the tip and posting the failure text through the data source.
    */
   @Override
   public void onLoadEnd() {
      dismissTip();
      this.presenter.dataSource.onMessage(AppState.getAppContext().getString(R.string.match_dlg_result_fail));
   }

   /**
    * Shows the loading message in place of a list reset.
    */
   @Override
   public void reset() {
      showLoadingMessage();
   }

   /** The screen has no pull-to-refresh. */
   @Override
   public void setRefreshing(boolean refreshing) {
   }

   /**
    * A null result leaves both switches as they are. A stored 0 means on, so unShowTime 0 with
    * invisible 1 turns online on and status off.
    */
   public void applyPrivacyInfo(InvisibleInfo infoListResult) {
      if (infoListResult != null) {
         this.presenter.dataSource.onToggle(1, infoListResult.unShowTime == 0);
         this.presenter.dataSource.onToggle(2, infoListResult.invisible == 0);
      }
   }

   @Override
   public void onItemChanged(int i, Object obj) {
      applyPrivacyInfo((InvisibleInfo) obj);
   }

   /**
    * The item object is ignored; only the type decides which switch flips.
    */
   @Override
   public void onIndexedItem(int type, Object obj) {
      toggleSetting(type);
   }

   /**
    * Flips the switch for type 1 or 2, then picks the toast from the flag as read after the
    * onToggle call. Any other type does nothing.
    */
   public void toggleSetting(int type) {
      if (type == 1) {
         this.presenter.dataSource.onToggle(1, !this.onlineEnabled);
         if (this.onlineEnabled) {
            this.presenter.dataSource.onMessage(AppState.getAppContext().getString(R.string.privacy_time_open_toast));
         } else {
            this.presenter.dataSource.onMessage(AppState.getAppContext().getString(R.string.privacy_toast_hide));
         }
      } else if (type == 2) {
         this.presenter.dataSource.onToggle(2, !this.statusEnabled);
         if (this.statusEnabled) {
            this.presenter.dataSource.onMessage(AppState.getAppContext().getString(R.string.privacy_statu_open_toast));
         } else {
            this.presenter.dataSource.onMessage(AppState.getAppContext().getString(R.string.privacy_toast_hide));
         }
      }
   }

   /**
    * Runs when the online-time dialog closes. When resp is 1, it sends the change with 1 while the
    * switch is on and 0 otherwise. Any other resp only posts the cancel toast.
    */
   public ResultCallback onlineDialogCallback = new ResultCallback() {
      @Override
      public void onResult(int resp, Object data) {
         if (resp == 1) {
            AlgDataReporter.postLmFunction(1410);
            PrivacySettingAct.this.presenter.fetchPage(1, "unShowTime", PrivacySettingAct.this.onlineEnabled ? 1 : 0);
            return;
         }
         AlgDataReporter.postLmFunction(1411);
         PrivacySettingAct.this.presenter.dataSource.onMessage(AppState.getAppContext().getString(R.string.privacy_toast_cancel));
      }
   };
   /**
    * Same flow as onlineDialogCallback, but for the status switch, with type 2 and the key
    * invisible.
    */
   public ResultCallback statusDialogCallback = new ResultCallback() {
      @Override
      public void onResult(int resp, Object data) {
         if (resp == 1) {
            AlgDataReporter.postLmFunction(1414);
            PrivacySettingAct.this.presenter.fetchPage(2, "invisible", PrivacySettingAct.this.statusEnabled ? 1 : 0);
            return;
         }
         AlgDataReporter.postLmFunction(1415);
         PrivacySettingAct.this.presenter.dataSource.onMessage(AppState.getAppContext().getString(R.string.privacy_toast_cancel));
      }
   };

   @Override
   public void onToggle(int type, boolean on) {
      // Nothing changes until onCreate has found both switch views, so an early call is dropped
      // rather than updating a flag without its image. Types other than 1 and 2 are ignored.
      if (this.onlineSwitch != null && this.statusSwitch != null) {
         if (type == 1) {
            this.onlineEnabled = on;
            this.onlineSwitch.setImageResource(on ? R.drawable.check_on : R.drawable.check_off);
         } else if (type == 2) {
            this.statusEnabled = on;
            this.statusSwitch.setImageResource(on ? R.drawable.check_on : R.drawable.check_off);
         }
      }
   }

   @Override
   public void requestFollow(String title, String content, ResultCallback callback) {
      // Showing a dialog on a finishing or destroyed activity's window fails, so the request is
      // dropped. The isShowing check keeps the same dialog from being shown twice.
      if (!isFinishing() && !isDestroyed()) {
         // no dialog is created when the content is empty
         Dialog dialog = DialogUtils.showSimpleTwoBtnCustomTitleDialog(this, title, content, callback);
         if (dialog != null && !dialog.isShowing()) {
            dialog.show();
         }
      }
   }

   @Override
   public void onMessage(String message) {
      ToastUtils.showToast(this, message, 1);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Removing every queued callback and message, then dropping the handler, stops presenter
      // work posted before destroy from reaching this screen afterwards.
      MeetPresenter presenter = this.presenter;
      if (presenter != null) {
         Handler handler = presenter.handler;
         if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            presenter.handler = null;
         }
      }
   }
}
