/*
 * Holds one page of recommended friends with a nickname and avatar; strings start empty and the
 * list starts null.
 */
package app.user.recommend.fbfriend;

import com.app.user.recommend.presenter.BO.RecFbFriendBO;

import java.util.List;

public class RecFbFriendResult {

    public String nickname = "";
    public String avatar = "";

    /** "1" when the server has another page. */
    public String more = "";

    public List<RecFbFriendBO> friends = null;
}
