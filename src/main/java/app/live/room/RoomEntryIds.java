/*
 * Supplies the entry ids that a room requests icon configs for. These are string entry names from
 * two fixed lists, chosen by whether the user is the liver, plus integer codes. Without a vid,
 * only three preparation names are used and no codes.
 */
package app.live.room;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class RoomEntryIds {
    /**
     * These names are used when isLiver is true and extraEntryIds otherwise. Both are shared
     * static lists, so getEntryNames hands out copies.
     */
    public static final List<String> defaultEntryIds = new ArrayList<>();
    public static final List<String> extraEntryIds = new ArrayList<>();

    static {
        defaultEntryIds.add("top_rank");
        defaultEntryIds.add("bottom_beam");
        defaultEntryIds.add("bottom_game");
        defaultEntryIds.add("bottom_treasurebox");
        defaultEntryIds.add("bottom_beauty");
        defaultEntryIds.add("bottom_daily_task");
        defaultEntryIds.add("bottom_pk");
        defaultEntryIds.add("prepare_beam");
        defaultEntryIds.add("prepare_audio");

        extraEntryIds.add("top_treasurebox");
        extraEntryIds.add("right_treasurebox");
        extraEntryIds.add("right_starlight");
        extraEntryIds.add("bottom_share");
        extraEntryIds.add("bottom_firstCharge");
        extraEntryIds.add("bottom_beam");
        extraEntryIds.add("bottom_private");
        extraEntryIds.add("bubble_guide");
        extraEntryIds.add("newgift_tip");
        extraEntryIds.add("play_center");
    }

    /**
     * Names come before codes. Example: a liver with a non-empty vid gets the nine default names
     * followed by 17, 20 and 21, twelve entries in all.
     */
    public static List<Object> collectEntries(boolean isLiver, String vid, String uid) {
        List<Object> entries = new ArrayList<>();
        entries.addAll(getEntryNames(isLiver, vid));
        entries.addAll(getEntryCodes(vid, isLiver));
        return entries;
    }

    public static List<String> getEntryNames(boolean isLiver, String vid) {
        if (TextUtils.isEmpty(vid)) {
            List<String> result = new ArrayList<>();
            result.add("prepare_beam");
            result.add("bottom_beauty");
            result.add("prepare_audio");
            return result;
        }
        return new ArrayList<>(isLiver ? defaultEntryIds : extraEntryIds);
    }

    /**
     * Returns a raw List of Integer; a viewer with a vid gets [17, 20].
     */
    public static List getEntryCodes(String vid,boolean isLiver) {
        List<Integer> entries = new ArrayList<>();
        if (TextUtils.isEmpty(vid)) {
            return entries;
        }
        entries.add(17);
        entries.add(20);
        if (isLiver) {
            entries.add(21);
        }
        return entries;
    }
}
