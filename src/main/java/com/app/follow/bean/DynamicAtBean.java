/*
 * One at-mention: user id, type code, nickname and URL.
 */
package com.app.follow.bean;

import java.io.Serializable;

public class DynamicAtBean implements Serializable {
    public String user_id;
    public int AtType;
    public String nickName;
    public String url;

}
