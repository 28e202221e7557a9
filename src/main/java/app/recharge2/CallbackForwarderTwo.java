/*
 * Passes each onEvent call to the ResultCallback given at construction, with the same event code
 * and parameter, and ignores it when that callback is null.
 */
package app.recharge2;

import app.core.net.callback.RequestCallback;

public final class CallbackForwarderTwo implements RequestCallback {
    public final ResultCallback listener;
    
    public CallbackForwarderTwo(final ResultCallback callback){
    	super();
    	this.listener = callback;
    }

    @Override
    public void onEvent(final int event, Object param){
    	final ResultCallback target = listener;
    	if(target != null)
    		target.onEvent(event, param);
    }
}
