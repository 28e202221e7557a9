/*
 * Process-wide filter that decides, per chat room, whether a message is sent or shown. Each room's
 * integer state is kept in a map guarded by stateLock. A missing entry or a value of 0 or less
 * means idle, and idle rooms pass every message. Busier states get a chance from SendProbability,
 * and a fresh random draw is compared against it.
 */
package app.chatroom;

import android.text.TextUtils;

import app.live.chatview.SendProbability;

import io.rong.imlib.model.MessageContent;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ChatroomMessageFilter {

    public final Object stateLock = new Object();
    public Map<String, Integer> chatroomStates = new HashMap<>();
    public static ChatroomMessageFilter instance;
    public static final Object instanceLock = new Object();

    public static ChatroomMessageFilter getInstance() {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new ChatroomMessageFilter();
            }
            return instance;
        }
    }

    // 判断是否应该发送消息
    public boolean shouldSendMessage(String chatroomId, MessageContent messageContent) {
        // A null message or an empty id is rejected outright, even for an idle room.
        if (messageContent == null || TextUtils.isEmpty(chatroomId)) {
            return false;
        }

        int state = getChatroomState(chatroomId);
        if (state <= 0) {
            return true; // 空闲状态，直接发送
        }

        // nextDouble lies in [0, 1), so a probability of 0.3 lets about 30 in 100 messages
        // through. A value of 1 or more passes every message, and 0 or less passes none.
        double probability = SendProbability.sendProbability(messageContent, state);
        Random random = new Random();
        boolean shouldSend = random.nextDouble() < probability;

        String logMsg = "shouldSendMessage returns " + shouldSend + ", chatroom:" + chatroomId;
        return shouldSend;
    }

    // 判断是否应该显示消息
    public boolean shouldShowMessage(String chatroomId, MessageContent messageContent) {
        if (messageContent == null || TextUtils.isEmpty(chatroomId)) {
            return false;
        }

        int state = getChatroomState(chatroomId);
        if (state <= 0) {
            return true; // 空闲状态，直接显示
        }

        double probability = SendProbability.showProbability(messageContent, state);
        Random random = new Random();
        boolean shouldShow = random.nextDouble() < probability;

        String logMsg = "shouldShowMessage returns " + shouldShow + ", chatroom:" + chatroomId;
        return shouldShow;
    }

    // 设置聊天室状态
    public void setChatroomState(String chatroomId, int state) {
        // A null id is ignored, but an empty id is still stored, even though the decision methods
        // reject it.
        if (chatroomId != null) {
            synchronized (stateLock) {
                chatroomStates.put(chatroomId, state);
                String logMsg = "setChatroomState: " + state + ", chatroom:" + chatroomId;
            }
        }
    }

    // 获取聊天室状态
    public int getChatroomState(String chatroomId) {
        synchronized (stateLock) {
            Integer state = chatroomStates.get(chatroomId);
            // Rooms never set, and a null id, read as 0, the idle state.
            return state != null ? state : 0;
        }
    }

    // 判断聊天室是否空闲
    public boolean isChatroomIdle(String chatroomId, MessageContent messageContent) {
        if (messageContent == null || TextUtils.isEmpty(chatroomId)) {
            return false;
        }
        return getChatroomState(chatroomId) <= 0;
    }
}
