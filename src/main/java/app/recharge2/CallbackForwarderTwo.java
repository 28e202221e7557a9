package app.recharge2;

import app.net.callback.ResultCallback;

/**
 * Passes every event and parameter on unchanged. With a null listener, events are dropped.
 */
public final class CallbackForwarderTwo implements ResultCallback {
    public final Listener listener;
    
    public CallbackForwarderTwo(final Listener callback){
    	super();
    	this.listener = callback;
    }

    @Override
    public void onEvent(final int event, Object param){
    	final Listener target = listener;
    	if(target != null)
    		target.onEvent(event, param);
    }
}
