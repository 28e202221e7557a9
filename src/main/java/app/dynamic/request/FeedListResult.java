package app.dynamic.request;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.presenter.bo.UserBO;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of feeds built by FeedLineRequest and FeedListRequest. users, rid and extra are not
 * filled by either of them.
 */
public class FeedListResult {
    public List<FeedBO> feeds = new ArrayList<FeedBO>();

    public List<UserBO> users = new ArrayList<UserBO>();

    public String rid;
    public Object extra;

    public int insExpire;
    /** Result code of the page; VideoListLoader tells success (1) from limited (3001). */
    public int code;
    public boolean hasNext;
    /** Cursor of the next page ("0" asks for the first page again). */
    public String lastTime;
}
