/*
 * Hosts the task list screen: onCreate sets up the shared title bar to show only a left-aligned
 * title, then adds a TaskListFragment for the current user into the task container. RESULT_OK is
 * set both at creation and at destruction, so the caller sees OK however the screen is left.
 */
package com.app.user.task;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.api.UserSession;

import com.app.live.activity.BaseActivity;
import com.joyinme.cheezlive.R;

public class TaskListActivity extends BaseActivity {
    public FrameLayout taskLayout;
    public TaskListFragment taskFragment;

    @Override
    public void onCreate(Bundle savedInstanceSkate) {

        super.onCreate(savedInstanceSkate);
        setResult(Activity.RESULT_OK);
        setContentView(R.layout.activity_task_list);
        View title = this.findViewById(R.id.title);

        // The left area of the title bar gets a LeftAreaClickListener bound to this activity.
        View leftArea = findViewById(R.id.left_area);
        leftArea.setOnClickListener(new LeftAreaClickListener(this));

        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setVisibility(View.GONE);

        TextView leftTitle = (TextView) findViewById(R.id.title_left);
        leftTitle.setText(R.string.task_star_missions);
        leftTitle.setVisibility(View.VISIBLE);

        TextView titleRightText = (TextView) findViewById(R.id.title_right);
        titleRightText.setVisibility(View.GONE);
        title.setVisibility(View.VISIBLE);


        taskLayout = (FrameLayout) this.findViewById(R.id.layout_task);
        taskFragment = TaskListFragment.newInstance(UserSession.instance.getUserId(), 1, 0);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.layout_task, taskFragment);
        // commitAllowingStateLoss lets the add go through even after the activity's state was
        // saved, at the cost that the transaction may be lost on restore.
        ft.commitAllowingStateLoss();

        taskLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void onDestroy() {
        setResult(Activity.RESULT_OK);
        super.onDestroy();
    }
}
