/*
 * Builds a flat string map describing the device's SIM subscriptions, using short key codes with a
 * numeric suffix. Active subscriptions are written first, with keys ending in their SIM slot
 * index. Then a reflective call to getAllSubscriptionInfoList adds any further subscriptions not
 * already seen, with keys ending in a running counter. PropertyMapper.putProperty performs each
 * write, and secureMode is passed to it unchanged.
 */
package com.dalsalio.TrustDefender.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SubscriptionInfoCollector {
    public static final String tag = Logger2.getTag(SubscriptionInfoCollector.class);

    /**
     * Returns an empty map below API 22 or when DeviceInfo.RoamingChecks.isEnabled() is false. A
     * SecurityException returns whatever was gathered before it was thrown. Any other exception is
     * logged and then does the same.
     */
    @TargetApi(22)
    public static Map<String, String> collectSimInfo(Context context, boolean secureMode) {
        HashMap map = new HashMap();
        if (DeviceInfo.VersionChecks.BuildVersion.sdkInt < 22 || !DeviceInfo.RoamingChecks.isEnabled()) {
            return map;
        }
        // Holds the ICCID concatenated with the number for each active subscription, so the second
        // pass can skip those entries.
        ArrayList arrayList = new ArrayList();
        SubscriptionManager from = SubscriptionManager.from(context);
        if (from == null) {
            return map;
        }
        try {
            List<SubscriptionInfo> activeSubscriptionInfoList = from.getActiveSubscriptionInfoList();
            if (activeSubscriptionInfoList != null && activeSubscriptionInfoList.size() > 0) {
                for (SubscriptionInfo subscriptionInfo : activeSubscriptionInfoList) {
                    int simSlotIndex = subscriptionInfo.getSimSlotIndex();
                    PropertyMapper.putProperty(subscriptionInfo.getCarrierName().toString(), secureMode, "cna".concat(String.valueOf(simSlotIndex)), map);
                    PropertyMapper.putProperty(subscriptionInfo.getDisplayName().toString(), secureMode, "dna".concat(String.valueOf(simSlotIndex)), map);
                    PropertyMapper.putProperty(String.valueOf(subscriptionInfo.getIccId()), secureMode, "ssa".concat(String.valueOf(simSlotIndex)), map);
                    PropertyMapper.putProperty(subscriptionInfo.getNumber(), secureMode, "na".concat(String.valueOf(simSlotIndex)), map);
                    PropertyMapper.putProperty(subscriptionInfo.getCountryIso(), secureMode, "ca".concat(String.valueOf(simSlotIndex)), map);
                    // Roaming is stored directly rather than through putProperty. A getDataRoaming
                    // of 0 gives "disabled" and any other value gives "enabled"; for slot 1 the
                    // key is ra1.
                    map.put("ra".concat(String.valueOf(simSlotIndex)), subscriptionInfo.getDataRoaming() == 0 ? "disabled" : "enabled");
                    arrayList.add(subscriptionInfo.getIccId() + subscriptionInfo.getNumber());
                }
            }
            Method method = ReflectionHelper.findMethod(SubscriptionManager.class, "getAllSubscriptionInfoList");
            if (method != null) {
                Object result = ReflectionHelper.invoke(from, method);
                if (result instanceof List) {
                    List list = (List) result;
                    // Stops when the active list has at least as many entries as the full list,
                    // judging by count alone. For example, 2 active and 2 total returns here, so
                    // no second-pass keys are written.
                    if (activeSubscriptionInfoList != null && activeSubscriptionInfoList.size() >= list.size()) {
                        return map;
                    }
                    // i counts only the subscriptions written in this pass. With three listed and
                    // the middle one already active, the keys end in 0 and 1.
                    int i = 0;
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        SubscriptionInfo subscriptionInfo2 = (SubscriptionInfo) it.next();
                        if (!arrayList.contains(subscriptionInfo2.getIccId() + subscriptionInfo2.getNumber())) {
                            PropertyMapper.putProperty(subscriptionInfo2.getCarrierName().toString(), secureMode, "cno".concat(String.valueOf(i)), map);
                            PropertyMapper.putProperty(subscriptionInfo2.getDisplayName().toString(), secureMode, "dno".concat(String.valueOf(i)), map);
                            PropertyMapper.putProperty(String.valueOf(subscriptionInfo2.getIccId()), secureMode, "sso".concat(String.valueOf(i)), map);
                            PropertyMapper.putProperty(subscriptionInfo2.getNumber(), secureMode, "no".concat(String.valueOf(i)), map);
                            PropertyMapper.putProperty(subscriptionInfo2.getCountryIso(), secureMode, "co".concat(String.valueOf(i)), map);
                            map.put("ro".concat(String.valueOf(i)), subscriptionInfo2.getDataRoaming() == 0 ? "disabled" : "enabled");
                            i++;
                        }
                    }
                }
            }
        } catch (SecurityException e) {
        } catch (Exception e2) {
            String str = tag;
            Logger2.log(str, "" + e2.toString());
        }
        return map;
    }
}
