/*
 * A bottom-sheet dialog where the user edits the message for a video-call invite and sends it to
 * the users already selected. On Finish, the text is checked and passed to sendInvite, which sends
 * an InviteFriendsRequest. The reply comes back through InviteCallback and InviteResultTask on the
 * main-looper handler, which set inviteSucceeded and call the listener. The draft text is kept in
 * PrefsCache: it is loaded when the view is built and saved again on dismiss. selectedUsers,
 * inviteCount, targetId, listener and context are read here but never assigned here, so they must
 * be set before the dialog is shown.
 */
package com.torrovex.video.chat.vcall.sevencontrol.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.net.callback.ScreenUtils2;
import app.context.AppState;
import app.util.ToastUtils;
import app.prefs2.PrefsCache;
import vcall.invite.listener.InviteInputLimitWatcher;
import app.vcall.invite.InviteFriendsRequest;

import com.app.common.http.HttpManager;
import com.app.live.activity.fragment.BaseDialogFra;
import com.app.livesdk.R;
import com.torrovex.video.chat.wordcheck.WordChecker;

import java.util.List;

public class VcallInviteEditDialog extends BaseDialogFra implements View.OnClickListener {

    public View rootView;
    public View loadingView;
    public View backView;
    public View finishView;
    public TextView numText;
    public EditText contentEdit;
    public TextView inviteCountText;
    public Context context;
    public List<VcallInviteAdapter.InviteUser> selectedUsers;
    /**
     * Number of invites allowed. It is shown in the count text, and when it is 0 Finish refuses to
     * send.
     */
    public int inviteCount;
    public InviteListener listener;
    public int sendState = 0;
    public String content;
    /**
     * Stays false until InviteResultTask records a success. onDismiss reads it to decide whether
     * to report a cancel.
     */
    public boolean inviteSucceeded = false;
    /**
     * Static, so it counts onCreate calls across every instance in the process.
     */
    public static int createdCount = 0;
    public String targetId;
    /**
     * Bound to the main looper so InviteCallback can post results here from whatever thread the
     * network layer answers on.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public interface InviteListener {
        public void onInviteCancel();

        public void onInviteSuccess(String content);
    }

    /**
     * Shows the loading layer, then sends the request. InviteResultTask hides the layer again
     * whatever the result. The callback keeps this exact text, so a success reports the text that
     * was actually sent.
     */
    public final void sendInvite(String text) {
        showLoading(true);
        InviteFriendsRequest request = new InviteFriendsRequest(
                targetId, text,
                selectedUsers, new InviteCallback(this, text));
        HttpManager.getInstance().send(request);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            // Only notifies the listener; this branch does not dismiss the dialog itself.
            listener.onInviteCancel();
        } else if (id == R.id.txt_finish) {
            // The keyboard is hidden before any check, so it closes even when the send is then
            // refused.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
            if (inviteCount == 0) {
                ToastUtils.showToastRes(AppState.application, R.string.toast_vcall_invite_failed, Toast.LENGTH_SHORT);
                return;
            }
            String inputContent = contentEdit.getText().toString();
            // An empty field sends the default invite text instead of blocking. Only text the user
            // typed is run through the local word checker; the server can still reject it with
            // code 5.
            if (TextUtils.isEmpty(inputContent)) {
                sendInvite(AppState.application.getString(R.string.text_default_content));
            } else if (WordChecker.getInstance().matchesText(inputContent)) {
                ToastUtils.showToastRes(AppState.application, R.string.contain_bad_words, Toast.LENGTH_SHORT);
            } else {
                sendInvite(inputContent);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built in onCreateDialog, so the theme applies to
        // it.
        setStyle(STYLE_NO_TITLE, R.style.recordShareDialog);
        createdCount++;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Overrides the back key without calling super, so pressing back only notifies the
        // listener and does not cancel the dialog by itself.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // 返回按键的事件

                listener.onInviteCancel();
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_vcall_invite_edit, container, false);
        // The window is set up here, after onCreateDialog has made it: full width, 384dp tall,
        // pinned to the bottom, with a transparent background.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        ViewGroup.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ScreenUtils2.dp2px(384.0F);
        window.setAttributes((WindowManager.LayoutParams) lp);
        // Touching outside dismisses the dialog, which goes through onDismiss. There, a cancel is
        // reported unless the invite succeeded.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        inviteCountText = (TextView) rootView.findViewById(R.id.txt_invite_count);
        inviteCountText.setText(AppState.application.getString(R.string.hint_vcall_invite_count, "" + inviteCount));
        loadingView = rootView.findViewById(R.id.layout_loading);
        backView = rootView.findViewById(R.id.img_back);
        backView.setOnClickListener(this);
        finishView = rootView.findViewById(R.id.txt_finish);
        finishView.setOnClickListener(this);
        contentEdit = (EditText) rootView.findViewById(R.id.edit_content);
        numText = (TextView) rootView.findViewById(R.id.txt_num);
        // The watcher is added before the setText call below, so it also sees the restored draft.
        contentEdit.addTextChangedListener(new InviteInputLimitWatcher(this));
        // Restores the last draft, falling back to the default text when none is saved. It is cut
        // to 80 characters, so a 100-character draft keeps only its first 80 before the cursor is
        // placed at its end.
        content = PrefsCache.getInstance(AppState.application).getString("text_vcall_invite", "");
        if (TextUtils.isEmpty(content)) {
            content = AppState.application.getString(R.string.text_default_content);
        }
        if (content.length() > 80) {
            content = content.substring(0, 80);
        }
        contentEdit.setText(content);
        contentEdit.setSelection(content.length());

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The cancel notice goes out before super.onDismiss. The field's text is then saved as the
        // next draft; an empty field saves the default text instead.
        if (!inviteSucceeded) {
            listener.onInviteCancel();
        }
        super.onDismiss(dialog);
        if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
            PrefsCache.getInstance(AppState.application).setTextVcallInvite(contentEdit.getText().toString());
        } else {
            PrefsCache.getInstance(AppState.application).setTextVcallInvite(AppState.application.getString(R.string.text_default_content));
        }
    }

    public void showLoading(boolean show) {
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
