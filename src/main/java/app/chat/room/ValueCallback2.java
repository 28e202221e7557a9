/*
 * Single-method callback that receives one typed value.
 */
package app.chat.room;

public interface ValueCallback2<T> {

    /**
     * 得到数据了
     */
    void onValue(T value);
}
