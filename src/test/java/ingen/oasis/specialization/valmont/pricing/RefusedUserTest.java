/*
 * Starts the service with preferences holding a password it refuses, then checks that a prefix and
 * a single part both make updatePricing return false and that no part row is written.
 */
package ingen.oasis.specialization.valmont.pricing;

import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.specialization.valmont.PricingServiceFixture;

import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import org.junit.jupiter.api.Test;

class RefusedUserTest {
    @Test
    void refusedUserFindsNoPartsAndStoresNothing() throws Exception {
        // The preferences now carry WRONG while the service accepts only PASSWORD.
        PricingServiceFixture.start("WRONG");
        Specialization pricing = new Specialization();
        CHSC_MANUFACTURERS mfg = new CHSC_MANUFACTURERS("Valmont");
        assertFalse(pricing.updatePricing(new PriceListContext(UserLogin.getContext(), mfg, true, null, null), "DS210%"));
        assertFalse(pricing.updatePricing(new PriceListContext(UserLogin.getContext(), mfg, true, null, null), "DS210A"));
        assertFalse(UserLogin.getContext().getAnyConnection().createStatement().executeQuery(
                "SELECT * FROM MFG_PARTS_LIST_DATA").next());
    }
}
