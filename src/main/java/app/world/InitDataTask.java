/*
 * Performs the first data load of the video world fragment. It shows the refresh spinner, then
 * refreshes with the world selection saved for the current user, or with currentCountryCode when
 * that value is null or empty.
 */
package app.world;

import android.text.TextUtils;

import app.api.UserSession;
import app.context.AppState;
import app.prefs2.PrefsCache;

import com.app.user.World.VideoWorldFra;
import com.ralviria.recordlib.service.util.LogHelper;

public class InitDataTask implements Runnable {
    public final VideoWorldFra fragment;

    public InitDataTask(VideoWorldFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        VideoWorldFra.getTagName();
        LogHelper.d("VideoWorldFra", "initData run");

        // refreshLayout is used without a null check, so it has to exist before this task runs.
        fragment.refreshLayout.setRefreshing(true);

        String worldSelectPopup = PrefsCache.getInstance(AppState.application).worldSelectPopup(UserSession.AccountManagerHolder.getUid());
        if (TextUtils.isEmpty(worldSelectPopup)) {
            fragment.pullToRefresh(fragment.currentCountryCode);
        } else {
            fragment.pullToRefresh(worldSelectPopup);
        }
    }
}
