/*
 * Item-click listener for PreferItemAdapter that holds the game adapter and the item adapter it
 * was built with, both fixed at construction.
 */
package app.game.prefer.listener;

import com.app.game.problem.prefer.PreferGameAdapter;
import com.app.game.problem.prefer.PreferItemAdapter;

public class PreferItemListener implements PreferItemAdapter.OnItemClickListener {

    public final PreferItemAdapter itemAdapter;
    public final PreferGameAdapter gameAdapter;

    public PreferItemListener(PreferGameAdapter gameAdapter, PreferItemAdapter itemAdapter) {
        this.gameAdapter = gameAdapter;
        this.itemAdapter = itemAdapter;
    }
}
