/*
 * Abstract fragment base that holds a title and a result listener. setListener stores the listener
 * together with its request code, so a listener can get a boolean outcome tagged with that code.
 */
package com.app.market.fragment;

import com.app.user.fra.BaseFra;

public abstract class ActivityFragmentBase extends BaseFra {

    public ResultListener resultListener;
    public int requestCode;
    public String title;

    public abstract String getTitle();

    public void setListener(ResultListener listener, int requestCode) {
        this.resultListener = listener;
        this.requestCode = requestCode;
    }

    public interface ResultListener {
        void onResult(boolean success, int requestCode);
    }
}
