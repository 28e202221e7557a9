/*
 * Builds a fixed two-level catalogue of group tags from string-array resources and maps tag ids
 * back to names. The constructor walks the top-level names and gives entry i the id tagsMatch[i].
 * Entries 0 to 6 also get a child list, where each name from the matching array is paired with the
 * id at the same position in the matching int array. The groups are appended to the static groups
 * list, which getTagName searches and setGroups can replace. The single instance is created when
 * Holder is first touched, which happens on the first call to getInstance.
 */
package app.letter.chat.listener;

import android.content.res.Resources;

import app.context.AppState;

import com.app.letter.view.BO.GroupTagInfo;
import com.app.livesdk.R;

import java.util.ArrayList;
import java.util.List;

public class GroupTagManager {

    public static class InitParam {

    }

    public GroupTagManager(InitParam initParam) {
        Resources resources = AppState.application.getResources();
        String[] group_tags_name = resources.getStringArray(R.array.group_tags_name);
        String[] group_tags_name_make_friends_array = resources.getStringArray(R.array.group_tags_name_make_friends_array);
        String[] group_tags_name_living_array = resources.getStringArray(R.array.group_tags_name_living_array);
        String[] group_tags_name_interests_array = resources.getStringArray(R.array.group_tags_name_interests_array);
        String[] group_tags_name_funs_array = resources.getStringArray(R.array.group_tags_name_funs_array);
        String[] group_tags_name_sports_array = resources.getStringArray(R.array.group_tags_name_sports_array);
        String[] group_tags_name_outdoor_array = resources.getStringArray(R.array.group_tags_name_outdoor_array);
        String[] group_tags_name_industries_array = resources.getStringArray(R.array.group_tags_name_industries_array);

        // The loop follows the number of top-level names, and tagsMatch holds seven ids, so the
        // names array may hold at most seven entries.
        final int count = group_tags_name.length;

        for (int i=0; i<count; i++) {
            GroupTagGroup tagGroup = new GroupTagGroup();
            GroupTagInfo tagInfo = new GroupTagInfo();
            tagInfo.tagId = tagsMatch[i];
            tagInfo.name = group_tags_name[i];
            tagGroup.tagInfo = tagInfo;
            // Only indexes 0 to 6 get child tags, and index 6 runs on into default, which only
            // breaks. For any higher index the tags field stays null, and getTagName skips null
            // lists.
            switch (i) {
                case 0:
                    tagGroup.tags = buildTags(group_tags_name_make_friends_array, tagsMakeFriends);
                    break;
                case 1:
                    tagGroup.tags = buildTags(group_tags_name_living_array, tagsLiving);
                    break;
                case 2:
                    tagGroup.tags = buildTags(group_tags_name_interests_array, tagsInterests);
                    break;
                case 3:
                    tagGroup.tags = buildTags(group_tags_name_funs_array, tagsFuns);
                    break;
                case 4:
                    tagGroup.tags = buildTags(group_tags_name_sports_array, tagsSports);
                    break;
                case 5:
                    tagGroup.tags = buildTags(group_tags_name_outdoor_array, tagsOutdoor);
                    break;
                case 6:
                    tagGroup.tags = buildTags(group_tags_name_industries_array, tagsIndustries);
                default:
                    break;
            }
            // The list is static, so every constructed manager appends to the same list.
            groups.add(tagGroup);

        }
    }

    public static GroupTagManager getInstance() {
        return Holder.instance;
    }

    public static class Holder {
        public static GroupTagManager instance = new GroupTagManager(null);
    }

    /**
     * The ids array must have at least src.length entries. For example, the 14 living names are
     * paired with ids 201 to 214. A null array gives an empty list.
     */
    public List<GroupTagInfo> buildTags(String[] src, int[] ids) {
        List<GroupTagInfo> tags = new ArrayList<>();
        if (src == null || ids == null) {
            return tags;
        }

        for (int i = 0; i < src.length; i++) {
            GroupTagInfo tagInfo = new GroupTagInfo();
            tagInfo.tagId = ids[i];
            tagInfo.name = src[i];
            tags.add(tagInfo);
        }
        return tags;
    }

    /**
     * Replaces the static list, so the change affects lookups through every instance.
     */
    public void setGroups(List<GroupTagGroup> all) {
        groups = all;
    }

    // match:    100  200  300  400  500  600  700
    // tag: 101, 102, 103, 104, 105, 106, 107, 108
    // tag: 201, 202, 203, 204, 205, .......
    //.........
    // tag: 701, 702, ......
    public String getTagName(int tagId) {
        // Each group's own id is checked before its children. For example, 203 does not match the
        // group id 200, so the search goes on and finds the child 203. An unknown id falls through
        // and returns an empty string.
        for (GroupTagGroup tagGroup : groups) {
            if (tagGroup.tagInfo.tagId == tagId) {
                return tagGroup.tagInfo.name;
            }
            if (tagGroup.tags == null) {
                continue;
            }
            for (GroupTagInfo item : tagGroup.tags) {
                if (item.tagId == tagId) {
                    return item.name;
                }
            }
        }
        return "";
    }

    /**
     * Shared static state that is filled by the constructor and read by getTagName.
     */
    public static List<GroupTagGroup> groups = new ArrayList<>();

    public static final int[] tagsMatch = {100, 200, 300, 400, 500, 600, 700};

    public static final int[] tagsMakeFriends = {101, 102, 103, 104, 105, 106, 107, 108};
    public static final int[] tagsLiving = {201, 202, 203, 204, 205, 206, 207, 208, 209, 210, 211, 212, 213, 214};
    public static final int[] tagsInterests = {301, 302, 303, 304, 305, 306, 307, 308, 309, 310, 311, 312};
    public static final int[] tagsFuns = {401, 402, 403, 404, 405, 406, 407, 408};
    public static final int[] tagsSports = {501, 502, 503, 504, 505, 506, 507, 508};
    public static final int[] tagsOutdoor = {601, 602, 603, 604, 605, 606, 607};
    public static final int[] tagsIndustries = {701, 702, 703, 704, 705, 706, 707, 708, 709, 710};
}
