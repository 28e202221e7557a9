package app.live.room;

import app.live.bottom.EntryViewManager;
import app.live.dialog.DialogManager;
import app.live.keyboard.SoftKeyboardManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Owns the room managers, keyed by name, and relays lifecycle events to the registered callbacks.
 */
public class RoomManager implements ManagerListener {
    public final Map<String, ManagerModule> managers = new HashMap<>();
    public final List<ManagerCallback> callbacks = new ArrayList<>();
    /**
     * state is 1 at start, 2 after show, 3 when visible and 4 when hidden.
     */
    public int state = 1;

    public RoomManager() {
        managers.put("MANAGER_BOTTOM_ENTRY", new EntryViewManager(this));
        managers.put("MANAGER_DIALOG", new DialogManager(this));
        managers.put("MANAGER_KEYBOARD", new SoftKeyboardManager(this));
    }

    public void show() {
        state = 2;
        notifyListeners(1);
    }

    public void setVisible(boolean visible) {
        state = visible ? 3 : 4;
        // Callbacks are told before the managers refresh. HashMap iteration gives the managers no
        // fixed order.
        notifyListeners(2, visible);
        for (Map.Entry<String, ManagerModule> entry : managers.entrySet()) {
            ManagerModule module = entry.getValue();
            if (module != null) {
                module.refresh();
            }
        }
    }

    /** The room is closing: the callbacks are dropped, and the managers too when clearManagers. */
    public void release(boolean clearManagers) {
        callbacks.clear();
        if (clearManagers) {
            managers.clear();
        }
    }

    // 1: shown, 2: visibility changed, 3: mode changed
    public final void notifyListeners(int eventType, Object... args) {
        if (callbacks.size() == 0)
            return;
        // Null callbacks are skipped. Events 2 and 3 need a Boolean in args[0], or the cast fails.
        for(int i =0; i< callbacks.size(); i++){
            ManagerCallback callback = callbacks.get(i);
            if (callback == null) {
                continue;
            }
            switch (eventType) {
                case 1:
                    callback.onShow();
                    break;
                case 2:
                    callback.onVisibilityChanged((Boolean) args[0]);
                    break;
                case 3:
                    callback.onModeChanged((Boolean) args[0]);
                    break;
            }
        }
    }
}
