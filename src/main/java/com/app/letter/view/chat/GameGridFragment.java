/*
 * Shows one page of games as a four-column grid. Nothing in this class assigns games or
 * clickListener. The adapter reads the list directly for every count and bind and shows an empty
 * grid while it is null. Each cell loads the cover image, paints a left-to-right gradient mask
 * from the game's two colors or a default color, and on tap reports the choice and forwards the
 * game to the pager fragment's keyboard callback.
 */
package com.app.letter.view.chat;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.game.match.dao.GameBean;
import com.app.user.fra.BaseFra;
import com.facebook.drawee.view.SimpleDraweeView;
import com.joyinme.cheezlive.R;

import app.game.match.listener.GameEventReporter;
import app.letter.chat.listener.GameGridCallback;
import ui.base.res.ResUtils;

import java.util.List;

public class GameGridFragment extends BaseFra {
    /**
     * Used only in the click handler, to reach the owning fragment's selectCallback.
     */
    public GameClickListener clickListener;

    /**
     * Read by the adapter on every count and bind; a null list shows an empty grid.
     */
    public List<GameBean> games;

    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;

    static {
        (new int[1][])[0] = new int[]{-5119, -41059};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params from XML are not applied.
        return View.inflate(getActivity(), R.layout.game_grid_view, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.game_grid_view);
        // Four columns per row.
        layoutManager = new GridLayoutManager(view.getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new GameGridAdapter());
    }


    public interface GameClickListener {
    }

    public class GameGridAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            return games != null ? games.size() : 0;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {
            GameViewHolder gholder = (GameViewHolder) holder;
            final GameBean bean = games.get(i);
            gholder.coverView.setImageURI(bean.picUrl);
            // Both gradient stops start as the same default color, giving a flat mask unless the
            // game supplies exactly two colors.
            int[] gradientArray = new int[2];
            gradientArray[0] = ResUtils.getColor(R.color.playground_bottom_bg_color);
            gradientArray[1] = ResUtils.getColor(R.color.playground_bottom_bg_color);

            List<Integer> bgColors = bean.colors;
            // A null list or a list of any other size keeps the default color.
            if (bgColors != null && bgColors.size() == 2) {
                gradientArray[0] = bean.colors.get(0);
                gradientArray[1] = bean.colors.get(1);
            }
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientArray);

            // setBackground exists from API 16; older versions use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT - Build.VERSION_CODES.JELLY_BEAN >= 0) {
                gholder.maskView.setBackground(gradientDrawable);
            } else {
                gholder.maskView.setBackgroundDrawable(gradientDrawable);
            }
            gholder.titleView.setText(bean.title);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // i is fixed at bind time, so the click relies on the adapter rebinding
                    // whenever games changes. clickListener must be a GameGridCallback, or the
                    // cast throws.
                    GameEventReporter.reportGameEvent((byte) 9, i + 2, games.get(i).gameId);
                    GameBean selected = games.get(i);
                    ((GameGridCallback) clickListener).fragment.selectCallback.onGameSelected(selected);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Item views are also inflated without a parent, like the fragment root.
            View v = View.inflate(getContext(), R.layout.game_grid_item, null);
            return new GameViewHolder(v);
        }

        /**
         * Holds the cover, title and mask views, found once per inflated item.
         */
        public class GameViewHolder extends RecyclerView.ViewHolder {
            public SimpleDraweeView coverView;
            public TextView titleView;
            public View maskView;

            public GameViewHolder(View itemView) {
                super(itemView);
                coverView = itemView.findViewById(R.id.game_cover);
                titleView = itemView.findViewById(R.id.game_title);
                maskView = itemView.findViewById(R.id.mask);
            }
        }
    }
}
