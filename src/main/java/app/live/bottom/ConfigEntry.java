/*
 * Holds one bottom-bar entry's settings and its view. Entries sort by order alone, so id, region
 * and group play no part in comparison.
 */
package app.live.bottom;

import android.view.View;

import androidx.annotation.NonNull;

import app.log2.CommonStrings;

/**
 * Each bottom entry is depict by {@link ConfigEntry}.
 *
 * @see EntryViewManager
 * @see LayoutEntry
 */
public class ConfigEntry implements Comparable<ConfigEntry> {

    public int order;
    public boolean enabled;
    public View view;
    public int group;
    public int id = 0;
    public int region = 0;
    public boolean visible = true;

    public int getGroup() {
        return group;
    }

    /**
     * Sorts by order, lowest first. Two entries with equal order compare as 0 whatever their ids
     * are, so two entries with order 3 tie.
     */
    @Override
    public int compareTo(@NonNull ConfigEntry another) {
        if (order > another.order) {
            return 1;
        } else if (order < another.order) {
            return -1;
        }
        return 0;
    }

    @Override
    public String toString() {
        // Lists id, order and region only; group, view, enabled and visible are left out.
        return CommonStrings.appendIntChar(CommonStrings.newBuilder("ConfigEntry{id=").append(id)
                .append(", order=").append(order)
                .append(", region="), region, '}');
    }

    public void setView(View entryView) {
        this.view = entryView;
    }

}
