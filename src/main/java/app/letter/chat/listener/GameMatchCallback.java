/*
 * Receives the game list and rebuilds the match fragment's paged grid on the main thread. A
 * failed, non-list or empty result shows a toast instead. Otherwise the games are copied into the
 * fragment and split into pages of eight. Each page gets a dot and a GameGridFragment, and the
 * pager adapter is created once, then reused.
 */
package app.letter.chat.listener;

import android.app.Application;
import android.view.View;
import android.widget.LinearLayout;

import app.chat.room.ToastHelper;
import app.net.callback.ResultCallback;
import app.net.callback.ScreenUtils2;
import app.share.SupportHelper;

import com.app.BloodEyeApplication;
import com.app.game.match.dao.GameBean;
import com.app.letter.view.chat.GameGridFragment;
import com.app.letter.view.chat.GameMatchFragment;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class GameMatchCallback implements ResultCallback {
    public final GameMatchFragment fragment;
    public GameMatchCallback(GameMatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final int type, final Object data) {
        // Only type 1 carrying a List is accepted; anything else just shows the toast.
        if (type != 1 || !(data instanceof List)) {
            SupportHelper.getMainHandler(fragment.context).post(new Runnable() {
                @Override
                public void run() {
                    Application app = BloodEyeApplication.instance;
                    ToastHelper.showToast(app, app.getString(R.string.home_new_on_result), 1000);
                }
            });
            return;
        }

        SupportHelper.getMainHandler(fragment.context).post(new Runnable() {
            @Override
            public void run() {
                List<GameBean> list = (List<GameBean>) data;
                if (list == null || list.size() <= 0) {
                    Application app = BloodEyeApplication.instance;
                    ToastHelper.showToast(app, app.getString(R.string.home_new_on_result), 1000);
                    return;
                }
                fragment.games.clear();
                fragment.games.addAll(list);
                // The list is already stored, but no views are built when the fragment is detached
                // or its activity is finishing.
                if (fragment.games == null || fragment.getActivity() == null || fragment.getActivity().isFinishing() || !fragment.isAdded()) {
                    return;
                }

                // 每页最多 8 个游戏
                final int pagesNum = ((fragment.games.size() - 1) / 8) + 1;
                // Old dots are removed so the row matches the new page count.
                fragment.dotGroup.removeAllViews();
                final ArrayList<GameGridFragment> fragments = new ArrayList<>();
                // pagesNum is the ceiling of size/8: 8 games give 1 page, 9 give 2, 17 give 3.
                for (int i = 0; i < pagesNum; i++) {
                    View dot = new View(fragment.getActivity());
                    dot.setBackgroundResource(R.drawable.letter_chat_bg_selector);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils2.dp2px(5.0f), ScreenUtils2.dp2px(5.0f));
                    params.setMarginEnd(ScreenUtils2.dp2px(8.0f));
                    dot.setEnabled(false);
                    dot.setLayoutParams(params);
                    fragment.dotGroup.addView(dot);
                    // Page i covers indices from i*8 up to the smaller of (i+1)*8 and size; e.g.
                    // 10 games give pages 0–7 and 8–9.
                    List<GameBean> gamePage = fragment.games.subList(i * 8, fragment.games.size() > ((i + 1) * 8) ? (i + 1) * 8 : fragment.games.size());
                    // A subList that is not an ArrayList is copied into a new one, so the grid
                    // fragment always receives an ArrayList.
                    ArrayList<GameBean> newGames = gamePage instanceof ArrayList ? (ArrayList) gamePage : new ArrayList<>();
                    if (!(gamePage instanceof ArrayList)) {
                        newGames.addAll(gamePage);
                    }
                    GameGridCallback listener = new GameGridCallback(fragment);
                    GameGridFragment gridFragment = new GameGridFragment();
                    gridFragment.games = newGames;
                    gridFragment.clickListener = listener;
                    fragments.add(gridFragment);
                }

                // One page disables swiping and hides the dots; with more pages, the offscreen
                // limit of pagesNum-1 keeps every page alive.
                if (pagesNum <= 1) {
                    if (fragment.viewPager != null) {
                        fragment.viewPager.setPagingEnabled(false);
                    }
                    if (fragment.dotGroup != null) {
                        fragment.dotGroup.setVisibility(View.GONE);
                    }
                } else {
                    if (fragment.viewPager != null) {
                        fragment.viewPager.setPagingEnabled(true);
                        fragment.viewPager.setOffscreenPageLimit(pagesNum - 1);
                    }
                    if (fragment.dotGroup != null) {
                        fragment.dotGroup.setVisibility(View.VISIBLE);
                    }
                }
                // The first dot starts enabled to mark page 0; there is at least one dot here
                // because the list is non-empty.
                fragment.dotGroup.getChildAt(0).setEnabled(true);
                // Later results swap the adapter's fragment list, and the notify below refreshes
                // it.
                if (fragment.pagerAdapter == null) {
                    fragment.pagerAdapter = fragment.new GamePagerAdapter(fragment.getChildFragmentManager(), fragments);
                    fragment.viewPager.setAdapter(fragment.pagerAdapter);
                } else {
                    fragment.pagerAdapter.fragments = fragments;
                }
                fragment.pagerAdapter.notifyDataSetChanged();
                fragment.viewPager.setOnPageChangeListener(new GameMatchPageListener(fragment, fragments));
            }
        });
    }
}
