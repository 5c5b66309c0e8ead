// Stand-in for the host application: a manufacturer's price list lookup, kept per specialization.
package ingen.oasis.interapp.plu;

import java.util.Calendar;
import java.util.HashMap;

public abstract class Specialization {
    private static HashMap<istad.chs.supervisor.Specialization, Specialization> hmPricing =
            new HashMap<istad.chs.supervisor.Specialization, Specialization>();

    /**
     * Record the pricing specialization of a specialization.
     * @param spec
     * Registered specialization
     * @param pricing
     * Its pricing specialization
     */
    public static void add(istad.chs.supervisor.Specialization spec, Specialization pricing) {
        hmPricing.put(spec, pricing);
    }

    /**
     * Get the pricing specialization of a specialization.
     * @param spec
     * Registered specialization
     * @return
     * Pricing specialization, null when it has none
     */
    public static Specialization get(istad.chs.supervisor.Specialization spec) {
        return hmPricing.get(spec);
    }

    public abstract boolean updatePricing(PriceListContext plc, String strCatalog);

    public abstract boolean isSynchronized(PriceListContext plc);

    public abstract Calendar getNextExpiration();
}
