/*
 * Shows the host's PK supporter ranking in a dialog and lets the host follow or thank supporters.
 * showDialog builds the list and its NewPkRankAdapter, then sends PkSupportRequest, whose reply
 * PkRankPanelMessenger posts to handler as what 1. toggleFollow and loadRank post what 2 and what
 * 3 with the row's PkUserInfo, so every adapter change happens inside handler.
 * PkRankDismissListener and PkRankCancelListener null dialog and the host's rankPanel when the
 * window closes.
 */
package app.game.pkgame.listener;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alertdialog.ManagedDialog;
import app.api.UserSession;
import app.dialog.support.FollowManager;
import app.net.callback.ResultCallback;
import app.pk.request.PkSupportAllRequest;
import app.pk.request.PkSupportRequest;
import app.pk.request.ThankRequest;

import com.app.common.http.HttpManager;
import com.app.game.pkgame.NewPkRankAdapter;
import com.app.game.pkgame.data.PKGameUserData;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;

import java.util.List;

public class PkRankPanel {

    public ManagedDialog dialog;
    public Context context;
    public RoundImageView topFace;
    public LowMemImageView topAvatar;
    public TextView topName;
    public TextView topScore;
    public RoundImageView secondFace;
    public LowMemImageView secondAvatar;
    public TextView secondName;
    public View secondLayout;
    public LowMemImageView thirdAvatar;
    public TextView thirdName;
    public TextView thirdScore;
    public View thirdLayout;
    public RecyclerView rankRecycler;
    public View topContainer, middleContainer, bottomContainer;
    public String pkId;
    public String userId;
    public int source;
    public PKGameUserData hostData;
    public PKGameUserData guestData;
    public int mode;
    public PkRankPanelCallback callback;
    public View emptyView;
    /**
     * Set back to false whenever a thank reply is handled in what 3, whether it succeeded or
     * failed.
     */
    public boolean loadingFlag = false;

    /**
     * Created in showDialog and dereferenced by handler, so toggleFollow and loadRank may only be
     * used after showDialog.
     */
    public NewPkRankAdapter rankAdapter;

    /**
     * guestData comes before hostData in the parameter list, so callers must pass them in that
     * order.
     */
    public PkRankPanel(Context context, String pkId,String userId, PKGameUserData guestData ,
                       PKGameUserData hostData, int source, int mode,PkRankPanelCallback callback) {
        this.context = context;
        this.pkId = pkId;
        this.userId = userId;
        this.source = source;
        this.callback = callback;
        this.hostData = hostData;
        this.guestData = guestData;
        this.mode = mode;
    }

    /**
     * Sends a ThankRequest for info.uid and userId. The message carries the same PkUserInfo, not
     * the reply, so handler knows which row to mark.
     */
    public final void loadRank(final PkSupportAllRequest.PkUserInfo info) {
        ThankRequest request = new ThankRequest(info.uid, userId, new ResultCallback() {
            @Override
            public void onResult(final int flag, Object object) {
                Message message = handler.obtainMessage();
                message.what = 3;
                message.arg1 = flag;
                message.obj = info;
                handler.sendMessage(message);
            }

        });
        HttpManager.getInstance().send(request);
    }

    /**
     * Asks FollowManager for the opposite of isFriend. For example, when isFriend is false a
     * follow is requested, and on success the flag becomes true before what 2 redraws the row. A
     * failure changes nothing and posts nothing.
     */
    public final void toggleFollow(final PkSupportAllRequest.PkUserInfo info) {
        FollowManager.follow(info.uid,
                !info.isFriend, new app.dialog.support.ResultCallback() {
                    @Override
                    public void onSuccess(Object object,
                                          boolean alert) {
                        info.isFriend = !info.isFriend;
                        Message message = handler.obtainMessage();
                        message.what = 2;
                        message.obj = info;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onFailure(Object object,
                                          boolean alert) {
                    }
                });
    }

    public interface PkRankPanelCallback {
    }

    /**
     * Built with the no-argument Handler constructor, so messages run on the Looper of the thread
     * that creates the panel.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    // Flag 1 with a List fills the adapter, and the empty text shows only if the
                    // adapter then has no items. For example, flag 1 with an empty list gives
                    // itemCount 0, so the empty text is visible. A failed reply, or one that is
                    // not a List, also shows the empty text.
                    if (msg.arg1 == 1 && msg.obj != null && msg.obj instanceof List) {
                        rankAdapter.setItems((List) msg.obj);
                        emptyView.setVisibility(rankAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case 2: {
                    // Only a PkUserInfo payload updates a row. Anything else is ignored.
                    if (msg.obj instanceof PkSupportAllRequest.PkUserInfo) {
                        rankAdapter.updateItem((PkSupportAllRequest.PkUserInfo) msg.obj);
                    }
                    break;
                }
                case 3: {
                    // Only a successful thank marks the row checked. loadingFlag is cleared either
                    // way.
                    if (msg.arg1 == 1) {
                        PkSupportAllRequest.PkUserInfo info = (PkSupportAllRequest.PkUserInfo) msg.obj;
                        info.checked = true;
                        rankAdapter.updateItem(info);
                    }
                    loadingFlag = false;
                    break;
                }
            }
        }
    };

    /**
     * Opens the panel: this host's supporters in the PK, loaded by PkSupportRequest (pkId holds
     * the room's video id and userId the game id, as PKHostControl.showEndDialog passes them) and
     * shown through handler.
     */
    public void showDialog() {
        dialog = new ManagedDialog(context, R.style.cashDialogStyle);
        // The title feature has to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.item_recylerview);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new PkRankDismissListener(this));
        dialog.setOnCancelListener(new PkRankCancelListener(this));
        rankRecycler = (RecyclerView) dialog.findViewById(R.id.recycler_view);
        // RecyclerView lays out no rows without a layout manager.
        rankRecycler.setLayoutManager(new LinearLayoutManager(context));
        // The host may thank its supporters (PkRankItemListener.onThank) but sends nothing here.
        rankAdapter = new NewPkRankAdapter(context, true, false, new PkRankItemListener(this));
        rankRecycler.setAdapter(rankAdapter);
        emptyView = dialog.findViewById(R.id.txt_empty);
        // Sent after rankAdapter exists, because the reply reaches it through handler.
        HttpManager.getInstance().send(new PkSupportRequest(pkId, userId, UserSession.instance.getUid(),
                new PkRankPanelMessenger(this)));
        dialog.show();
    }

    /**
     * Does nothing before showDialog or after a close listener has nulled dialog.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
