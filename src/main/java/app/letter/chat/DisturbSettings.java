/*
 * Reads and writes notification preferences held in PrefsCache: the quiet-hours window, per-sender
 * disturb flags and the quiet-mode switch. A single shared instance keeps the application context,
 * and each call reads PrefsCache again, so stored changes apply on the next check.
 */
package app.letter.chat;

import android.content.Context;

import app.prefs2.PrefsCache;
import app.log2.CommonStrings;

public class DisturbSettings {

    public Context context;
    public static DisturbSettings instance;

    public DisturbSettings(Context context){
        // The application context is kept so the static instance holds no Activity.
        this.context=context.getApplicationContext();
    }

    /**
     * The first call creates the instance; context arguments on later calls are ignored.
     */
    public static DisturbSettings getInstance(Context context){
        if(instance==null){
            instance=new DisturbSettings(context);
        }
        return instance;
    }

    public boolean isNotInQuietHours(int h,int m){
        // With blocking off, every time counts as allowed.
        if(!PrefsCache.getInstance(context).isNotifiBlockTime()) return true;
        int startH= PrefsCache.getInstance(context).notifiStartHour();
        int endH=PrefsCache.getInstance(context).notifiEndHour();
        int startM=PrefsCache.getInstance(context).notifiStartMin();
        int endM=PrefsCache.getInstance(context).notifiEndMin();
        int min = startH*60+startM;
        int maxM = endH*60+endM;
        int time=h*60+m;
        // A start after the end wraps past midnight: for 22:00 to 07:00, min is 1320 and maxM 420,
        // so 12:00 (720) gives true and 23:00 (1380) gives false; both edges count as allowed
        // here.
        if (min > maxM) {
            return (time>= maxM && time<= min);
        }
        // Equal start and end make every time return false.
        if (min == maxM) {
            return false;
        }
        // A same-day window of 13:00 to 14:00 (780 to 840) gives true at 12:00 but false at 13:00
        // and at 14:00 themselves.
        return (time < min || time > maxM? true:false);
    }

    /**
     * Only the four ids also listed in MsgFilters.isSpecialTag have a stored flag, false when
     * unset; any other id returns true.
     */
    public boolean isDisturbEnabled(String k){
        boolean enabled=true;
       switch (k){
           case "1":
               enabled=PrefsCache.getInstance(context).getBoolean("notifi_system_disturb",false);
               break;
           case "790643910363185152":
               enabled=PrefsCache.getInstance(context).getBoolean("notifi_liveme_disturb",false);
               break;
           case "790647015033274368":
               enabled=PrefsCache.getInstance(context).getBoolean("notifi_shopme_disturb",false);
               break;
           case "790648249609879552":
               enabled=PrefsCache.getInstance(context).getBoolean("notifi_eventme_disturb",false);
               break;
       }
        return enabled;
    }

    /**
     * Other ids write nothing.
     */
    public void setDisturbEnabled(String k,boolean v){
        switch (k){
            case "1": {
                PrefsCache prefs = PrefsCache.getInstance(context);
                CommonStrings.putBooleanAndMirror(prefs.editor, "notifi_system_disturb", v, v, prefs, "notifi_system_disturb");
                break;
            }
            case "790643910363185152": {
                PrefsCache prefs = PrefsCache.getInstance(context);
                CommonStrings.putBooleanAndMirror(prefs.editor, "notifi_liveme_disturb", v, v, prefs, "notifi_liveme_disturb");
                break;
            }
            case "790647015033274368": {
                PrefsCache prefs = PrefsCache.getInstance(context);
                CommonStrings.putBooleanAndMirror(prefs.editor, "notifi_shopme_disturb", v, v, prefs, "notifi_shopme_disturb");
                break;
            }
            case "790648249609879552": {
                PrefsCache prefs = PrefsCache.getInstance(context);
                CommonStrings.putBooleanAndMirror(prefs.editor, "notifi_eventme_disturb", v, v, prefs, "notifi_eventme_disturb");
                break;
            }
        }
    }

    public boolean isQuietModeOn(){
        return PrefsCache.getInstance(context).isNotifiOpened();
    }

}
