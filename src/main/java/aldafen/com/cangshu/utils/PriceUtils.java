/*
 * Money arithmetic on doubles, routed through BigDecimal values built from each number's decimal
 * string, plus two-decimal formatting.
 */
package aldafen.com.cangshu.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Exact money arithmetic (prices come from the server in cents).
 */
public class PriceUtils {

    public static double div(double v1, double v2) {
        // The quotient is rounded half-up to two places, so div(2, 3) gives 0.67. A zero divisor
        // makes BigDecimal throw ArithmeticException.
        return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), 2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double sub(double v1, double v2) {
        // Building from Double.toString keeps 0.1 as exactly 0.1, so sub(0.3, 0.1) gives 0.2
        // rather than 0.19999999999999998.
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * Two decimals, e.g. 12.5 gives "12.50".
     */
    public static String formatTwoDecimals(double value) {
        return new DecimalFormat("0.00").format(value);
    }
}
