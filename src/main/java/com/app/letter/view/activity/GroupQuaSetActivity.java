/*
 * Lets the user choose who may apply to join a group, as one of three invite policies, with a
 * check icon beside the chosen one. The policy lives on the group passed in, and qua keeps the
 * value it had when the screen opened. The handler gets the result of applying a new policy: on
 * success it refreshes the icons and reports the choice, and on failure it shows a toast and puts
 * the old policy back. The group is returned as the result whenever the screen finishes.
 */
package com.app.letter.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.letter.listener.QuaSetRadioListener;

import com.app.letter.view.BO.GroupDetailBo;
import com.app.live.activity.BaseActivity;
import com.app.user.account.ExtendedRadioGroup;
import com.joyinme.cheezlive.R;

public class GroupQuaSetActivity extends BaseActivity implements View.OnClickListener{

    public ExtendedRadioGroup radioGroup;
    public ImageView allIcon,friendIcon,noneIcon ;
    /**
     * Invite policy read from the group in onCreate; used only to roll back after a failed apply.
     */
    public int qua;
    
    public GroupDetailBo group;
    
    public static void start(Activity act, GroupDetailBo group, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(act, GroupQuaSetActivity.class);
        intent.putExtra("group", group);
        act.startActivityForResult(intent, requestCode);
    }
    
    /**
     * Every close returns the group with RESULT_OK, including after a rolled-back failure.
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("group", group);
        setResult(RESULT_OK, data);
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_qua);
        group = getIntent().getParcelableExtra("group");
        qua = group.getInvitePolicy();
        TextView leftTv = (TextView) findViewById(R.id.title_left);
        leftTv.setVisibility(View.VISIBLE);
        leftTv.setText(R.string.group_apply_qua);
        ImageView leftIv = (ImageView) findViewById(R.id.img_left);
        leftIv.setOnClickListener(this);
        TextView titleTv = (TextView) findViewById(R.id.title_text);
        titleTv.setVisibility(View.GONE);
        TextView rightTv = (TextView) findViewById(R.id.title_right);
        rightTv.setVisibility(View.GONE);
        
        radioGroup = (ExtendedRadioGroup) findViewById(R.id.inv_group);
        RadioButton none = (RadioButton) findViewById(R.id.btn_none);
        RadioButton friend = (RadioButton) findViewById(R.id.btn_friend);
        RadioButton all = (RadioButton) findViewById(R.id.btn_all);
        allIcon = (ImageView) findViewById(R.id.img_all);
        friendIcon = (ImageView) findViewById(R.id.img_friend);
        noneIcon = (ImageView) findViewById(R.id.img_none);
        // Radio changes are handed to QuaSetRadioListener, which gets this activity.
        radioGroup.setOnCheckedChangeListener(new QuaSetRadioListener(this));
        
        updateQuaIcons();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.img_left:
            finish();
            break;
        }
        
    }
    
    
	public static void onApplySuccess(GroupQuaSetActivity activity) {
		activity.updateQuaIcons();
	}

	/**
	 * Shows exactly one icon for policies 0, 1 and 2 (the all, friend and none icons in turn); any
	 * other value leaves the icons as they are.
	 */
	public final void updateQuaIcons(){
        switch (group.getInvitePolicy()) {
        case 0:
            allIcon.setVisibility(View.VISIBLE);
            friendIcon.setVisibility(View.GONE);
            noneIcon.setVisibility(View.GONE);
            break;
        case 1:
            allIcon.setVisibility(View.GONE);
            friendIcon.setVisibility(View.VISIBLE);
            noneIcon.setVisibility(View.GONE);
            break;
        case 2:
            allIcon.setVisibility(View.GONE);
            friendIcon.setVisibility(View.GONE);
            noneIcon.setVisibility(View.VISIBLE);
            break;
        }
    }
    
    public Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1 is handled; arg1 of 1 means the apply succeeded.
            if (msg.what == 1) {
                dismissTip();
                if (msg.arg1 == 1) {
                    onApplySuccess(GroupQuaSetActivity.this);

                    ReportEvent kewlReport = new KewlReport("kewl_fam011");
                    // The reported id is the policy plus one, so policy 0 reports kid 1 and policy
                    // 2 reports kid 3.
                    int kid = group.getInvitePolicy()+1;
                    kewlReport.params.put("kid", kid);
                    kewlReport.flush();
                } else {
                    showToastRes(R.string.network_unstable);
                    // restore the policy the screen was opened with
                    group.setInvitePolicy(qua);
                }
            }
        };
    };
    
}
