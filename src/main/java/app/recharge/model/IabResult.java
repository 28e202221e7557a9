/*
 * Carries an in-app billing response code and message, filling a blank message from built-in
 * tables and treating only code 0 as success.
 */
package app.recharge.model;

import android.text.TextUtils;

public class IabResult {
    public int responseCode; // 응답 코드
    public String message; // 메시지
    public String debugInfo;
    public String detail;
    /** Payload of the order this result belongs to. */
    public String orderCode;
    public int errorId;

    /**
     * A null or whitespace-only message is replaced by the table text for the code, e.g. new
     * IabResult(7, " ") gets "7:Item Already Owned".
     */
    public IabResult(int response, String message) {
        this.responseCode = response;

        if (message == null || message.trim().length() == 0) {
            this.message = getResponseDesc(response);
        } else {
            this.message = message;
        }

        if (TextUtils.isEmpty(this.message)) {
            this.message = "null";
        }
    }

    public boolean isSuccess() {
        return responseCode == 0;
    }

    // 응답 코드에 해당하는 기본 메시지
    private String getResponseDesc(int code) {

        String[] iab_msgs = ("0:OK/1:User Canceled/2:Unknown/" +
                "3:Billing Unavailable/4:Item unavailable/" +
                "5:Developer Error/6:Error/7:Item Already Owned/" +
                "8:Item not owned").split("/");

        String[] iabhelper_msgs = ("0:OK/-1001:Remote exception during initialization/" +
                "-1002:Bad response received/" +
                "-1003:Purchase signature verification failed/" +
                "-1004:Send intent failed/" +
                "-1005:User cancelled/" +
                "-1006:Unknown purchase response/" +
                "-1007:Missing token/" +
                "-1008:Unknown error/" +
                "-1009:Subscriptions not available/" +
                "-1010:Invalid consumption attempt").split("/");

        String result;

        // Codes at or below -1000 index the helper table by their distance from -1000, so -1003
        // gives index 3, "-1003:Purchase signature verification failed". Codes of -1011 and below
        // fall outside the table and get "<code>:Unknown IAB Helper Error".
        if (code <= -1000) {
            int index = -1000 - code;
            result = index>=0 && index<iabhelper_msgs.length ? iabhelper_msgs[index] : String.valueOf(code) + ":Unknown IAB Helper Error";
        } else {
            // Codes 0 to 8 index the billing table directly. Negatives above -1000 and codes from
            // 9 up yield "<code>:Unknown", e.g. -5 gives "-5:Unknown".
            result = code<0 || code>=iab_msgs.length ? String.valueOf(code) + ":Unknown" : iab_msgs[code];
        }

        return result;
    }

    @Override
    public String toString() {
        // debugInfo, detail and orderCode are left out.
        return "IabResult{" +
                "mResponse=" + responseCode +
                ", mMessage='" + message + '\'' +
                ", errid=" + errorId +
                '}';
    }
}
