/*
 * Collects each family group's member list as it arrives. Once one list per group has been
 * received, each list is attached to the matching group info and the adapter is refreshed. All of
 * this runs in tasks posted to the activity's main handler.
 */
package app.letter.chat.listener;

import android.text.TextUtils;

import app.letter.dataoper.MessageCallback;

import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.MyFamInfo;
import com.app.letter.view.chat.MyFamAct;

import java.util.ArrayList;

//群成员列表回调
public class MyFamUsersCallback extends MessageCallback {
    public final MyFamAct activity;
    public final int index;

    public MyFamUsersCallback(MyFamAct activity, int idex) {
        this.activity = activity;
        this.index = idex;
    }

    @Override
    public void onGroupUsers(final String grouId, final ArrayList<UserInfo> userInfos) {
        // Checked before posting and again inside the task, since the activity can be destroyed
        // while the task waits.
        if (this.activity.isActivityDestroyed()) {
            return;
        }
        MyFamAct.mainHandlerOf(this.activity).post(new Runnable() {
            @Override
            public void run() {
                if (activity.isActivityDestroyed()) {
                    return;
                }
                boolean needNotify = false;
                MyFamAct.MyFamGroup myFamGroup = new MyFamAct.MyFamGroup();
                myFamGroup.name = grouId;
                myFamGroup.members = userInfos;
                activity.famGroups.add(myFamGroup);
                // 所有群的成员都返回后再统一匹配
                if (!(activity.groupInfos == null || activity.famGroups.size() != activity.groupInfos.size())) {
                    for (int i = 0; i < activity.groupInfos.size(); i++) {
                        MyFamInfo myFamInfo = activity.groupInfos.get(i);
                        for (int j = 0; j < activity.famGroups.size(); j++) {
                            MyFamAct.MyFamGroup famGroup = activity.famGroups.get(j);
                            // A group is matched by comparing its user id with the name the
                            // members were reported under.
                            if (!TextUtils.equals(myFamInfo.group.getUserInfo().userId, famGroup.name)) {
                                continue;
                            }
                            // A null or empty member list leaves the info unchanged and causes no
                            // refresh by itself, but the loop still stops at this match.
                            if (famGroup.members != null && !famGroup.members.isEmpty()) {
                                myFamInfo.members = famGroup.members;
                                needNotify = true;
                            }
                            break;
                        }
                    }
                }
                if (needNotify) {
                    activity.adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
