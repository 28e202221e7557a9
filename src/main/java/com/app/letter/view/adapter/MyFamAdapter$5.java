package com.app.letter.view.adapter;

import android.view.View;

import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.BO.MyFamInfo;
import com.app.letter.view.activity.GroupApplyActivity;
import com.app.letter.view.chat.FamItemClickListener;
import com.app.letter.view.chat.MyFamAct;

/**
 * 推荐联盟点击加入申请
 */
public class MyFamAdapter$5 implements View.OnClickListener {
    public final MyFamAdapter adapter;
    public final MyFamInfo info;

    public MyFamAdapter$5(MyFamAdapter adapter, MyFamInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        MyFamAdapter.ActionListener listener = adapter.actionListener;
        if (listener != null) {
            GroupDetailBo group = info.group;
            MyFamAct act = ((FamItemClickListener) listener).activity;
            act.needsReset = true;
            // Only starts the apply screen. Unlike a tap on the row itself, no report is sent.
            GroupApplyActivity.launch(act, group.getUserInfo().userId);
        }
    }
}
