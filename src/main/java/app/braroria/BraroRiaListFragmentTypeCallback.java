/*
 * Handles the game-type list reply for BraroRiaListFragment on the fragment's handler. It fills
 * gameTypes from the reply only while that list is still empty. It then prepends an "all" entry
 * with id 0 and sets up the view pager.
 */
package app.braroria;

import com.app.homepage.R;
import com.app.record.game.BraroRiaListFragment;

import app.context.AppState;
import app.net.callback.ResultCallback;

public  class BraroRiaListFragmentTypeCallback implements ResultCallback {
    public final BraroRiaListFragment fragment;
    public BraroRiaListFragmentTypeCallback(BraroRiaListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final int result, final Object data) {
        BraroRiaListFragment.getHandler(fragment).post(new Runnable() {
            @Override
            public void run() {
                // This is reset before the alive check, so a later request is possible even when
                // this reply is dropped.
                fragment.hasRequestedCategories = false;
                if (!fragment.isActivityAlive()) {
                    return;
                }
                // A non-empty list is kept as is and setupViewPager is not called again, so a
                // second reply cannot add duplicate types or a second "all" entry.
                if (fragment.gameTypes != null && !fragment.gameTypes.isEmpty()) {
                    return;
                }
                if (result == 1) {
                    if (data != null && data instanceof GameTypeListRequest.Response2) {
                        GameTypeListRequest.Response2 response2 = (GameTypeListRequest.Response2) data;
                        if (response2.types != null && response2.types.size() > 0) {
                            fragment.gameTypes.addAll(response2.types);
                        }
                    }
                }
                // This is added on failure too, so the pager gets at least the "all" tab.
                fragment.gameTypes.add(0, new GameType(0, AppState.context.getResources().getString(R.string.live_game_game_type_all)));
                fragment.setupViewPager();
            }
        });
    }

}
