/*
 * Abstract fragment base that asks ShareMgr, built with this fragment and 0, to run its
 * "fbsdkInit" method during creation. It also declares a callback that reports whether an action
 * of a given type succeeded.
 */
package com.app.user.snsUtils;

import android.content.Intent;
import android.os.Bundle;

import com.app.live.utils.ShareMgr;
import com.app.user.fra.BaseFra;

public abstract class SnsBaseFragment extends BaseFra {
    public abstract int getLayoutResId();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the init request is made ahead of the base fragment's own
        // creation steps.
        new ShareMgr(this, 0).callMethod("fbsdkInit");
        super.onCreate(savedInstanceState);
        getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public interface SnsCallback {
        void onActionFinish(int actionType, boolean success);
    }
}
