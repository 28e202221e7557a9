/*
 * Runs the consumer loop that takes gifts from animator.giftQueue while animator.running is true.
 * Under queueLock it waits until the queue has entries and isLiveShow is true. It then picks a
 * gift: a special gift at the head only when no expensive gift is playing, otherwise an index
 * chosen from which of display slots 1 and 2 are idle. Outside the lock, a special gift starts as
 * currentGift in slot 0, and an ordinary gift goes to slot 1 or 2 with its start posted to
 * animator.handler. Because wait() only returns on notify or interrupt, other code must notify
 * queueLock whenever the queue, the show flag, the slots or running change.
 */
package app.chat.gift.anim;

import android.text.TextUtils;

import app.download.DownloadUtil;
import app.sticker.manager.StickerManager;
import app.live.gift.bonus.GiftItem;
import com.torrovex.video.chat.giftanim.GiftAnimator;

/**
 * 队列等待线程
 */
public class GiftQueueRunner implements Runnable {
    public final GiftAnimator animator;

    public GiftQueueRunner(GiftAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void run() {
        while (animator.running) {
            GiftItem gift = null;
            try {
                // All reads and removals on giftQueue here happen while holding queueLock, which
                // is also the monitor that wait() releases.
                synchronized (animator.queueLock) {
                    // The wait loop also ends when running turns false, and the check just after
                    // this loop then leaves the outer loop.
                    while ((animator.giftQueue == null || animator.giftQueue.size() <= 0 || !animator.isLiveShow)
                            && animator.running) {
                        try {
                            new StringBuilder().append("run lock: emptylist ").append(animator.giftQueue == null || animator.giftQueue.size() <= 0).append(" isLiveShow ").append(animator.isLiveShow).toString();
                            animator.queueLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // 如果未处于运行状态,则退出循环
                    if (!animator.running) {
                        break;
                    }
                    // A special gift is only taken from the head of the queue. While an expensive
                    // gift is playing, this gift stays first and nothing behind it is taken.
                    if (animator.isSpecialGift(animator.giftQueue.get(0))) {
                        if (!animator.isExpensiveGiftPlaying()) {
                            // 特殊礼物位于队首且当前没有播放中的礼物
                            gift = animator.giftQueue.remove(0);
                        } else {
                            animator.queueLock.wait();
                            continue;
                        }
                    } else {
                        // Both slots idle: take the head (idx 0). One slot busy: take the index
                        // that findOtherReceiverIndex returns for the busy slot's receiver uid.
                        // Both busy: wait. For example, if slot 1 is idle and slot 2 shows a gift
                        // for uid A, idx comes from findOtherReceiverIndex(animator, A).
                        int idx;
                        if (GiftAnimator.isSlotIdle(animator, 1) && GiftAnimator.isSlotIdle(animator, 2)) {
                            idx = 0;
                        } else if (GiftAnimator.isSlotIdle(animator, 1) && !GiftAnimator.isSlotIdle(animator, 2)) {
                            idx = GiftAnimator.findOtherReceiverIndex(animator, animator.secondGift.rUid);
                        } else if (!GiftAnimator.isSlotIdle(animator, 1) && GiftAnimator.isSlotIdle(animator, 2)) {
                            idx = GiftAnimator.findOtherReceiverIndex(animator, animator.firstGift.rUid);
                        } else {
                            animator.queueLock.wait();
                            continue;
                        }
                        // A result of -1, or an index past the end (for example 3 when the queue
                        // holds 2 gifts), means nothing can be taken yet, so the thread waits for
                        // the next notify.
                        if (idx == -1 || animator.giftQueue.size() <= idx) {
                            animator.queueLock.wait();
                            continue;
                        }
                        gift = animator.giftQueue.remove(idx);
                        // 接收者不存在时跳过该礼物
                        if (animator.isSecondaryMode && gift != null && animator.findViewRect(gift.rUid) == null) {
                            // The gift was already removed, so in secondary mode a gift whose
                            // receiver has no view rect is dropped, and the loop looks for the
                            // next one.
                            continue;
                        }
                    }
                }
            } catch (Exception ee) {

            }
            try {
                if (gift != null) {
                    if (animator.isSpecialGift(gift)) {
                        // 如果为特殊礼物,屏幕仅能存在一份
                        if (!animator.isExpensiveGiftPlaying()) {
                            animator.currentGift = gift;
                            animator.currentGift.slot = 0;

                            final boolean isMine = animator.currentGift.isMine;
                            final int animationType = animator.currentGift.animationType;
                            animator.logGiftEvent("start ExpensiveGift", animator.currentGift.toString());
                            // onGiftShown is posted to the handler instead of being called
                            // directly, so the listener runs on the handler's thread and not on
                            // this worker thread.
                            animator.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    GiftAnimator.GiftListener listener = animator.giftListener;
                                    if (listener != null) {
                                        listener.onGiftShown(animator.currentGift);
                                    }

                                }
                            });

                            // Gifts with animationType 500000 use the engine player. The others
                            // are chosen by which key file exists in the gift's downloaded
                            // frameSrc folder.
                            if (animator.currentGift.animationType == 500000) {
                                GiftAnimator.startExpensiveEngineGift(animator, animator.currentGift.animationType);
                            } else {
                                String str = DownloadUtil.getInstance().getFilePath(animator.currentGift.mZipUrl, "frameSrc", false);
                                if (!TextUtils.isEmpty(str) && DownloadUtil.getInstance().isFileExists(str)) {
                                    // The checks run in order: vvgift-a.mp4 selects the video
                                    // player, 0-a.jpg selects frame playback, and gift.webp
                                    // selects GiftAnimStarter. File names are appended directly to
                                    // str with no separator added.
                                    if (DownloadUtil.getInstance().isFileExists((new StringBuilder()).append(str).append("vvgift-a.mp4").toString())) {
                                        GiftAnimator.startVVGift(animator, animator.currentGift.animationType);
                                    } else if (DownloadUtil.getInstance().isFileExists((new StringBuilder()).append(str).append("0-a.jpg").toString())) {
                                        animator.startFrameGift();
                                    } else if (DownloadUtil.getInstance().isFileExists((new StringBuilder()).append(str).append("gift.webp").toString())) {
                                        animator.handler.post(new GiftAnimStarter(animator));
                                    } else {
                                        animator.logGiftEvent("start ExpensiveGift", (new StringBuilder()).append("no key file ").append(animator.currentGift.toString()).toString());
                                        // The folder exists but has none of the three key files,
                                        // so the gift is reported as played with GiftOffset(1, 2,
                                        // 1, -1).
                                        final GiftOffset invalidParam = new GiftOffset(1, 2, 1, -1);
                                        animator.onGiftPlayed(animator.currentGift, invalidParam);
                                    }
                                } else {
                                    animator.logGiftEvent("start ExpensiveGift", (new StringBuilder()).append("no resource ").append(animator.currentGift.toString()).toString());
                                    GiftItem current = animator.currentGift;
                                    if (current != null) {
                                        // A GiftItem built from the current one is cached under
                                        // its zip URL, and a download is started with a listener
                                        // bound to the handler. This play is then reported with
                                        // GiftOffset(1, 1, 2, 0).
                                        animator.cachePendingGift(current.mZipUrl, new GiftItem(current));
                                        StickerManager.getInstance().loadSticker(animator.currentGift.mZipUrl, "frameSrc", new GiftAnimator.GiftDownloadListener(animator.handler), "3");
                                    }
                                    final GiftOffset invalidParam = new GiftOffset(1, 1, 2, 0);
                                    animator.onGiftPlayed(animator.currentGift, invalidParam);
                                }
                            }
                        }
                    } else {
                        // Slot 1 is preferred. A gift falls to slot 2 only when slot 1 is busy. If
                        // both have become busy since selection, the gift is not shown.
                        if (GiftAnimator.isSlotIdle(animator, 1)) {
                            // 使用位置1显示
                            animator.firstGift = gift;
                            animator.firstGift.setSlot(1);
                            // The slot state is set on this thread before the start is posted, so
                            // the next selection pass already sees the slot as taken.
                            animator.setGiftState(1, 0);
                            // 在主线程开始动画
                            animator.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    GiftAnimator.callStartGift(animator, 1);
                                }
                            });
                        } else if (GiftAnimator.isSlotIdle(animator, 2)) {
                            animator.secondGift = gift;
                            animator.secondGift.setSlot(2);
                            animator.setGiftState(2, 0);
                            // 在主线程开始动画
                            animator.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    GiftAnimator.callStartGift(animator, 2);
                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        // 退出前,置空监听。
        if (!animator.running) {
            // This clears the listener once the loop has ended because running turned false.
            animator.giftListener = null;
        }
    }

}
