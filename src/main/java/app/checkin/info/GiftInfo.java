/*
 * One gift entry of check-in status: its image, type, message and parsed reward items.
 */
package app.checkin.info;

import com.app.user.checkin.presenter.info.RewardItem;

import java.util.ArrayList;

public class GiftInfo {
    public String image;
    public String type;
    public String message;
    public ArrayList<RewardItem> rewards = new ArrayList<RewardItem>();
}
