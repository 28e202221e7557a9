/*
 * Wraps a ManagedDialog in a shared frame that has a close button and a confirm button, and puts a
 * caller-chosen layout inside that frame. Callers construct it, optionally call setListener, call
 * inflateContent with their layout, then call show. The close button dismisses the dialog and
 * drops the reference to it. The confirm button goes to the listener's onConfirm when a listener
 * is set. Every dismiss, whatever its cause, reaches the listener through DialogDismissForwarder,
 * which reads the listener when the dismiss happens.
 */
package app.dialog.support;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import app.alertdialog.ManagedDialog;

import com.app.livesdk.R;

public class CashDialog {
    public Dialog dialog;
    public CashDialogListener listener;
    public Context context;

    public void setListener(CashDialogListener listener) {
        this.listener = listener;
    }

    public CashDialog(Context context) {
        this.context = context;
        // The dialog is built here, with the cashDialogStyle theme, so every other method works on
        // this one instance until the close button sets it to null.
        dialog = new ManagedDialog(context, R.style.cashDialogStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The forwarder looks up owner.listener only when the dismiss happens, so setListener
        // still takes effect if it is called after construction.
        dialog.setOnDismissListener(new DialogDismissForwarder(this));
    }

    /**
     * Sets the common frame as the dialog's content, then inflates layoutRes into the
     * cash_dialog_content FrameLayout. It then wires the close and confirm buttons and returns the
     * dialog itself. It must run before show(), because show() adds no content of its own.
     */
    public Dialog inflateContent(@LayoutRes int layoutRes) {
        dialog.setContentView(R.layout.cash_dialog_common);
        // Inflating with a null parent means the root layout parameters in layoutRes are not
        // applied; the view is added to the container with the container's default parameters.
        View contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        if (dialog != null) {
            FrameLayout container = (FrameLayout) dialog.findViewById(R.id.cash_dialog_content);
            if (container != null) {
                container.addView(contentView);
            }
        }

        if (dialog != null) {
            View closeButton = dialog.findViewById(R.id.cash_dialog_title_close);
            closeButton.setOnClickListener(new CloseButtonClickListener(this));
        }

        if (dialog != null) {
            View confirmButton = dialog.findViewById(R.id.cash_dialog_bottom_confirm);
            confirmButton.setOnClickListener(new ConfirmButtonClickListener(this));
        }
        return dialog;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();

        }
    }

    public View findViewById(@IdRes int id) {
        if (dialog != null) {
            return dialog.findViewById(id);
        }
        return null;
    }

    /**
     * Gravity and WRAP_CONTENT size are set on the window after dialog.show(), so the dialog
     * shrinks to its content and sits centered. After the close button has set dialog to null,
     * this call does nothing.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    public interface CashDialogListener {
        void onConfirm();

        void onDismiss(DialogInterface dialogInterface);
    }

    /**
     * Close handler: it dismisses the dialog, which fires the forwarded onDismiss, and then sets
     * owner.dialog to null. After that, dismiss, show and findViewById on the wrapper do nothing
     * or return null.
     */
    public static class CloseButtonClickListener implements View.OnClickListener {
        public final    CashDialog          owner;

        public CloseButtonClickListener(CashDialog owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            if (owner.dialog != null) {
                owner.dialog.dismiss();
                owner.dialog = null;
            }
        }
    }

    /**
     * Confirm handler: when a listener is set, it only calls onConfirm and leaves the dialog open,
     * so the listener has to dismiss it. With no listener, it dismisses the dialog directly.
     */
    public static class ConfirmButtonClickListener implements View.OnClickListener {
        public final    CashDialog          owner;

        public ConfirmButtonClickListener(CashDialog owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            if (owner.dialog != null) {
                if (owner.listener != null) {
                    owner.listener.onConfirm();
                } else {
                    owner.dialog.dismiss();
                }
            }
        }
    }
}
