/*
 * Maps a family level to its display resources, a numeric threshold, privilege texts and icons,
 * and builds the privilege page URL for a family id. Each per-level array has five entries, with
 * index 0 for level 1. The level getters clamp levels above 5 to 5 before indexing, so all arrays
 * must stay the same length for the shared index rule to hold. The page URLs are built once, when
 * the class loads, through CommonStrings.newMapEntry.
 */
package app.letter.family.config;

import app.share.ShareSwitches;

import com.app.livesdk.R;

import app.log2.CommonStrings;

public class FamilyLevelConfig {
    public static final int[] levelIcons = {R.drawable.icon_fam_lv1,
            R.drawable.icon_fam_lv2,
            R.drawable.icon_fam_lv3,
            R.drawable.icon_fam_lv4,
            R.drawable.icon_fam_lv5
    };
    public static final String[] levelIconNames = {"icon_family_lv1.webp",
            "icon_family_lv2.webp",
            "icon_family_lv3.webp",
            "icon_family_lv4.webp",
            "icon_family_lv5.webp"
    };
    public static final int[] levelBackgrounds = {R.drawable.bg_fam_lv1,
            R.drawable.bg_fam_lv2,
            R.drawable.bg_fam_lv3,
            R.drawable.bg_fam_lv4,
            R.drawable.bg_fam_lv5
    };
    public static final int[] levelTitles = {R.string.title_fam_lv1,
            R.string.title_fam_lv2,
            R.string.title_fam_lv3,
            R.string.title_fam_lv4,
            R.string.title_fam_lv5
    };
    /**
     * Rows are indexed by level: the rows for levels 1 to 4 hold two privileges and the level-5
     * row holds one, so callers must use the returned array's length. privilegeIcons follows the
     * same shape, entry for entry.
     */
    public static final int[][] privilegeTexts = {
            {R.string.family_privilege_badge, R.string.family_privilege_mission},
            {R.string.family_privilege_ui, R.string.family_privilege_member},
            {R.string.family_privilege_head, R.string.family_privilege_gift},
            {R.string.family_privilege_specialeffects, R.string.family_privilege_recommend},
            {R.string.family_privilege_unblock}
    };
    public static final int[][] privilegeIcons = {
            {R.drawable.icon_family_privilege_badge, R.drawable.icon_family_privilege_mission},
            {R.drawable.icon_family_privilege_ui, R.drawable.icon_family_privilege_member},
            {R.drawable.icon_family_privilege_head, R.drawable.icon_family_privilege_gift},
            {R.drawable.icon_family_privilege_specialeffects, R.drawable.icon_family_privilege_recommend},
            {R.drawable.icon_family_privilege_unblock}
    };
    public static final String privilegeUrl = CommonStrings.newMapEntry(new StringBuilder(), "/app/kingdom-privilege/dist/index.html?");
    public static final String sortUrl = CommonStrings.newMapEntry(new StringBuilder(), "/app/kingdom-privilege/dist/sort.html?");
    public static final String dailyUrl = CommonStrings.newMapEntry(new StringBuilder(), "/app/kingdom-daily/dist/index.html?");
    public static final String activeUrl = CommonStrings.newMapEntry(new StringBuilder(), "/app/kingdom-active/dist/index.html?");
    public static final String viewUrl = CommonStrings.newMapEntry(new StringBuilder(), "/app/kingdom-active/dist/view.html?");
    public static final String winnerUrl = CommonStrings.newMapEntry(new StringBuilder(), "/app/kingdom-active/dist/winner.html");
    public static final int[] levelThresholds = {5, 6, 7, 8, 9};

    public static int getLevelBackground(int level) {
        // Level 7 becomes 5, giving index (5 - 1) % 5 = 4. The modulo leaves levels 1 to 5
        // unchanged. A level below 1 gives a negative index, so callers pass 1 or more.
        int min = Math.min(level, 5);

        return levelBackgrounds[(min - 1) % levelBackgrounds.length];
    }

    public static String getLevelIconName(int level) {
        int min = Math.min(level, 5);

        // The modulus is levelIcons.length, which equals levelIconNames.length (both 5), so the
        // two arrays must be kept the same size.
        return levelIconNames[(min - 1) % levelIcons.length];
    }

    public static int getLevelTitle(int level) {
        int min = Math.min(level, 5);

        return levelTitles[(min - 1) % levelTitles.length];
    }

    public static int getLevelThreshold(int level) {
        // Unlike the other getters, a zero or negative level falls back to the level-1 threshold,
        // 5.
        if (level <= 0) {
            return levelThresholds[0];
        }
        int min = Math.min(level, 5);

        return levelThresholds[(min - 1) % levelTitles.length];
    }


    public static int[] getPrivilegeIcons(int level) {
        int min = Math.min(level, 5);

        // The modulus is levelTitles.length; privilegeIcons and privilegeTexts have the same five
        // rows.
        return privilegeIcons[(min - 1) % levelTitles.length];
    }

    public static int[] getPrivilegeTexts(int level) {
        int min = Math.min(level, 5);

        return privilegeTexts[(min - 1) % levelTitles.length];
    }

    public static String buildUrl(String gid) {
        StringBuilder sb = new StringBuilder(privilegeUrl);
        // String concatenation turns a null gid into the text "null". With gid "12" and the switch
        // off, the result is privilegeUrl followed by "gid=12"; with the switch on, "&host=test"
        // is added.
        sb.append("gid=" + gid);
        if (ShareSwitches.enabled) {
            sb.append("&host=");
            sb.append("test");
        }

        return sb.toString();
    }
}
