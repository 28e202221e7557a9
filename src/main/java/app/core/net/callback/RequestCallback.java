package app.core.net.callback;

import app.net.callback.ResultCallback;

/**
 * A request's result callback whose users receive the outcome as onEvent: the result code and the
 * parsed result that the request hands to onResult are passed on unchanged.
 */
public interface RequestCallback extends ResultCallback {

    void onEvent(int resultCode, Object resultObj);

    @Override
    default void onResult(int resultCode, Object resultObj) {
        onEvent(resultCode, resultObj);
    }
}
