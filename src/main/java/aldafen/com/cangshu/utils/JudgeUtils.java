/*
 * Checks and masks phone numbers.
 */
package aldafen.com.cangshu.utils;

import android.text.TextUtils;

public class JudgeUtils {

    /**
     * Mainland mobile number: 11 digits starting with 1 and a second digit from 3 to 9.
     */
    public static boolean isMobile(String phone) {
        // isEmpty catches null before matches runs.
        return !TextUtils.isEmpty(phone) && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * Masks the middle four digits, e.g. 138****5678.
     */
    public static String hidePhoneNo(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // Keeps the first 3 characters and everything from index 7 on, so a 12-character input
        // keeps 5 trailing characters.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
