package app.live.bottom;

public interface EntryContainer {

    interface EntryListener {
        /**
         * Called each time an entry is selected.
         */
        void onShown(int entryId);

        /**
         * Called when setContainerVisible hides the container.
         */
        void onHidden();

        /**
         * Called once, the first time an entry with a registered callback is selected.
         */
        void onSelected(int entryId);

        /**
         * Called by notifyEntry for each entry that is notified.
         */
        void onClick(int entryId);

        /**
         * An entry view is visible only if both this and {@link #isVisibleFor(int)} return true.
         */
        boolean isAllowed(int entryId);

        boolean isVisibleFor(int entryId);
    }

    interface EntryCallback {
        void onReady(EntryContainer container);
    }

}
