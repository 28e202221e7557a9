package com.app.user.admin.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.alertdialog.ManagedDialog;

import com.joyinme.cheezlive.R;

/**
 * The admin's manage dialog for a user in a room or story: opened for one kind of target (TYPE),
 * with the target's current blocked and banned states, reporting to its listener. Its action adds a
 * user who is not banned to the block list, or takes a banned one off it.
 */
public class AdminManageDialog extends ManagedDialog {

    /** Who the dialog manages. */
    public enum TYPE {
        ANCHOR
    }

    /** Receives the dialog's actions. */
    public interface AdminManageListener {
        /** The block action was tapped (the dialog is already closed). */
        void onBlockClicked();
    }

    public TYPE type;
    public boolean isBlocked;
    public boolean isBanned;
    public AdminManageListener listener;
    /** The block action: "add to block list", or "remove from block list" for a banned user. */
    public Button blockButton;

    public AdminManageDialog(Context context, TYPE type, boolean isBlocked, boolean isBanned, AdminManageListener listener) {
        super(context);
        this.type = type;
        this.isBlocked = isBlocked;
        this.isBanned = isBanned;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        blockButton = new Button(getContext());
        blockButton.setText(isBanned ? R.string.remove_block_list : R.string.add_block_list);
        blockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onBlockClicked();
            }
        });
        root.addView(blockButton);
        setContentView(root);
    }
}
