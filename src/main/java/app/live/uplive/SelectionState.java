/*
 * A mutable value holding an enabled flag, an index and a total, all set together by the
 * constructor.
 */
package app.live.uplive;

public class SelectionState {
        public boolean enabled;
        public int index;
        public int total;

        public SelectionState(boolean enabled, int index, int total) {
            this.enabled = enabled;
            this.index = index;
            this.total = total;
        }
    }
