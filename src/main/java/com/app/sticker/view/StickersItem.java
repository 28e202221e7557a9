/*
 * Sticker data that adds an anchor level, a local image path and a display status byte to
 * StickerBean. The copy constructor carries over seven base fields from an existing StickerBean.
 */
package com.app.sticker.view;

import com.app.show.pages.photo.camera.face.StickerBean;

/**
 * 贴纸数据的封装
 */
public class StickersItem extends StickerBean {

    //  id为0表示关闭道具贴纸图标
    public static final String ID_CLOSE_ICON = "0";

    public int anchor_level;

    /**
     * The path StickersItemView.setupView loads the icon from, for any item whose id is not the
     * close icon.
     */
    public String bitmapPath = null;

    public int getAnchorLevel() {
        return anchor_level;
    }

    public void setAnchorLevel(int anchorLevel) {
        this.anchor_level = anchorLevel;
    }

    public String getBitmapPath() {
        return this.bitmapPath;
    }

    public void setBitmapPath(String path) {
        this.bitmapPath = path;
    }

    /**
     * 贴纸的状态，默认为显示
     */
    public byte mStatus = 1;

    /**
     * Codes 1 to 5 match the states StickersItemView.setStatus handles: shown, not downloaded,
     * download failed, downloading and downloaded.
     */
    public byte getStatus() {
        return mStatus;
    }

    public void setStatus(byte mStatus) {
        this.mStatus = mStatus;
    }

    public StickersItem() {
    }

    /**
     * Copies the seven base fields, while anchor level and bitmap path keep their defaults and
     * status stays 1. A null argument throws on the first field access.
     */
    public StickersItem(StickerBean sticker) {
        this.id = sticker.id;
        this.name = sticker.name;
        this.url = sticker.url;
        this.type1 = sticker.type1;
        this.type = sticker.type;
        this.usetype = sticker.usetype;
        this.needPreload = sticker.needPreload;
    }
}
