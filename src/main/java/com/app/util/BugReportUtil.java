/*
 * Sends a bug report as a main code, a sub code and a text to AppState.onEvent, then writes the
 * same three values to the log under the "BugReport" tag. The constants are the main codes that
 * callers pass in, and reportEngineBug fixes the main code for engine reports.
 */
package com.app.util;

import app.context.AppState;

import com.ralviria.recordlib.service.util.LogHelper;

/**
 * Application自带BugReport上报
 */

public class BugReportUtil {

    /**
     * Main codes run from 2000 to 2025 without gaps, and MAIN_CODE_NO_UI_THREAD stands apart at
     * 3027. Two constants sharing a value would make their reports impossible to tell apart.
     */
    public static final int MAIN_CODE_LETTER_DB_OP = 2000;
    public static final int MAIN_CODE_WEB_SOCKET_OP = 2001;
    public static final int MAIN_CODE_APP_START_UP = 2002;
    public static final int MAIN_CODE_FRESCO = 2003;
    public static final int MAIN_CODE_REALTIME_REPORT = 2004;
    public static final int MAIN_CODE_CLOUDRES = 2005;
    public static final int MAIN_CODE_GAME_ENGINE = 2006;
    public static final int MAIN_CODE_LOSE_PERMISSIONTOOP = 2007;
    public static final int MAIN_CODE_GENTEXTURES_ERROR = 2008;
    public static final int MAIN_CODE_WORD_CHECK_PATTERN = 2009;
    public static final int MAIN_CODE_DOWNLOAD_ERROR = 2010;
    public static final int MAIN_CODE_IMAGE_WRONG_SIZE = 2011;
    public static final int MAIN_CODE_PROCESS_CHECK = 2012;
    public static final int MAIN_CODE_DOWNLOAD_DB = 2013;
    public static final int MAIN_CODE_TEXTVIEW_CRASH = 2014;
    public static final int MAIN_CODE_SENDMSG_FAILED = 2015;
    public static final int MAIN_CODE_FRESCO_INIT_FAILED = 2016;
    public static final int MAIN_JOB_INTENT_SERVICE = 2017;
    public static final int MAIN_CODE_LETTER_LIST = 2018;
    public static final int MAIN_CODE_PAYPAL = 2019;
    public static final int MAIN_CODE_VCALL_AVATAR = 2020;
    public static final int MAIN_CODE_CHANGE_ICON = 2021;
    public static final int MAIN_CODE_PARCEL_EXCEPTION = 2022;
    public static final int MAIN_CODE_SENSOR_LOGIN = 2023;
    public static final int MAIN_CODE_LIVE_DISCONNECT = 2024;
    public static final int MAIN_CODE_UPLIVE_NO_VID = 2025;
    public static final int MAIN_CODE_NO_UI_THREAD = 3027;

    /**
     * The event is sent before the log line is written. The text is passed on unchanged and
     * appears as "null" in the log when it is null.
     */
    public static void reportBug(int mainCode, int subCode, String reportInfo) {
        AppState.onEvent(mainCode, subCode, reportInfo);
        LogHelper.x("BugReport", "mainCode : " + mainCode + ", subCode : " + subCode + ", reportInfo : " + reportInfo);
    }

    /**
     * Uses main code 2006 and prefixes the text, so reportEngineBug(5, "x") becomes
     * reportBug(2006, 5, "RomInfo :  x").
     */
    public static void reportEngineBug(final int subCode, String rominfo) {
        BugReportUtil.reportBug(BugReportUtil.MAIN_CODE_GAME_ENGINE, subCode, "RomInfo :  " + rominfo);
    }
}
