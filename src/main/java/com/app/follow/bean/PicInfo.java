/*
 * One picture of a post; DynamicPicAdapter shows pic_url, and buildArrayFromPicList writes
 * image_type and pic_url.
 */
package com.app.follow.bean;

import java.io.Serializable;

public class PicInfo implements Serializable{
    public int index;
    public String image_type;
    public String pic_url;
}
