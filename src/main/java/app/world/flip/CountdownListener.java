/*
 * Pushes countdown ticks into the rank card held by the shared CountdownHolder. Each tick stores
 * the remaining time on the rank and splits it into minute and second text views. On finish, the
 * timer is cancelled, both views are set to "00", and the card's listener is told.
 */
package app.world.flip;

import app.config.CountdownTimer;
import app.homepage.card.RankTimerListener;
import app.homepage.card.WorldLastRankCard;

public class CountdownListener implements CountdownTimer.TickListener {

    public final CountdownHolder holder;

    public CountdownListener(CountdownHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onTick(long time) {
        // With no listener set, ticks do nothing; a set listener must be a RankTimerListener or
        // the cast fails.
        if (holder.listener != null) {
            // 剩余时间为" 分:秒 ",比如"09:30"
            RankTimerListener listener = (RankTimerListener) holder.listener;
            // The remaining time is stored even when the text views are missing.
            listener.rank.updateTime = time;
            if (listener.minuteText != null && listener.secondText != null) {
                String min = CountdownTimer.formatMinuteSecond(time);
                String[] minSec = min.split(":");
                // If the formatted time has no colon, the split yields one part and both views
                // keep their old text.
                if (minSec.length >= 2) {
                    listener.minuteText.setText(minSec[0]);
                    listener.secondText.setText(minSec[1]);
                }
            }
        }
    }

    @Override
    public void onFinish() {
        // holder.timer must already be set, because it is cancelled before the listener check.
        holder.timer.cancel();
        if (holder.listener != null) {
            // The zero display is applied only when both text views exist; the card notification
            // below runs either way.
            RankTimerListener listener = (RankTimerListener) holder.listener;
            if (listener.minuteText != null && listener.secondText != null) {
                listener.minuteText.setText("00");
                listener.secondText.setText("00");
            }
            // 通知卡片的listener
            if (WorldLastRankCard.getListener(listener.owner) != null) {
                // Reports event 35 with the rank and the card's item type to the card's listener.
                WorldLastRankCard.getListener(listener.owner).onCardEvent((byte) 35, listener.rank, listener.owner.currentItem.type);
            }
        }
    }
}
