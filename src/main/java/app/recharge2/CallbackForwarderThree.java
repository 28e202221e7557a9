package app.recharge2;

import app.net.callback.ResultCallback;

/**
 * Passes every event and parameter on unchanged. With a null listener, events are silently
 * dropped.
 */
public final class CallbackForwarderThree implements ResultCallback {
    public final Listener listener;
    
    public CallbackForwarderThree(final Listener callback){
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
