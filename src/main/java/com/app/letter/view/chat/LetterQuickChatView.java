/*
 * Row of quick-reply phrases read from remote config when the view is built. With no phrases it
 * hides itself and inflates nothing. Otherwise it lists the phrases horizontally, and a tap sends
 * the chosen phrase through the callback's input view and hides the list. setCallBack can come
 * after construction, because the callback is read only at tap time.
 */
package com.app.letter.view.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.RemoteConfig;
import app.letter.chat.listener.QuickChatListener;

import com.app.chatview.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class LetterQuickChatView extends FrameLayout {

    public QuickChatCallBack callBack;
    public RecyclerView       quickRecycler;
    public List<String>       quickChatList;
    public QuickChatAdapter   adapter;

    public LetterQuickChatView(@NonNull Context context) {
        super(context);
        loadQuickChats();
    }

    public LetterQuickChatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadQuickChats();
    }

    public LetterQuickChatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadQuickChats();
    }

    /**加载快速回复*/
    public final void loadQuickChats() {
        // An empty config leaves quickChatList null, and JSON that cannot be parsed leaves it
        // empty; in both cases the view hides itself below.
        String json = RemoteConfig.getStrangerGuideKey();
        if (!TextUtils.isEmpty(json)) {
            quickChatList = new ArrayList<String>();
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    String str = array.optString(i);
                    quickChatList.add(str);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (quickChatList == null || quickChatList.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        LayoutInflater.from(getContext()).inflate(R.layout.view_letterchat_quicky, this);

        quickRecycler = (RecyclerView) findViewById(R.id.recycler_quick_msg);
        // A tap before setCallBack still hides the list but sends nothing.
        adapter = new QuickChatAdapter(getContext(), (view, position) -> {
            String text = quickChatList.get(position);
            if (callBack != null) {
                // The callback must be a QuickChatListener; its inputView does the sending.
                QuickChatListener listener = (QuickChatListener) callBack;
                LetterChatInputView.sendTextFromView(listener.inputView, text);
            }
            quickRecycler.setVisibility(View.GONE);
        });

        quickRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter.setItems(quickChatList);
        quickRecycler.setAdapter(adapter);
        setVisibility(VISIBLE);
    }

    public void setCallBack(QuickChatCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Empty marker; on a tap the instance is cast to QuickChatListener.
     */
    public interface QuickChatCallBack {

    }
}
