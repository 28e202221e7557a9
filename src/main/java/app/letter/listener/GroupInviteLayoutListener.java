/*
 * Measures the invite screen's two tabs once the layout is known, then sizes the tab cursor and
 * places it under the first tab.
 */
package app.letter.listener;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.app.letter.view.activity.GroupInviteActivity;

public class GroupInviteLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final GroupInviteActivity activity;

    public GroupInviteLayoutListener(GroupInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first: the cursor's new layout params lay the window out again, which would run
        // this once more on every layout pass.
        activity.listLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.pageIndex = activity.followingTab.getLeft();
        // Offset taken from the shared parent: a follower tab at left 20 inside rightLayout at 300
        // gives 320, and with the following tab at 40, cursorWidth becomes 280.
        activity.scrollX = activity.rightLayout.getLeft() + activity.followerTab.getLeft();
        activity.cursorWidth = activity.scrollX - activity.pageIndex;
        // lastSize and scrollY keep each tab's width so the page listener can resize the cursor.
        activity.lastSize = activity.followingTab.getWidth();
        activity.scrollY = activity.followerTab.getWidth();
        ViewGroup.LayoutParams layoutParams = activity.cursorView.getLayoutParams();
        layoutParams.width = activity.lastSize;
        activity.cursorView.setLayoutParams(layoutParams);
        activity.cursorView.setTranslationX(activity.pageIndex);
    }
}
