/*
 * Builds the bottom-bar entries of a live room and shows or hides their views on the main thread.
 * loadEntries inflates a fixed set of entry views for one of two anchor modes. It passes each one
 * through addEntry, which files it, keyed by entry id, into primaryEntries (regions 1 to 3) or
 * secondaryEntries (region 4). visibilityListener decides visibility: an entry's view is VISIBLE
 * only when isAllowed and isVisibleFor both return true for its id, and GONE otherwise.
 * selectEntry runs an entry's registered callback on its first selection, and clearing reports
 * every entry to the listener's onClick.
 */
package app.live.bottom;

import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import app.context.AppState;
import app.live.room.ManagerModule;
import app.live.room.ManagerListener;
import app.recharge2.ParamEncoder;

import com.app.livesdk.R;

import java.util.List;

public class EntryViewManager extends ManagerModule implements EntryContainer {

    /**
     * Entries of regions 1, 2 and 3, keyed by entry id. The first entry added for an id is the one
     * kept.
     */
    public final android.util.SparseArray<ConfigEntry> primaryEntries = new android.util.SparseArray<>();
    /**
     * Entries of region 4, keyed by entry id under the same first-one-wins rule.
     */
    public final android.util.SparseArray<ConfigEntry> secondaryEntries = new android.util.SparseArray<>();
    /**
     * Callbacks registered per entry id through registerCallback. Each one records whether it has
     * already run.
     */
    public final android.util.SparseArray<Registration> registrations = new android.util.SparseArray<>();
    /**
     * The default listener ignores every event and lets every entry show. Setting the listener to
     * null makes refreshVisibility, refreshEntry and notifyEntry return without doing anything.
     */
    public EntryContainer.EntryListener visibilityListener = new EntryContainer.EntryListener() {
        public void onShown(int type) {
        }

        public void onHidden() {
        }

        public void onClick(int type) {
        }

        public void onSelected(int type) {
        }

        public boolean isAllowed(int type) {
            return true;
        }

        public boolean isVisibleFor(int type) {

            return true;
        }
    };
    /**
     * The whole bar view, toggled by setContainerVisible. While it is null, that method does
     * nothing.
     */
    public View container;

    public EntryViewManager(ManagerListener collector) {
        super(collector);
    }

    /**
     * Modes 11 and 50 each add a fixed list of entries. Any other mode adds nothing and skips the
     * visibility pass. Each view is inflated with no parent, and commitEntries then applies the
     * listener's verdict to the new views.
     */
    public void loadEntries(int anchorMode, boolean openWindow) {
        LayoutInflater inflater = LayoutInflater.from(AppState.context);
        SystemClock.elapsedRealtime();

        switch (anchorMode) {
            case 11: {
                // All seven mode-11 entries are in region 1 or 3, so every one of them goes to
                // primaryEntries.
                addEntry(createEntry(111, 1, 1, true, inflater.inflate(R.layout.item_common_chat, null)));
                addEntry(createEntry(8, 2, 3, true, inflater.inflate(R.layout.item_anchor_game, null)));
                addEntry(createEntry(107, 3, 3, true, inflater.inflate(R.layout.item_anchor_watch_whisper, null)));
                addEntry(createEntry(104, 5, 3, true, inflater.inflate(R.layout.item_anchor_watch_share, null)));
                addEntry(createEntry(119, 6, 3, true, inflater.inflate(R.layout.item_anchor_watch_nine_apply, null)));
                addEntry(createEntry(120, 7, 3, true, inflater.inflate(R.layout.item_anchor_fold, null)));
                addEntry(createEntry(103, 3, 3, true, inflater.inflate(R.layout.item_anchor_watch_gift, null)));

                commitEntries(this);
                break;
            }
            case 50: {
                // In mode 50, ids 5, 8, 12, 10 and 1 go to primaryEntries. Ids 9, 21, 23 and 24
                // use region 4 and go to secondaryEntries.
                addEntry(createEntry(5, 1, 1, true, inflater.inflate(R.layout.item_common_chat, null)));
                // The game entry also gets group 1; every other entry keeps the default group 0.
                addEntry(createGroupedEntry(8, 2, 3, true, 1, inflater.inflate(R.layout.item_anchor_game, null)));
                addEntry(createEntry(12, 3, 3, true, inflater.inflate(R.layout.item_anchor_whisper, null)));
                addEntry(createEntry(
                        10, 4, 3, true, inflater.inflate(R.layout.item_anchor_watch_share, null)));
                addEntry(createEntry(1, 5, 3, true, inflater.inflate(R.layout.item_anchor_fold, null)));
                // The host's coin drop (its bonus dialog), offered in the "more" entry's popup.
                addEntry(createEntry(9, 6, 4, true, inflater.inflate(R.layout.item_anchor_bonus, null)));
                // The host's side of calls, offered there too: the call panel (21), the host's camera (23) and microphone (24).
                addEntry(createEntry(21, 7, 4, true, inflater.inflate(R.layout.item_anchor_vcall, null)));
                addEntry(createEntry(23, 8, 4, true, inflater.inflate(R.layout.item_anchor_camera, null)));
                addEntry(createEntry(24, 9, 4, true, inflater.inflate(R.layout.item_anchor_mute, null)));

                commitEntries(this);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Throws IllegalStateException when called off the main looper's thread. addEntry,
     * clearEntries and the listener-facing methods call it before they touch views or the
     * listener.
     */
    public final void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(
                    "Only the original " + "thread that created a view hierarchy can touch its views.");
        }
    }

    public void clearEntries() {
        checkMainThread();
        checkMainThread();

        // A null except list means every entry in both maps is passed to notifyEntry.
        hideEntriesExcept(primaryEntries, null);
        hideEntriesExcept(secondaryEntries, null);
    }

    public EntryContainer.EntryListener getVisibilityListener() {
        return visibilityListener;
    }

    /**
     * May be set to null; the refresh and notify methods then return early.
     */
    public void setVisibilityListener(EntryContainer.EntryListener visibilityChecker) {
        this.visibilityListener = visibilityChecker;
    }

    public void refreshVisibility() {

        // With a null listener this returns before the thread check, so in that case no exception
        // is thrown off the main thread.
        if (visibilityListener == null) {
            return;
        }
        checkMainThread();

        updateVisibility(primaryEntries, visibilityListener);
        updateVisibility(secondaryEntries, visibilityListener);
    }

    /**
     * Walks the map by index, not by key, and skips entries that have no view. The two checks
     * short-circuit, so isVisibleFor is not asked when isAllowed returns false.
     */
    public final void updateVisibility(android.util.SparseArray<ConfigEntry> entries, @NonNull EntryContainer.EntryListener checker) {

        int size = entries.size();
        for (int i = 0; i < size; i++) {
            ConfigEntry entry = getEntryAt(entries, i);
            if (entry != null) {
                View entryView = entry.view;
                if (entryView != null) {
                    int value = checker.isAllowed(entry.id) && checker.isVisibleFor(entry.id) ? View.VISIBLE : View.GONE;
                    entryView.setVisibility(value);
                }
            }
        }
    }

    /**
     * Returns null for an index at or past the map's size instead of calling valueAt with it.
     */
    public final ConfigEntry getEntryAt(android.util.SparseArray<ConfigEntry> entries, int i) {
        ConfigEntry entry = null;
        if (i < entries.size()) {
            entry = entries.valueAt(i);
        }
        return entry;
    }

    /**
     * Searches primaryEntries first, so an id present in both maps resolves to the primary entry.
     * Returns null when both maps are empty or no id matches.
     */
    public ConfigEntry getEntry(int entryId) {
        int size1 = primaryEntries.size();
        int size2 = secondaryEntries.size();
        if (size1 + size2 == 0) {
            return null;
        }
        ConfigEntry entry = findEntry(primaryEntries, entryId);
        if (entry != null) {
            return entry;
        }
        return findEntry(secondaryEntries, entryId);
    }

    /**
     * Scans linearly by the stored entry's id rather than by key, and returns the first match or
     * null.
     */
    public final ConfigEntry findEntry(android.util.SparseArray<ConfigEntry> entries, int entryId) {
        int size = entries.size();

        for (int i = 0; i < size; i++) {
            ConfigEntry entry = getEntryAt(entries, i);
            if (entry != null && entry.id == entryId) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Updates one entry's view in each map. The id is used as the SparseArray key, which addEntry
     * makes equal to entry.id.
     */
    public void refreshEntry(int entryId) {
        if (visibilityListener == null) {
            return;
        }
        checkMainThread();
        updateEntryVisibility(primaryEntries, entryId, visibilityListener);
        updateEntryVisibility(secondaryEntries, entryId, visibilityListener);
    }

    /**
     * index is an entry id used as the key. The id check makes the method return silently when the
     * stored entry's id differs from it.
     */
    public final void updateEntryVisibility(android.util.SparseArray<ConfigEntry> entries, int index, @NonNull EntryContainer.EntryListener checker) {
        ConfigEntry entry = entries.get(index);
        if (entry == null) {
            entry = entries.get(index);
        }
        if (entry == null || entry.id != index) {
            return;
        }
        View entryView = entry.view;
        if (entryView != null) {
            int value = checker.isAllowed(index) && checker.isVisibleFor(index) ? View.VISIBLE : View.GONE;
            entryView.setVisibility(value);
        }
    }

    /**
     * Every other entry in the map is passed to notifyEntry, which calls the listener's onClick,
     * before the selected entry is handled. For example, with a map holding 5, 8 and 12, selecting
     * 8 reports 5 and 12.
     */
    public final void selectEntry(android.util.SparseArray<ConfigEntry> entries, int entryId) {
        int size = entries.size();
        ConfigEntry selected = null;
        for (int i = 0; i < size; i++) {
            ConfigEntry entry = getEntryAt(entries, i);
            if (entry == null) {
                continue;
            }
            if (entry.id == entryId) {
                selected = entry;
            } else {
                notifyEntry(entry.id);
            }
        }

        if (selected != null) {
            int type = selected.id;
            if (visibilityListener != null) {
                checkMainThread();

                // run the entry's registered callback only on its first selection
                Registration register = registrations.get(type);
                // The registered flag becomes true after the first run. Later selections then skip
                // the callback, onSelected and the extra refreshVisibility, but still get onShown.
                if (register != null && !register.registered) {

                    register.callback.onReady(this);
                    register.registered = true;
                    visibilityListener.onSelected(type);
                    // Runs a full visibility pass after the callback, so any state it changed
                    // shows in every entry view.
                    refreshVisibility();
                }
                visibilityListener.onShown(type);
            }
        }
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the bar keeps its layout space. A hidden bar also
     * stops taking clicks, and only hiding calls onHidden.
     */
    public void setContainerVisible(boolean visible) {
        checkMainThread();
        if (container == null) {
            return;
        }
        container.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        container.setClickable(visible);
        if (!visible && visibilityListener != null) {
            visibilityListener.onHidden();
        }
    }

    /**
     * An entry with a region outside 1 to 4 is dropped. A second entry with an id already present
     * is ignored rather than replacing the first.
     */
    public void addEntry(ConfigEntry entry) {
        checkMainThread();
        if (entry == null) {
            return;
        }
        android.util.SparseArray<ConfigEntry> entries = null;
        int region = entry.region;

        if (region == 1) {
            entries = primaryEntries;
        } else if (region == 2) {
            entries = primaryEntries;
        } else if (region == 3) {
            entries = primaryEntries;
        } else if (region == 4) {
            entries = secondaryEntries;
        }
        if (entries == null) {
            return;
        }
        if (entries.indexOfKey(entry.id) < 0) {
            entries.put(entry.id, entry);
        }
    }

    /** An entry of the bottom bar: its id, its place (order) within its region, and its view. */
    public static ConfigEntry createEntry(int id, int order, int region, boolean enabled, View view) {
        ConfigEntry entry = new ConfigEntry();
        entry.id = id;
        entry.order = order;
        entry.region = region;
        entry.enabled = enabled;
        entry.setView(view);
        return entry;
    }

    /** An entry as createEntry makes it, in the given group. */
    public static ConfigEntry createGroupedEntry(int id, int order, int region, boolean enabled, int group, View view) {
        ConfigEntry entry = createEntry(id, order, region, enabled, view);
        entry.group = group;
        return entry;
    }

    /** The entries just added are shown or hidden as the visibility listener says. */
    public static void commitEntries(EntryViewManager manager) {
        manager.refreshVisibility();
    }

    /**
     * Forwards an id to the listener's onClick. clearEntries uses it for every entry, selectEntry
     * for the unselected entries, and DialogManager for a fixed set of ids.
     */
    public void notifyEntry(int entryId) {
        if (visibilityListener == null) {
            return;
        }
        checkMainThread();
        visibilityListener.onClick(entryId);
    }

    /**
     * A null callback is ignored. Registering again for the same id replaces the earlier
     * Registration with a fresh registered flag, so the callback runs again on the next selection.
     */
    public void registerCallback(int entryId, EntryContainer.EntryCallback callback) {
        if (callback == null) {
            return;
        }
        Registration register = new Registration();
        register.callback = callback;
        registrations.put(entryId, register);
    }

    @Override
    public void refresh() {
        // Refreshing this module reports every entry through clearEntries.
        clearEntries();
    }

    /**
     * A null or empty exceptEntryIds reports every entry; otherwise entries whose ids are in the
     * list are skipped. contains on a List of Integer compares the boxed values with the int id.
     */
    public final void hideEntriesExcept(android.util.SparseArray<ConfigEntry> entires, List<Integer> exceptEntryIds) {
        boolean isEmptyExcept = exceptEntryIds == null || exceptEntryIds.size() == 0;
        int size = entires.size();
        for (int i = 0; i < size; i++) {
            ConfigEntry entry = getEntryAt(entires, i);
            if (entry != null && (isEmptyExcept || !exceptEntryIds.contains(entry.id))) {
                notifyEntry(entry.id);
            }
        }
    }

    /**
     * A non-static inner class, so each instance holds a reference to its manager.
     */
    public class Registration {
        public EntryContainer.EntryCallback callback;
        public boolean registered = false;
    }

}
