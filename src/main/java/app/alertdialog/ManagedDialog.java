/*
 * A Dialog that sends show and dismiss through a dialog manager taken from the host context when
 * the context provides one. Without a manager, it shows only while the host is alive. The
 * constructors install an internal dismiss listener on the base class, and setOnDismissListener
 * only stores the caller's listener. So each dismiss runs the caller's listener first and then
 * releases the base class's stored messages. Setting any content view also forces left-to-right
 * layout on the window's decor view. dismissDirectly and showIfAlive skip the manager and call the
 * base class directly.
 */
package app.alertdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import app.live.dialog.DialogManager;
import app.live.room.ManagerListener;
import app.live.room.ManagerModule;
import app.live.room.ManagerProvider;
import app.live.room.RoomManager;
import app.share.ShareSwitches;

import com.torrovex.video.chat.manager.dialog.IDialogManager;

import java.lang.reflect.Field;

public class ManagedDialog extends Dialog {
    /**
     * The context the dialog was built with. isHostActive checks it before any show that has no
     * manager.
     */
    public Context hostContext;

    /**
     * Set only when the host context is a ManagerProvider with a non-null listener. While it is
     * null, show and dismiss go straight to the base class.
     */
    public IDialogManager dialogManager;

    /**
     * The caller's dismiss listener. It is kept here because the base class's listener slot holds
     * internalDismissListener.
     */
    public OnDismissListener userDismissListener = null;

    /** The room a dialog opens pages for; it opens a web page in the room. */
    public interface ManagedDialogMarker {
        void openUrl(String url);
    }

    /** A listener a room keeps for the dialogs it shows. */
    public interface ShowListener {
    }

    public OnDismissListener internalDismissListener = new OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (userDismissListener != null) {
                userDismissListener.onDismiss(dialog);
            }
            releaseDialogMessages();
        }
    };

    public boolean pendingDismiss = false;

    public ManagedDialog(@NonNull Context context) {
        super(context);
        // The base class setter is called directly, because this class's override would only store
        // the listener.
        super.setOnDismissListener(internalDismissListener);
        bindHostContext(context);
    }

    public ManagedDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        super.setOnDismissListener(internalDismissListener);
        bindHostContext(context);
    }

    /**
     * Casts the listener to RoomManager and the module stored under MANAGER_DIALOG to
     * IDialogManager. A provider whose listener is null leaves dialogManager null.
     */
    public final void bindHostContext(Context context) {
        hostContext = context;
        if (context instanceof ManagerProvider) {
            ManagerListener listener = ((ManagerProvider) context).getManagerListener();
            if (listener != null) {
                ManagerModule module = ((RoomManager) listener).managers.get("MANAGER_DIALOG");
                dialogManager = (IDialogManager) module;
            }
        }
    }

    public boolean isPendingDismiss() {
        return pendingDismiss;
    }

    /**
     * True for any non-null context that is not an Activity. An Activity counts only while it is
     * neither finishing nor destroyed.
     */
    public boolean isHostActive() {
        if (hostContext == null) {
            return false;
        }
        if (!(hostContext instanceof Activity)) {
            return true;
        }
        final Activity activity = (Activity) hostContext;
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    public void dismissDirectly() {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // With a manager, closing is handed to DialogManager.dismissDialog. Without one, the base
        // dismiss runs at once.
        if (dialogManager != null) {
            ((DialogManager) dialogManager).dismissDialog(this);
        } else {
            super.dismiss();
        }
    }

    /**
     * Shows without going through the manager, and only when the host is active.
     */
    public void showIfAlive() {
        if (!isHostActive()) {
            return;
        }
        super.show();
    }

    @Override
    public void show() {
        // With a manager, the host check below is skipped and the dialog is passed to
        // DialogManager.showDialog.
        if (dialogManager != null) {
            ((DialogManager) dialogManager).showDialog(this);
        } else {
            if (!isHostActive()) {
                return;
            }
            super.show();
        }
    }

    /**
     * Does nothing while the dialog has no window.
     */
    public final void applyLtrLayout() {
        final Window window = getWindow();
        if (window != null) {
            window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        applyLtrLayout();
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        applyLtrLayout();
    }

    @Override
    public void setContentView(@NonNull View view, @Nullable ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        applyLtrLayout();
    }

    /**
     * Never calls super, so the base class keeps internalDismissListener. A null argument only
     * clears the caller's listener.
     */
    @Override
    public void setOnDismissListener(@Nullable final OnDismissListener listener) {
        this.userDismissListener = listener;
    }

    /**
     * Reads Dialog's private dismiss, show and cancel messages by reflection and, unless
     * ShareSwitches.enabled, recycles and clears each. Each field is tried on its own, so a
     * missing field only prints a trace.
     */
    public final void releaseDialogMessages() {
        try {
            Field mDismissMessage = Dialog.class.getDeclaredField("mDismissMessage");
            mDismissMessage.setAccessible(true);
            Message o = (Message) mDismissMessage.get(this);
            // A failure to recycle is printed and does not stop the field from being cleared
            // below.
            if (o != null && !ShareSwitches.enabled) {
                try {
                    o.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The message is recycled and the field cleared only when ShareSwitches.enabled is
            // false; otherwise the field keeps the message as it is, so a later dismiss copies it.
            if (!ShareSwitches.enabled) {
                mDismissMessage.set(this, null);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field mShowMessage = Dialog.class.getDeclaredField("mShowMessage");
            mShowMessage.setAccessible(true);
            Message o = (Message) mShowMessage.get(this);
            if (o != null && !ShareSwitches.enabled) {
                try {
                    o.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!ShareSwitches.enabled) {
                mShowMessage.set(this, null);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field mCancelMessage = Dialog.class.getDeclaredField("mCancelMessage");
            mCancelMessage.setAccessible(true);
            Message o = (Message) mCancelMessage.get(this);
            if (o != null && !ShareSwitches.enabled) {
                try {
                    o.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!ShareSwitches.enabled) {
                mCancelMessage.set(this, null);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the same test isHostActive uses for an Activity, and returns false for null.
     */
    public static boolean isActivityActive(Activity activity) {
        if (activity == null) {
            return false;
        }
        return !activity.isFinishing() && !activity.isDestroyed();
    }

}
