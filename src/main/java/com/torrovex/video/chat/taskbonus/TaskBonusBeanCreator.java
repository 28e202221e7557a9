package com.torrovex.video.chat.taskbonus;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a TaskBonusBean from a parcel and creates typed TaskBonusBean arrays.
 */
public class TaskBonusBeanCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source){
        TaskBonusMessages.TaskBonusBean bean = new TaskBonusMessages.TaskBonusBean(source);
        return bean;
    }

    @Override
    public Object[] newArray(int size){
        return new TaskBonusMessages.TaskBonusBean[size];
    }
}
