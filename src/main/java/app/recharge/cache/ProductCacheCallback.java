/*
 * Result callback whose onResult ignores every code and payload it receives.
 */
package app.recharge.cache;

import app.net.callback.ResultCallback;

public class ProductCacheCallback implements ResultCallback {
    @Override
    public void onResult(int code, Object data) {
    }
}
