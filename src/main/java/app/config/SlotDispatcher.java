/*
 * Dispatches events to listeners registered per numbered slot, ordered by priority, and stops at
 * the first listener that returns 2. Each slot has its own list, which is locked while listeners
 * are added, removed or dispatched.
 */
package app.config;

import java.util.ArrayList;

public class SlotDispatcher {
    /**
     * Slot ids come from a static counter as the class initializes: SLOT_FIRST is 0, SLOT_SECOND
     * is 1, and slotCount ends at 2, which sizes the lists built in the constructor. slotCount has
     * no initializer, so these increments are not reset.
     */
    public final static int SLOT_FIRST = SlotDispatcher.slotCount++;
    public final static int SLOT_SECOND = SlotDispatcher.slotCount++;

    public static synchronized SlotDispatcher getInstance() {
        if (instance == null)
            instance = new SlotDispatcher();
        return instance;
    }

    public SlotDispatcher() {
        listeners = new ArrayList<ArrayList<Entry>>(slotCount);
        for (int index = 0; index < slotCount; ++index)
            listeners.add(new ArrayList<Entry>());
    }
    
    /**
     * Rejects slots out of range and any listener already in the slot. The list is kept in
     * descending priority, with a new entry placed ahead of equal priorities: adding 5, 3, 7, then
     * another 5 gives 7, 5(new), 5, 3.
     */
    public final boolean addListener(int slot, Listener listener, int priority) {
        if ((slot <= -1) || (slot >= slotCount))
            return false;
        ArrayList<Entry> list = listeners.get(slot);
        synchronized (list) {
            int size = list.size();
            for (int index = (size - 1); index >= 0; --index) {
                Entry entry = list.get(index);
                if (entry.listener == listener)
                    return false;
                if (priority >= entry.priority)
                    --size;
            }
            list.add(size, new Entry(listener, priority));
            return true;
        }
    }

    public boolean removeListener(int slot, Listener listener) {
        if ((slot <= -1) || (slot >= slotCount))
            return false;
        ArrayList<Entry> list = listeners.get(slot);
        synchronized (list) {
            for (int size = list.size(), index = 0; index < size; ++index) {
                Entry entry = list.get(index);
                if (entry.listener == listener) {
                    list.remove(index);
                    return true;
                }
            }
            return false;
        }
    }

    public int dispatch(int slot, Object parameter, Object parameter2) {
        if ((slot <= -1) || (slot >= slotCount))
            return 0;
        int result = 0;
        ArrayList<Entry> list = listeners.get(slot);
        synchronized (list) {
            if (!list.isEmpty()) {
                // Walks the list from its end, so lower priority values are called first and equal
                // ones in the order added; 7, 5(new), 5, 3 runs as 3, 5, 5(new), 7. A result of 2
                // stops the walk, and the last result is returned, or 0 for an empty or invalid
                // slot.
                for (int index = (list.size() - 1); (result != 2 && (index >= 0)); --index) {
                    Entry entry = list.get(index);
                    result = entry.listener.dispatch(slot, parameter, parameter2);
                }
            }
        }
        return result;
    }
    
    public static SlotDispatcher instance;
    public static int slotCount;
    public ArrayList<ArrayList<Entry>> listeners;

    public static interface Listener {
        public int dispatch(int slot, Object parameter, Object parameter2);
    }

    public static class Entry {
        public int priority;
        public Listener listener;

        public Entry(Listener listener, int priority) {
            this.priority = priority;
            this.listener = listener;
        }
    }
}
