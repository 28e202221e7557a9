/*
 * One item with text data and an integer type that defaults to 1 unless its creator changes it;
 * getType just returns that field.
 */
package app.person.gift.bean;

import app.log2.CommonStrings;

public class IndexType {
    public String data;
    public int type = 1;

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        StringBuilder ds=CommonStrings.newBuilder("IndexType{data='");
        CommonStrings.appendField(ds, data, '\'', ", type=");
        return CommonStrings.appendIntChar(ds, type, '}');
    }
}
