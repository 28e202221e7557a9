package com.torrovex.video.chat.activity;

import android.view.ViewTreeObserver;

/**
 * One-shot layout listener. It waits until scrollView has its laid-out size before it builds the
 * slide animators.
 */
public class MarqueeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ChatFraBase chatFra;
    public final ChatFraBase.MarqueeKind kind;
    public final ChatFraBase.MarqueeEffect effect;

    public MarqueeLayoutListener(ChatFraBase base, ChatFraBase.MarqueeKind kind, ChatFraBase.MarqueeEffect effect) {
        this.chatFra = base;
        this.kind = kind;
        this.effect = effect;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so that only one layout pass runs this.
        chatFra.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int offstage = chatFra.scrollView.getWidth();
        int onstage = chatFra.scrollView.getLeft();
        // Animators from an earlier marquee are cancelled and cleared before new ones are made.
        if (chatFra.slideInAnimator != null) {
            chatFra.slideInAnimator.cancel();
            chatFra.slideInAnimator = null;
        }
        if (chatFra.slideOutAnimator != null) {
            chatFra.slideOutAnimator.cancel();
            chatFra.slideOutAnimator = null;
        }
        chatFra.slideInAnimator = chatFra.createSlideInAnimator(chatFra.scrollView, onstage, new ShowAnimatorListener(this));
        chatFra.slideOutAnimator = chatFra.createSlideOutAnimator(chatFra.scrollView, 12, offstage, onstage, new HideAnimatorListener(this));
        // Both animators are needed. If either is missing, the marquee ends at once instead of
        // stalling.
        if (chatFra.slideInAnimator != null && chatFra.slideOutAnimator != null) {
            chatFra.slideInAnimator.start();
        } else {
            ChatFraBase.onMarqueeEnd(chatFra);
        }
    }
}
