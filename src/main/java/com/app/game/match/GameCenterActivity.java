/*
 * Shows the games fetched from the server in a two-column grid and opens the match screen for a
 * tapped game. onCreate wires the back and invite buttons, builds a GameAdapter and sends one
 * GameHubListRequest whose GameCenterListener receives this activity. getHandler exposes the
 * activity's main-thread handler. GameAdapter.setGames replaces the list and switches between the
 * grid and the empty notice. Each bound cell records its position, so the click listener created
 * with the cell can look up the game it currently shows. Button and game taps report an event
 * through GameEventReporter before they navigate.
 */
package com.app.game.match;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.game.match.listener.GameCenterListener;
import app.game.match.listener.GameEventReporter;
import app.game.match.hub.GameHubListRequest;
import app.image.AppUtils;

import com.app.common.http.HttpManager;
import com.app.game.match.dao.GameBean;
import com.app.live.activity.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sobot.chat.R;

import java.util.ArrayList;
import java.util.List;

public class GameCenterActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * FLAG_ACTIVITY_NEW_TASK is always added, so this also works when the caller passes a
     * non-Activity context such as the application context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GameCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public GameAdapter gameAdapter;

    public RecyclerView gameList;

    public TextView emptyNotice;

    /** Posts the game list's results back to the main thread. */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Static accessor for the handler field.
     */
    public static Handler getHandler(GameCenterActivity activity) {
        return activity.handler;
    }

    @Override
    public void onClick(View v) {
        // Back and invite each report their own action code with "0" as the id argument, whereas a
        // game tap passes the game's id.
        int id = v.getId();
        if (id == R.id.iv_back) {
            GameEventReporter.reportGameEvent((byte) 1, 2, "0");
            finish();
        } else if (id == com.joyinme.cheezlive.R.id.iv_invite) {
            GameEventReporter.reportGameEvent((byte) 1, 3, "0");
            GameInviteActivity.start(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.joyinme.cheezlive.R.layout.activity_game_center);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(com.joyinme.cheezlive.R.id.iv_invite).setOnClickListener(this);
        gameList = (RecyclerView) findViewById(com.joyinme.cheezlive.R.id.recycler_view);
        emptyNotice = (TextView) findViewById(com.joyinme.cheezlive.R.id.empty_notice);

        // Two columns, so cells fill left to right and then row by row; for example, five games
        // take three rows.
        gameList.setLayoutManager(new GridLayoutManager(this, 2));
        gameAdapter = new GameAdapter();
        gameList.setAdapter(gameAdapter);

        // Runs once per onCreate. The results come back through the GameCenterListener, which is
        // given this activity.
        HttpManager.getInstance().send(new GameHubListRequest(
                false, 1, new GameCenterListener(this)));
    }

    public class GameAdapter extends RecyclerView.Adapter {

        /**
         * setGames replaces the contents of this list, and every bind and click reads from it.
         */
        public List<GameBean> games = new ArrayList<GameBean>();

        public void setGames(List<GameBean> list) {
            // Visibility depends only on the incoming list: null or empty hides the grid and shows
            // the notice, while for example three games show the grid.
            if (list != null && list.size() > 0) {
                gameList.setVisibility(View.VISIBLE);
                emptyNotice.setVisibility(View.GONE);
            } else {
                gameList.setVisibility(View.GONE);
                emptyNotice.setVisibility(View.VISIBLE);
            }
            // The entries are copied into the adapter's own list, so later changes to the caller's
            // list do not affect what is shown until setGames is called again.
            games.clear();
            if (list != null) {
                games.addAll(list);
            }
            // Rebinds every visible cell, because the whole list may have changed.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return games.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            GameViewHolder h = (GameViewHolder) holder;
            GameBean game = games.get(position);

            // Recorded so the click listener, which is attached once at creation time, can find
            // this cell's game after it is recycled.
            h.position = position;
            h.nameView.setText(game.title);
            h.playersView.setText(game.playCount + " players");
            h.coverView.setImageURI(game.picUrl);

            // Both gradient stops default to the same colour, which gives a flat bar. A game's
            // colours replace them only when exactly two are supplied; one or three colours fall
            // back to the flat default.
            int[] c = new int[]{
                    AppUtils.getColor3(com.joyinme.cheezlive.R.color.playground_bottom_bg_color),
                    AppUtils.getColor3(com.joyinme.cheezlive.R.color.playground_bottom_bg_color)};
            List<Integer> colors = game.colors;
            if (colors != null && colors.size() == 2) {
                c[0] = game.colors.get(0);
                c[1] = game.colors.get(1);
            }
            GradientDrawable g = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, c);
            // setBackground exists only from API 16 (JELLY_BEAN), so older devices use
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                h.bottomView.setBackground(g);
            } else {
                h.bottomView.setBackgroundDrawable(g);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View v = LayoutInflater.from(parent.getContext())
                    .inflate(com.joyinme.cheezlive.R.layout.item_game_center, null);
            final GameViewHolder holder = new GameViewHolder(v);
            // Reads holder.position at click time rather than capturing an index, so a recycled
            // cell opens the game it currently displays.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameBean g = games.get(holder.position);
                    GameEventReporter.reportGameEvent((byte) 1, 1, g.gameId);
                    GameMatchActivity.start(GameCenterActivity.this, g);
                }
            });
            return holder;
        }
    }

    public static class GameViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public TextView playersView;

        public SimpleDraweeView coverView;

        public View bottomView;

        /**
         * The adapter position most recently bound into this holder.
         */
        public int position;

        public GameViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(com.joyinme.cheezlive.R.id.game_name);
            playersView = itemView.findViewById(com.joyinme.cheezlive.R.id.game_players);
            coverView = itemView.findViewById(com.joyinme.cheezlive.R.id.game_cover);
            bottomView = itemView.findViewById(R.id.ll_bottom);
        }
    }
}
