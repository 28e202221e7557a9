/*
 * Models one IM message: cmdType picks the category (private, group, chatroom, system or gateway)
 * and subType the content kind, and text fields are held as UTF-8 byte arrays. Static builders
 * check their arguments and return null rather than a partly built message. fromJsonObject fills a
 * message from a JSON object, and the getters and setters convert between strings and the byte
 * fields. The is* methods test category, content kind and required fields.
 */
package com.im.imlogic;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * 消息对象 <p/>
 * <p>
 * 使用架构函数({@link #fromJsonObject(JSONObject)})创建对象
 * </p>
 */
public final class IMMsg {
    /**
     * Category codes that the is*Message methods compare with cmdType.
     */
    public static final int IM_CMDTYPE_GATEWAY = 60;
    public static final int IM_CMDTYPE_PRIVATE = 10;
    public static final int IM_CMDTYPE_GROUP = 11;
    public static final int IM_CMDTYPE_ROOM = 20;
    public static final int IM_CMDTYPE_SYSTEM = 40;

    // 文本
    public static final int IM_SUBTYPE_TEXT = 0;
    // 图片
    public static final int IM_SUBTYPE_IMAGE = 1;
    // 语音
    public static final int IM_SUBTYPE_AUDIO = 2;
    // 视频
    public static final int IM_SUBTYPE_VIDEO = 3;

    // 系统消息-日志上传指令
    public static final int IM_SUBTYPE_PULL_LOG = 100;
    // 系统消息-调试指令
    public static final int IM_SUBTYPE_DEBUG = 101;

    // 聊天室自定义消息
    public static final int IM_SUBTYPE_ROOMDIY = 80;

    public String fromID;
    public String toID;
    public String hpath;
    /**
     * Filled from cMsgId; smsgid comes from msgId, and receive state in IMDB is keyed on smsgid.
     */
    public long cmsgid;
    public long smsgid;
    public long sequence;
    /**
     * UTF-8 body, written by setMsgContent and read by getMsgContent.
     */
    public byte[] msgContent;
    public byte[] pushTitle;
    public byte[] extend1;  // 消息类型
    public byte[] extend2;  // 推送正文
    /**
     * UTF-8 business data, written by setExtend3.
     */
    public byte[] extend3;
    /**
     * Raw slice bytes from the builders, or the UTF-8 of the extend4 JSON field.
     */
    public byte[] extend4;
    /**
     * UTF-8 thumbnail text for private messages, or the extend5 JSON field.
     */
    public byte[] extend5;
    /**
     * UTF-8 origin path for private messages, or the extend6 JSON field.
     */
    public byte[] extend6;
    public String tempLocalPath;
    public long ctime;
    public long stime;
    public long hdelay;
    public long qdelay;
    public long sdelay;
    /**
     * Set from the readed JSON field.
     */
    public int isReaded = 0;
    /**
     * -1 until set; invalid() treats any negative value as unset.
     */
    public int cmdType = -1;
    public int subType = -1;
    public int serviceResponseCode;
    public int httpResponseCode;
    public String requestID;
    public String responseContent;
    public long dbid;
    public int origin;

    /**
     * Calls buildPrivateMessage with subType 2, so the same null-on-failure rules apply.
     */
    public static IMMsg buildAudioPrivateMessage(
        String to
        , String type, String content, String push, String digest, String bussinessId
        , byte[] slice, String thumbnail, String originPath) {
        return buildPrivateMessage(
            IM_SUBTYPE_AUDIO
            , to
            , type, content, push, digest, bussinessId
            , slice, thumbnail, originPath);
    }

    /**
     * Returns null unless groupID, messageType and messageContent are all non-empty; the result
     * has cmdType 20 and subType 80.
     */
    public static IMMsg buildChatRoomMessage(String groupID, String messageType, String messageContent) {
        IMMsg m = null;
        // The do-while(false) lets each failed check break out and return null.
        do {
            if (null == groupID || groupID.isEmpty()) {
                break;
            } else if (null == messageType || messageType.isEmpty()) {
                break;
            } else if (null == messageContent || messageContent.isEmpty()) {
                break;
            }

            m = new IMMsg();
            m.cmdType = IM_CMDTYPE_ROOM;
            m.subType = IM_SUBTYPE_ROOMDIY;
            m.toID = groupID;
            m.setMsgType(messageType);
            m.setMsgContent(messageContent);
        } while (false);
        return m;
    }

    /**
     * Accepts subType 0 to 3 with a non-empty groupID and content, and returns null otherwise (for
     * example, subType 100 gives null). An empty type leaves extend1 null, so the result fails
     * invalid(), and no thumbnail or origin path is stored.
     */
    public static IMMsg buildGroupMessage(
        int subType
        , String groupID, String type, String content, String push, String digest, String bussinessId, byte[] slice) {
        IMMsg m = null;
        do {
            if (0 > subType || 3 < subType) {
                break;
            } else if (null == groupID || groupID.isEmpty()) {
                break;
            } else if (null == content || content.isEmpty()) {
                break;
            }

            m = new IMMsg();
            m.cmdType = IM_CMDTYPE_GROUP;
            m.subType = subType;
            m.toID = groupID;
            m.setMsgType(type);
            m.setMsgContent(content);
            m.setPushTitle(push);
            m.setPushContent(digest);
            m.setExtend3(bussinessId);
            m.extend4 = slice;
            m.extend5 = null;
            m.extend6 = null;
        } while (false);
        return m;
    }

    /**
     * Calls buildPrivateMessage with subType 1.
     */
    public static IMMsg buildImagePrivateMessage(
        String to
        , String type, String content, String push, String digest, String bussinessId
        , byte[] slice, String thumbnail, String originPath) {
        return buildPrivateMessage(
            IM_SUBTYPE_IMAGE
            , to
            , type, content, push, digest, bussinessId
            , slice, thumbnail, originPath);
    }

    /**
     * Needs subType 0 to 3 and a non-empty to, type and content. An empty thumbnail or originPath
     * leaves extend5 or extend6 null, but a non-empty one that cannot be encoded makes the whole
     * result null.
     */
    public static IMMsg buildPrivateMessage(
        int subType
        , String to
        , String type, String content, String push, String digest, String bussinessId
        , byte[] slice, String thumbnail, String originPath) {
        IMMsg m = null;
        do {
            if (0 > subType || 3 < subType) {
                break;
            } else if (null == to || to.isEmpty()) {
                break;
            } else if (null == type || type.isEmpty()) {
                break;
            } else if (null == content || content.isEmpty()) {
                break;
            }

            m = new IMMsg();
            m.cmdType = IM_CMDTYPE_PRIVATE;
            m.subType = subType;
            m.toID = to;
            m.setMsgType(type);
            m.setMsgContent(content);
            m.setPushTitle(push);
            m.setPushContent(digest);
            m.setExtend3(bussinessId);
            m.extend4 = slice;

            m.extend5 = null;
            if (null != thumbnail && !thumbnail.isEmpty()) {
                try {
                    m.extend5 = thumbnail.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Encoding failed, so the partly built message is dropped.
                if (null == m.extend5) {
                    m = null;
                    break;
                }
            }

            m.extend6 = null;
            if (null != originPath && !originPath.isEmpty()) {
                try {
                    m.extend6 = originPath.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null == m.extend6) {
                    m = null;
                    break;
                }
            }
        } while (false);
        return m;
    }

    /**
     * Calls buildPrivateMessage with subType 0.
     */
    public static IMMsg buildTextPrivateMessage(
        String to
        , String type, String content, String push, String digest, String bussinessId
        , byte[] slice, String thumbnail, String originPath) {
        return buildPrivateMessage(
            IM_SUBTYPE_TEXT
            , to
            , type, content, push, digest, bussinessId
            , slice, thumbnail, originPath);
    }

    /**
     * Calls buildPrivateMessage with subType 3.
     */
    public static IMMsg buildVideoPrivateMessage(
        String to
        , String type, String content, String push, String digest, String bussinessId
        , byte[] slice, String thumbnail, String originPath) {
        return buildPrivateMessage(
            IM_SUBTYPE_VIDEO
            , to
            , type, content, push, digest, bussinessId
            , slice, thumbnail, originPath);
    }

    /**
     * Missing keys fall back to org.json defaults: 0 for numbers and an empty string for text.
     * JSON without type therefore gives cmdType 0, which no category test matches, and JSON
     * without extend1 leaves the type null, so invalid() returns true. Push title, push content,
     * delays and response fields are not read.
     */
    public static IMMsg fromJsonObject(JSONObject msg) {
        IMMsg m = new IMMsg();
        if (null == msg) {
            return null;
        }

        m.isReaded = msg.optInt("readed");
        m.cmdType = msg.optInt("type");
        m.subType = msg.optInt("subType");
        m.fromID = msg.optString("from");
        m.toID = msg.optString("to");
        m.cmsgid = msg.optLong("cMsgId");
        m.smsgid = msg.optLong("msgId");
        m.sequence = msg.optLong("sequence");
        m.ctime = msg.optLong("clientTime");
        m.stime = msg.optLong("serverTime");
        // An empty content string leaves msgContent null, because setMsgContent skips empty input.
        m.setMsgContent(msg.optString("content"));
        m.setMsgType(msg.optString("extend1"));
        m.setExtend3(msg.optString("extend3"));

        // Each extend field is stored only when present and non-empty; if encoding fails, the
        // field stays null.
        do {
            String extend4 = msg.optString("extend4");
            if (null == extend4 || extend4.isEmpty()) {
                break;
            }
            try {
                m.extend4 = extend4.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (false);

        do {
            String extend5 = msg.optString("extend5");
            if (null == extend5 || extend5.isEmpty()) {
                break;
            }
            try {
                m.extend5 = extend5.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (false);

        do {
            String extend6 = msg.optString("extend6");
            if (null == extend6 || extend6.isEmpty()) {
                break;
            }
            try {
                m.extend6 = extend6.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (false);
        return m;
    }

    /**
     * 获取消息正文
     */
    public String getMsgContent() {
        // Returns null when msgContent is null or empty.
        String content = null;
        do {
            if (null == msgContent || 0 >= msgContent.length) {
                break;
            }
            try {
                content = new String(msgContent, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } while (false);
        return content;
    }

    /**
     * 获取消息类型
     */
    public String getMsgType() {
        // Returns null when extend1 is null or empty.
        String type = null;
        do {
            if (null == extend1 || 0 >= extend1.length) {
                break;
            }
            try {
                type = new String(extend1, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (false);
        return type;
    }

    /**
     * True for an unset cmdType (negative, as in a new object) or a missing type; for example, a
     * message from buildChatRoomMessage returns false.
     */
    public boolean invalid() {
        if (0 > this.cmdType) {
            return true;
        } else if (null == this.extend1 || 0 >= this.extend1.length) {
            return true;
        }
        return false;
    }

    public boolean isAudioContent() {
        return (IM_SUBTYPE_AUDIO == subType);
    }

    public boolean isChatroomMessage() {
        return (IM_CMDTYPE_ROOM == cmdType);
    }

    public boolean isGatewayMessage() {
        return (IM_CMDTYPE_GATEWAY == cmdType);
    }

    public boolean isGroupMessage() {
        return (IM_CMDTYPE_GROUP == cmdType);
    }

    public boolean isImageContent() {
        return (IM_SUBTYPE_IMAGE == subType);
    }

    public boolean isPrivateMessage() {
        return (IM_CMDTYPE_PRIVATE == cmdType);
    }

    public boolean isSystemMessage() {
        return (IM_CMDTYPE_SYSTEM == cmdType);
    }

    public boolean isTextContent() {
        return (IM_SUBTYPE_TEXT == subType);
    }

    /**
     * Needs cmdType 20, a non-empty toID and a type.
     */
    public boolean isValidChatroomMessage() {
        do {
            if (IM_CMDTYPE_ROOM != cmdType) {
                break;
            }

            if (null == toID || toID.isEmpty()) {
                break;
            }

            if (null == extend1 || 0 >= extend1.length) {
                break;
            }

            return true;
        } while (false);
        return false;
    }

    /**
     * Needs subType 0 to 3, a non-empty toID and a type, whatever cmdType holds; for example, a
     * chatroom message with subType 80 fails.
     */
    public boolean isValidGroupMessage() {
        do {
            if (0 > subType || 3 < subType) {
                break;
            }

            if (null == toID || toID.isEmpty()) {
                break;
            }

            if (null == extend1 || 0 >= extend1.length) {
                break;
            }

            return true;
        } while (false);
        return false;
    }

    /**
     * Same checks as isValidGroupMessage: subType 0 to 3, toID and type.
     */
    public boolean isValidPrivateMessage() {
        do {
            if (0 > subType || 3 < subType) {
                break;
            }

            if (null == toID || toID.isEmpty()) {
                break;
            }

            if (null == extend1 || 0 >= extend1.length) {
                break;
            }

            return true;
        } while (false);
        return false;
    }

    public boolean isVideoContent() {
        return (IM_SUBTYPE_VIDEO == subType);
    }

    /**
     * 设置业务信息
     */
    public void setExtend3(String val) {
        // Null or empty input clears extend3 instead of keeping the old bytes.
        do {
            if (null == val || 0 >= val.length()) {
                extend3 = null;
                break;
            }
            try {
                extend3 = val.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } while (false);
    }

    /**
     * 设置消息正文
     */
    public void setMsgContent(String content) {
        // Null or empty input returns without touching msgContent, so an earlier body is kept,
        // whereas setMsgType clears its field.
        do {
            if (null == content || content.isEmpty()) {
                break;
            }

            try {
                msgContent = content.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } while (false);
    }

    /**
     * 设置消息类型
     * <p>
     * 调用{@link #getMsgType()}获取
     * </p>
     */
    public void setMsgType(String type) {
        // Empty input clears extend1, which makes invalid() return true.
        do {
            if (null == type || type.isEmpty()) {
                extend1 = null;
                break;
            }

            try {
                extend1 = type.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } while (false);
    }

    /**
     * 设置推送的消息摘要
     */
    public void setPushContent(String pushContent) {
        // Stored in extend2; empty input clears it.
        do {
            if (null == pushContent || pushContent.isEmpty()) {
                extend2 = null;
                break;
            }

            try {
                extend2 = pushContent.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } while (false);
    }

    /**
     * 设置推送的消息标题
     */
    public void setPushTitle(String pushTitle) {
        // Empty input clears the stored title.
        do {
            if (null == pushTitle || pushTitle.isEmpty()) {
                this.pushTitle = null;
                break;
            }

            try {
                this.pushTitle = pushTitle.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } while (false);
    }
}
