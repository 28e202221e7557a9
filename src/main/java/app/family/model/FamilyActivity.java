/*
 * Builds an activity card model from a JSON string. It turns the image name into a cloud resource
 * URL and splits the start and end timestamps into date and time parts.
 */
package app.family.model;

import app.config.AppUtils;

import org.json.JSONObject;

public class FamilyActivity {
    public String title;
    public String subtitle;
    public String imageUrl;

    /**
     * Computed once, when the class loads, from AppUtils.getCloudResBase().
     */
    public static final String BG_PATH_PREFIX = AppUtils.getCloudResBase() + "bg_family_act_";
    public static final String ICON_NUMBER_PATH = AppUtils.getCloudResBase() + "icon_family_act_number";

    public String startDate;
    public String startTime;
    public String endDate;
    public String endTime;
    public String groupId;
    public String groupName;
    public String activityId;

    public String headImg1;
    public String headImg2;
    public String headImg3;

    /**
     * Defaults to -1; fromJson does not set it.
     */
    public int index = -1;

    public static FamilyActivity fromJson(String info) {
        FamilyActivity activity = new FamilyActivity();

        try {
            JSONObject infoObj = new JSONObject(info);
            activity.title = infoObj.optString("title");
            // An img value "x" gives BG_PATH_PREFIX + "x.png"; a missing key gives the prefix plus
            // ".png".
            activity.imageUrl = BG_PATH_PREFIX + infoObj.optString("img") + ".png";

            String startTime = infoObj.optString("starttime");
            String endTime = infoObj.optString("endtime");
            // Expects a date and a time separated by one space: "YYYY-MM-DD hh:mm" becomes
            // startDate "YYYY/MM/DD" and startTime "hh:mm". A value without a space throws at
            // index 1, and the catch turns that into a null result.
            activity.startDate = startTime.split(" ")[0].replace("-","/");
            activity.startTime = startTime.split(" ")[1];
            activity.endDate = endTime.split(" ")[0].replace("-","/");
            activity.endTime = endTime.split(" ")[1];
            activity.headImg1 = infoObj.optString("headimg1");
            activity.headImg2 = infoObj.optString("headimg2");
            activity.headImg3 = infoObj.optString("headimg3");

            activity.groupName = infoObj.optString("gname");
            activity.groupId = infoObj.optString("gid");
            activity.activityId = infoObj.optString("actid");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return activity;
    }
}
