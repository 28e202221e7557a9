/*
 * Starts a marquee once marqueeContainer has been laid out, when its width and left edge are
 * known. It drops any scroll and exit animators still held, builds a new enter animator toward the
 * left edge and an exit animator, and links them to ShowAnimatorListener and HideAnimatorListener.
 * Those listeners read kind and effect from this object. The exit animator is started by
 * ShowAnimatorListener when the entry ends. If either animator could not be built, the marquee is
 * hidden at once.
 */
package com.torrovex.video.chat.activity;

import android.view.ViewTreeObserver;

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
        // Removed first so later layout passes cannot rebuild the animators while the marquee is
        // showing.
        chatFra.marqueeContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int offstage = chatFra.marqueeContainer.getWidth();
        int onstage = chatFra.marqueeContainer.getLeft();
        if (chatFra.marqueeScrollAnimator != null) {
            chatFra.marqueeScrollAnimator.cancel();
            chatFra.marqueeScrollAnimator = null;
        }
        if (chatFra.marqueeExitAnimator != null) {
            chatFra.marqueeExitAnimator.cancel();
            chatFra.marqueeExitAnimator = null;
        }
        chatFra.marqueeScrollAnimator = chatFra.createEnterAnimator(chatFra.marqueeContainer, onstage, new ShowAnimatorListener(this));
        chatFra.marqueeExitAnimator = chatFra.createExitAnimator(chatFra.marqueeContainer, 12, offstage, onstage, new HideAnimatorListener(this));
        if (chatFra.marqueeScrollAnimator != null && chatFra.marqueeExitAnimator != null) {
            chatFra.marqueeScrollAnimator.start();
        } else {
            ChatFraBase.hideMarquee(chatFra);
        }
    }
}
