/*
 * Callback that discards every result and code it receives.
 */
package app.config;

import app.net.callback.ResultCallback;

public final class EmptyResultCallback implements ResultCallback {
   @Override
   public void onResult(int rc, Object result) {
   }
}
