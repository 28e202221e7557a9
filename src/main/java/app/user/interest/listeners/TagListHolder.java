/*
 * A mutable holder for a list of interest label beans, whose list is replaced as a whole by
 * setItems.
 */
package app.user.interest.listeners;

import app.feed.InterestLabelBean;

import java.util.List;

public class TagListHolder {
    public List<InterestLabelBean> items;

    public void setItems(List<InterestLabelBean> items) {
        this.items = items;
    }
}
