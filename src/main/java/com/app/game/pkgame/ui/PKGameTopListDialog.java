/*
 * Shows a bottom sheet for a PK room with two swipeable rank pages, one per tab. show builds the
 * dialog once and wires tab clicks and a snap helper to a horizontal list whose page index equals
 * the tab index. It also requests both support lists; results and follow changes arrive as
 * messages on messageHandler, which pushes them into PKRankTabAdapter. Dismissing or cancelling
 * tells the listener and clears the dialog field, so the next show rebuilds everything and fetches
 * again.
 */
package com.app.game.pkgame.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.context.AppState;
import app.net.callback.ScreenUtils2;
import app.prefs2.PrefsCache;
import app.alertdialog.ManagedDialog;
import app.pk.request.PkSupportAllRequest;
import app.game.pkgame.listener.PkRankListener;
import app.game.pkgame.listener.TopListMessenger;
import app.game.pkgame.listener.TopListSnapHelper;
import app.game.pkgame.listener.TopListToastCallback;
import app.dialog.support.FollowManager;
import app.dialog.support.FollowCallback;
import app.chat.room.DialogStatsReporter;

import com.app.common.http.HttpManager;
import com.app.livesdk.R;
import com.app.notification.NotiShowConfig;
import com.torrovex.video.chat.recycler.HeadIcon;

public class PKGameTopListDialog implements View.OnClickListener {
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds this object. Message 1 with arg1 equal to 1 carries a full support result and
     * fills both pages; message 2 carries a user whose follow state changed. Other codes and
     * payloads of the wrong type are ignored.
     */
    public Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                default:
                    return;
                case 1:
                    if (msg.arg1 == 1 && msg.obj != null && (msg.obj instanceof PkSupportAllRequest.PkSupportResult)) {
                        PkSupportAllRequest.PkSupportResult result = (PkSupportAllRequest.PkSupportResult) msg.obj;
                        PKGameTopListDialog.this.rankAdapter.setData(result.myList, result.otherList);
                        return;
                    }
                    return;
                case 2:
                    if (msg.obj instanceof PkSupportAllRequest.PkUserInfo) {
                        PkSupportAllRequest.PkUserInfo user = (PkSupportAllRequest.PkUserInfo) msg.obj;
                        PKGameTopListDialog.this.rankAdapter.updateFollowState(user.uid, user.isFriend);
                        return;
                    }
                    return;
            }
        }
    };
    public String anchorId;
    public boolean defaultTab;
    public TextView firstTab;
    public boolean isViewer;
    public DialogListener listener;
    public View bottomLayout;
    public TextView applyText;
    public TextView tipsText;
    public ManagedDialog dialog;
    /**
     * Index of the shown tab, 0 or 1; selectTab skips all work when asked for this value.
     */
    public int currentTab = 0;
    public RecyclerView rankList;
    public int pkType;
    public PKRankTabAdapter rankAdapter;
    public TextView secondTab;
    public Context context;
    public String roomId;
    public PagerSnapHelper snapHelper;

    public interface DialogListener {
        void onDismiss();

        void onHeadIconSelected(HeadIcon headIcon);
    }

    public PKGameTopListDialog(Context context, String roomId, String anchorId, int pkType, boolean defaultTab, boolean isViewer, DialogListener listener) {
        this.context = context;
        this.roomId = roomId;
        this.anchorId = anchorId;
        this.pkType = pkType;
        this.defaultTab = defaultTab;
        this.isViewer = isViewer;
        this.listener = listener;
    }

    /**
     * Static forwarder to selectTab for code that holds only a dialog reference.
     */
    public static void switchTab(PKGameTopListDialog dialog, int tab) {
        dialog.selectTab(tab);
    }

    /**
     * Does nothing while a dialog exists, so repeated calls cannot stack windows or send duplicate
     * requests.
     */
    public void show() {
        if (this.dialog == null) {
            this.dialog = new ManagedDialog(this.context, R.style.cashDialogStyle);
            this.dialog.setCanceledOnTouchOutside(true);
            // The title feature has to be requested before setContentView.
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialog.setContentView(R.layout.dialog_pkgame_toplist);
            Window dialogWindow = this.dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Bottom gravity and full width. The height is fixed at
            // 480dp.
            dialogWindow.setGravity(Gravity.BOTTOM);
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ScreenUtils2.dpToPx(480.0f);
            dialogWindow.setAttributes(lp);
            this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    if (PKGameTopListDialog.this.dialog != null && PKGameTopListDialog.this.listener != null) {
                        PKGameTopListDialog.this.listener.onDismiss();
                    }
                    PKGameTopListDialog.this.dialog = null;
                }
            });
            this.dialog.setCanceledOnTouchOutside(true);
            // Cancelling a Dialog also dismisses it. The cancel listener runs first and nulls the
            // field, so the dismiss listener does not call listener.onDismiss() again.
            this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    if (PKGameTopListDialog.this.listener != null) {
                        PKGameTopListDialog.this.listener.onDismiss();
                    }
                    PKGameTopListDialog.this.dialog = null;
                }
            });
            this.rankList = (RecyclerView) this.dialog.findViewById(R.id.recyclerview_rank);
            LinearLayoutManager manager = new LinearLayoutManager(this.context);
            // With the snap helper each tab is one snapped page, and
            // the page position equals the tab index.
            manager.setOrientation(RecyclerView.HORIZONTAL);
            this.rankList.setLayoutManager(manager);
            this.snapHelper = new TopListSnapHelper(this);
            this.snapHelper.attachToRecyclerView(this.rankList);
            this.rankAdapter = new PKRankTabAdapter(this.context, this.isViewer, new PkRankListener(this));
            this.rankList.setAdapter(this.rankAdapter);
            this.firstTab = (TextView) this.dialog.findViewById(R.id.txt_tab_1);
            this.firstTab.setOnClickListener(this);
            this.secondTab = (TextView) this.dialog.findViewById(R.id.txt_tab_2);
            this.secondTab.setOnClickListener(this);
            this.applyText = (TextView) this.dialog.findViewById(R.id.txt_new_apply);
            this.bottomLayout = this.dialog.findViewById(R.id.layout_bottom);
            this.tipsText = (TextView) this.dialog.findViewById(R.id.txt_tips);
            // The apply text shows only for a host (not a viewer) in pkType 2 whose isShowNoScreen
            // preference is false. A viewer, or a host with pkType 1, gets the tips text and no
            // bottom background instead. Showing the apply text reports page action 37 with code
            // 0.
            if (!(this.isViewer || this.pkType != 2 || PrefsCache.getInstance(AppState.application).isShowNoScreen())) {
                this.tipsText.setVisibility(View.GONE);
                this.bottomLayout.setBackgroundResource(R.drawable.bg_bottom_pk_apply);
                this.applyText.setVisibility(View.VISIBLE);
                this.applyText.setOnClickListener(this);
                DialogStatsReporter.reportPageAction(37, 0, this.anchorId, 0);
            } else {
                this.tipsText.setVisibility(View.VISIBLE);
                this.bottomLayout.setBackgroundResource(0);
                this.applyText.setVisibility(View.GONE);
            }
            // currentTab is reset to 0 first, so selectTab(1) for a false defaultTab always
            // applies the second tab. With defaultTab true, selectTab(0) returns at once and the
            // tabs keep their layout styling.
            this.currentTab = 0;
            selectTab(!this.defaultTab ? 1 : 0);
            // Sent on every fresh build; the response is handed to a TopListMessenger bound to
            // this dialog.
            HttpManager.getInstance().send(new PkSupportAllRequest(this.roomId, this.anchorId, new TopListMessenger(this)));
            this.dialog.show();
        }
    }

    /**
     * Tab taps select page 0 or 1. A tap on the apply text is handled only while the
     * isShowNoScreen preference is false, and that preference is checked again at tap time.
     */
    public void onClick(View v) {
        if (v == this.firstTab) {
            selectTab(0);
        } else if (v == this.secondTab) {
            selectTab(1);
        } else if (v == this.applyText) {
            if (!PrefsCache.getInstance(AppState.application).isShowNoScreen()) {
                // Disabled before the request so further taps do nothing while it is handled. The
                // reply goes to a TopListToastCallback bound to this dialog, and the tap reports
                // page action 37 with code 1.
                v.setEnabled(false);
                NotiShowConfig.requestByKey("user_simple_pk_on", new TopListToastCallback(this));
                DialogStatsReporter.reportPageAction(37, 1, this.anchorId, 0);
            }
        }
    }

    /**
     * Static forwarder to toggleItem, taking the user whose follow button was used.
     */
    public static void toggleFollow(PKGameTopListDialog dialog, PkSupportAllRequest.PkUserInfo info) {
        dialog.toggleItem(info);
    }

    /**
     * Dismissing fires the dismiss listener, which notifies the listener and clears the field.
     */
    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    /**
     * Scrolls the list to the page at the tab index. The chosen tab gets dark text and the
     * selected background, and the other gets grey text and no background. A tab equal to
     * currentTab changes nothing.
     */
    public final void selectTab(int tab) {
        if (this.currentTab != tab) {
            this.currentTab = tab;
            this.rankList.scrollToPosition(this.currentTab);
            this.firstTab.setTextColor(this.currentTab == 0 ? Color.parseColor("#171717") : Color.parseColor("#999999"));
            this.firstTab.setBackgroundResource(this.currentTab == 0 ? R.drawable.bg_tab_selected : 0);
            this.secondTab.setTextColor(this.currentTab == 1 ? Color.parseColor("#171717") : Color.parseColor("#999999"));
            this.secondTab.setBackgroundResource(this.currentTab == 1 ? R.drawable.bg_tab_selected : 0);
        }
    }

    /**
     * Follows the user when isFriend is false and unfollows when it is true. On success the flag
     * is flipped on this info object and message 2 is posted, so the adapter sets the same state
     * on every entry with that uid in both lists. Failure changes nothing.
     */
    public final void toggleItem(final PkSupportAllRequest.PkUserInfo info) {
        FollowManager.follow(info.uid, !info.isFriend, new FollowCallback() {
            public void onSuccess(Object data, boolean isFollow) {
                info.isFriend = !info.isFriend;
                Message msg = PKGameTopListDialog.this.messageHandler.obtainMessage();
                msg.what = 2;
                msg.obj = info;
                PKGameTopListDialog.this.messageHandler.sendMessage(msg);
            }

            public void onFailure(Object data, boolean isFollow) {
            }
        });
    }
}
