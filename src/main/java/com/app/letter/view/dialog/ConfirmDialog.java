/*
 * Abstract base for a blacklist confirm dialog with cancel and delete buttons on a white card, 288
 * by 180 dp. onCreate inflates the layout, wires the buttons, sizes the window and sets the texts
 * from the block mode of the owning BlacklistAdapter. Both casts are unchecked: this instance must
 * be a BlacklistAdapter.DeleteConfirmDialog, and callback must be a BlacklistConfirmListener.
 * Delete stamps the clicked row's tag with the adapter's block mode and hands it to the adapter's
 * delete listener; both buttons then dismiss.
 */
package com.app.letter.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.alertdialog.ManagedDialog;
import app.group.listener2.BlacklistConfirmListener;
import app.live.ui.RoundedBorderShape;
import app.net.callback.ScreenUtils2;

import com.app.letter.view.adapter.BlacklistAdapter;
import com.app.livesdk.R;

public abstract class ConfirmDialog extends ManagedDialog implements View.OnClickListener {

    /**
     * Declares no methods; onClick casts it to BlacklistConfirmListener to reach onCancel, the row
     * view and the adapter.
     */
    public static interface ConfirmCallback {
    }

    public TextView cancelBtn, deleteBtn, titleTv;

    public ConfirmCallback callback;

    public ConfirmDialog(Context context) {
        super(context, R.style.BlacklistDialog);
    }

    /**
     * Must run after setContentView, or findViewById returns null and the listener calls throw.
     */
    private void initUI() {
        cancelBtn = findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(this);
        deleteBtn = findViewById(R.id.deleteBtn);
        deleteBtn.setOnClickListener(this);
        titleTv = findViewById(R.id.titleTv);
        View dialogContainer = findViewById(R.id.dialogContainer);
        ShapeDrawable drawable = new ShapeDrawable(new RoundedBorderShape(0, Color.WHITE, Color.parseColor("#FFFFFFFF"), ScreenUtils2.dpToPx(10)));
        dialogContainer.setBackgroundDrawable(drawable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_blacklist_delete);

        initUI();

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = ScreenUtils2.dpToPx(288);
        lp.height = ScreenUtils2.dpToPx(180);
        w.setAttributes(lp);

        // Texts depend on the list type of the adapter that owns this dialog
        BlacklistAdapter.DeleteConfirmDialog owner = (BlacklistAdapter.DeleteConfirmDialog) this;
        // Only modes 1 and 3 set texts; any other mode keeps the layout's own texts.
        if (BlacklistAdapter.getBlockMode(owner.adapter) == 1) {
            titleTv.setText(com.joyinme.cheezlive.R.string.blacklist_dialog_title);
            cancelBtn.setText(com.joyinme.cheezlive.R.string.blacklist_cancel);
            deleteBtn.setText(com.joyinme.cheezlive.R.string.blacklist_unblock);
        } else if (BlacklistAdapter.getBlockMode(owner.adapter) == 3) {
            titleTv.setText(com.joyinme.cheezlive.R.string.banner_confirm);
            cancelBtn.setText(com.joyinme.cheezlive.R.string.blacklist_cancel);
            deleteBtn.setText(com.joyinme.cheezlive.R.string.ok);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.cancelBtn) {
            // onCancel runs before the dismiss, and a null callback still dismisses.
            if (callback != null) {
                ((BlacklistConfirmListener) callback).onCancel();
            }
            dismiss();
        } else if (viewId == R.id.deleteBtn) {
            if (callback != null) {
                BlacklistConfirmListener listener = (BlacklistConfirmListener) callback;
                // The tag comes from the row view the listener holds. A missing tag or delete
                // listener skips the delete, but the dialog still closes.
                BlacklistAdapter.ItemTag tag = (BlacklistAdapter.ItemTag) listener.view.getTag();
                if (tag != null && BlacklistAdapter.getDeleteListener(listener.adapter) != null) {
                    BlacklistAdapter adapter = listener.adapter;
                    // Copies the adapter's mode onto the tag so the delete handler receives the
                    // list type with the row.
                    tag.operateType = adapter.blockMode;
                    BlacklistAdapter.getDeleteListener(adapter).onDelete(tag);
                }
            }
            dismiss();
        }
    }
}
