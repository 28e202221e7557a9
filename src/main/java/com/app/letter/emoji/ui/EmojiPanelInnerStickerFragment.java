package com.app.letter.emoji.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.emoji.listener.StickerListCallback;
import app.emoji.load.EmojiLoader;
import app.emoji.model2.EmojiItem;

import java.util.ArrayList;

/**
 * The sticker page of the emoji panel: a grid of the stickers EmojiLoader loads; a tapped
 * sticker goes to the panel's listener.
 */
public class EmojiPanelInnerStickerFragment extends EmojiInnerBaseFragment {
    public RecyclerView stickerGrid;
    public ArrayList<EmojiItem> stickers = new ArrayList<>();

    /** The handler that loaded stickers are posted to, to be shown on the main thread. */
    public static Handler getPostTarget(EmojiPanelInnerStickerFragment fragment) {
        return fragment.mainHandler;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            stickerGrid = new RecyclerView(inflater.getContext());
            rootView = stickerGrid;
            EmojiLoader.loadStickers(new StickerListCallback(this));
        }
        return rootView;
    }
}
