// Stand-in for the host application: BigDecimal helpers.
package istad.math;

import java.math.BigDecimal;

public class BDMath {
    /**
     * @param bd
     * Value, may be null
     * @return
     * True when the value is above zero; null is not positive
     */
    public static boolean isPositive(BigDecimal bd) {
        return bd != null && bd.signum() > 0;
    }
}
