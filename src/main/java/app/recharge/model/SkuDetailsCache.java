/*
 * Holds SkuDetailsProxy entries in a public HashMap that callers fill and read directly; it starts
 * empty.
 */
package app.recharge.model;

import java.util.HashMap;
import java.util.Map;

public class SkuDetailsCache {
    /**
     * 키: orderId
     */
    public Map<String, SkuDetailsProxy> infoByOrderId = new HashMap<>();

    public SkuDetailsCache() {
        new HashMap<>();
    }
}
