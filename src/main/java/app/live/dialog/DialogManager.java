/*
 * Tracks the dialogs a live room shows and gates them by priority, with one DialogLock per
 * Priority value created in the constructor. canShow asks a priority's lock to lock for a source
 * and canEnqueue asks it to unlock; NO_LIMIT passes both without touching a lock. showDialog shows
 * and records a dialog, then pokes fixed bottom-bar entries and the keyboard module. Dismissals
 * remove dialogs from the list on BackgroundExecutor and may bring the bottom bar back.
 */
package app.live.dialog;

import android.app.Dialog;

import app.alertdialog.ManagedDialog;
import app.chat.listener.DialogManagerCallback;
import app.chat.room.DialogLockHolder;
import app.live.bottom.EntryViewManager;
import app.live.keyboard.SoftKeyboardManager;
import app.live.room.ManagerListener;
import app.live.room.ManagerModule;
import app.live.room.RoomManager;
import app.task.BackgroundExecutor;

import com.app.live.utils.CommonsSDK;
import com.torrovex.video.chat.manager.dialog.IDialogManager;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DialogManager extends ManagerModule implements IDialogManager {

    /**
     * The constructor fills this for every Priority value, which lets canShow and resetPriority
     * call get without a null check.
     */
    public final Map<Priority, DialogLockHolder.DialogLock> priorityStates = new ConcurrentHashMap<>();
    /**
     * Dialogs shown through showDialog, each one recorded at most once.
     */
    public final List<ManagedDialog> dialogs = new ArrayList<>();
    public DialogCallback callback;

    public DialogManager(ManagerListener collector) {
        super(collector);

        for (int i = 0; i < Priority.values().length; i++) {
            priorityStates.put(Priority.values()[i], new DialogLockHolder.DialogLock());
        }
    }

    /**
     * A null priority or source gives false. When a listener is set, it is cast to RoomManager,
     * and room states 3 and 4 refuse even NO_LIMIT because that check comes first.
     */
    public boolean canShow(Priority priority, Object source) {
        if (priority == null || source == null) {
            return false;
        }
        if (listener != null) {
            int state = ((RoomManager) listener).state;
            // no dialog is allowed while the room is in state 3 or 4
            if (state == 3 || state == 4) {
                return false;
            }
        }

        if (priority == Priority.NO_LIMIT) {
            return true;
        }

        DialogLockHolder.DialogLock dialogLock = priorityStates.get(priority);
        return dialogLock.lock(source);
    }

    /**
     * Unlike canShow, this ignores the room state and returns the result of the lock's
     * unlock(source).
     */
    public boolean canEnqueue(Priority priority, Object source) {
        if (priority == null || source == null) {
            return false;
        }

        if (priority == Priority.NO_LIMIT) {
            return true;
        }

        DialogLockHolder.DialogLock dialogLockHolder = priorityStates.get(priority);
        return dialogLockHolder.unlock(source);
    }

    /**
     * Passes ids 1, 10, 120, 104, 103 and 108 to the bottom-entry manager's notifyEntry, then
     * refreshes the keyboard module. Each module is looked up by its name key and skipped when it
     * is absent.
     */
    public void refreshEntries() {
        if (listener != null) {
            EntryViewManager entryViewManager = (EntryViewManager) ((RoomManager) listener).managers.get("MANAGER_BOTTOM_ENTRY");
            if (entryViewManager != null) {
                entryViewManager.notifyEntry(1);
                entryViewManager.notifyEntry(10);
                entryViewManager.notifyEntry(120);
                entryViewManager.notifyEntry(104);
                entryViewManager.notifyEntry(103);
                entryViewManager.notifyEntry(108);
            }
            SoftKeyboardManager softKeyboardModule = (SoftKeyboardManager) ((RoomManager) listener).managers.get("MANAGER_KEYBOARD");
            if (softKeyboardModule != null) {
                softKeyboardModule.refresh();
            }
        }
    }


    /**
     * Checks the main thread first. The dialog is shown before it is recorded, and a dialog
     * already in the list is not added twice.
     */
    public void showDialog(final ManagedDialog dialog) {
        CommonsSDK.checkMainThread();
        dialog.showIfAlive();
        if (!dialogs.contains(dialog)) {

            dialogs.add(dialog);
        }
        refreshEntries();
    }

    @Override
    public void refresh() {
        dismissExcept(null);
    }

    /**
     * The work runs on BackgroundExecutor, not on the caller's thread. Every listed dialog not in
     * exceptDialogs is removed from the list and dismissed if it is showing; a null or empty
     * exceptDialogs clears the whole list.
     */
    public void dismissExcept(final List<Dialog> exceptDialogs) {
        BackgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (dialogs.size() == 0) {
                    return;
                }
                ListIterator<ManagedDialog> iterator = dialogs.listIterator();
                while (iterator.hasNext()) {
                    ManagedDialog dialog = iterator.next();
                    if (exceptDialogs != null && exceptDialogs.size() != 0 && exceptDialogs.contains(dialog)) {

                        continue;
                    }
                    iterator.remove();
                    if (dialog != null && dialog.isShowing()) {

                        dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * dismissDirectly runs at once on the caller's thread. Removal from the list and restoring the
     * bottom bar are posted to BackgroundExecutor.
     */
    public void dismissDialog(final ManagedDialog dialog) {
        dialog.dismissDirectly();

        BackgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (dialogs.contains(dialog)) {
                    dialogs.remove(dialog);
                }

                // Only a pending dismiss brings the bottom bar back. When a callback is set this
                // goes through its fragment; otherwise the entry container is made visible.
                if (dialog.isPendingDismiss()) {
                    if (callback != null) {

                        ((DialogManagerCallback) callback).upliveFragment.onBottomEntryVisible(true);
                    } else {
                        EntryViewManager entryViewModule = (EntryViewManager) ((RoomManager) listener).managers.get(
                                "MANAGER_BOTTOM_ENTRY");

                        if (entryViewModule != null) {

                            entryViewModule.setContainerVisible(true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Resets every priority that has a lock in the map.
     */
    public void resetAll() {
        for (Map.Entry<Priority, DialogLockHolder.DialogLock> entry : priorityStates.entrySet()) {
            resetPriority(entry.getKey());
        }
    }

    /**
     * A lock that has a manager hands the reset to that manager for the lock's own priority.
     * Otherwise the lock is cleared by setting locked to false and target to null.
     */
    public void resetPriority(Priority priority) {
        if (priority == null) {
            return;
        }
        DialogLockHolder.DialogLock highLock = priorityStates.get(priority);
        if (highLock.manager != null) {

            ((DialogManager) highLock.manager).resetPriority(highLock.priority);
        } else {
            highLock.locked.set(false);
            highLock.target = null;
        }
    }
}
