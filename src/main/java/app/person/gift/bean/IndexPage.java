/*
 * Pairs an index with a list of IndexType items; NotiShowConfig.buildInterestGrid builds lists of
 * these for the interest line adapter.
 */
package app.person.gift.bean;

import app.log2.CommonStrings;

import java.util.List;

public class IndexPage {
    public int index;
    public List<IndexType> list;

    @Override
    public String toString() {
        StringBuilder ds=CommonStrings.newBuilder("IndexPage{index=");
        ds.append(index).append(", list=");
        return CommonStrings.appendListChar(ds, list, '}');
    }
}
