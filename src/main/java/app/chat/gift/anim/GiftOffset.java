/*
 * Mutable gift position made of row, column and layer; it is handed to listeners along with play
 * results.
 */
package app.chat.gift.anim;

public class GiftOffset {
    public int row;
    public int column;
    public int layer;

    public GiftOffset() {}
    // 第三个参数不使用
    public GiftOffset(int row, int column, int extra, int layer) {
        this.row = row; this.column = column; this.layer = layer;
    }
}
