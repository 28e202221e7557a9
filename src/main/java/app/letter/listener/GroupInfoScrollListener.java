/*
 * Fades the group-info title bar in as the list scrolls, taking an alpha from the header view's
 * top offset. At the ends of that range it switches the back and edit icons between dark and light
 * sets. Members whose role is not the default see a report icon in place of the editor icon.
 */
package app.letter.listener;

import android.view.View;
import android.widget.AbsListView;

import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.activity.GroupInfoActivity;

/**
 * 群聊信息-滚动监听
 */
public class GroupInfoScrollListener implements AbsListView.OnScrollListener {
    public final GroupInfoActivity activity;

    public GroupInfoScrollListener(GroupInfoActivity activity) {
        this.activity = activity;
    }

    

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            int top = activity.headerView.getTop();
            activity.titleLayout.setVisibility(View.VISIBLE);
            activity.titleLayout.setAlpha(activity.getScrollAlpha(top));

            // Full opacity selects the dark icons.
            if (activity.getScrollAlpha(top) >= 1) {
                activity.leftButton.setImageResource(com.ralviria.recordlib.R.drawable.new_anchor_back_black);
                activity.editButton.setImageResource(com.joyinme.cheezlive.R.drawable.mine_editor_black);
                // The role check runs after the editor icon is set, so the report icon overrides
                // it.
                if (activity.groupDetail != null && activity.groupDetail.getRole() != GroupDetailBo.sDefault) {
                    activity.editButton.setImageResource(com.joyinme.cheezlive.R.drawable.report_black_ico);
                }
            } else if (activity.getScrollAlpha(top) <= 0.3f) {
                activity.leftButton.setImageResource(com.ralviria.recordlib.R.drawable.new_anchor_back_white);
                activity.editButton.setImageResource(com.joyinme.cheezlive.R.drawable.mine_editor_white);
                if (activity.groupDetail != null && activity.groupDetail.getRole() != GroupDetailBo.sDefault) {
                    activity.editButton.setImageResource(com.joyinme.cheezlive.R.drawable.report_white_ico);
                }
            }
        }
    }
