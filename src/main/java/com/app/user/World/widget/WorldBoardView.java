/*
 * Hosts three AutoFlipperAvatar cards plus a ViewFlipper of period labels, and drives them through
 * an AutoFlipper ticker. setData builds one label per CountryListData and regroups every item's
 * InterRegion entries by title into the three cards. It then hands the ticker a FlipCallback
 * pointing back at this board and starts it. The attach, detach and visibility callbacks start and
 * stop the ticker, so it runs only while the view is shown. startTicker skips the start when the
 * ticker already reports running.
 */
package com.app.user.World.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.world.country.data.CountryListData;
import app.world.country.data.InterRegion;
import app.world.flip.AutoFlipper;
import app.net.callback.ScreenUtils2;
import app.context.AppState;

import com.app.livesdk.R;

import java.util.ArrayList;
import java.util.List;

public class WorldBoardView extends FrameLayout {
    /** The ticker's way back to the board whose flippers it advances. */
    public static class FlipCallback implements AutoFlipper.FlipperCallback {
        public final WorldBoardView board;

        public FlipCallback(WorldBoardView board) {
            this.board = board;
        }
    }


    /**
     * Index 0 is the diamond card, 1 the gift card and 2 the recharge card, matching the layout
     * ids; setFlipperData relies on this order.
     */
    public AutoFlipperAvatar[] flippers = new AutoFlipperAvatar[3];
    public ViewFlipper flipper;
    public Context context;
    /**
     * Created together with the view; its holder stays unset until setData assigns one.
     */
    public AutoFlipper ticker = new AutoFlipper();

    public WorldBoardView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public WorldBoardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WorldBoardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context mContext) {
        this.context = mContext;
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_world_board, this);
        TextView titleView = view.findViewById(R.id.world_board_title);
        flipper = view.findViewById(R.id.world_board_flipper);
        flippers[0] = view.findViewById(R.id.world_diamond_flipper);
        flippers[1] = view.findViewById(R.id.world_gift_flipper);
        flippers[2] = view.findViewById(R.id.world_recharge_flipper);
    }

    public void startTicker() {
        // Field initializers run after super() returns, so a callback that reaches this from the
        // superclass constructor would find ticker null.
        if(ticker == null) return;
        // Avoids a second start while the ticker already has a handler and is running.
        if (ticker.handler != null && ticker.running) {
            return;
        }
        ticker.start();
    }

    public void stopTicker() {
        if(ticker == null) return;
        ticker.stop();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTicker();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTicker();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // visibility is the new value for changedView, which may be this view or an ancestor; a
        // hidden view stops the ticker and a visible one restarts it.
        switch (visibility){
            case View.GONE:
            case View.INVISIBLE:
                stopTicker();
                break;
            case View.VISIBLE:
                startTicker();
                break;
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        // Applies the same stop/start rule when the whole window is hidden or shown.
        switch (visibility){
            case View.GONE:
            case View.INVISIBLE:
                stopTicker();
                break;
            case View.VISIBLE:
                startTicker();
                break;
        }
        super.onWindowVisibilityChanged(visibility);
    }

    public void setData(List<CountryListData> items) {
        // Without all three cards or the label flipper, nothing is updated and the ticker is not
        // started.
        if (flippers[0] == null || flippers[1] == null || flippers[2] == null) return;
        if (flipper == null) return;
        if (items != null && items.size() > 0) {
            // Labels are rebuilt only for a non-empty list; a null or empty list keeps the old
            // labels and cards but still goes on to attach a callback and restart the ticker.
            flipper.removeAllViews();
            for (int i = 0; i < items.size(); i++) {
                TextView textView = new TextView(context);
                textView.setTextSize(10);
                textView.setTextColor(Color.parseColor("#414141"));
                textView.setBackgroundResource(R.drawable.bg_world_board_cycle);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                // dpToPx turns the 5 dp and 2 dp paddings into pixels for the current screen.
                textView.setPadding(ScreenUtils2.dpToPx(5), ScreenUtils2.dpToPx(2), ScreenUtils2.dpToPx(5), ScreenUtils2.dpToPx(2));
                int total = items.get(i).total;
                String title = "";
                // total picks the period label: 1 total, 2 month, 3 week, 4 day; any other value
                // leaves an empty label that still takes a page.
                switch (total) {
                    case 1:
                        title = AppState.application.getString(R.string.world_rank_total);
                        break;
                    case 2:
                        title = AppState.application.getString(R.string.world_rank_month);
                        break;
                    case 3:
                        title = AppState.application.getString(R.string.world_rank_week);
                        break;
                    case 4:
                        title = AppState.application.getString(R.string.world_rank_day);
                        break;
                }
                textView.setText(title);
                flipper.addView(textView);
            }
            setFlipperData(items);
        }
        // A new callback is attached on every call, replacing the previous one.
        ticker.holder = new FlipCallback(this);
        startTicker();
    }

    private void setFlipperData(List<CountryListData> items) {
        List<InterRegion> room = new ArrayList<>();
        List<InterRegion> diamond = new ArrayList<>();
        List<InterRegion> recharge = new ArrayList<>();
        for (int i=0;i<items.size();i++){
            List<InterRegion> temp = items.get(i).items;
            // A period with a null list or fewer than three entries adds nothing here, so it has a
            // label page but no card pages. With lists of sizes 3, 2 and 4, the labels get 3 pages
            // and each card at most 2.
            if(temp == null || temp.size()<3) continue;
            for(int j=0;j<temp.size();j++){
                InterRegion interRegion = temp.get(j);
                if(interRegion == null) continue;
                // Grouping keeps input order; null entries and unknown titles are dropped.
                if(TextUtils.equals(interRegion.title,"sender")) room.add(interRegion);
                else if(TextUtils.equals(interRegion.title,"receiver")) diamond.add(interRegion);
                else if(TextUtils.equals(interRegion.title,"recharge")) recharge.add(interRegion);
            }
        }
        // Sender entries go to the gift card and receiver entries to the diamond card. An empty
        // group leaves that card with its old pages, since AutoFlipperAvatar.setData ignores empty
        // lists.
        flippers[0].setData(diamond);
        flippers[1].setData(room);
        flippers[2].setData(recharge);
    }

}
