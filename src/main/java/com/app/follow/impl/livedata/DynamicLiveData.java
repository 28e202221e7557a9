/*
 * Process-wide LiveData of DynamicBean, created lazily on the first getInstance call and kept in a
 * static field so every caller shares one stream.
 */
package com.app.follow.impl.livedata;

import androidx.lifecycle.MutableLiveData;

import com.app.follow.bean.DynamicBean;

public class DynamicLiveData extends MutableLiveData<DynamicBean> {
    public static DynamicLiveData instance;

    @Override
    public void postValue(DynamicBean value) {
        super.postValue(value);
    }

    @Override
    public void setValue(DynamicBean value) {
        super.setValue(value);
    }

    /**
     * The public static field can also be assigned directly; getInstance returns that value unless
     * it is null.
     */
    public static DynamicLiveData getInstance() {
        if (instance == null) {
            instance = new DynamicLiveData();
        }
        return instance;
    }
}
