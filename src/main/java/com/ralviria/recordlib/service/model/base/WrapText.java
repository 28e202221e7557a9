package com.ralviria.recordlib.service.model.base;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * A text sticker on the video: the text, its colour and size, its rendered picture, where it is
 * drawn and its centre before a move; update marks a change to draw again.
 */
public class WrapText {
    private String text;
    private int color;
    private int size;
    private Bitmap bitmap;
    private final RectF loc = new RectF();
    private float oldCenterX;
    private float oldCenterY;
    private boolean update;

    public WrapText(String text, int color, int size, Bitmap bitmap) {
        this.text = text;
        this.color = color;
        this.size = size;
        this.bitmap = bitmap;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public RectF getLoc() {
        return loc;
    }

    public void setOldCenterX(float x) {
        oldCenterX = x;
    }

    public void setOldCenterY(float y) {
        oldCenterY = y;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }
}
