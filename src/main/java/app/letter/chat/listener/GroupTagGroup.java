/*
 * Pairs one top-level group tag with its list of child tags.
 */
package app.letter.chat.listener;

import com.app.letter.view.BO.GroupTagInfo;

import java.util.List;

public class GroupTagGroup {
    public GroupTagInfo tagInfo;
    public List<GroupTagInfo> tags;
}
