package app.welroria;

import com.joyme.welroria.WatchDogService;

import m.a.m.e;

public class WatchDogErrorHandler implements e<Throwable> {
    public WatchDogErrorHandler(WatchDogService watchDogService) {
    }

    /**
     * Only prints the error; nothing is rethrown.
     */
    @Override
    public void accept(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }
}
