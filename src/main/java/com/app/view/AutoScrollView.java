/*
 * Shows a list of Counts items as a wrapping banner in a ViewPager, with one dot per item marking
 * the current page. setData swaps in a list, rebuilds the dots when the count changes, installs a
 * new adapter at page 0 and shows the view; an empty list hides it. The adapter reports a
 * near-endless page count and maps each page onto the list by modulo. A ScrollHandler on a
 * background looper advances the pager on the UI thread and re-arms itself while autoPlay is set.
 * Each page selection also restarts the delay, and page scrolls run at a fixed duration.
 */
package com.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.bonus.dialog.listeners.Counts;
import app.log2.CommonStrings;
import app.net.callback.ScreenUtils2;
import app.util.ThreadHandlers;

import com.app.livesdk.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AutoScrollView extends FrameLayout {
    /**
     * Runs on the CPU handler's looper, not the main thread, so its ticks must post pager changes
     * back through mActivity.
     */
    public ScrollHandler handler;
    public LinearLayout dotGroup;
    public CustomViewPager viewPager;

    /**
     * items is the list on show; prevItems keeps the previous list only so setData can compare
     * sizes before rebuilding the dots.
     */
    public ArrayList<Counts> items;
    public ArrayList<Counts> prevItems;
    /**
     * Index of the lit dot; it comes from a modulo in onPageSelected, so it stays within the list.
     */
    public int currentIndex = 0;
    public Counts currentItem;
    /**
     * Scheduled ticks advance the pager only while this is true, and it starts false.
     */
    public boolean autoPlay = false;
    public long delayMillis = 20 * 1000;
    public Activity mActivity;
    public View rootView;
    /**
     * When false, setData loads the banner but leaves it hidden; setSwitch flips it.
     */
    public boolean isSwitch = true;
    public AutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }



    public Context context;




    public void init(Context ctx) {
        setVisibility(View.GONE);//默认不展示
        context = ctx;
        // The context must be an Activity or this cast throws ClassCastException. The Activity is
        // used later to run page changes on the UI thread.
        mActivity = (Activity) ctx;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added at full width and wrapped height, so the
        // layout's own root params are not applied.
        rootView = layoutInflater.inflate(R.layout.auto_scroll_view, null);
        rootView.setBackgroundColor(Color.TRANSPARENT);
        View container = rootView.findViewById(R.id.container);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        addView(rootView,layoutParams);
        viewPager = rootView.findViewById(R.id.viewpager);
        dotGroup = rootView.findViewById(R.id.ll_dot_group);
        this.viewPager.addOnPageChangeListener(new PageChangeListener());
        try {
            Field mScroller;
            // Swaps ViewPager's private scroller for FixedDurationScroller so every page animation
            // takes the same time. If the field is absent or inaccessible, the exception is
            // swallowed and the default scroller stays.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedDurationScroller scroller = new FixedDurationScroller(viewPager.getContext());
            mScroller.set(this.viewPager, scroller);
        } catch (NoSuchFieldException |IllegalArgumentException |IllegalAccessException e) {
        }
        handler = new ScrollHandler(ThreadHandlers.getCpuHandler().getLooper());
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        private PageChangeListener() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Any selection, manual or automatic, pushes the next automatic advance a full delay
            // away.
            AutoScrollView.scheduleNext(AutoScrollView.this);
            if(AutoScrollView.this.items != null && AutoScrollView.this.items.size() > 0) {
                // The pager position is unbounded, so it is folded onto the list: with 3 items,
                // page 7 is item 1.
                int index = position % AutoScrollView.this.items.size();
                AutoScrollView.this.currentItem = AutoScrollView.this.items.get(index);
                // Must run before currentIndex is overwritten, because the old value names the dot
                // to switch off.
                AutoScrollView.this.updateDots(AutoScrollView.this.currentIndex, index);
                AutoScrollView.this.currentIndex = index;
                if(AutoScrollView.this.currentItem.firstCount == 2){
                    OnBonusSelectedListener bonusSelectedListener = AutoScrollView.this.bonusListener;
                }
                OnSelectedListener onSelectedListener = AutoScrollView.this.selectedListener;
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }

    public static void scheduleNext(AutoScrollView view) {
        if(view.handler != null) {
            // Removing the pending tick first keeps at most one queued, so repeated calls delay
            // the next advance instead of doubling the rate.
            view.handler.removeMessages(1);
            view.handler.sendEmptyMessageDelayed(1, view.delayMillis);
        }

    }

    public void setData(ArrayList<Counts> list) {
        // A null or empty list only hides the view; the old items and adapter stay in place.
        if(list != null && list.size() > 0) {
            if(this.handler != null) {
                this.handler.removeMessages(1);
                this.handler.sendEmptyMessageDelayed(1, this.delayMillis);
            }

            this.prevItems = this.items;
            this.items = list;
            CommonStrings.newBuilder("size = ").append(this.items.size()).toString();
            this.currentItem = this.items.get(0);
            int oldLen = this.prevItems != null?this.prevItems.size():0;
            int newLen = this.items.size();
            // Dots are rebuilt only when the item count changes or none exist yet; otherwise the
            // existing ones are kept.
            if(oldLen != newLen || this.dotGroup.getChildCount() == 0) {
                this.dotGroup.removeAllViews();

                LinearLayout.LayoutParams layoutParams;
                for(int i = 0; i < newLen; ++i) {
                    View dot = new View(this.context);
                    dot.setBackgroundResource(R.drawable.dot_bg_selector);
                    // Each dot is a 6 dp square with a 4 dp end margin and starts disabled, which
                    // is the unselected state of its selector background.
                    layoutParams = new LinearLayout.LayoutParams(ScreenUtils2.dp2px(6.0F), ScreenUtils2.dp2px(6.0F));
                    layoutParams.setMarginEnd(ScreenUtils2.dp2px(4.0F));
                    dot.setEnabled(false);
                    dot.setLayoutParams(layoutParams);
                    this.dotGroup.addView(dot);
                }
            }

            // With one item, swiping is turned off and the dots are hidden. This matches the
            // handler, which never advances fewer than two items.
            if(this.items.size() <= 1){
                if(this.viewPager != null){
                    this.viewPager.setPagingEnabled(false);
                }

                if(this.dotGroup != null){
                    this.dotGroup.setVisibility(GONE);
                }
            }else{
                if(this.viewPager != null){
                    this.viewPager.setPagingEnabled(true);
                }

                if(this.dotGroup != null){
                    this.dotGroup.setVisibility(VISIBLE);
                }
            }
            // A new adapter drops the page views cached by the old one, and the pager restarts at
            // page 0.
            this.adapter = new BannerAdapter();
            this.viewPager.setAdapter(this.adapter);
            this.viewPager.setCurrentItem(0);
            // Clears the dot of the last selection and lights the first, then records 0 as the
            // selected index.
            this.updateDots(this.currentIndex, 0);
            this.currentIndex = 0;
            if(isSwitch)
            setVisibility(View.VISIBLE);//有数据后展示
        }else {
            setVisibility(View.GONE);//数据为空不展示
        }
    }

    public OnSelectedListener selectedListener;
    public void setOnSelectedListener(OnSelectedListener listener){
    }
    public interface OnSelectedListener{
    }

    public OnBonusSelectedListener bonusListener;
    public void setOnBonusSelectedListener(OnBonusSelectedListener listener){
    }

    public interface OnBonusSelectedListener{
    }

    public BannerAdapter adapter;

    public void setSwitch(boolean bSwitch) {
        // Shows or hides the banner directly, whether or not any data has been set.
        isSwitch = bSwitch;
        if (isSwitch) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    public class ScrollHandler extends Handler {
        public ScrollHandler(Looper loop) {
            super(loop);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only message 1 is handled. When autoPlay is false or there are fewer than two items,
            // the tick is dropped and not re-armed, so the chain stops until setData or a page
            // selection restarts it.
            if(msg.what == 1 && autoPlay) {
                if(items != null && items.size() > 1) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the current page on the UI thread and moves one page forward;
                            // the huge page count means it does not reach an end.
                            int targetIndex = viewPager.getCurrentItem() + 1;
                            viewPager.setCurrentItem(targetIndex);
                        }
                    });

                    AutoScrollView.scheduleNext(AutoScrollView.this);
                }
            }

        }
    }

    public static class FixedDurationScroller extends Scroller {
        public int duration = 1000;

        public FixedDurationScroller(Context context) {
            super(context);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Both overloads ignore any duration passed in, so the durations ViewPager computes
            // are replaced by this.duration, 1000 ms.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }

    public class BannerAdapter extends PagerAdapter {
        /**
         * Weak references to page views removed by destroyItem; instantiateItem reuses those not
         * yet collected.
         */
        public List<WeakReference<View>> recycledViews;

        private BannerAdapter() {
            recycledViews = new ArrayList<>();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Integer.MAX_VALUE pages let the pager keep moving forward, wrapping by modulo, and
            // because setData starts at page 0 there are no pages before the first item. The count
            // is zero for an empty list, so the modulo in instantiateItem never divides by zero.
            return items != null && items.size() > 0 ? Integer.MAX_VALUE : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = null;
            if (items == null) return null;
            //复用新建的view
            WeakReference<View> weakReference = null;
            // Takes the first cached view still alive and removes its reference, so one view is
            // not handed to two pages. Cleared references are skipped but stay in the list.
            for (WeakReference<View> weakRef : recycledViews) {
                if (weakRef != null) {
                    view = weakRef.get();
                    if (view != null) {
                        weakReference = weakRef;
                        break;
                    }
                }
            }
            if (view == null) {
                view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.live_auto_scroll_view_item, null);
            } else {
                recycledViews.remove(weakReference);
            }
            ServerFrescoImage iv_icon = view.findViewById(R.id.iv_icon);
            View fl_progress = view.findViewById(R.id.fl_progress);
            ProgressBar progress_bar = view.findViewById(R.id.progress_bar);
            TextView tv_progress_num = view.findViewById(R.id.tv_progress_num);
            TextView red_dot = view.findViewById(R.id.red_dot);
            TextView txt_content = view.findViewById(R.id.txt_content);
            DarkProgressBar plate_progress = view.findViewById(R.id.plate_progress);
            int realPosition = position % items.size();
            Counts weeklyStars = items.get(realPosition);
            // Items with firstCount 2 show thirdCount out of secondCount: 3 and 10 give the text
            // 3/10 and a bar at 3 of max 10. Every other item shows only its icon.
            if(weeklyStars.firstCount == 2){//宝箱
                iv_icon.loadImage("leader_board_box_count_down_icon.webp");
                fl_progress.setVisibility(VISIBLE);
                tv_progress_num.setText(weeklyStars.thirdCount+"/"+weeklyStars.secondCount);
                progress_bar.setMax(weeklyStars.secondCount);
                progress_bar.setProgress(weeklyStars.thirdCount);
                red_dot.setVisibility(GONE);
                txt_content.setVisibility(GONE);
                plate_progress.setVisibility(GONE);
            }else{
                iv_icon.loadImage("task_star_enter_icon.png");
                fl_progress.setVisibility(GONE);
                red_dot.setVisibility(GONE);
                txt_content.setVisibility(GONE);
                plate_progress.setVisibility(GONE);
            }

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnItemClickListener listener = itemClickListener;
                }
            });
            // The tag holds the list index, not the pager position.
            view.setTag(realPosition);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            if (view != null && !recycledViews.contains(view)){
                recycledViews.add(new WeakReference<View>(view));//使用弱引用
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and recreate every page whenever the adapter
            // reports a change.
            return POSITION_NONE;
        }
    }

    public OnItemClickListener itemClickListener;
    public void setItemClick(OnItemClickListener listener){
    }
    public interface OnItemClickListener{

    }

    public final void updateDots(int oldIndex, int newIndex) {
        // getChildAt returns null for an index outside the dots, so a stale index is skipped.
        // Example: oldIndex 4 after the dots are rebuilt as 3 is ignored.
        if(this.dotGroup != null) {
            View oldDot = this.dotGroup.getChildAt(oldIndex);
            if(oldDot != null) {
                oldDot.setEnabled(false);
            }

            View newDot = this.dotGroup.getChildAt(newIndex);
            if(newDot != null) {
                newDot.setEnabled(true);
            }
        }

    }
}
