/*
 * Holds shared, statically built date formats and picks among them by a region code string to
 * render chat timestamps. formatDate and formatWeekday append a time part chosen through
 * formatTime, and formatYesterday applies the same 24-hour rule itself. formatDateTime and
 * formatRelativeDay render a whole stamp on their own. Codes such as A_JP, A_GB or A_US choose
 * day-first, month-first or year-first layouts and 24-hour or 12-hour clocks, and an empty or null
 * code is treated as A_US. Only formatRelativeDay reads the shared format objects under a lock.
 */
package app.letter.chat;

import android.text.TextUtils;
import android.text.format.DateFormat;

import app.context.AppState;
import app.config.AppUtils;
import app.log2.CommonStrings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ChatDateFormats {
    public static final SimpleDateFormat timeFormat;
    public static final java.text.DateFormat localDateFormat;
    public static final SimpleDateFormat isoDateFormat;
    public static final SimpleDateFormat shortDateFormat;
    public static final SimpleDateFormat dotDateFormat;
    public static final SimpleDateFormat dotDateTimeFormat;
    public static final SimpleDateFormat timeOnlyFormat;
    public static final SimpleDateFormat monthDotTimeFormat;
    public static final SimpleDateFormat localTimeFormat;
    public static final SimpleDateFormat time24Format;
    public static final SimpleDateFormat localShortDateFormat;
    public static final SimpleDateFormat usMonthDayFormat;
    public static final SimpleDateFormat dayMonthFormat;
    public static final SimpleDateFormat dayMonthNameFormat;
    public static final SimpleDateFormat ctDateTimeFormat;
    public static final SimpleDateFormat usDateTimeFormat;
    public static final SimpleDateFormat jpDateTimeFormat;
    public static final SimpleDateFormat dayMonthYearTimeFormat;

    static {
        timeFormat = new SimpleDateFormat("hh:mm a");
        // Follows the device date setting. AppState.context must be set before this class
        // loads.
        localDateFormat = DateFormat.getDateFormat(AppState.context);
        isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        shortDateFormat = new SimpleDateFormat("MM/dd");
        dotDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        dotDateTimeFormat = new SimpleDateFormat("yyyy.MM.dd hh:mm a");
        timeOnlyFormat = new SimpleDateFormat("hh:mm a");
        monthDotTimeFormat = new SimpleDateFormat("MM.dd hh:mm a");
        localTimeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        time24Format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        localShortDateFormat = new SimpleDateFormat("MM/dd", Locale.getDefault());
        // Locale.US keeps month names in English whatever the device language, and the trailing
        // comma in the pattern is printed as part of the text.
        usMonthDayFormat = new SimpleDateFormat("MMMM dd,", Locale.US);
        dayMonthFormat = new SimpleDateFormat("dd/MM", Locale.getDefault());
        dayMonthNameFormat = new SimpleDateFormat("dd MMMM,", Locale.US);
        ctDateTimeFormat = new SimpleDateFormat("yyyy/MM/dd hh:mm a", Locale.getDefault());
        usDateTimeFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.getDefault());
        jpDateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        dayMonthYearTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        // Rewrites every pattern with its toLocalizedPattern output, so the patterns in effect
        // afterwards are the localized ones rather than the literal strings above.
        timeFormat.applyPattern(timeFormat.toLocalizedPattern());
        isoDateFormat.applyPattern(isoDateFormat.toLocalizedPattern());
        shortDateFormat.applyPattern(shortDateFormat.toLocalizedPattern());
        dotDateFormat.applyPattern(dotDateFormat.toLocalizedPattern());
        dotDateTimeFormat.applyPattern(dotDateTimeFormat.toLocalizedPattern());
        timeOnlyFormat.applyPattern(timeOnlyFormat.toLocalizedPattern());
        monthDotTimeFormat.applyPattern(monthDotTimeFormat.toLocalizedPattern());
        localTimeFormat.applyPattern(localTimeFormat.toLocalizedPattern());
        time24Format.applyPattern(time24Format.toLocalizedPattern());
        localShortDateFormat.applyPattern(localShortDateFormat.toLocalizedPattern());
        usMonthDayFormat.applyPattern(usMonthDayFormat.toLocalizedPattern());
        dayMonthFormat.applyPattern(dayMonthFormat.toLocalizedPattern());
        dayMonthNameFormat.applyPattern(dayMonthNameFormat.toLocalizedPattern());
        ctDateTimeFormat.applyPattern(ctDateTimeFormat.toLocalizedPattern());
        usDateTimeFormat.applyPattern(usDateTimeFormat.toLocalizedPattern());
        jpDateTimeFormat.applyPattern(jpDateTimeFormat.toLocalizedPattern());
        dayMonthYearTimeFormat.applyPattern(dayMonthYearTimeFormat.toLocalizedPattern());
    }

    /**
     * Being static synchronized already holds the class monitor, so the inner block re-enters the
     * same lock. Calls through this method therefore never use timeFormat and localDateFormat at
     * the same time; SimpleDateFormat keeps per-instance state and is not thread-safe.
     */
    public static synchronized String formatRelativeDay(Date now, Date target) {
        String result;
        synchronized (ChatDateFormats.class) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(now);
            // dayAfter is now moved forward one calendar day; Calendar.add carries the change
            // across month and year ends.
            calendar.add(Calendar.DATE, 1);
            Date dayAfter = calendar.getTime();
            // Year, month and day-of-month are compared separately, so any two times on the same
            // day match; this branch prints the clock time of now.
            if (now.getYear() == target.getYear() && now.getMonth() == target.getMonth() && now.getDate() == target.getDate()) {
                result = timeFormat.format(now);
            } else if (dayAfter.getYear() == target.getYear() && dayAfter.getMonth() == target.getMonth() && dayAfter.getDate() == target.getDate()) {
                // Chosen when target falls on the same day as dayAfter.
                result = AppUtils.getStringResource("yesterday");
            } else {
                // Any other target gets now formatted with the device's date setting.
                result = localDateFormat.format(now);
            }
        }
        return result;
    }

    /**
     * Joins a short date chosen by aType, one space and formatTime's output. For A_GB,
     * dayMonthNameFormat gives the dd MMMM, part and time24Format gives HH:mm, so the result reads
     * as day, English month name, comma, space, then 24-hour time.
     */
    public static String formatDate(String aType, Date date) {
        if (TextUtils.isEmpty(aType)) {
            aType = "A_US";
        }
        String dateStr;
        // Codes not listed fall to default and use the US month-first layout with the 12-hour
        // clock.
        switch (aType) {
            case "A_JP":
            case "A_CT":
                dateStr = localShortDateFormat.format(date);
                break;
            case "A_ID":
            case "A_BR":
                dateStr = dayMonthFormat.format(date);
                break;
            case "A_DE":
            case "A_GB":
            case "A_AR":
                dateStr = dayMonthNameFormat.format(date);
                break;
            case "A_US":
            case "A_IN":
            case "A_VN":
            case "A_TS":
            default:
                dateStr = usMonthDayFormat.format(date);
                break;
        }
        return CommonStrings.concat3(dateStr, " ", formatTime(aType, date));
    }

    /**
     * The code-to-layout mapping differs from formatDate: here A_IN takes the day-first layout and
     * A_AR the year-first 24-hour one, and A_CT alone uses year-first with a 12-hour clock.
     */
    public static String formatDateTime(String aType, Date date) {
        if (TextUtils.isEmpty(aType)) {
            aType = "A_US";
        }
        String s;
        switch (aType) {
            case "A_US":
            case "A_VN":
            case "A_TS":
            default:
                s = usDateTimeFormat.format(date);
                break;
            case "A_ID":
            case "A_DE":
            case "A_BR":
            case "A_GB":
            case "A_IN":
                s = dayMonthYearTimeFormat.format(date);
                break;
            case "A_CT":
                s = ctDateTimeFormat.format(date);
                break;
            case "A_JP":
            case "A_AR":
                s = jpDateTimeFormat.format(date);
                break;
        }
        return s;
    }

    /**
     * Fills the letter_chat_yesterday string resource with the time of date. The same five codes
     * that formatTime treats as 24-hour get HH:mm here, and all other codes get the 12-hour
     * format.
     */
    public static String formatYesterday(String aType, Date date) {
        if (TextUtils.isEmpty(aType)) {
            aType = "A_US";
        }
        switch (aType) {
            case "A_JP":
            case "A_ID":
            case "A_DE":
            case "A_BR":
            case "A_GB":
                // A resource id of -1 skips formatting, so the switch breaks and the method
                // returns an empty string.
                if (AppUtils.getStringResourceId("letter_chat_yesterday") != -1) {
                    return AppState.getAppContext().getString(AppUtils.getStringResourceId("letter_chat_yesterday"), time24Format.format(date));
                }
                break;
            default:
                if (AppUtils.getStringResourceId("letter_chat_yesterday") != -1) {
                    return AppState.getAppContext().getString(AppUtils.getStringResourceId("letter_chat_yesterday"), localTimeFormat.format(date));
                }
                break;
        }
        return "";
    }

    public static String formatWeekday(String aType, Date aDate, int dayOfWeek) {
        String dateStr;
        // Values 1 through 6 map to Monday through Saturday; every other value, including 0 and 7,
        // gives Sunday.
        switch (dayOfWeek) {
            case 1:
                dateStr = AppUtils.getStringResource("mon");
                break;
            case 2:
                dateStr = AppUtils.getStringResource("tues");
                break;
            case 3:
                dateStr = AppUtils.getStringResource("wednes");
                break;
            case 4:
                dateStr = AppUtils.getStringResource("thurs");
                break;
            case 5:
                dateStr = AppUtils.getStringResource("fri");
                break;
            case 6:
                dateStr = AppUtils.getStringResource("satur");
                break;
            default:
                dateStr = AppUtils.getStringResource("sun");
                break;
        }
        // The weekday name and the time are joined by one space, for example the mon resource
        // followed by " 14:30" for A_DE.
        return CommonStrings.concat3(dateStr, " ", formatTime(aType, aDate));
    }

    // 24-hour time for JP, ID, DE, BR and GB, 12-hour time otherwise
    public static String formatTime(String timeParam, Date date) {
        // An empty or null code becomes A_US and so takes the 12-hour format.
        if (TextUtils.isEmpty(timeParam)) {
            timeParam = "A_US";
        }
        switch (timeParam) {
            case "A_JP":
            case "A_ID":
            case "A_DE":
            case "A_BR":
            case "A_GB":
                return time24Format.format(date);
            default:
                return localTimeFormat.format(date);
        }
    }
}
