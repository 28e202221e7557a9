package app.base.feature.tag.model;

/**
 * One tag on the select-tags page: its name and whether it is in the selected list (the add
 * entry is an empty name).
 */
public class TagItem {
    public String tagName;
    public boolean selected;

    public TagItem(String tagName, boolean selected) {
        this.tagName = tagName;
        this.selected = selected;
    }
}
