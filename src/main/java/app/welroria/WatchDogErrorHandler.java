/*
 * RxJava error consumer that prints the stack trace of each throwable it receives; the
 * WatchDogService constructor argument is ignored.
 */
package app.welroria;

import com.joyme.welroria.WatchDogService;

import io.reactivex.functions.Consumer;

public class WatchDogErrorHandler implements Consumer<Throwable> {
    public WatchDogErrorHandler(WatchDogService watchDogService) {
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }
}
