/*
 * Shows the fan tags held by SyviFenManager as horizontally swiped pages of four, with a row of
 * dots marking the current page and a footer for the chosen tag. refreshBoard fills it: it splits
 * the tags into pages, rebuilds the dots, picks the footer and notifies BoardAdapter, which binds
 * each page to a MySyviFenGridView. PageSnapHelper reports each fling target to the dot listener,
 * which moves the highlight and updates currentPage, the page index both paths share. Tapping the
 * chosen tag's avatar or name opens the anchor page for that tag's uid.
 */
package com.app.user.syviFen;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.net.callback.ScreenUtils2;
import app.config.AppNavigator;
import app.syvifen.SyviFenManager;
import app.syvifen.model.FanTag;
import app.syvifen.model.FanTag;
import app.navigation.ServiceLocator;

import com.app.livesdk.R;
import com.app.view.FrescoImageWarpper;
import com.torrovex.video.chat.recycler.HeadIcon;

import java.util.ArrayList;
import java.util.List;

public class FansBoardView extends FrameLayout {

    public BoardAdapter adapter;

    public RecyclerView recyclerView;

    /**
     * Snaps the list one page at a time and reports the snap target as a page selection.
     */
    public PageSnapHelper snapHelper;

    @Nullable
    public LinearLayout dotGroup;

    /**
     * Index of the highlighted dot; it is kept across refreshBoard calls and clamped there to the
     * last page.
     */
    public int currentPage = 0;

    /**
     * Passed to every page's grid. setHostId does not rebind, so a new value takes effect on the
     * next bind.
     */
    public String hostId;

    public View emptyView, bottomDefault, bottomHost;
    public FrescoImageWarpper avatar;
    public TextView hostName;

    /**
     * Each entry is a copy of up to four consecutive tags; every refreshBoard call rebuilds it,
     * and the adapter reads it directly.
     */
    public List<List<FanTag>> pages = new ArrayList<>();

    public FansBoardView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public FansBoardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FansBoardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FansBoardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    public final void init(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.fans_board_view, this);
        dotGroup = view.findViewById(R.id.ll_dot_group);
        recyclerView = view.findViewById(R.id.recyclerView);
        // A horizontal list of one item per page, so list positions are page indices.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BoardAdapter(getContext());
        recyclerView.setAdapter(adapter);
        snapHelper = new PageSnapHelper(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 切换点

                if (dotGroup != null) {
                    // Out-of-range targets, such as RecyclerView.NO_POSITION when no snap target
                    // is found, are ignored, so the highlight and currentPage stay as they are.
                    if (position >= 0 && position < dotGroup.getChildCount()) {
                        int selectedIndex = position;
                        // The dot at the old currentPage is switched off before the new one is
                        // switched on; if both are the same dot, it ends enabled.
                        View unSelectedDot = dotGroup.getChildAt(currentPage);
                        if (unSelectedDot != null) {
                            unSelectedDot.setEnabled(false);
                        }
                        View selectedView = dotGroup.getChildAt(selectedIndex);
                        if (selectedView != null) {
                            selectedView.setEnabled(true);
                        }
                        currentPage = position;
                    }
                }
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        snapHelper.attachToRecyclerView(recyclerView);

        emptyView = view.findViewById(R.id.emptyView);

        bottomDefault = view.findViewById(R.id.bottomDefault);
        bottomHost = view.findViewById(R.id.bottomHost);
        avatar = view.findViewById(R.id.avatar);
        hostName = view.findViewById(R.id.hostName);
        ImageView qaIcon = view.findViewById(R.id.qaIcon);

        avatar.setOnClickListener(hostClickListener);
        hostName.setOnClickListener(hostClickListener);
    }

    public View.OnClickListener hostClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The avatar and name carry the chosen FanTag as their view tag, set in refreshBoard;
            // until then the click does nothing.
            if(v.getTag() instanceof FanTag){
                FanTag tag = (FanTag)v.getTag();
                ((AppNavigator) ServiceLocator.getInstance().navigator).openAnchorPage(getContext(), tag.uid, null, 0, true, -1);
            }
        }
    };

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }


    public void refreshBoard() {

        pages.clear();

        ArrayList<FanTag> tags = SyviFenManager.getInstance().tags;
        // With no tags, the empty view replaces the list and the dots are removed, and the method
        // returns before the footer or the adapter is touched.
        if (tags == null || tags.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            if (dotGroup != null) {
                dotGroup.removeAllViews();
                dotGroup.setVisibility(View.GONE);
            }
            return;
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        ArrayList<FanTag> currentTags = SyviFenManager.getInstance().tags;

        if (currentTags != null && !currentTags.isEmpty()) {
            FanTag chosenTag = null;
            // The first tag whose isChosen() is true decides the footer; if there is none, the
            // default footer is shown instead.
            for (FanTag tag : currentTags) {
                if(tag.isChosen()){
                    chosenTag = tag;
                    break;
                }
            }
            if(chosenTag != null){

                bottomHost.setVisibility(VISIBLE);
                bottomDefault.setVisibility(GONE);

                HeadIcon user = chosenTag != null ? chosenTag.user : null;
                // A chosen tag without a user still gets the host footer, but the avatar and name
                // keep whatever they showed before.
                if (user != null) {
                    avatar.loadImage(user.face, 0);
                    hostName.setText(user.name);
                }
                avatar.setTag(chosenTag);
                hostName.setTag(chosenTag);

            }else{

                bottomHost.setVisibility(GONE);
                bottomDefault.setVisibility(VISIBLE);
            }
        }

        final int pageCount;
        // Ceiling division by four: 8 tags give 2 pages and 9 give 3.
        if (tags.size() % 4 == 0) {
            pageCount = tags.size() / 4;
        } else {
            pageCount = tags.size() / 4 + 1;
        }

        if (dotGroup != null) {
            dotGroup.removeAllViews();
        }

        for (int i = 0; i < pageCount; i++) {
            View imageView = new View(getContext());
            imageView.setBackgroundResource(R.drawable.dot_gray_selector);

            // Each dot is 5 dp square with an 8 dp end margin.
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(ScreenUtils2.dpToPx(5f), ScreenUtils2.dpToPx(5f));
            l.setMarginEnd(ScreenUtils2.dpToPx(8f));

            imageView.setEnabled(false);//默认背景是灰色
            imageView.setLayoutParams(l);//设置小圆点之间的间距

            if (dotGroup != null) {
                dotGroup.addView(imageView);
            }

            int start = i * 4;
            // end is clamped to the list size, so with 10 tags the page at i = 2 runs from start 8
            // to end 10, which holds two tags.
            int end = (i + 1) * 4 > tags.size() ? tags.size() : (i + 1) * 4;
            List<FanTag> subList = tags.subList(start, end);
            // The sublist is copied, so the page does not stay a view backed by the manager's
            // list.
            List<FanTag> newList = new ArrayList<>();
            newList.addAll(subList);
            pages.add(newList);
        }
        //设置界面时，一定要判断当前是哪一个点点亮
        if (currentPage >= pageCount) {
            // With 10 tags and currentPage 5 from before, pageCount is 3 and currentPage becomes
            // 2. pageCount is at least 1 here because an empty list has already returned.
            currentPage = pageCount - 1;
        }
        if (dotGroup != null) {
            // currentPage carries over from before the refresh, moved back to the last page if
            // it was past the new page count.
            for (int i = 0; i < dotGroup.getChildCount(); i++) {
                View childView = dotGroup.getChildAt(i);
                if (childView != null) {
                    if (i == currentPage) {
                        childView.setEnabled(true);
                    } else {
                        childView.setEnabled(false);
                    }
                }
            }
        }

        if (recyclerView != null) {
            // Jumps to the kept page without animation, so the list matches the highlighted dot.
            recyclerView.scrollToPosition(currentPage);
        }

        // A single page needs no indicator, so the dots are hidden.
        if (pageCount <= 1) {
            if (dotGroup != null) {
                dotGroup.setVisibility(View.GONE);
            }
        } else {
            if (dotGroup != null) {
                dotGroup.setVisibility(View.VISIBLE);
            }

        }

        // Rebinds every page, which also applies a changed hostId.
        adapter.notifyDataSetChanged();

    }

    public void setOnFansBoardListener(FansBoardListener listener) {
    }

    /**
     * Each item is one page of up to four tags, bound to a MySyviFenGridView together with hostId.
     */
    public class BoardAdapter extends RecyclerView.Adapter {

        public LayoutInflater inflater;

        public BoardAdapter(Context context) {
            super();

            inflater = LayoutInflater.from(context);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public int getItemCount() {
            return pages == null ? 0 : pages.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Both framework bind methods end in the typed overload below.
            onBindViewHolder((GridViewHolder) holder, position);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
                                     @NonNull List payloads) {

            GridViewHolder viewHolder = (GridViewHolder) holder;
            // A bind that carries payloads does nothing and leaves the page as it was.
            if (payloads == null || payloads.isEmpty()) {
                onBindViewHolder(viewHolder, position);
            }
        }

        public void onBindViewHolder(GridViewHolder holder, int position) {
            // Positions past the end of pages are skipped, so a stale position after pages shrinks
            // binds nothing.
            if (holder != null && pages != null && pages.size() > position) {
                List<FanTag> tag = pages.get(position);
                holder.gridView.setTags(tag, hostId);
            }

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = inflater.inflate(R.layout.syvifen_board_view, parent, false);
            return new GridViewHolder(view);
        }

    }

    public static class GridViewHolder extends RecyclerView.ViewHolder {

        public MySyviFenGridView gridView;

        public GridViewHolder(@NonNull View itemView) {
            super(itemView);
            gridView = itemView.findViewById(R.id.gridView);
        }
    }


    public class PageSnapHelper extends PagerSnapHelper {

        public ViewPager.OnPageChangeListener listener;

        public PageSnapHelper(ViewPager.OnPageChangeListener l) {
            listener = l;
        }

        @Override
        public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
            // The page is reported as selected as soon as the fling target is computed, before the
            // snap scroll finishes.
            int targetPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
            if (listener != null) {
                listener.onPageSelected(targetPosition);
            }
            return targetPosition;
        }


    }

    public interface FansBoardListener {
    }

}
