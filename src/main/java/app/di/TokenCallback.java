/*
 * Handles the end of an OkHttp call whose body carries an AuthToken as JSON. A successful response
 * with a body is parsed, stamped with the current time and, if the token is complete, saved, after
 * which success is recorded. Every other outcome, including an IOException, closes any body and
 * records failure. The follow-up work is wrapped in Runnables and handed to the static helper d.a.
 */
package app.di;

import com.snapchat.kit.sdk.core.models.AuthToken;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 *         网络情况处理
 */
public final class TokenCallback implements Callback {
    public final com.snapchat.kit.sdk.d snapKit;

    public TokenCallback(com.snapchat.kit.sdk.d snapKit) {
        this.snapKit = snapKit;
    }

    // 网络请求失败处理
    @Override
    public final void onFailure(final Call call, final IOException e) {
        com.snapchat.kit.sdk.d.a(new Runnable() {
            @Override
            public final void run() {
                // 网络失败处理开始
                snapKit.h.get().enqueue(snapKit.i.createAuthCompleteEvent(false));
                // 在网络失败后进行指标记录
                snapKit.j.a(com.snapchat.kit.sdk.a.a_2.a_3.GRANT, false);
                // 分发网络失败
                snapKit.e.notifyClosed();
            }
        });
    }

    //    服务端处理
    @Override
    public final void onResponse(Call call, Response response) {
        // 网络情况正常、返回不空，开始解析。
        if (response.isSuccessful() && response.body() != null
                && response.body().charStream() != null) {
            // 反序列化得到token
            AuthToken token = snapKit.g.fromJson(response.body().charStream(), AuthToken.class);
            // Each branch closes the body, because the reader has been consumed and no later step
            // reads the response.
            response.body().close();
            // 更新时间戳
            token.setLastUpdated(System.currentTimeMillis());
            // An incomplete token falls through to the failure path below, which closes the body a
            // second time.
            if (token.isComplete()) {
                snapKit.l.saveToken(token);
                // 置为空
                snapKit.k = null;
                // 记录成功
                snapKit.j.a(com.snapchat.kit.sdk.a.a_2.a_3.GRANT, true);
                com.snapchat.kit.sdk.d.a(new Runnable() {
                    @Override
                    public final void run() {
                        snapKit.h.get().enqueue(snapKit.i.createAuthCompleteEvent(true));
                        app.kit.listener.ListenerRegistry listeners = snapKit.e;
                        listeners.handler.post(new app.kit.listener.HiddenNotifier(listeners));
                    }
                });
                // Returning here keeps the failure path below from also running after a saved
                // token.
                return;
            }
        }
        // This point is reached when the call was unsuccessful, the body or its reader was null,
        // or the parsed token was incomplete.
        if (response.body() != null) {
            response.body().close();
        }
        com.snapchat.kit.sdk.d.a(new Runnable() {
            @Override
            public final void run() {
                snapKit.h.get().enqueue(snapKit.i.createAuthCompleteEvent(false));
                // 记录失败
                snapKit.j.a(com.snapchat.kit.sdk.a.a_2.a_3.GRANT, false);
                snapKit.e.notifyClosed();
            }
        });
    }
}
