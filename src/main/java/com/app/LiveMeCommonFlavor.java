/*
 * Gives static access to the build's flavor, delegating to the single FlavorApi held in
 * flavorImpl. Several methods call the config and return a fixed value regardless of its answer.
 */
package com.app;

import app.social.facebook.CheezFlavorConfig;

public class LiveMeCommonFlavor {
    public interface FlavorApi {
    }

    public static enum Product {
        LiveMe,
        Match,
        Frill,
        Royal,
        Cheez,
        Huawei,
        VivoGlobal,
        Samsung,
        Web,
        OPPO,
        Xiaomi
    }

    /**
     * getFlavorImpl, getProduct and the fixed-value methods cast this to CheezFlavorConfig, so
     * assigning any other FlavorApi makes them throw ClassCastException.
     */
    public static FlavorApi flavorImpl = new CheezFlavorConfig();

    public static FlavorApi getInstance() {
        return flavorImpl;
    }

    public static CheezFlavorConfig getFlavorImpl() {
        return (CheezFlavorConfig) flavorImpl;
    }

    public static Product getProduct() {
        return ((CheezFlavorConfig) flavorImpl).getProduct();
    }

    // The flavor is still queried, but the answer is fixed for this build.
    public static String getFlavorName() {
        ((CheezFlavorConfig) flavorImpl).getFlavorName();
        return "cheez";
    }

    public static String getFlavorId() {
        ((CheezFlavorConfig) flavorImpl).getPayType();
        return "1";
    }

    public static boolean isRestricted() {
        ((CheezFlavorConfig) flavorImpl).isDebugMode();
        return false;
    }

    /*
     * Hooks the other flavors act on (level-up, sticker click, VIP refresh); this build's flavor
     * does nothing there and keeps recharge open.
     */
    public static boolean isEnabled() {
        return true;
    }

    public static void onStickerClicked() {
    }

    public static void refreshVipInfo() {
    }

    public static boolean isRechargeDisabled() {
        return false;
    }

    public static boolean isSupported() {
        ((CheezFlavorConfig) flavorImpl).isPushEnabled();
        return true;
    }

    /**
     * Each product check asks the config again through getProduct, so they follow whatever it
     * currently returns.
     */
    public static boolean isHuawei() {
        return getProduct() == Product.Huawei;
    }

    public static boolean isVivoGlobal() {
        return getProduct() == Product.VivoGlobal;
    }

    public static boolean isBlocked() {
        ((CheezFlavorConfig) flavorImpl).IsTestMode();
        return false;
    }

    public static boolean isSamsung() {
        return getProduct() == Product.Samsung;
    }
}
