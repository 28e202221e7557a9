/*
 * Holds the parsed product list, gateway flag, end time and home URL; items starts empty.
 */
package app.recharge2;

import app.recharge.model.ProductInfo;

import java.util.ArrayList;
import java.util.List;

public class OrderListResponse {
    public int showGateway = 0;
    public List<ProductInfo> items = new ArrayList<ProductInfo>();
    public long endAt;
    public String homeUrl;
}
