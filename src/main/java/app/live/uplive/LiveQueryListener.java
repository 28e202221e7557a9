/*
 * Receives either a parsed live-query result or the error that replaced it.
 */
package app.live.uplive;

public interface LiveQueryListener {

    public void onLiveQuerySuccess(LiveQueryResult result);

    public void onLiveQueryError(Exception e);
}
