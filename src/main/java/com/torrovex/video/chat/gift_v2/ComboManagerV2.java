/*
 * Drives the combo button that appears after a gift is sent. showCombo makes the root view
 * visible, restarts a 5 second countdown drawn on a round progress bar, and counts repeated sends
 * of the same gift. Each tap on the bar sends the current gift again through the fragment and
 * reports the count to the host. A finished countdown or a failed send calls hideCombo, which
 * clears the state and restores the fragment's selection. host is cast to GiftComboListener
 * throughout, so any other ComboHost fails at the cast.
 */
package com.torrovex.video.chat.gift_v2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.config.CountdownTimer;
import app.gift.request.GiftSelectionObservable;
import app.chat.gift.callback.GiftComboListener;
import app.gift.model.Gift;
import app.gift.model.GiftData;

import com.app.livesdk.R;
import com.app.view.RoundProgressBar;
import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;

public class ComboManagerV2{

    public View rootView;
    public RoundProgressBar progressBar;
    public CountdownTimer timer;
    public int durationMs = 5000;
    public ComboHost host;
    public GiftSelectionObservable.SelectableGift gift;
    public ChatGiftFragmentV2 fragment;
    public AnimatorSet animatorSet;
    public int count;


    public ComboManagerV2(View rootView, ComboHost host, ChatGiftFragmentV2 fragment) {
        this.rootView = rootView;
        this.fragment = fragment;
        progressBar = rootView.findViewById(R.id.combo_rpb);
        // host is assigned after this listener is attached, which is harmless because the listener
        // reads it only at click time.
        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ComboManagerV2.this.host != null){
                    GiftComboListener comboHost = (GiftComboListener) ComboManagerV2.this.host;
                    comboHost.fragment.onComboClick();
                    // 首次连击时生成连击会话 id
                    if (TextUtils.isEmpty(comboHost.fragment.comboId)) {
                        comboHost.fragment.comboId = String.valueOf(System.currentTimeMillis());
                    }
                }
                // After hideCombo clears gift, a tap only resets count.
                if (ComboManagerV2.this.fragment != null && gift != null) {
                    // showCombo runs with the same gift before the send, so count rises first. For
                    // example, the first tap after the initial showCombo reports 1 to the host.
                    showCombo(gift);
                    boolean sendSuccess = false;
                    if (gift instanceof Gift) {
                        sendSuccess = ComboManagerV2.this.fragment.sendGift((Gift) gift);
                    } else if (gift instanceof GiftData) {
                        sendSuccess = ComboManagerV2.this.fragment.consumeGiftBag((GiftData) gift);
                    }
                    if (ComboManagerV2.this.host != null){
                        ((GiftComboListener) ComboManagerV2.this.host).onComboCount(count);
                    }
                    // A failed send ends the combo immediately instead of waiting for the
                    // countdown.
                    if(!sendSuccess){
                        hideCombo();
                    }
                } else {
                    count = 0;
                }
            }
        });
        this.host = host;

        animatorSet = new AnimatorSet();
        // Both axes pulse from 1 up to 1.2, down to 0.8 and back to 1, together in 200 ms.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(rootView, View.SCALE_X, 1f, 1.2f, 0.80f, 1f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(rootView, View.SCALE_Y, 1f, 1.2f, 0.80f, 1f);
        animatorSet.playTogether(anim1, anim2);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(200);
    }

    public void showCombo(GiftSelectionObservable.SelectableGift selectableGift) {
        if (selectableGift == null) {
            return;
        }

        if (host != null){
            // The regular send button is hidden while the combo button shows.
            ChatGiftFragmentV2.setButtonState(((GiftComboListener) host).fragment, ChatGiftFragmentV2.GiftButtonState.GONE);
        }

        String selectedId = null;
        if (selectableGift instanceof Gift) {
            selectedId = ((Gift) selectableGift).id;
        } else if (selectableGift instanceof GiftData) {
            // A GiftData without a gift yields a null id, which never counts as a repeat.
            selectedId = ((GiftData) selectableGift).gift != null ? ((GiftData) selectableGift).gift.id : null;
        }

        String preSelectedId = null;
        if (gift != null) {
            if (gift instanceof Gift) {
                preSelectedId = ((Gift) gift).id;
            } else if (gift instanceof GiftData) {
                preSelectedId = ((GiftData) gift).gift != null ? ((GiftData) gift).gift.id : null;
            }
        }

        // 连续选择同一礼物时累加连击数，否则重新计数
        if (gift != null && !TextUtils.isEmpty(selectedId) && TextUtils.equals(selectedId, preSelectedId)) {
            // Three calls with the same id give counts 0, 1 and 2.
            count++;
        } else {
            count = 0;
        }
        gift = selectableGift;

        rootView.setVisibility(View.VISIBLE);
        progressBar.setProgress(progressBar.getMax());
        // Shows 5000 / 1000 = 5 as the starting seconds.
        progressBar.setTextStr(String.valueOf(durationMs / 1000));
        progressBar.setCircle1ProgressColor(0xffff9c17);

        if (animatorSet != null) {
            // Cancelling first restarts the pulse from the beginning on every tap.
            animatorSet.cancel();
            animatorSet.start();
        }

        // One timer is reused; it is created on first use with a 50 ms tick, and its listener is
        // attached before it starts.
        if (timer != null) {
            timer.cancel();
            timer.start();
        } else {
            timer = new CountdownTimer(durationMs, 50L);
            timer.listener = tickListener;
            timer.start();
        }
    }


    public CountdownTimer.TickListener tickListener = new CountdownTimer.TickListener() {
        @Override
        public void onTick(long millisUntilFinished) {
            if (progressBar != null) {
                // Remaining time is mapped to a 0 to 100 scale: 2500 ms left of 5000 gives 50.
                progressBar.setProgress((int) (millisUntilFinished * 100f / durationMs));
            }
        }

        @Override
        public void onFinish() {
            hideCombo();
        }
    };

    public void hideCombo() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
        if (timer != null) {
            timer.cancel();
        }
        gift = null;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (host != null){
            GiftComboListener comboHost = (GiftComboListener) host;
            ChatGiftFragmentV2 hostFragment = comboHost.fragment;
            // Clearing the combo id here lets the next first tap generate a new one in the click
            // handler.
            hostFragment.restoreSelection(hostFragment.selectedItem);
            comboHost.fragment.refreshExpProgress();
            ChatGiftFragmentV2.setComboId(comboHost.fragment, "");
        }
        count = 0;
    }

    public interface ComboHost {
        /**
         * Receives the current combo count after each tap on the progress bar.
         */
        void onComboCount(int count);
    }
}
