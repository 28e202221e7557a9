/*
 * Singleton that starts chat-related network calls and chat-record downloads and reports their
 * results through EventBus or callbacks. sendMessage and fetchVideoUsers send HostCurrencyRequest
 * messages. requestVideoUsers sends a ProgrammeRequest and turns its JSON reply into an
 * IconListResult. Both history loaders set fields on the ChatRecordManager returned by getInstance
 * before they resolve a chat file. If the file is absent, they create it and queue a download into
 * it, posting a ChatHistoryListResult when the download request changes state.
 */
package app.live.history;

import android.text.TextUtils;

import app.chat.room.ChatRecordListenerWrapper;
import app.chat.room.ChatRecordListenerWrapperB;
import app.chat.room.ChatRecordManager;
import app.download.DownloadInfo;
import app.download.DownloadListener;
import app.download.DownloadRequest;
import app.download.DownloadUtil;
import app.live.request3.HostCurrencyRequest;
import app.live.request3.ProgrammeRequest;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge.model.PendingOrder;
import app.share.ShareUrls;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.torrovex.video.chat.request.result.ChatHistoryListResult;
import com.torrovex.video.chat.request.result.IconListResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class ChatHistoryManager {
    public String chatId;

    static {
        String hostCurrencyUrl = ShareUrls.getH5Host() + "/message/praisemsgcount";
    }

    /**
     * instance is created when SingletonHolder is first initialized, that is, on the first
     * getInstance call.
     */
    public static class SingletonHolder {

        public static ChatHistoryManager  instance = new ChatHistoryManager();
    }

    private ChatHistoryManager(){

    }

    public static ChatHistoryManager getInstance() {

        return SingletonHolder.instance;
    }

    /**
     * Always returns true right after sending. The outcome arrives later as a PendingOrder event
     * that carries this orderId.
     */
    public boolean sendMessage(final String orderId, final String msger, final String liveId){
        HttpMsg msg  = new HostCurrencyRequest(orderId, msger, 0, new ResultCallback() {
            @Override
            public void onResult(int status, Object responseBody) {
                // A successful PendingOrder reply has its orderId overwritten with the requested
                // one. Any other outcome posts a new PendingOrder that holds only the orderId, so
                // subscribers hear back either way.
                if(status == 1 && responseBody!=null && responseBody instanceof PendingOrder){
                    PendingOrder order = (PendingOrder)responseBody;
                    order.orderId = orderId;
                    EventBus.getDefault().post((Object)order);
                }else{
                    PendingOrder order = new PendingOrder();
                    order.orderId = orderId;
                    EventBus.getDefault().post((Object)order);
                }
            }
        });

        msg.tag = liveId;
        HttpManager.getInstance().send(msg);
        return true;
    }

    public void loadChatHistory(String userKey, String roomId){
        ChatRecordManager manager = ChatRecordManager.getInstance();
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onRequestChanged(DownloadRequest request) {
                // In the resumable state, the file's lines are read through ChatRecordManager and
                // parsed. An unsuccessful parse posts a status-0 result, and a null line list
                // posts nothing. A finished request that is not resumable also posts a status-0
                // result.
                if(request.isResumable()){
                    ChatRecordManager manager = ChatRecordManager.getInstance();
                    manager.openChatFile();
                    ArrayList<String> lines = manager.readLines();
                    if(lines!=null){
                        ChatHistoryListResult result = ChatHistoryListResult.parse2(lines);
                        if(result!=null&&result.isSuccess()) {
                            EventBus.getDefault().post((Object)result);
                        }else{
                            result = new ChatHistoryListResult();
                            result.status = 0;
                            EventBus.getDefault().post((Object)result);
                        }
                    }
                }else if(request.isFinished()){
                    ChatHistoryListResult result = new ChatHistoryListResult();
                    result.status = 0;
                    EventBus.getDefault().post((Object)result);
                }

            }
        };

        // roomId and userKey are written onto the manager from getInstance before
        // getCurrentChatFile is called, so each load overwrites the values left by the previous
        // one.
        manager.roomId = roomId;
        manager.userKey = userKey;
        File file = manager.getCurrentChatFile();
        CommonStrings.startBuilder("chat file:").append(file.getAbsolutePath()).toString();
        // A download is queued only when the file does not exist yet. If it already exists, this
        // method posts no event.
        if(!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                // If the file cannot be created, the method returns without queuing a download or
                // posting any event.
                return;
            }
            DownloadInfo.Builder builder = new DownloadInfo.Builder(userKey);
            // outputDir is set to the chat file's own path, not to a directory that holds it.
            builder.outputDir = file.getAbsolutePath();
            builder.extStorage = true;
            builder.priority = 1;
            builder.type = "chatRecord";
            DownloadInfo info = new DownloadInfo(builder);

            DownloadUtil.InstanceHolder.instance.postDownload(info, new ChatRecordListenerWrapper(manager, listener));

        }
    }

    public void loadLocalChatHistory(String userKey, String roomId, String histDate){
        ChatRecordManager manager = ChatRecordManager.getInstance();
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onRequestChanged(DownloadRequest request) {
                // Unlike loadChatHistory, this listener never reads the file, and it posts a
                // status-0 result only in the resumable state.
                if(request.isResumable()){
                    ChatHistoryListResult result = new ChatHistoryListResult();
                    result.status = 0;
                    EventBus.getDefault().post((Object)result);
                }
            }
        };

        manager.userKey = userKey;
        // The file comes from roomId and histDate, and roomId is not stored on the manager here.
        File file = manager.getChatFile(roomId, histDate);
        CommonStrings.startBuilder("chat file:").append(file.getAbsolutePath()).toString();
        if(!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            DownloadInfo.Builder builder = new DownloadInfo.Builder(userKey);
            builder.outputDir = file.getAbsolutePath();
            builder.extStorage = true;
            builder.priority = 1;
            builder.type = "chatRecord";
            DownloadInfo info = new DownloadInfo(builder);

            DownloadUtil.InstanceHolder.instance.postDownload(info, new ChatRecordListenerWrapperB(manager, listener));
        }
    }

    /**
     * Returns true once the request is sent. The callback later receives a parsed IconListResult
     * on success or one marked with setError otherwise. A status-1 reply with an empty body calls
     * back nothing.
     */
    public boolean requestVideoUsers(String videoId, String sign, int page, final ResultCallback callback, String tag){
        ProgrammeRequest msg = new ProgrammeRequest(CommonStrings.concatBuilder(new StringBuilder(), "/cheezlive/videousers"), videoId,
                sign, page, new ResultCallback() {
            @Override
            public void onResult(int status, Object responseBody) {
                if (status == 1) {
                    String json = (String) responseBody;
                    if (!TextUtils.isEmpty(json)) {
                        IconListResult ret = IconListResult.parse(json);
                        if (ret != null && ret.isSuccess()) {
                            if (callback != null) {
                                callback.onResult(status, ret);
                            }
                        } else {
                            IconListResult errRet = new IconListResult();
                            errRet.setError();
                            if (callback != null) {
                                callback.onResult(status, errRet);
                            }
                        }
                    }
                } else {
                    IconListResult errRet = new IconListResult();
                    errRet.setError();
                    if (callback != null) {
                        callback.onResult(status, errRet);
                    }
                }
            }
        });
        msg.tag = tag;
        msg.canBatch = true;
        HttpManager.getInstance().send(msg);
        return true;
    }

    /**
     * Sends the same request class as sendMessage, with videoId, sign and page in place of
     * orderId, msger and 0, and passes the caller's callback to it without wrapping.
     */
    public void fetchVideoUsers(String videoId, String sign, int page, ResultCallback callback){
        HttpMsg msg = new HostCurrencyRequest(videoId, sign, page, callback);
        HttpManager.getInstance().send(msg);
    }

}
