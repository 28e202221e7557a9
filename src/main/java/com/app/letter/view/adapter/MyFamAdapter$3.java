package com.app.letter.view.adapter;

import android.view.View;

import com.app.letter.view.BO.MyFamInfo;
import com.app.letter.view.chat.FamItemClickListener;
import com.app.letter.view.chat.MyFamAct;

/**
 * 管理模式下点击扩展按钮
 */
public class MyFamAdapter$3 implements View.OnClickListener {
    public final MyFamAdapter adapter;
    public final MyFamInfo info;

    public MyFamAdapter$3(MyFamAdapter adapter, MyFamInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        MyFamAdapter.ActionListener listener = adapter.actionListener;
        if (listener != null) {
            MyFamInfo famInfo = info;
            // Without a listener the tap is ignored. The expansion itself is handled by
            // MyFamAct.requestFam on the host activity.
            MyFamAct.requestFam(((FamItemClickListener) listener).activity, famInfo);
        }
    }
}
