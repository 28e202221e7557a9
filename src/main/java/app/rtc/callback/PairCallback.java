/*
 * Generic callback that receives two related values together through onPair.
 */
package app.rtc.callback;

public interface PairCallback<T1, T2>{
   
   public void onPair(T1 t1, T2 t2);
}
