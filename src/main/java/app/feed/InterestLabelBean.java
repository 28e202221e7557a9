/*
 * Holds one interest label's text and whether it is selected, unselected by default; toString
 * builds a debug string from both through CommonStrings helpers.
 */
package app.feed;

import app.log2.CommonStrings;

public class InterestLabelBean {
    public String labelContent;
    public boolean selected = false;

    public InterestLabelBean(String labelName) {
        labelContent = labelName;
    }

    @Override
    public String toString() {
        StringBuilder sb = CommonStrings.newBuilder("InterestLabelBean{labelContent='");
        CommonStrings.appendQuoted(sb, labelContent, '\'', ", isSelect=");
        return CommonStrings.appendAndClose(sb, selected, '}');
    }

    /**
     * Leaves labelContent null.
     */
    public InterestLabelBean() {
    }
}
