/*
 * A raw Parcelable.Creator used as TaskBonusBean.CREATOR; it rebuilds a bean through the bean's
 * Parcel constructor and creates typed bean arrays.
 */
package com.torrovex.video.chat.taskbonus;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskBonusBeanCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source){
        return new TaskBonusMessages.TaskBonusBean(source);
    }

    @Override
    public Object[] newArray(int size){
        return new TaskBonusMessages.TaskBonusBean[size];
    }
}
