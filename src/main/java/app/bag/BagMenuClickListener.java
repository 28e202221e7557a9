/*
 * Turns a tap on a bag menu entry into a menu selection on the activity, mapping the entry's level
 * to a menu type through MyBagActivity.toMenuType.
 */
package app.bag;

import android.view.View;

import app.guard.info.GuardInfo;

import com.app.user.bag.MyBagActivity;

/**
 * 菜单 点击事件 处理
 */
public class BagMenuClickListener implements MyBagActivity.MenuAdapter.OnMenuItemClickListener {
    public final MyBagActivity activity;
    public BagMenuClickListener(MyBagActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(GuardInfo info, View menuView) {
        // Null entries are ignored.
        if (null == info ) {
            return ;
        }
        this.activity.selectMenu(MyBagActivity.toMenuType(info.level));
    }
}
