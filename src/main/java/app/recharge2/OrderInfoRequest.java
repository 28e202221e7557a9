/*
 * Looks up an order by its code and wraps the reply in an ApiResponse whose parsed field is a
 * RechargeInfo. It overrides the BaseSessionMsg hooks for the endpoint, query string and result
 * code.
 */
package app.recharge2;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.config.AppUtils;
import app.core.net.callback.RequestCallback;

import java.util.Map;

public class OrderInfoRequest
        extends BaseSessionMsg {
    public String orderCode;

    public OrderInfoRequest(String orderCode, RequestCallback callback) {
        super(true);
        this.orderCode = orderCode;
        parseJson = false;
        // A missing callback becomes a NoopCallback for this request.
        this.callback3 = null != callback ? callback : new BaseSessionMsg.NoopCallback(this);
    }

    @Override
    public String getToken() {
        String ret = AppUtils.getPreferredBaseUrl() + "/payx/orderInfo";
        return ret;
    }

    @Override
    public int setVisitorPwd(String content) {
        int errCode = 2;
        if (!TextUtils.isEmpty(content)) {
            ApiResponse response = new ApiResponse(content);
            responseBody = response;
            // RechargeInfo is built from data even when the status is not 200.
            response.parsed = new RechargeInfo(response.data);
            switch (response.status) {
                case 200:
                    errCode = 1;
                    break;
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
        // The query holds code first, then payment_id taken from BasePayController.CODE_SUCCESS.
        sb.append("code=").append(orderCode);
        sb.append("&payment_id=").append(BasePayController.CODE_SUCCESS);
        return sb.toString();
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
