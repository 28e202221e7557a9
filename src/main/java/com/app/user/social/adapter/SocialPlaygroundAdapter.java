/*
 * Shows games as square tiles, each with a name, a cover image loaded from its URL and a
 * left-to-right gradient bar behind the label. The adapter keeps its own list, refilled by
 * setData. A tile click is throttled against one shared last-click time, posts the value 2 through
 * AlgDataReporter.postLmFunction, and is then routed by openGame either to a loading page for the
 * game's URL or to the navigator's game-match screen.
 */
package com.app.user.social.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AlgDataReporter;
import com.app.game.match.dao.GameBean;
import com.app.homepage.view.card.BaseCard;
import app.image.AppUtils;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import app.navigation.ServiceLocator;
import app.net.callback.ScreenUtils2;
import com.app.notification.ActivityAct;
import app.search.callback.VideoInfoListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 社交二级tab，玩乐
 */
public class SocialPlaygroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<GameBean> games;
    /**
     * Converted from dp to pixels once, when the class loads.
     */
    public static final int ITEM_WIDTH = ScreenUtils2.dpToPx(113f);
    /**
     * Time of the last accepted tile click. It is shared by every tile and checked through
     * CommonsSDK.isRecentClick before a click is acted on.
     */
    public long lastClickTime = 0;

    public SocialPlaygroundAdapter(Context context) {
        this.context = context;
        games = new ArrayList<>();
    }

    /**
     * A title equal to one of three localized game strings opens gameUrl through
     * ActivityAct.openWithLoading. Any other title, including null, goes to the navigator's
     * game-match screen with the whole bean.
     */
    public final void openGame(GameBean gameBean) {
        String title = gameBean.title;
        if (TextUtils.equals(title, context.getResources().getString(R.string.ar_h5_cutcake_game))
                || TextUtils.equals(title, context.getResources().getString(R.string.ar_h5_fishing_game))
                || TextUtils.equals(title, context.getResources().getString(R.string.ar_h5_whacamole_game))) {
            ActivityAct.openWithLoading(context, gameBean.gameUrl, true);
        } else {
            ServiceLocator.getInstance().navigator.openGameMatch(context, gameBean);
        }
    }

    @Override
    public int getItemCount() {
        return games == null ? 0 : games.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions past the end and null beans are skipped, so nothing in that holder is updated.
        if (holder != null && games != null && position < games.size()) {
            if (holder instanceof SocialPlaygroundEntryViewHolder) {
                SocialPlaygroundEntryViewHolder h = (SocialPlaygroundEntryViewHolder) holder;
                GameBean bean = games.get(position);
                if (bean != null) {
                    h.nameText.setText(bean.title);
                    h.coverImage.setImageURI(bean.picUrl);
                    int[] colors = new int[2];
                    // Both gradient stops start as the default colour. Bean colours replace them
                    // only when exactly two are given; one colour or three colours leave a flat
                    // default bar.
                    colors[0] = colors[1] = AppUtils.getColor3(R.color.playground_bottom_bg_color);
                    List<Integer> colorList = bean.colors;
                    if (colorList != null && colorList.size() == colors.length) {
                        colors[0] = bean.colors.get(0);
                        colors[1] = bean.colors.get(1);
                    }
                    GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                    h.bottomLayout.setBackground(gd);
                    // A new listener is made on each bind and captures this position's bean.
                    h.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CommonsSDK.isRecentClick(lastClickTime)) {
                                return;
                            }
                            // The time is stamped before the game opens, so a repeat tap during
                            // the launch is caught by the recent-click check.
                            lastClickTime = System.currentTimeMillis();
                            AlgDataReporter.postLmFunction(2);
                            openGame(bean);
                        }
                    });
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_social_playground_entry, parent, false);
        return new SocialPlaygroundEntryViewHolder(view);
    }

    /**
     * 设置数据
     */
    public void setData(ArrayList<GameBean> gameBeans) {
        // A null argument is ignored and the old games stay. Neither path notifies the view, so
        // the caller needs to call notifyDataSetChanged.
        if (gameBeans == null)
            return;
        if (games == null)
            games = new ArrayList<>();
        games.clear();
        games.addAll(gameBeans);
    }

    /**
     * Creates wrap-content params when the view has none, then overwrites width and height with
     * the given pixel values.
     */
    public static void setViewSize(View view, int w, int h) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = w;
        params.height = h;
        view.setLayoutParams(params);
    }

    public void setListener(final VideoInfoListener infoListner) {
    }

    public static class SocialPlaygroundEntryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public SimpleDraweeView coverImage;
        public View bottomLayout;

        public SocialPlaygroundEntryViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.game_name);
            TextView playerCountText = (TextView) itemView.findViewById(R.id.game_players);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.game_cover);
            bottomLayout = itemView.findViewById(R.id.ll_bottom);
            // Each tile is made square, BaseCard.gridItemWidth pixels on a side.
            int gis = BaseCard.gridItemWidth;
            setViewSize(itemView, gis, gis);
        }
    }
}
