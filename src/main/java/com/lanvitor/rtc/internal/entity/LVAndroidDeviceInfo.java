/*
 * Static helpers that report facts about the app and the device, read from the Android framework,
 * Build constants and the /proc files. setContext must run first, because most methods read the
 * shared static context. Total memory is read from /proc/meminfo once and then cached in memoryKb.
 * Missing or unreadable data falls back to a default instead of raising an error: null, "0", 1 or
 * 9, depending on the method.
 */
package com.lanvitor.rtc.internal.entity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.log2.CommonStrings;
import app.util.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LVAndroidDeviceInfo {

	public static final String TAG = "LVAndroidDeviceInfo";
	/**
	 * Shared by all methods; appPackageName and netType dereference it without a null check, so
	 * calling them before setContext throws.
	 */
	public static Context context;
	/**
	 * The value 1 means "not yet read": getMemoryKb treats anything above 1 as an already cached
	 * total.
	 */
	public static float memoryKb = 1;
	/**
	 * Defaults to 0; cpuUsage() returns whatever was last stored in this public field.
	 */
	public static float cpuUsage;

	public static void setContext(Context context) {
		LVAndroidDeviceInfo.context = context;
	}

	/* 应用包名 */
	public static String appPackageName() {
		return context.getPackageName();
	}

	/* 应用版本 */
	public static String appVersion() {
		Context context = LVAndroidDeviceInfo.context;

		if (context != null) {
			PackageManager manager = context.getPackageManager();
			try {
				PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
				// Reports the numeric versionCode, not the versionName; for example, versionCode
				// 42 gives "42".
				return Integer.toString(info.versionCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Reached when the context is null or the package lookup throws.
		return "0";
	}

	/* 设备型号 */
	public static String model() {
		return Build.MODEL;
	}

	/* 设备品牌 */
	public static String brand() {
		return Build.BRAND;
	}

	/* ABI(翻译为应用二进制接口) */
	public static String abis() {
		List<String> ras = new ArrayList<>();

		int version = Build.VERSION.SDK_INT;
		ras.addAll(Arrays.asList(Build.SUPPORTED_ABIS));

		int count = ras.size();
		// With no ABIs it returns null, not an empty string.
		if (count == 0) {
			return null;
		} else {
			StringBuilder builder = new StringBuilder();
			// Joins the ABIs with single spaces and no trailing space; for example, arm64-v8a and
			// armeabi-v7a give "arm64-v8a armeabi-v7a".
			for (int i = 0; i < count; i++) {
				builder.append(ras.get(i));
				if (i != (count - 1)) {
					builder.append(" ");
				}
			}

			return builder.toString();
		}
	}

	/* CPU信息 */
	public static String cpu() {
		FileReader fr = null;
		BufferedReader br = null;
		String cpuInfo = null;
		try {
			fr = new FileReader("/proc/cpuinfo");
			br = new BufferedReader(fr);
			String text;
			while ((text = br.readLine()) != null) {
				// Uses only the first line that contains "Hardware" and keeps the trimmed text
				// after the first colon, so "Hardware\t: XYZ" gives "XYZ".
				if (text.contains("Hardware")) {
					cpuInfo = text.split(":")[1].trim();
					break;
				}
			}
		} catch (IOException e) {
			// 读取失败时使用 Build.HARDWARE
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fr != null) {
				try {
					fr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Falls back to Build.HARDWARE when no Hardware line was found or the read failed with an
		// IOException.
		return TextUtils.isEmpty(cpuInfo) ? Build.HARDWARE : cpuInfo;
	}

	/* GPU信息 */
	public static String gpu() {
		return null;
	}

	/* 内存大小 */
	public static String memory() {
		// Divides kB by 1048576 to get GB and rounds up; for example, 3900000 kB is about 3.72 GB,
		// so 4 and "GB" go to concatIntStr.
		return CommonStrings.concatIntStr(
				(int) Math.ceil(new Float(getMemoryKb() / (1024 * 1024)).doubleValue())
				, "GB");
	}

	/**
	 * 获取所有内存
	 */
	public static float getMemoryKb() {
		// Returns the cached total, so /proc/meminfo is read at most once after a successful read.
		if (memoryKb > 1) {
			return memoryKb;
		}
		try {
			FileReader localFileReader = new FileReader("/proc/meminfo");
			BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
			// Reads only the first line, which is expected to look like "MemTotal:  3900000 kB";
			// splitting on whitespace makes the second token the kB count.
			String arr_info = localBufferedReader.readLine();  // meminfo
			String[] arrayOfString = arr_info.split("\\s+");
			String Memkb = arrayOfString[1];
			localBufferedReader.close();
			if (Memkb != null) {
				memoryKb = Float.valueOf(Memkb);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return memoryKb;
	}


	/* 摄像头信息 */
	public static String cameraInfo() {
		return null;
	}

	public static float cpuUsage() {
		return cpuUsage;
	}

	/* 内存使用率 */
	public static float memoryUsage() {
		return 0;
	}

	/* 麦克风状态 */
	public static int micStatus() {
		return 1;
	}

	/* 获取当前网络 wifi/ 2G/3G/4G */
	public static int netType() {
		ConnectivityManager connectivityManager = (ConnectivityManager) LVAndroidDeviceInfo.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Stays 9 when there is no manager, no connected network, a network that is neither Wi-Fi
		// nor mobile, or an unlisted mobile subtype.
		int netType = 9;
		if (connectivityManager != null) {
			//noinspection ConstantConditions
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetInfo != null && activeNetInfo.isConnected()) {
				if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					// Wi-Fi gives 1; mobile subtypes then map to 2, 3 or 4 by generation.
					netType = 1;
				} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					switch (activeNetInfo.getSubtype()) {
						//如果是2g类型
						case TelephonyManager.NETWORK_TYPE_GPRS:
						case TelephonyManager.NETWORK_TYPE_CDMA:
						case TelephonyManager.NETWORK_TYPE_EDGE:
						case TelephonyManager.NETWORK_TYPE_1xRTT:
						case TelephonyManager.NETWORK_TYPE_IDEN:
						case 16: // NETWORK_TYPE_GSM:
							netType = 2;
							break;
						//如果是3g类型
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
						case TelephonyManager.NETWORK_TYPE_UMTS:
						case TelephonyManager.NETWORK_TYPE_EHRPD:
						case TelephonyManager.NETWORK_TYPE_HSDPA:
						case TelephonyManager.NETWORK_TYPE_HSPA:
						case TelephonyManager.NETWORK_TYPE_HSUPA:
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
						case TelephonyManager.NETWORK_TYPE_HSPAP:
						case 17: // NETWORK_TYPE_TD_SCDMA:
							netType = 3;
							break;
						//如果是4g类型
						case TelephonyManager.NETWORK_TYPE_LTE:
						// IWLAN is grouped with LTE, so both give 4.
						case 18: // NETWORK_TYPE_IWLAN:
							netType = 4;
							break;
						// Any other subtype, including ones newer than LTE, leaves netType at 9.
						default:
							break;
					}
				}
			}
		}

		return netType;
	}

	/* 系统版本 */
	public static String systemVersion() {
		// Turns the SDK level into a string through the CommonStrings helper; for example, 30
		// gives "30".
		return CommonStrings.appendIntStrReturn(new StringBuilder(), Build.VERSION.SDK_INT, "");
	}

	/* 配置路径 */
	public static String configPath() {
		File file = FileUtils.getExternalSubdir(context, "config");
		// Returns null when FileUtils yields no directory.
		return file != null ? file.getAbsolutePath() : null;
	}
}
