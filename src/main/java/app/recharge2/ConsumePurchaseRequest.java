/*
 * Sends a purchase's data and signature to the consume endpoint and turns the reply into an
 * ApiResponse whose parsed field holds a ConsumeResult. It supplies getToken, getBaseUrlPath and
 * setVisitorPwd overrides to BaseSessionMsg.
 */
package app.recharge2;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.config.AppUtils;
import app.core.net.callback.RequestCallback;

import java.util.Map;

public class ConsumePurchaseRequest
        extends BaseSessionMsg {
    public String purchaseData;
    public String purchaseSignature;
    public ConsumePurchaseRequest(String data,
                                  String sign,
                                  RequestCallback callback) {
        super(true);
        purchaseData = data;
        purchaseSignature = sign;
        parseJson = false;
        // A null callback is replaced by a NoopCallback bound to this request, so callback3 is
        // never null after construction.
        this.callback3 = null != callback ? callback : new BaseSessionMsg.NoopCallback(this);
    }

    @Override
    public String getToken() {
        String ret = AppUtils.getPreferredBaseUrl() + "/payx/gp/v1/consume";
        return ret;
    }

    @Override
    public int setVisitorPwd(String content) {
        int errCode = 2;
        if (!TextUtils.isEmpty(content)) {
            ApiResponse response = new ApiResponse(content);
            responseBody = response;
            // The ConsumeResult is built before the status is checked, so it exists even for
            // failures, with default fields when data is null.
            response.parsed = new ConsumeResult(response.data);
            switch (response.status) {
                case 200: {}
                case 50: {
                    errCode = 1;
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
        // Builds type, purchase_data and purchase_signature pairs; the purchase values pass
        // through AppUtils.urlEncode.
        sb.append("type=").append(BasePayController.CODE_SUCCESS);
        sb.append("&purchase_data=").append(AppUtils.urlEncode(purchaseData));
        sb.append("&purchase_signature=").append(AppUtils.urlEncode(purchaseSignature));
        return sb.toString();
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
