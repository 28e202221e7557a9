/*
 * Has the same fields as PicInfo, index, image type and URL, and is used for a post's thumbnails.
 */
package com.app.follow.bean;

import java.io.Serializable;

public class ThumbnilInfo implements Serializable{
    public int index;
    public String image_type;
    public String pic_url;
}
