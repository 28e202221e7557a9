/*
 * Shows the built-in emoji as an 8-column grid with send and delete buttons beneath it. The grid
 * is filled once from EmojiLoader's parallel name and resource-id arrays. The buttons act on the
 * chat input field, which is reached by casting the shared listener to EmojiSelectListener. Their
 * icons switch between plain and enabled variants depending on whether that field holds text. The
 * view must be built before onTextInput or updateButtonIcons have any effect.
 */
package com.app.letter.emoji.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.emoji.model2.EmojiItem;
import app.emoji.load.EmojiLoader;
import app.emoji.listener.PanelItemClickListener;
import app.letter.chat.listener.EmojiSelectListener;

import com.app.chatcommon.R;
import com.app.common.adapter.BaseRecyclerAdapter;
import com.app.letter.view.chat.LetterChatInputView;
import com.app.view.LowMemImageView;

import java.util.ArrayList;

public class EmojiPanelInnerFragment extends EmojiInnerBaseFragment implements View.OnClickListener {

    public RecyclerView emojiGrid;
    public ArrayList<EmojiItem> emojiItems = new ArrayList<>();
    public LowMemImageView sendButton;
    public LowMemImageView deleteButton;

    /**
     * Static entry point that lets other classes, such as the item click listener built in
     * onCreateView, trigger an icon refresh.
     */
    public static void refreshButtons(EmojiPanelInnerFragment fragment) {
        fragment.updateButtonIcons();
    }

    /**
     * Assumes sendButton and deleteButton are assigned and that any non-null listener is an
     * EmojiSelectListener; otherwise the cast throws.
     */
    public final void updateButtonIcons() {
        // A null listener or an empty input field both choose the plain icons. For example, after
        // the send button empties the field, the enabled icons revert to the plain ones.
        if (listener == null || TextUtils.isEmpty(((EmojiSelectListener) listener).inputView.inputEditText.getText().toString())) {
            sendButton.setImageResource(R.drawable.icon_emoji_send);
            deleteButton.setImageResource(R.drawable.icon_emoji_delete);
        } else {
            sendButton.setImageResource(R.drawable.icon_emoji_send_enable);
            deleteButton.setImageResource(R.drawable.icon_emoji_delete_enable);
        }
    }

    @Override
    public void onTextInput(String text) {
        // Text can arrive before onCreateView has assigned the buttons. Returning early avoids a
        // NullPointerException in updateButtonIcons.
        if (deleteButton == null || sendButton == null) {
            return;
        }
        updateButtonIcons();
    }

    @Override
    public void onClick(View view) {
        if (view == sendButton) {
            if (listener != null) {
                // Passes the panel's input view with a null text argument. The icons are refreshed
                // afterwards because the field's content may have changed.
                LetterChatInputView.sendTextFromView(((EmojiSelectListener) listener).inputView, (String) null);
            }
            updateButtonIcons();
        } else if (view == deleteButton) {
            if (listener != null) {
                // A delete key-down event is sent to the field itself, so the field's own key
                // handling decides what is removed, instead of this class editing the text
                // directly. The soft-keyboard and keep-touch-mode flags mark the event as coming
                // from an on-screen key.
                KeyEvent evt = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                        KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                ((EmojiSelectListener) listener).inputView.inputEditText.dispatchKeyEvent(evt);
            }
            updateButtonIcons();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Guarded by rootView, so the emoji list is filled only once even if the view is requested
        // again. A second pass would duplicate the items.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_emoji_inner_panel, container, false);
            emojiGrid = rootView.findViewById(R.id.recyclerview_emoji);
            sendButton = rootView.findViewById(R.id.iv_bottom_emoji_send);
            sendButton.setOnClickListener(this);
            deleteButton = rootView.findViewById(R.id.iv_bottom_delete);
            deleteButton.setOnClickListener(this);
            BaseRecyclerAdapter<EmojiItem, EmojiInnerAdapter.EmojiViewHolder> adapter = new EmojiInnerAdapter(activity, new PanelItemClickListener(this));
            EmojiItem emojiItem;
            // Reads resIds with the same index as emojiNames, so resIds must be at least as long
            // as emojiNames.
            for (int i = 0, size = EmojiLoader.emojiNames.length; i < size; i++) {
                emojiItem = new EmojiItem();
                emojiItem.name = EmojiLoader.emojiNames[i];
                emojiItem.index = EmojiLoader.resIds[i];
                // Type 1 marks the item as a built-in emoji.
                emojiItem.type = 1;
                emojiItems.add(emojiItem);
            }
            adapter.setItems(emojiItems);
            emojiGrid.setLayoutManager(new GridLayoutManager(getContext(), 8));
            emojiGrid.setAdapter(adapter);
            // Sets the initial icons once both buttons exist, reflecting whatever text is already
            // in the input field.
            updateButtonIcons();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
