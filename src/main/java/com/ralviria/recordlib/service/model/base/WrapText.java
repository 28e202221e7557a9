package com.ralviria.recordlib.service.model.base;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A text sticker on the video: the text, its colour and size, its rendered picture, where it is
 * drawn and its centre before a move; update marks a change to draw again.
 */
public class WrapText extends WrapBitmap implements Parcelable {
    private String text;
    private int color;
    private int size;
    private float oldCenterX;
    private float oldCenterY;
    private boolean update;

    public WrapText(String text, int color, int size, Bitmap bitmap) {
        super(bitmap);
        this.text = text;
        this.color = color;
        this.size = size;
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

    public void setOldCenterX(float x) {
        oldCenterX = x;
    }

    public void setOldCenterY(float y) {
        oldCenterY = y;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isUpdate() {
        return update;
    }

    /** Takes the text's newly rendered picture; the change has then been drawn. */
    public void updateBitmap(Bitmap bitmap) {
        setBitmap(bitmap);
        update = false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(color);
        dest.writeInt(size);
        dest.writeParcelable(getBitmap(), flags);
    }

    public static final Creator<WrapText> CREATOR = new Creator<WrapText>() {
        @Override
        public WrapText createFromParcel(Parcel in) {
            return new WrapText(in.readString(), in.readInt(), in.readInt(),
                    (Bitmap) in.readParcelable(Bitmap.class.getClassLoader()));
        }

        @Override
        public WrapText[] newArray(int size) {
            return new WrapText[size];
        }
    };
}
