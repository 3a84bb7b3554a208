/*
 * Joins with no spaces: {"A","C"} gives "A,C", one item gives itself, and an empty array gives an
 * empty string.
 */
package aldafen.com.cangshu.utils;

/**
 * Joins the chosen options, in question order, into one comma separated string.
 */
public class ChangeChar {
    public static String ArraytoString(String[] array) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(array[i]);
        }
        return sb.toString();
    }
}
