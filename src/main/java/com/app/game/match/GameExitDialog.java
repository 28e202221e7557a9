/*
 * A bottom-anchored confirmation dialog with confirm, cancel and close controls. The caller
 * assigns clickListener before the view is created. onCreateView attaches that listener to confirm
 * and cancel, while close simply dismisses. onCreateDialog builds a ManagedDialog that spans the
 * screen width, has a transparent background and uses a window animation style. That dialog
 * forwards the back key to the host activity. show discards any exception thrown by the fragment
 * transaction.
 */
package com.app.game.match;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.net.callback.ScreenUtils2;
import app.alertdialog.ManagedDialog;

import com.app.live.activity.fragment.BaseDialogFra;
import com.joyinme.cheezlive.R;

public class GameExitDialog extends BaseDialogFra {

    /**
     * Read only once, in onCreateView, so it must be assigned before the dialog is shown; a later
     * assignment never reaches the buttons. If it is null, confirm and cancel get no listener.
     */
    public View.OnClickListener clickListener;

    public ImageView closeView;

    public TextView confirmView;

    public TextView cancelView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs after onCreateDialog and widens the window to MATCH_PARENT on both axes,
        // overriding the width set there.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ManagedDialog dialog = new ManagedDialog(getActivity(), R.style.recordShareDialog) {
            @Override
            public void onBackPressed() {
                // Hands the back key to the host activity instead of letting the dialog cancel
                // itself, so the activity decides what back means while this dialog is open.
                GameExitDialog.this.getActivity().onBackPressed();
            }
        };

        dialog.pendingDismiss = true;

        dialog.setCanceledOnTouchOutside(true);
        Window win = dialog.getWindow();
        if (win != null) {
            WindowManager.LayoutParams params = win.getAttributes();
            // The width comes from ScreenUtils2 so the dialog spans the full screen width.
            params.width = ScreenUtils2.getScreenWidth();
            win.setAttributes(params);

            // Zero decor padding lets the content reach the window edges, and bottom gravity pins
            // it to the foot of the screen.
            win.getDecorView().setPaddingRelative(0, 0, 0, 0);
            win.setGravity(Gravity.BOTTOM);
            win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            win.setWindowAnimations(R.style.bonus_dialog_anim);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.dialog_game_exit, container, false);
        closeView = this.rootView.findViewById(R.id.dialog_game_close);
        confirmView = this.rootView.findViewById(R.id.dialog_game_confirm);
        cancelView = this.rootView.findViewById(R.id.dialog_game_cancel);

        cancelView.setOnClickListener(this.clickListener);
        confirmView.setOnClickListener(this.clickListener);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return this.rootView;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // show can throw, for example when it is called after the host has saved its state; such
        // failures are discarded, so the dialog simply does not appear.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
        }
    }
}
