/*
 * Shows a bottom bar of eight emoji category tabs in a RecyclerView and relays tab clicks to an
 * outside listener. init inflates the layout, builds the tab beans with only the first one
 * selected, and hands them to the adapter together with an id-to-tab map; the adapter reports
 * clicks back to this view. The outer panel calls setPosition with an item id while its grid
 * scrolls, and this view asks the adapter to select the matching tab and then scrolls the bar to
 * it.
 */
package com.app.user.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.emoji.model.EmojiBottomBean;

import com.app.user.personal.adapter.EmojiPanelBottomAdapter;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmojiPanelBottomView extends FrameLayout implements EmojiPanelBottomAdapter.OnEmojiClickListener {
    public RecyclerView recyclerView;
    public EmojiPanelBottomAdapter adapter;
    public EmojiPanelBottomAdapter.OnEmojiClickListener itemClickListener;

    public EmojiPanelBottomView(Context context) {
        super(context);
        init();
    }

    public EmojiPanelBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmojiPanelBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, because recyclerView and adapter stay null until the layout
     * has been inflated and the adapter built; setPosition tolerates both being null.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_emoji_panel_bottom_view, this);
        recyclerView = findViewById(R.id.emoji_bottom_recylcer_view);
        List<EmojiBottomBean> data = new ArrayList<>();
        data.add(new EmojiBottomBean(R.drawable.select_emoji_panel_item_smile_and_people_backgournd, true));
        data.add(new EmojiBottomBean(R.drawable.select_emoji_panel_item_animal_and_nature_backgournd, false));
        data.add(new EmojiBottomBean(R.drawable.select_emoji_panel_item_food_and_drink_backgournd, false));
        data.add(new EmojiBottomBean(R.drawable.select_emoji_panel_item_travel_and_place_backgournd, false));
        data.add(new EmojiBottomBean(R.drawable.select_emoji_panel_item_activity_backgournd, false));
        data.add(new EmojiBottomBean(R.drawable.select_emoji_panel_item_objects_backgournd, false));
        data.add(new EmojiBottomBean(R.drawable.select_emoji_panel_item_symbols_backgournd, false));
        data.add(new EmojiBottomBean(R.drawable.select_emoji_panel_item_flags_backgournd, false));
        // The values are the tab indexes 0 to 7, in the same order as the beans above, each keyed
        // by a long id; the adapter receives this map along with the beans.
        Map<Long, Integer> map = new HashMap<>();
        map.put(0L, 0);
        map.put(441L, 1);
        map.put(561L, 2);
        map.put(673L, 3);
        map.put(877L, 4);
        map.put(953L, 5);
        map.put(1171L, 6);
        map.put(1376L, 7);
        adapter = new EmojiPanelBottomAdapter(data, map, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 设置item点击监听器
     */
    public void setItemClickListener(EmojiPanelBottomAdapter.OnEmojiClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * 设置底部选中item位置
     */
    public void setPosition(long selectId) {
        // Selection happens first so that getSelectedPosition already reflects the id just passed
        // when the bar scrolls to it.
        if (adapter != null) {
            adapter.selectItemById(selectId);
            if (recyclerView != null) {
                recyclerView.scrollToPosition(adapter.getSelectedPosition());
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Clicks are dropped until setItemClickListener has been called.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, position);
        }
    }
}
