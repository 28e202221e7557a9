/*
 * Holds one send-count value, such as one entry of a gift's send_num list.
 */
package app.gift.model;

public class GiftCount {
    public int count;

    public GiftCount(int count) {
        this.count = count;
    }
}
