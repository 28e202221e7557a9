/*
 * Waits for a TextView's first layout so its line count is known, then has the game adapter set
 * the bottom margin of the holder's secondRow from that count.
 */
package app.game.prefer.listener;

import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.app.game.problem.prefer.PreferGameAdapter;

public class PreferTextPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final PreferGameAdapter gameAdapter;
    public final PreferGameAdapter.PreferGamePlayViewHolder holder;
    public final TextView textView;

    public PreferTextPreDrawListener(PreferGameAdapter adapter, TextView text, PreferGameAdapter.PreferGamePlayViewHolder viewHolder) {
        this.gameAdapter = adapter;
        this.textView = text;
        this.holder = viewHolder;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public boolean onPreDraw() {
        // Removing itself first makes this run once, not before every later draw.
        this.textView.getViewTreeObserver().removeOnPreDrawListener(this);
        int lineCount = this.textView.getLineCount();
        this.gameAdapter.setItemBottomMargin(this.holder.secondRow, lineCount);
        // Returning false cancels this drawing pass, so the next frame draws with the margin
        // already set.
        return false;
    }
}
