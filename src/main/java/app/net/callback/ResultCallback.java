package app.net.callback;

/**
 * Receives the outcome of a request: 1 success (the parsed result), 2 failure, 4 status 404,
 * 5 cancelled, 10 an undecryptable body, 12 refused to a guest.
 */
public interface ResultCallback {
    void onResult(int resultCode, Object resultObj);
}
