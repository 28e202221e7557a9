/*
 * Builds a full-screen dialog that asks the user to confirm a block or tells them a block is in
 * place, then routes each button tap by type and isBanned. Each constructor stores its arguments
 * and calls setupDialog, which inflates the layout, picks the description text and wires the
 * close, positive and negative listeners; show must then be called to display it. A tap either
 * goes to callback when one is set, completes through blockListener, or sends a block request
 * through blockUser, and most paths log a "kewl_block" event through trackBlockEvent. unblockUser
 * is a separate static helper that posts its result back through a given Handler.
 */
package com.app.letter.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.api.UserSession;
import app.analytics2.HiveReport;
import app.net.callback.ResultCallback;
import app.util.ToastUtils;
import app.alertdialog.ManagedDialog;
import app.letter.chat.BlockadeCallback;
import app.letter.chat.ChatActionListener;
import app.letter.chat.CompletionCallback;
import app.letter.chat.LetterRequests;

import com.app.livesdk.R;

public class BlockadeDialog {
  /**
   * Chooses the text and button behaviour, compared against TYPE_DEFAULT, 1, 2 and typeAlt; a
   * positive tap on type 1 rewrites it to typeAlt.
   */
  public int type = TYPE_DEFAULT;
  /**
   * Type reached after a positive tap on type 1; the listeners log source 6 instead of sourceId
   * for it.
   */
  public int typeAlt = 3;
  /**
   * When non-null, a positive tap calls onAccept and skips every type branch; negative taps, and
   * close taps outside types 1, 2 and typeAlt, call onReject.
   */
  public ChatActionListener callback;
  public Context context;
  /**
   * On the close path and the type 2 positive path, the dialog is dismissed only when this is
   * non-null.
   */
  public CompletionCallback blockListener;
  /**
   * Only the first constructor sets this, and blockUser shows the failure toast instead of sending
   * a request when it is null or empty.
   */
  public String userId;
  public ImageView closeView;
  public Button positiveButton;
  public Button negativeButton;
  public TextView descView;
  public Dialog dialog;
  public int sourceId;
  public boolean isBanned;
  public Handler handler = new Handler(Looper.getMainLooper());
  public String userName = "";

  /**
   * A non-final static with no initializer, so it starts at 0, and a type of 0 then selects the
   * default block prompt.
   */
  public static int TYPE_DEFAULT;

  public BlockadeDialog(Context context, int type, String aId, int sourceId, CompletionCallback callback) {
    this.context = context;
    this.type = type;
    this.userId = aId;
    this.blockListener = callback;
    this.sourceId = sourceId;

    setupDialog();
  }

  /**
   * Takes a display name for the prompt but no user id or completion listener, so blockUser on
   * this instance shows the failure toast and the type 1, 2 and typeAlt paths skip blockListener.
   */
  public BlockadeDialog(Context context, int type, String username, int sourceId) {
    this.context = context;
    this.type = type;
    this.sourceId = sourceId;
    this.userName = username;
    setupDialog();
  }

  /**
   * Must finish before show, because it creates the dialog and assigns every view field the
   * listeners read.
   */
  public final void setupDialog() {
    dialog = new ManagedDialog(context, R.style.PhoneEmailDialog);
    // The title feature has to be requested before setContentView.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_blockade_layout);
    // Back presses and outside touches are both ignored, so the dialog closes only when a listener
    // below calls dismiss.
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);

    Window window = dialog.getWindow();
    if (window != null) {
      WindowManager.LayoutParams lp = window.getAttributes();
      // Centred and MATCH_PARENT both ways, so the window fills the screen.
      window.setGravity(Gravity.CENTER);
      lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
      lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
      window.setAttributes(lp);
    }

    closeView = (ImageView) dialog.findViewById(R.id.blockade_close);
    descView = (TextView) dialog.findViewById(R.id.blockade_desc);
    negativeButton = (Button) dialog.findViewById(R.id.blockade_negative);
    positiveButton = (Button) dialog.findViewById(R.id.blockade_positive);
    ImageView dialogRoot = (ImageView) dialog.findViewById(R.id.dialog_root);
    // isBanned wins over type, and type 2 also hides the negative button, leaving close and
    // positive as its only exits.
    if (isBanned) {
      descView.setText(R.string.blockade_ban_desc);
    } else if (type == TYPE_DEFAULT) {
      String desc = context.getString(R.string.block_manager_dialog, userName);
      descView.setText(desc);
    } else if (type == 1) {
      descView.setText(R.string.blockade_be_other_desc);
    } else if (type == 2) {
      descView.setText(R.string.blockade_other_desc);
      negativeButton.setVisibility(View.GONE);
    }

    closeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The event uses source 6 for typeAlt and sourceId otherwise, status 1 for type 2 and 0
        // otherwise, and act 3 for closing; for example type 2 with sourceId 4 logs (4, 1, 3).
        if (type == 1 || type == 2 || type == typeAlt) {
          if (blockListener != null) {
            blockListener.onComplete();
            dismiss();
          }
          trackBlockEvent(type == typeAlt ? 6 : sourceId, type == 2 ? 1 : 0, 3);
        } else {
          // Other types reject through callback and always dismiss; only the default prompt shown
          // while not banned is logged.
          if (type == TYPE_DEFAULT && !isBanned) {
            trackBlockEvent(sourceId, 0, 3);
          }
          if (callback != null) {
            callback.onReject();
          }
          dismiss();
        }
      }
    });


    positiveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // callback is checked before any type, so a set callback never leads to blockUser.
        if (callback != null) {
          callback.onAccept();
          dismiss();
        } else if (type == TYPE_DEFAULT) {
          blockUser(BlockadeDialog.this);
        } else if (type == 1) {
          // Type 1 stays open and turns into the typeAlt prompt; with isBanned false, the next
          // positive tap matches none of the earlier branches and reaches blockUser in the final
          // else.
          type = typeAlt;
          descView.setText(R.string.blockade_desc);
          trackBlockEvent(6, 0, 1);
        } else if (type == 2 || isBanned) {
          if (blockListener != null) {
            blockListener.onComplete();
            if (type == 2) {
              trackBlockEvent(sourceId, 1, 2);
            }
            dismiss();
          }
        } else {
          blockUser(BlockadeDialog.this);
        }
      }
    });

    negativeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Same logging rule as the close icon, but here the dialog is dismissed and onReject is
        // called whether or not blockListener is set.
        if (type == 1 || type == 2 || type == typeAlt) {
          if (blockListener != null) {
            blockListener.onComplete();
          }
          trackBlockEvent(type == typeAlt ? 6 : sourceId, type == 2 ? 1 : 0, 3);
        }
        if (type == TYPE_DEFAULT && !isBanned) {
          trackBlockEvent(sourceId, 0, 3);
        }
        dismiss();

        if (callback != null) {
          callback.onReject();
        }
      }
    });


  }

  /**
   * Null counts as not alive, any non-Activity context counts as alive, and an Activity counts
   * only while it is neither finishing nor destroyed.
   */
  public static boolean isActivityAlive(Context context) {
    if (context == null) {
      return false;
    }

    if (context instanceof Activity) {
      Activity activity = (Activity) context;
      if (activity.isFinishing() || activity.isDestroyed()) {
        return false;
      }
    }

    return true;
  }

  /**
   * The dialog instance is handed to BlockadeCallback, which receives the result of the request
   * made for the signed-in uid.
   */
  public static void blockUser(final BlockadeDialog dialog) {
    if (TextUtils.isEmpty(dialog.userId)) {
      ToastUtils.showToastRes(dialog.context, R.string.added_block_failed, Toast.LENGTH_SHORT);
    } else {
      LetterRequests.getInstance().requestByStrings(dialog.userId, UserSession.AccountManagerHolder.getUid(), new BlockadeCallback(dialog));
    }
  }





  /**
   * Sends an unblock request for userId on behalf of the signed-in uid and reports the outcome on
   * handler's thread with a toast plus callback.onAccept or onReject.
   */
  public static void unblockUser(final Context context, String userId,
                                 final Handler handler, final ChatActionListener callback) {
    if (TextUtils.isEmpty(userId)) {
      ToastUtils.showToastRes(context, R.string.removed_block_failed,
              Toast.LENGTH_SHORT);
    } else {
      LetterRequests.getInstance().requestByPair(userId, UserSession.AccountManagerHolder.getUid(), new ResultCallback() {
        @Override
        public void onResult(int code, Object data) {
          // Only code 1 counts as success, and every other code takes the failure path.
          if (code == 1) {
            handler.post(new Runnable() {
              @Override
              public void run() {
                // The check runs when the posted task executes, so a screen closed while the
                // request was in flight gets no toast and no callback.
                if (!BlockadeDialog.isActivityAlive(context)) return;
                if (callback != null) {
                  callback.onAccept();
                }

                ToastUtils.showToastRes(context, R.string.removed_block, Toast.LENGTH_SHORT);
              }
            });
          } else {
            handler.post(new Runnable() {
              @Override
              public void run() {
                if (!BlockadeDialog.isActivityAlive(context)) return;
                if (callback != null) {
                  callback.onReject();
                }

                ToastUtils.showToastRes(context, R.string.removed_block_failed, Toast.LENGTH_SHORT);
              }
            });
          }
        }
      });
    }

  }


  public void show() {
    // Skips the call while already showing, so repeated show calls open one window.
    if (dialog != null && !dialog.isShowing()) {
      dialog.show();
    }
  }

  public void dismiss() {
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  /**
   * Act codes used by the listeners are 1 for the switch to typeAlt, 2 for the type 2 confirm and
   * 3 for close or negative.
   */
  public static void trackBlockEvent(int source, int status, int act) {
    HiveReport report = new HiveReport("kewl_block");
    report.setRemoteFlag(false);
    report.setLocalFlag(true);
    report.values.put("source", source);
    report.values.put("status", status);
    report.values.put("act", act);
    report.flush();
  }

}
