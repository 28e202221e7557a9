package com.live.imutil;

import android.app.Application;

import app.im.bridge.IMChatManager;
import app.im.bridge.LiveIMManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The app's entry to its IM: signs the user in and out, joins and leaves chat rooms, sends private,
 * group and room messages through the IM provider, and passes connection states, room states and
 * received messages to the listeners registered here.
 */
public class IMManager implements IMSender, IMSender.Sender {
    private static volatile IMManager instance;

    /** The provider doing the IM work. */
    public final IMChatManager provider = IMChatManager.getInstance();

    public static IMManager getInstance() {
        if (instance == null) {
            synchronized (IMManager.class) {
                if (instance == null) {
                    instance = new IMManager();
                }
            }
        }
        return instance;
    }

    /** Which IM a message or state comes from. */
    public enum IMType {
        CMIM
    }

    /** Connection states. */
    public enum ConnectionState {
        CONNECTED, CONNECTING, DISCONNECTED
    }

    /** Result of a send or a room operation. */
    public interface SendCallback {
        void onProgress(int progress);

        void onError(Message message, RongIMClient.ErrorCode errorCode);

        void onSuccess(Message message);
    }

    /** A letter send's result. */
    public interface MsgSendListener extends SendCallback {
    }

    /** A shared message's send result. */
    public interface MessageCallback extends SendCallback {
    }

    /** Receives the messages the IM hands over. */
    public interface ReceiveListener {
        void onMessage(IMType imType, Message message);
    }

    /** A receiver the chat room client registers. */
    public interface ImListener extends ReceiveListener {
    }

    /** Connection state changes. */
    public interface StateListener {
        void onStateChanged(IMType imType, ConnectionState state);
    }

    /** Whether the user is in a chat room. */
    public interface RoomListener {
        void onRoomState(String roomId, boolean joined, String info);
    }

    /** What an IM does for the app. */
    public interface IMProvider {
        void initialize(Application context);

        boolean isEnabled();

        void login();

        void logout();

        boolean isConnected();

        boolean isAuthed();

        void addListener(RoomListener listener);

        void removeListener(RoomListener listener);

        void addEventListener(ReceiveListener listener);

        void sendMessage(Conversation.ConversationType conversationType, String targetId, MessageContent content,
                String pushContent, String pushData, SendCallback callback);

        void createChatRoom(String roomId, SendCallback callback);

        void joinChatRoom(String roomId, SendCallback callback);

        void leaveRoom(String roomId, SendCallback callback, boolean useNative);
    }

    /** Hands received messages to the receive listeners. */
    public static class MessageDispatcher {
        public final List<ReceiveListener> receiveListeners = new CopyOnWriteArrayList<>();

        public void addReceiveListener(ReceiveListener listener) {
            if (listener != null && !receiveListeners.contains(listener)) {
                receiveListeners.add(listener);
            }
        }

        public void removeReceiveListener(ReceiveListener listener) {
            receiveListeners.remove(listener);
        }

        public void dispatchMessage(Message message, IMType imType, Object extra) {
            for (ReceiveListener listener : receiveListeners) {
                listener.onMessage(imType, message);
            }
        }
    }

    /** Hands connection states to the state listeners. */
    public static class ConnectionDispatcher {
        public final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();

        public void addStateListener(StateListener listener) {
            if (listener != null && !stateListeners.contains(listener)) {
                stateListeners.add(listener);
            }
        }

        public void removeStateListener(StateListener listener) {
            stateListeners.remove(listener);
        }

        /** A null state means the user has just been signed in: connected. */
        public void notifyConnectionStatus(IMType imType, ConnectionState state, String info) {
            for (StateListener listener : stateListeners) {
                listener.onStateChanged(imType == null ? IMType.CMIM : imType, state == null ? ConnectionState.CONNECTED : state);
            }
        }
    }

    /** Room listeners, under a read-write lock. */
    public static class BaseRoomListenerRegistry {
        public final ReentrantReadWriteLock listenerLock = new ReentrantReadWriteLock();
        public final List<RoomListener> roomListeners = new ArrayList<>();

        public boolean isValidListener(RoomListener listener) {
            return listener != null;
        }

        public void addRoomListener(RoomListener listener) {
            if (!isValidListener(listener)) {
                return;
            }
            listenerLock.writeLock().lock();
            if (!roomListeners.contains(listener)) {
                roomListeners.add(listener);
            }
            listenerLock.writeLock().unlock();
        }

        public void notifyRoomState(String roomId, boolean joined, String info) {
            listenerLock.readLock().lock();
            List<RoomListener> copy = new ArrayList<>(roomListeners);
            listenerLock.readLock().unlock();
            for (RoomListener listener : copy) {
                listener.onRoomState(roomId, joined, info);
            }
        }
    }

    /** The room listeners of the provider. */
    public static class RoomListenerRegistry extends BaseRoomListenerRegistry {
    }

    /** Starts the IM for the application. */
    public void init(Application app) {
        provider.initialize(app);
    }

    public void onLogin() {
        provider.login();
    }

    public void onLogout() {
        provider.logout();
    }

    public boolean isConnected() {
        return provider.isConnected();
    }

    public boolean isDebugMode() {
        return LiveIMManager.getInstance().isDebugMode();
    }

    public boolean isPrivateEnabled() {
        return LiveIMManager.getInstance().isPrivateEnabled();
    }

    public boolean isGroupEnabled() {
        return LiveIMManager.getInstance().isGroupEnabled();
    }

    public String getDeviceId() {
        return LiveIMManager.getInstance().getDeviceId();
    }

    public String getLogPath() {
        return LiveIMManager.getInstance().getLogPath();
    }

    public String getCacheMediaFileName(boolean temp, int fileType, String rid, String fid, String fileExt) {
        return LiveIMManager.getInstance().getCacheMediaFileName(temp, fileType, rid, fid, fileExt);
    }

    /** The host opens the room. */
    public void joinChatroomAsHost(String roomId, SendCallback callback) {
        provider.createChatRoom(roomId, callback);
    }

    public void joinChatroom(String roomId, SendCallback callback) {
        provider.joinChatRoom(roomId, callback);
    }

    public void quitChatroom(String roomId, SendCallback callback, boolean isHost) {
        provider.leaveRoom(roomId, callback, isHost);
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
            String pushContent, String pushData, SendCallback callback) {
        provider.sendMessage(type, targetId, content, pushContent, pushData, callback);
    }

    @Override
    public void send(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
            String pushData, SendCallback callback) {
        sendMessage(type, targetId, content, pushContent, pushData, callback);
    }

    public void addStateListener(StateListener listener) {
        provider.authSuccessHandler.addStateListener(listener);
    }

    public void removeStateListener(StateListener listener) {
        provider.authSuccessHandler.removeStateListener(listener);
    }

    /** Registers a receiver of the messages the IM hands over. */
    public void addImListener(ImListener listener) {
        provider.addEventListener(listener);
    }
}
