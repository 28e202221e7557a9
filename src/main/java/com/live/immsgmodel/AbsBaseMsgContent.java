/*
 * Turns a typed message into a prioritised envelope and posts it on the default EventBus.
 * sendMsgToChatRoom calls getSendClass, which reads the message type from the class's Label
 * annotation and checks the sender role. getByPriority then picks a High, Normal or Low layer
 * wrapper, which is marked as the sender's own. Callers must set mIsMaster, and may change
 * mPriority, before sending. Both probabilities allow a message only when count is zero or below.
 */
package com.live.immsgmodel;

import app.activity.watch.Label;

import de.greenrobot.event.EventBus;

/**
 * 注意: 只能是发送方发送, 不能是接收方发送出去
 */

public abstract class AbsBaseMsgContent extends BaseContent {

    /**
     * 白名单消息
     */
    public static int PRIORITY_WHITE_LIST = 1;
    /**
     * 高优先级消息
     */
    public static int PRIORITY_HIGH = 2;
    /**
     * 普通优先级消息
     */
    public static int PRIORITY_NORMAL = 3;
    /**
     * 低优先级消息
     */
    public static int PRIORITY_LOW = 4;

    /**
     * 消息优先级
     */
    public int mPriority = PRIORITY_HIGH;

    /**
     * 是否是主播
     */
    public Boolean mIsMaster = null;

    public AbsBaseMsgContent() {
        super();
    }

    public AbsBaseMsgContent(String s) {
    }

    /**
     * Returns null when the class has no Label annotation. Otherwise it throws
     * IllegalArgumentException if mIsMaster is unset, or if white-list priority is used while
     * mIsMaster is false.
     */
    private BaseLayerMsgContent getSendClass(String s) {
        Label label = getClass().getAnnotation(Label.class);
        BaseLayerMsgContent baseLayerMsgContent = null;
        if (label != null) {
            String msgType = label.value();
            // This has to run before the next check, because `!mIsMaster` unboxes the Boolean and
            // would fail on null with a less clear error.
            if (mIsMaster == null) {
                throw new IllegalArgumentException("请确认消息是主播、还是观众发？？");
            }
            if (getPriority() == PRIORITY_WHITE_LIST && !mIsMaster) {
                throw new IllegalArgumentException("Client can not send PRIORITY_WHITE_LIST message");
            }

            baseLayerMsgContent = getByPriority(getPriority(), msgType, s);
            // setIsMine(true) also copies the current account's level into the wrapper's
            // commonData.
            baseLayerMsgContent.setIsMine(true);
        }
        return baseLayerMsgContent;
    }

    public int getPriority() {
        return mPriority;
    }

    public void sendMsgToChatRoom(String s) {
        EventBus.getDefault().post(getSendClass(s));
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    /**
     * PRIORITY_WHITE_LIST and any unknown value go to the else branch. For example, priority 1 or
     * 7 both produce a HighLayerMsgContent.
     */
    private BaseLayerMsgContent getByPriority(int priority, String msgType, String s) {
            if (priority == PRIORITY_HIGH) {
                return new HighLayerMsgContent(msgType, s);
            } else if (priority == PRIORITY_NORMAL) {
                return new NormalLayerMsgContent(msgType, s);
            } else if (priority == PRIORITY_LOW) {
                return new LowLayerMsgContent(msgType, s);
            } else {
                return new HighLayerMsgContent(msgType, s);
            }
    }

    @Override
    public double probabilityOfShow(int count) {
        if (count > 0) {
            return 0.0D;
        }
        return 1.0d;
    }

    @Override
    public double probabilityOfSend(int count) {
        if (count > 0) {
            return 0.0D;
        }
        return 1.0d;
    }
}
