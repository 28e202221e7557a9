/*
 * On each page change, restyles the invite screen's two tabs and resizes the cursor to the
 * selected tab's measured width, then logs the kewl_fam014 event with tag 1 or 2. Any position
 * other than 0 is treated as the follower tab.
 */
package app.letter.listener;

import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;

import com.app.letter.view.activity.GroupInviteActivity;
import com.joyinme.cheezlive.R;

public class GroupInvitePageListener implements ViewPager.OnPageChangeListener {
    public final GroupInviteActivity activity;

    public GroupInvitePageListener(GroupInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Cursor movement is delegated before the width change below is applied.
        GroupInviteActivity.animateCursor(activity, position);
        ViewGroup.LayoutParams layoutParams = activity.cursorView.getLayoutParams();
        if (position == 0) {
            // Width measured for the following tab by the layout listener.
            layoutParams.width = activity.lastSize;
            activity.followingTab
                    .setTextColor(activity.getResources()
                    .getColor(R.color.announce_msg_color));
            activity.followerTab
                    .setTextColor(activity.getResources()
                    .getColor(R.color.blacklist_text_color_normal));

            ReportEvent report = new KewlReport("kewl_fam014");
            report.values.put("kid", 1);
            report.values.put("tag", 1);
            report.flush();
        } else {
            activity.followingTab
                    .setTextColor(activity.getResources().getColor(R.color.blacklist_text_color_normal));
            activity.followerTab
                    .setTextColor(activity.getResources().getColor(R.color.announce_msg_color));
            // scrollY holds the follower tab's width, not a scroll offset.
            layoutParams.width = activity.scrollY;

            ReportEvent report = new KewlReport("kewl_fam014");
            report.values.put("kid", 1);
            report.values.put("tag", 2);
            report.flush();
        }
        // Setting the params again is what applies the changed width; editing the object alone
        // does not trigger a new layout.
        activity.cursorView.setLayoutParams(layoutParams);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
