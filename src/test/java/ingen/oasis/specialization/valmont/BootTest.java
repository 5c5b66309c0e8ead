/*
 * Boots the host with no arguments, then checks that the first registered specialization is this
 * package's class with the expected name and release tag, and that a pricing specialization of
 * this package's pricing class was recorded for it.
 */
package ingen.oasis.specialization.valmont;

import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.core.BootSequence;

import org.junit.jupiter.api.Test;

class BootTest {
    @Test
    void bootRegistersValmontAndItsPricing() throws Exception {
        BootSequence.main(new String[0]);
        istad.chs.supervisor.Specialization spec = istad.chs.supervisor.Specialization.getRegistered().get(0);
        assertInstanceOf(Specialization.class, spec);
        assertEquals("Valmont", spec.getName());
        assertEquals("1.0", spec.getReleaseTag());
        assertInstanceOf(ingen.oasis.specialization.valmont.pricing.Specialization.class,
                ingen.oasis.interapp.plu.Specialization.get(spec));
    }
}
