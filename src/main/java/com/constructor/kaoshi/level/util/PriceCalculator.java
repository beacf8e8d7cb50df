package com.constructor.kaoshi.level.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Price arithmetic without binary floating-point drift.
 */
public final class PriceCalculator {
    private PriceCalculator() {
    }

    /** a / b rounded half up to scale decimals, e.g. divide(99, 365, 2) = 0.27. */
    public static double divide(double a, double b, int scale) {
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
