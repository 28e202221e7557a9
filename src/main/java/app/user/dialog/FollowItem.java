/*
 * Holds one entry of a follow list; two items are equal when their uid strings match, whatever
 * their name, selection or rank.
 */
package app.user.dialog;

public class FollowItem {

    public String name;
    public String uid;
    public boolean selected;
    public int rank;

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof FollowItem)) {
            return false;
        }

        FollowItem other = (FollowItem) o;
        return other.uid.equals(this.uid);
    }

}
