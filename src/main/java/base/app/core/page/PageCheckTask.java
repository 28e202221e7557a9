package base.app.core.page;

import com.app.user.fra.BaseFra;

/**
 * Posted about 10 s after a fragment attaches: a page whose first layout was never recorded by
 * then gets its startup end recorded now, so its page statistics are still reported once.
 */
public class PageCheckTask implements Runnable {
    public final BaseFra fragment;

    public PageCheckTask(BaseFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.recordStartupEnd();
    }
}
