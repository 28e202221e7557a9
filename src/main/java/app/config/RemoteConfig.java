/*
 * Collects remote configuration lookups. Each reads one section and key through AppUtils and falls
 * back to a built-in default when the value is absent. The boolean getters compare against 1, so
 * any other stored value reads as false, and those defaulting to 1 stay on unless configuration
 * turns them off.
 */
package app.config;

import app.image.AppUtils;

public class RemoteConfig {

	/**
	 * Several payment getters share this section; an empty string comes back when nothing is
	 * configured.
	 */
	public static String getPaymentUrl() {
		return AppUtils.getRemoteConfigString("Payment_TW", "url", "");
	}

	public static String getHighUserChargeDesc() {
		return AppUtils.getRemoteConfigString("Payment_TW", "highuser_charge_des", "");
	}

	public static String getHighUserChargeTitle() {
		return AppUtils.getRemoteConfigString("Payment_TW", "highuser_charge_title", "");
	}

	/**
	 * Falls back to level 3 when the key is missing.
	 */
	public static int getInboxLevel() {
		return AppUtils.getRemoteConfigInt("inbox", "level", 3);
	}

	public static boolean isLiveEnterShown() {
		return AppUtils.getRemoteConfigInt("live_activity_config", "is_show_enter", 0) == 1;
	}

	public static String getLiveEnterUrl() {
		return  AppUtils.getRemoteConfigString("live_activity_config","enter_url","");
	}

	public static int getLiveBeamShowTime() {
		return AppUtils.getRemoteConfigInt("live_beam_guide", "show_time", 10);
	}

	public static String getLowUserChargeText() {
		return AppUtils.getRemoteConfigString("Payment_TW", "lowuser_charge_text", "");
	}

	public static String getStrangerGuideKey() {
		return AppUtils.getRemoteConfigString("stranger_guide", "key_stranger_guide", "");
	}

	public static int getLiveInviteCloseSecond() {
		return AppUtils.getRemoteConfigInt("notify_config", "live_invite_notify_close_second", 5);
	}

	public static int getChatServiceNormal() {
		return AppUtils.getRemoteConfigInt("chatService", "normal", 0);
	}

	public static String getTransactionUrl() {
		return AppUtils.getRemoteConfigString("transaction", "url", "");
	}

	public static int getGroupShareInterval() {
		return AppUtils.getRemoteConfigInt("group_share", "group_share_interval", 30);
	}


	public static boolean isActiveMissionShown() {
		return AppUtils.getRemoteConfigInt("active_center_mission", "show", 0) == 1;
	}

	/**
	 * Unlike isLiveEnterShown and isActiveMissionShown, this defaults to shown.
	 */
	public static boolean isCheckShown() {
		return AppUtils.getRemoteConfigInt("check", "show", 1) == 1;
	}

	public static boolean isBeautySwitchOn() {
		return AppUtils.getRemoteConfigInt("st_beauty", "switch", 1) == 1;
	}

	public static boolean isVipCoinType() {
		return AppUtils.getRemoteConfigInt("vip", "vip_cointype", 1) == 1;
	}

	public static boolean isVipOfficialType() {
		return AppUtils.getRemoteConfigInt("vip", "vip_officialtype", 1) == 1;
	}

	public static boolean isZegoAudienceTex() {
		return AppUtils.getRemoteConfigInt("section_live_config", "key_zego_audience_tex", 1) == 1;
	}
}
