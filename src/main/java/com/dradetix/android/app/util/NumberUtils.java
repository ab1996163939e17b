/*
 * Formats numbers for display, rounds coordinates to five decimal places, checks mainland mobile
 * numbers and reports whether device location is on. formatNumber and parseAndFormat rely on
 * stripTrailingZeros to drop zero decimals.
 */
package com.dradetix.android.app.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.regex.Pattern;

public class NumberUtils {
    /**
     * 格式化显示小数位，格式化后的字符串自动去掉无效的0
     *
     * @param number
     * @param fraction 小数位总位数
     * @param signed 是否显示“正”号
     * @return
     */
    public static String formatNumber(double number, int fraction
            , boolean signed) {
        // Locale.US forces a '.' separator, which stripTrailingZeros depends on. Example:
        // formatNumber(2.5, 3, true) gives "2.500", then "2.5", then "+2.5"; a number of zero or
        // below gets no '+'.
        String str = String.format(Locale.US, "%." + fraction + "f", number);
        str = stripTrailingZeros(str);

        if (number > 0 && signed) {
            str = "+" + str;
        }

        return str;
    }

    public static String parseAndFormat(String number) {
        double num = 0;

        try {
            // Null or unparsable input is caught and left as 0, so the result is "0" (that is,
            // "0.00" stripped).
            num = Double.parseDouble(number);
        } catch (Exception ignore) {
        }

        return NumberUtils.formatNumber(num, 2, false);
    }

    /**
     * 手机是否开启位置服务
     */
    public static boolean isLocationEnabled(Context context) {
        // API 19 and above read LOCATION_MODE, where a missing setting counts as disabled; older
        // versions treat any allowed provider as enabled.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * 去掉无效的小数零<br>
     * 10.0000->10
     * @param number 数字
     * @return 格式化后的小数零的数字字符串
     */
    public static String stripTrailingZeros(String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }

        // Only strings with a decimal point are trimmed, so "100" keeps its zeros, while "10.0000"
        // becomes "10." and then "10".
        if (number.contains(".")) {
            number = number.replaceAll("0+?$", "");//去掉多余的0
            number = number.replaceAll("[.]$", "");//如最后一位是.则去掉
        }

        return number;
    }

    public static String formatCoordinate(String coordinate) {
        if (TextUtils.isEmpty(coordinate)) {
            return "";
        }

        String s = "";
        try {
            // Rounds half up to five places and always prints five decimals; for example
            // "120.1234567" gives "120.12346" and "0.5" gives "0.50000". Unparsable input returns
            // the empty string.
            s = new DecimalFormat("##0.00000").format(new BigDecimal(coordinate)
                    .setScale(5, BigDecimal.ROUND_HALF_UP));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 判断是否为手机号码
     */
    public static boolean isMobileNumber(String phoeNumber) {
        if (!TextUtils.isEmpty(phoeNumber)) {
            String regex = "^[1]" // 第一位一定是1
                    + "(([358][\\d])|" // 第二位是3或5或8的时候
                    + "([4][56789])|" // 第二位是4的时候，第三位只能是5或6或7或8或9
                    + "([6][56])|" // 第二位是6的时候，第三位只能是5或6
                    + "([7][345678])|" // 第二位是7的时候，第三位只能是3或4或5或6或7或8
                    + "([9][89]))" // 第二位是9的时候，第三位只能是8或9
                    + "[\\d]{8}$"; // 结尾匹配0-9的数，后八位的范围都是从0到9
            return Pattern.compile(regex).matcher(phoeNumber).matches();
        } else {
            return false;
        }
    }
}
