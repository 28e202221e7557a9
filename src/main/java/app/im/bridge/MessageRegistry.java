/*
 * Gathers message-content classes into three lists guarded by `typeLock` and does the one-time
 * setup that depends on them. `initialize` takes extra classes from the config and adds three
 * built-in and six fixed custom types. It registers the custom types with `RongIMClient` on its
 * first effective run, and passes the built-in and custom types to
 * `VoiceMessageHelper.registerContentType`. It also maps each `Label` value of the content classes
 * to that class's single-String constructor, which `createContent` later uses to build content
 * from a tag and raw text. `createContent` only finds tags that an `initialize` call has already
 * mapped.
 */
package app.im.bridge;

import com.live.immsgmodel.AbsBaseMsgContent;
import com.live.immsgmodel.HighLayerMsgContent;
import com.live.immsgmodel.JoinChatroomMsgContent;
import com.live.immsgmodel.LiveTipsMsgContent;
import com.live.immsgmodel.LowLayerMsgContent;
import com.live.immsgmodel.NormalLayerMsgContent;
import com.live.immsgmodel.WhiteListLayerMsgContent;

import app.activity.watch.Label;
import app.chatroom.ListPairHolder;

import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MessageRegistry {

    /**
     * Guards lazy creation in `getInstance`, which locks on every call.
     */
    static public final Object instanceLock = new Object();
    static public MessageRegistry instance = null;

    public interface RegistryConfig {
    }

    // Construction
    static public MessageRegistry getInstance() {
        synchronized (instanceLock) {
            if (null == instance) {
                instance = new MessageRegistry();
            }
            return instance;
        }
    }

    /**
     * Returns the `MessageTag` value, or null when the class is null, lacks the annotation or
     * reflection throws.
     */
    static public String getTypeTag(final Class<? extends MessageContent> cls) {
        String typeTag = null;

        if (null != cls) {
            try {
                if (cls.isAnnotationPresent(MessageTag.class)) {
                    MessageTag tag = cls.getAnnotation(MessageTag.class);
                    if (tag != null) {
                        typeTag = tag.value();
                    }
                }
            } catch (Throwable throwable) {
            }
        }

        return typeTag;
    }

    public MessageRegistry() {

    }

    /**
     * Filled in `initialize` with the six fixed custom classes; `isKnownType` is a membership test
     * on it.
     */
    public Set<Class<? extends MessageContent>> knownTypes = new HashSet<>();
    public ReentrantReadWriteLock typeLock = new ReentrantReadWriteLock();

    /**
     * Null is ignored; otherwise the class is appended under the write lock.
     */
    public final void addBuiltinType(final Class<? extends MessageContent> value) {
        if (value != null) {
            typeLock.writeLock().lock();
            builtinTypes.add(value);
            typeLock.writeLock().unlock();
        }
    }

    public boolean isKnownType(final Class<? extends MessageContent> type) {

        if (null == type) {
            return false;
        }

        return knownTypes.contains(type);
    }

    public ArrayList<Class<? extends MessageContent>> customTypes = new ArrayList<>();
    public ArrayList<Class<? extends MessageContent>> builtinTypes = new ArrayList<>();
    public ArrayList<Class<? extends AbsBaseMsgContent>> contentTypes = new ArrayList<>();

    /**
     * Static and keyed by `Label` value; a later class with the same label replaces the earlier
     * constructor.
     */
    public static HashMap<String, Constructor<? extends AbsBaseMsgContent>> constructors = new HashMap<>();

    public boolean registered = false;

    /**
     * A non-null config must be a `ListPairHolder`. Its primary list is added to the custom types
     * and its secondary list to the content classes.
     */
    public void initialize(RegistryConfig config) {
        if (null != config) {
            final ListPairHolder appConfig = (ListPairHolder)config;
            MessageRegistry registry = MessageRegistry.getInstance();
            registry.addCustomTypes(appConfig.primaryList);
            if (null != appConfig.secondaryList && !appConfig.secondaryList.isEmpty()) {
                registry.typeLock.writeLock().lock();
                registry.contentTypes.addAll(appConfig.secondaryList);
                registry.typeLock.writeLock().unlock();
            }
        }

        MessageRegistry registry = MessageRegistry.getInstance();
        registry.addBuiltinType(TextMessage.class);
        registry.addBuiltinType(ImageMessage.class);
        registry.addBuiltinType(VoiceMessage.class);

        List<Class<? extends MessageContent>> messageTypes = new ArrayList<>();

        messageTypes.add(WhiteListLayerMsgContent.class);
        messageTypes.add(HighLayerMsgContent.class);
        messageTypes.add(NormalLayerMsgContent.class);
        messageTypes.add(LowLayerMsgContent.class);
        messageTypes.add(JoinChatroomMsgContent.class);
        messageTypes.add(LiveTipsMsgContent.class);

        registry = MessageRegistry.getInstance();
        for (int i = 0; i < messageTypes.size(); ++i) {
            final Class<? extends MessageContent> _typeinst = messageTypes.get(i);
            if (null != _typeinst) {
                registry.addCustomType(_typeinst);
                knownTypes.add(_typeinst);
            }
        }

        // The `registered` flag limits this to one pass. Custom types added by later calls are not
        // registered with `RongIMClient`. A failure for one type is printed, and the loop moves on
        // to the next.
        if (!registered && customTypes.size() != 0) {
            registered = true;
            typeLock.readLock().lock();
            for (int i = 0; i < customTypes.size(); ++i) {
                Class<? extends MessageContent> typeInst = customTypes.get(i);
                try {
                    RongIMClient.registerMessageType(typeInst);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            typeLock.readLock().unlock();
        }

        typeLock.readLock().lock();

        // The try wraps the whole loop, so one class that throws, such as one without a String
        // constructor, ends the scan for all classes after it.
        try {
            for (int i = 0; i < contentTypes.size(); ++i) {

                Class<? extends AbsBaseMsgContent> clazz = contentTypes.get(i);

                Label label = clazz.getAnnotation(Label.class);
                if (label != null) {
                    String type = label.value();

                    // Each labelled class needs a constructor taking a single String, which
                    // receives the raw content passed to `createContent`.
                    final Constructor<? extends AbsBaseMsgContent> ctor = clazz.getDeclaredConstructor(String.class);
                    constructors.put(type, ctor);
                }

            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        typeLock.readLock().unlock();

        // The lists only grow, so a repeated `initialize` passes the fixed types here again.
        typeLock.readLock().lock();
        for (int i = 0; i < builtinTypes.size(); ++i) {
            VoiceMessageHelper.registerContentType(builtinTypes.get(i));
        }
        for (int i = 0; i < customTypes.size(); ++i) {
            VoiceMessageHelper.registerContentType(customTypes.get(i));
        }
        typeLock.readLock().unlock();
    }

    public void addCustomType(final Class<? extends MessageContent> value) {
        if (value != null) {
            typeLock.writeLock().lock();
            customTypes.add(value);
            typeLock.writeLock().unlock();
        }
    }

    public void addCustomTypes(final List<Class<? extends MessageContent>> values) {

        if (null != values && !values.isEmpty()) {
            typeLock.writeLock().lock();
            customTypes.addAll(values);
            typeLock.writeLock().unlock();
        }
    }

    /**
     * Returns null when the tag has no mapped constructor or when construction throws; e.g. an
     * unmapped tag yields null without an exception.
     */
    public AbsBaseMsgContent createContent(final String typeTag, final String content) {
        Constructor constructor = constructors.get(typeTag);
        if (constructor ==  null) {
            return null;
        }

        AbsBaseMsgContent instance = null;

        try {
            instance = (AbsBaseMsgContent)constructor.newInstance(content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return instance;
    }
}
