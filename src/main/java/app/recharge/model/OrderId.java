/*
 * Bundles a SKU with the order id and transaction id of one purchase, built through create or by
 * setting the public fields.
 */
package app.recharge.model;

public class OrderId {
    public String skuId;
    public String orderId;
    public String transactionId;

    public OrderId() {
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    @Override
    public String toString() {
        return "OrderID{" +
                "mSkuId='" + skuId + '\'' +
                ", mOrderId='" + orderId + '\'' +
                ", mTransactionId='" + transactionId + '\'' +
                '}';
    }

    /**
     * Arguments come as skuId, transactionId, orderId, not in field order, so swapping the last
     * two mislabels them without any error.
     */
    public static OrderId create(String skuId, String transactionId, String orderId) {
        OrderId orderID = new OrderId();
        orderID.orderId = orderId;
        orderID.skuId = skuId;
        orderID.transactionId = transactionId;
        return orderID;
    }
}
