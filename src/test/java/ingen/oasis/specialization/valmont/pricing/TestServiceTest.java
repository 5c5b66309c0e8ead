/*
 * Exercises TestService against the fixture's service: main's printed output is captured and
 * checked, a service accepting other credentials must yield no parts, and extractResults is
 * checked on a bracketed, quoted list.
 */
package ingen.oasis.specialization.valmont.pricing;

import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.specialization.valmont.PricingServiceFixture;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valmont.service.PricingService;

class TestServiceTest {
    @BeforeAll
    static void startService() throws Exception {
        // The fixture's address is also set as a system property named like the preference.
        System.setProperty("VALMONT_PRICE_SERVICE_URL", PricingServiceFixture.start("PASSWORD"));
    }

    @Test
    void mainPrintsFirstPartWithPositiveElitePrice() {
        PrintStream out = System.out;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // System.out is swapped to capture main's lines and restored in finally even when main
        // throws.
        System.setOut(new PrintStream(baos));
        try {
            TestService.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // \R splits on any line break, so the check does not depend on the platform's separator.
        List<String> alLines = Arrays.asList(baos.toString().split("\\R"));
        assertEquals("DS21010", alLines.get(0));
        assertFalse(alLines.contains("DS2100"), "zero Elite price");
    }

    @Test
    void refusedUserGetsNoParts() throws Exception {
        // Port 0 lets the service pick a free port; it accepts only OTHER and OTHER, so the
        // credentials TestService sends are refused.
        PricingService service = new PricingService(0, "OTHER", "OTHER", Path.of("stubs/valmont-pricing.csv"));
        String strURL = TestService.strURL;
        // strURL is static, so it is saved and restored in finally to keep other tests on the
        // fixture's service.
        TestService.strURL = "http://localhost:" + service.getPort() + "/Oasis/OasisService.svc";
        try {
            assertTrue(new TestService().getListForPart("DS210*").isEmpty());
        } finally {
            TestService.strURL = strURL;
        }
    }

    @Test
    void extractResultsStripsBracketsAndQuotes() {
        assertArrayEquals(new String[] {"DS210A", "DS2101*"}, TestService.extractResults("[\"DS210A\",\"DS2101*\"]"));
    }
}
