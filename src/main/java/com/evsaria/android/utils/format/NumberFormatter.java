/*
 * Turns integers into display strings. Prices given in hundredths become decimal amounts without
 * trailing zeros, and counts of ten thousand or more are shown in units of 万 with one floored
 * decimal.
 */
package com.evsaria.android.utils.format;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumberFormatter {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static String formatPrice(int price){
        if(PatchProxy.isSupport(new Object[]{new Integer(price)},null,changeQuickRedirect,true,5075,new Class[]{Integer.TYPE},String.class)){
            return (String)PatchProxy.accessDispatch(new Object[]{new Integer(price)},null,changeQuickRedirect,true,5075,new Class[]{Integer.TYPE},String.class);
        }
        // Whole amounts skip BigDecimal, e.g. 1200 gives "12"; the test also holds for negatives,
        // where -150 % 100 is -50 and takes the decimal path.
        if(price % 100 == 0){
            return String.valueOf(price / 100);
        }
        // valueOf(price, 2) shifts the decimal point two places and stripTrailingZeros trims it,
        // so 1250 becomes 12.50 and then "12.5"; toPlainString keeps exponent notation out.
        return BigDecimal.valueOf(price, 2).stripTrailingZeros().toPlainString();
    }

    /**
     * 格式化人数
     *
     * @return 格式化好的人数
     */
    public static final String formatCount(int number) {
        if(PatchProxy.isSupport(new Object[]{new Integer(number)},null,changeQuickRedirect,true,5076,new Class[]{Integer.TYPE},String.class)){
            return (String)PatchProxy.accessDispatch(new Object[]{new Integer(number)},null,changeQuickRedirect,true,5076,new Class[]{Integer.TYPE},String.class);
        }
        if (number >= 10000) {
            DecimalFormat decimalFormat = new DecimalFormat();
            decimalFormat.setMaximumFractionDigits(1);
            // Grouping size 0 keeps separators out of large results, so 123456789 becomes
            // "12345.6万".
            decimalFormat.setGroupingSize(0);
            // Floor rounding never rounds up, so 19999 yields "1.9万" rather than "2万".
            decimalFormat.setRoundingMode(RoundingMode.FLOOR);
            String result = decimalFormat.format(1.0 * number / 10000);
            // 处理末尾的0
            if (result.endsWith(".0")) {
                return result.substring(0, result.length() - 2) + "万";
            } else {
                return result + "万";
            }
        } else {
            return String.valueOf(number);
        }
    }
}
