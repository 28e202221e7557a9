/*
 * Single-method callback interface invoked when some piece of work finishes.
 */
package app.live.fragment.listener;

public interface FinishListener {
    void onFinish();
}
