/*
 * Shows or hides DynamicFragment's red point on the main thread from a result callback. Only code
 * 1 changes it: a value whose string form is "0" hides the dot and anything else shows it. Other
 * codes leave it unchanged.
 */
package app.follow.fragment.callbacks;

import android.view.View;

import app.net.callback.ResultCallback;

import com.app.follow.fragment.DynamicFragment;

public class DynamicPlayerVisibilityCallback implements ResultCallback {
    public final DynamicFragment fragment;

    public DynamicPlayerVisibilityCallback(DynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final int code, final Object value) {
        fragment.postOnMain(new Runnable() {
            @Override
            public void run() {
                if (code == 1) {
                    if (!value.toString().equals("0")) {
                        fragment.redPointView.setVisibility(View.VISIBLE);
                    } else {
                        fragment.redPointView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
