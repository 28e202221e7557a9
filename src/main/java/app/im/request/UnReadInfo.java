/*
 * Pairs an unReadNum count with an unDisturbNum count. Both are set in the constructor but stay
 * public and mutable. toString labels both values by name.
 */
package app.im.request;

import app.log2.CommonStrings;

public class UnReadInfo {
    public int unReadNum;
    public int unDisturbNum;

    public UnReadInfo(int unReadNum, int unDisturbNum) {
        this.unReadNum = unReadNum;
        this.unDisturbNum = unDisturbNum;
    }

    @Override
    public String toString() {
        StringBuilder sb = CommonStrings.startBuilder("UnReadInfo{unReadNum=").append(unReadNum)
        .append(", unDisturbNum=");
        return CommonStrings.appendIntChar(sb, unDisturbNum, '}');
    }
}
