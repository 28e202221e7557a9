package app.recharge2;

import app.net.callback.ResultCallback;

/**
 * Passes every event and parameter on unchanged. With a null listener, events are dropped.
 */
public final class CallbackForwarderOne implements ResultCallback {
    public final Listener listener;
    
    public CallbackForwarderOne(final Listener callback){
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
