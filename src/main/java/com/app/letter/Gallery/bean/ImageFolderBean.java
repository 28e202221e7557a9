/*
 * Carries one gallery entry's data (path, thumbnail, size, duration, dates, Uri and picker
 * positions) as public fields the caller fills in, and moves it between Android components as a
 * Parcelable. Lists of entries sort newest first through compareTo, and two entries count as the
 * same when their Uris print the same. writeToParcel and the Parcel constructor, reached through
 * CREATOR, share one field order.
 */
package com.app.letter.Gallery.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ImageFolderBean implements Parcelable, Comparable<ImageFolderBean> {

    public String path;// 当前文件夹路径
    public String thumbnails;
    public long duration;
    public long size;
    public long modifiedDate;// 修改日期
    /**
     * Starts at 0 and is set by the caller; nothing in this class counts pictures.
     */
    public int pisNum = 0; // 图片数量
    public String dirName;// 文件夹名称
    public int selectPosition;//选择的图片或视频的位置
    public int imageId;
    public Uri uri;
    public int position;
    public boolean recentPhotos;

    public ImageFolderBean() {

    }

    /**
     * Sorts by modifiedDate, newest first: the result is o minus this, so with this at 100 and o
     * at 200 it returns 100 and this entry goes after o.
     */
    @Override
    public int compareTo(ImageFolderBean o) {
        return (int) (o.modifiedDate - modifiedDate);
    }


    /**
     * Two entries match when both have a non-null uri and the Uri strings are equal; every other
     * case falls back to Object identity, so an entry without a uri equals only itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj != null && ImageFolderBean.class == obj.getClass()) {
            ImageFolderBean bean = (ImageFolderBean) obj;
            if (bean.uri != null) {
                if (uri != null) {
                    if (TextUtils.equals(uri.toString(), bean.uri.toString())) {
                        return true;
                    }
                }
            }
        }
        return super.equals(obj);
    }

    @Override
    public String toString() {
        return "ImageFolderBean{" +
                "path='" + path + '\'' +
                ", thumbnails='" + thumbnails + '\'' +
                ", duration=" + duration +
                ", size=" + size +
                ", modifiedDate=" + modifiedDate +
                ", pisNum=" + pisNum +
                ", dirName='" + dirName + '\'' +
                ", selectPosition=" + selectPosition +
                ", _id=" + imageId +
                ", uri=" + uri +
                ", position=" + position +
                ", isRecentPhotos=" + recentPhotos +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format and must match the Parcel constructor; recentPhotos goes
     * out as a single byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.thumbnails);
        dest.writeLong(this.duration);
        dest.writeLong(this.size);
        dest.writeLong(this.modifiedDate);
        dest.writeInt(this.pisNum);
        dest.writeString(this.dirName);
        dest.writeInt(this.selectPosition);
        dest.writeInt(this.imageId);
        dest.writeParcelable(this.uri,flags);
        dest.writeInt(this.position);
        dest.writeByte((byte) (recentPhotos?1:0));
    }

    public ImageFolderBean(Parcel in) {
        this.path = in.readString();
        this.thumbnails = in.readString();
        this.duration = in.readLong();
        this.size = in.readLong();
        this.modifiedDate = in.readLong();
        this.pisNum = in.readInt();
        this.dirName = in.readString();
        this.selectPosition = in.readInt();
        this.imageId = in.readInt();
        // Read with Uri's class loader so readParcelable can find the class of the Uri that
        // writeParcelable recorded.
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.position = in.readInt();
        this.recentPhotos = in.readByte()!=0;
    }

    public static final Creator<ImageFolderBean> CREATOR = new Creator<ImageFolderBean>() {
        @Override
        public ImageFolderBean createFromParcel(Parcel source) {
            return new ImageFolderBean(source);
        }

        @Override
        public ImageFolderBean[] newArray(int size) {
            return new ImageFolderBean[size];
        }
    };
}
