/*
 * Carries a host and IP for an HTTP ping, and PingCallback writes the reply's outcome into the
 * alive flag, which starts false until a callback sets it.
 */
package app.network.message;

import android.text.TextUtils;

import app.network.NetworkConfig;
import com.app.common.http.HttpMsg;

import java.util.HashMap;

/**
 * HTTP Ping 心跳消息
 * 包含主机地址、IP 地址和存活状态
 */
public class PingMessage implements Payload {
    public String host;
    public String ip;
    public boolean alive;

    public PingMessage(String host, String ip) {
        this.host = host;
        this.ip = ip;
    }

    public static class PingCallback extends HttpMsg.HttpMsgCallbackAdapter {
        public PingMessage message;

        public PingCallback(PingMessage message) {
            this.message = message;
        }

        @Override
        public void onHeaders() {

        }

        @Override
        public void onTextResponse(int code, HashMap<String, String> responseHeaders, int responseBodyContentId, String responseBodyString, int responseTime) {
            if (TextUtils.isEmpty(responseBodyString)) {
                // 认为连接断开了
                this.message.alive = false;
                return;
            }
            // Alive only for a short body containing pong: "pong" (4 characters) passes, while a
            // 20-character body containing pong fails the under-15-character limit.
            if (responseBodyString.contains("pong") && responseBodyString.length() < 15) {
                this.message.alive = true;
            } else {
                this.message.alive = false;
            }
        }

        /**
         * A timeout leaves alive as it was; only a text response, an error or a failure changes
         * it.
         */
        @Override
        public void onTimeout() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onError(Exception exc) {
            // Error and failure both set alive false; only this path also logs.
            this.message.alive = false;
            NetworkConfig.log("NETWORK_KEY_POINT 心跳失败");
        }


        @Override
        public void onResume() {

        }

        @Override
        public void onRedirect() {

        }

        @Override
        public void onFailure(Exception e) {
            this.message.alive = false;
        }
    }


}
