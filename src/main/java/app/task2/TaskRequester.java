/*
 * Sends task-list and task-consume requests, keeps the local task database and caches in step, and
 * reports outcomes as EventBus events. fetchTaskList caches the raw task JSON and stores each
 * task's pacecount as that row's remaining count. It then posts the parsed result or an error
 * result. consumeTask lowers the count on success and dispatches a TaskConsumeResult tagged with
 * the task id and the caller's hashcode. A main-looper handler posts banner data and preloads its
 * URLs, and the single instance is reached through Holder.
 */
package app.task2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.db.DbManager;
import de.greenrobot.event.EventBus;
import app.image.AppUtils;
import app.live.request2.SignedParamsRequest;
import app.live.request2.UidRequest;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.webview.PreloadManager;
import b.a.a.config.ConfigManager;

import com.app.common.http.HttpManager;
import com.torrovex.db.auto_genx.TaskList;
import com.torrovex.tasksystem.banner.BannerData;
import com.torrovex.tasksystem.banner.BannerItemData;
import com.torrovex.tasksystem.result.TaskConsumeResult;
import com.torrovex.tasksystem.result.TaskListResult;
import com.torrovex.video.chat.request.result.AccessTokenResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class TaskRequester {
    private AtomicBoolean checkBannerUpdate = new AtomicBoolean(false);

    /**
     * Runs on the main thread. Message what 1 carries BannerData, which is posted even when null,
     * and each non-null item URL is then handed to PreloadManager.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                BannerData bannerData = (BannerData) msg.obj;
                EventBus.getDefault().post(bannerData);
                if (bannerData != null) {
                    ArrayList<BannerItemData> arrayList = bannerData.data;
                    if (arrayList != null && arrayList.size() > 0) {
                        for (BannerItemData bannerItemData : arrayList) {
                            if (bannerItemData != null) {
                                PreloadManager.getInstance().preload(bannerItemData.url);
                            }
                        }
                    }
                }
            }
        }
    };

    public static class Holder {
        /**
         * Created when Holder is first used, which gives a lazily built single instance without
         * explicit locking.
         */
        public static TaskRequester instance = new TaskRequester();
    }

    private TaskRequester() {
    }

    public boolean fetchTaskList(String uid) {
        UidRequest request = new UidRequest(CommonStrings.concatBuilder(new StringBuilder(), "/task/taskToList"), uid, new ResultCallback() {
            @Override
            public void onResult(int type, Object response) {
                // Type 1 is the success path, and any other type posts an error result. A success
                // with an empty body posts nothing at all.
                if (type == 1) {
                    String str = (String) response;
                    if (!TextUtils.isEmpty(str)) {
                        TaskListResult parse = TaskListResult.parse(str);
                        if (parse != null) {
                            AccessTokenResult.checkToken(parse.getStatus());
                        }
                        if (parse != null) {
                            parse.sOriginData = str;
                            // The raw text is cached even when the parsed status is not a success.
                            AppUtils.writeStringToFile(str, TaskManager.getInstance().getTaskConfigPath());
                            if (parse.isSuccess()) {
                                // Each row stores pacecount as param1, the count consumeTask
                                // decrements. For example, pacecount 3 allows three successful
                                // consumes before isGiftBroadcastEnabled turns false for that id.
                                for (TaskListResult.Data data : parse.data) {
                                    DbManager.getTaskDbManager().saveTask(new TaskList(data.id, Long.valueOf(0), Integer.valueOf(data.pacecount)));
                                    TaskRequester.this.saveShareReward(data);
                                }
                                EventBus.getDefault().post(parse);


                                return;
                            }
                            // A parsed but unsuccessful result returns here without posting any
                            // event.
                            return;
                        }
                        // Only a body that fails to parse reaches here and posts an error result.
                        parse = new TaskListResult();
                        parse.setError();
                        EventBus.getDefault().post(parse);
                        return;
                    }
                } else {
                    TaskListResult taskListResult = new TaskListResult();
                    taskListResult.setError();
                    EventBus.getDefault().post(taskListResult);
                }
            }
        });
        HttpManager.getInstance().send(request);
        return true;
    }

    public boolean consumeTask(String param1, String param2, int hashcode, String tag) {
        SignedParamsRequest request = new SignedParamsRequest(CommonStrings.concatBuilder(new StringBuilder(), "/task/getTaskWorks"), param1, param2, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object obj) {
                if (resultCode == 1) {
                    String str = (String) obj;
                    if (!TextUtils.isEmpty(str)) {
                        TaskConsumeResult parse = TaskConsumeResult.parse(str);
                        AccessTokenResult.checkToken(parse.status);
                        if (parse.isSuccess()) {
                            // Looks up the row by task id (param2) and lowers its count by one.
                            // With no row, nothing is stored, but the result is still dispatched.
                            List list = DbManager.getTaskDbManager().queryTasks(param2);
                            if (list != null && list.size() > 0) {
                                TaskList taskList = (TaskList) list.get(0);
                                taskList.setParam1(Integer.valueOf(taskList.getParam1().intValue() - 1));
                                DbManager.getTaskDbManager().saveTask(taskList);
                            }
                            parse.setTid(param2);
                            parse.setHashcode(hashcode);
                            TaskRequester.this.dispatchConsumeResult(parse);
                            return;
                        }
                        parse = new TaskConsumeResult();
                        parse.setError();
                        parse.setHashcode(hashcode);
                        TaskRequester.this.dispatchConsumeResult(parse);
                    }
                } else {
                    TaskConsumeResult taskConsumeResult = new TaskConsumeResult();
                    taskConsumeResult.setError();
                    taskConsumeResult.setHashcode(hashcode);
                    TaskRequester.this.dispatchConsumeResult(taskConsumeResult);
                }
            }
        });
        request.tag = tag;
        request.canBatch = true;
        HttpManager.getInstance().send(request);
        return true;
    }

    public final void dispatchConsumeResult(TaskConsumeResult taskConsumeResult) {
        // Posts only a result with non-null data and a non-empty tid. Neither error path above
        // calls setTid.
        if (!(taskConsumeResult == null || taskConsumeResult.data == null || TextUtils.isEmpty(taskConsumeResult.tid))) {
            EventBus.getDefault().post(taskConsumeResult);
        }
    }

    public final void saveShareReward(TaskListResult.Data data) {
        // Only task id 6 saves its gold value under share_reward_value. Other ids are ignored.
        if ("6".equals(data.id)) {
            ConfigManager.getInstance().setString("share_reward_value", data.gold);
        }
    }
}
