/*
 * Reports each page selection of the group ViewPager through NotiShowConfig.reportRelationshipShow
 * with the fragment's source and userId; the scroll callbacks do nothing.
 */
package app.follow.listener;

import androidx.viewpager.widget.ViewPager;

import com.app.notification.NotiShowConfig;
import com.app.user.fra.GroupFra;

public class GroupPageChangeListener implements ViewPager.OnPageChangeListener {

    public final GroupFra fragment;

    public GroupPageChangeListener(GroupFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        int type;
        // Page 1 is reported as type 5, and every other page, including 0, as type 4.
        if (position == 1) {
            type = 5;
        } else {
            type = 4;
        }
        NotiShowConfig.reportRelationshipShow(fragment.source, type, fragment.userId);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
