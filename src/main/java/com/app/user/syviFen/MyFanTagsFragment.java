/*
 * Shows the user's fan tags in a vertical list that reads SyviFenManager's shared tags list
 * directly and keeps no copy of its own. onViewCreated wires up the list, registers dataListener
 * and calls requestFansList. dataListener.onChanged then switches between the list and the empty
 * view and hides the spinner. Each row's chosen icon and delete button hold their FanTag as the
 * view tag. Clicks on them go through the adapter to the fragment's onClick, which shows the
 * spinner and calls setTagStatus, or calls deleteTag after a confirm dialog.
 */
package com.app.user.syviFen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.context.AppState;
import app.syvifen.SyviFenManager;
import app.syvifen.model.FanTag;
import app.log2.CommonStrings;
import app.net.callback.ScreenUtils2;

import com.app.letter.view.ui.SlidingMessageView;
import com.app.livesdk.R;
import com.app.user.dialog.BaseChangeableDialog;
import com.app.user.dialog.NormalChangeableDialog;
import com.app.user.fra.BaseFra;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.recycler.HeadIcon;

import java.util.ArrayList;

/**
 * Lists the user's own fan tags from SyviFenManager's shared list. Row clicks reach onClick
 * through the adapter, and the screen is redrawn only when dataListener reports a change.
 */
public class MyFanTagsFragment extends BaseFra implements View.OnClickListener {

    /**
     * Inflated only on the first onCreateView call; later calls return this same view instead of
     * inflating again.
     */
    public View rootView50;

    /**
     * Assigned in onViewCreated, and null before that, which is why dataListener checks each of
     * them before use.
     */
    public RecyclerView recyclerView;
    public MyFanTagsAdapter adapter;
    public View emptyView;
    public View progressView;

    /**
     * Receives clicks forwarded by MyFanTagsAdapter. Both branches use the FanTag that
     * FanTagHolder.bind stored on the clicked view, and a click with no FanTag does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.myfantags_chosen_icon) {
            FanTag tag = null;
            if (v.getTag() != null && v.getTag() instanceof FanTag) {
                tag = (FanTag) v.getTag();
            }
            if (tag == null) {
                return;
            }
            // The spinner is hidden again in dataListener.onChanged, whether or not the refreshed
            // list has entries.
            if (progressView != null) {
                progressView.setVisibility(View.VISIBLE);
            }
            // Requests the opposite of the current worn state. The row's icon is not changed here;
            // it follows tag.isChosen() the next time the row is bound.
            SyviFenManager.getInstance().setTagStatus(tag.uid, !tag.isChosen());
        } else if (id == R.id.txt_delete) {// 删除
            // Returns before building the dialog, which is shown on getActivity().
            if (!isActivityAlive()) {
                return;
            }
            FanTag tag = null;
            if (v.getTag() != null && v.getTag() instanceof FanTag) {
                tag = (FanTag) v.getTag();
            }
            if (tag == null) {
                return;
            }
            BaseChangeableDialog.DialogConfig config = new BaseChangeableDialog.DialogConfig();
            // The prompt is the syvifen_delete_tip format string with the tag user's name filled
            // in.
            config.contentText = AppState.application.getString(R.string.syvifen_delete_tip, tag.user.name);
            config.cancelHorRes = R.string.cancel;
            config.cancelHorListener = null;
            config.okHorRes = R.string.group_quit_confirm;
            // Copied into a final local so the anonymous confirm listener can capture it.
            final FanTag fanTag = tag;
            config.okHorListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again because the confirm button can be pressed some time after the
                    // dialog was shown.
                    if (!isActivityAlive()) {
                        return;
                    }
                    if (fanTag == null) {
                        return;
                    }
                    if (progressView != null) {
                        progressView.setVisibility(View.VISIBLE);
                    }
                    // Only the confirm path deletes. The spinner shown just above stays up until
                    // dataListener.onChanged hides it.
                    SyviFenManager.getInstance().deleteTag(fanTag.uid);
                }
            };

            NormalChangeableDialog.create(getActivity(), config, BaseChangeableDialog.ViewType.WHITE).show();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView50 == null) {
            rootView50 = inflater.inflate(R.layout.fra_myfantags_layout, container, false);
        }
        return rootView50;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addListener in onViewCreated so the manager stops calling back into this
        // fragment.
        SyviFenManager.getInstance().removeListener(dataListener);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are looked up on rootView50, which is the same object as view because onCreateView
        // returns it.
        progressView = rootView50.findViewById(R.id.progress_wait);
        recyclerView = rootView50.findViewById(R.id.myfantags_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list and the empty view both start hidden; only dataListener.onChanged decides which
        // of them appears.
        recyclerView.setVisibility(View.GONE);
        // The fragment itself is passed as the click listener, so row clicks arrive in onClick
        // above.
        adapter = new MyFanTagsAdapter(this);
        recyclerView.setAdapter(adapter);

        emptyView = rootView50.findViewById(R.id.myfantags_no_resuls);
        emptyView.setVisibility(View.GONE);

        // Registered before requestFansList is called, so any change the manager reports during or
        // after the request reaches dataListener.
        SyviFenManager.getInstance().addListener(dataListener);

        SyviFenManager.getInstance().requestFansList("", "");
    }

    /**
     * Reads the manager's tags list fresh on every call. Example: with 3 tags, the RecyclerView is
     * shown and all rows are rebound; with a null or empty list, emptyView is shown instead. The
     * spinner is hidden in both cases.
     */
    public SyviFenManager.ChangeListener dataListener = new SyviFenManager.ChangeListener() {
        @Override
        public void onChanged() {
            // Skips all UI work once the host activity is gone, since the listener stays
            // registered until onDestroy.
            if (!isActivityAlive()) {
                return;
            }

            ArrayList<FanTag> tags = SyviFenManager.getInstance().tags;
            boolean needShowList = tags != null && tags.size() > 0;

            if (needShowList) {
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                if (adapter != null) {
                    // A full rebind, because the adapter keeps no copy of the old data; it reads
                    // the manager's list on every call.
                    adapter.notifyDataSetChanged();
                }
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                }
            } else {
                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                }
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Holds no data of its own. The row count and row contents come from SyviFenManager at bind
     * time, so the adapter must be notified whenever that list changes. It is the single click
     * listener for every row and passes each click on to clickListener.
     */
    public static class MyFanTagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener
            , SlidingMessageView.SlidingButtonListener {

        public MyFanTagsAdapter(View.OnClickListener listener) {
            clickListener = listener;
        }

        public View.OnClickListener clickListener;

        @Override
        public int getItemCount() {
            ArrayList<FanTag> list = SyviFenManager.getInstance().tags;
            // A null list counts as zero rows, so nothing is drawn until the manager has data.
            int count = (list != null) ? list.size() : 0;
            return count;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof FanTagHolder) {
                FanTag fanTag = SyviFenManager.getInstance().getTagAt(position);
                ((FanTagHolder) holder).bind(fanTag);
            }
        }

        @Override
        public void onClick(View v) {
            // A null listener drops the click.
            if (clickListener != null) {
                clickListener.onClick(v);
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.myfantags_item_view, parent, false);
            FanTagHolder holder = new FanTagHolder(v);
            // Listeners are attached once per holder, not on every bind. Because holders are
            // recycled, the FanTag stored as each view's tag in bind is what tells onClick which
            // tag was hit.
            holder.chosenIcon.setOnClickListener(this);
            holder.slideLayout.setSlidingButtonListener(this);
            holder.deleteButton.setOnClickListener(this);

            return holder;
        }

        @Override
        public void onMenuOpened(View view) {

        }

        @Override
        public void onSwipe(SlidingMessageView slidingMessageView) {

        }
    }

    /**
     * Holds one row's views. bind fills them from a FanTag and stores that tag on the two
     * clickable views.
     */
    public static class FanTagHolder extends RecyclerView.ViewHolder {

        public SlidingMessageView slideLayout;
        public FrameLayout mainLayout;
        public ViewGroup chosenLayout;
        public LowMemImageView chosenIcon;
        public RoundImageView headIcon;
        public SyviFenView tagView;
        public TextView nameText;
        public LowMemImageView downIcon;
        public TextView downText;
        public TextView levelText;
        public ProgressBar progressBar;
        public TextView progressText;
        public TextView progressLimitText;
        public ImageView deleteButton;

        public FanTagHolder(@NonNull View itemView) {
            super(itemView);
            slideLayout = itemView.findViewById(R.id.slide_layout);
            mainLayout = itemView.findViewById(R.id.myfantags_main_layout);

            ViewGroup.LayoutParams lp = mainLayout.getLayoutParams();
            // Fixes the main content to the screen width minus 36dp. For example, if dpToPx works
            // at 3 px per dp, a 1080px screen gives 1080 - 108 = 972px. The width is changed on
            // the existing params object, so it applies at the next layout pass.
            lp.width = ScreenUtils2.getScreenWidth() - ScreenUtils2.dpToPx(36.0f);

            chosenLayout = itemView.findViewById(R.id.myfantags_chosen_layout);

            chosenIcon = itemView.findViewById(R.id.myfantags_chosen_icon);
            headIcon = itemView.findViewById(R.id.myfantags_head_iv);
            nameText = itemView.findViewById(R.id.myfantags_name_tv);
            tagView = itemView.findViewById(R.id.myfantags_tag_view);

            downIcon = itemView.findViewById(R.id.myfantags_down_iv);
            downText = itemView.findViewById(R.id.myfantags_down_tv);

            levelText = itemView.findViewById(R.id.myfantags_lv);
            progressBar = itemView.findViewById(R.id.myfantags_progress);
            progressText = itemView.findViewById(R.id.myfantags_progress_tv);
            progressLimitText = itemView.findViewById(R.id.myfantags_progress_limit_tv);
            deleteButton = itemView.findViewById(R.id.txt_delete);
        }

        public void bind(FanTag tag) {
            if (tag == null) {
                return;
            }

            // Both chosen views are set from isChosen() on every bind, so a recycled row never
            // keeps the previous tag's state.
            chosenLayout.setVisibility(tag.isChosen() ? View.VISIBLE : View.GONE);
            chosenIcon.setImageResource(tag.isChosen() ?
                    R.drawable.fantag_chosen : R.drawable.fantag_unchosen);
            chosenIcon.setTag(tag);
            deleteButton.setTag(tag);

            HeadIcon icon = tag.user;
            // If user is null, the head image and name are left as they were from the previous
            // bind.
            if (icon != null) {
                headIcon.displayImage(icon.face, R.drawable.default_icon);
                nameText.setText(icon.name);
            }

            tagView.bindTag(tag);

            // The daily drop icon and text appear only when dayExpDown is positive; zero or a
            // negative value hides both.
            if (tag.dayExpDown > 0) {
                downIcon.setVisibility(View.VISIBLE);
                downText.setVisibility(View.VISIBLE);
                StringBuilder sb = CommonStrings.newBuilder("");
                CommonStrings.appendIntToView(sb, tag.dayExpDown, downText);
            } else {
                downIcon.setVisibility(View.GONE);
                downText.setVisibility(View.GONE);
            }

            String level = CommonStrings.appendToString(new StringBuilder(), tag.level, "");
            levelText.setText(AppState.getAppContext().getString(R.string.level_info, level));

            // Max is set before progress so the value is not clamped against the previous row's
            // max. For example, tagExpCur 40 with tagExpMax 100 fills 40% of the bar and shows
            // 40/100.
            progressBar.setMax((int) tag.tagExpMax);
            progressBar.setProgress((int) tag.tagExpCur);
            progressText.setText(tag.tagExpCur + "/" + tag.tagExpMax);

            // For example, dayExpCur 5 with dayExpMax 20 puts 5/20 into the syvifen_limit string.
            progressLimitText.setText(AppState.getAppContext().getString(R.string.syvifen_limit, tag.dayExpCur + "/" + tag.dayExpMax));
        }
    }

}
