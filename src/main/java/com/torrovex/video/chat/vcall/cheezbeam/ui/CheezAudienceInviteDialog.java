/*
 * Bottom sheet shown to a viewer who has been invited into a call, showing the inviter's avatar
 * and name from the VideoDataInfo. Each of the three buttons (audio, camera, close) sets the
 * viewer's camera flag on the audience control the listener carries, then either requests a join
 * or declines the invite. It always clears notifyOnDismiss before dismissing itself. A tap on the
 * avatar is only forwarded and leaves the dialog open.
 */
package com.torrovex.video.chat.vcall.cheezbeam.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.api.UserSession;
import app.net.callback.ScreenUtils2;
import app.alertdialog.ManagedDialog;
import app.live.vcall.audience.HostControlCallback;
import app.live.vcall.audience.SevenVcallAudienceControl;

import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;

public class CheezAudienceInviteDialog extends ManagedDialog implements View.OnClickListener {

    public RoundImageView avatarView;
    public LinearLayout audioLayout;
    public LinearLayout cameraLayout;
    public LinearLayout closeLayout;
    public VideoDataInfo videoInfo;
    public TextView nicknameText;
    public TextView descText;
    /**
     * Starts true, and every button branch in onClick sets it to false before dismiss, so it stays
     * true only when the dialog is closed some other way, such as the back key.
     */
    public boolean notifyOnDismiss = true;
    /**
     * Declared as the empty interface, but onClick casts it to
     * SevenVcallAudienceControl.InviteActionHandler, so any listener of another type throws
     * ClassCastException on the first button tap; null simply skips the action.
     */
    public InviteActionListener listener;

    /**
     * Has no methods; it serves only as the declared type of the listener field.
     */
    public interface InviteActionListener {
    }
    public CheezAudienceInviteDialog(@NonNull Context context, VideoDataInfo videoInfo) {
        super(context, R.style.UplivedetailsStyle);
        this.videoInfo = videoInfo;
    }

    @Override
    public void onClick(View view) {
        // The avatar branch neither clears notifyOnDismiss nor dismisses, so the sheet stays up
        // after the avatar callback.
        if (view.getId() == R.id.img_user) {
            if (listener != null) {
                ((SevenVcallAudienceControl.InviteActionHandler) listener).onAvatarClick();
            }
        } else if (view.getId() == R.id.layout_audio) {
            if (listener != null) {
                SevenVcallAudienceControl.InviteActionHandler handler = (SevenVcallAudienceControl.InviteActionHandler) listener;
                // A join is requested only if the control has a listener. The dialog still closes
                // either way.
                if (SevenVcallAudienceControl.getController(handler.control) != null) {
                    SevenVcallAudienceControl control = handler.control;
                    // The camera flag is set before the host request is marked pending, so
                    // onStreamStatus joins with the camera off.
                    control.selfCameraClosed = true;
                    SevenVcallAudienceControl.setHostRequestPending(control, true);
                    handler.control.userListener.onStart5();
                }
            }
            // Runs whether or not a join was requested, so a tap with no listener or no controller
            // still closes the sheet.
            notifyOnDismiss = false;
            dismiss();
        } else if (view.getId() == R.id.layout_camera) {
            if (listener != null) {
                SevenVcallAudienceControl.InviteActionHandler handler = (SevenVcallAudienceControl.InviteActionHandler) listener;
                // The camera path mirrors the audio path, with the camera flag cleared before the
                // join request.
                if (SevenVcallAudienceControl.getController(handler.control) != null) {
                    SevenVcallAudienceControl control = handler.control;
                    control.selfCameraClosed = false;
                    SevenVcallAudienceControl.setHostRequestPending(control, true);
                    handler.control.userListener.onStart5();
                }
            }
            notifyOnDismiss = false;
            dismiss();
        } else if (view.getId() == R.id.layout_close) {
            if (listener != null) {
                SevenVcallAudienceControl.InviteActionHandler handler = (SevenVcallAudienceControl.InviteActionHandler) listener;
                SevenVcallAudienceControl control = handler.control;
                // Declining clears the camera flag and replies false to the invite for the signed-in
                // user.
                control.selfCameraClosed = false;
                // The signed-in uid is passed as the target, and HostControlCallback wraps the
                // same handler to receive the result of the decline call.
                control.inviteOrCancelUser(false, UserSession.instance.getUid(), false, true, new HostControlCallback(handler));
            }

            notifyOnDismiss = false;
            dismiss();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById calls below, otherwise they return
        // null and the setOnClickListener calls fail.
        setContentView(R.layout.dialog_vcall_audience_invite);
        avatarView = findViewById(R.id.img_user);
        audioLayout = findViewById(R.id.layout_audio);
        cameraLayout = findViewById(R.id.layout_camera);
        closeLayout = findViewById(R.id.layout_close);
        descText = findViewById(R.id.txt_desc);
        nicknameText = findViewById(R.id.txt_nickname);
        avatarView.setOnClickListener(this);
        audioLayout.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);

        // A full-width, content-height sheet pinned to the bottom with a transparent window
        // background, so only the layout's own shape is drawn.
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.new_uplivedetails_dialog_anim);
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = height;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setAttributes(params);
        }
        // Outside taps are ignored but the back key still cancels, which takes the path that
        // leaves notifyOnDismiss true.
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        // A white ring one dp wide, converted to pixels for the current screen density.
        avatarView.setBorder(ScreenUtils2.dp2px(1.0F), Color.parseColor("#ffffff"));
        // videoInfo comes from the constructor and must be non-null by the time the dialog is
        // created.
        avatarView.loadImageSized(videoInfo.getUserFace(), R.drawable.default_icon);

        // The inviter's user name is substituted into the formatted vcall_invite_name string.
        nicknameText.setText(getContext().getResources().getString(R.string.vcall_invite_name, videoInfo.getUserName()));
        descText.setText(R.string.vcall_invite_desc);

    }

}
