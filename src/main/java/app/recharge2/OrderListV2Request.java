/*
 * Sends the same order-list request to /com/listsV2, with the live flag fixed to false.
 */
package app.recharge2;

import app.core.net.callback.RequestCallback;
import app.log2.CommonStrings;

public class OrderListV2Request extends OrderListRequest {

    public OrderListV2Request(int type, RequestCallback callback) {
        super(type, callback, false);
    }

    @Override
    public String getPath() {
        return CommonStrings.appendPath(new StringBuilder(), "/com/listsV2");
    }
}
