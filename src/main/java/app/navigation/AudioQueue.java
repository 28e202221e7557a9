/*
 * Declares navigation entry points, each taking a Context: opening a game match, a social connect
 * screen, a story list or a single story, or an anchor page, and handling a click on a feed item.
 */
package app.navigation;

import android.content.Context;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.game.match.dao.GameBean;
import com.app.live.activity.VideoDataInfo;

import java.util.ArrayList;

public interface AudioQueue {
    void openGameMatch(Context ctx, GameBean bean);

    void openSnsConnect(Context ctx, int arg);

    void openStoryList(Context ctx, ArrayList<String> uids, String from);

    void openStoryById(Context ctx, String id, String vid);

    void onFeedClicked(Context ctx, FeedBO feed, int pos);

    void openAnchorPage(Context ctx, String userId, VideoDataInfo videoDataInfo, int pos, boolean showFlow, int arg5);
}
