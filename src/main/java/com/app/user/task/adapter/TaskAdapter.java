/*
 * Feeds a RecyclerView of reward tasks, choosing one of four row layouts from each item's kind and
 * letting each holder bind and handle its own row. The seven-card check-in row calls the check-in
 * presenter. On success it updates the button, notifies the task listener, may refresh the session
 * and may show a coin dialog. A normal row claims a reached task through an HTTP request, and the
 * other rows hand off to a nested horizontal list or a click listener. Both server callbacks post
 * their view work through the shared handler, and the tasks list is held by reference, so removals
 * made here change the very list the caller passed in.
 */
package com.app.user.task.adapter;

import de.greenrobot.event.EventBus;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserSession;
import app.checkin.legacy.CheckInCounters;
import app.checkin.legacy.CheckInPair;
import app.checkin.CheckInRewardParams;
import app.checkin.RewardLayoutBase;
import app.checkin.TaskGroup;
import app.task.request.TaskDoneRequest;
import app.net.callback.ResultCallback;
import app.navigation.ServiceLocator;
import app.chat.room.ToastHelper;

import com.app.common.http.HttpManager;
import com.app.livesdk.R;
import com.app.user.checkin.presenter.CheckInPresenter;
import com.app.user.checkin.view.CheckCard;
import com.app.user.checkin.view.dialog.CoinExpDialog;
import com.app.user.task.TaskListFragment;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.activity.LiveRecyclerView;

import java.util.ArrayList;

/**
 * Rows are typed from RewardLayoutBase.kind. The holders are non-static inner classes because they
 * read themeMode, handler, context and the listeners straight from this adapter.
 */
public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> {
    /**
     * View-type ids returned by getItemViewType, distinct from the kind values they are chosen
     * from: kind 8 maps to 6, kind 2 to 4 and kind 99 to 3.
     */
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_DAILY_DESC = 3;
    private static final int TYPE_WATCHLIVE = 4;
    private static final int TYPE_CHECKIN_BIG = 6;

    /**
     * Held by reference, not copied: refreshAfterAction removes claimed items from this same list,
     * and getItemCount treats null as empty.
     */
    public ArrayList<RewardLayoutBase> tasks;
    public Context context;
    /**
     * Value 3 selects a transparent background with white text in each holder's constructor; value
     * 2 changes what a share-task tap does.
     */
    public int themeMode;
    /**
     * Both network callbacks and the check-in success path post their view updates through this
     * handler, so it has to run on the UI thread's looper.
     */
    public Handler handler;
    /**
     * Stored as given; onCheckInSuccess casts it to TaskListFragment.CheckInTaskListener when it
     * is non-null.
     */
    public TaskListener taskListener;
    public View.OnClickListener dailyClickListener;
    /**
     * Optional. It is called after a check-in succeeds or a task is claimed, and is also handed to
     * each nested WatchListAdapter.
     */
    public RefreshListener refreshListener;

    @Override
    public int getItemViewType(int position) {
        // Any kind not listed, including the normal task kinds 3, 5, 6 and 7, falls through to
        // TYPE_NORMAL.
        int kind = tasks.get(position).kind;
        if (kind == 8) {
             return TYPE_CHECKIN_BIG;
        } else if (kind == 2) {
            return TYPE_WATCHLIVE;
        } else if (kind == 99) {
             return TYPE_DAILY_DESC;
        }

        return TYPE_NORMAL;
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated with attachToRoot false because RecyclerView attaches the row
        // itself.
        if (viewType == TYPE_CHECKIN_BIG) {
            return new CheckInBigViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.fra_task_checkin_big_item, parent, false));
        } else if (viewType == TYPE_NORMAL) {
            return new NormalViewHolder(LayoutInflater.from(context).inflate(R.layout.fra_task_normal_item, parent, false));
        } else if (viewType == TYPE_DAILY_DESC ) {
           return new DailyDescViewHolder(LayoutInflater.from(context).inflate(R.layout.fra_task_daily_item,parent,false));
        } else if (viewType == TYPE_WATCHLIVE) {
           return new WatchListViewHolder(LayoutInflater.from(context).inflate(R.layout.fra_task_watchlive_item,parent,false));
        }

        return null;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        // The position is passed on because NormalViewHolder stores it for a later
        // notifyItemChanged.
        holder.bind(tasks.get(position), position);
    }

    @Override
    public int getItemCount() {
        return tasks != null ? tasks.size() : 0;
    }
    
    /**
     * The list is not copied, so changes the caller makes to it later need matching notify calls
     * before they show.
     */
    public TaskAdapter(Context context, ArrayList<RewardLayoutBase> tasks, int themeMode, Handler 
            handler, TaskListener taskListener) {
        this.tasks = tasks;
        this.context = context;
        this.themeMode = themeMode;
        this.handler = handler;
        this.taskListener = taskListener;
    }

    /**
     * Common base so onBindViewHolder can bind any row without knowing its concrete holder type.
     */
    public abstract class TaskViewHolder extends RecyclerView.ViewHolder {

        public TaskViewHolder(final View itemView) {
            super(itemView);
        }

        public abstract void bind(RewardLayoutBase task, int position);
    }

    /**
     * Shows seven day cards and a check-in button; each card's state is worked out again from the
     * CheckInPair on every bind.
     */
    public class CheckInBigViewHolder extends TaskViewHolder {
        /**
         * Index i here is day i+1, matching the 1-based keys read from the labels SparseArray in
         * bind.
         */
        public int[] cardIds = {R.id.check_card_1, R.id.check_card_2, R.id.check_card_3,
                R.id.check_card_4, R.id.check_card_5, R.id.check_card_6, R.id.check_card_7};
        public CheckCard[] cards = new CheckCard[7];
        public TextView checkInButton;

        public CheckInBigViewHolder(View itemView) {
            super(itemView);
            checkInButton = (TextView) itemView.findViewById(R.id.tv_checkin_btn);
            for (int index = 0; index < 7; index++) {
                cards[index] = (CheckCard) itemView.findViewById(cardIds[index]);
            }

        }

        @Override
        public void bind(RewardLayoutBase task, int position) {
            // A row of this type whose item is not a CheckInRewardParams keeps whatever it last
            // showed.
            if (task == null || !(task instanceof CheckInRewardParams)) {
                return;
            }

            final CheckInRewardParams rewardParams = (CheckInRewardParams) task;

            CheckInPair checkInInfo = rewardParams.taskInfo;
            SparseArray<String> labels = rewardParams.labels;

            //do a fix for check in info first
            if (checkInInfo.lowValue == 0 && checkInInfo.highValue == 7) {
                //not checked in today and all seven days are counted: start the count over
                checkInInfo.highValue = 0;
            }

            // At this point a fully counted week with no check-in today has been reset to zero
            // days. A true showCloseButton means a check-in is still open, so the button is
            // enabled. A successful check-in clears the flag, so a rebind then shows the disabled
            // checked-in state.
            if (rewardParams.showCloseButton) {
                checkInButton.setText(R.string.task_daily_btn_check_in);
                checkInButton.setTextColor(Color.WHITE);
                checkInButton.setEnabled(true);
            } else {
                checkInButton.setText(R.string.task_daily_btn_checked_in);
                checkInButton.setTextColor(0xffafafaf);
                checkInButton.setEnabled(false);
            }

            checkInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request is skipped unless the context is a live Activity, because the
                    // success path can show a dialog on it.
                    if (!isContextAlive(TaskAdapter.this)) {
                        return;
                    }

                    // Disabled before the request so repeat taps are ignored while it is in
                    // flight; only status 2, or status 1 without counters, turns it back on.
                    checkInButton.setEnabled(false);
                    CheckInPresenter.InstanceHolder.INSTANCE.checkInDaily(new ResultCallback() {
                        @Override
                        public void onResult(final int status, final Object result) {
                            // The status is handled inside a Runnable posted to the handler, so
                            // the view changes run on the handler's thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    switch (status) {
                                    case 1:
                                        // Only a CheckInCounters result counts as a real success.
                                        // Clearing showCloseButton makes later binds of this item
                                        // show the checked-in state.
                                        if (result != null && result instanceof CheckInCounters) {
                                            rewardParams.showCloseButton = false;
                                            CheckInCounters counters = (CheckInCounters) result;
                                            onCheckInSuccess(checkInButton, counters);
                                        } else {
                                            checkInButton.setText(R.string.task_daily_btn_checked_in);
                                            checkInButton.setEnabled(true);
                                        }
                                        break;
                                    // Status 2 shows the checked-in label but re-enables the
                                    // button, just as status 1 does without counters.
                                    case 2:
                                        checkInButton.setText(R.string.task_daily_btn_checked_in);
                                        checkInButton.setEnabled(true);
                                        break;
                                    // Status 3 only swaps in the loading label and leaves the
                                    // button disabled.
                                    case 3:
                                        checkInButton.setText(R.string.loading);
                                        break;
                                    default:
                                        break;
                                    }
                                }
                            });
                        }
                    });
                }
            });

            // Each card takes its label from key index+1. Cards before highValue get state 1; the
            // card at highValue gets 2 when lowValue is 1 and 3 otherwise; later cards get 4. With
            // highValue 3 and lowValue 0, cards 0 to 2 get 1, card 3 gets 3 and cards 4 to 6 get
            // 4. After the reset of lowValue 0 and highValue 7, card 0 gets 3 and the rest get 4.
            for (int index = 0; index < 7; index++) {
                cards[index].setExpNumber(labels.get(index + 1));
                if (index < checkInInfo.highValue) {
                    cards[index].setState(1);
                } else if (index == checkInInfo.highValue) {
                    if (checkInInfo.lowValue == 1) {
                        cards[index].setState(2);
                    } else {
                        cards[index].setState(3);
                    }
                } else {
                    cards[index].setState(4);
                }
            }

        }

    }

    /**
     * Row for a single task. Its title suffix, button text and claim badge depend on kind and
     * spacing, and the holder itself is the click listener for the whole row.
     */
    public class NormalViewHolder extends TaskViewHolder implements View.OnClickListener {
        public View root;
        public TextView titleView;
        public TextView descView;
        public TextView achieveView;
        public TextView actionButton;
        public View shareButtonLayout;

        /**
         * Saved by bind so onClick and refreshAfterAction act on the item shown now, not the one
         * the holder was created for.
         */
        public RewardLayoutBase task;
        public int position;
        /**
         * Captured once from the layout so bind can undo the grey claimed styling when a recycled
         * holder shows an unclaimed task.
         */
        private ColorStateList achieveDefaultColors;
        private Drawable achieveDefaultBackground;

        public NormalViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            titleView = (TextView) itemView.findViewById(R.id.tv_share_title);
            descView = (TextView) itemView.findViewById(R.id.tv_share_desc);
            achieveView = (TextView) itemView.findViewById(R.id.tv_share_achieve);
            actionButton = (TextView) itemView.findViewById(R.id.tv_share_btn);
            shareButtonLayout = itemView.findViewById(R.id.rl_share_btn);
            achieveDefaultColors = achieveView.getTextColors();
            achieveDefaultBackground = achieveView.getBackground();
            View dividerView = itemView.findViewById(R.id.line);

            // Theme colors are set once per created holder rather than in bind, so a later change
            // to themeMode only affects new holders.
            if (themeMode == 3) {
                itemView.setBackgroundColor(Color.TRANSPARENT);
                titleView.setTextColor(Color.WHITE);
                descView.setTextColor(0x99ffffff);
                dividerView.setBackgroundColor(0x3dffffff);
            } else {
                itemView.setBackgroundColor(Color.WHITE);
                titleView.setTextColor(0xff333333);
                descView.setTextColor(0x99333333);
                dividerView.setBackgroundColor(0xffe0e0e0);
            }
        }

        @Override
        public void bind(RewardLayoutBase task, int position) {
            this.task = task;
            this.position = position;
            // The listener, enabled state and achieve styling are restored on every bind because
            // the spacing 3 branch turns them off on a holder that may be recycled.
            // setOnClickListener also makes the row clickable again.
            root.setOnClickListener(this);
            root.setEnabled(true);
            achieveView.setTextColor(achieveDefaultColors);
            achieveView.setBackground(achieveDefaultBackground);

            // rows and columns are read as finished and total counts. For example, rows 2 and
            // columns 5 give the suffix (2/5), which is appended to the title for kinds 3, 5, 6
            // and 7.
            int finishedCount = task.rows;
            int total = task.columns;
            String suff = String.format("(%d/%d)", finishedCount, total);
            // Any other kind leaves the title, description and button text as the recycled view
            // already had them.
            switch (task.kind) {
                case 3:
                    titleView.setText(context.getString(R.string.task_share_broadcasts_title) + suff);
                    descView.setText("");
                    actionButton.setText(R.string.task_share_broadcasts_share);
                    break;
                case 6:
                    titleView.setText(context.getString(R.string.task_connect_sns_title) + suff);
                    descView.setText(R.string.task_connect_sns_desc);
                    actionButton.setText(R.string.task_connect_sns_connect);
                    break;
                case 7:
                    titleView.setText(context.getString(R.string.task_connect_email_title) + suff);
                    descView.setText(R.string.task_connect_email_desc);
                    actionButton.setText(R.string.task_connect_sns_connect);
                    break;
                case 5:
                    titleView.setText(context.getString(R.string.task_complete_profile_title) + suff);
                    descView.setText(R.string.task_complete_profile_desc);
                    actionButton.setText(R.string.task_complete_profile_edit);
                    break;
                default:
                    break;
            }

            // spacing 0 shows the action button, 2 shows the claim badge, and 3 shows a grey
            // claimed badge and disables the row. Any other value keeps the visibility the view
            // already had.
            if (task.spacing == 0) { //未完成的任务项
                shareButtonLayout.setVisibility(View.VISIBLE);
                achieveView.setVisibility(View.GONE);
            }
            if (task.spacing == 2) {  //已经达标的项
                shareButtonLayout.setVisibility(View.GONE);
                achieveView.setVisibility(View.VISIBLE);
                achieveView.setText(R.string.task_watch_claim);
            }

            if (task.spacing == 3) {
                shareButtonLayout.setVisibility(View.GONE);
                achieveView.setVisibility(View.VISIBLE);
                achieveView.setText(R.string.task_watch_claimed);
                achieveView.setTextColor(0x4d333333);
                achieveView.setBackgroundResource(R.drawable.bg_btn_receive_gray);
                root.setEnabled(false);
                root.setClickable(false);
            }
        }

        @Override
        public void onClick(View v) {
            if (task.spacing == 2){  //如果是达标的任务项
                // A task with spacing 2 is claimed on any tap, whatever its kind; the request
                // carries the task kind and goes through HttpManager.
                final TaskDoneRequest request = new TaskDoneRequest(task.kind, new ResultCallback() {
                    @Override
                    public void onResult(int status, final Object json) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Only a TaskDoneResult with status 1 is handled; every other
                                // outcome shows the failure toast below.
                                if (status == 1 && json != null && json instanceof TaskDoneRequest.TaskDoneResult) {
                                    TaskDoneRequest.TaskDoneResult result = (TaskDoneRequest.TaskDoneResult) json;
                                    // 4001 and 4003 end here without a toast
                                    if (result.status != 4001 && result.status != 4003) {
                                        // 4002 marks the item claimed and refreshes the rows
                                        // without touching the session. Any other result status
                                        // does the same, after first refreshing the session when
                                        // star is non-zero.
                                        if (result.status == 4002) {
                                            task.spacing = 3;
                                            refreshAfterAction(NormalViewHolder.this);
                                        } else {
                                            if (result.star != 0) {
                                                UserSession.instance.refresh();
                                            }
                                            task.spacing = 3;
                                            //done success
                                            refreshAfterAction(NormalViewHolder.this);
                                            if (result.isLimit == 1 && result.addStar == 0) {
                                                //limit reward
                                            }
                                        }
                                    }
                                    // This return keeps any status 1 TaskDoneResult from reaching
                                    // the failure toast.
                                    return;
                                }
                                ToastHelper.showToastRes(context, R.string.task_star_done_failed, 1000);
                            }
                        });
                    }
                });
                HttpManager.getInstance().send(request);
                return;
            }
            // A claimed task does nothing on tap.
            if (task.spacing == 3){
                return;
            }
            // bind registers this listener only on the row itself, so this branch handles taps on
            // unreached tasks; kind 5 has no tap action here.
            if (v == root) {  // 未完成的任务项
                switch (task.kind) {
                    case 3:
                        // In theme 2 a share tap posts a RefreshEvent on the default event bus
                        // instead of showing the share toast.
                        if (themeMode == 2) {
                            EventBusHolder.post(new IMStateMachine.RefreshEvent());
                        } else {
                            ToastHelper.showToastRes(context, R.string.task_share_toast, 1000);
                        }
                        break;
                    case 6:
                        // Kinds 6 and 7 open the same connect screen, with argument 1 or 2.
                        ServiceLocator.getInstance().navigator.openSnsConnect(context, 1);
                        break;
                    case 7:
                        ServiceLocator.getInstance().navigator.openSnsConnect(context, 2);
                        break;
                    default:
                        break;
                }
            }

        }

        /**
         * Runs on the handler after a claim. Kind 3 stays in the list and is redrawn as claimed,
         * while kinds 5, 6 and 7 are removed. In every case the refresh listener is then called if
         * one is set.
         */
        private void refreshAfterAction(NormalViewHolder normalViewHolder) {
            switch (normalViewHolder.task.kind) {
                case 3:
                    // Redraws the row at the position saved by bind, so its spacing 3 branch now
                    // shows the claimed badge.
                    outer().notifyItemChanged(normalViewHolder.position);
                    break;
                case 5:
                case 6:
                case 7:
                    // indexOf finds the item's current index instead of using the bound position,
                    // since earlier removals shift positions; a result of -1 means the item is
                    // already gone.
                    int index = getTasks(normalViewHolder.outer()).indexOf(normalViewHolder.task);
                    if (index >= 0) {
                        // The item is removed from the list before notifyItemRemoved, so the
                        // adapter's count already matches when RecyclerView reacts.
                        getTasks(outer()).remove(index);
                        outer().notifyItemRemoved(index);
                    }
                    break;
                default:
                    break;
            }

            RefreshListener refreshListener = outer().refreshListener;
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }

        /**
         * Returns the enclosing adapter for the notify calls and the static getTasks helper.
         */
        private TaskAdapter outer() {
            return TaskAdapter.this;
        }
    }

    /**
     * Header-style row whose only behaviour is forwarding taps on the more icon to
     * dailyClickListener.
     */
    public class DailyDescViewHolder extends TaskViewHolder {

        public LowMemImageView moreIcon;

        public DailyDescViewHolder(final View view){
             super(view);
            moreIcon = (LowMemImageView) view.findViewById(R.id.iv_more);
            TextView starNum = (TextView) view.findViewById(R.id.tv_star_num);
            TextView description = (TextView) view.findViewById(R.id.tv_daily_star_task);
            View dividerView = view.findViewById(R.id.line);

            if (themeMode == 3) {
                view.setBackgroundColor(Color.TRANSPARENT);
                description.setTextColor(Color.WHITE);
                dividerView.setBackgroundColor(0x3dffffff);
            } else {
                view.setBackgroundColor(Color.WHITE);
                description.setTextColor(0xff333333);
                dividerView.setBackgroundColor(0xffe0e0e0);
            }
        }


        @Override
        public void bind(RewardLayoutBase task, int position) {
            // The listener field is read at tap time, so a listener set after binding still gets
            // taps, and a null one ignores them.
            moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dailyClickListener != null) {
                        dailyClickListener.onClick(v);
                    }
                }
            });
        }
    }

    /**
     * Row that hosts a horizontal list of grouped watch tasks.
     */
    public class WatchListViewHolder extends TaskViewHolder {
        public LiveRecyclerView watchList;

        public WatchListViewHolder(View itemView) {
            super(itemView);

            watchList = (LiveRecyclerView) itemView.findViewById(R.id.watch_list);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setAutoMeasureEnabled(false);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            watchList.setLayoutManager(linearLayoutManager);

            TextView title = (TextView) itemView.findViewById(R.id.tv_watch_live_title);
            TextView description = (TextView) itemView.findViewById(R.id.tv_watch_live_desc);
            View dividerView = itemView.findViewById(R.id.line);

            if (themeMode == 3) {
                itemView.setBackgroundColor(Color.TRANSPARENT);
                title.setTextColor(Color.WHITE);
                description.setTextColor(0x99ffffff);
                dividerView.setBackgroundColor(0x3dffffff);
            } else {
                itemView.setBackgroundColor(Color.WHITE);
                title.setTextColor(0xff333333);
                description.setTextColor(0x99333333);
                dividerView.setBackgroundColor(0xffe0e0e0);
            }
        }


        @Override
        public void bind(RewardLayoutBase task, int position) {
            // The cast expects each kind 2 item to be a TaskGroup. A new WatchListAdapter is built
            // on every bind and given the same refreshListener this adapter holds.
            TaskGroup taskGroup = (TaskGroup) task;
            WatchListAdapter watchListAdapter = new WatchListAdapter(context, themeMode, taskGroup.tasks, handler);
            watchListAdapter.setRefreshListener(refreshListener);
            watchList.setAdapter(watchListAdapter);
        }
    }

    /**
     * Untyped view of the adapter's own list, used by NormalViewHolder to find and remove claimed
     * items.
     */
    public static ArrayList getTasks(TaskAdapter adapter) {
        return adapter.tasks;
    }

    /**
     * True only for an Activity context that is neither destroyed nor finishing. Any non-Activity
     * context counts as not alive, so check-in taps are then ignored.
     */
    public static boolean isContextAlive(TaskAdapter adapter) {
        Context context = adapter.context;
        Activity activity = context instanceof Activity ? (Activity) context : null;
        return (activity != null && activity.isDestroyed() == false && activity.isFinishing() == false);
    }

    /**
     * Called with the counters of a successful check-in. It posts again, so the button, listener,
     * session and dialog updates run together as one later handler task.
     */
    public final void onCheckInSuccess(final TextView checkInBtn, final CheckInCounters counters) {
        // Exp value for the dialog: secondValue 5 and firstValue 3 give 5 + 1 - 3 = 3.
        final int expNumber = counters.secondValue + 1 - counters.firstValue;
        handler.post(new Runnable() {
            @Override
            public void run() {
                checkInBtn.setText(R.string.task_daily_btn_checked_in);
                checkInBtn.setEnabled(false);

                if (taskListener != null) {
                    ((TaskListFragment.CheckInTaskListener) taskListener).onCheckInSuccess(counters);
                }

                //notify state change after checkin
                if (counters.fourthValue != 0) {
                    // The session is refreshed only when fourthValue is non-zero; the refresh
                    // listener below runs whenever it is set.
                    UserSession.instance.refresh();
                }

                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
                //show checkin dialog
                if (!(counters.fifthValue == 1 && counters.thirdValue == 0)) {
                    // The dialog is built only for a non-zero thirdValue, passed as its second
                    // count with expNumber as the first.
                    if (counters.thirdValue != 0) {
                        final Dialog coinExpDialog = CoinExpDialog.showCoinExpDialog(context,
                                expNumber, counters.thirdValue, 0, 1);
                        coinExpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // nothing to do on dismiss
                            }
                        });
                        // The dialog is built before this check, but it is shown, and the check-in
                        // date saved, only while the Activity is alive.
                        if (isContextAlive(TaskAdapter.this)) {
                            coinExpDialog.show();
                            //add a save check in date to record the check in
                            CheckInPresenter.InstanceHolder.INSTANCE.saveCheckInDate();
                        }
                    }
                }
            }
        });
    }

    /**
     * Read at tap time by DailyDescViewHolder, so it may be set before or after binding.
     */
    public void setDailyClickListener(View.OnClickListener dailyClickListener) {
        this.dailyClickListener = dailyClickListener;
    }

    /**
     * Called after a successful check-in or task claim so the host can reload its data.
     */
    public interface RefreshListener {

        void onRefresh();
    }

    /**
     * Empty marker type; onCheckInSuccess casts the stored instance to
     * TaskListFragment.CheckInTaskListener.
     */
    public interface TaskListener {

    }

    // posts events on the app's shared event bus
    private static final class EventBusHolder {
        /**
         * Posts through EventBus.getDefault(), so any subscriber registered on the default bus
         * receives the event.
         */
        static void post(Object event) {
            EventBus.getDefault().post(event);
        }
    }
}
