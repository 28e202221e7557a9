/*
 * Keeps one shared cache of all tags and of the selected tags behind a lazily built singleton. The
 * setters replace each list's contents in place, and reset empties both lists and clears the
 * shared instance so the next lookup builds a fresh cache.
 */
package app.tag;

import com.app.util.TagMatcher;

import java.util.ArrayList;
import java.util.List;

public class TagCache {

    public List<TagMatcher.Tag> tags = new ArrayList<>();
    public List<TagMatcher.Tag> selectedTags = new ArrayList<>();
    public static volatile TagCache instance;

    public TagCache() {
    }

    public static TagCache getInstance() {
        if (instance == null) {
            synchronized (TagCache.class) {
                // Checked again under the lock so that two racing threads create only one cache.
                if (instance == null) {
                    instance = new TagCache();
                }
            }
        }
        return instance;
    }

    public void setTags(List<TagMatcher.Tag> tags) {
        // A null argument leaves the current tags unchanged.
        if (tags == null) return;
        this.tags.clear();
        this.tags.addAll(tags);
    }

    public void onKeyword(String keyword) {
    }

    public void setSelectedTags(List<TagMatcher.Tag> contentSpans) {
        if(contentSpans == null) return;
        this.selectedTags.clear();
        this.selectedTags.addAll(contentSpans);
    }

    public void reset() {
        synchronized (TagCache.class) {
            if (this.tags != null) {
                this.tags.clear();
            }
            this.tags = null;

            if (this.selectedTags != null) {
                this.selectedTags.clear();
            }
            instance = null;
        }
    }
}
