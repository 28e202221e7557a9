/*
 * Asks the order-creation endpoint for a new order for a product, with client payload, host and
 * video ids. The reply becomes an ApiResponse whose parsed field holds an OrderInfo, and
 * setVisitorPwd reduces it to a result code.
 */
package app.recharge2;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.config.AppUtils;
import app.core.net.callback.RequestCallback;

import java.util.Map;

public class CreateOrderRequest
        extends BaseSessionMsg {
    public String productId;
    public String clientPayload;
    public String hostId;
    public String videoId;
    public CreateOrderRequest(String productId,
                              String cusPayLoad,
                              String hostId,
                              String videoId,
                              RequestCallback callback) {
        super(true);
        this.productId = productId;
        clientPayload = cusPayLoad;
        this.hostId = hostId;
        this.videoId = videoId;
        parseJson = false;
        // A null callback is swapped for a NoopCallback tied to this request, so callback3 is
        // always set.
        this.callback3 = null != callback ? callback : new NoopCallback(this);
    }

    @Override
    public String getToken() {
        String ret = AppUtils.getPreferredBaseUrl() + "/payx/v1/create";
        return ret;
    }

    @Override
    public int setVisitorPwd(String content) {
        int errCode = 2;
        if (!TextUtils.isEmpty(content)) {
            ApiResponse response = new ApiResponse(content);
            responseBody = response;
            // OrderInfo is created before the status check, so it may receive null data.
            response.parsed = new OrderInfo(response.data);
            switch (response.status) {
                case 200: {
                    if (null != response.data) {
                        errCode = 1;
                    } else {
                        errCode = 2;
                    }
                    break;
                }
                default: {
                    errCode = 2;
                    break;
                }
            }
        }
        return errCode;
    }

    @Override
    public String getBaseUrlPath() {
        StringBuilder sb = new StringBuilder();
        // Each value after type goes through AppUtils.urlEncode. The string always begins with
        // "type=", so trim can only remove whitespace at its end.
        sb.append("type=").append(BasePayController.CODE_SUCCESS);
        sb.append("&product_id=").append(AppUtils.urlEncode(productId));
        sb.append("&client_payload=").append(AppUtils.urlEncode(clientPayload));
        sb.append("&host_id=").append(AppUtils.urlEncode(hostId));
        sb.append("&video_id=").append(AppUtils.urlEncode(videoId));
        String ret = sb.toString();
        return ret.trim();
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
