/*
 * Receives a request result and hands dialog data to the home-page dialog manager on the handler's
 * thread.
 */
package app.homepage.presenter.support;

import android.os.Handler;

import app.net.callback.ResultCallback;
import app.startup.request.DialogInfoRequest;

import com.app.homepage.presenter.HomePageDialogManager;

/**
 * 在Handler所在线程处理请求回调，收到弹窗数据时交由弹窗管理器展示。
 */
public class DialogEventDispatcher implements ResultCallback {

    // region Fields

    public final HomePageDialogManager manager;
    /**
     * Its thread is where showHomeDialog runs, whichever thread delivered the result.
     */
    public final Handler handler;

    // endregion

    // region Constructors

    public DialogEventDispatcher(HomePageDialogManager manager, Handler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    // endregion

    @Override
    public void onResult(final int code, final Object data) {

        // Every result is posted, but only code 1 carrying a DialogInfo reaches showHomeDialog;
        // other codes or data types do nothing.
        handler.post(new Runnable() {
            @Override
            public void run() {
                switch (code) {
                    case 1:
                        // 获取弹窗数据，客户端展示
                        if (data != null && data instanceof DialogInfoRequest.DialogInfo) {
                            DialogInfoRequest.DialogInfo dialog = (DialogInfoRequest.DialogInfo) data;
                            manager.showHomeDialog(dialog);
                        }
                        break;
                }

            }
        });
    }

}
