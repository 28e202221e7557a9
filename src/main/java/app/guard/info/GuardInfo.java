/*
 * Holds one guard privilege entry and turns its state into display text. Its fields are public and
 * filled from outside. The instance checks read the state, level, enabled and remainingSeconds
 * codes. formatCountdown picks the first matching case in this order: permanent, valid, whole
 * days, then a clock-style time whose layout depends on the locale's text direction. The static
 * helpers group raw level codes into families.
 */
package app.guard.info;

import app.config.AppUtils;
import app.config.CountdownTimer;
import app.config.LocaleInfo;
import app.fans.model.card.FansCardData;
import app.log2.CommonStrings;

import java.util.Locale;

public class GuardInfo {


	public int enabled = 1;
	public String icon; 
	public int level;
	public long expireTime;
	public int sortOrder ;
	public String title;
	public String unit;
	public String description;
	public String label;
	public int stage;
	public int state;
	public FansCardData poster;
	public String linkUrl;
	public boolean checked = false;
    public int rank;
    public int count;
    public int status;

    //特权剩余时间
    public int remainingSeconds;

    /**
     * Joins the number and unit directly, so level 3 with unit "d" gives "3d".
     */
    public String getLabel() {
        return level + unit;
    }
    
    public boolean isTrial(){
    	return state == 1;
    }

    public boolean isSpecial() {
        return level == 20;
    }

    public boolean isValid() {
        return state == 2;
    }

    public boolean isPermanent() {
        return remainingSeconds == -1;
    }

    public boolean isEnabled() {
        return enabled == 1;
    }
    
    /**
     * Permanent is checked before valid, so an entry that is both shows the permanent text.
     */
    public static String formatCountdown(GuardInfo info) {
        if (info == null) {
            return "";
        }

        if (info.isPermanent()) {
            return AppUtils.getStringResource("bag_countdown_permanent");
        }

        if (info.isValid()) {
            return AppUtils.getStringResource("bag_countdown_valid");
        }

        // Integer division drops the remainder: 90000 seconds gives 1 day, and 86399 gives 0,
        // which falls through to the clock format.
        long days = info.remainingSeconds / (24 * 60 * 60);
        if (days > 0) {
        	//重新排版
        	if(LocaleInfo.isRtlLayout()){
        		return AppUtils.getStringResource("guard_days") + days +" ";
        	} else {
        		return days + " " + AppUtils.getStringResource("guard_days");
        	}
        } else { 
        	// Right-to-left text builds the pieces in reverse. For 3725 seconds this is hour 1,
        	// mins 2, sec 5, giving "05:02:" plus "01".
        	if(LocaleInfo.isRtlLayout()){
        		int hour = 0,mins=0,sec=0;
        		
        		int totalMins = info.remainingSeconds;
        		// A negative value leaves all three parts at zero.
        		if(totalMins >= 0){
        			hour = totalMins / 3600;
        			mins = totalMins%3600 / 60;
        	        sec = totalMins % 60;
        		}
        		
        		String timeWithout = String.format(Locale.US, "%02d:%02d:", sec,mins);
        		if(hour > 0){
        			StringBuilder sb = CommonStrings.newBuilder(timeWithout);
            		sb.append(String.format(Locale.US, "%02d", hour));
                    return sb.toString();
            	}
        		return  timeWithout;
        		
        	}else{
        		
        		return CountdownTimer.formatSeconds(info.remainingSeconds);
        	}
        }
    }

    public static boolean isMonthlyType(int level) {
        return level == 5 || level == 4 || level == 10 || level == 26 || level == 21 || level == 28;
    }

    public static boolean isQuarterlyType(int level) {
        return level == 13 || level == 24;
    }

    public static boolean isFreeType(int level) {
        return level == 0 || level == 2 || level == 6 || level == 22;
    }

    public static boolean isLifetimeType(int level) {
        return level == 25;
    }

    public static boolean isActiveCode(int code) {
        return code >= 0;
    }

}
