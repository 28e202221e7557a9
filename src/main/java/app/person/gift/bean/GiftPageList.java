/*
 * One gift wall page: the server's total as text, plus the parsed entries.
 */
package app.person.gift.bean;

import java.util.List;

public class GiftPageList {
    public String total;
    public List<GiftPageBean> wall;
}
