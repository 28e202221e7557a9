/*
 * Hosts the game picker pager. When its view is created with an empty games list, it sends a
 * GameHubListRequest through HttpManager, with a GameMatchCallback wrapping this fragment. This
 * class itself never adds to games or sets pagerAdapter. GamePagerAdapter serves a fixed list of
 * GameGridFragment pages to the view pager.
 */
package com.app.letter.view.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.app.common.http.HttpManager;
import com.app.game.match.dao.GameBean;
import com.app.view.CustomViewPager;
import com.joyinme.cheezlive.R;

import app.game.match.hub.GameHubListRequest;
import app.letter.chat.listener.GameMatchCallback;

import java.util.ArrayList;
import java.util.List;

public class GameMatchFragment extends Fragment {
    public CustomViewPager viewPager;
    public LinearLayout dotGroup;
    public Context context;
    /**
     * Final list, so only its contents change; while it is empty, onViewCreated requests the game
     * list.
     */
    public final List<GameBean> games = new ArrayList<>();
    /**
     * Reached from GameGridFragment's click handler to deliver the chosen game.
     */
    public LetterChatKeyboardView.KeyboardCallback selectCallback;
    public GamePagerAdapter pagerAdapter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.fragment_game_match_pager, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (CustomViewPager) view.findViewById(R.id.viewpager);
        dotGroup = (LinearLayout) view.findViewById(R.id.ll_dot_group);
        // A non-empty list skips the request, so recreating the view does not fetch again.
        if (games.size() <= 0) {
            GameHubListRequest getGameListRequest = new GameHubListRequest(false, 1, new GameMatchCallback(this));
            HttpManager.getInstance().send(getGameListRequest);
        }
    }


    /**
     * FragmentStatePagerAdapter may destroy off-screen pages and rebuild them from saved state.
     */
    public class GamePagerAdapter extends FragmentStatePagerAdapter {

        public List<GameGridFragment> fragments;

        public GamePagerAdapter(FragmentManager fm, List<GameGridFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            // An out-of-range position returns null instead of throwing.
            if (i >= fragments.size()) {
                return null;
            }
            return fragments.get(i);
        }
    }

}
