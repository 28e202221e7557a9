/*
 * Media item record that sorts by priority alone. It is equal to another entry only when priority,
 * key and path all match, and hashCode uses the same three fields.
 */
package app.stream.model;

import android.net.Uri;
import android.text.TextUtils;

public class MediaEntry implements Comparable {
    public static int count;
    public String album = "";
    public String artist = "";
    public String description = "";
    public String extra = "";
    public String key = "";
    public String label = "";
    public int order = 0;
    public String path = "";
    public int priority;
    public String tag = "";
    public String title = "";
    public Uri uri;

    /**
     * Sorts in ascending priority; an argument that is not a MediaEntry throws ClassCastException.
     * Entries with the same priority compare as 0 even when key or path differ.
     */
    public int compareTo(Object obj) {
        int priority = this.priority;
        int otherPriority = ((MediaEntry) obj).priority;
        if (priority > otherPriority) {
            return 1;
        }
        return priority == otherPriority ? 0 : -1;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof MediaEntry)) {
            return false;
        }
        MediaEntry mediaEntry = (MediaEntry) obj;
        // TextUtils.equals treats two nulls as equal; title, label and the other strings play no
        // part.
        return this.priority == mediaEntry.priority && TextUtils.equals(this.key, mediaEntry.key) && TextUtils.equals(this.path, mediaEntry.path);
    }

    public int hashCode() {
        // Combines priority, key and path with factor 31, and a null string counts as 0, so
        // entries equal under equals hash alike.
        int result = this.priority;
        result = result * 31 + (this.key == null ? 0 : this.key.hashCode());
        result = result * 31 + (this.path == null ? 0 : this.path.hashCode());
        return result;
    }
}
