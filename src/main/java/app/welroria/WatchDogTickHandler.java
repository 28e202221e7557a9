/*
 * RxJava consumer that, for each value, starts and binds WelroRiaManager's configured service
 * class; the value itself is ignored.
 */
package app.welroria;

import com.joyme.welroria.WatchDogService;

import io.reactivex.functions.Consumer;

public class WatchDogTickHandler implements Consumer<Long> {
    public WatchDogTickHandler(WatchDogService watchDogService) {
    }

    @Override
    public void accept(Long aLong) throws Exception {
        WelroRiaManager.startAndBind(WelroRiaManager.serviceClass);
    }
}
