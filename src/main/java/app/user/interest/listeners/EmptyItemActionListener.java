/*
 * A result callback that takes a fragment when built but keeps no reference to it, and does
 * nothing with any result.
 */
package app.user.interest.listeners;

import app.net.callback.ResultCallback;
import com.app.user.interest.view.InterestInitFragment;

public class EmptyItemActionListener implements ResultCallback {

    public EmptyItemActionListener(InterestInitFragment f){

    }

    @Override
    public void onResult(int code, Object data) {

    }
}
