/*
 * Process-wide LiveData of CommentBean, created lazily on the first getInstance call and kept in a
 * static field so every caller shares one stream.
 */
package com.app.follow.impl.livedata;

import androidx.lifecycle.MutableLiveData;

import com.app.follow.bean.CommentBean;

public class CommentLiveData extends MutableLiveData<CommentBean> {
    public static CommentLiveData instance;

    @Override
    public void postValue(CommentBean value) {
        super.postValue(value);
    }

    @Override
    public void setValue(CommentBean value) {
        super.setValue(value);
    }

    /**
     * The public static field can also be assigned directly; getInstance returns that value unless
     * it is null.
     */
    public static CommentLiveData getInstance() {
        if (instance == null) {
            instance = new CommentLiveData();
        }
        return instance;
    }
}
