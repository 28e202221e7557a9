/*
 * Generic callback that receives a single value of type T through onValue.
 */
package app.rtc.callback;

public interface ValueCallback2<T>{
   public void onValue(T value);
}
