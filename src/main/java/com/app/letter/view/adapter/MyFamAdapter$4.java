package com.app.letter.view.adapter;

import android.view.View;

import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.BO.MyFamInfo;
import com.app.letter.view.activity.GroupInfoActivity;
import com.app.letter.view.chat.FamItemClickListener;
import com.app.letter.view.chat.MyFamAct;

/**
 * 点击推荐联盟，查看联盟详情
 */
public class MyFamAdapter$4 implements View.OnClickListener {
    public final MyFamAdapter adapter;
    public final MyFamInfo info;

    public MyFamAdapter$4(MyFamAdapter adapter, MyFamInfo info) {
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
            // Source 5 marks an open from a recommended row, while the joined-row owner check uses
            // 1. needRefresh is set before launching.
            GroupInfoActivity.start(act, group.getUserInfo().userId, 5);
            MyFamAct.logFamEvent6((byte) 2);
        }
    }
}
