package com.torrovex.video.chat.emoji;

import com.torrovex.video.chat.activity.CustomFrameLayout;

/**
 * Given to the room's resizing layout by the input fragment; this$0 is the fragment, whose
 * activity the layout reads when it resizes.
 */
public class MsgInputFragment$InputResizeListener implements CustomFrameLayout.ResizeListener {
    public final MsgInputFragment this$0;

    public MsgInputFragment$InputResizeListener(MsgInputFragment fragment) {
        this$0 = fragment;
    }
}
