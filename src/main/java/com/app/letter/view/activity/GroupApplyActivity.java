/*
 * Shows a group's avatar and name and lets the user send a join request with a short message.
 * onCreate reads the group id from the "gid" extra, shows a loading tip and asks GroupRequests for
 * the group info. Results come back as handler messages: what 1 carries the loaded group detail
 * and what 2 carries the outcome of the join request. The submit control is made visible only once
 * the detail has loaded, so groupDetail is set before a submit can be handled. launch is the entry
 * point that packs the id into the intent.
 */
package com.app.letter.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.group.request.GroupRequests;
import app.letter.listener.GroupApplyListenerOne;
import app.letter.listener.GroupApplyListenerTwo;
import app.util.ToastUtils;

import com.app.letter.view.BO.GroupDetailBo;
import com.app.live.activity.BaseActivity;
import com.app.user.view.RoundImageView;
import com.joyinme.cheezlive.R;

public class GroupApplyActivity extends BaseActivity implements View.OnClickListener
{
	public ImageView backButton;
	public RoundImageView avatarView;
	public TextView nameView, submitView;
	public EditText applyEdit;
	public String groupId;
	public GroupDetailBo groupDetail;
	/**
	 * For both message kinds, arg1 == 1 means success. Any other value is a failure code.
	 */
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 1:
					dismissTip();
					if(msg.arg1 == 1)
					{
						// Kept in the field because onClick checks its role before sending a
						// request.
						groupDetail = (GroupDetailBo)msg.obj;
						submitView.setVisibility(View.VISIBLE);
						nameView.setText(groupDetail.getUserInfo().userNickName);
						avatarView.loadImageSized(groupDetail.getUserInfo().icon, R.drawable.default_group_avatar);
					}
					else
					{
						ToastUtils.showToastRes(GroupApplyActivity.this, R.string.network_unstable, 1);
					}
					
					break;
				case 2:
					dismissTip();
					// Result codes for the join request: 1 shows success and closes the screen, 4,
					// 8, 7 and 11 each get their own message, and any other value gets the generic
					// failure text.
					if(msg.arg1 == 1)
					{
						ToastUtils.showToastRes(GroupApplyActivity.this, R.string.group_apply_ok, 1);
						// The one-second delay lets the success toast be seen before finish()
						// removes the screen.
						mainHandler.postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								finish();
							}
						}, 1000L);
					}
					else if(msg.arg1 == 4)
					{
						ToastUtils.showToastRes(GroupApplyActivity.this, R.string.group_apply_sensitive, 1);
					}
					else if(msg.arg1 == 8)
					{
						ToastUtils.showToastRes(GroupApplyActivity.this, R.string.apply_failed_friend, 1);
					}
					else if(msg.arg1 == 7)
					{
						ToastUtils.showToastRes(GroupApplyActivity.this, R.string.apply_failed_none, 1);
					}
					else if(msg.arg1 == 11)
					{
						ToastUtils.showToastRes(GroupApplyActivity.this, R.string.blocked_by_group_master, 1);
					}
					else
					{
						ToastUtils.showToastRes(GroupApplyActivity.this, R.string.group_apply_failed, 1);
					}
					break;
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_apply);
		groupId = getIntent().getStringExtra("gid");
		backButton = (ImageView)findViewById(R.id.img_left);
		avatarView = (RoundImageView)findViewById(R.id.apply_group_avater);
		nameView = (TextView)findViewById(R.id.apply_group_name);
		submitView = (TextView)findViewById(R.id.apply_group_submit);
		applyEdit = (EditText)findViewById(R.id.apply_group_edit);
		backButton.setOnClickListener(this);
		submitView.setOnClickListener(this);
		showLoadingMessage();
		GroupRequests.Holder.INSTANCE.requestGroupInfo(groupId, new GroupApplyListenerOne(this));
	}
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.img_left:
				finish();
				break;
			case R.id.apply_group_submit:
				// A role other than -1 means the user already belongs to the group, so no request
				// is sent.
				if(groupDetail.getRole() != -1)
				{
					showToastRes(R.string.apply_already_in);
					return;
				}
				showLoadingMessage();
				String text = applyEdit.getText().toString();
				// Newlines become spaces and the ends are trimmed, so "hi\nthere\n" is sent as "hi
				// there". An empty box sends an empty string.
				text = text.replaceAll("\n", " ").trim();
				GroupRequests.Holder.INSTANCE.requestAddMember(groupId, text, new GroupApplyListenerTwo(this));
				break;
		}
	}
	
	public static void launch(Context context, String gid)
	{
		Intent intent = new Intent();
		intent.setClass(context,GroupApplyActivity.class);
		intent.putExtra("gid", gid);
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
		// is not an Activity, such as a service or the application context.
		if(!(context instanceof Activity))
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
