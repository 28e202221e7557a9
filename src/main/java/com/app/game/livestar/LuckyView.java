package com.app.game.livestar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.UserSession;
import app.game.luckydraw.MallDrawRequest;
import app.live.lucky.LuckyRefreshTask;
import app.live.lucky.LuckyResultHandler;

import com.app.common.http.HttpManager;

import java.util.ArrayList;

/**
 * The mall's lucky draw: the prizes on offer, a single draw and a ten-times draw, each with its
 * coin cost, enabled only while the user has enough coins. A draw asks the server for its prizes;
 * the prize won decides where the draw stops (stopIndex), the start and result listeners hear of
 * it, and the view then refreshes its buttons and resets.
 */
public class LuckyView extends FrameLayout {

    /** A prize on offer, from the draw info. */
    public static class Prize {
        public String awardId;
        public String name;
        public String imageUrl;
        public int type;
    }

    /**
     * A prize won by a draw, from the draw result; also a line of the result dialog, where status
     * -1 means the draw could not be made.
     */
    public static class AwardItem {
        public int status;
        public String awardId;
        public String name;
        public String img;
        public int type;
        public int value;
    }

    /** Hears that a draw starts; the holder keeps the page. */
    public interface StartListener {
    }

    /** Hears that a draw has finished, with the coins the user now has. */
    public interface ResultListener {
        void onLotteryFinished(int coin);
    }

    /** A listener the page keeps for the draw buttons. */
    public interface DrawClickListener {
    }

    public Handler handler = new Handler(Looper.getMainLooper());
    public StartListener startListener;
    public ResultListener resultListener;
    public ArrayList<Prize> prizes;
    /** The prizes of the last draw. */
    public ArrayList<AwardItem> prizeList;
    public int singleChance = 1;
    public int singleCost;
    public int tenChance = 10;
    public int tenCost;
    public int gold;
    public String activityId;
    /** Index in prizes where the running draw stops; -1 when none runs. */
    public int stopIndex = -1;
    public boolean singleDrawEnabled;
    public boolean tenDrawEnabled;
    /** The single and ten-times draw buttons (made by initDraw), each enabled as its draw is. */
    public TextView singleButton;
    public TextView tenButton;

    public LuckyView(Context context) {
        super(context);
    }

    public LuckyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayout(int layoutId) {
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    public void setAwardInteface(StartListener listener) {
        this.startListener = listener;
    }

    public void setDrawClickListener(ResultListener listener) {
        this.resultListener = listener;
    }

    /** The prizes on offer, one name a line, over the single and ten-times draw buttons (made by initDraw). */
    public final LinearLayout board = new LinearLayout(getContext());

    public void setPrizeList(ArrayList<Prize> prizes) {
        this.prizes = prizes;
        board.removeAllViews();
        if (board.getParent() == null) {
            board.setOrientation(LinearLayout.VERTICAL);
            addView(board);
        }
        for (int i = 0; prizes != null && i < prizes.size(); i++) {
            TextView name = new TextView(getContext());
            name.setText(prizes.get(i).name);
            board.addView(name);
        }
    }

    /** A draw button: its count and cost in coins; a tap makes that draw. */
    private TextView addDrawButton(final int count, int cost) {
        TextView button = new TextView(getContext());
        button.setText(count + " x " + cost);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                draw(count);
            }
        });
        board.addView(button);
        return button;
    }

    /** Sets both draws' counts and costs, the user's coins and the activity, then refreshes. */
    public void initDraw(int firstChance, int firstValue, int secondChance, int secondValue, int gold, String activityId) {
        this.singleChance = firstChance;
        this.singleCost = firstValue;
        this.tenChance = secondChance;
        this.tenCost = secondValue;
        this.gold = gold;
        this.activityId = activityId;
        singleButton = addDrawButton(firstChance, firstValue);
        tenButton = addDrawButton(secondChance, secondValue);
        handler.post(new LuckyRefreshTask(this));
    }

    /** Makes a draw of the given count (1 or 10) when it is enabled. */
    public void draw(int count) {
        if (stopIndex != -1 || (count == tenChance ? !tenDrawEnabled : !singleDrawEnabled)) {
            return;
        }
        stopIndex = 0;
        HttpManager.getInstance().send(new MallDrawRequest(activityId, new LuckyResultHandler(this, count), count));
    }

    /** The index in prizes of the prize with this id; 0 when it is not on offer. */
    public int indexOfPrize(String awardId) {
        if (prizes != null && awardId != null) {
            for (int i = 0; i < prizes.size(); i++) {
                if (awardId.equals(prizes.get(i).awardId)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /** A draw that won nothing. */
    public void onDrawEmpty(int count) {
        prizeList = null;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    public static void setSingleDrawEnabled(LuckyView view, boolean enabled) {
        view.singleDrawEnabled = enabled;
        view.singleButton.setEnabled(enabled);
    }

    public static void setTenDrawEnabled(LuckyView view, boolean enabled) {
        view.tenDrawEnabled = enabled;
        view.tenButton.setEnabled(enabled);
    }

    /** A draw the server refused: nothing was won. */
    public static void onDrawFailed(LuckyView view, int count) {
        view.prizeList = null;
    }

    /** Stops the draw at the given prize, tells the result listener, then refreshes and resets. */
    public static void startRolling(final LuckyView view, int index) {
        view.stopIndex = index;
        view.handler.post(new Runnable() {
            @Override
            public void run() {
                // The coins the user has now: the draw's result has set the account's gold by this time.
                view.gold = UserSession.instance.getAccount().gold;
                if (view.resultListener != null) {
                    view.resultListener.onLotteryFinished(view.gold);
                }
                view.handler.post(new LuckyRefreshTask(view));
            }
        });
    }

    public static void resetRolling(LuckyView view) {
        view.stopIndex = -1;
    }
}
