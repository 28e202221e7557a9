/*
 * Adapts TaskManager's task items to list rows and turns taps on a row's button into actions. Each
 * row pairs an item from items with the matching database TaskList from taskMap, and that row's
 * param1 decides whether the button is active or shown as done. loadTasks rebuilds the map, and
 * setItems calls it after every item replacement. Taps require a logged-in user, then either
 * request the sign-in task from TaskManager or open the live or video screens. Each of these
 * actions sends a "kewl_180007" report with a tag number.
 */
package com.torrovex.tasksystem;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.UserSession;
import app.analytics.KewlReport;
import app.log2.CommonStrings;
import app.db.DbManager;
import app.task2.TaskItemList;
import app.task2.TaskManager;

import com.app.imageloader.AsyncImageView;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.VideoListActivity;
import com.app.user.login.view.activity.LoginMainAct;
import com.joyinme.cheezlive.R;
import com.torrovex.db.auto_genx.TaskList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class TaskAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Owned by the adapter, because setItems copies into this list rather than keeping the
     * caller's list.
     */
    public ArrayList<TaskItemList.TaskItem> items = new ArrayList<TaskItemList.TaskItem>();
    public ArrayList<TaskList> taskList;
    /**
     * Keyed by getTid(), so a later database row with the same tid replaces the earlier one.
     */
    public HashMap<String, TaskList> taskMap;
    public Context context;
    public Activity activity;

    public TaskAdapter(Context context) {
        this.context = context;
        loadTasks();
    }

    /**
     * A null query result leaves taskMap empty, and every row then falls back to the active
     * button.
     */
    public void loadTasks() {
        taskList = DbManager.getTaskDbManager().queryTaskList();
        taskMap = new HashMap<String, TaskList>();
        if (taskList != null) {
            Iterator<TaskList> it = taskList.iterator();
            while (it.hasNext()) {
                TaskList t = it.next();
                taskMap.put(t.getTid(), t);
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so the id cannot tell rows apart.
        return 0;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        View v = convertView;
        // Rows are recycled: a fresh view gets its holder and click listeners once, and a reused
        // view takes them back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.taskitem, null);

            holder.icon = (AsyncImageView) v.findViewById(R.id.task_item_user_icon);
            holder.button = (TextView) v.findViewById(R.id.task_item_button);
            holder.button.setOnClickListener(this);
            holder.name = (TextView) v.findViewById(R.id.task_item_name);
            holder.description = (TextView) v.findViewById(R.id.task_item_description);
            holder.goldValue = (TextView) v.findViewById(R.id.task_gold_value);
            holder.buttonLayout = (RelativeLayout) v.findViewById(R.id.task_btn_layout);
            holder.buttonLayout.setOnClickListener(this);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        TaskItemList.TaskItem tc = items.get(position);

        holder.icon.loadImage(tc.icon, 0);
        // Both the button and its surrounding layout carry the item in their tag, since onClick
        // reads the item from whichever view was tapped.
        holder.button.setTag(items.get(position));
        holder.buttonLayout.setTag(items.get(position));

        holder.name.setText(tc.title);
        holder.description.setText(Html.fromHtml(tc.desc));
        CommonStrings.appendAndSetText(CommonStrings.newBuilder("+"), tc.gold, holder.goldValue);

        String button = "";
        // tc.id must be non-null because equals is called on it below, and an id with no database
        // row counts as not yet done.
        TaskList task = taskMap.get(tc.id);
        // Example: item "1" with no row, or with param1 of 2, shows the active sign-in label. With
        // param1 of 0 it shows the signed-in label on the dark background, and both views stop
        // taking clicks.
        if (tc.id.equals("1")) {
            // 每日签到
            if (task == null || task.getParam1() > 0) {
                holder.button.setClickable(true);
                holder.buttonLayout.setClickable(true);
                holder.button.setBackgroundResource(R.drawable.btn_bg_task);
                button = activity.getString(R.string.task_signin_str);
            } else {
                holder.button.setClickable(false);
                holder.buttonLayout.setClickable(false);
                holder.button.setBackgroundResource(R.drawable.btn_bg_dark_task);
                button = activity.getString(R.string.task_signined_str);
            }
        } else {
            // Other tasks follow the same param1 rule with the generic do-task and done labels.
            if (task == null || task.getParam1() > 0) {
                holder.button.setClickable(true);
                holder.buttonLayout.setClickable(true);
                holder.button.setBackgroundResource(R.drawable.btn_bg_task);
                button = activity.getString(R.string.task_do_task_str);
            } else {
                holder.button.setClickable(false);
                holder.buttonLayout.setClickable(false);
                holder.button.setBackgroundResource(R.drawable.btn_bg_dark_task);
                button = activity.getString(R.string.task_do_task_done_str);
            }
        }

        holder.button.setText(button);

        return v;
    }

    // Opens the screen that belongs to the tapped task and reports the tap.
    @Override
    public void onClick(View v) {
        Object o = v.getTag();

        // Any tap by a logged-out user opens login instead, whatever the task.
        if (!UserSession.instance.isLoggedIn()) {
            LoginMainAct.launchLoginWithFlag(activity.getApplication(), 2, 7);
            return;
        }

        if (o instanceof TaskItemList.TaskItem) {
            TaskItemList.TaskItem item = (TaskItemList.TaskItem) o;

            // Ids map to report tags: "1" to 1, "2" to 2, "4" to 3, "5" to 4 and "6" to 5, and any
            // other id does nothing. Sign-in passes activity.hashCode(), which TaskBaseActivity
            // compares with its own hashCode before showing a reward.
            if (TextUtils.equals(item.id, "1")) {
                // signin
                TaskManager.getInstance().requestTaskWork(CommonStrings.appendToString(new StringBuilder(), item.id, ""),
                                                          activity.hashCode());

                KewlReport report = new KewlReport("kewl_180007");
                CommonStrings.putAndReport(1, report.params, "tag", report);
            } else if (TextUtils.equals(item.id, "2")) {
                // live
                KewlReport report = new KewlReport("kewl_180007");
                CommonStrings.putAndReport(2, report.params, "tag", report);
                if (UserSession.instance.isLoggedIn()) {
                    // The cast holds because TaskActivity constructs the adapter with itself as
                    // context.
                    UpLiveActivity.launchUpLiveSimple((Activity) context, 8);
                } else {
                    LoginMainAct.launchLoginWithFlag(context, 2, 2);
                }
            } else if (TextUtils.equals(item.id, "4")) {
                // Tasks "4", "5" and "6" all open the same video list and differ only in their
                // report tag.
                VideoListActivity.startVideoList((Activity) context, 1, 4);

                KewlReport report = new KewlReport("kewl_180007");
                CommonStrings.putAndReport(3, report.params, "tag", report);
            } else if (TextUtils.equals(item.id, "5")) {
                VideoListActivity.startVideoList((Activity) context, 1, 4);

                KewlReport report = new KewlReport("kewl_180007");
                CommonStrings.putAndReport(4, report.params, "tag", report);
            } else if (TextUtils.equals(item.id, "6")) {
                VideoListActivity.startVideoList((Activity) context, 1, 4);

                KewlReport report = new KewlReport("kewl_180007");
                CommonStrings.putAndReport(5, report.params, "tag", report);
            }
        }
    }

    /**
     * A null list is ignored and keeps the current rows. Otherwise the items are replaced and the
     * database states reloaded, so both reflect the same refresh.
     */
    public void setItems(ArrayList<TaskItemList.TaskItem> list) {
        if (list != null) {
            items.clear();
            items.addAll(list);
            loadTasks();
        }
    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip findViewById.
     */
    public static class ViewHolder {

        public AsyncImageView icon;
        public TextView button;
        public TextView name, description, goldValue;
        public RelativeLayout buttonLayout;
    }
}
