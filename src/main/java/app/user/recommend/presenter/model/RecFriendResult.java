package app.user.recommend.presenter.model;

import com.app.user.recommend.presenter.BO.RecFriendBO;

import java.util.List;

/**
 * A page of recommended friends (/recommend/lists) as RecommendPresenter parses it: the users and
 * the totals as the server sends them, strings kept as they are.
 */
public class RecFriendResult {

    public String more;
    public String total;
    public String contactsTotal;
    public String fbTotal;
    public List<RecFriendBO> list;
    /** The paging state the server sends with the page: the next cursor, the page number. */
    public String cursor;
    public String page;
    public String extra;
}
