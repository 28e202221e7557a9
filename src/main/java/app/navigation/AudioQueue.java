package app.navigation;

import android.content.Context;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.game.match.dao.GameBean;

import java.util.ArrayList;

public interface AudioQueue {
    void openGameMatch(Context ctx, GameBean bean);

    void openSnsConnect(Context ctx, int arg);

    void openStoryList(Context ctx, ArrayList<String> arg1, String from);

    void openStoryById(Context ctx, String id, String arg2);

    void onFeedClicked(Context ctx, FeedBO feed, int pos);
}
