/*
 * Serializable notice record whose getters and setters each read or write exactly one public field
 * with no checks, so fields and accessors always agree. created_at is a long while updated_at is a
 * String. sender holds a full UserInfo beside the separate sender_uid string, and is_read is kept
 * as an int.
 */
package com.app.follow.bean;

import java.io.Serializable;

public class DynamicNoticeInfo implements Serializable {
    public long created_at;
    public String id;
    public int is_read;
    public String obj_id;
    public String obj_type;
    public UserInfo sender;
    public String sender_uid;
    public String text;
    public String updated_at;

    public long getCreated_at() {
        return created_at;
    }

    public String getId() {
        return id;
    }

    public int getIs_read() {
        return is_read;
    }

    public String getObj_id() {
        return obj_id;
    }

    public String getObj_type() {
        return obj_type;
    }

    public UserInfo getSender() {
        return sender;
    }

    public String getSender_uid() {
        return sender_uid;
    }

    public String getText() {
        return text;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public void setObj_id(String obj_id) {
        this.obj_id = obj_id;
    }

    public void setObj_type(String obj_type) {
        this.obj_type = obj_type;
    }

    public void setSender(UserInfo sender) {
        this.sender = sender;
    }

    public void setSender_uid(String sender_uid) {
        this.sender_uid = sender_uid;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
