/*
 * Static helpers for account screens: checks for passwords, e-mail, phone numbers and age, URL
 * builders that combine the server host with the session uid, token and locale, short count labels
 * in K, M and B, and level badge bitmaps with the level number painted on. Session, switch and
 * remote-config values are read at call time. Only the two dashboard URLs and REGEX are fixed when
 * the class loads. formatLargeNumber hands values up to 999000000 to formatCountShort, and
 * getGradeIcon picks its badge through getLevelBadgeRes.
 */
package com.app.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.SessionManager;
import app.api.UserSession;
import app.context.AppState;
import app.core.CountryUtil;
import app.image.AppUtils;
import app.log2.CommonStrings;
import app.net.callback.ScreenUtils2;
import app.share.LiveUtils;
import app.share.ShareSwitches;
import app.share.ShareUrls;

import com.app.LiveMeCommonFlavor;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Calendar;

public class UserUtils {

  /**
   * Computed once at class load, so the value stays fixed for the life of the process.
   */
  public static final String DASHBOARD_URL = CommonStrings.appendServerHost(new StringBuilder(), "/app/fdashboard/dist/index.html");

  public static final String DASHBOARD_QA_URL = CommonStrings.appendServerHost(new StringBuilder(), "/app/fdashboard/dist/index.html");
  // Pattern for text that contains any of + # % \ " ' /
  public static final StringBuilder REGEX = new StringBuilder("");

  static {
    // builder and alternatives are both REGEX itself, so every append extends one pattern in
    // order: (.*)( then the escaped characters passed to the CommonStrings helpers, then )+(.*).
    // Callers need REGEX.toString() to get the pattern text.
    StringBuilder builder = REGEX;
    builder.append("(.*)");
    builder.append("(");
    StringBuilder alternatives = REGEX;
    CommonStrings.appendFour(alternatives, "\\+", "|#", "|%", "|\\\\");
    CommonStrings.appendThree(alternatives, "|\"", "|'", "|/");
    REGEX.append(")+");
    REGEX.append("(.*)");
  }

  /**
   * Accepts 6 to 20 characters inclusive, so 5 characters fail and 20 pass. Null or empty input
   * gives false.
   */
  public static boolean isValidPasswordLength(String str) {
    if (TextUtils.isEmpty(str)) {
      return false;
    }
    return str.length() >= 6 && str.length() <= 20;
  }

  public static String getInviteDetailsUrl() {
    StringBuilder builder = new StringBuilder();
    builder.append(ShareUrls.getServerHost());
    if (ShareSwitches.isCompliance) {
      builder.append("/media/invitev2/");
      builder.append("invite_details.html");
    } else {
      builder.append("/media/invitev2/");
      builder.append("invite_details.html");
    }
    builder.append(String.format("?uid=%s", UserSession.AccountManagerHolder.getUid()));
    builder.append("&");
    builder.append(getAreaLanguageQuery());
    return builder.toString();
  }

  /**
   * Has no leading ? or &, so each caller adds its own separator. area is the ISO country code and
   * lan is the language of the current locale.
   */
  public static String getAreaLanguageQuery() {
    return String.format("area=%s&lan=%s", CountryUtil.getIsoCode(), AppUtils.getCurrentLocale().getLanguage());
  }

  public static String getAcademyUrl() {
    return CommonStrings.appendServerHost(new StringBuilder(), "/app/academy/dist/?source=liveEnd");
  }

  /**
   * str must be a whole-number string: new BigDecimal throws on non-numeric text, and values up to
   * 999000000 go through Integer.parseInt, which throws on a fraction. Larger values are labelled
   * in billions with a B.
   */
  public static String formatLargeNumber(String str) {
    BigDecimal value = new BigDecimal(str);
    BigDecimal threshold = new BigDecimal("999000000");
    String result = "";
    if (value.compareTo(threshold) > 0 || value.compareTo(new BigDecimal(Integer.MAX_VALUE)) > 0) {
      if (value.compareTo(threshold) > 0 && value.compareTo(new BigDecimal(Integer.MAX_VALUE)) <= 0) {
        // Here 999000000 < value <= Integer.MAX_VALUE, so intValue is exact. For example,
        // 1500000000 / 1e9 = 1.5 formats as 1.50B, and 999500000 gives 1.00B.
        result = new DecimalFormat("0.00").format((float) (value.intValue() / Math.pow(10.0d, 9.0d))) + "B";
      } else if (value.compareTo(new BigDecimal(Integer.MAX_VALUE)) > 0) {
        // Rounding mode 4 is ROUND_HALF_UP. The two-decimal quotient is only used to count the
        // digits of the integer part; the label is then recomputed with fewer decimals as that
        // part grows.
        BigDecimal quotient = value.divide(new BigDecimal(Math.pow(10.0d, 9.0d)), 2, 4);
        System.out.println(CommonStrings.builderOf("result = ").append(quotient.toString()).toString());
        String quotientText = quotient.toString();
        int indexOf = quotientText.indexOf(".");
        if (indexOf != -1) {
          String integerPart = quotientText.substring(0, indexOf);
          int length = integerPart.length();
          // One integer digit keeps 2 decimals, two keep 1, and three keep none. For example,
          // 12345678901 gives 12.35 here, integer part 12, so the label becomes 12.3B.
          if (length != 1) {
            if (length != 2) {
              if (length == 3) {
                result = value.divide(new BigDecimal(Math.pow(10.0d, 9.0d)), 0, 4) + "B";
              }
            } else {
              result = value.divide(new BigDecimal(Math.pow(10.0d, 9.0d)), 1, 4) + "B";
            }
          } else {
            result = value.divide(new BigDecimal(Math.pow(10.0d, 9.0d)), 2, 4) + "B";
          }
          // Four or more integer digits also drop the decimals, e.g. 1234500000000 gives 1234.5,
          // rounded half up to 1235B.
          if (integerPart.length() > 3) {
            result = value.divide(new BigDecimal(Math.pow(10.0d, 9.0d)), 0, 4) + "B";
          }
        } else {
          result = quotientText.length() <= 3 ? CommonStrings.concat(quotientText, "B") : CommonStrings.concat(quotientText, "B");
        }
      }
    } else {
      // The value is at most 999000000, so it fits in an int.
      result = formatCountShort(Integer.parseInt(str));
    }
    return result;
  }

  public static String getWebViewUrl() {
    // The query carries the uid, the session token and the Android device id, then the area and
    // language pair. The full URL is logged.
    String str = ShareUrls.getServerHost() + "/app/neww/dist/index.html?" + String.format("uid=%s&token=%s&deviceid=%s", UserSession.AccountManagerHolder.getUid(), SessionManager.INSTANCE.getToken(), CommonsSDK.getAndroidId(AppState.application)) + "&" + getAreaLanguageQuery();
    CommonStrings.logPair("url:", str);
    return str;
  }

  public static boolean isVersionSupported() {
    // Account level 170 or higher passes; 169 fails.
    return UserSession.AccountManagerHolder.getAccount().level >= 170L;
  }

  public static boolean isUsAccount() {
    Integer.valueOf(2);
    // Both parts must hold: the virtual_currency/us_switch remote value equals 1, and the account
    // area equals A_US, ignoring case.
    return AppUtils.getRemoteConfigInt("virtual_currency", "us_switch", 0) == 1 && "A_US".equalsIgnoreCase(UserSession.AccountManagerHolder.getAccount().getArea());
  }

  public static boolean isValidEmail(String str) {
    if (TextUtils.isEmpty(str)) {
      return false;
    }
    // An '@' is required before the platform e-mail pattern runs. The pattern sees the trimmed
    // text, and any exception it throws yields false.
    if (str != null && str.contains("@")) {
      try {
        if (Patterns.EMAIL_ADDRESS.matcher(str.trim()).matches()) {
          return true;
        }
      } catch (Exception e) {
        return false;
      }
    }
    return false;
  }

  public static int getLevelBadgeRes(int level) {
    // The level is clamped to 1..200, then each band of ten maps to its badge: 0 gives level_1, 57
    // gives level_50, 199 gives level_190, and 250 is clamped to 200 for level_200.
    int min = Math.max(Math.min(level, 200), 1);
    return min <= 9 ? R.drawable.level_1 : min <= 19 ? R.drawable.level_10 : min <= 29 ? R.drawable.level_20 : min <= 39 ? R.drawable.level_30 : min <= 49 ? R.drawable.level_40 : min <= 59 ? R.drawable.level_50 : min <= 69 ? R.drawable.level_60 : min <= 79 ? R.drawable.level_70 : min <= 89 ? R.drawable.level_80 : min <= 99 ? R.drawable.level_90 : min <= 109 ? R.drawable.level_100 : min <= 119 ? R.drawable.level_110 : min <= 129 ? R.drawable.level_120 : min <= 139 ? R.drawable.level_130 : min <= 149 ? R.drawable.level_140 : min <= 159 ? R.drawable.level_150 : min <= 169 ? R.drawable.level_160 : min <= 179 ? R.drawable.level_170 : min <= 189 ? R.drawable.level_180 : min <= 199 ? R.drawable.level_190 : min <= 200 ? R.drawable.level_200 : R.drawable.level_1;
  }

  /**
   * dialCode and phoneNumber must both be non-empty and contain digits only. country is compared
   * ignoring case, and any other country, null included, accepts any length.
   */
  public static boolean isValidPhoneNumber(String country, String dialCode, String phoneNumber) {
    if (TextUtils.isEmpty(dialCode) || TextUtils.isEmpty(phoneNumber)) {
      return false;
    }
    if (!dialCode.matches("^[0-9]*$") || !phoneNumber.matches("^[0-9]*$")) {
      return false;
    }
    if ("US".equalsIgnoreCase(country)) {
      // US and JP share one rule: 10 digits not starting with 0, or 11 digits starting with 0. So
      // 1234567890 passes, 0123456789 fails and 01234567890 passes.
      if (phoneNumber.length() == 10) {
        return phoneNumber.charAt(0) != '0';
      }
      return phoneNumber.length() == 11 && phoneNumber.charAt(0) == '0';
    }
    if ("ID".equalsIgnoreCase(country)) {
      // ID accepts 9 to 11 digits, and CN below needs exactly 11.
      return phoneNumber.length() >= 9 && phoneNumber.length() <= 11;
    }
    if ("CN".equalsIgnoreCase(country)) {
      return phoneNumber.length() == 11;
    }
    if (!"JP".equalsIgnoreCase(country)) {
      return true;
    }
    if (phoneNumber.length() == 10) {
      return phoneNumber.charAt(0) != '0';
    }
    return phoneNumber.length() == 11 && phoneNumber.charAt(0) == '0';
  }

  /**
   * Below 10000, the count is returned as plain digits, negatives included. From 10000 it is shown
   * in K, and from 1000000 in M. The digit count of the remainder tells whether leading zeros must
   * follow the point.
   */
  public static String formatCountShort(int count) {
    String result;
    double value = count;
    if (value >= Math.pow(10.0d, 6.0d)) {
      Integer millions = Integer.valueOf((int) (value / Math.pow(10.0d, 6.0d)));
      Integer remainder = Integer.valueOf((int) (value % Math.pow(10.0d, 6.0d)));
      String num = millions.toString();
      String rest = remainder.toString();
      // Three or more whole digits drop the fraction, e.g. 123456789 gives 123M.
      if (num.length() >= 3) {
        result = CommonStrings.concat(num, "M");
      } else if (num.length() == 2) {
        // A six-digit remainder has no leading zero, so its first digit follows the point:
        // 12345678 gives 12.3M. A shorter remainder, as in 12045678, gives 12.0M.
        if (rest.length() == 6) {
          result = CommonStrings.appendSubstring(rest, 0, 1, CommonStrings.concatBuilder(num, "."), "M");
        } else {
          result = CommonStrings.concat(num, ".0M");
        }
      } else if (num.length() == 1) {
        // One whole digit gets two decimals: 1234567 gives 1.23M. A five-digit remainder, as in
        // 1050000, needs a zero after the point and gives 1.05M. Four digits or fewer, as in
        // 1004000, give 1.00M.
        if (rest.length() == 6) {
          result = CommonStrings.appendSubstring(rest, 0, 2, CommonStrings.concatBuilder(num, "."), "M");
        } else if (rest.length() == 5) {
          result = CommonStrings.appendSubstring(rest, 0, 1, CommonStrings.concatBuilder(num, ".0"), "M");
        } else {
          result = CommonStrings.concat(num, ".00M");
        }
      } else {
        result = "";
      }
    } else if (value >= Math.pow(10.0d, 4.0d)) {
      Integer thousands = Integer.valueOf((int) (value / Math.pow(10.0d, 3.0d)));
      Integer remainder = Integer.valueOf((int) (value % Math.pow(10.0d, 3.0d)));
      String num = thousands.toString();
      String rest = remainder.toString();
      // The same digit rules as the M branch apply with base 1000: 123456 gives 123K, 12345 gives
      // 12.3K and 12045 gives 12.0K.
      if (num.length() >= 3) {
        result = CommonStrings.concat(num, "K");
      } else if (num.length() == 2) {
        if (rest.length() == 3) {
          result = CommonStrings.appendSubstring(rest, 0, 1, CommonStrings.concatBuilder(num, "."), "K");
        } else {
          result = CommonStrings.concat(num, ".0K");
        }
      } else if (num.length() == 1) {
        if (rest.length() == 3) {
          result = CommonStrings.appendSubstring(rest, 0, 2, CommonStrings.concatBuilder(num, "."), "K");
        } else {
          if (rest.length() == 2) {
            result = CommonStrings.appendSubstring(rest, 0, 1, CommonStrings.concatBuilder(num, ".0"), "K");
          } else {
            result = CommonStrings.concat(num, ".00K");
          }
        }
      } else {
        result = "";
      }
    } else {
      result = CommonStrings.concatInt("", count);
    }
    return result;
  }

  public static String getCountryWebUrl() {
    // Compliance mode uses the QA dashboard and adds host=featuremix-qa. Either way, country_code
    // is the current ISO code.
    if (ShareSwitches.isCompliance) {
      StringBuilder builder = new StringBuilder();
      String format = String.format("?country_code=%s&host=featuremix-qa", CountryUtil.getIsoCode());
      return CommonStrings.appendPair(builder, DASHBOARD_QA_URL, format);
    }
    StringBuilder builder = new StringBuilder();
    String format = String.format("?country_code=%s", CountryUtil.getIsoCode());
    return CommonStrings.appendPair(builder, DASHBOARD_URL, format);
  }

  /**
   * The argument is either one of the drawable ids checked below, which is decoded as is, or a
   * level whose number is painted on the badge from getLevelBadgeRes. A failed decode returns
   * null, and so does a badge with zero width or height.
   */
  public static Bitmap getGradeIcon(int levelOrResId) {
    Resources resources = AppState.application.getResources();
    if (levelOrResId == R.drawable.fans_msg_icon) {
      return BitmapFactory.decodeResource(resources, levelOrResId);
    }
    if (levelOrResId == R.drawable.guardian_msg_icon) {
      return BitmapFactory.decodeResource(resources, levelOrResId);
    }
    if (levelOrResId == R.drawable.guardian_msg_height_icon) {
      return BitmapFactory.decodeResource(resources, levelOrResId);
    }
    if (levelOrResId == R.drawable.live_message_nearby) {
      return BitmapFactory.decodeResource(resources, levelOrResId);
    }
    if (levelOrResId == R.drawable.ic_new_user) {
      return BitmapFactory.decodeResource(resources, levelOrResId);
    }
    if (levelOrResId == R.drawable.manager_list_super) {
      return BitmapFactory.decodeResource(resources, levelOrResId);
    }
    if (levelOrResId == R.drawable.manager_list_normal) {
      return BitmapFactory.decodeResource(resources, levelOrResId);
    }
    if (levelOrResId == R.drawable.topfans_top1 || levelOrResId == R.drawable.topfans_top2 || levelOrResId == R.drawable.topfans_top3) {
      return BitmapFactory.decodeResource(resources, levelOrResId);
    }
    // Otherwise the value is a level: draw its number onto the level badge
    Bitmap decodeResource = BitmapFactory.decodeResource(resources, getLevelBadgeRes(levelOrResId));
    if (decodeResource == null) {
      return decodeResource;
    }
    int height = decodeResource.getHeight();
    int width = decodeResource.getWidth();
    if (height > 0 && width > 0) {
      // This is the horizontal shift of the text start: width / 12 for one digit, 0 for two, and
      // minus width / 16 for three. The text begins near the badge centre because the paint keeps
      // its default left alignment.
      int offsetX = width / 12;
      String valueOf = String.valueOf(levelOrResId);
      Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(createBitmap);
      Paint paint = new Paint();
      paint.setAntiAlias(true);
      // Levels of 120 and up get gold text, lower ones white. The same opaque paint also draws the
      // badge.
      if (levelOrResId >= 120) {
        paint.setColor(Color.parseColor("#FFFFD900"));
      } else {
        paint.setColor(Color.parseColor("#FFFFFFFF"));
      }
      canvas.drawBitmap(decodeResource, 0.0f, 0.0f, paint);
      int halfHeight = height / 2;
      // The text size is height / 2 + height / 6; three digits use height / 7 instead. With height
      // 36 this is 24 for one or two digits and 23 for three.
      paint.setTextSize(halfHeight + (height / 6));
      Paint.FontMetrics fontMetrics = paint.getFontMetrics();
      // ascent is negative, so this baseline centres the glyphs vertically. It is measured at the
      // first text size, even when three digits shrink it.
      float baseline = (height - (fontMetrics.ascent + fontMetrics.descent)) / 2.0f;
      if (2 == valueOf.length()) {
        offsetX = 0;
      } else if (3 == valueOf.length()) {
        offsetX = 0 - (width / 16);
        paint.setTextSize((height / 7) + halfHeight);
      }
      int centerX = width / 2;
      // With width 48, level 5 starts at 24 + 4 = 28 and level 150 at 24 - 3 = 21.
      int textX = centerX + offsetX;
      paint.setStrokeWidth(ScreenUtils2.dp2px(3.0f));
      paint.setTypeface(Typeface.DEFAULT_BOLD);
      canvas.drawText(String.valueOf(levelOrResId), textX, baseline, paint);
      return createBitmap;
    }
    return null;
  }

  /**
   * Returns true when the date is at least 18 years before today. The year gap decides first, then
   * the month, then the day, so turning 18 today passes. month is 1-based.
   */
  public static boolean isBirthdayValid2(int year, int month, int day) {
    // Calendar fields 1, 2 and 5 are YEAR, the 0-based MONTH and DAY_OF_MONTH, hence the +1 on the
    // month.
    int currentYear = Calendar.getInstance().get(1);
    int currentMonth = Calendar.getInstance().get(2) + 1;
    int currentDay = Calendar.getInstance().get(5);
    StringBuilder builder = CommonStrings.newBuilderChain("UserUtils :: isBirthdayValid() params: year = [", year, "], month = [", month, "], day = [");
    builder.append(day).append("]currentYear = [").append(currentYear).append("], currentMonth = [");
    builder.append(currentMonth);
    builder.append("], currentDay = [");
    builder.append(currentDay);
    builder.append("]");
    builder.toString();
    if (currentYear - year > 18) {
      return true;
    }
    if (currentYear - year < 18) {
      return false;
    }
    if (currentMonth - month > 0) {
      return true;
    }
    if (currentMonth - month < 0) {
      return false;
    }
    return currentDay - day >= 0;
  }

  /**
   * A null view is ignored.
   */
  public static void setFollowIcon(ImageView imageView, boolean following) {
    if (imageView != null) {
      if (following) {
        imageView.setImageResource(R.drawable.icon_list_following);
      } else {
        imageView.setImageResource(R.drawable.follow);
      }
    }
  }

  /**
   * Returns 0 when disabled. When enabled, it returns 1 if the recommended beauty type is 1 or 2,
   * otherwise 2.
   */
  public static int getPageKindIndex(boolean enabled) {
    int index = LiveUtils.getRecBeautyType() == 1 || LiveUtils.getRecBeautyType() == 2 ? 1 : 2;
    if (!enabled) {
      return 0;
    }
    return index;
  }

  /**
   * The view is set to GONE in every case, so it must not be null.
   */
  public static void hideImageView(ImageView imageView, int value) {
    LiveMeCommonFlavor.isBlocked();
    imageView.setVisibility(View.GONE);
  }

  public static void hideTextView(TextView textView, int value) {
    LiveMeCommonFlavor.isBlocked();
    textView.setVisibility(View.GONE);
  }

  public enum FollowType {
    FOLLOWING,
    FOLLOWERS,
    FRIEND
  }

  public enum PageKind {
    FOLLOWING,
    FOLLOWERS,
    RECOMMEND,
    KINGDOM,
    FAMILY,
    FRIEND
  }

  public enum PageType {
    ME,
    OTHER,
    ME_TAG,
    RECOMMEND,
  }
}
