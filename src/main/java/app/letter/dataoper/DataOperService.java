/*
 * Handles database requests that arrive as Intents and replies through a ResultReceiver found in
 * the extras. onHandleWork reads the "request_type" int and dispatches to an inline case or to one
 * of the public helper methods. Each handler reads its own extras, calls the letter, system
 * message, group message, group notice, conversation or account DAO singletons or their
 * LetterResolver, and usually sends result code 1 with a Bundle on success or code 2 when nothing
 * was found. The static errorReported flag links a failed read of the request type to the next
 * request of type 256, which reports the raw bytes.
 */
package app.letter.dataoper;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import app.hostcheck.AppHelper;

import app.account.data.AccountDataManager;
import app.account.data.ConversationManager;
import app.account.data.GroupMemberDao;
import app.account.data.GroupMsgDao;
import app.account.data.GroupNoticeManager;
import app.account.data.LetterDaoBase;
import app.account.data.LetterResolver;
import app.account.data.MsgRecordDao;
import app.account.data.SysMsgDao;

import app.api.UserSession;
import app.group.listener.VideoShareInfo;
import app.util.NamedHandlerThread;

import com.app.letter.data.BaseMessage;
import com.app.letter.data.MessageRecord;
import com.app.letter.data.PureMsg;
import com.app.letter.data.UnReadMsgInfo;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.view.chat.LetterChatInfo;
import com.app.util.BugReportUtil;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataOperService {

    /**
     * Background thread started in the constructor; its looper backs workHandler.
     */
    public HandlerThread workThread = new NamedHandlerThread("DataOperJobService");
    /**
     * Handler bound to workThread's looper, so any Runnable posted to it runs in order on that one
     * thread rather than on the caller's thread.
     */
    public Handler workHandler;
    /**
     * Static, so it is shared by every instance: set when reading "request_type" throws, and
     * cleared by the next request of type 256, which then reports the byte payload instead of
     * being dispatched.
     */
    public static boolean errorReported;

    /**
     * The thread must be started before getLooper() is called, because a HandlerThread only
     * creates its Looper once it runs; that is why start() comes first.
     */
    public DataOperService() {
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
    }

    /**
     * Reads the request type, then runs the matching case synchronously on the calling thread;
     * unknown types, and the default type 0 when the extra is missing, fall through to the default
     * branch and do nothing.
     */
    public void onHandleWork(@NonNull final Intent intent) {
        if (intent == null) {
            return;
        }

        int requestType = 0;
        // getIntExtra can throw while the extras are unparcelled; in that case the request is
        // reported, flagged in errorReported and dropped without dispatch.
        try {
            requestType = intent.getIntExtra("request_type", 0);
        } catch (Exception e) {
            e.printStackTrace();
            errorReported = true;
            BugReportUtil.reportBug(2022, 0, "exception=" + e.getMessage());
            return;
        }
        LogHelper.d(MsgLogUtil.TAG, "DataOperJobService#onHandleWork = " + requestType);
        // after a failed read of the intent, the next 256 request carries the raw data for the report
        if (errorReported && 256 == requestType) {
            // The flag is cleared before the payload is read, so only one request of type 256 is
            // consumed per recorded failure, even if reading the byte array itself throws.
            try {
                errorReported = false;
                byte[] buffer = intent.getByteArrayExtra("request_param_test");
                if (buffer != null) {
                    // Base64.DEFAULT inserts line breaks every 76 characters, so long payloads
                    // appear as multi-line text in the report.
                    BugReportUtil.reportBug(2022, 2, "data=" + Base64.encodeToString(buffer, Base64.DEFAULT));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        switch (requestType) {
            // Looks up one conversation by id: database 1 queries conversation kind 3, database 4
            // queries kind 4, and any other value leaves the list null. Code 1 is always sent,
            // with a null "result_data" when nothing matched.
            case 1: {
                int whichDatabase = intent.getIntExtra("request_database", 1);
                String targetId = intent.getStringExtra("request_param");
                ResultReceiver mQueryUserCallBack = intent.getParcelableExtra("result_call_back");
                if (null != mQueryUserCallBack) {
                    List<UserInfo> userInfoList = null;
                    ArrayList<String> userIDS = new ArrayList<>();
                    userIDS.add(targetId);
                    if (whichDatabase == 1) {
                        userInfoList = ConversationManager.getInstance().getConversationList(userIDS, 3, true, -1, -1);
                    } else if (whichDatabase == 4) {
                        userInfoList = ConversationManager.getInstance().getConversationList(userIDS, 4, true, -1, -1);
                    }
                    UserInfo userInfo = null;
                    if (null != userInfoList) {
                        if (userInfoList.size() > 0) {
                            userInfo = userInfoList.get(0);
                            String info = " onGetUserOrGroupInfo  info = " + userInfo;
                        }
                    }

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("result_data", userInfo);
                    mQueryUserCallBack.send(1, bundle);
                }
            }
            break;
            // Stores one received message in the store chosen by msgKind (2 system, 1 letter, 4
            // group, 7 group notice); any other kind stores nothing. Both branches store the same
            // way; the callback only decides whether a successful add is reported back.
            case 2:
                if (true) {
                    PureMsg pureMsg = intent.getParcelableExtra("request_param");
                    ResultReceiver reportCallback = intent.getParcelableExtra("result_call_back");
                    LogHelper.d(MsgLogUtil.TAG, MsgLogUtil.describePureMsg(pureMsg) + " : DataOperJobService#onMessageReceive.");

                    if (null != pureMsg) {
                        boolean addMsgSuccess = false;
                        if (null != reportCallback) {
                            if (pureMsg.msgKind == 2) {
                                addMsgSuccess = SysMsgDao.getInstance().addMessage(pureMsg.baseMessage);
                            } else if (pureMsg.msgKind == 1) {
                                addMsgSuccess = MsgRecordDao.getInstance().saveMessage(pureMsg.userInfo, pureMsg.baseMessage);
                            } else if (pureMsg.msgKind == 4) {
                                addMsgSuccess = GroupMsgDao.getInstance().addGroupMsg(pureMsg);
                            } else if (pureMsg.msgKind == 7) {
                                addMsgSuccess = GroupNoticeManager.getInstance().addNoticeMessage(pureMsg.baseMessage);
                            }
                            // Only a successful add is reported, with the message kind echoed
                            // under "result_msg_type"; a failed add sends nothing, so the caller
                            // gets no failure code.
                            if (addMsgSuccess) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("result_msg_type", pureMsg.msgKind);
                                reportCallback.send(1, bundle);
                            }
                        } else {
                            if (pureMsg.msgKind == 2) {
                                addMsgSuccess = SysMsgDao.getInstance().addMessage(pureMsg.baseMessage);
                            } else if (pureMsg.msgKind == 1) {
                                addMsgSuccess = MsgRecordDao.getInstance().saveMessage(pureMsg.userInfo, pureMsg.baseMessage);
                            } else if (pureMsg.msgKind == 4) {
                                addMsgSuccess = GroupMsgDao.getInstance().addGroupMsg(pureMsg);
                            } else if (pureMsg.msgKind == 7) {
                                addMsgSuccess = GroupNoticeManager.getInstance().addNoticeMessage(pureMsg.baseMessage);
                            }
                        }

                    }


                }
                break;
            // Returns unread info for a batch of ids from the store picked by "request_database";
            // any database other than 1, 2, 4 or 7, or an empty id list, gets code 2 at once
            // without touching a DAO.
            case 3: {
                ArrayList<String> userIds = intent.getStringArrayListExtra("request_param");
                ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
                int whichDatabase = intent.getIntExtra("request_database", -1);
                if (whichDatabase != 2
                        && whichDatabase != 1
                        && whichDatabase != 4
                        && whichDatabase != 7) {
                    if (resultReceiver != null) {
                        resultReceiver.send(2, null);
                    }
                    break;
                }
                if (userIds.isEmpty()) {
                    if (resultReceiver != null) {
                        resultReceiver.send(2, null);
                    }
                    break;
                }

                if (resultReceiver != null) {
                    List<UnReadMsgInfo> unReadMsgInfoList = null;
                    if (whichDatabase == 1) {
                        unReadMsgInfoList = MsgRecordDao.getInstance().getUnReadMsgInfos(userIds);
                    } else if (whichDatabase == 2) {
                        unReadMsgInfoList = SysMsgDao.getInstance().getUnReadCounts(userIds);
                    } else if (whichDatabase == 4) {
                        unReadMsgInfoList = GroupMsgDao.getInstance().getUnReadMsgInfos(userIds);
                    } else if (whichDatabase == 7) {
                        unReadMsgInfoList = GroupNoticeManager.getInstance().getUnReadNoticeCountBatch(userIds);
                    }
                    // An empty or null result is reported as code 2 rather than code 1 with an
                    // empty list, so callers only see code 1 with at least one entry.
                    if (null != unReadMsgInfoList && !unReadMsgInfoList.isEmpty()) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("result_data", (ArrayList<? extends Parcelable>) unReadMsgInfoList);
                        resultReceiver.send(1, bundle);
                    } else {
                        resultReceiver.send(2, null);
                    }
                }
            }
            break;
            // Counts unread items for one conversation type and replies with the count; the type
            // and "request_follow" value are echoed back in the Bundle so a caller with several
            // requests in flight can match the reply.
            case 4: {
                int followAction = intent.getIntExtra("request_follow", 0);
                int conversationType = intent.getIntExtra("request_param", 0);
                ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
                if (null != resultReceiver) {
                    int unReadCount = 0;
                    if (conversationType == 1) {
                        unReadCount = MsgRecordDao.getInstance().countUnRead(followAction);
                    } else if (conversationType == 4) {
                        unReadCount = unReadCount + GroupMsgDao.getInstance().getUnReadMsgNum();
                    } else if (conversationType == 2) {
                        // Counts system messages by paging through status 2 in pages of 100 until
                        // a page comes back empty. The offset only advances after a non-empty
                        // page, by 101 each time. Example: pages of 100 and 40 rows are read at
                        // offsets 0 and 101, then the empty page at 202 ends the loop with a count
                        // of 140.
                        int countTemp;
                        ArrayList<BaseMessage> mMessageList;
                        MessageRecord messageRecord;
                        int offset = 0;
                        countTemp = 0;
                        do {
                            messageRecord = SysMsgDao.getInstance().getMsgPage(null, 2, 100, offset);
                            if (null != messageRecord.msgList && !messageRecord.msgList.isEmpty()) {
                                offset++;
                                offset += 100;
                            }
                            countTemp += messageRecord.msgList.size();
                            mMessageList = messageRecord.msgList;
                        } while (null != mMessageList && !mMessageList.isEmpty());
                        unReadCount = unReadCount + countTemp;
                    } else if (conversationType == 7) {
                        // Counts group notices by the number of rows in table index 7 whose status
                        // column equals 2; a query exception is logged and leaves the count at 0,
                        // and the cursor is always closed in finally.
                        int countTemp = 0;
                        LetterDaoBase letterDao = GroupNoticeManager.getInstance();
                        LetterResolver resolver = letterDao.getProvider();
                        if (resolver != null) {
                            Cursor cursor = null;
                            try {
                                String where = "status =? ";
                                String[] selectArgs = {String.valueOf(2)};
                                cursor = resolver.query(MsgTableNames.getTableName(7), null, where, selectArgs, null);
                                if (cursor != null) {
                                    countTemp = cursor.getCount();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                letterDao.logDebug("Exception : " + e.getMessage() + ", getUnReadNoticeNum");

                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        }
                        unReadCount = unReadCount + countTemp;
                    } else {
                        // all kinds together: system messages, letters and group messages
                        int countTemp = 0;
                        ArrayList<BaseMessage> mMessageList;
                        MessageRecord messageRecord;
                        int offset = 0;
                        do {
                            messageRecord = SysMsgDao.getInstance().getMsgPage(null, 2, 100, offset);
                            offset++;
                            offset += 100;
                            if (null != messageRecord.msgList && !messageRecord.msgList.isEmpty()) {
                                countTemp += messageRecord.msgList.size();
                            }
                            mMessageList = messageRecord.msgList;
                        } while (null != mMessageList && !mMessageList.isEmpty());
                        unReadCount = MsgRecordDao.getInstance().countUnRead(followAction) + countTemp;
                        unReadCount = GroupMsgDao.getInstance().getUnReadMsgNum() + unReadCount;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putInt("request_param", conversationType);
                    bundle.putInt("request_follow", followAction);
                    bundle.putInt("result_data", unReadCount);
                    resultReceiver.send(1, bundle);
                }

                break;
            }
            // Marks items read in the store picked by "request_param"; "request_userid" limits the
            // ids, and "request_conv_type" is only passed to the letter DAO.
            case 5:
                if (true) {
                    int conversationType = intent.getIntExtra("request_param", 0);
                    ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
                    ArrayList<String> idList = intent.getStringArrayListExtra("request_userid");
                    // Read as a Serializable and cast, so a missing extra yields null and an extra
                    // of another type would throw ClassCastException here.
                    Integer targetConvType = (Integer) intent.getSerializableExtra("request_conv_type");

                    boolean updateSuccess = false;
                    if (conversationType == 2) {
                        updateSuccess = SysMsgDao.getInstance().updateMsgStatus(1, idList);
                    } else if (conversationType == 1) {
                        updateSuccess = MsgRecordDao.getInstance().updateReadStatus(idList, targetConvType);
                    } else if (conversationType == 4) {
                        updateSuccess = GroupMsgDao.getInstance().markGroupsRead(idList);
                    } else if (conversationType == 7) {
                        updateSuccess = GroupNoticeManager.getInstance().updateNoticeStatus(idList);
                    } else if (conversationType == 3) {
                        // clears the mention flag of the given conversations, or of all when none is given
                        LetterDaoBase letterDao = ConversationManager.getInstance();
                        LetterResolver providerResolver = letterDao.getProvider();
                        if (null != providerResolver) {
                            try {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("extra_int_3", 0);
                                // A null or empty id list updates every row of table index 3 with
                                // no selection; otherwise each id is updated on its own, and
                                // success is true if at least one id changed a row.
                                if (idList == null || idList.isEmpty()) {
                                    int count = providerResolver.update(MsgTableNames.getTableName(3),
                                            contentValues,
                                            null,
                                            null);
                                    updateSuccess = (count > 0);
                                } else {
                                    for (String userId : idList) {
                                        String selectionProperties = "uid=?";
                                        String[] selectionValues = {userId};
                                        int count = providerResolver.update(MsgTableNames.getTableName(3), contentValues, selectionProperties, selectionValues);
                                        updateSuccess |= (count > 0);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                letterDao.logDebug("Exception : " + e.getMessage() + ", userIds : " + idList.toString());
                                updateSuccess = false;
                            }

                        }
                    } else {
                        // The non-short-circuit | makes all four stores run their update even
                        // after one has succeeded; with || the later stores would be skipped once
                        // an earlier call returned true.
                        updateSuccess = SysMsgDao.getInstance().updateMsgStatus(1, null)
                                | MsgRecordDao.getInstance().updateReadStatus(null, null)
                                | GroupMsgDao.getInstance().markGroupsRead(null)
                                | GroupNoticeManager.getInstance().updateNoticeStatus(null);
                    }
                    // Replies 1 when any update changed data and 2 otherwise; the reply carries no
                    // Bundle in either case.
                    if (null != resultReceiver) {
                        if (updateSuccess) {
                            resultReceiver.send(1, null);
                        } else {
                            resultReceiver.send(2, null);
                        }
                    }
                }
                break;
            // Pages the conversation list for one follow kind and sends each page as it is read;
            // for kind 10 at offset 0 it first rebuilds the system conversation entry if it is
            // missing.
            case 6: {
                ResultReceiver mGetMessageCallBack = intent.getParcelableExtra("result_call_back");
                int followAction = intent.getIntExtra("request_follow", -1);
                int pageSize = intent.getIntExtra("request_page", 100);
                int offset = intent.getIntExtra("request_offset", 0);
                int pageNum = intent.getIntExtra("request_page_num", 1);
                if (followAction == 10) {
                    if (offset == 0) {
                        if (null == ConversationManager.getInstance().getSystemUserInfo()) {
                            // rebuilds the system conversation from the unfollowed conversations
                            List<UserInfo> userQueryList = ConversationManager.getInstance().getConversationList(null, 9, false, 30, 0);
                            // totalSystemUnRead counts conversations that have unread messages,
                            // not the sum of their unread numbers. Example: three rows with unread
                            // 5, 0 and 2 give 2. The time comes from the first row returned.
                            if (userQueryList.size() >= 1) {
                                int totalSystemUnRead = 0;
                                long latestTime = 0;
                                for (int i = 0; i < userQueryList.size(); i++) {
                                    UserInfo userInfo = userQueryList.get(i);
                                    if (null != userInfo && userInfo.unReadNum > 0) {
                                        String info = " unfollowUserInfo== " + userInfo;
                                        totalSystemUnRead++;
                                    }
                                }
                                latestTime = userQueryList.get(0).lastMsgTime;
                                ConversationManager.getInstance().updateSystemConversation(latestTime, totalSystemUnRead);
                            } else {
                                // With no kind 9 conversations the system conversation is still
                                // written, with time 0 and unread 0, so the lookup above finds it
                                // on the next request.
                                ConversationManager.getInstance().updateSystemConversation(0, 0);
                            }
                        }
                    }
                }
                if (null != mGetMessageCallBack) {
                    boolean hasData = false;
                    String converType = " converType " + followAction + " pageSize = " + pageSize + " offset " + offset
                            + " pageCount = " + pageNum;
                    List<UserInfo> userInfoList = null;
                    int index = 0;
                    // Sends one Bundle per page, and the last page sent can be empty; it stops
                    // after an empty page or pageNum pages. Example: pageSize 100, offset 0 and
                    // pageNum 3 query offsets 0, 101 and 202.
                    do {
                        userInfoList = ConversationManager.getInstance().getConversationList(null, followAction, true, pageSize, offset);
                        offset += pageSize + 1;
                        index++;
                        hasData |= true;
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("result_data", (ArrayList<? extends Parcelable>) userInfoList);
                        mGetMessageCallBack.send(1, bundle);
                    } while (!userInfoList.isEmpty() && index < pageNum);

                    if (!hasData) {
                        mGetMessageCallBack.send(2, null);
                    }
                }
                break;
            }
            // Like request 2 but with one shared path: a system message (kind 2) is stored but
            // never reported, and other kinds are reported only when the add succeeds and a
            // callback is present.
            case 16: {
                PureMsg pureMsg = intent.getParcelableExtra("request_param");
                ResultReceiver reportCallback = intent.getParcelableExtra("result_call_back");
                if (null != pureMsg) {
                    boolean addMsgSuccess;
                    if (pureMsg.msgKind == 2) {
                        SysMsgDao.getInstance().addMessage(pureMsg.baseMessage);
                        addMsgSuccess = false;
                    } else if (pureMsg.msgKind == 1) {
                        addMsgSuccess = MsgRecordDao.getInstance().saveMessage(pureMsg.userInfo, pureMsg.baseMessage);
                    } else if (pureMsg.msgKind == 4) {
                        addMsgSuccess = GroupMsgDao.getInstance().addGroupMsg(pureMsg);
                    } else if (pureMsg.msgKind == 7) {
                        addMsgSuccess = GroupNoticeManager.getInstance().addNoticeMessage(pureMsg.baseMessage);
                    } else {
                        addMsgSuccess = false;
                    }
                    if (addMsgSuccess && null != reportCallback) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("result_msg_type", pureMsg.msgKind);
                        reportCallback.send(1, bundle);
                    }
                }
                break;
            }
            // Deletes the conversations whose ids are in the "request_param" list; no reply is
            // sent.
            case 17:
                if (true) {
                    ArrayList<String> removeUserList = intent.getStringArrayListExtra("request_param");
                    ConversationManager.getInstance().deleteConversations(removeUserList);
                }
                break;
            // Bulk-inserts letters through the letter DAO's resolver, then records the
            // conversations and accounts of the senders; both lists are built in the order of the
            // received messages.
            case 18:
                if (true) {
                    ArrayList<PureMsg> messageList = intent.getParcelableArrayListExtra("request_param");

                    if (null != messageList && !messageList.isEmpty()) {
                        List<BaseMessage> message1List;
                        message1List = new ArrayList<BaseMessage>(messageList.size());
                        List<UserInfo> userInfoList;
                        userInfoList = new ArrayList<UserInfo>(messageList.size());
                        for (PureMsg pureMsg : messageList) {
                            message1List.add(pureMsg.baseMessage);
                            userInfoList.add(pureMsg.userInfo);
                        }
                        LetterDaoBase letterDao = MsgRecordDao.getInstance();
                        LetterResolver providerResolver = letterDao.getProvider();
                        if (null != providerResolver) {
                            try {
                                // Each ContentValues maps one BaseMessage field to one column of
                                // table index 1, and all rows go to the resolver in a single
                                // bulkInsert call.
                                ContentValues[] values = new ContentValues[message1List.size()];
                                for (int i = 0; i < message1List.size(); i++) {
                                    BaseMessage item = message1List.get(i);
                                    values[i] = new ContentValues();
                                    values[i].put("uid", item.friendId);
                                    values[i].put("msg", item.msgText);
                                    values[i].put("status", item.msgStatus);
                                    values[i].put("local_time", item.msgLocalTime);
                                    values[i].put("online_time", item.msgOnlineTime);
                                    values[i].put("type", item.sendOrReceive);
                                    values[i].put("msg_type", item.type);
                                    values[i].put("extra", item.extra);
                                    values[i].put("send_status", item.sendStatus);
                                    values[i].put("time_display", item.needDisplayTime);
                                    values[i].put("version", item.version);
                                    values[i].put("miniVersion", item.miniVersion);
                                    values[i].put("reserved", item.reserved);
                                    values[i].put("extra1", item.extra1);
                                }
                                providerResolver.bulkInsert(MsgTableNames.getTableName(1), values);
                            } catch (Exception e) {
                                e.printStackTrace();
                                letterDao.logDebug("Exception : " + e.getMessage() + ", addMsgBatchAndRefreshUserInfo list : " + message1List.toString());
                            }
                        }
                        // Runs even when the insert above threw or the resolver was null, because
                        // only the insert sits inside the try and the resolver check.
                        ConversationManager.getInstance().addConversations(userInfoList);

                        AccountDataManager.getInstance().addAccountDataBatch(userInfoList);
                    }
                }
                break;
            // Streams every page of letters for one conversation in pages of 100, advancing the
            // offset by 101 each time. Every page is sent, including the final empty one that ends
            // the loop, and code 2 follows only when no page had messages.
            case 19:
                if (true) {
                    String convId = intent.getStringExtra("request_param");
                    ResultReceiver queryMsgCallBack = intent.getParcelableExtra("result_call_back");
                    if (!TextUtils.isEmpty(convId) && null != queryMsgCallBack) {
                        boolean push = false;
                        int pageSize = 100;
                        int offset = 0;
                        MessageRecord record;
                        do {
                            record = MsgRecordDao.getInstance().getRecordPage(convId, -1, -1, pageSize, offset);
                            offset++;
                            offset += pageSize;
                            push |= (null != record.msgList && !record.msgList.isEmpty());

                            Bundle bundle = new Bundle();
                            bundle.putParcelable("result_data", record);
                            queryMsgCallBack.send(1, bundle);

                        } while (null != record.msgList && !record.msgList.isEmpty());

                        if (!push) {
                            queryMsgCallBack.send(2, null);
                        }
                    }
                }
                break;

            // Pages messages from the store picked by "request_database" for at most pageNum
            // pages, with the offset advancing by pageSize + 1. An unknown database leaves
            // messageRecord null, so one Bundle with a null record is sent, followed by code 2.
            case 20:
                if (true) {
                    int resultDatabase = intent.getIntExtra("request_database", 1);
                    String convId = intent.getStringExtra("request_param");
                    int pageSize = intent.getIntExtra("request_page", 100);
                    int offset = intent.getIntExtra("request_offset", 0);
                    int pageNum = intent.getIntExtra("request_page_num", 1);
                    ResultReceiver queryMsgCallBack = intent.getParcelableExtra("result_call_back");
                    String info = "whichDatabase : " + resultDatabase + ", userId : " + convId + ", pageSize : " + pageSize + ", offset : " + offset + ", pageNum : " + pageNum + ", resultReceiver : " + queryMsgCallBack;
                    LogHelper.d("data_oper_service", info);
                    if (!TextUtils.isEmpty(convId) && null != queryMsgCallBack) {
                        boolean push = false;
                        int index = 0;
                        MessageRecord messageRecord = null;
                        do {
                            if (resultDatabase == 1) {
                                messageRecord = MsgRecordDao.getInstance().getRecordPage(convId, -1, -1, pageSize, offset);
                            } else if (resultDatabase == 2) {
                                messageRecord = SysMsgDao.getInstance().getMsgPage(convId, -1, pageSize, offset);
                            } else if (resultDatabase == 4) {
                                messageRecord = GroupMsgDao.getInstance().getGroupMsgPage(convId, -1, -1, pageSize, offset);
                            } else if (resultDatabase == 7) {
                                messageRecord = GroupNoticeManager.getInstance().getNoticeMessagePage(pageSize, offset);
                            }
                            offset += pageSize + 1;
                            index++;
                            push |= (null != messageRecord && null != messageRecord.msgList && !messageRecord.msgList.isEmpty());
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("result_data", messageRecord);
                            queryMsgCallBack.send(1, bundle);
                        } while (null != messageRecord && null != messageRecord.msgList && !messageRecord.msgList.isEmpty() && index < pageNum);

                        if (!push) {
                            queryMsgCallBack.send(2, null);
                        }
                    }
                }
                break;
            // Removes one message from a letter, system or group store, then re-reads the newest
            // remaining message to refresh the conversation preview; a missing id for types 1 and
            // 4, or any other type, leaves without a reply.
            case 21: {
                ResultReceiver callBack = intent.getParcelableExtra("result_call_back");
                int targetType = intent.getIntExtra("request_param", 0);
                String id = intent.getStringExtra("request_userid");
                String groupId = intent.getStringExtra("request_gid");

                long localTime = intent.getLongExtra("request_msg_time", 0L);
                String message = intent.getStringExtra("request_msg_content");
                int deleteCount;
                MessageRecord messageRecord;
                if (targetType == 1) {
                    if (TextUtils.isEmpty(id)) {
                        break;
                    }
                    deleteCount = MsgRecordDao.getInstance().insertMessage(id, localTime, message);
                    // Only the newest row is read, with page size 1 at offset 0, and it becomes
                    // the conversation's last message.
                    messageRecord = MsgRecordDao.getInstance().getRecordPage(id, -1, -1, 1, 0);
                } else if (targetType == 2) {
                    deleteCount = SysMsgDao.getInstance().deleteMessage(localTime, message);
                    messageRecord = SysMsgDao.getInstance().getMsgPage(id, -1, 1, 0);
                } else {
                    if (targetType != 4 || TextUtils.isEmpty(id)) {
                        break;
                    }
                    deleteCount = GroupMsgDao.getInstance().deleteMsg(groupId, id, localTime, message);
                    messageRecord = GroupMsgDao.getInstance().getGroupMsgPage(groupId, -1, -1, 1, 0);
                }
                if (null != messageRecord && null != messageRecord.msgList) {
                    String latestMessageText;
                    int latestMsgType;
                    long latestMsgTime;
                    if (messageRecord.msgList.size() != 0) {
                        BaseMessage baseMessage = messageRecord.msgList.get(0);
                        // A message with sendOrReceive 1 is previewed with the current account's
                        // uid and nickname; otherwise the sender's nickname is looked up among the
                        // members of groupId, falling back to the plain text when the member or
                        // the map is missing.
                        if (baseMessage.sendOrReceive == 1) {
                            latestMessageText = ConversationManager.buildLastMessagePreview(baseMessage.type, baseMessage.msgText,
                                    UserSession.instance.getUid(),
                                    UserSession.instance.getCurrentAccount().nickname);
                        } else {
                            // preview with the nickname of the group member who sent it
                            List<String> idList = new ArrayList<>();
                            idList.add(baseMessage.friendId);

                            HashMap<String, UserInfo> userHashMap = GroupMemberDao.getInstance().queryMemberMap(groupId, idList);

                            if (null != userHashMap) {
                                UserInfo senderUserInfo = userHashMap.get(baseMessage.friendId);
                                if (null != senderUserInfo) {
                                    latestMessageText = ConversationManager.buildLastMessagePreview(baseMessage.type, baseMessage.msgText,
                                            baseMessage.friendId,
                                            senderUserInfo.userNickName);
                                } else {
                                    latestMessageText = baseMessage.msgText;
                                }
                            } else {
                                latestMessageText = baseMessage.msgText;
                            }
                        }
                        latestMsgTime = baseMessage.msgOnlineTime;
                        latestMsgType = baseMessage.type;
                    } else {
                        // With no message left, the conversation preview is cleared to empty text,
                        // time 0 and type 0.
                        latestMessageText = "";
                        latestMsgTime = 0;
                        latestMsgType = 0;
                    }
                    // Only letter and group conversations are updated; for a system message (type
                    // 2) the record is read but the conversation list is left unchanged.
                    if (targetType == 1) {
                        ConversationManager.getInstance().updateLastMessage(id, latestMessageText, latestMsgTime, latestMsgType);
                    } else if (targetType == 4) {
                        ConversationManager.getInstance().updateLastMessage(groupId, latestMessageText, latestMsgTime, latestMsgType);
                    }
                }

                // A reply is sent only when the count is positive; a zero count sends no failure
                // code.
                if (deleteCount > 0 && null != callBack) {
                    callBack.send(1, null);
                }
                break;
            }
            // Same as queryUnReadMsgs: one page of unread letter info sent with code 1, even when
            // the page is empty.
            case 22:
                if (true) {
                    int pageSize = intent.getIntExtra("request_page", 100);
                    int offset = intent.getIntExtra("request_offset", 0);
                    ResultReceiver messageCallback = intent.getParcelableExtra("result_call_back");
                    if (null != messageCallback) {
                        List<UnReadMsgInfo> unReadMsgInfoList = MsgRecordDao.getInstance().getUnReadPage(pageSize, offset);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("result_data", (ArrayList<? extends Parcelable>) unReadMsgInfoList);
                        messageCallback.send(1, bundle);
                    }
                }
                break;
            case 23:
                queryMsgCountByTime(intent);
                break;
            case 24:
                // Sets the shared DataOperState flag to true; no reply is sent.
                DataOperState.getInstance().setState(true);
                break;
            case 25:
                getSysMsgTableSequence(intent);
                break;
            case 32:
                queryGreetLetterExists(intent);
                break;
            case 33:
                // Replies with the latest system messages for all senders, since a null id list is
                // passed; code 1 is always sent.
                if (true) {
                    ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
                    if (null != resultReceiver) {
                        ArrayList<BaseMessage> baseMessages = SysMsgDao.getInstance().getLatestMessages((List<String>) null);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("result_data", baseMessages);
                        resultReceiver.send(1, bundle);
                    }
                }
                break;
            case 34:
                deleteUserInfos(intent);
                break;
            case 35:
                loadMessagesAndMarkRead(intent);
                break;
            case 36:
                queryMessagesByUsers(intent);
                break;
            case 37:
                queryLatestMessage(intent);
                break;
            case 38:
                updateMsgReadStatus(intent);
                break;
            case 39:
                saveMessages(intent);
                break;
            case 40:
                updateGroupMember(intent);
                break;
            case 41:
                removeGroupMembers(intent);
                break;
            case 48:
                updateNoticeContent(intent);
                break;
            case 49:
                updateAccountType(intent);
                break;
            case 50:
                refreshUserInfos(intent);
                break;
            case 51:
                queryAccountInfos(intent);
                break;
            case 52:
                queryGroupMembers(intent);
                break;
            case 53:
                removeAccountInfo(intent);
                break;
            case 54:
                removeGroupNotices(intent);
                break;
            case 55:
                queryGroupConversations(intent);
                break;
            case 56:
                saveAccountInfo(intent);
                break;
            case 57:
                queryUserInfoJson(intent);
                break;
            case 64:
                updateNoticeStatus(intent);
                break;
            case 65:
                saveFollowedUser(intent);
                break;
            case 66:
                updateOnlineVideoToReplay(intent);
                break;
            case 67:
                queryUserInfos(intent);
                break;
            case 68:
                queryUnReadMsgs(intent);
                break;
            case 69:
                handleChatInfo(intent);
                break;
            case 70:
                updateMsgTimeState(intent);
                break;
            case 71:
                updateMsgStatus(intent);
                break;
            case 72:
                queryAllUsers(intent);
                break;
            case 80:
                saveUserInfo(intent);
                break;
            // Deletes letter records for the given ids; "request_msg_content" defaults to true and
            // is passed to the DAO as its second argument. Replies the deleted count with code 1,
            // or code 2 when nothing was deleted.
            case 9:
                if (true) {
                    ResultReceiver deleteCallBack = intent.getParcelableExtra("result_call_back");

                    ArrayList<String> list = intent.getStringArrayListExtra("request_param");
                    boolean delteTxt = intent.getBooleanExtra("request_msg_content", true);

                    int deleteCount = MsgRecordDao.getInstance().deleteRecords(list, delteTxt);
                    if (null != deleteCallBack) {
                        if (deleteCount > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("result_data", deleteCount);
                            deleteCallBack.send(1, bundle);
                        } else {
                            deleteCallBack.send(2, null);
                        }
                    }

                }
                break;
            // Deletes every system message whose sid equals "request_userid"; an empty id or
            // missing resolver skips the delete, so the reply is code 2.
            case 8:

                if (true) {
                    ResultReceiver deleteCallBack = intent.getParcelableExtra("result_call_back");
                    String userId = intent.getStringExtra("request_userid");

                    int deleteCount = 0;
                    LetterResolver resolver = SysMsgDao.getInstance().getProvider();
                    if (resolver != null && !TextUtils.isEmpty(userId)) {

                        String where = "sid= ?";
                        String[] selectionArgs = {userId};
                        deleteCount = resolver.delete(MsgTableNames.getTableName(2), where, selectionArgs);
                    }

                    if (null != deleteCallBack) {
                        if (deleteCount > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("result_data", deleteCount);
                            deleteCallBack.send(1, bundle);
                        } else {
                            deleteCallBack.send(2, null);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取系统消息数据库 seq。 消息自增 id
     */
    public final void getSysMsgTableSequence(Intent intent) {
        if (null == intent) {
            return;
        }
        // The sequence defaults to 0 and stays 0 when the resolver is missing, the query returns
        // no row, or it throws, so code 1 is always sent with a number.
        ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        if (resultReceiver != null) {
            long sequence = 0;
            SysMsgDao letterDao = SysMsgDao.getInstance();
            LetterResolver resolver = letterDao.getProvider();
            if (null != resolver) {
                Cursor cursor = null;
                try {
                    String[] projection = {"seq"};
                    String whre = "name=?";
                    String[] selectArgs = {MsgTableNames.getTableName(2)};
                    // sqlite_sequence is SQLite's internal table holding the highest AUTOINCREMENT
                    // rowid for each table, keyed by the table name in its name column.
                    cursor = resolver.query("sqlite_sequence", projection, whre, selectArgs, null);

                    if (null != cursor) {
                        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                            sequence = cursor.getLong(0);
                        } else {
                            sequence = 0;
                        }
                    } else {
                        sequence = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    letterDao.logDebug("Exception : " + e.getMessage() + ", getSysMsgTableSequence");
                } finally {
                    if (null != cursor) {
                        cursor.close();
                    }
                }

            }
            Bundle bundle = new Bundle();
            bundle.putLong("result_data", sequence);
            resultReceiver.send(1, bundle);
        }
    }

    /**
     * Replies whether a letter of the given type from the sender is stored.
     */
    public final void queryGreetLetterExists(Intent intent) {
        if (null == intent) {
            return;
        }
        ResultReceiver receiver = intent.getParcelableExtra("result_call_back");
        if (null != receiver) {
            String sendId = intent.getStringExtra("request_userid");
            int letterType = intent.getIntExtra("result_msg_type", -1);
            boolean hasGreetLetter = false;
            if (!TextUtils.isEmpty(sendId) && letterType != -1) {
                LetterDaoBase letterDao = MsgRecordDao.getInstance();
                LetterResolver resolver = letterDao.getProvider();
                if (null != resolver) {
                    Cursor cursor = null;
                    try {
                        String[] projection = {"msg"};
                        // The row must have msg_type equal to letterType and also be 2 or 3, so
                        // the answer can only be true when letterType is 2 or 3. Example:
                        // letterType 2 binds "2", "2", "3".
                        String selection = "uid =? AND msg_type= ? AND (msg_type= ? OR msg_type= ?)";
                        String[] selectionArgs = {sendId, String.valueOf(letterType), String.valueOf(2), String.valueOf(3)};
                        cursor = resolver.query(MsgTableNames.getTableName(1), projection, selection, selectionArgs, null);
                        if (cursor != null && cursor.getCount() > 0) {
                            hasGreetLetter = true;
                        } else {
                            hasGreetLetter = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        hasGreetLetter = false;
                        letterDao.logDebug("Exception : " + e.getMessage() + ", queryGreetLetterExists sendId : " + sendId + ", letterType : " + letterType);
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("result_data", hasGreetLetter);
            // Code 1 is always sent; a missing sender, a type of -1 or a query error all reply
            // false rather than code 2.
            receiver.send(1, bundle);
        }
    }

    /**
     * Replies the stored accounts of the given user ids, in request order.
     */
    public final void queryUserInfos(Intent intent) {
        // No null check on the intent here, unlike most helpers.
        ArrayList<String> userIds = intent.getStringArrayListExtra("request_param");
        ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        HashMap<String, UserInfo> userHashMap = AccountDataManager.getInstance().getUserInfoMap(userIds);
        ArrayList<UserInfo> userInfoList = new ArrayList<>();
        if (null != userHashMap) {
            // Iterating the requested ids rather than the map keeps the reply in request order;
            // ids without a stored account are skipped, and a repeated id yields the same account
            // twice.
            for (String userId : userIds) {
                UserInfo userInfo = userHashMap.get(userId);
                if (null != userInfo) {
                    userInfoList.add(userInfo);
                }
            }
        }
        if (null != resultReceiver) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("result_data", userInfoList);
            resultReceiver.send(1, bundle);
        }
    }

    /**
     * Replies the matching accounts as json.
     *
     * @param intent request json
     */
    public final void queryUserInfoJson(Intent intent) {
        if (null == intent) {
            return;
        }
        ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        if (resultReceiver == null) {
            return;
        }
        String requestUids = intent.getStringExtra("request_param");
        ArrayList<UserInfo> userInfoList = AccountDataManager.getInstance().searchFollowUsers(requestUids);
        if (!userInfoList.isEmpty()) {
            Bundle bundle = new Bundle();
            // The list is passed as the string returned by MsgListCache.cacheList;
            // refreshUserInfos turns such a string back into a list with takeCachedList.
            bundle.putString("result_data", MsgListCache.cacheList(userInfoList));
            resultReceiver.send(1, bundle);
        } else {
            resultReceiver.send(2, null);
        }
    }

    /**
     * Replies one page of accounts as json.
     */
    public final void queryAccountInfos(Intent intent) {
        if (null == intent) {
            return;
        }
        int pageSize = intent.getIntExtra("request_page", 100);
        int offset = intent.getIntExtra("request_offset", 0);
        ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        if (null != resultReceiver) {
            boolean hasData = false;
            // Code 1 is sent only when the page holds at least one account; an empty page gives
            // code 2.
            ArrayList<UserInfo> userInfoList = AccountDataManager.getInstance().getFollowUsers(pageSize, offset);
            hasData |= !userInfoList.isEmpty();
            if (hasData) {
                Bundle bundle = new Bundle();
                bundle.putString("result_data", MsgListCache.cacheList(userInfoList));
                resultReceiver.send(1, bundle);
            } else {
                resultReceiver.send(2, null);
            }
        }
    }

    /**
     * Replies the first page of group conversations.
     */
    public final void queryGroupConversations(Intent intent) {
        if (null == intent) {
            return;
        }
        ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        if (resultReceiver == null) {
            return;
        }
        // Reads at most 50 conversations of kind 4, starting at offset 0.
        ArrayList<UserInfo> userInfoList = ConversationManager.getInstance().getConversationList(null, 4, false, 50, 0);
        if (userInfoList.isEmpty()) {
            resultReceiver.send(2, null);
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("result_data", userInfoList);
            resultReceiver.send(1, bundle);
        }
    }

    /**
     * Replies all conversations of the user table.
     */
    public final void queryAllUsers(Intent intent) {
        if (null == intent) {
            return;
        }
        int indexTab = intent.getIntExtra("request_database", 3);
        ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        List<UserInfo> userInfoList = null;
        // Only table 3 is queried, for up to 500 conversations; any other value leaves the list
        // null and replies code 2 with a Bundle holding a null "result_data".
        if (indexTab == 3) {
            userInfoList = ConversationManager.getInstance().getConversationList(null, -1, true, 500, 0);
        }
        Bundle bundle = new Bundle();
        if (null != userInfoList && !userInfoList.isEmpty()) {
            bundle.putParcelableArrayList("result_data", (ArrayList<? extends Parcelable>) userInfoList);
            resultReceiver.send(1, bundle);
        } else {
            bundle.putParcelable("result_data", null);
            resultReceiver.send(2, bundle);
        }
    }

    /**
     * Replies the latest message of the given table.
     */
    public final void queryLatestMessage(Intent intent) {
        if (null == intent) {
            return;
        }
        int indexTab = intent.getIntExtra("request_database", 1);
        ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        MessageRecord messageRecord = null;
        // Each store is asked for one row at offset 0, and the first element is returned; the
        // status argument 2 is passed to the letter, system, group and notice DAOs alike.
        if (indexTab == 1) {
            messageRecord = MsgRecordDao.getInstance().getRecordPage(null, -1, 2, 1, 0);
        } else if (indexTab == 2) {
            messageRecord = SysMsgDao.getInstance().getMsgPage(null, 2, 1, 0);
        } else if (indexTab == 4) {
            messageRecord = GroupMsgDao.getInstance().getGroupMsgPage(null, -1, 2, 1, 0);
        } else if (indexTab == 7) {
            messageRecord = GroupNoticeManager.getInstance().getGroupNoticePage(null, 2, 1, 0);
        }
        Bundle bundle = new Bundle();
        if (null != messageRecord && null != messageRecord.msgList && !messageRecord.msgList.isEmpty()) {
            bundle.putParcelable("result_data", messageRecord.msgList.get(0));
            resultReceiver.send(1, bundle);
        } else {
            bundle.putParcelable("result_data", null);
            resultReceiver.send(2, bundle);
        }
    }

    /**
     * Replies the latest messages of the given users.
     */
    public final void queryMessagesByUsers(Intent intent) {
        if (null == intent) {
            return;
        }
        ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        if (null != resultReceiver) {
            int indexTab = intent.getIntExtra("request_param", 0);
            ArrayList<String> userIds = intent.getStringArrayListExtra("request_userid");
            // Only tables 1 and 2 pass this check, so the later branches for 4 and 7 never run.
            if (indexTab != 2 && indexTab != 1) {
                resultReceiver.send(2, null);
                return;
            }
            if (null == userIds || userIds.isEmpty()) {
                resultReceiver.send(2, null);
                return;
            }

            ArrayList<BaseMessage> baseMessages = null;
            Bundle bundle = new Bundle();
            if (indexTab == 1) {
                baseMessages = MsgRecordDao.getInstance().getRecordsByUsers(userIds);
            } else if (indexTab == 4) {
                baseMessages = GroupMsgDao.getInstance().getLatestMsgTime(userIds);
            } else if (indexTab == 2) {
                baseMessages = SysMsgDao.getInstance().getLatestMessages(userIds);
            } else if (indexTab == 7) {
                baseMessages = GroupNoticeManager.getInstance().getLatestNoticeTime(userIds);
            }
            // Code 1 is sent even when the DAO returns an empty or null list.
            bundle.putParcelableArrayList("result_data", baseMessages);
            resultReceiver.send(1, bundle);
        }
    }

    /**
     * Replies the members of the given group.
     */
    public final void queryGroupMembers(Intent intent) {
        if (null == intent) {
            return;
        }
        String convId = intent.getStringExtra("request_param");
        ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        if (null != resultReceiver) {
            // A null id list asks the DAO for all members of the group.
            List<UserInfo> userInfoList = GroupMemberDao.getInstance().queryMembers(convId, (List<String>) null);
            if (null != userInfoList && !userInfoList.isEmpty()) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("result_data", (ArrayList<? extends Parcelable>) userInfoList);
                resultReceiver.send(1, bundle);
            } else {
                resultReceiver.send(2, null);
            }
        }
    }

    /**
     * Deletes group messages and replies the deleted count.
     */
    public final void updateMsgReadStatus(Intent intent) {
        if (null == intent) {
            return;
        }
        ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        ArrayList<String> list = intent.getStringArrayListExtra("request_param");
        boolean delteTxt = intent.getBooleanExtra("request_msg_content", true);
        // Despite the method name, this deletes group messages for the given ids;
        // "request_msg_content" defaults to true and is passed as the DAO's second argument.
        int deleteCount = GroupMsgDao.getInstance().deleteGroupMsg(list, delteTxt);
        if (null != resultReceiver) {
            if (deleteCount > 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("result_data", deleteCount);
                resultReceiver.send(1, bundle);
            } else {
                resultReceiver.send(2, null);
            }
        }
    }

    /**
     * Updates the send status of a letter or group message and replies the updated count.
     */
    public final void queryMsgCountByTime(Intent intent) {
        if (null == intent) {
            return;
        }
        int indexTab = intent.getIntExtra("request_database", 1);
        long messageTime = intent.getLongExtra("time_online", 0);
        String userId = intent.getStringExtra("request_userid");
        long tempLocalTime = intent.getLongExtra("result_local_time", 0);
        long messageOnLineTime = intent.getLongExtra("result_time", 0);
        String messageContent = intent.getStringExtra("request_msg_content");
        // The new send status defaults to 262 when the extra is absent.
        int newSendState = intent.getIntExtra("request_param", 262);
        ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        // The count is sent with code 1 even when it is 0, and tables other than 1 and 4 always
        // report 0.
        if (null != resultReceiver) {
            int updateCount = 0;
            if (indexTab == 1) {
                updateCount = MsgRecordDao.getInstance().updateSendStatus(userId, messageTime, tempLocalTime, messageOnLineTime, messageContent, newSendState);
            } else if (indexTab == 4) {
                updateCount = GroupMsgDao.getInstance().updateSendStatus(userId, messageTime, tempLocalTime, messageOnLineTime, messageContent, newSendState);
            }
            Bundle bundle = new Bundle();
            bundle.putInt("result_data", updateCount);
            resultReceiver.send(1, bundle);
        }
    }

    /**
     * Replies one page of unread letter info.
     */
    public final void queryUnReadMsgs(Intent intent) {
        // No null check on the intent, and the page is sent with code 1 even when it is empty.
        int pageSize = intent.getIntExtra("request_page", 100);
        int offset = intent.getIntExtra("request_offset", 0);
        ResultReceiver messageCallback = intent.getParcelableExtra("result_call_back");
        if (null != messageCallback) {
            List<UnReadMsgInfo> unReadMsgInfoList = MsgRecordDao.getInstance().getUnReadPage(pageSize, offset);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("result_data", (ArrayList<? extends Parcelable>) unReadMsgInfoList);
            messageCallback.send(1, bundle);
        }
    }

    /**
     * Deletes all notices of the given group.
     */
    public final void removeGroupNotices(Intent intent) {
        if (null == intent) {
            return;
        }
        String groupId = intent.getStringExtra("request_param");
        LetterDaoBase letterDao = GroupNoticeManager.getInstance();
        LetterResolver resolver = letterDao.getProvider();
        // Deletes every row of table index 7 whose gid matches; a null groupId is bound as it is,
        // and an exception is logged rather than thrown.
        if (null != resolver) {
            String selection = "gid=?";
            String[] selectionArgs = new String[]{groupId};
            try {
                resolver.delete(MsgTableNames.getTableName(7), selection, selectionArgs);
            } catch (Exception e) {
                e.printStackTrace();
                letterDao.logDebug("Exception : " + e.getMessage() + ", removeGroupNotices groupId : " + groupId);
            }
        }
    }

    /**
     * Replies the system messages matching extra1 and deletes them.
     */
    public final void loadMessagesAndMarkRead(Intent intent) {
        if (null == intent) {
            return;
        }
        ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        if (null != resultReceiver) {
            String messagesFlag = intent.getStringExtra("request_param");
            Bundle bundle = new Bundle();
            ArrayList<BaseMessage> messageList = SysMsgDao.getInstance().queryByExtra1(messagesFlag);
            // The list is put in the Bundle before the rows are deleted, so the reply carries the
            // messages that were just removed. Each deletion matches on online time and text, so
            // other rows with the same pair are removed too.
            bundle.putParcelableArrayList("result_data", messageList);
            if (messageList.size() > 0) {
                for (BaseMessage baseMessage : messageList) {
                    SysMsgDao.getInstance().deleteMessage(baseMessage.msgOnlineTime, baseMessage.msgText);
                }
                resultReceiver.send(1, bundle);
            } else {
                // Code 2 still carries the Bundle, holding the empty list.
                resultReceiver.send(2, bundle);
            }
        }
    }

    /**
     * Deletes all members of the given group.
     */
    public final void removeGroupMembers(Intent intent) {
        if (null == intent) {
            return;
        }
        String groupId = intent.getStringExtra("request_gid");
        // Passes a null member id, which the DAO receives as its member filter.
        GroupMemberDao.getInstance().deleteMembers(groupId, (String) null);
    }

    /**
     * Deletes the given members of the group.
     */
    public final void updateGroupMember(Intent intent) {
        if (null == intent) {
            return;
        }
        String groupId = intent.getStringExtra("request_gid");
        String memberIds = intent.getStringExtra("request_param");
        // The early return keeps an empty id string from reaching deleteMembers, so this path
        // never passes the null filter that removeGroupMembers uses.
        if (TextUtils.isEmpty(memberIds)) {
            return;
        }
        GroupMemberDao.getInstance().deleteMembers(groupId, memberIds);
    }

    /**
     * Saves group members and optionally refreshes the accounts.
     */
    public final void saveMessages(Intent intent) {
        if (null == intent) {
            return;
        }
        // The member list is saved only when non-empty; "request_msg_content" (default false)
        // decides whether the same users are also written as accounts.
        ArrayList<UserInfo> userInfoList = intent.getParcelableArrayListExtra("request_param");
        boolean refreshUserInfo = intent.getBooleanExtra("request_msg_content", false);
        if (null != userInfoList && !userInfoList.isEmpty()) {
            GroupMemberDao.getInstance().saveMembers(userInfoList);
            if (refreshUserInfo) {
                AccountDataManager.getInstance().addAccountDataBatch((List<UserInfo>) userInfoList);
            }
        }
    }

    /**
     * Removes a group notice matched by group, user and the status from "request_param" (default
     * 0), through GroupNoticeManager.deleteNotice; no reply is sent.
     */
    public final void updateNoticeStatus(Intent intent) {

        if (null == intent) {
            return;
        }
        String groupId = intent.getStringExtra("request_gid");
        String userId = intent.getStringExtra("request_userid");
        int status = intent.getIntExtra("request_param", 0);
        GroupNoticeManager.getInstance().deleteNotice(groupId, userId, status);
    }

    /**
     * Resets the last message of the conversations in the "request_param" id list; no reply is
     * sent.
     */
    public final void deleteUserInfos(Intent intent) {

        if (null == intent) {
            return;
        }
        ArrayList<String> userIds = intent.getStringArrayListExtra("request_param");
        ConversationManager.getInstance().resetConversationLastMessage(userIds);
    }

    /**
     * Saves a new account or updates the stored one.
     */
    public final void saveAccountInfo(Intent intent) {

        if (null == intent) {
            return;
        }
        UserInfo userInfo = intent.getParcelableExtra("request_param");
        AccountDataManager accountManager = AccountDataManager.getInstance();

        // Only users the account manager accepts through hasUid are stored; an unknown account is
        // inserted whole, a known one is updated column by column.
        if (accountManager.hasUid(userInfo)) {
            UserInfo oldAcc = accountManager.getAccountInfo(userInfo.userId, userInfo.userType);
            if (oldAcc == null) {
                accountManager.addAccountData(userInfo);
            } else {
                ContentValues contentValues = new ContentValues();
                contentValues.put("acc_uid", userInfo.userId);
                // Empty nickname, icon, extra and badge are left out so the stored values are
                // kept; sex, level, verify type and bubble are always overwritten, even with zero.
                if (!TextUtils.isEmpty(userInfo.userNickName)) {
                    contentValues.put("acc_nick", userInfo.userNickName);
                }
                if (!TextUtils.isEmpty(userInfo.icon)) {
                    contentValues.put("acc_icon", userInfo.icon);
                }
                contentValues.put("acc_sex", userInfo.userSex);
                contentValues.put("acc_level", userInfo.level);
                contentValues.put("acc_verify", userInfo.verifyType);
                if (!TextUtils.isEmpty(userInfo.extra)) {
                    contentValues.put("acc_extra", userInfo.extra);
                }
                contentValues.put("acc_extra_int_1", userInfo.inBubble);
                if (!TextUtils.isEmpty(userInfo.wornBadge)) {
                    contentValues.put("acc_extra_str_1", userInfo.wornBadge);
                }

                int redDot = userInfo.redDot;
                // syncState 1 sets bit 20 (1048576) on top of the red dot value. Example: redDot 3
                // is stored as 1048579.
                if (userInfo.syncState == 1) {
                    redDot |= 1048576;
                }
                contentValues.put("acc_reddot", redDot);

                accountManager.updateAccountRow(userInfo.userId, userInfo.userType, contentValues);

            }

        }
    }

    /**
     * Forces userType to 4 on the received object before it is added as an account; a missing
     * UserInfo is ignored.
     */
    public final void updateAccountType(Intent intent) {

        if (null == intent) {
            return;
        }
        UserInfo userInfo = intent.getParcelableExtra("request_param");
        if (null == userInfo) {
            return;
        }
        userInfo.userType = 4;
        AccountDataManager.getInstance().addAccountData(userInfo);
    }

    /**
     * Updates the content of a group notice.
     */
    public final void updateNoticeContent(Intent intent) {
        if (null == intent) {
            return;
        }
        String groupId = intent.getStringExtra("request_gid");
        String updateSenderId = intent.getStringExtra("request_userid");
        int updateSenderNoticeType = intent.getIntExtra("request_param", 0);
        String resultUserId = intent.getStringExtra("result_userid");
        int resultNoticeType = intent.getIntExtra("result_msg_type", 0);
        String message = intent.getStringExtra("request_msg_content");
        long localTime = intent.getLongExtra("time_online", 0);
        LetterDaoBase letterDao = GroupNoticeManager.getInstance();
        LetterResolver resolver = letterDao.getProvider();
        if (null != resolver) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("user_id", resultUserId);
            contentValues.put("notice_content", message);
            contentValues.put("notice_type", resultNoticeType);
            contentValues.put("notice_time", localTime);
            // Rows are matched by the old group, sender and notice type, then rewritten with the
            // result user, type, content and time; several matching rows are all updated.
            String whereParam = "gid=? AND user_id=? AND notice_type=?";
            String[] whereArgs = {groupId, updateSenderId, String.valueOf(updateSenderNoticeType)};
            try {
                resolver.update(MsgTableNames.getTableName(7), contentValues, whereParam, whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
                letterDao.logDebug("Exception : " + e.getMessage() + ", updateNoticeContent ContentValues : " + contentValues.toString());
            }
        }
    }

    /**
     * Deletes only the row in table index 5 whose acc_uid matches and whose acc_type is 4;
     * accounts of other types with the same id are kept.
     */
    public final void removeAccountInfo(Intent intent) {

        if (null == intent) {
            return;
        }
        String accountId = intent.getStringExtra("request_param");
        LetterDaoBase letterDaoBase = AccountDataManager.getInstance();
        LetterResolver providerResolver = letterDaoBase.getProvider();
        if (null != providerResolver) {
            String selection = "acc_uid=? AND acc_type=? ";
            int userType = 4;
            String[] selectionArgs = {accountId, String.valueOf(userType)};
            try {
                providerResolver.delete(MsgTableNames.getTableName(5), selection, selectionArgs);
            } catch (Exception e) {
                e.printStackTrace();
                letterDaoBase.logDebug("Exception : " + e.getMessage() + ", removeAccountInfo  : " + accountId + ", userType : " + userType);
            }

        }
    }

    /**
     * Refreshes the accounts given as json.
     */
    public final void refreshUserInfos(Intent intent) {
        if (null == intent) {
            return;
        }
        String userInfoJson = intent.getStringExtra("request_param");
        // The string is the one produced by MsgListCache.cacheList in queryUserInfoJson or
        // queryAccountInfos; a null or empty result stores nothing.
        ArrayList<UserInfo> userInfoList = MsgListCache.takeCachedList(userInfoJson);
        if (null != userInfoList && !userInfoList.isEmpty()) {
            AccountDataManager.getInstance().addAccountDataBatch(userInfoList);
        }
    }

    /**
     * Adds a conversation for a user of type 4.
     */
    public final void saveFollowedUser(Intent intent) {
        UserInfo userInfo = intent.getParcelableExtra("request_param");
        // Users of any type other than 4 are ignored, and a missing group message resolver also
        // skips the add.
        if (null != userInfo && userInfo.userType == 4) {
            LetterDaoBase letterDaoBase = GroupMsgDao.getInstance();
            LetterResolver providerResolver = letterDaoBase.getProvider();
            if (null != providerResolver) {
                ConversationManager converManager = ConversationManager.getInstance();
                converManager.addConversation(userInfo);
            }
        }

    }

    /**
     * Stores a group message, letter or chat info; for system ids only extra1 is updated.
     */
    public final void handleChatInfo(Intent intent) {
        Parcelable parcelable = intent.getParcelableExtra("request_param");

        if (null != parcelable) {
            // The three type checks are independent ifs, so an object matching several types is
            // handled by each matching branch in turn.
            if (parcelable instanceof GroupMsg) {
                GroupMsgDao.getInstance().updateExtra1(parcelable);
            }
            if (parcelable instanceof LetterMsg) {
                MsgRecordDao.getInstance().addRecord(parcelable);
            }
            if (parcelable instanceof LetterChatInfo) {
                LetterChatInfo chatInfo = (LetterChatInfo) parcelable;
                // For a system sender only the extra1 column is rewritten, on the system row whose
                // sid matches and whose online_time equals severTime as a decimal string; no new
                // row is added.
                if (LetterSysMsgContent.SYSTEM_IDS.contains(chatInfo.senderId)) {
                    SysMsgDao sysMsgDao = SysMsgDao.getInstance();
                    LetterResolver providerResolver = sysMsgDao.getProvider();
                    if (null != providerResolver) {
                        if (parcelable instanceof LetterChatInfo) {

                            String sysId = chatInfo.senderId;
                            String extra1 = chatInfo.extra1;
                            String timeValue = chatInfo.severTime + "";
                            ContentValues values = new ContentValues();
                            values.put("extra1", extra1);
                            String where = "sid=? AND online_time=?";
                            String[] selectionArgs = new String[]{sysId, String.valueOf(timeValue)};
                            try {
                                providerResolver.update(MsgTableNames.getTableName(2), values, where, selectionArgs);
                            } catch (Exception e) {
                                e.printStackTrace();
                                sysMsgDao.logDebug("Exception : " + e.getMessage() + ", updateExtra1 contentValue : " + values.toString());
                            }

                        }

                    }
                } else if (TextUtils.isEmpty(chatInfo.groupId)) {
                    MsgRecordDao.getInstance().addRecord(parcelable);
                } else {
                    GroupMsgDao.getInstance().updateExtra1(parcelable);
                }
            }
        }

    }

    /**
     * Updates the stored group messages of a live video that became a replay.
     */
    public final void updateOnlineVideoToReplay(Intent intent) {
        GroupMsg groupMsg = intent.getParcelableExtra("request_param");
        LetterDaoBase letterDaoBase = GroupMsgDao.getInstance();
        LetterResolver resolver = letterDaoBase.getProvider();
        if (null != resolver) {
            // The video id is read from the message's extra1; a missing parse result or an empty
            // id skips the update.
            VideoShareInfo videoItem = AppHelper.parseVideoShareInfo(groupMsg.extra1);
            if (null != videoItem) {
                String channel = videoItem.videoId;
                if (!TextUtils.isEmpty(channel)) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("msg_type", groupMsg.messageType);
                    contentValues.put("extra1", groupMsg.extra1);
                    contentValues.put("msg", groupMsg.content);
                    String args = "uid=? AND extra1 LIKE ? ";
                    // Matches group rows from the same sender whose extra1 contains the video id
                    // anywhere, using LIKE with % on both sides, so every stored share of that
                    // video is rewritten with the new type, extra1 and text.
                    String[] whereArgs = {groupMsg.senderId, "%" + channel + "%"};
                    int result = 0;
                    try {
                        result = resolver.update(MsgTableNames.getTableName(4), contentValues, args, whereArgs);
                    } catch (Exception e) {
                        e.printStackTrace();
                        letterDaoBase.logDebug("Exception : " + e.getMessage() + ", updateOnlineVideoToReplay groupMsg : " + groupMsg.toString());
                    }

                    String info = " result = " + result;
                }
            }
        }

    }

    /**
     * Updates the time state of a letter conversation.
     */
    public final void updateMsgTimeState(Intent intent) {
        // Only database 1 is handled; any other value reads the extras and does nothing.
        int whichDatabase = intent.getIntExtra("request_database", 1);
        String userId = intent.getStringExtra("request_userid");
        long lastAccountTime = intent.getLongExtra("result_time", 0);
        String userIdList = intent.getStringExtra("request_param");
        int dataState = intent.getIntExtra("result_data", 2);
        if (whichDatabase == 1) {
            MsgRecordDao.getInstance().updateTimeState(userId, lastAccountTime, userIdList, dataState);
        }
    }


    /**
     * Stores a status in extra_int_2 of the user's conversation.
     */
    public final void updateMsgStatus(Intent intent) {
        String userIdList = intent.getStringExtra("request_userid");
        int dataState = intent.getIntExtra("request_param", 1);
        LetterDaoBase letterDao = ConversationManager.getInstance();
        LetterResolver resolver = letterDao.getProvider();
        if (null != resolver) {
            try {
                ContentValues contentValues = new ContentValues();
                // The uid is written back with the same value it is matched on, so only
                // extra_int_2 really changes, set to "request_param" (default 1).
                contentValues.put("uid", userIdList);
                contentValues.put("extra_int_2", dataState);
                String where = "uid=?";
                String[] selectionArgs = {userIdList};
                resolver.update(MsgTableNames.getTableName(3),
                        contentValues,
                        where,
                        selectionArgs);
            } catch (Exception e) {
                e.printStackTrace();
                letterDao.logDebug("Exception : " + e.getMessage() + ", updateMsgStatus userIds : " + userIdList.toString());
            }
        }
    }

    /**
     * Updates the conversation stored for the given user; a missing UserInfo is ignored and no
     * reply is sent.
     */
    public final void saveUserInfo(Intent intent) {
        UserInfo userInfo = intent.getParcelableExtra("request_param");
        if (null != userInfo) {
            ConversationManager.getInstance().updateConversation(userInfo);
        }
    }

}
