/*
 * Shows fan tags in a two-column grid inside a FrameLayout that builds its RecyclerView in code.
 * Callers supply the list and the current host id through setTags. The list is kept by reference
 * and read directly by the inner adapter. Each tile's background, flag, info area and text colours
 * are worked out from three things: whether the tag is chosen, whether it belongs to hostId, and
 * its level. Tile clicks come back to this view's onClick, and the grid does not rebind itself
 * after asking SyviFenManager to change a tag.
 */
package com.app.user.syviFen;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.context.AppState;
import app.syvifen.SyviFenManager;
import app.syvifen.model.FanTag;
import app.log2.CommonStrings;
import app.util.ToastUtils;

import com.app.livesdk.R;

import java.util.List;

/**
 * FrameLayout with a grid of fan tags for one host. Tapping a tile toggles its worn state through
 * SyviFenManager, except for the current host's tile at level -1.
 */
public class MySyviFenGridView extends FrameLayout implements View.OnClickListener {

    public String hostId;

    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public GridTagAdapter adapter;

    public List<FanTag> tagList;

    /**
     * Field initializers run before the constructor body, so the GridLayoutManager is built with
     * 2. Changing spanCount later does not alter that manager.
     */
    public int spanCount = 2;

    /**
     * Taken from the application, not from the view's own context.
     */
    public Resources resources = AppState.application.getResources();

    public MySyviFenGridView(Context context) {
        this(context, null);
    }

    public MySyviFenGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySyviFenGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        recyclerView = new RecyclerView(context);
        // Lets tile children draw outside their own bounds.
        recyclerView.setClipChildren(false);
        addView(recyclerView, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // No item animator, so notifyDataSetChanged redraws tiles without change animations.
        recyclerView.setItemAnimator(null);
        layoutManager = new GridLayoutManager(getContext(), spanCount);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GridTagAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    /**
     * hostId is stored even when tags is null. In that case the old tiles stay on screen and are
     * not rebound against the new host.
     */
    public void setTags(List<FanTag> tags, String hostId) {
        this.hostId = hostId;
        if (tags == null) {
            return;
        }
        // Kept by reference, so later edits to the caller's list show up only after another
        // notify.
        tagList = tags;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.container) {
            if (!(v.getTag() instanceof FanTag)) {
                return;
            }
            FanTag tag = (FanTag) v.getTag();
            // The host's own tile at level -1, drawn with the not-have text in onBindViewHolder,
            // shows the syvifen_send_gift_to_get toast instead of toggling.
            if (TextUtils.equals(tag.uid, hostId) && tag.level == -1) {
                ToastUtils.showToastRes(AppState.application, R.string.syvifen_send_gift_to_get, Toast.LENGTH_LONG);
            } else {
                // Only the request is sent here; the tile keeps its look until the adapter is
                // notified again.
                SyviFenManager.getInstance().setTagStatus(tag.uid, !tag.isChosen());
            }
        }
    }

    /**
     * Declared as an inner class so it can read tagList, hostId, resources and the click listener
     * from the enclosing view.
     */
    public class GridTagAdapter extends RecyclerView.Adapter<GridTagHolder> {

        public LayoutInflater inflater;

        public GridTagAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public GridTagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.syvifen_board_item, parent, false);
            return new GridTagHolder(v);
        }

        // String payloads trigger no redraw of the item
        @Override
        public void onBindViewHolder(GridTagHolder holder, int position, List<Object> payloads) {
            if (payloads != null && !payloads.isEmpty()) {
                for (Object obj : payloads) {
                    if (obj == null || (!(obj instanceof String))) {
                        continue;
                    }
                    String message = (String) obj;
                    if (tagList != null && tagList.size() > position) {
                        FanTag tag = tagList.get(position);
                    }
                }
            } else {
                // An empty payload list falls back to the full bind below.
                onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull GridTagHolder holder, int position) {
            if (holder == null) {
                return;
            }

            FanTag tag = tagList.get(position);

            // Reset first because holders are recycled; only the host tile at level -1 hides the
            // info area again below.
            GridTagHolder.getNotHaveText(holder).setVisibility(View.GONE);
            holder.infoLayout.setVisibility(VISIBLE);
            holder.container.setBackgroundResource(tag.isChosen() ?
                    R.drawable.syvifen_select_bg : R.drawable.syvifen_unselect_bg);
            // Worn takes priority over current host, which takes priority over no flag. For
            // example, a worn host tag at level -1 shows the purple syvifen_wear flag, keeps its
            // info area and never shows the not-have text.
            if (tag.isChosen()) {
                holder.tagText.setVisibility(View.VISIBLE);
                holder.tagText.setText(R.string.syvifen_wear);
                holder.tagText.setBackgroundResource(R.drawable.syvifen_flag_purple);
            } else if (TextUtils.equals(tag.uid, hostId)) {
                holder.tagText.setVisibility(View.VISIBLE);
                holder.tagText.setText(R.string.syvifen_current_host);
                holder.tagText.setBackgroundResource(R.drawable.syvifen_flag_gray);
                if (tag.level == -1) {
                    GridTagHolder.getNotHaveText(holder).setVisibility(View.VISIBLE);
                    holder.infoLayout.setVisibility(GONE);
                }
            } else {
                // INVISIBLE rather than GONE, so the flag's space stays in the tile's layout.
                holder.tagText.setVisibility(View.INVISIBLE);
            }

            holder.syviFenView.bindTag(tag);

            // Tests the visibility set just above, so level and progress are filled in only when
            // the info area is shown.
            if (holder.infoLayout.getVisibility() == View.VISIBLE) {
                String level = CommonStrings.appendToString(new StringBuilder(), tag.level, "");
                holder.levelText.setText(resources.getString(R.string.syvifen_level, level));

                // Progress is a percentage on a 0–100 scale. For example, tagExpCur 30 of
                // tagExpMax 120 gives 3000 / 120 = 25. A zero max skips the division and shows 0.
                if (tag.tagExpMax != 0) {
                    holder.progressBar.setProgress((int) ((tag.tagExpCur * 100.0f) / tag.tagExpMax));
                    holder.progressBar.setMax(100);
                } else {
                    holder.progressBar.setProgress(0);
                }

                holder.firstProgressText.setText(tag.tagExpCur + "");
                holder.firstTotalText.setText(CommonStrings.newBuilder("/").append(tag.tagExpMax).toString());

                holder.secondProgressText.setText(tag.dayExpCur + "");
                holder.secondTotalText.setText(CommonStrings.newBuilder("/").append(tag.dayExpMax).toString());

                if (tag.dayExpDown > 0) {
                    GridTagHolder.getArrowView(holder).setVisibility(View.VISIBLE);
                } else {
                    GridTagHolder.getArrowView(holder).setVisibility(View.GONE);
                }

                // Only the two current values change colour, purple when worn and grey otherwise;
                // the totals keep their layout colour.
                if (tag.isChosen()) {
                    holder.firstProgressText.setTextColor(resources.getColor(R.color.common_purple));
                    holder.secondProgressText.setTextColor(resources.getColor(R.color.common_purple));
                } else {
                    holder.firstProgressText.setTextColor(resources.getColor(R.color.common_grey));
                    holder.secondProgressText.setTextColor(resources.getColor(R.color.common_grey));
                }
            }

            // Set on every bind, even when the info area is hidden, so the not-have tile still
            // reaches onClick's toast branch.
            holder.container.setTag(tag);
            holder.container.setOnClickListener(MySyviFenGridView.this);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return tagList != null ? tagList.size() : 0;
        }
    }

    public static class GridTagHolder extends RecyclerView.ViewHolder {

        public View container;
        public TextView tagText;
        public SyviFenView syviFenView;
        public TextView notHaveText;

        public View infoLayout;
        public TextView levelText;
        public ProgressBar progressBar;
        public TextView firstProgressText;
        public TextView firstTotalText;
        public View arrowView;
        public TextView secondProgressText;
        public TextView secondTotalText;

        public GridTagHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.container);
            tagText = itemView.findViewById(R.id.tagText);
            syviFenView = itemView.findViewById(R.id.syviFenView);
            notHaveText = itemView.findViewById(R.id.syviFenNotHave);
            infoLayout = itemView.findViewById(R.id.syviFenInfoLayout);
            levelText = itemView.findViewById(R.id.fLevel);
            progressBar = itemView.findViewById(R.id.progressBar);
            firstProgressText = itemView.findViewById(R.id.fProgressTv);
            firstTotalText = itemView.findViewById(R.id.fTotalTv);
            arrowView = itemView.findViewById(R.id.fArrow);
            secondProgressText = itemView.findViewById(R.id.sProgressTv);
            secondTotalText = itemView.findViewById(R.id.sTotalTv);
        }

        public static TextView getNotHaveText(GridTagHolder holder) {
            return holder.notHaveText;
        }

        public static View getArrowView(GridTagHolder holder) {
            return holder.arrowView;
        }
    }
}
